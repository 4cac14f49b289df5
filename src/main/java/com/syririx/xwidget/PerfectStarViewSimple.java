/*
 * Plays a one-shot celebration. A center image pops in, a background image grows to 1.3 times its
 * size, and five star images fly out from their resting spot in a symmetric fan while scaling up
 * and tilting. start launches every entrance animator in the same call. Only the fifth star's
 * animator has an end listener, which starts a SdkRxTimerUtil countdown; on the tick numbered 9 it
 * calls back. back slides the stars home and shrinks every image to zero, and when that finishes
 * it hides the container and notifies the listener passed to start.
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

import com.minobex.ns.alice.usoe.util.SdkRxTimerUtil;
import com.syririx.xutilslib.WeakRefRxTimer;
import com.syririx.xwidget.utils.XDensityUtils;

public class PerfectStarViewSimple extends RelativeLayout {
    private ImageView mStar1, mStar2, mStar3, mStar4, mStar5;
    private ImageView mIv;
    private ImageView mIv1;
    private LinearLayout mLl;
    private OnAnimationEndListener mListener;
    /**
     * Duration in milliseconds shared by the star, background and return animations; the center
     * pop uses its own fixed 600 ms.
     */
    private int starShowTime = 500;
    /**
     * Star offsets are stored as fractions of a 1080 by 2140 reference screen and later multiplied
     * by the real screen width or height. On a 1080-pixel-wide screen, x3 times the width gives
     * back exactly dp2px(110) pixels, and a wider screen spreads the stars proportionally further.
     */
    private float x3 = (float) XDensityUtils.dp2px(110) / 1080;
    private float y3 = (float) XDensityUtils.dp2px(87) / 2140;
    /**
     * x2 and y2 place the inner pair of stars (second and fourth) closer to the center
     * horizontally but higher than the outer pair, since 102 is larger than 87.
     */
    private float x2 = (float) XDensityUtils.dp2px(61) / 1080;
    private float y2 = (float) XDensityUtils.dp2px(102) / 2140;
    /**
     * y1 is the largest lift and is used only by the middle star, which moves straight up.
     */
    private float y1 = (float) XDensityUtils.dp2px(106) / 2140;

    public PerfectStarViewSimple(Context context) {
        this(context, null);
    }

    public PerfectStarViewSimple(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerfectStarViewSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children directly to this view, so
        // each lookup below finds a child of this layout.
        View view = inflate(context, R.layout.lesson_perfect_star_simple, this);
        mStar1 = view.findViewById(R.id.iv1);
        mStar2 = view.findViewById(R.id.iv2);
        mStar3 = view.findViewById(R.id.iv3);
        mStar4 = view.findViewById(R.id.iv4);
        mStar5 = view.findViewById(R.id.iv5);
        mIv = view.findViewById(R.id.iv);
        mIv1 = view.findViewById(R.id.iv_bg);
        // mLl is the container whose visibility start, cancel and back toggle; the star and image
        // views live inside it.
        mLl = view.findViewById(R.id.ll);
    }

    /**
     * The listener is kept in a field because it is only invoked at the end of back, well after
     * start returns. It must be non-null, since back calls it without a check.
     */
    public void start(OnAnimationEndListener listener) {
        // The container is shown first so the animations that follow are visible.
        mLl.setVisibility(VISIBLE);
        mListener = listener;
        animPerfect();
        animStar1();
        animStar2();
        animStar3();
        animStar4();
        animStar5();
        animBg();
    }

    /**
     * Hides the container when it is showing; animators and the countdown already started by start
     * are left as they are.
     */
    public void cancel() {
        if (mLl.getVisibility() == VISIBLE) {
            mLl.setVisibility(GONE);
        }
    }

    /**
     * Scales the center image from nothing to full size over 600 ms, slightly longer than the
     * stars.
     */
    private void animPerfect() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mIv, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(mIv, "scaleY", 0, 1)
        );
        set.setDuration(600);
        set.start();
    }

    /**
     * Each single-value ofFloat animates from the property's current value to the given one. This
     * set therefore brings every star from its fanned-out offset back to zero translation and
     * shrinks all seven images to nothing. Rotation is not reset.
     */
    private void back() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mStar1, "translationX", 0),
                ObjectAnimator.ofFloat(mStar1, "translationY", 0),
                ObjectAnimator.ofFloat(mStar2, "translationX", 0),
                ObjectAnimator.ofFloat(mStar2, "translationY", 0),
                ObjectAnimator.ofFloat(mStar3, "translationX", 0),
                ObjectAnimator.ofFloat(mStar3, "translationY", 0),
                ObjectAnimator.ofFloat(mStar4, "translationX", 0),
                ObjectAnimator.ofFloat(mStar4, "translationY", 0),
                ObjectAnimator.ofFloat(mStar5, "translationX", 0),
                ObjectAnimator.ofFloat(mStar5, "translationY", 0),
                ObjectAnimator.ofFloat(mStar1, "scaleX", 0),
                ObjectAnimator.ofFloat(mStar1, "scaleY", 0),
                ObjectAnimator.ofFloat(mStar2, "scaleX", 0),
                ObjectAnimator.ofFloat(mStar2, "scaleY", 0),
                ObjectAnimator.ofFloat(mStar3, "scaleX", 0),
                ObjectAnimator.ofFloat(mStar3, "scaleY", 0),
                ObjectAnimator.ofFloat(mStar4, "scaleX", 0),
                ObjectAnimator.ofFloat(mStar4, "scaleY", 0),
                ObjectAnimator.ofFloat(mStar5, "scaleX", 0),
                ObjectAnimator.ofFloat(mStar5, "scaleY", 0),
                ObjectAnimator.ofFloat(mIv1, "scaleX", 0),
                ObjectAnimator.ofFloat(mIv1, "scaleY", 0),
                ObjectAnimator.ofFloat(mIv, "scaleX", 0),
                ObjectAnimator.ofFloat(mIv, "scaleY", 0));
        set.setDuration(starShowTime);
        set.start();
        // Adding the listener after start still delivers the end callback, because onAnimationEnd
        // fires only when the set finishes.
        set.addListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The container is hidden before the listener runs, so the listener sees the view
                // already finished.
                mLl.setVisibility(GONE);
                mListener.onAnimationEnd();
            }
        });
    }

    /**
     * The first star travels up and to the left by the outer offsets and tilts 30 degrees
     * counterclockwise; star five mirrors it. It starts at scale 0, so setting it visible does not
     * flash it at full size.
     */
    private void animStar1() {
        mStar1.setVisibility(VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mStar1, "translationX", -x3 * XDensityUtils.getScreenWidth()),
                ObjectAnimator.ofFloat(mStar1, "translationY", -y3 * XDensityUtils.getScreenHeight()),
                ObjectAnimator.ofFloat(mStar1, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(mStar1, "scaleY", 0, 1),
                ObjectAnimator.ofFloat(mStar1, "rotation", 0, -30)
        );
        set.setDuration(starShowTime);
        set.start();
    }

    /**
     * The inner left star gets a smaller horizontal shift, a larger lift and a 20-degree tilt;
     * star four mirrors it.
     */
    private void animStar2() {
        mStar2.setVisibility(VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mStar2, "translationX", -x2 * XDensityUtils.getScreenWidth()),
                ObjectAnimator.ofFloat(mStar2, "translationY", -y2 * XDensityUtils.getScreenHeight()),
                ObjectAnimator.ofFloat(mStar2, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(mStar2, "scaleY", 0, 1),
                ObjectAnimator.ofFloat(mStar2, "rotation", 0, -20)
        );
        set.setDuration(starShowTime);
        set.start();
    }

    /**
     * The middle star stays horizontally centered and rotates from 0 to 0, so it only rises and
     * grows.
     */
    private void animStar3() {
        mStar3.setVisibility(VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mStar3, "translationX", 0),
                ObjectAnimator.ofFloat(mStar3, "translationY", -y1 * XDensityUtils.getScreenHeight()),
                ObjectAnimator.ofFloat(mStar3, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(mStar3, "scaleY", 0, 1),
                ObjectAnimator.ofFloat(mStar3, "rotation", 0, 0)
        );
        set.setDuration(starShowTime);
        set.start();
    }

    /**
     * Mirror of the second star: same lift, shifted right by x2 and tilted 20 degrees clockwise.
     */
    private void animStar4() {
        mStar4.setVisibility(VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mStar4, "translationX", x2 * XDensityUtils.getScreenWidth()),
                ObjectAnimator.ofFloat(mStar4, "translationY", -y2 * XDensityUtils.getScreenHeight()),
                ObjectAnimator.ofFloat(mStar4, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(mStar4, "scaleY", 0, 1),
                ObjectAnimator.ofFloat(mStar4, "rotation", 0, 20)
        );
        set.setDuration(starShowTime);
        set.start();
    }

    /**
     * Mirror of the first star, and the only entrance animator whose end schedules the return
     * animation.
     */
    private void animStar5() {
        mStar5.setVisibility(VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mStar5, "translationX", x3 * XDensityUtils.getScreenWidth()),
                ObjectAnimator.ofFloat(mStar5, "translationY", -y3 * XDensityUtils.getScreenHeight()),
                ObjectAnimator.ofFloat(mStar5, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(mStar5, "scaleY", 0, 1),
                ObjectAnimator.ofFloat(mStar5, "rotation", 0, 30)
        );
        set.setDuration(starShowTime);
        set.addListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the fifth star lands, the countdown reports ticks to next, and back runs
                // once, on the tick numbered 9.
                SdkRxTimerUtil.getInstance().countDown(100, 10, new WeakRefRxTimer(this) {
                    @Override
                    public void next(long number) {
                        if (number == 9) {
                            back();
                        }
                    }
                });
            }
        });
        set.start();
    }

    /**
     * The background grows past its own size to 1.3 times, over the same duration as the stars.
     */
    private void animBg() {
        mIv1.setVisibility(VISIBLE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mIv1, "scaleX", 0, 1.3f),
                ObjectAnimator.ofFloat(mIv1, "scaleY", 0, 1.3f)
        );
        set.setDuration(starShowTime);
        set.start();
    }
}
