/*
 * Int constants for evaluation states, zero through six. The source-only IntDef lets lint flag
 * other ints passed where an EvaluationStatus is expected; nothing is checked at runtime.
 */
package cn.alnora.clio.engine.annotaition;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({EvaluationStatus.START, EvaluationStatus.RECORDING, EvaluationStatus.RESULT
        , EvaluationStatus.STOP, EvaluationStatus.CANCEL, EvaluationStatus.SUCCESS
        , EvaluationStatus.ERROR})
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
