/*
 * Holds step settings and an accelerate-decelerate interpolator; TweenFrame uses that interpolator
 * to map a time to a value between its start and end values.
 */
package app.ui;

import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 补间动画
 */

public class Tween {

    /**
     * Not static, so each frame is created from a Tween instance and reads that tween's
     * interpolator.
     */
    public class TweenFrame {

        public float startValue;
        public float endValue;
        public float startTime;
        public float endTime;

        public TweenFrame(float startValue, float endValue, float startTime, float endTime) {
            this.startValue = startValue;
            this.startTime = startTime;
            this.endValue = endValue;
            this.endTime = endTime;
        }

        public float valueAt(float time) {
            // time is divided by the duration without subtracting startTime, so it is taken as
            // time elapsed since the start. For example, values 0 to 100 over times 0 to 400 at
            // time 200 give a fraction of about 0.5 and a value of about 50. A zero duration gives
            // a non-finite fraction.
            float duration = this.endTime - this.startTime;
            float fraction = Tween.this.interpolator.getInterpolation(time / duration);
            return (this.endValue - this.startValue) * fraction + this.startValue;
        }
    }

    public int stepCount;
    public int stepSize;
    public AccelerateDecelerateInterpolator interpolator;
    public float startOffset;
    public float endOffset;
    public float offsetStep;

    public Tween() {
        // Both step settings start at 40, and the offsets start at 0.
        this.stepCount = 40;
        this.stepSize = 40;
        this.interpolator = new AccelerateDecelerateInterpolator();
    }

}
