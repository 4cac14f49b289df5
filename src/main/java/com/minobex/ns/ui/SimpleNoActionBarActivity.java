/*
 * Shows one full-screen page fragment with no action bar, chosen by an integer page value and
 * hosted in R.id.container. onCreate takes the page value from the intent and looks it up in
 * SimpleBackPage. It creates that page's class by reflection, hands it the optional args bundle
 * and adds it under a fixed tag. When the activity is recreated, the fragment the manager restored
 * under that tag is reused instead. A weak reference to the shown fragment serves
 * getCurrentFragment and the key handling. The activity registers itself with UniNseSDK as the
 * current activity in onCreate and onResume, and clears that in onDestroy.
 */
package com.minobex.ns.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.minobex.ns.base.BaseFragment;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.service.interf.OnSendClickListener;
import com.minobex.ns.ui.study.BookIndexFragment;
import com.minobex.ns.ui.study.NewKBBookIndexFragment;
import com.minobex.ns.ui.study.ui.CacheFragment;
import com.minobex.ns.ui.study.ui.animation.NewKKbPlayerFragment;
import com.minobex.ns.ui.study.ui.animation.player.NewPlayerFragment;
import com.minobex.ns.ui.study.ui.fm.FmFragment;
import com.minobex.ns.ui.study.ui.fm.NewKbFmFragment;
import com.minobex.ns.ui.study.ui.scene.SPlayerFragment;
import com.minobex.ns.ui.study.ui.scene.SceneFragment;
import com.minobex.ns.ui.study.ui.test.VoiceTestFragment;
import com.minobex.ns.ui.study.ui.touch.TouchLearnViewPageFragment;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.StatusBarUtil;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;

import java.lang.ref.WeakReference;

//无标题栏
public class SimpleNoActionBarActivity extends AppCompatActivity implements OnSendClickListener {
    /**
     * Fixed tag for the page fragment, so that after recreation onCreate finds the restored
     * fragment by it instead of adding a second one.
     */
    private static final String TAG = "FLAG_TAG";

    /**
     * Intent extra holding a Bundle that becomes the fragment's arguments; when absent, the
     * fragment gets no arguments.
     */
    public static final String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";
    /**
     * Intent extra holding the int page value looked up in SimpleBackPage; it defaults to 0 when
     * missing.
     */
    public static final String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";

    /**
     * -1 means not yet chosen: onCreate reads the intent only while it is still -1, so a subclass
     * that sets it before super.onCreate picks the page itself.
     */
    protected int mPageValue = -1;
    /**
     * Set on both onCreate paths; get() returns null once the fragment has been collected.
     */
    protected WeakReference<Fragment> mFragment;

    public Fragment getCurrentFragment(){
        return mFragment.get();
    }
    @Override
    public void onClickFlagButton() {

    }

    @Override
    public void onClickSendButton(Editable s) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏
        StatusBarUtil.fullScreen(this);

        setContentView(R.layout.activity_simple_fragment);
        // Phones are held in portrait; tablets keep their default orientation.
        if (!XAPPdeviceUtil.isTabletDevice(getBaseContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (mPageValue == -1)
            mPageValue = getIntent().getIntExtra(BUNDLE_KEY_PAGE, 0);

        // The lookup runs only when saved state exists, because only then has the fragment manager
        // already re-added the old fragment.
        Fragment restored = savedInstanceState == null ? null
                : getSupportFragmentManager().findFragmentByTag(TAG);
        if (restored != null)
            mFragment = new WeakReference<>(restored);
        else
            initFromIntent(mPageValue, getIntent());
        // Registered with the SDK as the current activity. onDestroy sets it back to null if this
        // activity is still the one registered.
        UniNseSDK.getInstance().setmCurentActivityContext(this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cleared only if this instance is still the registered one, so an activity that
        // registered later is not unset.
        if (UniNseSDK.getInstance().getmCurentActivityContext() == this)
            UniNseSDK.getInstance().setmCurentActivityContext(null);
    }

    /**
     * Fails in three ways, each ending onCreate with an exception: a null intent, a page value
     * with no SimpleBackPage entry (e.g. 5 gives "can not find page by value:5"), or any error
     * while creating the fragment. A creation error is printed and rethrown as "generate fragment
     * error".
     */
    protected void initFromIntent(int pageId, Intent data) {
        if (data == null)
            throw new RuntimeException("you must provide a page info to display");

        SimpleBackPage page = SimpleBackPage.getPageByValue(pageId);
        if (page == null) {
            throw new IllegalArgumentException("can not find page by value:" + pageId);
        }
        try {
            Fragment fragment = (Fragment) page.getClz().newInstance();
            Bundle args = data.getBundleExtra(BUNDLE_KEY_ARGS);
            if (args != null)
                fragment.setArguments(args);
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.container, fragment, TAG);
            // Unlike commit(), this does not throw if state has already been saved, but then the
            // transaction may be missing after a restore.
            trans.commitAllowingStateLoss();
            mFragment = new WeakReference<>(fragment);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("generate fragment error. by value:" + pageId);
        }
    }

    protected void onPause() {
        super.onPause();

    }

    protected void onResume() {
        super.onResume();
        // Registering again on each resume points the SDK back here when the user returns from
        // another activity that registered itself.
        UniNseSDK.getInstance().setmCurentActivityContext(this);

    }


    /**
     * An unknown key code is passed to a BaseFragment page as a back press. For the back key under
     * the TONGBUXUE channel, the listed fragment types handle back themselves; every other case
     * finishes the activity. Both checks fall through to the return logic below.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg) {

        if (keyCode==KeyEvent.KEYCODE_UNKNOWN && mFragment.get() instanceof BaseFragment){
            BaseFragment baseFragment = (BaseFragment) mFragment.get();
            baseFragment.onBackPressed();
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ChannelUtils.getCHANNEL().equals("TONGBUXUE") ) {
                //点击返回键交给当前页面处理
                if (mFragment.get() instanceof BookIndexFragment ||mFragment.get() instanceof TouchLearnViewPageFragment || mFragment.get() instanceof FmFragment
                        || mFragment.get() instanceof NewPlayerFragment
                        || mFragment.get() instanceof NewKKbPlayerFragment || mFragment.get() instanceof NewKBBookIndexFragment || mFragment.get() instanceof NewKbFmFragment
                        || mFragment.get() instanceof SPlayerFragment ||mFragment.get() instanceof SceneFragment || mFragment.get() instanceof VoiceTestFragment
                        ||mFragment.get() instanceof CacheFragment) {
                    com.minobex.ns.base.recycler.fragment.BaseFragment baseFragment = (com.minobex.ns.base.recycler.fragment.BaseFragment) mFragment.get();
                    baseFragment.onBackPressed();
                } else {
                    finish();
                }

            } else {
                finish();
            }
        }
        // While the SDK reports TongBuXue or exercise mode, every key returns false and skips the
        // default handling; otherwise the key also goes to the default handling.
        if (UniNseSDK.getInstance().isFromTongBuXue() || UniNseSDK.getInstance().isFromExercise()){
            return false;
        }
        return super.onKeyDown(keyCode, msg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
