/*
 * Carries the server-issued upload credential together with where the file goes and what was sent:
 * token, bucket, storage key, local path, type and size. The upload code fills filePath, fileType
 * and size in after the token arrives and hands this same object back to the caller on success.
 */
package cn.alnora.upload.entity;

import java.io.Serializable;

public class UpToken implements Serializable {

    /**
     * 上传token
     */
    public String upToken;

    /**
     * 空间名称
     */
    public String bucketName;

    /**
     * 用户访问域名
     */
    public String domain;

    /**
     * 空间存储所在的区域
     */
    public String zone;

    /**
     * 文件key
     */
    public String fileKey;

    /**
     * 转码 key
     */
    public String transFileKey;

    /**
     * 文件类型
     */
    public String fileType;

    /**
     * 文件路径
     */
    public String filePath;

    /**
     * 文件大小
     */
    public long size;


    /**
     * Prints every field, including the token string itself, and this is the text the upload log
     * writes when a token is received.
     */
    @Override
    public String toString() {
        return "UpToken{" +
                "upToken='" + upToken + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", domain='" + domain + '\'' +
                ", zone='" + zone + '\'' +
                ", fileKey='" + fileKey + '\'' +
                ", transFileKey='" + transFileKey + '\'' +
                ", fileType='" + fileType + '\'' +
                ", filePath='" + filePath + '\'' +
                ", size=" + size +
                '}';
    }
}
