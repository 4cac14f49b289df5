/*
 * Lays out a radial annotation menu around an anchor point. init stores the anchor, item size and
 * examine data, then rebuilds one MenuItemView per menu entry. onLayout places entry 0 over the
 * anchor and spreads the rest on a circle, enlarging the selected one. Entry 0 and any touch that
 * no entry consumes hide the menu, while the other entries report their index.
 */
package com.dorlavio.core.foxitpep.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.model.AnnotResMenuModel;
import com.dorlavio.core.foxitpep.model.QuestionBookInfoModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MenuView extends RelativeLayout implements LifecycleObserver {

    public Context context;
    public int x;
    public int y;
    public float width;
    public int distance;
    public List<AnnotResMenuModel> menu;
    public List<QuestionBookInfoModel.PageRes> examinePageList;
    /**
     * Degrees at which entry 1 sits, counter-clockwise from the positive x axis; 90 puts it
     * straight above the anchor.
     */
    public int angle = 90;
    public int currentItem = -1;
    public OnMenuItemClickCallback onMenuItemClickCallback;
    public int pageNum;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void init(int x, int y, List<AnnotResMenuModel> menu, float width, int pageNum, List<QuestionBookInfoModel.PageRes> examinePageList, OnMenuItemClickCallback onMenuItemClickCallback) {
        this.x = x;
        this.y = y;
        this.menu = menu;
        this.width = width;
        // The cast binds to width before doubling, so width 50.7 gives a distance of 100, the
        // radius at which entries 1 and up are placed.
        distance = (int) width * 2;
        this.pageNum = pageNum;
        this.examinePageList = examinePageList;
        this.onMenuItemClickCallback = onMenuItemClickCallback;
        currentItem = -1;
        setVisibility(VISIBLE);
        // Clearing first makes repeated calls, such as from refreshState, replace the entries
        // instead of appending to them.
        removeAllViews();
        boolean isExamine = PepApp.isExamine;
        if (menu != null && menu.size() > 0) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItemView menuItemView = new MenuItemView(context);
                AnnotResMenuModel annotResMenuModel = menu.get(i);
                String id = annotResMenuModel.AnnotContent.icon;
                menuItemView.setImageBitmap(getImageFromAssetsFile(context, "images/" + id + ".png"));
                int finalI = i;
                menuItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entry 0 acts as a close button and is never selected.
                        if (finalI == 0) {
                            if (getVisibility() == VISIBLE) {
                                setVisibility(GONE);
                            }
                        } else {
                            currentItem = finalI;
                            if (null != onMenuItemClickCallback) {
                                onMenuItemClickCallback.onItemClick(finalI);
                            }
                        }
                    }
                });

                // In examine mode each badge comes from the examine entry whose page equals
                // pageNum and whose id matches the entry's annotation id.
                if (isExamine) {
                    // 显示批改状态
                    menuItemView.setState(getExamineState(examinePageList, pageNum, annotResMenuModel.AnnotContent.id));
                } else {
                    menuItemView.setState(0);
                }

                addView(menuItemView);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        // Runs on ON_DESTROY of a lifecycle this view observes and releases the stored Context.
        context = null;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup childView = (ViewGroup) getChildAt(i);
            // Entry 0 is centred over the anchor at 1.6 × width and has the second child of its
            // inner layout root hidden. This assumes that root is a ViewGroup with at least two
            // children.
            if (i == 0) {
                // With x 100, y 200 and width 50, the centre is (125, 225), the half-side is 40,
                // and the bounds are 85, 185, 165, 265.
                Double left = (x + x + width) / 2f - width * 1.6 / 2;
                Double right = (x + x + width) / 2f + width * 1.6 / 2;
                Double top = (y + y + width) / 2f - width * 1.6 / 2;
                Double bottom = (y + y + width) / 2f + width * 1.6 / 2;
                childView.layout(left.intValue(), top.intValue(), right.intValue(), bottom.intValue());
                ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
                layoutParams.width = right.intValue() - left.intValue();
                layoutParams.height = bottom.intValue() - top.intValue();
                childView.setLayoutParams(layoutParams);
                ((ViewGroup) childView.getChildAt(0)).getChildAt(1).setVisibility(GONE);
                continue;
            }
            if (currentItem == i) {
                // Entry i sits at angle - 60·(i - 1) degrees, so entries 1 to 6 are at 90, 30,
                // -30, -90, -150 and -210 degrees, six to a circle; entry 7 lands back on entry
                // 1's spot.
                double pi = (angle - 60 * (i - 1)) * 2 * Math.PI / 360;
                double cos = Math.cos(pi);
                double sin = Math.sin(pi);
                int newX = (int) (x + distance * cos);
                // y is subtracted because screen y grows downward, so positive angles point up.
                // For entry 2 with x 100, y 200 and distance 100, newX = (int)(100 + 86.6) = 186
                // and newY = (int)(200 - 50) = 150.
                int newY = (int) (y - distance * sin);
                Double left = (newX + newX + width) / 2f - width * 1.5 / 2;
                Double right = (newX + newX + width) / 2f + width * 1.5 / 2;
                Double top = (newY + newY + width) / 2f - width * 1.5 / 2;
                Double bottom = (newY + newY + width) / 2f + width * 1.5 / 2;
                childView.layout(left.intValue(), top.intValue(), right.intValue(), bottom.intValue());
                ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
                layoutParams.width = right.intValue() - left.intValue();
                layoutParams.height = bottom.intValue() - top.intValue();
                childView.setLayoutParams(layoutParams);
            } else {
                double pi = (angle - 60 * (i - 1)) * 2 * Math.PI / 360;
                double cos = Math.cos(pi);
                double sin = Math.sin(pi);
                int newX = (int) (x + distance * cos);
                int newY = (int) (y - distance * sin);
                // Unselected entries are 1.2 × width across, and the selected one is 1.5 × width;
                // both are centred on (newX + width/2, newY + width/2). For the example above this
                // gives centre (211, 175), half-side 30 and bounds 181, 145, 241, 205.
                Double left = (newX + newX + width) / 2f - width * 1.2 / 2;
                Double right = (newX + newX + width) / 2f + width * 1.2 / 2;
                Double top = (newY + newY + width) / 2f - width * 1.2 / 2;
                Double bottom = (newY + newY + width) / 2f + width * 1.2 / 2;
                childView.layout(left.intValue(), top.intValue(), right.intValue(), bottom.intValue());
                ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
                layoutParams.width = right.intValue() - left.intValue();
                layoutParams.height = bottom.intValue() - top.intValue();
                childView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the menu background that no entry consumed close the menu.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
        return super.onTouchEvent(event);
    }


    /**
     * Returns null when the asset cannot be opened, and BitmapFactory may also return null for
     * data it cannot decode.
     */
    public static Bitmap getImageFromAssetsFile(Context ctx, String fileName) {
        Bitmap image = null;
        AssetManager am = ctx.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Returns the state of the first resource, in list order, whose page equals pageNum and whose
     * id matches. If there is no list, page or id match, it returns 0, which hides the badge. id
     * must be non-null because equals is called on it.
     */
    private int getExamineState(List<QuestionBookInfoModel.PageRes> examinePageList, int pageNum, String id) {
        if (examinePageList != null && examinePageList.size() > 0) {
            for (int i = 0; i < examinePageList.size(); i++) {
                QuestionBookInfoModel.PageRes pageRes = examinePageList.get(i);
                if (pageRes.page == pageNum) {
                    List<QuestionBookInfoModel.ResBean> res_list = pageRes.res_list;
                    if (res_list != null && res_list.size() > 0) {
                        for (int j = 0; j < res_list.size(); j++) {
                            QuestionBookInfoModel.ResBean resBean = res_list.get(j);
                            String resBeanId = resBean.id;
                            if (id.equals(resBeanId)) {
                                return resBean.state;
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

    public void refreshState() {
        // Only a visible menu is rebuilt, and init resets currentItem to -1, so the selection is
        // cleared.
        if (getVisibility() == VISIBLE) {
            init(x, y, menu, width, pageNum, examinePageList, onMenuItemClickCallback);
        }
    }

    public interface OnMenuItemClickCallback {
        public void onItemClick(int currentItem);
    }

}
