/*
 * Integer lifecycle stages stored in WebSocketSession.status; the annotation itself is kept only
 * in source.
 */
package cn.alnora.pierus.engine.annotaition;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EvaluationStatus {
    int START = 0;
    int RECORDING = 1;
    int RESULT = 2;
    int STOP = 3;
    int CANCEL = 4;
    int SUCCESS = 5;
    int ERROR = 6;
}
