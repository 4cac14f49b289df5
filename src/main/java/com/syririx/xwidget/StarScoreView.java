/*
 * Shows a five-star score as an animation: init() inflates the layout and finds the five star
 * images plus one extra image (mIv2), and setScore() picks filled or unfilled artwork for stars 2
 * to 5 and starts the chain. Each of anim1() to anim5() flies one star out from its start position
 * while scaling it up from 0.1 to 1. Its end listener starts the next star and then shakes or
 * tilts the star that just landed. The listeners read the shared score field when they fire, not
 * when they were set up, and anim5() ends the chain.
 */
package com.syririx.xwidget;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syririx.xutilslib.manager.MediaPlayerManager;
import com.syririx.xwidget.utils.XDensityUtils;

public class StarScoreView extends RelativeLayout {

    /**
     * mIvAnim1 to mIvAnim5 are the stars from left to right; mIv2 is hidden while the stars fly
     * and shown once the last star starts.
     */
    private ImageView mIvAnim1, mIvAnim2, mIvAnim3, mIvAnim4, mIvAnim5, mIv2;
    private int score = 0;
    /**
     * Upward offsets as fractions of screen height: y1 for the centre star, y2 for stars 2 and 4,
     * y3 for the outer stars 1 and 5; with a height of 1070 px they give 150, 125 and 80 px.
     */
    private float y1 = 0.14018692f;
    private float y2 = 0.11682243f;
    private float y3 = 0.07476635f;

    /**
     * Horizontal offsets as fractions of screen width, x1 for stars 2 and 4 and x2 for stars 1 and
     * 5; with a width of 1080 px they give 200 and 360 px.
     */
    private float x1 = 0.18518518f;
    private float x2 = 0.33333334f;
    /**
     * AnimatorSet.setDuration sets the length of each child animation, so a five-step shake at 200
     * ms runs 1000 ms and one at shakeSpeed 300 ms runs 1500 ms.
     */
    private int startSpeed = 200; //ms
    private int shakeSpeed = 300; //ms

    public StarScoreView(Context context) {
        this(context, null);
    }

    public StarScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        View rootView = inflate(context, R.layout.view_star_score, this);

        mIv2 = (ImageView) rootView.findViewById(R.id.iv2);
        mIvAnim1 = (ImageView) rootView.findViewById(R.id.iv_anim1);
        mIvAnim2 = (ImageView) rootView.findViewById(R.id.iv_anim2);
        mIvAnim3 = (ImageView) rootView.findViewById(R.id.iv_anim3);
        mIvAnim4 = (ImageView) rootView.findViewById(R.id.iv_anim4);
        mIvAnim5 = (ImageView) rootView.findViewById(R.id.iv_anim5);
    }

    /**
     * Score thresholds are strict: a score of 3 fills stars 2 and 3, leaves stars 4 and 5
     * unfilled, and any score of 1 or less leaves all four unfilled; sound, if not empty, goes to
     * MediaPlayerManager.play.
     */
    public void setScore(int score, String sound) {
        if (score > 1) {
            mIvAnim2.setBackgroundResource(R.mipmap.ic_star_small);
        } else {
            mIvAnim2.setBackgroundResource(R.mipmap.ic_starun_small);
        }

        if (score > 2) {
            mIvAnim3.setBackgroundResource(R.mipmap.ic_star_big);
        } else {
            mIvAnim3.setBackgroundResource(R.mipmap.ic_starun_big);
        }

        if (score > 3) {
            mIvAnim4.setBackgroundResource(R.mipmap.ic_star_small);
        } else {
            mIvAnim4.setBackgroundResource(R.mipmap.ic_starun_small);
        }

        if (score > 4) {
            mIvAnim5.setBackgroundResource(R.mipmap.ic_star_middle);
        } else {
            mIvAnim5.setBackgroundResource(R.mipmap.ic_starun_middle);
        }

        // Returns when every star already has scaleX 1, as after a finished run, so the artwork
        // above changes but nothing replays and the stored score stays as it was.
        if (mIvAnim1.getScaleX() == 1 && mIvAnim2.getScaleX() == 1 && mIvAnim3.getScaleX() == 1 && mIvAnim4.getScaleX() == 1 && mIvAnim5.getScaleX() == 1) {
            return;
        }

        // Stored only past the early return, because the end listeners of the chain read this
        // field later to pick shake or tilt.
        this.score = score;
        mIv2.setVisibility(GONE);
        mIv2.setBackgroundResource(R.mipmap.bg_star_text);
        // Star 1 always gets filled artwork, whatever the score.
        mIvAnim1.setBackgroundResource(R.mipmap.ic_star_middle);
        anim1();

        if (!TextUtils.isEmpty(sound)) {
            MediaPlayerManager.play(sound);
        }
    }

    private void anim1() {
        AnimatorSet animatorSet = new AnimatorSet();
        // ofFloat with one value animates from the property's current value, so each translation
        // ends at the target no matter where the star started.
        animatorSet.playTogether(ObjectAnimator.ofFloat(mIvAnim1, "translationX", -XDensityUtils.getScreenWidth() * x2),
                ObjectAnimator.ofFloat(mIvAnim1, "translationY", -XDensityUtils.getScreenHeight() * y3),
                ObjectAnimator.ofFloat(mIvAnim1, "scaleX", 0.1f, 1f),
                ObjectAnimator.ofFloat(mIvAnim1, "scaleY", 0.1f, 1f)
        );
        animatorSet.setDuration(startSpeed);
        animatorSet.start();
        // The listener is added after start(), which still works because the end callback comes on
        // a later animation frame.
        animatorSet.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The next star starts first, so the fly-ins run back to back about 200 ms apart
                // while this star shakes.
                anim2();

                AnimatorSet animatorSet = new AnimatorSet();
                // Star 1 always shakes and comes to rest tilted -35 degrees, mirroring star 5's
                // 35.
                animatorSet.playSequentially(
                        getRotateAnim(mIvAnim1, 0, -70),
                        getRotateAnim(mIvAnim1, -70, -10),
                        getRotateAnim(mIvAnim1, -10, -50),
                        getRotateAnim(mIvAnim1, -50, -40),
                        getRotateAnim(mIvAnim1, -40, -35)
                );
                animatorSet.setDuration(shakeSpeed);
                animatorSet.start();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void anim2() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(mIvAnim2, "translationX", -XDensityUtils.getScreenWidth() * x1),
                ObjectAnimator.ofFloat(mIvAnim2, "translationY", -XDensityUtils.getScreenHeight() * y2),
                ObjectAnimator.ofFloat(mIvAnim2, "scaleX", 0.1f, 1f),
                ObjectAnimator.ofFloat(mIvAnim2, "scaleY", 0.1f, 1f)
        );
        animatorSet.setDuration(startSpeed);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                anim3();

                // A filled star 2 swings through five steps and an unfilled one only tilts; both
                // end at -20 degrees.
                if (score > 1) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playSequentially(
                            getRotateAnim(mIvAnim2, 0, -50),
                            getRotateAnim(mIvAnim2, -50, 20),
                            getRotateAnim(mIvAnim2, 20, -40),
                            getRotateAnim(mIvAnim2, -40, -30),
                            getRotateAnim(mIvAnim2, -30, -20)
                    );

                    animatorSet.setDuration(startSpeed);
                    animatorSet.start();
                } else {
                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mIvAnim2, "rotation", 0, -20);
                    objectAnimator1.setDuration(shakeSpeed);
                    objectAnimator1.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void anim3() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The centre star keeps translationX 0 and only rises, by y1 of screen height.
        animatorSet.playTogether(ObjectAnimator.ofFloat(mIvAnim3, "translationX", 0),
                ObjectAnimator.ofFloat(mIvAnim3, "translationY", -XDensityUtils.getScreenHeight() * y1),
                ObjectAnimator.ofFloat(mIvAnim3, "scaleX", 0.1f, 1f),
                ObjectAnimator.ofFloat(mIvAnim3, "scaleY", 0.1f, 1f)
        );
        animatorSet.setDuration(startSpeed);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                anim4();

                // An unfilled centre star gets no rotation at all, and a filled one swings back to
                // 0 degrees.
                if (score > 2) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playSequentially(
                            getRotateAnim(mIvAnim3, 0, 35),
                            getRotateAnim(mIvAnim3, 35, -25),
                            getRotateAnim(mIvAnim3, -25, 15),
                            getRotateAnim(mIvAnim3, 15, -10),
                            getRotateAnim(mIvAnim3, -10, 0)
                    );

                    animatorSet.setDuration(shakeSpeed);
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void anim4() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(mIvAnim4, "translationX", XDensityUtils.getScreenWidth() * x1),
                ObjectAnimator.ofFloat(mIvAnim4, "translationY", -XDensityUtils.getScreenHeight() * y2),
                ObjectAnimator.ofFloat(mIvAnim4, "scaleX", 0.1f, 1f),
                ObjectAnimator.ofFloat(mIvAnim4, "scaleY", 0.1f, 1f)
        );
        animatorSet.setDuration(startSpeed);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                anim5();

                // Mirrors star 2: a filled star 4 shakes and an unfilled one tilts, both ending at
                // 20 degrees.
                if (score > 3) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playSequentially(
                            getRotateAnim(mIvAnim4, 0, 50),
                            getRotateAnim(mIvAnim4, 50, -20),
                            getRotateAnim(mIvAnim4, -20, 40),
                            getRotateAnim(mIvAnim4, 40, 30),
                            getRotateAnim(mIvAnim4, 30, 20)
                    );
                    animatorSet.setDuration(startSpeed);
                    animatorSet.start();

                } else {
                    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mIvAnim4, "rotation", 0, 20);
                    objectAnimator2.setDuration(shakeSpeed);
                    objectAnimator2.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void anim5() {
        // mIv2 was hidden in setScore and is shown again as the last star starts to fly.
        mIv2.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(mIvAnim5, "translationX", XDensityUtils.getScreenWidth() * x2),
                ObjectAnimator.ofFloat(mIvAnim5, "translationY", -XDensityUtils.getScreenHeight() * y3),
                ObjectAnimator.ofFloat(mIvAnim5, "scaleX", 0.1f, 1f),
                ObjectAnimator.ofFloat(mIvAnim5, "scaleY", 0.1f, 1f)
        );
        animatorSet.setDuration(startSpeed);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Nothing is chained after the last star; a filled one swings five steps and an
                // unfilled one tilts, both resting at 35 degrees.
                if (score > 4) {
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playSequentially(
                            getRotateAnim(mIvAnim5, 0, 70),
                            getRotateAnim(mIvAnim5, 70, 10),
                            getRotateAnim(mIvAnim5, 10, 50),
                            getRotateAnim(mIvAnim5, 50, 40),
                            getRotateAnim(mIvAnim5, 40, 35)
                    );
                    animatorSet.setDuration(shakeSpeed);
                    animatorSet.start();
                } else {
                    ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(mIvAnim5, "rotation", 0, 35);
                    objectAnimatorX.setDuration(shakeSpeed);
                    objectAnimatorX.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * Builds one step of a shake on the view's rotation property, from and to in degrees, with no
     * duration of its own, so the enclosing set's setDuration decides its length.
     */
    private ObjectAnimator getRotateAnim(ImageView iv, int from, int to) {
        return ObjectAnimator.ofFloat(iv, "rotation", from, to);
    }


}
