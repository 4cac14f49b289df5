/*
 * Shows a list of image URLs in a PEPPhotoPageFragmentNoClose placed in fl_container_image. Four
 * launch helpers fill the intent extras. onCreate copies those extras into fields that decide
 * which controls appear: the exam panel, the collection button, and the previous, next and close
 * controls for dynamic sequences. Those controls send their result over EventBus as
 * CollectionEvent or DynamicEvent, and most of them then close the screen. onCreate records a
 * start time and sends a view event. onDestroy reports a "jx_resource_view" event with the viewing
 * time in seconds and resource details from the book database.
 */
package com.dorlavio.core.foxitpep.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.fragment.PEPPhotoPageFragmentNoClose;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.CollectionEvent;
import com.dorlavio.core.foxitpep.model.DynamicEvent;
import com.dorlavio.core.foxitpep.view.ResExamineView;
import com.velvalix.frame.bigdata.ums.ActionParam;
import com.velvalix.frame.bigdata.ums.UmsAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片查看Activity
 */
public class PEPPhotoActivity extends AppCompatActivity {
    /**
     * Only launchResource supplies this extra; for the other launches it stays null, and the
     * collection click then posts nothing.
     */
    public String resId;
    /**
     * Set near the end of onCreate; onDestroy subtracts it to get the viewing time.
     */
    public long startTime;
    public String bookId;
    /**
     * True for launchAnnex, launchFromCollection and launchDynamic. It hides the collection button
     * and keeps the exam panel hidden.
     */
    public boolean isAnnex = false;
    public boolean fromCollection = false;
    public boolean isDynamic = false;
    public boolean isFirst = false;
    public boolean isLast = false;

    /**
     * The title is stored under the key "tittle", which is the spelling onCreate reads back, so
     * both sides must keep the same key.
     */
    public static void launchResource(Context context, String bookId, ArrayList<String> urls, String serialId, AnnotContentModel model) {
        Intent intent = new Intent(context, PEPPhotoActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("bookId", bookId);
        intent.putExtra("resId", serialId);
        intent.putExtra("page", model.PageNum);
        intent.putExtra("tittle", model.title);
        intent.putExtra("isAnnex", false);
        intent.putExtra("fromCollection", model.fromCollection);
        context.startActivity(intent);
    }

    public static void launchAnnex(Context context, String bookId, ArrayList<String> urls) {
        Intent intent = new Intent(context, PEPPhotoActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("bookId", bookId);
        intent.putExtra("isAnnex", true);
        context.startActivity(intent);
    }

    /**
     * isAnnex is forced to true, so both the exam panel and the collection button stay hidden
     * whatever fromCollection holds.
     */
    public static void launchFromCollection(Context context, String bookId, ArrayList<String> urls, boolean fromCollection) {
        Intent intent = new Intent(context, PEPPhotoActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("bookId", bookId);
        intent.putExtra("isAnnex", true);
        intent.putExtra("fromCollection", fromCollection);
        context.startActivity(intent);
    }

    /**
     * Opens one image in a sequence: isFirst hides the left arrow and isLast hides the right one.
     */
    public static void launchDynamic(Context context, String bookId, ArrayList<String> urls, boolean isFirst, boolean isLast) {
        Intent intent = new Intent(context, PEPPhotoActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("bookId", bookId);
        intent.putExtra("isAnnex", true);
        intent.putExtra("isDynamic", true);
        intent.putExtra("isFirst", isFirst);
        intent.putExtra("isLast", isLast);
        context.startActivity(intent);
    }

    private void postCollection(View view) {
        // A CollectionEvent is posted only when resId is non-null and non-empty.
        if (resId != null && !resId.isEmpty()) {
            EventBus.getDefault().post(new CollectionEvent(resId));
        }
    }

    /**
     * In exam mode, each result is also passed to the fragment tagged
     * "ExamineCommitQuestionFragment" if it is present.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PepApp.isExamine) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("ExamineCommitQuestionFragment");
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pep_photo);
        // Any exception in setup is printed, and the activity stays open with whatever was set up
        // before the failure.
        try {
            LinearLayout llCollection = findViewById(R.id.ll_collection_image);
            LinearLayout llClose = findViewById(R.id.ll_close_image);
            ResExamineView resExamineView = findViewById(R.id.res_examine_view);

            Intent intent = getIntent();
            ArrayList<String> urls = intent.getStringArrayListExtra("urls");
            resId = intent.getStringExtra("resId");
            String tit = intent.getStringExtra("tittle");
            int page = intent.getIntExtra("page", 0);
            bookId = intent.getStringExtra("bookId");
            isAnnex = intent.getBooleanExtra("isAnnex", false);
            fromCollection = intent.getBooleanExtra("fromCollection", false);

            isDynamic = intent.getBooleanExtra("isDynamic", false);
            isFirst = intent.getBooleanExtra("isFirst", false);
            isLast = intent.getBooleanExtra("isLast", false);

            LinearLayout llDynamicChange = findViewById(R.id.ll_dynamic_change);
            LinearLayout llDynamicLeft = findViewById(R.id.ll_dynamic_left);
            LinearLayout llDynamicRight = findViewById(R.id.ll_dynamic_right);
            // The arrow row appears only for launchDynamic. The end arrows use INVISIBLE rather
            // than GONE, so a hidden arrow keeps its space in the row.
            if (isDynamic) {
                llDynamicChange.setVisibility(View.VISIBLE);
            } else {
                llDynamicChange.setVisibility(View.GONE);
            }
            if (isFirst) {
                llDynamicLeft.setVisibility(View.INVISIBLE);
            } else {
                llDynamicLeft.setVisibility(View.VISIBLE);
            }
            if (isLast) {
                llDynamicRight.setVisibility(View.INVISIBLE);
            } else {
                llDynamicRight.setVisibility(View.VISIBLE);
            }
            // Each arrow posts a DynamicEvent with a single flag set and then closes this screen,
            // leaving the subscriber to decide what to show next.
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
            llClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isClose event is sent only in dynamic mode; every other launch just
                    // finishes.
                    if (isDynamic) {
                        DynamicEvent dynamicEvent = new DynamicEvent();
                        dynamicEvent.isClose = true;
                        EventBus.getDefault().post(dynamicEvent);
                    }
                    finish();
                }
            });

            //考试资源判断
            if (PepApp.isExamine && !isAnnex && !fromCollection) {
                resExamineView.setVisibility(View.VISIBLE);
            } else {
                resExamineView.setVisibility(View.GONE);
            }

            // initData runs even when the panel is hidden, with page 0 and a null title when the
            // extras are absent.
            resExamineView.initData(this, bookId, page, resId, tit);

            if (isAnnex) {
                llCollection.setVisibility(View.GONE);
            } else {
                llCollection.setVisibility(View.VISIBLE);
            }
            PEPPhotoPageFragmentNoClose photoFragment = new PEPPhotoPageFragmentNoClose();
            // The URLs are given to the fragment before it is attached. commitAllowingStateLoss
            // lets the commit go through even if the activity state has already been saved.
            photoFragment.addUrls(urls);
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.fl_container_image, photoFragment);
            transaction.commitAllowingStateLoss();
            photoFragment.setOnCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            llCollection.setOnClickListener(view -> postCollection(view));
            //上报参数
            startTime = System.currentTimeMillis();
            // The view event is sent with the resource id, which is null for non-resource
            // launches.
            UmsAgent.onEventSyn("jx200305", resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ActionParam param = new ActionParam();
            param.setAction_type("jx_resource_view");
            param.setGroup_type("数字教材_内嵌资源_浏览");
            param.setAction_title("sys_999999");
            param.setPassive_object(resId);
            // When no Resource row matches, the name and format stay as empty strings in the
            // report.
            Resource resource = PepApp.getBookDataBase().getResourceDao().getResource(resId);
            String fileName = "";
            String fileFormat = "";
            if (resource != null) {
                fileName = resource.resourceName;
                fileFormat = resource.fileFormat;
            }
            // Whole seconds, truncated; e.g. 95,400 ms since startTime gives "95".
            String view_duration = String.valueOf((System.currentTimeMillis() - startTime) / 1000);
            // Everything goes into one comma-separated key:value string, with play_ratio left
            // empty, e.g.
            // "resource_id:R1,resource_name:...,textbook_id:B1,play_ratio:,view_duration:95".
            param.setPassive_type("resource_id:" + resId + ",resource_name:" + fileName + ",resource_format:" + fileFormat + ",textbook_id:" + bookId + ",play_ratio:,view_duration:" + view_duration);
            UmsAgent.onParamEvent(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
