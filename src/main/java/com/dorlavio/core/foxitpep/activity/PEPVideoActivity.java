/*
 * Plays one embedded video resource in a full-screen activity whose settings all arrive as Intent
 * extras, which the static start or startDynamic helpers write and onCreate reads once. onCreate
 * builds a PEPVideoFragment from the type and path extras. It also sets up the optional examine
 * panel and collection button and, in dynamic mode, previous/next buttons that post a DynamicEvent
 * over EventBus and finish. Collection clicks are published as a CollectionEvent rather than
 * handled here. startTime is stamped at the end of onCreate, and onDestroy reads it to report the
 * viewing duration to UmsAgent along with resource data looked up in the book database.
 */
package com.dorlavio.core.foxitpep.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.CollectionEvent;
import com.dorlavio.core.foxitpep.model.DynamicEvent;
import com.dorlavio.core.foxitpep.view.ResExamineView;
import com.dorlavio.core.libav.PEPVideoFragment;
import com.velvalix.frame.bigdata.ums.ActionParam;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class PEPVideoActivity extends AppCompatActivity {

    /**
     * Resource id from the "resId" extra; it is used for collection events, analytics and the
     * database lookup in onDestroy.
     */
    public String resId;
    public boolean isDynamic = false;
    public PEPVideoFragment videoFragment;
    public String bookId;
    /**
     * Wall-clock milliseconds set at the end of onCreate; onDestroy subtracts it from the current
     * time to get the view duration.
     */
    public long startTime;

    /**
     * Set from extras in dynamic mode; true hides the previous button (isFirst) or the next button
     * (isLast).
     */
    public boolean isFirst = false;
    public boolean isLast = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Any exception during setup is only printed, so the activity stays open with whatever
        // views and listeners were configured before the failure.
        try {
            //加载布局
            setContentView(R.layout.activity_pep_video);

            LinearLayout collectionLinearLayout = findViewById(R.id.ll_collection_vedio);

            String path;
            int type;

            Intent intentActivity = getIntent();
            // type defaults to 1 and page to 0 when absent; isShowExamine defaults to true, so a
            // caller that omits it gets the examine panel whenever PepApp.isExamine is on.
            type = intentActivity.getIntExtra("type", 1);
            path = intentActivity.getStringExtra("path");
            bookId = intentActivity.getStringExtra("bookId");
            resId = intentActivity.getStringExtra("resId");
            String tittle = intentActivity.getStringExtra("tittle");
            int page = intentActivity.getIntExtra("page", 0);
            boolean isShowExamine = intentActivity.getBooleanExtra("isShowExamine", true);

            isDynamic = intentActivity.getBooleanExtra("isDynamic", false);
            isFirst = intentActivity.getBooleanExtra("isFirst", false);
            isLast = intentActivity.getBooleanExtra("isLast", false);

            LinearLayout llDynamicChange = findViewById(R.id.ll_dynamic_change);
            LinearLayout llDynamicLeft = findViewById(R.id.ll_dynamic_left);
            LinearLayout llDynamicRight = findViewById(R.id.ll_dynamic_right);

            // The previous/next row is shown only for dynamic playback, which only startDynamic
            // requests.
            if (isDynamic) {
                llDynamicChange.setVisibility(View.VISIBLE);
            } else {
                llDynamicChange.setVisibility(View.GONE);
            }

            if (isFirst) {
                // INVISIBLE rather than GONE keeps the button's space, so the other button stays
                // in place at either end of the sequence.
                llDynamicLeft.setVisibility(View.INVISIBLE);
            } else {
                llDynamicLeft.setVisibility(View.VISIBLE);
            }

            if (isLast) {
                llDynamicRight.setVisibility(View.INVISIBLE);
            } else {
                llDynamicRight.setVisibility(View.VISIBLE);
            }

            // Both sides post a DynamicEvent that carries only the direction flag and then finish;
            // whatever listens on EventBus decides what to open next.
            llDynamicLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicEvent dynamicEvent = new DynamicEvent();
                    dynamicEvent.isLeft = true;
                    EventBus.getDefault().post(dynamicEvent);
                    finish();
                }
            });

            llDynamicRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicEvent dynamicEvent = new DynamicEvent();
                    dynamicEvent.isRight = true;
                    EventBus.getDefault().post(dynamicEvent);
                    finish();
                }
            });


            ResExamineView examineView = findViewById(R.id.res_examine_view);

            //弹题逻辑
            if (PepApp.isExamine && isShowExamine) {
                // The panel needs both the global PepApp.isExamine switch and this resource's
                // isShowExamine flag; for example, a resource opened from the collection gets
                // isShowExamine=false through start and stays hidden.
                examineView.setVisibility(View.VISIBLE);
                examineView.initData(this, bookId, page, resId, tittle);
            } else {
                examineView.setVisibility(View.GONE);
            }

            //不显示弹题时同时隐藏收藏
            if (!isShowExamine) {
                // Runs after the block above, so a false isShowExamine also removes the collection
                // button, not only the examine panel.
                examineView.setVisibility(View.GONE);
                collectionLinearLayout.setVisibility(View.GONE);
            }

            videoFragment = new PEPVideoFragment();
            // type and path are set as fields before the fragment is attached, so the fragment has
            // them when it starts.
            videoFragment.type = type;
            videoFragment.path = path;

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fl_container_video, videoFragment);
            // commitAllowingStateLoss lets the replace go through even after the state has been
            // saved, at the cost of the change not being part of that saved state.
            fragmentTransaction.commitAllowingStateLoss();

            // Keeps the display awake while this window is shown, since video playback produces no
            // touch input.
            Objects.requireNonNull(getWindow()).addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            videoFragment.closeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            };

            //添加收藏逻辑
            collectionLinearLayout.setOnClickListener(view -> onCollectionClick(view));

            // In dynamic mode, closing also posts a DynamicEvent with isClose, so the sequence
            // owner can tell the user left rather than moved; a plain start only finishes.
            videoFragment.closeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDynamic) {
                        DynamicEvent dynamicEvent = new DynamicEvent();
                        dynamicEvent.isClose = true;
                        EventBus.getDefault().post(dynamicEvent);
                    }
                    PEPVideoActivity.this.finish();
                }
            };

            startTime = System.currentTimeMillis();
            // Records the open event for this resource at the same time startTime is taken.
            UmsAgent.onEventSyn("jx200305", resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when examine mode is on and a fragment tagged
        // "ExamineCommitQuestionFragment" is attached; otherwise they stop here.
        if (PepApp.isExamine) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("ExamineCommitQuestionFragment");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ActionParam showExercises = new ActionParam();
            showExercises.setAction_type("jx_resource_view");
            showExercises.setGroup_type("数字教材_内嵌资源_浏览");
            showExercises.setAction_title("sys_999999");
            showExercises.setPassive_object(this.resId);
            Resource resource;
            // A missing database row leaves the resource name and format as empty strings, and the
            // report is still sent.
            resource = PepApp.getBookDataBase().getResourceDao().getResource(this.resId);
            String resourceId = "";
            String filetype = "";
            if (resource != null) {
                resourceId = resource.resourceName;
                filetype = resource.fileFormat;
            }
            // Integer division truncates to whole seconds; for example, startTime 1000 and a
            // destroy at 126400 give 125400 ms, reported as "125".
            String time = String.valueOf((System.currentTimeMillis() - startTime) / 1000);
            // Builds a comma-separated key:value list such as
            // "resource_id:R,resource_name:N,resource_format:F,textbook_id:B,play_ratio:,view_duration:125";
            // play_ratio is always sent empty, and resourceId here holds the resource name.
            String passive_type = "resource_id:" + this.resId + "," + "resource_name:" + resourceId + "," + "resource_format:" + filetype + "," + "textbook_id:" + bookId + "," + "play_ratio:" + "," + "view_duration:" + time;
            showExercises.setPassive_type(passive_type);
            UmsAgent.onParamEvent(showExercises);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the extras that onCreate reads; isShowExamine is the inverse of model.fromCollection,
     * and no dynamic flags are set, so the previous/next row stays hidden.
     */
    public static void start(Context context, String bookId, int type, String path, AnnotContentModel model) {
        Intent intent = new Intent(context, PEPVideoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("bookId", bookId);
        intent.putExtra("path", path);
        intent.putExtra("resId", model.id);
        intent.putExtra("page", model.PageNum);
        intent.putExtra("tittle", model.title);
        intent.putExtra("isShowExamine", !model.fromCollection);
        context.startActivity(intent);
    }

    /**
     * Same extras as start, plus isDynamic=true and the caller's isFirst/isLast, which decide
     * which of the previous/next buttons is visible.
     */
    public static void startDynamic(Context context, String bookId, int type, String path, AnnotContentModel model, boolean isFirst, boolean isLast) {
        Intent intent = new Intent(context, PEPVideoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("bookId", bookId);
        intent.putExtra("path", path);
        intent.putExtra("resId", model.id);
        intent.putExtra("page", model.PageNum);
        intent.putExtra("tittle", model.title);
        intent.putExtra("isShowExamine", !model.fromCollection);
        intent.putExtra("isDynamic", true);
        intent.putExtra("isFirst", isFirst);
        intent.putExtra("isLast", isLast);
        context.startActivity(intent);
    }

    private void onCollectionClick(View view) {
        // Nothing is posted for a null or empty resId, since the event would name no resource.
        if (resId == null || resId.isEmpty()) {
            return;
        }
        EventBus.getDefault().post(new CollectionEvent(resId));
    }
}
