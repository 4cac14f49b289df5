/*
 * Mutable audio capture settings held in public fields. RecordManager stores one and gives it to
 * the audio helper when the helper is created or the config changes.
 */
package cn.alnora.record.entity;

import cn.alnora.record.IRecordConfig;

public class AudioRecordConfig implements IRecordConfig {

    public int bufferSize;

    public int audioFormatType;

    public boolean outPCM;

    public boolean vadEnabled; //VAD端点检测

    public boolean nsEnabled; //降噪

    public boolean agcEnabled; //自动增益

    public int audioSource;
    public int sampleRateInHz;
    public int channelConfig;
    public int audioFormat;

}
