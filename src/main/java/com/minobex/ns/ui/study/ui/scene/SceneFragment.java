/*
 * Shows one lesson's roles as swipeable cards, with an "all" card first, and opens the scene
 * player for the chosen card. The top buttons step to the previous or next lesson in the group
 * with a card-flip animation. initBundle supplies the book id, the current lesson and its group.
 * initWidget binds the views and finds the lesson's position in the group. initData builds a first
 * page set, then sendRequest loads the role data from the cache or the network and rebuilds the
 * pager. Selecting a page updates the stored position and resizes the goto button to fit its
 * label.
 */
package com.minobex.ns.ui.study.ui.scene;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.minobex.ns.AppContext;
import com.minobex.ns.Constants;
import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.model.SimpleBackPage;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.scene.RespScenePage;
import com.minobex.ns.model.study.touch.RespVideoWords;
import com.minobex.ns.service.AppOperator;
import com.minobex.ns.service.NsApi;
import com.minobex.ns.service.NsData;
import com.minobex.ns.service.TextHandler;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.adapter.scene.ScenePagerAdapter;
import com.minobex.ns.ui.study.ui.fm.storage.db.DBManager;
import com.minobex.ns.ui.study.ui.fm.utils.ScreenUtils;
import com.minobex.sdkns.R;
import com.norvivel.core.AppManager;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.Lists;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TLog;
import com.norvivel.core.widget.pagetransformerhelp.cardtransformer.AlphaAndScalePageTransformer;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class SceneFragment extends BaseFragment implements View.OnClickListener {

    ViewPager viewPager;
    TextView leftBtn;
    TextView tvName;
    TextView rightBtn;
    TextView gotoBtn;
    RelativeLayout gotoBtnRl;
    LinearLayout llContent;

    private String bookId;
    private RespBookCatalog respBookCatalog;
    private List<RespBookCatalog> respBookCatalogGroup;

    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;

    /**
     * Joined with the lesson title in getCacheKey, so lessons that share a title also share a
     * cache entry.
     */
    private final static String CACHE_KEY = "su_my_books_scene_";
    /**
     * Null until role data is loaded; while it is null, buildHeader produces only the "all" page.
     */
    private RespVideoWords respVideoWords;
    /**
     * Index 0 is the "all" page and role n uses index n, wrapping to the start once the index
     * runs past the array.
     */
    private final int[] mData = {R.drawable.su_scene_role_bg1, R.drawable.su_scene_role_bg2,
            R.drawable.su_scene_role_bg3, R.drawable.su_scene_role_bg4, R.drawable.su_scene_role_bg5, R.drawable.su_scene_role_bg3, R.drawable.su_scene_role_bg4, R.drawable.su_scene_role_bg5, R.drawable.su_scene_role_bg3, R.drawable.su_scene_role_bg4, R.drawable.su_scene_role_bg5};
    /**
     * Backs the pager adapter, so an index into this list equals a pager position; buildHeader
     * refills it each time it runs.
     */
    private List<RespScenePage> respScenePages = Lists.newArrayList();

    /**
     * Index of the shown lesson in respBookCatalogGroup; the left and right buttons move it by
     * one.
     */
    private int overTurnPos = 0;
    /**
     * Selected pager page, where 0 is the "all" page and n is the n-th role.
     */
    private int currentViewPagePos = 0;
    private ScenePagerAdapter scenePagerAdapter;

    /**
     * 初始化配置信息
     *
     * @param bundle
     */
    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // With a null bundle all three fields stay null, and setOverTurnBtn and buildHeader would
        // then throw when they dereference them.
        if (bundle != null) {
            bookId = bundle.getString("bookId");
            respBookCatalog = (RespBookCatalog) bundle.getSerializable("bookCatalog");
            respBookCatalogGroup = (List<RespBookCatalog>) bundle.getSerializable("bookCatalogGroup");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.us_fragment_scene;
    }

    @Override
    public void initWidget(View root) {
        viewPager = (ViewPager) root.findViewById(R.id.cardViewPager);
        leftBtn = (TextView) root.findViewById(R.id.top_left_btn);
        tvName = (TextView) root.findViewById(R.id.top_center_text);
        rightBtn = (TextView) root.findViewById(R.id.top_right_btn);
        gotoBtn = (TextView) root.findViewById(R.id.goto_btn);
        gotoBtnRl = (RelativeLayout) root.findViewById(R.id.goto_btn_rl);
        llContent = (LinearLayout) root.findViewById(R.id.ll_content);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        gotoBtn.setOnClickListener(this);
        setAnimators();
        setCameraDistance();
        // Needs initBundle to have set respBookCatalog and respBookCatalogGroup, because it looks
        // up the lesson's index by title.
        setOverTurnBtn(true);

        // Keeps up to three pages on each side of the current one built, so the alpha and scale
        // transformer can draw neighbouring cards.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(40);
        viewPager.setPageTransformer(true, new AlphaAndScalePageTransformer());

    }

    @Override
    public void initData() {
        buildHeader();
        sendRequest();
    }

    /**
     * Runs once from initData with whatever respVideoWords holds, so on a cache miss it first
     * shows only the "all" page, then runs again when the response arrives. Example: three roles
     * give pages 0 to 3 with backgrounds mData[0] to mData[3], while a twelfth role would wrap to
     * mData[12 % 11], which is mData[1].
     */
    private void buildHeader() {
        tvName.setText(respBookCatalog.getTitle());
        respScenePages.clear();
        respScenePages.add(new RespScenePage(mData[0], "", "all"));
        if (respVideoWords != null) {
            int i = 1;
            for (RespVideoWords.RoleListBean roleListBean : respVideoWords.getRoleList()) {
                // The cid with "data.xml" removed is the folder prefix that is joined to each
                // role's image name; it has the same value on every pass of the loop.
                String ct2 = StringUtils.replace(respVideoWords.getCid(), "data.xml", "");
                respScenePages.add(new RespScenePage(mData[i % mData.length], NsApi.getRoleResCdn(bookId, ct2 + roleListBean.getImage()), roleListBean.getName()));
                i++;
            }
        }
        // Detaching the listener before the adapter is replaced and attaching it again afterwards
        // keeps it registered only once across repeated rebuilds.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        scenePagerAdapter = new ScenePagerAdapter(respScenePages, mContext);
        viewPager.setAdapter(scenePagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(0);
        currentViewPagePos = 0;

        // Matches the label to page 0, the "all" page, which the listener maps to the same text.
        gotoBtn.setText("全部角色");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * On a cache hit this rebuilds the pages synchronously and returns. On a miss it requests the
     * lesson's ct2 path with ".xml" changed to ".json".
     */
    private void sendRequest() {
        respVideoWords = (RespVideoWords) mCache.getAsObject(getCacheKey());
        if (respVideoWords != null) {
            // 本地初始化UI
            buildHeader();
            return;
        }
        // Copies taken before the request starts, so a response that arrives after the user has
        // flipped to another lesson still caches under its own lesson's key and does not replace
        // the cards now shown.
        final RespBookCatalog requestCatalog = respBookCatalog;
        final String cacheKey = getCacheKey();
        NsApi.getVideoWords(mContext, bookId, StringUtils.replace(respBookCatalog.getCt2(), ".xml", ".json"), new TextHandler((Activity) mContext) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String text) {
                super.onSuccess(statusCode, headers, text);
                // When isQuit reports true, no UI is touched and the top activity is finished
                // instead.
                if (!isQuit()) {
                    // 获取数据
                    try {
                        // The cache write runs only after a non-null parse and, for the lesson
                        // still shown, a successful build.
                        final RespVideoWords words = JSON.parseObject(text, RespVideoWords.class);
                        // Compares references, not titles: only the same catalog object that was
                        // current when the request began counts as still shown.
                        if (requestCatalog == respBookCatalog) {
                            respVideoWords = words;
                            // 文本初始化UI
                            buildHeader();
                        }
                        // A failed parse or build goes to the catch block, so it is only logged
                        // and the cache is not written.
                        if (words != null) {
                            // 写入本地缓存
                            AppOperator.runOnThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Written on a worker thread, under the key captured before
                                    // the request, for Constants.CACHE_TIME_30MIN.
                                    mCache.put(cacheKey, words, Constants.CACHE_TIME_30MIN);
                                }
                            });
                        }
                    } catch (Exception e) {
                        TLog.log(e.toString());
                    }
                } else {
                    if (AppManager.getAppManager().getAllActivity() != null) {
                        AppManager.getAppManager().finishActivity();
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * With isFirst, this finds overTurnPos by matching titles, and stays at the old value (0 at
     * start) if no title matches; a group of one disables both buttons. Otherwise, for a group of
     * 4, position 0 disables only left, positions 1 and 2 enable both, and position 3 disables
     * only right.
     */
    private void setOverTurnBtn(boolean isFirst) {

        if (isFirst) {
            int i = 0;
            //根据标题找index
            for (RespBookCatalog respBookCatalog1 : respBookCatalogGroup) {
                if (StringUtils.equals(respBookCatalog.getTitle(), respBookCatalog1.getTitle())) {
                    overTurnPos = i;
                    break;
                }
                i++;
            }

            if (respBookCatalogGroup.size() == 1) {
                leftBtn.setEnabled(false);
                rightBtn.setEnabled(false);
                return;
            }

        }

        if (overTurnPos == 0) {
            leftBtn.setEnabled(false);
            rightBtn.setEnabled(true);
        } else if (overTurnPos > 0 && overTurnPos < respBookCatalogGroup.size() - 1) {
            leftBtn.setEnabled(true);
            rightBtn.setEnabled(true);
        } else if (overTurnPos >= respBookCatalogGroup.size() - 1) {
            leftBtn.setEnabled(true);
            rightBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.top_left_btn) {
            // Disabled buttons may still deliver clicks here, so the check keeps overTurnPos
            // inside 0 to size-1 before get is called.
            if (!v.isEnabled()) return;
            overTurnPos--;
            setOverTurnBtn(false);
            // The catalog must change before sendRequest, because getCacheKey and the request path
            // both read respBookCatalog.
            respBookCatalog = respBookCatalogGroup.get(overTurnPos);
            sendRequest();
            flipCard(v);

        } else if (v.getId() == R.id.top_right_btn) {
            if (!v.isEnabled()) return;
            //下一个
            overTurnPos++;
            setOverTurnBtn(false);
            respBookCatalog = respBookCatalogGroup.get(overTurnPos);
            sendRequest();
            flipCard(v);

        } else if (v.getId() == R.id.goto_btn) {
            Bundle bundle = new Bundle();
            bundle.putString("bookId", bookId);
            // Sends the raw role name, so the "all" page passes the literal "all" rather than its
            // display label.
            bundle.putSerializable("roleName", respScenePages.get(currentViewPagePos).getRoleName());
            // The "all" page gives -1, and role pages give their 0-based position in the role
            // list.
            bundle.putInt("roleIndex", currentViewPagePos-1);
            bundle.putSerializable("bookCatalog", respBookCatalog);
            // The player reads the lesson's module by its zip tag, as the index hands it to the animation player
            bundle.putString("ziptag", DBManager.get().getBookInfoDao().queryBookInfoByPageNo(bookId, respBookCatalog.getPNumber()).getZipTag());
            UIHelper.showSimpleNoActonBar(mContext, SimpleBackPage.TOUCH_SCENE_PLAYER, bundle);

        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            TLog.log(position + ":" + "position");

            gotoBtn.setTextSize(18);


            currentViewPagePos = position;
            RespScenePage respScenePage =respScenePages.get(position);

            // The role name is cleaned of keyword markup and rendered from HTML to plain text
            // before it is measured and shown.
            String roleName = Html.fromHtml(NsData.cleanKeywordText(respScenePage.getRoleName())).toString();

            if(StringUtils.equals("all", respScenePage.getRoleName())){
                roleName ="全部角色";
            }


            // Measures the label in pixels, despite the Dp names. A label counts as fitting when
            // twice its width is no more than 217 dp, and the size is stepped down from 18 to 15
            // to 12.
            float widthDp = gotoBtn.getPaint().measureText(roleName);
            float maxWidthDp = ScreenUtils.dp2px(mContext.getApplicationContext(), 217);
            float heightDp = ScreenUtils.dp2px(mContext.getApplicationContext(), 104);

            // 文字过宽时逐级缩小字号，仍放不下则加宽按钮
            if (maxWidthDp < widthDp * 2) {
                gotoBtn.setTextSize(15);
                if (maxWidthDp < gotoBtn.getPaint().measureText(roleName) * 2) {
                    gotoBtn.setTextSize(12);
                    widthDp = gotoBtn.getPaint().measureText(roleName);
                    // Still too wide at 12, so the button grows to the text width plus 104 dp.
                    // Example at density 2: the limit is 434 px, and a 250 px label gives 500 >
                    // 434, so the width becomes 250 + 208 = 458 px.
                    if (maxWidthDp < widthDp * 2) {
                        ViewGroup.LayoutParams lp = gotoBtnRl.getLayoutParams();
                        lp.width = (int) (widthDp + heightDp);
                        gotoBtnRl.setLayoutParams(lp);
                    } else {
                        ViewGroup.LayoutParams lp = gotoBtnRl.getLayoutParams();
                        lp.width = (int) maxWidthDp;
                        gotoBtnRl.setLayoutParams(lp);
                    }
                } else {
                    ViewGroup.LayoutParams lp = gotoBtnRl.getLayoutParams();
                    lp.width = (int) maxWidthDp;
                    gotoBtnRl.setLayoutParams(lp);
                }
            } else {
                gotoBtn.setTextSize(18);
                ViewGroup.LayoutParams lp = gotoBtnRl.getLayoutParams();
                lp.width = (int) maxWidthDp;
                gotoBtnRl.setLayoutParams(lp);
            }


            gotoBtn.setText(roleName);


        }

        @Override
        public void onPageScrollStateChanged(int state) {
            TLog.log(state + ":" + "state");

        }
    };


    /**
     * Depends on the current respBookCatalog, so it gives a different key once the user flips to
     * another lesson.
     */
    private String getCacheKey() {
        return CACHE_KEY + respBookCatalog.getTitle();
    }

    /**
     * Clicks on the content area are turned off when the first set starts and turned back on when
     * the second set ends, so a flip cannot be interrupted by taps on the card.
     */
    private void setAnimators() {
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.view_rotate_in_anim);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.view_rotate_out_anim);

        mRightOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                llContent.setClickable(false);
            }
        });
        mLeftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                llContent.setClickable(true);
            }

        });

    }

    @Override
    public void toPos(int selPos) {

    }

    @Override
    public void toJh1StarPos(int jh1StarPos) {

    }


    @Override
    protected boolean lightStatusBar() {
        return true;
    }

    private void setCameraDistance() {
        int distance = 16000;
        // Scaling by density keeps the rotation's perspective alike on all screens, e.g. density 3
        // gives 48000.
        float scale = getResources().getDisplayMetrics().density * distance;
        llContent.setCameraDistance(scale);
    }

    public void flipCard(View v) {

        // Both sets target the same view and start together, so the two rotations combine into one
        // flip of the content area.
        mRightOutSet.setTarget(llContent);

        mLeftInSet.setTarget(llContent);

        mRightOutSet.start();
        mLeftInSet.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppContext.getInstance();
        // Stores the time of resuming under the same id that onStop and onDestroy log with the
        // book id.
        BaseAppContext.set("34000009", System.currentTimeMillis());

    }

    /* *
     * @see android.app.Fragment#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
        UIHelper.sendLog(mContext, "34000009", "", bookId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mContext != null) {
            AppContext.getInstance();
            // Saves the book id and the last shown lesson's title as the user's place in the scene
            // list; it throws if respBookCatalog is null.
            BaseAppContext.set("USER_PROCESS_CACHE_SCENE", bookId, respBookCatalog.getTitle());
            UIHelper.sendLog(mContext, "34000009", "", bookId);
        }


    }
}
