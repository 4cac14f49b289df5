/*
 * Source-only int codes, 0 and 1, that key DataComponent's engine map.
 */
package cn.alnora.data.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DataEngineType {
    int BYTE_DANCE = 0;
    int LOGAN = 1;
}
