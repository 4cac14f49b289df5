/*
 * String names for each engine, which getEvaluationRecordDir and the LanvaTia engine pass to
 * SOEFileUtils.getRecordDir.
 */
package cn.alnora.soe.core;

public class SOEEngineName {
    public static final String ST = "st";
    public static final String CHI_VOX = "chi";
    public static final String TAI = "tai";
    public static final String CLIO = "clio";
    public static final String PIERUS = "pierus";
    public static final String SELRAREL = "selrarel";
}
