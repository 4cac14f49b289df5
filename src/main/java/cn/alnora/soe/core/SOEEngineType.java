/*
 * Integer engine ids; SOEEngineManager keys registered engines by them, matching each engine's
 * getType.
 */
package cn.alnora.soe.core;

public class SOEEngineType {
    public static final int ST = 0;
    public static final int CHI_VOX = 1;
    public static final int TAI = 2;
    public static final int CLIO = 3;
    public static final int PIERUS = 4;
    public static final int SELRAREL = 5;
}
