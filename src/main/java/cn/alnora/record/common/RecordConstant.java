/*
 * Shared error codes, output file suffixes, encoder defaults and the default sample rate for the
 * recording code.
 */
package cn.alnora.record.common;

public class RecordConstant {

    /**
     * Error codes form one consecutive run from 99301 to 99305, with one code for each failure
     * kind below.
     */
    public static final int RECORD_ERROR_CODE_PARAM_ERROR = 99301;

    public static final int RECORD_ERROR_CODE_INIT_FAILED = 99302;

    public static final int RECORD_ERROR_CODE_START_ERROR = 99303;

    public static final int RECORD_ERROR_CODE_RECORDING = 99304;

    public static final int RECORD_ERROR_CODE_WRITE_ERROR = 99305;

    public static final String DEFAULT_AAC_SUFFIX = ".aac";

    public static final String DEFAULT_MP3_SUFFIX = ".mp3";

    public static final String DEFAULT_WAV_SUFFIX = ".wav";

    public static final int DEFAULT_LAME_BIT_RATE_16 = 16;
    public static final int DEFAULT_LAME_BIT_RATE = 32;
    public static final int DEFAULT_LAME_QUALITY = 7;

    public static final int DEFAULT_LAME_BIT_RATE_LONG = 32000;
    public static final int DEFAULT_LAME_QUALITY_LONG = 100;
    public static final int DEFAULT_LAME_CHANNEL = 1;

    //采样率
    public static final int DEFAULT_SAMPLE_RATE = 16000;
}
