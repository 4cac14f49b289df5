/*
 * Extends the recorder's parameters with upload and conversion flags and the uploaded audio's URL.
 */
package cn.alnora.soe.entity;

import cn.alnora.record.entity.RecordParam;

/**
 * 评测录音参数：录完是否自动上传、是否转码，以及上传后的地址
 */
public class SOEAudioRecordParam extends RecordParam {
    public boolean isAutoUpload;
    public boolean isConvert;
    public String audioUrl;
}
