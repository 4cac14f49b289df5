/*
 * Plays a one-shot celebration: a central image pops in, five stars fly out in a fan, six lights
 * switch on one by one and then pulse, and six shine images pop, flicker and sway. start shows the
 * container and launches every animator in the same call. Timing comes only from start delays and
 * end listeners. The chain ends when mLight5's pulse finishes, which runs back(). back() pulls the
 * stars home, fades the lights, hides the container and calls the listener passed to start.
 */
package com.syririx.xwidget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syririx.xwidget.utils.XDensityUtils;

public class PerfectStarView extends RelativeLayout {

    private ImageView mStar1;
    private ImageView mStar2;
    private ImageView mStar3;
    private ImageView mStar4;
    private ImageView mStar5;
    private ImageView mIv;
    private ImageView mLight1;
    private ImageView mLight2;
    private ImageView mLight3;
    private ImageView mLight4;
    private ImageView mLight5;
    private ImageView mLight6;
    private ImageView mShine1;
    private ImageView mShine2;
    private ImageView mShine3;
    private ImageView mShine4;
    private ImageView mShine5;
    private ImageView mShine6;
    /**
     * start, cancel and back all toggle this container's visibility.
     */
    private LinearLayout mLl;
    /**
     * Each start() replaces this listener, and back() calls whichever one is stored when the
     * sequence ends.
     */
    private OnAnimationEndListener mListener;

    public PerfectStarView(Context context) {
        this(context, null);
    }

    public PerfectStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerfectStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With this as the root, the layout's children are attached directly and view is this view
        // itself. Every lookup below needs its id in lesson_perfect_star, or the field stays null.
        View view = inflate(context, R.layout.lesson_perfect_star, this);
        mStar1 = view.findViewById(R.id.iv1);
        mStar2 = view.findViewById(R.id.iv2);
        mStar3 = view.findViewById(R.id.iv3);
        mStar4 = view.findViewById(R.id.iv4);
        mStar5 = view.findViewById(R.id.iv5);

        mLight1 = view.findViewById(R.id.light1);
        mLight2 = view.findViewById(R.id.light2);
        mLight3 = view.findViewById(R.id.light3);
        mLight4 = view.findViewById(R.id.light4);
        mLight5 = view.findViewById(R.id.light5);
        mLight6 = view.findViewById(R.id.light6);

        mIv = view.findViewById(R.id.iv);

        mShine1 = view.findViewById(R.id.shine1);
        mShine2 = view.findViewById(R.id.shine2);
        mShine3 = view.findViewById(R.id.shine3);
        mShine4 = view.findViewById(R.id.shine4);
        mShine5 = view.findViewById(R.id.shine5);
        mShine6 = view.findViewById(R.id.shine6);

        mLl = view.findViewById(R.id.ll);
    }

    public void start(OnAnimationEndListener listener) {
        // The container is shown again here because back() and cancel() leave it GONE.
        mLl.setVisibility(VISIBLE);
        mListener = listener;

        // All animators start in this same call. The stagger comes from each method's own start
        // delay, not from the order of the calls.
        animPerfect();

        animStar1();
        animStar2();
        animStar3();
        animStar4();
        animStar5();

        animLight1();
        animLight2();
        animLight3();
        animLight4();
        animLight5();
        animLight6();

        animShine1();
        animShine2();
        animShine3();
        animShine4();
        animShine5();
        animShine6();
    }

    public void cancel() {
        // This only hides the container. Animators started by start() keep running, so back()
        // still fires later and calls the listener.
        if (mLl.getVisibility() == VISIBLE) {
            mLl.setVisibility(GONE);
        }
    }

    /**
     * Each offset is a dp2px result divided by a fixed width or height, and is multiplied by the
     * current screen size when a star animates. For example, if dp2px(110) gave 330 and the screen
     * were 1440 wide, star 1 would move 330 / 1080 * 1440 = 440 px left. The offsets are computed
     * once per instance, before init() runs.
     */
    private float x3 = XDensityUtils.dp2px(110) / 1080f;
    private float y3 = XDensityUtils.dp2px(99) / 2140f;

    /**
     * x2 and y2 place stars 2 and 4, x3 and y3 place stars 1 and 5, mirrored by sign. y1 lifts the
     * middle star straight up.
     */
    private float x2 = XDensityUtils.dp2px(61) / 1080f;
    private float y2 = XDensityUtils.dp2px(116) / 2140f;

    private float y1 = XDensityUtils.dp2px(120) / 2140f;
    /**
     * starShowTime is both the fly-out and the return duration. Star k starts after (k - 1) * 80
     * ms and light k after k * 60 ms, so star 5 starts at 320 ms and light 6 at 360 ms.
     */
    private int starShowTime = 300;
    private int starShowTimeDelayBase = 80;
    private int lightShowDelayBase = 60;

    /**
     * Pops one shine in by scaling it from 0 to full size over 1 s. It runs alongside the caller's
     * longer set, which animates other properties, so the two don't overlap.
     */
    private void animShine(ImageView imageView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(imageView, "scaleX", 0f, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(imageView, "scaleY", 0f, 1);
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    private void animShine1() {
        animShine(mShine1);
        AnimatorSet animatorSet = new AnimatorSet();
        // The six alpha keyframes and five rotation keyframes are spread evenly over 3.5 s and end
        // upright at rotation 0. The other shines change only these values.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mShine1, "alpha", 0.3f, 1, 0.5f, 1, 0.7f, 1);
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mShine1, "rotation", -30, 30, -15, 15, 0);
        animatorSet.playTogether(alphaAnim, rotationAnim);
        animatorSet.setDuration(3500);
        animatorSet.start();
    }

    private void animShine2() {
        animShine(mShine2);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mShine2, "alpha", 1, 0.6f, 0.3f, 1, 0.7f, 1);
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mShine2, "rotation", 20, -30, 15, -5, 0);
        animatorSet.playTogether(alphaAnim, rotationAnim);
        animatorSet.setDuration(3500);
        animatorSet.start();
    }

    private void animShine3() {
        animShine(mShine3);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mShine3, "alpha", 0.4f, 1, 1, 0.9f, 0.2f, 1);
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mShine3, "rotation", 0, -30, 25, -15, 0);
        animatorSet.playTogether(alphaAnim, rotationAnim);
        animatorSet.setDuration(3500);
        animatorSet.start();
    }

    private void animShine4() {
        animShine(mShine4);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mShine4, "alpha", 0.8f, 0.3f, 1, 1, 0.2f, 1);
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mShine4, "rotation", 45, -10, -15, 25, 0);
        animatorSet.playTogether(alphaAnim, rotationAnim);
        animatorSet.setDuration(3500);
        animatorSet.start();
    }

    private void animShine5() {
        animShine(mShine5);
        AnimatorSet animatorSet = new AnimatorSet();
        // Shine 5's alpha is the only one that ends dimmed, at 0.2 instead of 1.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mShine5, "alpha", 0.3f, 1, 0.3f, 1, 0.9f, 0.2f);
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mShine5, "rotation", -30, 30, -15, 15, 0);
        animatorSet.playTogether(alphaAnim, rotationAnim);
        animatorSet.setDuration(3500);
        animatorSet.start();
    }

    private void animShine6() {
        animShine(mShine6);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mShine6, "alpha", 0.1f, 1, 0.8f, 0.2f, 1, 1);
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mShine6, "rotation", 30, -30, 15, -15, 0);
        animatorSet.playTogether(alphaAnim, rotationAnim);
        animatorSet.setDuration(3500);
        animatorSet.start();
    }

    private void animPerfect() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The central image grows from nothing to full size in 600 ms, starting together with star
        // 1.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mIv, "scaleX", 0f, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mIv, "scaleY", 0f, 1);
        animatorSet.playTogether(scaleXAnim, scaleYAnim);
        animatorSet.setDuration(600);
        animatorSet.start();
    }

    private void back() {
        // The return phase runs when mLight5's pulse ends. Single-value animators start from each
        // star's current translation and scale and go to 0, so the stars shrink back to their
        // layout spots. At the same time all six lights fade from 1 to 0. Everything takes
        // starShowTime.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator x1Anim = ObjectAnimator.ofFloat(mStar1, "translationX", 0);
        ObjectAnimator y1Anim = ObjectAnimator.ofFloat(mStar1, "translationY", 0);

        ObjectAnimator x2Anim = ObjectAnimator.ofFloat(mStar2, "translationX", 0);
        ObjectAnimator y2Anim = ObjectAnimator.ofFloat(mStar2, "translationY", 0);

        ObjectAnimator x3Anim = ObjectAnimator.ofFloat(mStar3, "translationX", 0);
        ObjectAnimator y3Anim = ObjectAnimator.ofFloat(mStar3, "translationY", 0);

        ObjectAnimator x4Anim = ObjectAnimator.ofFloat(mStar4, "translationX", 0);
        ObjectAnimator y4Anim = ObjectAnimator.ofFloat(mStar4, "translationY", 0);

        ObjectAnimator x5Anim = ObjectAnimator.ofFloat(mStar5, "translationX", 0);
        ObjectAnimator y5Anim = ObjectAnimator.ofFloat(mStar5, "translationY", 0);

        ObjectAnimator scaleX1Anim = ObjectAnimator.ofFloat(mStar1, "scaleX", 0);
        ObjectAnimator scaleY1Anim = ObjectAnimator.ofFloat(mStar1, "scaleY", 0);

        ObjectAnimator scaleX2Anim = ObjectAnimator.ofFloat(mStar2, "scaleX", 0);
        ObjectAnimator scaleY2Anim = ObjectAnimator.ofFloat(mStar2, "scaleY", 0);

        ObjectAnimator scaleX3Anim = ObjectAnimator.ofFloat(mStar3, "scaleX", 0);
        ObjectAnimator scaleY3Anim = ObjectAnimator.ofFloat(mStar3, "scaleY", 0);

        ObjectAnimator scaleX4Anim = ObjectAnimator.ofFloat(mStar4, "scaleX", 0);
        ObjectAnimator scaleY4Anim = ObjectAnimator.ofFloat(mStar4, "scaleY", 0);

        ObjectAnimator scaleX5Anim = ObjectAnimator.ofFloat(mStar5, "scaleX", 0);
        ObjectAnimator scaleY5Anim = ObjectAnimator.ofFloat(mStar5, "scaleY", 0);

        ObjectAnimator light1Anim = ObjectAnimator.ofFloat(mLight1, "alpha", 1, 0);
        ObjectAnimator light2Anim = ObjectAnimator.ofFloat(mLight2, "alpha", 1, 0);
        ObjectAnimator light3Anim = ObjectAnimator.ofFloat(mLight3, "alpha", 1, 0);
        ObjectAnimator light4Anim = ObjectAnimator.ofFloat(mLight4, "alpha", 1, 0);
        ObjectAnimator light5Anim = ObjectAnimator.ofFloat(mLight5, "alpha", 1, 0);
        ObjectAnimator light6Anim = ObjectAnimator.ofFloat(mLight6, "alpha", 1, 0);

        animatorSet.playTogether(x1Anim, y1Anim, x2Anim, y2Anim, x3Anim, y3Anim, x4Anim, y4Anim, x5Anim, y5Anim,
                scaleX1Anim, scaleY1Anim, scaleX2Anim, scaleY2Anim, scaleX3Anim, scaleY3Anim, scaleX4Anim, scaleY4Anim, scaleX5Anim, scaleY5Anim,
                light1Anim, light2Anim, light3Anim, light4Anim, light5Anim, light6Anim);
        animatorSet.setDuration(starShowTime);
        animatorSet.start();

        // The listener is attached right after start(), and the set can't finish within that call,
        // so its end is still delivered. The whole run lasts about 361 + 1 + 2500 + 300 = 3162 ms
        // from start().
        animatorSet.addListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLl.setVisibility(GONE);
                mListener.onAnimationEnd();
            }
        });
    }

    private void animStar1() {
        // Star 1 flies up and left to (-x3 * width, -y3 * height) while it grows from 0 and tilts
        // to -30 degrees. It has no start delay, so it leads the fan.
        mStar1.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // With a single target value, the move starts from the current translation, which back()
        // leaves at 0 for the next run.
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(mStar1, "translationX", -x3 * XDensityUtils.getScreenWidth());
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(mStar1, "translationY", -y3 * XDensityUtils.getScreenHeight());
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mStar1, "scaleX", 0, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mStar1, "scaleY", 0, 1);
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mStar1, "rotation", 0, -30);
        animatorSet.playTogether(xAnim, yAnim, scaleXAnim, scaleYAnim, rotationAnim);
        animatorSet.setDuration(starShowTime);
        animatorSet.start();
    }

    private void animStar2() {
        mStar2.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(mStar2, "translationX", -x2 * XDensityUtils.getScreenWidth());
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(mStar2, "translationY", -y2 * XDensityUtils.getScreenHeight());
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mStar2, "scaleX", 0, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mStar2, "scaleY", 0, 1);
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mStar2, "rotation", 0, -20);
        animatorSet.playTogether(xAnim, yAnim, scaleXAnim, scaleYAnim, rotationAnim);
        animatorSet.setDuration(starShowTime);
        // Second in the fan, 80 ms after star 1.
        animatorSet.setStartDelay(starShowTimeDelayBase);
        animatorSet.start();
    }

    private void animStar3() {
        mStar3.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // The middle star keeps its horizontal place and rises by y1 * screen height. Its rotation
        // stays at 0, and it starts 160 ms in.
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(mStar3, "translationX", 0);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(mStar3, "translationY", -y1 * XDensityUtils.getScreenHeight());
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mStar3, "scaleX", 0, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mStar3, "scaleY", 0, 1);
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mStar3, "rotation", 0, 0);
        animatorSet.playTogether(xAnim, yAnim, scaleXAnim, scaleYAnim, rotationAnim);
        animatorSet.setDuration(starShowTime);
        animatorSet.setStartDelay(starShowTimeDelayBase * 2);
        animatorSet.start();
    }

    private void animStar4() {
        mStar4.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // Mirrors star 2: the same distance but to the right, tilted +20 degrees, starting 240 ms
        // in.
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(mStar4, "translationX", x2 * XDensityUtils.getScreenWidth());
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(mStar4, "translationY", -y2 * XDensityUtils.getScreenHeight());
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mStar4, "scaleX", 0, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mStar4, "scaleY", 0, 1);
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mStar4, "rotation", 0, 20);
        animatorSet.playTogether(xAnim, yAnim, scaleXAnim, scaleYAnim, rotationAnim);
        animatorSet.setDuration(starShowTime);
        animatorSet.setStartDelay(starShowTimeDelayBase * 3);
        animatorSet.start();
    }

    private void animStar5() {
        mStar5.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // Mirrors star 1 and is the last to start, at 320 ms, so the fly-out ends at 620 ms.
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(mStar5, "translationX", x3 * XDensityUtils.getScreenWidth());
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(mStar5, "translationY", -y3 * XDensityUtils.getScreenHeight());
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mStar5, "scaleX", 0, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mStar5, "scaleY", 0, 1);
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(mStar5, "rotation", 0, 30);
        animatorSet.playTogether(xAnim, yAnim, scaleXAnim, scaleYAnim, rotationAnim);
        animatorSet.setDuration(starShowTime);
        animatorSet.setStartDelay(starShowTimeDelayBase * 4);
        animatorSet.start();
    }

    private void animLight1() {
        // A 1 ms fade from 0 to 1 works as a delayed switch-on, so light 1 appears at 60 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLight1, "alpha", 0, 1);
        animator.setDuration(1);
        animator.setStartDelay(lightShowDelayBase);
        animator.start();
    }

    private void animLight2() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLight2, "alpha", 0, 1);
        animator.setDuration(1);
        animator.setStartDelay(lightShowDelayBase * 2);
        animator.start();
    }

    private void animLight3() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLight3, "alpha", 0, 1);
        animator.setDuration(1);
        animator.setStartDelay(lightShowDelayBase * 3);
        animator.start();

        // Once light 3 is on, at about 181 ms, lights 1 to 3 start pulsing with delays of 1, 300
        // and 150 ms, so their blinks are out of step. None of these listeners does anything.
        animator.addListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shineLight(mLight1, 1, new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }
                });
                shineLight(mLight2, 300, new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }
                });
                shineLight(mLight3, 150, new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }
                });
            }
        });
    }

    private void animLight4() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLight4, "alpha", 0, 1);
        animator.setDuration(1);
        animator.setStartDelay(lightShowDelayBase * 4);
        animator.start();
    }

    private void animLight5() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLight5, "alpha", 0, 1);
        animator.setDuration(1);
        animator.setStartDelay(lightShowDelayBase * 5);
        animator.start();
    }

    private void animLight6() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLight6, "alpha", 0, 1);
        animator.setDuration(1);
        animator.setStartDelay(lightShowDelayBase * 6);
        animator.start();

        // Once light 6 is on, at about 361 ms, lights 4 to 6 start pulsing. Only light 5's pulse,
        // with the 1 ms delay, triggers back(), so it alone sets when the sequence ends. Lights 4
        // and 6 are still mid-pulse while back() runs.
        animator.addListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                shineLight(mLight4, 300, new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }
                });
                shineLight(mLight5, 1, new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        back();
                    }
                });
                shineLight(mLight6, 150, new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }
                });
            }
        });
    }

    /**
     * Pulses alpha 1, 0.3, 1 three times over 2.5 s, about 417 ms for each of the six steps. The
     * given listener is told when the pulse ends.
     */
    private void shineLight(ImageView iv, int startDelay, AnimationListener listener) {
        ObjectAnimator light11AAnim = ObjectAnimator.ofFloat(iv, "alpha", 1, 0.3f, 1, 0.3f, 1, 0.3f, 1);
        light11AAnim.setDuration(2500);
        light11AAnim.setStartDelay(startDelay);
        light11AAnim.addListener(listener);
        light11AAnim.start();
    }

}
