/*
 * Shows a PopupWindow over a PDF view for one annotation, holding the image at commonPath, as
 * either a small popup placed above or below the annotation or a larger one centred on it.
 * showPopupWindow stores every argument in the singleton's fields and checks that the annotation
 * lies on the shown page or pages. It then converts the annotation rect from PDF space to display
 * space and picks a layout from the popup type. Each layout loads the image through loadPic and
 * only builds, sizes and shows the popup inside the load callback, replacing any earlier
 * currentPopup. Dismiss listeners clear mLastAnnot unless disMissPopup(true) asked to keep it,
 * which lets showCurrentPopupDelayed re-show the same popup 300 ms later from the stored fields.
 */
package com.dorlavio.core.foxitpep.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.annots.Annot;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.PEPPhotoActivity;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.CollectionEvent;
import com.dorlavio.core.foxitpep.util.Screenutils;
import com.dorlavio.core.foxitpep.util.filedecode.DecodeFile;
import com.dorlavio.core.foxitpep.view.photo.PhotoView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Single shared instance whose public fields hold the inputs of the last showPopupWindow call, so
 * later calls like showCurrentPopup can rebuild the popup without new arguments.
 */
public class PopupManager {

    /**
     * Created lazily by getInstance; code in this class that runs later, such as the delayed
     * re-show, goes through getInstance and so sees the same stored fields.
     */
    public static PopupManager instance;

    /**
     * TYPE_DEFAULT and TYPE_DOUBLE are compared with mLastPopupType to pick the layout, while
     * TYPE_FACING is compared with mType to tell whether two pages sit side by side.
     */
    public static final int TYPE_DEFAULT = 0;   // 小尺寸图文批注
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_FACING = 2;    // 双页展示
    public static final int TYPE_DOUBLE = 3;    // 大尺寸图文批注

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each building an instance.
     */
    public static PopupManager getInstance() {
        if (instance == null) {
            synchronized (PopupManager.class) {
                if (instance == null) {
                    instance = new PopupManager();
                }
            }
        }
        return instance;
    }

    public RelativeLayout llZalteroGroup;
    /**
     * Layout mode; only a value equal to TYPE_FACING changes behaviour, by allowing the annotation
     * on the page after pageIndex and shifting x by one page width.
     */
    public int mType;
    /**
     * Set by showPopupWindow and cleared to null by the dismiss listeners, except when
     * disMissPopup was called with true.
     */
    public Annot mLastAnnot;
    public PDFViewCtrl mPDFViewCtrl;
    public int mLastPopupType;
    /**
     * At most one popup is kept here; each new one dismisses the previous one first.
     */
    public PopupWindow currentPopup;
    public Context mContext;
    public String commonPath;
    public AnnotContentModel annotContentModel;
    public String bookId;
    /**
     * Read by the dismiss listener that disMissPopup installs; that listener resets it to false
     * after use.
     */
    public boolean restoreAnnot = false;
    //处理双击查看大图逻辑
    public long clickTime = 0;

    /**
     * 根据类型和位置 显示相应样式pop
     *
     * @param mContext
     * @param llZalteroGroup
     * @param mLastAnnot
     * @param mPDFViewCtrl
     * @param pageIndex
     * @param mLastPopupType
     * @param mType
     */
    public void showPopupWindow(Context mContext, RelativeLayout llZalteroGroup, Annot mLastAnnot, PDFViewCtrl mPDFViewCtrl, int pageIndex,
                                int mLastPopupType, int mType, String commonPath, AnnotContentModel annotContentModel,String bookId) {

        // The fields are written before the null check, so even a call with a null annotation
        // overwrites the state that showCurrentPopup later reuses.
        this.mContext = mContext;
        this.llZalteroGroup = llZalteroGroup;
        this.mPDFViewCtrl = mPDFViewCtrl;
        this.mLastPopupType = mLastPopupType;
        this.mType = mType;
        this.mLastAnnot = mLastAnnot;
        this.commonPath = commonPath;
        this.annotContentModel = annotContentModel;
        this.bookId = bookId;
        // A null annotation shows nothing and leaves any open currentPopup as it is.
        if (mLastAnnot == null) {
            return;
        }
        try {
            // With facing pages, pageIndex is the left page, so an annotation on pageIndex or
            // pageIndex + 1 is accepted; for pageIndex 4, an annotation on page 5 passes and one
            // on page 6 returns early.
            if (mType == TYPE_FACING) {
                if (mLastAnnot.getPage().getIndex() != pageIndex &&
                        mLastAnnot.getPage().getIndex() != (pageIndex + 1))
                    return;
            } else {
                if (mLastAnnot.getPage().getIndex() != pageIndex)
                    return;
            }

            // The SDK rect is copied into an Android RectF and then converted in place, first from
            // PDF coordinates to page-view coordinates, then to display-view coordinates; both
            // conversions use pageIndex even when the annotation is on the next page.
            com.zaltero.sdk.common.fxcrt.RectF annotRectf = mLastAnnot.getRect();
            RectF annotRect = new RectF(annotRectf.getLeft(), annotRectf.getTop(), annotRectf.getRight(), annotRectf.getBottom());
            mPDFViewCtrl.convertPdfRectToPageViewRect(annotRect, annotRect, pageIndex);
            mPDFViewCtrl.convertPageViewRectToDisplayViewRect(annotRect, annotRect, pageIndex);

            // Any popup type other than TYPE_DEFAULT and TYPE_DOUBLE shows nothing.
            if (mLastPopupType == TYPE_DEFAULT) {
                showTipPopup(annotRect, pageIndex, mLastAnnot, annotContentModel.id);
            } else if (mLastPopupType == TYPE_DOUBLE) {
                showDoubleSizePopup(annotRect, pageIndex, mLastAnnot, annotContentModel.id);
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示大尺寸图文批注pop
     *
     * @param rect     popup定位，以及宽高计算的依据
     * @param pageIndex
     */
    public void showDoubleSizePopup(final RectF rect, final int pageIndex, final Annot annot, final String collectionId) {
        // The view is inflated up front, but the PopupWindow is built only in the load callback;
        // if loadPic never calls back, nothing is shown.
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.pop_content_doublesize_layout, null);
        final PhotoView photoView = popupView.findViewById(R.id.photo_view);
        LinearLayout llCollectionImage = popupView.findViewById(R.id.ll_collection_image);
        LinearLayout llCloseImage = popupView.findViewById(R.id.ll_close_image);
        final LinearLayout llExamine = popupView.findViewById(R.id.ll_examine);
        // Dismisses this popup and opens the PopupManagerPopPic one for the same annotation.
        llExamine.setOnClickListener(view -> showPicPopup(annot, view));
        // Posts a CollectionEvent only for a non-empty id; the popup stays open.
        llCollectionImage.setOnClickListener(v -> {
            if (collectionId != null && !collectionId.isEmpty()) {
                EventBus.getDefault().post(new CollectionEvent(collectionId));
            }

        });
        llCloseImage.setOnClickListener(view -> dismissPopupOnClick(view));
        loadPic(commonPath, photoView, new LoadImageCallBack() {
            @Override
            public void loadSucess() {
                // Screen size comes from the Activity's default display, so mContext must be an
                // Activity or the cast throws.
                Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
                Point outSize = new Point();
                display.getSize(outSize);
                int screenHeight = outSize.y;
                int screenWidth = outSize.x;
                // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the loaded
                // image's own size.
                photoView.measure(0, 0); // 调用后才能获取高宽
                int popWidth = photoView.getMeasuredWidth();
                int popHeight = photoView.getMeasuredHeight();

                // Scales down to fit while keeping the aspect ratio, using the side that overflows
                // most; a 2000x1000 image on a 1080x1920 screen has ratios 1.85 and 0.52, so width
                // wins and the size becomes 1080x540 (integer division truncates).
                if (popWidth > screenWidth || popHeight > screenHeight) {
                    if ((float) popWidth / screenWidth > (float) popHeight / screenHeight) {
                        popHeight = (screenWidth * popHeight) / popWidth;
                        popWidth = screenWidth;
                    } else {
                        popWidth = (screenHeight * popWidth) / popHeight;
                        popHeight = screenHeight;
                    }
                }
                // The old listener is removed before dismissing, so replacing the popup does not
                // clear mLastAnnot for the new one.
                if (currentPopup != null) {
                    currentPopup.setOnDismissListener(null);
                    currentPopup.dismiss();
                }

                currentPopup = new PopupWindow(popupView, popWidth, popHeight, false);
                // A background drawable is set so that outside touches can dismiss the popup.
                currentPopup.setBackgroundDrawable(new ColorDrawable());
                currentPopup.setOutsideTouchable(true);
                currentPopup.setTouchable(true);
                currentPopup.setFocusable(true);
                // Returning false lets every touch reach the popup's normal handling.
                currentPopup.setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                // A user dismissal forgets the annotation, so showCurrentPopup will not bring it
                // back.
                currentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mLastAnnot = null;
                    }
                });

                // Centres the popup on the annotation; a rect spanning x 100–300 and y 500–700
                // with a 400x300 popup gives centre (200, 600) and start (0, 450).
                int startY = (int) (rect.bottom + rect.top) / 2;
                int startX = (int) (rect.right + rect.left) / 2;
                int offsetX = - popWidth / 2;
                int offsetY = - popHeight / 2;
                startX = startX + offsetX;
                startY = startY + offsetY;
                //双页显示
                try {
                    // The rect was converted against pageIndex, so for an annotation on pageIndex
                    // + 1 x is moved right by that page view's width less 10 px.
                    Rect pageViewRect = mPDFViewCtrl.getPageViewRect(pageIndex);
                    RectF pvRect = new RectF(pageViewRect.left, pageViewRect.top, pageViewRect.right, pageViewRect.bottom);
                    float width = pvRect.right - pvRect.left;
                    if (mType == TYPE_FACING) {
                        if (mLastAnnot.getPage().getIndex() == pageIndex + 1) {
                            startX = startX + (int) (width - 10);
                        }
                    }
                }catch (PDFException e) {
                    e.printStackTrace();
                }

                // The top and left edges are clamped first, then bottom and right; since the popup
                // was scaled to fit the screen, the second clamp can't push a start below zero.
                if (startY < 0) {
                    startY = 0;
                }
                if (startX < 0) {
                    startX = 0;
                }

                if (startY + popHeight > screenHeight) {
                    startY = screenHeight - popHeight;
                }

                if (startX + popWidth > screenWidth) {
                    startX = screenWidth - popWidth;
                }
                // NO_GRAVITY makes startX and startY plain offsets from the window's top-left
                // corner.
                currentPopup.showAtLocation(popupView, Gravity.NO_GRAVITY, startX, startY);
            }
        });
    }


    /**
     * 显示小尺寸图文批注pop
     *
     * @param annotRect 提示图pop 定位，以及宽高计算的依据
     * @param pageIndex
     */
    private void showTipPopup(final RectF annotRect, final int pageIndex, final Annot annot, String collectionId) {
        // Same flow as the large popup: inflate now, build and place the PopupWindow only once the
        // image has loaded.
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.pop_content_top_arrow_layout, null);
        final SanJiaoView sanJiaoViewTop = (SanJiaoView) popupView.findViewById(R.id.sanjiaoView);
        final SanJiaoView sanJiaoViewBottom = (SanJiaoView) popupView.findViewById(R.id.sanjiaoView2);
        LinearLayout llCollectionImage = popupView.findViewById(R.id.ll_collection_image);
        LinearLayout llCloseImage = popupView.findViewById(R.id.ll_close_image);
        LinearLayout llExamine = popupView.findViewById(R.id.ll_examine);


        // The examine button is shown only when PepApp.isExamine is set.
        if (PepApp.isExamine) {
            llExamine.setVisibility(View.VISIBLE);
        } else {
            llExamine.setVisibility(View.GONE);

        }

        llCollectionImage.setOnClickListener(v -> {
            if (collectionId != null && !collectionId.isEmpty()) {
                EventBus.getDefault().post(new CollectionEvent(collectionId));
            }

        });

        // Both buttons dismiss currentPopup through its listener, which clears mLastAnnot.
        llExamine.setOnClickListener(view -> showPicPopupAndClose(annot, view));
        llCloseImage.setOnClickListener(view -> dismissPopupOnTap(view));
        //小图位置
        final RelativeLayout rlTv = (RelativeLayout) popupView.findViewById(R.id.rl_tv);
        //定义imageView
        final ImageView imageView = (ImageView) popupView.findViewById(R.id.image_view);
        loadPic(commonPath, imageView, new LoadImageCallBack() {
            @Override
            public void loadSucess() {
                // The image view takes the image's natural measured size; a zero width or height
                // falls back to 400 px.
                imageView.measure(0, 0); // 调用后才能获取高宽
                // The existing layout params are copied with all margins zeroed and turned into
                // RelativeLayout params, so the explicit width and height can be set.
                ViewGroup.MarginLayoutParams linearParams = new ViewGroup.MarginLayoutParams(imageView.getLayoutParams());
                linearParams.setMargins(0, 0, 0, 0);// 需要用到MarginLayoutParams的setMargins（）设置边距 left::top::right:bottom
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(linearParams);
                relativeParams.width = imageView.getMeasuredWidth();
                relativeParams.height = imageView.getMeasuredHeight();

                //最小宽度
                if (relativeParams.width == 0) {
                    relativeParams.width = 400;
                }
                //最小高度
                if (relativeParams.height == 0) {
                    relativeParams.height = 400;
                }
                imageView.setLayoutParams(relativeParams);

                Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
                Point outSize = new Point();
                display.getSize(outSize);
                final int screenHeight = outSize.y;
                final int screenWidth = outSize.x;

                // Two clicks within 300 ms open the full-screen photo screen; e.g. a click at 1000
                // ms stores 1000, a click at 1250 ms (250 ms later) launches, while one at 1400 ms
                // would just store the new time.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if ((System.currentTimeMillis() - clickTime ) <= 300) {//双击 跳到大图界面
                                // Passing false clears mLastAnnot, so the popup is not restored
                                // when the user returns.
                                disMissPopup(false);
                                ArrayList<String> list = new ArrayList<>();
                                list.add(commonPath);
                                PEPPhotoActivity.launchResource(mContext, bookId, list, annotContentModel.id, annotContentModel);
                            } else {
                                clickTime = System.currentTimeMillis();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                //尺寸
                int mPopUpHeight = 0;
                int mPopUpWidth = 0;
                // The whole popup is measured after the image params are set, so its size includes
                // the image and the surrounding views.
                popupView.measure(0, 0); // 调用后才能获取高宽
                mPopUpHeight = popupView.getMeasuredHeight();
                mPopUpWidth = popupView.getMeasuredWidth();

                //位置
                if (currentPopup != null) {
                    currentPopup.setOnDismissListener(null);
                    currentPopup.dismiss();
                }

                currentPopup = new PopupWindow(popupView, mPopUpWidth, mPopUpHeight, false);
                currentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mLastAnnot = null;
                    }
                });

                // Placement order: above the annotation if there is more room above it than the
                // popup's height, else below it if it fits above the navigation bar, else no popup
                // at all.
                if (annotRect.top > mPopUpHeight) { //sanJiaoViewBottom
                    sanJiaoViewTop.setVisibility(View.GONE);
                    sanJiaoViewBottom.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    rlTv.setLayoutParams(params);

                    showPop(screenWidth, mPopUpHeight, mPopUpWidth, pageIndex, annotRect, sanJiaoViewTop, sanJiaoViewBottom, popupView);
                } else if (annotRect.bottom + mPopUpHeight
                        < screenHeight - Screenutils.getNavigationBarHeight(mContext)) {
                    sanJiaoViewBottom.setVisibility(View.GONE);
                    sanJiaoViewTop.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rlTv.setLayoutParams(params);
                    showPop(screenWidth, mPopUpHeight, mPopUpWidth, pageIndex, annotRect, sanJiaoViewTop, sanJiaoViewBottom, popupView);
                } else {
                    // Nothing fits, so the image opens in PEPPhotoActivity instead, and the
                    // PopupWindow created above is never shown.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(commonPath);
                    PEPPhotoActivity.launchResource(mContext, bookId, list, annotContentModel.id, annotContentModel);
                }
            }
        });
    }


    /**
     * 显示小图pop
     *
     * @param screenWidth
     * @param popupHeight
     * @param popupWidth
     * @param pageIndex
     * @param annotRect
     * @param sanJiaoViewTop
     * @param sanJiaoViewBottom
     * @param popupView
     */
    public void showPop(int screenWidth, int popupHeight, int popupWidth, int pageIndex, RectF annotRect, SanJiaoView sanJiaoViewTop, SanJiaoView sanJiaoViewBottom, View popupView) {
        // Must run after currentPopup has been built by showTipPopup, since this method only
        // configures and shows it.
        currentPopup.setBackgroundDrawable(new BitmapDrawable());// 不设置背景色后，就不会执行Touchable事件
        currentPopup.setOutsideTouchable(true);
        currentPopup.setTouchable(true);
        currentPopup.setFocusable(true);

        // The popup's left edge is the annotation's left minus the pep_dp_15 dimension.
        int xOffsetSingle = (int) annotRect.left - mContext.getResources().getDimensionPixelSize(R.dimen.pep_dp_15);
        Rect pageViewRect = mPDFViewCtrl.getPageViewRect(pageIndex);
        RectF pvRect = new RectF(pageViewRect.left, pageViewRect.top, pageViewRect.right, pageViewRect.bottom);
        float width = pvRect.right - pvRect.left;
        try {
            if (mType == TYPE_FACING) {
                if (mLastAnnot.getPage().getIndex() == pageIndex + 1) {
                    // Same right-page shift as the large popup: the page view's width less 10 px
                    // is added.
                    xOffsetSingle = (int) (width - 10 + annotRect.left - mContext.getResources().getDimensionPixelSize(R.dimen.pep_dp_15));
                }
            }

            int maxMarginOffSet = mContext.getResources().getDimensionPixelSize(R.dimen.pep_dp_10);
            int roundedDrawableTopHeight = 0;
            int roundedDrawableTopWidth = 0;
            // UNSPECIFIED measuring gives the view's own size, used both for its width in the
            // right-edge limit and for its negative top margin.
            sanJiaoViewTop.measure(0, 0); // 调用后才能获取高宽
            roundedDrawableTopHeight = sanJiaoViewTop.getMeasuredHeight();
            roundedDrawableTopWidth = sanJiaoViewTop.getMeasuredWidth();

            int marginRight = 0;
            // When the popup would pass the right screen edge, both sanJiao views move right by
            // the overflow, capped so they stay maxMarginOffSet from the popup's right edge; with
            // a 1080 screen, a 500 popup, margin 30 and view width 40, x 800 gives 220, while x
            // 1000 gives 420, capped to 400.
            if (xOffsetSingle + popupWidth > screenWidth) { //三角边界处理
                marginRight = xOffsetSingle + popupWidth - screenWidth;
                if (marginRight + maxMarginOffSet + roundedDrawableTopWidth > popupWidth - maxMarginOffSet) {
                    marginRight = popupWidth - maxMarginOffSet * 2 - roundedDrawableTopWidth;
                }
            }

            ViewGroup.MarginLayoutParams linearParams = new ViewGroup.MarginLayoutParams(sanJiaoViewTop.getLayoutParams());
            // The top view sits at the top of rl_tv with a negative top margin of its height less
            // 2 dp, so it lies just above rl_tv and overlaps it by 2 dp.
            linearParams.setMargins(maxMarginOffSet + marginRight, -(roundedDrawableTopHeight - dp2px(2)), 0, 0);// 需要用到MarginLayoutParams的setMargins（）设置边距 left::top::right:bottom
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(linearParams);
            relativeParams.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_tv);
            sanJiaoViewTop.setLayoutParams(relativeParams);

            // The bottom view sits below rl_tv with a 2 dp negative margin to overlap it; both
            // views are laid out, and the caller has already hidden the one not used.
            linearParams = new ViewGroup.MarginLayoutParams(sanJiaoViewBottom.getLayoutParams());
            linearParams.setMargins(maxMarginOffSet + marginRight, -dp2px(2), 0, 0);// 需要用到MarginLayoutParams的setMargins（）设置边距 left::top::right:bottom
            relativeParams = new RelativeLayout.LayoutParams(linearParams);
            relativeParams.addRule(RelativeLayout.BELOW, R.id.rl_tv);
            sanJiaoViewBottom.setLayoutParams(relativeParams);
            //设置弹窗起始位置和终止位置
            if (annotRect.top > popupHeight) {
                currentPopup.showAtLocation(popupView, Gravity.NO_GRAVITY, xOffsetSingle, (int) (annotRect.top) - popupHeight);
            } else {
                currentPopup.showAtLocation(popupView, Gravity.NO_GRAVITY, xOffsetSingle, (int) (annotRect.bottom));
            }

        } catch (PDFException e) {
            e.printStackTrace();
        }

    }

    /**
     * Convert dp to px
     *
     * @param dp
     * @return int
     */
    public static int dp2px(float dp) {
        // Uses the system display density, rounding to the nearest pixel; 2 dp at density 2.75
        // gives 5.5 + 0.5 = 6.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 检查标注是否在屏幕外
     *
     * @param pageIndex
     * @return
     */
    public boolean checkAnnotOutside(int pageIndex) {
        // Expects mLastAnnot to be non-null; a null one throws NullPointerException, which this
        // catch does not handle.
        try {
            com.zaltero.sdk.common.fxcrt.RectF annotRectf = mLastAnnot.getRect();
            RectF annotRect = new RectF(annotRectf.getLeft(), annotRectf.getTop(), annotRectf.getRight(), annotRectf.getBottom());
            mPDFViewCtrl.convertPdfRectToPageViewRect(annotRect, annotRect, pageIndex);
            mPDFViewCtrl.convertPageViewRectToDisplayViewRect(annotRect, annotRect, pageIndex);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int height = dm.heightPixels;
            int width = dm.widthPixels;
            // True only when the rect lies entirely past one screen edge; an annotation partly on
            // screen counts as inside.
            if (annotRect.top > height || annotRect.bottom < 0 || annotRect.left > width || annotRect.right < 0) {
                return true;
            }

        } catch (PDFException e) {
            e.printStackTrace();
            // A conversion failure counts as outside, so showCurrentPopup skips showing.
            return true;
        }

        return false;
    }

    /**
     * Called only on a successful load, with no failure path, so a failed load leaves the popup
     * unbuilt.
     */
    public interface LoadImageCallBack {
        void loadSucess();

    }

    /**
     * resPath must be non-null, since toLowerCase is called on it before any check.
     */
    private void loadPic(String resPath, final ImageView imageView, final LoadImageCallBack loadImageCallBack) {

        // For a gif the callback runs once Glide has the drawable ready and it is set on the
        // ImageView.
        if (resPath.toLowerCase().endsWith(".gif")) {
            // With no context the gif is never loaded and the callback never fires.
            if (mContext != null) {
                Glide.with(mContext)
                        .load(resPath)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                imageView.setImageDrawable(resource);
                                if (resource instanceof Animatable) {
                                    ((Animatable) resource).start();
                                }
                                loadImageCallBack.loadSucess();
                            }
                        });
            }
        } else {
            // An empty path loads nothing and never calls back.
            if (!TextUtils.isEmpty(resPath)) {
                String filePath = resPath;
                // A path outside the app file directory is taken as relative to the resource root;
                // "/img/a.png" becomes getRootPath() + "/resource/img/a.png".
                if (!resPath.contains(PepApp.getAppFilePath())) {
                    filePath = PepApp.getRootPath() + "/resource" + resPath;
                }
                if (new File(filePath).exists()) {
                    // A local file is read and decoded on the calling thread, so the callback runs
                    // before loadPic returns, unlike the Glide paths.
                    byte[] bytes = DecodeFile.getFileBuffer(filePath);
                    imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    imageView.setTag(resPath);
                    loadImageCallBack.loadSucess();
                } else {
                    // If no local file exists, Glide is given the original resPath, not the
                    // rebuilt filePath.
                    if (mContext != null) {
                        Glide.with(mContext)
                                .load(resPath)
                                .into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        imageView.setImageDrawable(resource);
                                        loadImageCallBack.loadSucess();
                                    }
                                });
                    }
                }


            }
        }

    }

    /**
     * popup点击后消失
     *
     * @param v
     */
    private void dismissPopupOnClick(View v) {
        // Dismissing triggers whatever dismiss listener is set, normally the one that clears
        // mLastAnnot.
        if (currentPopup != null) {
            currentPopup.dismiss();

        }

    }

    private void dismissPopupOnTap(View v) {
        if (currentPopup != null) {
            currentPopup.dismiss();
        }

    }

    /**
     * Closes the current popup, then hands the annotation to PopupManagerPopPic with an empty
     * list.
     */
    private void showPicPopup(Annot annot, View view) {
        if (currentPopup != null)
            currentPopup.dismiss();
        ArrayList<String> list = new ArrayList<>();
        PopupManagerPopPic.getInstance().showPop(mContext,bookId, llZalteroGroup, mPDFViewCtrl, annot, list, annotContentModel);
    }

    private void showPicPopupAndClose(Annot annot, View view) {
        if (currentPopup != null) {
            currentPopup.dismiss();
        }
        ArrayList<String> list = new ArrayList<>();
        PopupManagerPopPic.getInstance().showPop(mContext, bookId,llZalteroGroup, mPDFViewCtrl, annot, list, annotContentModel);
    }

    /**
     * Rebuilds the last popup from the stored fields; pageNormalWidth is passed in the mType
     * position, so it becomes the new mType.
     */
    public void showCurrentPopup(Context context, int pageIndex, int pageNormalWidth) {
        if (checkAnnotOutside(pageIndex)) {
            return;
        }
        if (mLastPopupType == TYPE_DEFAULT) {
            showPopupWindow(context, llZalteroGroup, mLastAnnot, mPDFViewCtrl, pageIndex, PopupManager.TYPE_DEFAULT, pageNormalWidth, commonPath, annotContentModel, bookId);
        } else if (PopupManager.TYPE_DOUBLE == mLastPopupType) {
            showPopupWindow(context, llZalteroGroup, mLastAnnot, mPDFViewCtrl, pageIndex, PopupManager.TYPE_DOUBLE, pageNormalWidth, commonPath, annotContentModel, bookId);
        }
    }

    /**
     * 延迟显示当前PopupWindow
     *
     * @param context
     * @param pageIndex
     * @param pageNormalWidth
     */
    public void showCurrentPopupDelayed(final Context context, final int pageIndex, final int pageNormalWidth) {
        // Passing true keeps mLastAnnot through the dismissal, so showCurrentPopup still has an
        // annotation 300 ms later.
        PopupManager.getInstance().disMissPopup(true); // 先隐藏，后显示
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PopupManager.getInstance().showCurrentPopup(context, pageIndex, pageNormalWidth);
            }
        }, 300);
    }

    /**
     * Replaces the popup's dismiss listener: with restoreAnnot false mLastAnnot is cleared, with
     * true it is kept, and the flag is reset to false either way; with no popup the flag stays as
     * given.
     */
    public void disMissPopup(boolean restoreAnnot) {
        this.restoreAnnot = restoreAnnot;
        if (currentPopup != null) {
            currentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (!PopupManager.this.restoreAnnot) {
                        mLastAnnot = null;
                    }
                    PopupManager.this.restoreAnnot = false;
                }
            });
            currentPopup.dismiss();
        }
    }
}
