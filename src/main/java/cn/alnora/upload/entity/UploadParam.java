package cn.alnora.upload.entity;

import android.net.Uri;

import java.io.Serializable;
import java.util.Map;

/**
 * Needs filePath or fileUri. When both are set, the path wins for the size check and the upload.
 * An empty platform is replaced with "ucontent" on this same object.
 */
public class UploadParam implements Serializable {

    /**
     * 上传token
     */
    public UpToken upToken;

    /**
     * 上传文件路径
     */
    public String filePath;

    /**
     * 文件类型   image 、audio 、video
     */
    public String fileType;

    /**
     * 用来区分上传模块
     */
    public String platform;

    /**
     * 是否压缩 ,仅对图片有用
     */
    public boolean isCompress;

    /**
     * 是否转码 ,针对音视频
     */
    public boolean isConvert;

    /**
     * 业务相关的附加数据
     */
    public Map<String, Object> extra;

    /**
     * 上传文件 uri 路径
     */
    public Uri fileUri;

}
