/*
 * Source-retained int typedef for the recording file format; AudioRecordHelper compares
 * audioFormatType against MP3 and AAC, otherwise writing WAV.
 */
package cn.alnora.record.annotaition;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 录音文件的格式
 */
@IntDef({
        AudioFormatType.WAV,
        AudioFormatType.MP3,
        AudioFormatType.AAC
})
@Retention(RetentionPolicy.SOURCE)
public @interface AudioFormatType {
    int WAV = 0;
    int AAC = 1;
    int MP3 = 2;
}
