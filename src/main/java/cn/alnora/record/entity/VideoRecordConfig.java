/*
 * Empty video settings type that RecordManager stores and passes to the video helper.
 */
package cn.alnora.record.entity;

import cn.alnora.record.IRecordConfig;

public class VideoRecordConfig implements IRecordConfig {

}
