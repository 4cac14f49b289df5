/*
 * Holds the upload error codes, numbered 99400 to 99405, plus the string names of upload platforms
 * and file types.
 */
package cn.alnora.upload.common;

public final class UploadConstant {
    /**
     * Each failure kind has its own distinct code, so a caller can tell failures apart by value
     * alone.
     */
    public static final int UPLOAD_ERROR_INIT = 99400;//参数错误/任务未初始化

    public static final int UPLOAD_ERROR_CANCEL = 99401;//任务已取消

    public static final int UPLOAD_ERROR_AGRS_EMPTY = 99402;//参数缺失

    public static final int UPLOAD_ERROR_RESPONSE_EMPTY = 99403;//响应数据分析失败

    public static final int UPLOAD_ERROR_FILE_NOT_EXIST = 99404;//文件不存在

    public static final int UPLOAD_ERROR_COPY_FAILED = 99405;//文件复制失败


    // 上传平台
    public final static String UPLOAD_PLATFORM_UCONTENT = "ucontent";

    public final static String UPLOAD_PLATFORM_OTHER = "other";

    // 文件类型
    public final static String UPLOAD_FILE_TYPE_AUDIO = "audio";

    public final static String UPLOAD_FILE_TYPE_VIDEO = "video";

    public final static String UPLOAD_FILE_TYPE_IMAGE = "image";


}
