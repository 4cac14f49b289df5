/*
 * Gives a fragment optional "swipe back" behaviour, all of it gated on the needBack flag, which
 * defaults to false. When the flag is set, the fragment saves its hidden state and re-applies it
 * after being recreated, makes its root view clickable, and can suppress its transition animations
 * while mLocking is true. needBack is read in onCreate, so setNeedBack has to be called before
 * that callback runs for the state restore and animation loading to happen.
 */
package com.minobex.ns.base.swipe;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.minobex.sdkns.R;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackFragment extends Fragment {
    /**
     * Bundle key that links onSaveInstanceState, which writes isHidden() under it, and onCreate,
     * which reads the value back.
     */
    private  static final  String SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN="SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN";
    private Animation mNoAnim;
    private SwipeBackLayout mSwipeBackLayout;
    /**
     * Package-private lock flag; when it is true and needBack is also set, onCreateAnimation
     * returns the no-op animation instead of the default one.
     */
    boolean mLocking=false;
    private boolean needBack=false;
    public SwipeBackFragment() {

        }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only runs on recreation. If the key is absent, getBoolean returns false, so the fragment
        // is shown.
        if (isNeedBack() && savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
        if (isNeedBack()){
            // The no-op animation is loaded only here, so mNoAnim stays null for fragments that
            // did not need back at creation time.
            mNoAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.no_anim);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isNeedBack()) {
            outState.putBoolean(SWIPEBACKFRAGMENT_STATE_SAVE_IS_HIDDEN, isHidden());
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isNeedBack()) {
            View view = getView();
            if (view != null) {
                // A clickable root view consumes touch events, so taps do not fall through to the
                // fragment beneath it.
                view.setClickable(true);
            }
        }
    }
    private void setBackground(View ca) {
        if (ca != null) {

            ca.getBackground();
        }
    }
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (isNeedBack() && mLocking) {
            return mNoAnim;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    protected int getWindowBackground() {
        // Resolves the current theme's windowBackground attribute; getResourceId yields 0 when the
        // attribute is not a resource reference, and recycle releases the TypedArray once the id
        // is read.
        TypedArray a = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int mWindowBackground = a.getResourceId(0, 0);
        a.recycle();
        return mWindowBackground;
    }

    public boolean isNeedBack() {
        return needBack;
    }

    public void setNeedBack(boolean needBack) {
        this.needBack = needBack;
    }
}
