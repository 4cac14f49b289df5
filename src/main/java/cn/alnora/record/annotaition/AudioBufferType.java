/*
 * Source-retained int typedef listing the two buffer types, BYTE and SHORT, allowed for recording
 * callback buffers.
 */
package cn.alnora.record.annotaition;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 录音callback的buffer类型
 */
@IntDef({
        AudioBufferType.BYTE,
        AudioBufferType.SHORT,
})
@Retention(RetentionPolicy.SOURCE)
public @interface AudioBufferType {
    int BYTE = 0;
    int SHORT = 1;
}
