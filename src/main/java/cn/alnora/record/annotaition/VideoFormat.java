/*
 * Source-retained int typedef listing the two video recording file formats, PCM and MP4, as
 * checked ints.
 */
package cn.alnora.record.annotaition;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 录像文件的格式
 */
@IntDef({
        VideoFormat.PCM,
        VideoFormat.MP4,
})
@Retention(RetentionPolicy.SOURCE)
public @interface VideoFormat {
    int PCM = 0;
    int MP4 = 1;
}
