/*
 * Shows a page image through PhotoView, draws tappable anchor regions over it, maps taps back to
 * anchors, and highlights the current, searched and reread start/end anchors. Callers supply a
 * key-ordered anchor map and an image. Setting the image recomputes the ratios that turn anchor
 * coordinates into drawable pixels, using root sizes stored in SharedPreferences. onDraw applies
 * the image matrix, draws the anchors, then draws whichever highlight rectangles, lists and path
 * are set. The highlight setters parse an anchor's semicolon-separated point string and start a
 * worker thread: one part is animated from the previous anchor's bounds, while several parts are
 * placed at once. These threads write the fields onDraw reads and share one run flag and the
 * previous-anchor field; an audio manager status of 2 keeps the reread lists through most clears.
 */
package com.minobex.ns.ui.study.core.widget.anchor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minobex.ns.manager.NewKBStandantPointAudioManager;
import com.minobex.ns.model.study.RespBookPageConfig;
import com.minobex.ns.ui.study.core.utils.ResUNZip;
import com.minobex.ns.ui.study.core.utils.download.DlManager;
import com.minobex.ns.ui.study.core.widget.anchor.view.Anchor;
import com.minobex.ns.utils.BitmapUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.photoview.PhotoView;
import com.minobex.sdk.UniNseSDK;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.ImageUtils;
import com.norvivel.core.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 用于支持显示 {@link Anchor} 的ImageView。
 */
public class NewAnchorImageView extends PhotoView {
    /**
     * When true, onDraw outlines every anchor whose showBorder is set. setIShowClickableAnchor
     * sets it and redraws; resetData clears it. Even when false, the anchor pass in onDraw still
     * runs if an onDrawAnchorListener is registered.
     */
    public boolean isShowClickableAnchor;
    /**
     * Every highlight thread sets this true in its constructor and uses it as its loop condition.
     * Setting it false from anywhere therefore ends every highlight loop at its next check.
     */
    public boolean isAnchorCutProcess;
    private Path path;
    /**
     * Highlight for the current single-part anchor, in drawable pixel coordinates.
     * AnchorCutProcess writes it on each step. Clears empty it instead of nulling it, so the same
     * instance is reused. onDraw skips it while it is empty.
     */
    private RectF rectClickAnchor;
    /**
     * One rectangle per part of a multi-part point string. It is replaced by a fresh list in the
     * AnchorCutProcessList constructor, and set to null to hide it; onDraw and the list thread
     * each read it once into a local.
     */
    private List<RectF> rectClickList;
    /**
     * Rectangles for the reread start anchor. onDraw draws them only while the audio manager
     * status is 2 and start params are present.
     */
    private List<RectF> startClickList;
    /**
     * Scratch rectangle reused for every anchor in one onDraw pass and handed to
     * onDrawAnchorListener. A listener that keeps it must copy it, because the next anchor
     * overwrites it.
     */
    private RectF rectAnchor;
    /**
     * TreeMap iterates keys in ascending order, so drawing follows key order and, in disposeEvent,
     * the lowest key whose box contains the tap wins.
     */
    private TreeMap<Integer, Anchor> anchors;

    private OnDrawAnchorListener onDrawAnchorListener;
    private OnDrawAnchorAfterListener onDrawAnchorAfterListener;
    private OnAnchorClickListener onAnchorClickListener;
    /**
     * Target of the current single-part highlight. A tap or a setCurrent setter assigns it. When
     * an animation or list thread finishes, the thread moves it into anchorPrevious and sets it to
     * null, so onDrawAnchorAfter then receives null as the selected anchor.
     */
    private Anchor anchor;
    private AnchorCutProcess anchorCutProcess;
    /**
     * When true and anchorPrevious is set, onDraw draws a circle from the first two points of that
     * anchor. cleanClickCircle and cleanAllClick set it false.
     */
    private boolean clickCircle;
    /**
     * Start bounds of the next single-part animation. While it is null, the animation threads keep
     * their start fields at 0, so the highlight grows out of the drawable's top-left corner.
     */
    private Anchor anchorPrevious;
    private AnchorCutProcessList anchorCutProcessList;
    /**
     * Semicolon-separated parts, each with at least four comma-separated numbers, read in the
     * order left, right, top, bottom. Example: "10,50,20,40;60,90,20,40" is two parts. The search
     * list path overwrites this field with mSearchAnchorPoint.
     */
    private String mAnchorPoint;
    /**
     * Drawn with the click paints while non-empty. cleanClickPath and cleanAllClick reset it and
     * never null it.
     */
    private Path clickPath;
    /**
     * Color.parseColor reads eight-digit values as alpha followed by red, green and blue. init
     * passes these first four constants to the four-argument setPaintColor.
     */
    public static final String pointbgColor = "#217263FF";
    public static final String pointOutColor = "#1A7263FF";
    public static final String fuduColor = "#2400AEFF";   //复读
    /**
     * Both setPaintColor overloads use this for the reread stroke, whatever colors are passed in.
     */
    public static final String fuduColorOutColor = "#CC00AEFF";   //复读
    /**
     * The four-argument setPaintColor gives clickFill this color, whatever its arguments are.
     */
    public static final String searchColor = "#7263FF";
    /**
     * Animated search highlight, drawn with the two search paints. stopAnchorCutProcess nulls it,
     * while resetData, cleanAllClick and the search list path only empty it.
     * SearchAnchorCutProcess creates it again when it is null.
     */
    private RectF searchRectClickAnchor;
    private Anchor searchAnchor;
    /**
     * Supplies the point string that StartReReadAnchorCutProcess parses into startClickList.
     */
    private Anchor startReReadAnchor;
    /**
     * Supplies the point string that EndReReadAnchorCutProcess parses into endClickList.
     */
    private Anchor endReReadAnchor;
    private List<RectF> endClickList;
    /**
     * Each run method keeps its thread handle here so the next call can interrupt the previous
     * thread before it starts a new one.
     */
    private SearchAnchorCutProcess searchAnchorCutProcess;
    private AnchorCutProcessList searchAnchorCutProcessList;
    private StartReReadAnchorCutProcess startReReadAnchorCutProcess;
    private EndReReadAnchorCutProcess endReReadAnchorCutProcess;
    /**
     * Point string of the last search anchor. runSearchAnchorCutProcessList copies it into
     * mAnchorPoint because AnchorCutProcessList reads only mAnchorPoint.
     */
    private String mSearchAnchorPoint;
    private Context mContext;
    /**
     * Set to scale by calculateWidthHeightRatio and passed to onDrawAnchorAfter. onDraw resets
     * both values to 1 when the value times 100 truncates to 0 or below. For example, the initial
     * value 0 gives 0 and becomes 1, and so does 0.009, since 0.9 truncates to 0.
     */
    public float widthRatioBitmap, heightRatioBitmap;
    /**
     * Multipliers from anchor coordinates to drawable pixels, used by drawing, hit testing and
     * every highlight thread. They are 1 when the image fits the stored root size or no root size
     * is stored; otherwise both equal scale.
     */
    public float widthRatio, heightRatio;
    /**
     * disposeEvent sets this on a miss and clears it on a hit, and each change posts a redraw.
     */
    private boolean isWarnAnchor; // 是否警告Anchor对象
    /**
     * setPaintColor builds these paints again on every call, so any reference obtained earlier
     * through getClickableStroke stops being the one used for drawing.
     */
    private Paint clickableStroke, clickFill, clickStroke;
    private Paint reReadClickFill, reReadClickStroke, searchReadClickStroke, searchReadClickFill;
    private Region re = new Region();
    private PhotoViewAttacher attacher;

    /**
     * Returns the live Paint, so changes to it take effect on the next draw until setPaintColor
     * replaces it.
     */
    public Paint getClickableStroke() {
        return clickableStroke;
    }

    public void setClickableStroke(Paint clickableStroke) {
        this.clickableStroke = clickableStroke;
    }

    /**
     * Static, so it is shared by every instance. setLineWidth overwrites it, and each Paint copies
     * the value when it is created, so a new width only applies after the paints are rebuilt.
     */
    private static float tablekuang = 2; //边框线宽
    /**
     * Corner radius for every rounded rectangle this view draws. init sets it to 0, which gives
     * square corners.
     */
    public float drawRoundRectRadius;//全屏圆角参数

    /**
     * Drawable width cached by calculateWidthHeightRatio, and 0 until root sizes are known.
     * disposeEvent divides by it to turn anchor boxes into fractions of the image.
     */
    public int getIntrinsicWidth() {
        return getIntrinsicWidth;
    }

    /**
     * A value set here lasts only until the next calculateWidthHeightRatio call with stored root
     * sizes, which overwrites it.
     */
    public void setIntrinsicWidth(int getIntrinsicWidth) {
        this.getIntrinsicWidth = getIntrinsicWidth;
    }

    public int getIntrinsicHeight() {
        return getIntrinsicHeight;
    }

    public void setIntrinsicHeight(int getIntrinsicHeight) {
        this.getIntrinsicHeight = getIntrinsicHeight;
    }

    public int getIntrinsicWidth, getIntrinsicHeight;
    public static final String wordColor = "#FF6900";

    /**
     * mContext is assigned before init because setLineWidth, called from init, reads it.
     */
    public NewAnchorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    /**
     * Chains to the three-argument constructor with null attributes and default style 0.
     */
    public NewAnchorImageView(Context context) {
        this(context, null);
    }

    public NewAnchorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * FIT_XY stretches the drawable to the view bounds. The default palette comes from the four
     * color constants.
     */
    private void init() {
        drawRoundRectRadius = 0;
        super.setScaleType(ImageView.ScaleType.FIT_XY);
        setPaintColor(pointbgColor, pointOutColor, fuduColor, searchColor);
    }

    /**
     * Single-color palette: the clickable outline, clickFill and clickStroke all take the given
     * color, while the reread and search paints keep fixed colors. Here clickableStroke is STROKE
     * only, whereas the four-argument overload makes it FILL_AND_STROKE.
     */
    public void setPaintColor(String color) {
        setLineWidth();

        clickableStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        clickableStroke.setStrokeWidth(tablekuang);
        clickableStroke.setStyle(Paint.Style.STROKE);//定义矩形框线颜色及风格   即设边框颜色和填充颜色

        clickableStroke.setStrokeCap(Paint.Cap.SQUARE);
        clickableStroke.setColor(Color.parseColor(color));//设置颜色

        clickFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        clickFill.setStyle(Paint.Style.FILL_AND_STROKE);
        clickFill.setStrokeCap(Paint.Cap.ROUND);
        clickFill.setColor(Color.parseColor(color));

        clickStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        clickStroke.setStyle(Paint.Style.STROKE);
        clickStroke.setColor(Color.parseColor(color));
        clickStroke.setStrokeWidth(tablekuang);
        clickStroke.setStrokeCap(Paint.Cap.SQUARE);

        //复读
        reReadClickFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        reReadClickFill.setStyle(Paint.Style.FILL);
        reReadClickFill.setStrokeCap(Paint.Cap.ROUND);
        reReadClickFill.setColor(Color.parseColor(fuduColor));


        reReadClickStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        reReadClickStroke.setStyle(Paint.Style.STROKE);//定义矩形框线颜色及风格   即设边框颜色和填充颜色
        reReadClickStroke.setColor(Color.parseColor(fuduColorOutColor));//设置颜色
        reReadClickStroke.setStrokeWidth(tablekuang);
        reReadClickStroke.setStrokeCap(Paint.Cap.SQUARE);


        searchReadClickFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        searchReadClickFill.setStyle(Paint.Style.FILL_AND_STROKE);
        searchReadClickFill.setStrokeCap(Paint.Cap.ROUND);
        searchReadClickFill.setColor(Color.parseColor(pointbgColor));

        searchReadClickStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        searchReadClickStroke.setStyle(Paint.Style.STROKE);//定义矩形框线颜色及风格   即设边框颜色和填充颜色
        searchReadClickStroke.setColor(Color.parseColor(searchColor));//设置颜色
        searchReadClickStroke.setStrokeWidth(tablekuang);
        searchReadClickStroke.setStrokeCap(Paint.Cap.SQUARE);

    }

    /**
     * Both branches set the static width to 4, so the device check does not change the result.
     * Because the field is static, the value applies to paints built later by any instance.
     */
    public void setLineWidth() {
        if (XAPPdeviceUtil.isTabletDevice(mContext)) {
            tablekuang = 4; //平板
        } else {
            tablekuang = 4; //手机
        }
    }

    /**
     * Maps color to the clickable outline paint, color1 to clickStroke, color2 to the reread fill,
     * and color3 to both search paints. clickFill is a stroke-only paint in searchColor, and the
     * reread stroke keeps fuduColorOutColor.
     */
    public void setPaintColor(String color, String color1, String color2, String color3) {
        setLineWidth();

        clickableStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        clickableStroke.setStrokeWidth(tablekuang);
        clickableStroke.setStyle(Paint.Style.FILL_AND_STROKE);//定义矩形框线颜色及风格   即设边框颜色和填充颜色

        clickableStroke.setStrokeCap(Paint.Cap.SQUARE);
        clickableStroke.setColor(Color.parseColor(color));//设置颜色

        clickFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        clickFill.setStyle(Paint.Style.STROKE);
        clickFill.setStrokeCap(Paint.Cap.ROUND);
        clickFill.setStrokeWidth(tablekuang);
        clickFill.setColor(Color.parseColor(searchColor));

        clickStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        clickStroke.setStyle(Paint.Style.FILL_AND_STROKE);
        clickStroke.setColor(Color.parseColor(color1));
        clickStroke.setStrokeWidth(tablekuang);
        clickStroke.setStrokeCap(Paint.Cap.SQUARE);

        //复读
        reReadClickFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        reReadClickFill.setStyle(Paint.Style.FILL_AND_STROKE);
        reReadClickFill.setStrokeCap(Paint.Cap.ROUND);
        reReadClickFill.setColor(Color.parseColor(color2));

        reReadClickStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        reReadClickStroke.setStyle(Paint.Style.STROKE);//定义矩形框线颜色及风格   即设边框颜色和填充颜色
        reReadClickStroke.setColor(Color.parseColor(fuduColorOutColor));//设置颜色
        reReadClickStroke.setStrokeWidth(tablekuang);
        reReadClickStroke.setStrokeCap(Paint.Cap.SQUARE);


        searchReadClickFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        searchReadClickFill.setStyle(Paint.Style.STROKE);
        searchReadClickFill.setStrokeCap(Paint.Cap.ROUND);
        searchReadClickFill.setColor(Color.parseColor(color3));

        searchReadClickStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        searchReadClickStroke.setStyle(Paint.Style.STROKE);//定义矩形框线颜色及风格   即设边框颜色和填充颜色
        searchReadClickStroke.setColor(Color.parseColor(color3));//设置颜色
        searchReadClickStroke.setStrokeWidth(tablekuang);
        searchReadClickStroke.setStrokeCap(Paint.Cap.SQUARE);
    }


    /**
     * resetData runs before super so the anchor references and highlight lists are dropped while
     * detaching. Its clearing of isAnchorCutProcess also ends any highlight thread loop at its
     * next check.
     */
    @Override
    protected void onDetachedFromWindow() {
        resetData();
        super.onDetachedFromWindow();
    }

    /**
     * 重置数据。
     * <p>
     * 可以调用该接口以释放引用。
     */
    public void resetData() {
        // onDrawAnchorAfterListener and onAnchorClickListener are kept. The rectangles are emptied
        // rather than nulled so later draws can reuse them.
        isShowClickableAnchor = false;
        anchors = null;
        anchor = null;
        anchorPrevious = null;
        if (rectClickAnchor != null) {
            rectClickAnchor.setEmpty();
        }
        if (rectClickList != null) {
            rectClickList = null;
        }

        // Status 2 keeps the reread start and end lists unless the manager reports that they must
        // be cleared. Any other status drops them.
        if (NewKBStandantPointAudioManager.getInstance().getStatus() != 2) {
            if (endClickList != null) {
                endClickList = null;
            }
            if (startClickList != null) {
                startClickList = null;
            }
        } else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
            if (NewKBStandantPointAudioManager.getInstance().isNeedClearStartAndEndPoint()) {
                if (endClickList != null) {
                    endClickList = null;
                }
                if (startClickList != null) {
                    startClickList = null;
                }
            }
        }
        if (rectAnchor != null) {
            rectAnchor.setEmpty();
        }
        if (searchRectClickAnchor != null) {
            searchRectClickAnchor.setEmpty();
        }
        // Only this listener is cleared. Together with isShowClickableAnchor going false, this
        // skips the whole anchor pass in onDraw.
        onDrawAnchorListener = null;
        // postInvalidate can be called from any thread, which lets the worker threads reach this
        // method through stopAnchorCutProcess.
        postInvalidate();
        // This is cleared after the redraw is posted. Any running highlight thread sees it at its
        // next loop check and exits.
        isAnchorCutProcess = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so every overlay lands on top of it.
        super.onDraw(canvas);
        // Paired with the restore at the end so the image matrix concatenated below does not leak
        // into later drawing.
        canvas.save();

        // The image matrix moves and scales the canvas with the drawable, so overlays given in
        // drawable pixels follow the zoom and pan.
        canvas.concat(getImageMatrix());

        if (isShowClickableAnchor || onDrawAnchorListener != null) {
            if (rectAnchor == null) {
                rectAnchor = new RectF();
            }
            if (path == null) {
                path = new Path();
            }
            if (anchors != null) {
                RectF selectedAnchorRect = null;
                for (int key : anchors.keySet()) {
                    Anchor anchor = anchors.get(key);
                    // Anchors of the type in this escape literal are boxes in anchor coordinates,
                    // scaled by widthRatio and heightRatio. For example, left 100 with widthRatio
                    // 2 lands at 200 drawable pixels.
                    if (StringUtils.equals(anchor.type, "\u77e9\u5f62")) {
                        float left = anchor.left * widthRatio,
                                top = anchor.top * heightRatio,
                                right = anchor.right * widthRatio,
                                bottom = anchor.bottom * heightRatio;
                        if (isShowClickableAnchor && anchor.showBorder) {
                            //画矩形
                            if (anchor.getParseType() != null
                                    && (anchor.getParseType().equals("word") || anchor.getParseType().equals("knowledge"))) {
                                rectAnchor.set(left, bottom - 0.2f, right, bottom);
                                canvas.drawRoundRect(rectAnchor, drawRoundRectRadius, drawRoundRectRadius, clickableStroke);
                            } else {
                                rectAnchor.set(left, top, right, bottom);
                                canvas.drawRoundRect(rectAnchor, drawRoundRectRadius, drawRoundRectRadius, clickableStroke);
                            }
                        } else {
                            // With outlines hidden, the box is still computed so
                            // onDrawAnchorListener receives it.
                            rectAnchor.set(left, top, right, bottom);
                        }
                    } else if (StringUtils.equals("clickReadUnit", anchor.type)) {
                        if (anchor.getParseType() != null && anchor.getParseType().equals("icon")) {
                            // The icon path's last segment, hashed with the SDK key, names the
                            // downloaded file. getFileName builds the full path the same way.
                            String readIconPath = anchor.getIconPath();
                            String[] iconpathSplit = readIconPath.split("/");
                            String iconName = ResUNZip.MD5(iconpathSplit[iconpathSplit.length - 1], UniNseSDK.getInstance().getAesKey());
                            String iconFilePath = getFileName(readIconPath);
                            Bitmap photoBimap;
                            boolean fileExists1 = new File(iconFilePath).exists();
                            if (fileExists1) {
                                byte[] decryptFile = new byte[0];
                                try {
                                    // The downloaded file is decrypted into image bytes; any
                                    // exception, including a failed cast, makes it fall back to
                                    // the bundled drawable.
                                    decryptFile = (byte[]) ResUNZip.getNewRes(iconFilePath, UniNseSDK.getInstance().getAesKey(),
                                            "", "", "page", iconName);
                                } catch (Exception e) {
                                    // A decryption failure falls back to the bundled drawable.
                                    decryptFile = null;
                                }
                                photoBimap = decryptFile != null ? ImageUtils.Bytes2Bimap(decryptFile)
                                        : BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wh);
                            } else {
                                photoBimap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_wh);
                            }


                            // Guards later uses of the bitmap ratios: a ratio below 0.01, or 0
                            // before the first calculation, is reset to 1.
                            int w = (int) (widthRatioBitmap * 100);
                            int h = (int) (heightRatioBitmap * 100);
                            if (w <= 0
                                    || h <= 0) {
                                widthRatioBitmap = 1;
                                heightRatioBitmap = 1;
                            }
                            Bitmap newIconBitmap = photoBimap;
                            if (XAPPdeviceUtil.isTabletDevice(mContext)) {
                                // Passes a box of 36 by 27 dp to zoomImg2. Both branches pass the
                                // same sizes.
                                newIconBitmap = BitmapUtils.zoomImg2(newIconBitmap, dpToPx(36), dpToPx(27));
                            } else {
                                newIconBitmap = BitmapUtils.zoomImg2(newIconBitmap, dpToPx(36), dpToPx(27));
                            }

                            // Overwrites the anchor's stored right and bottom with its scaled left
                            // and top plus 20 dp on every frame. Anything that later reads these
                            // fields, such as an animation thread, gets these drawn values.
                            anchor.right = anchor.left * widthRatio + dpToPx(20);
                            anchor.bottom = anchor.top * heightRatio + dpToPx(20);

                            // A new Paint and draw filter are created for each icon anchor on
                            // every frame. The filter turns on bitmap filtering and anti-aliasing
                            // for bitmap draws on this canvas.
                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
                                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                            paint.setFilterBitmap(true);
                            paint.setAntiAlias(true);
                            canvas.setDrawFilter(pfd);


                            if (XAPPdeviceUtil.isTabletDevice(mContext)) {
                                newIconBitmap = BitmapUtils.zoomImg2(newIconBitmap, dpToPx(36), dpToPx(27));
                            } else {
                                newIconBitmap = BitmapUtils.zoomImg2(newIconBitmap, dpToPx(36), dpToPx(27));
                            }
                            float pageLeft = anchor.left * widthRatio;
                            // Shifts the icon 7 dp left when that stays inside the image. For
                            // example, at density 2, a scaled left of 30 draws at 16, while a
                            // scaled left of 10 would go negative and draws at 10.
                            if (pageLeft - dpToPx(7) > 0) {
                                canvas.drawBitmap(newIconBitmap, pageLeft - dpToPx(7), anchor.top * heightRatio, paint);
                            } else {
                                canvas.drawBitmap(newIconBitmap, anchor.left * widthRatio, anchor.top * heightRatio, paint);
                            }
                        } else {
                            // Decoded and scaled once and then cached in the field, so a later
                            // orientation or scale change does not resize it.
                            if (goBitmap == null) {
                                goBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.go);
                                if (XAPPdeviceUtil.isTabletDevice(mContext)) {
                                    // Tablet landscape uses three quarters of 20 dp in integer
                                    // math, so at density 2 that is 40 * 3 / 4 = 30 px. Tablet
                                    // portrait multiplies 20 by scale and truncates before
                                    // converting, so a scale of 1.5 gives 30 dp.
                                    if (XAPPdeviceUtil.isLandscrope(mContext)) {
                                        int view_height = dpToPx(20);
                                        int view_height_scale = view_height * 3 / 4;
                                        goBitmap = BitmapUtils.zoomImg3(mContext, goBitmap, view_height_scale);
                                    } else {
                                        goBitmap = BitmapUtils.zoomImg3(mContext, goBitmap, dpToPx((int) (scale * 20)));
                                    }
                                } else {
                                    goBitmap = BitmapUtils.zoomImg3(mContext, goBitmap, dpToPx(20));
                                }

                            }
                            //画go
                            int w = (int) (widthRatioBitmap * 100);
                            int h = (int) (heightRatioBitmap * 100);
                            if (w <= 0
                                    || h <= 0) {
                                widthRatioBitmap = 1;
                                heightRatioBitmap = 1;
                            }
                            // As with icons, the stored right and bottom become the scaled
                            // top-left plus 10 dp on every frame.
                            anchor.right = anchor.left * widthRatio + dpToPx(10);
                            anchor.bottom = anchor.top * heightRatio + dpToPx(10);

                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
                                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                            paint.setFilterBitmap(true);
                            paint.setAntiAlias(true);
                            canvas.setDrawFilter(pfd);
                            canvas.drawBitmap(goBitmap, anchor.left * widthRatio, anchor.top * heightRatio, paint);
                        }
                    }
                    // rectAnchor is only rewritten for rectangle anchors, so for any
                    // other type this copies whatever rectangle was last set. A copy is taken
                    // because rectAnchor is reused on the next iteration.
                    if (this.anchor != null && this.anchor.equals(anchor)) {
                        selectedAnchorRect = new RectF(rectAnchor);
                    }

                    // Each call receives the same shared rectAnchor instance.
                    if (onDrawAnchorListener != null) {
                        onDrawAnchorListener.onDrawAnchor(anchor, rectAnchor, widthRatio, heightRatio, canvas);
                    }
                }

                // selectedAnchorRect stays null when no current anchor is set or the current
                // anchor is not in the map.
                if (onDrawAnchorAfterListener != null) {
                    onDrawAnchorAfterListener.onDrawAnchorAfter(this.anchor, selectedAnchorRect, widthRatio, heightRatio, widthRatioBitmap, heightRatioBitmap, canvas);
                }
            }
        }

        // The single highlight is drawn after the anchor pass so it sits above the outlines, using
        // clickFill first and clickStroke second.
        if (rectClickAnchor != null && !rectClickAnchor.isEmpty()) {
            if (rectClickAnchor != null) {
                canvas.drawRoundRect(rectClickAnchor, drawRoundRectRadius, drawRoundRectRadius, clickFill);
                canvas.drawRoundRect(rectClickAnchor, drawRoundRectRadius, drawRoundRectRadius, clickStroke);
            }
        }

        // Read once: the animation threads may null the field while this draws.
        final List<RectF> rectClickList = this.rectClickList;
        if (rectClickList != null && rectClickList.size() > 0) {
            for (int i = 0; i < rectClickList.size(); i++) {
                RectF rectClick = rectClickList.get(i);
                if (rectClick != null) {
                    canvas.drawRoundRect(rectClick, drawRoundRectRadius, drawRoundRectRadius, clickFill);
                    canvas.drawRoundRect(rectClick, drawRoundRectRadius, drawRoundRectRadius, clickStroke);
                }

            }
        }


        // Reread overlays appear only in status 2, and each list also needs its matching start or
        // end params from the manager.
        if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
            if (NewKBStandantPointAudioManager.getInstance().getStartParams() != null) {
                if (startClickList != null && startClickList.size() > 0) {
                    for (int i = 0; i < startClickList.size(); i++) {
                        RectF rectClick = startClickList.get(i);
                        if (rectClick != null) {
                            canvas.drawRoundRect(rectClick, drawRoundRectRadius, drawRoundRectRadius, reReadClickFill);
                            canvas.drawRoundRect(rectClick, drawRoundRectRadius, drawRoundRectRadius, reReadClickStroke);
                        }
                    }
                }
            }

            if (NewKBStandantPointAudioManager.getInstance().getEndParams() != null) {
                if (endClickList != null && endClickList.size() > 0) {
                    for (int i = 0; i < endClickList.size(); i++) {
                        RectF rectClick = endClickList.get(i);
                        if (rectClick != null) {
                            canvas.drawRoundRect(rectClick, drawRoundRectRadius, drawRoundRectRadius, reReadClickFill);
                            canvas.drawRoundRect(rectClick, drawRoundRectRadius, drawRoundRectRadius, reReadClickStroke);
                        }

                    }
                }
            }

        }

        // Drawn with the same two paints as the single highlight.
        if (clickPath != null && !clickPath.isEmpty()) {
            canvas.drawPath(clickPath, clickFill);
            canvas.drawPath(clickPath, clickStroke);
        }

        // Read once, as with rectClickList above, because stopAnchorCutProcess can null the field
        // from a worker thread during the draw.
        final RectF searchRectClickAnchor = this.searchRectClickAnchor;
        if (searchRectClickAnchor != null && !searchRectClickAnchor.isEmpty()) {
            if (searchRectClickAnchor != null) {
                canvas.drawRoundRect(searchRectClickAnchor, drawRoundRectRadius, drawRoundRectRadius, searchReadClickFill);
                canvas.drawRoundRect(searchRectClickAnchor, drawRoundRectRadius, drawRoundRectRadius, searchReadClickStroke);
            }
        }

        // Needs at least two points. The x gap between the first two points is the diameter.
        // Example: points at x 100 and 140 give radius 20, centered at x 120 and 20 below the
        // first point's y.
        if (clickCircle && anchorPrevious != null) {
            RespBookPageConfig.PointBean point = anchorPrevious.pointBeanList.get(0);
            float r = (anchorPrevious.pointBeanList.get(1).getX() - point.getX()) / 2;
            canvas.drawCircle(point.getX() + r, point.getY() + r, r, clickFill);
        }


        // Undoes the matrix concatenation from the start of onDraw.
        canvas.restore();

    }

    /**
     * Lazily decoded and scaled icon for clickReadUnit anchors that are not icon anchors, shared
     * by all of them.
     */
    Bitmap goBitmap = null;

    /**
     * Returns an empty result for a null or empty path. Otherwise it joins the download directory,
     * the SDK file name, "pic", and the keyed MD5 of the last path segment, so "a/b/c.png" is
     * located by the hash of "c.png".
     */
    public String getFileName(String iconPath) {
        if (StringUtils.isEmpty(iconPath)) {
            return "";
        }
        String[] split = iconPath.split("/");
        String md5 = ResUNZip.MD5(split[split.length - 1], UniNseSDK.getInstance().getAesKey());
        String pathName = DlManager.getInstance().getDownLoadPath() + File.separator + UniNseSDK.getInstance().getFilename() + File.separator + "pic" + File.separator + md5;
        return pathName;
    }


    /**
     * Passes view-relative x and y for hit testing and raw screen x and y for the click callback.
     */
    public void disposeEvent(MotionEvent e) {
        disposeEvent(e.getX(), e.getY(), e.getRawX(), e.getRawY());
    }

    /**
     * Hit boxes are anchor coordinates times the ratio, divided by the intrinsic size, so x and y
     * must be fractions of the image. Example: left 100 with ratio 1 and intrinsic width 1000
     * gives 0.1, so a tap at 0.15 is to its right. The intrinsic sizes are 0 until root sizes have
     * been stored.
     */
    public void disposeEvent(float x, float y, float rawX, float rawY) {
        // With no anchors, it returns before touching isWarnAnchor, so no warning redraw happens.
        if (anchors == null || anchors.size() == 0) {
            return;
        }
        if (anchors != null) {
            for (Integer integer : anchors.keySet()) {
                Anchor anchor = anchors.get(integer);
                if (StringUtils.equals("\u77e9\u5f62", anchor.type)) {
                    RectF rectF = new RectF((anchor.left * widthRatio / getIntrinsicWidth), (anchor.top * heightRatio / getIntrinsicHeight), (anchor.right * widthRatio / getIntrinsicWidth), (anchor.bottom * heightRatio / getIntrinsicHeight));
                    if (rectF.contains(x, y)) {
                        // The hit becomes the current anchor. A warning is cleared with a redraw,
                        // and the callback receives the raw screen coordinates.
                        this.anchor = anchor;
                        if (isWarnAnchor) {
                            isWarnAnchor = false;
                            postInvalidate();
                        }
                        if (onAnchorClickListener != null) {
                            onAnchorClickListener.onAnchorClick(anchor, anchor.id, widthRatio, heightRatio, x, y, rawX, rawY);
                        }
                        return;
                    }
                } else if (StringUtils.equals("clickReadUnit", anchor.type)) {
                    // The hit box for clickReadUnit is 20 dp times scale wide and 25 dp times
                    // scale tall from the anchor's top-left corner. For example, scale 1.2 gives
                    // 24 by 30 dp before normalizing.
                    float top = (anchor.top * heightRatio + dpToPx((int) (scale * 25.0))) / getIntrinsicHeight;
                    RectF rectF = new RectF((anchor.left * widthRatio / getIntrinsicWidth),
                            (anchor.top * heightRatio / getIntrinsicHeight),
                            (anchor.left * widthRatio + dpToPx((int) (scale * 20))) / getIntrinsicWidth,
                            top);
                    if (rectF.contains(x, y)) {
                        if (rectF.contains(x, y)) {
                            this.anchor = anchor;
                            int measuredHeight = getHeight();
                            // Multiplies the normalized left and top by the view's size to get
                            // view pixels, truncated to whole numbers. These are passed to the
                            // callback in place of the raw coordinates.
                            float prelativeLayout_right = (int) (getWidth() * (anchor.left * widthRatio / getIntrinsicWidth));
                            float prelativeLayout_top = (int) (anchor.top * heightRatio / getIntrinsicHeight * measuredHeight);
                            Log.e("xxdaxx", prelativeLayout_right + ":" + prelativeLayout_top);

                            if (isWarnAnchor) {
                                isWarnAnchor = false;
                                postInvalidate();
                            }
                            if (onAnchorClickListener != null) {
                                onAnchorClickListener.onAnchorClick(anchor, anchor.id, widthRatio, heightRatio, x, y, prelativeLayout_right, prelativeLayout_top);
                            }
                            return;
                        }

                    }
                }

            }
        }
        // On a miss, the warning is set and redrawn once. Repeated misses while it is already set
        // return without redrawing.
        if (isWarnAnchor) {
            return;
        }
        isWarnAnchor = true;
        postInvalidate();
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        calculateWidthHeightRatio();
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        calculateWidthHeightRatio();
        if (attacher != null) {
            attacher.update();
        }
    }

    /**
     * Root sizes come from SharedPreferences under separate portrait and landscape keys, and -1
     * means not stored. Without them, or without a drawable, both ratios fall back to 1, while
     * scale and the intrinsic sizes keep their old values. Otherwise the layout params must be
     * non-null RelativeLayout.LayoutParams or the cast fails.
     */
    public void calculateWidthHeightRatio() {
        int rootWidth = 0;
        int rootHeight = 0;
        boolean isLandscrope = XAPPdeviceUtil.isLandscrope(mContext);
        if (isLandscrope) {
            rootWidth = SharedPreferencesUtils.getInt(mContext, "rootWidthland", -1);
            rootHeight = SharedPreferencesUtils.getInt(mContext, "rootHeightland", -1);
        } else {
            rootWidth = SharedPreferencesUtils.getInt(mContext, "rootWidth", -1);
            rootHeight = SharedPreferencesUtils.getInt(mContext, "rootHeight", -1);
        }

        if (rootWidth <= 0
                || rootHeight <= 0
                || getDrawable() == null
        ) {
            Log.e("xhadda444", "w");
            widthRatio = 1;
            heightRatio = 1;
        } else {
            // The intrinsic sizes are refreshed only on this path. The fallback above keeps their
            // old values.
            getIntrinsicWidth = getDrawable().getIntrinsicWidth();
            getIntrinsicHeight = getDrawable().getIntrinsicHeight();
            int ori = mContext.getResources().getConfiguration().orientation;
            // The image fits the root: it fills the width, and anchors are treated as drawable
            // pixels, so widthRatio and heightRatio become 1 while the bitmap ratios keep scale.
            // For example, 800x600 in 1000x1000 gives 0.8 and 0.6, so scale is 0.8.
            if (getIntrinsicWidth <= rootWidth
                    && getIntrinsicHeight <= rootHeight

            ) {
                Log.e("xhadda333", "w" + getIntrinsicWidth + ":" + "h" + getIntrinsicHeight);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                // Applying the changed params requests a new layout.
                setLayoutParams(layoutParams);
                widthRatio = (float) (getIntrinsicWidth) / (rootWidth);
                heightRatio = (float) (getIntrinsicHeight) / (rootHeight);
                scale = Math.max(widthRatio, heightRatio);
                Log.e("xxscale222", scale + "");
                widthRatioBitmap = scale;
                heightRatioBitmap = scale;
                widthRatio = 1;
                heightRatio = 1;
            } else {
                // The image is larger than the root on some axis: the width wraps, and all four
                // ratios equal the larger quotient. For example, 2000x1500 in 1000x1000 gives 2.0
                // and 1.5, so everything is 2.0.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                setLayoutParams(layoutParams);

                widthRatio = (float) (getIntrinsicWidth) / (rootWidth);
                heightRatio = (float) (getIntrinsicHeight) / (rootHeight);
                scale = Math.max(widthRatio, heightRatio);
                Log.e("xxscale111", scale + "::" + getIntrinsicWidth + ":" + rootWidth + ":" + getIntrinsicHeight + ":" + rootHeight);
                widthRatio = scale;
                heightRatio = scale;
                widthRatioBitmap = scale;
                heightRatioBitmap = scale;
            }
        }

    }

    /**
     * Starts at 0. The getScale and setScale overrides below read and write this field instead of
     * the superclass state, and icon sizing and clickReadUnit hit boxes multiply by it.
     */
    private float scale = (float) 0;

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Does nothing for null. A point string with one part, or no point string, starts the animated
     * search highlight; more parts start the list thread. For example, "1,2,3,4" has one part and
     * "1,2,3,4;5,6,7,8" has two. Exceptions are swallowed.
     */
    public void setSearchClickAnchor(Anchor clickAnchor) {
        try {
            if (clickAnchor != null) {
                searchAnchor = clickAnchor;
                mSearchAnchorPoint = clickAnchor.point;
                // Clearing the normal multi-part list here hides it before the search highlight
                // starts.
                rectClickList = null;
                if (mSearchAnchorPoint != null) {
                    String[] splits = mSearchAnchorPoint.split(";");
                    if (splits != null && splits.length > 0 && splits[0] != null) {
                        if (splits.length == 1) {
                            runSearchAnchorCutProcess();
                        } else {
                            runSearchAnchorCutProcessList();
                        }
                    } else {
                        runSearchAnchorCutProcess();
                    }
                } else {
                    runSearchAnchorCutProcess();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 单页复读点读
     */
    public void setCurrentFuduClickAnchor(Anchor clickAnchor) {
        // Same branching as setCurrentClickAnchor, but a null argument leaves the current anchor
        // unchanged.
        try {
            if (clickAnchor != null) {
                anchor = clickAnchor;
                mAnchorPoint = clickAnchor.point;
                rectClickList = null;
                if (mAnchorPoint != null) {
                    String[] splits = mAnchorPoint.split(";");
                    if (splits != null && splits.length > 0 && splits[0] != null) {
                        if (splits.length == 1) {
                            runAnchorCutProcess();
                        } else {
                            runAnchorCutProcessList();
                        }
                    } else {
                        runAnchorCutProcess();
                    }
                } else {
                    runAnchorCutProcess();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 连读点读
     */
    public void setCurrentLianDuClickAnchor(Anchor clickAnchor) {
        // Same branching as the single-page reread variant above, again leaving the current anchor
        // untouched on null.
        try {
            if (clickAnchor != null) {
                anchor = clickAnchor;
                mAnchorPoint = clickAnchor.point;
                rectClickList = null;
                if (mAnchorPoint != null) {
                    String[] splits = mAnchorPoint.split(";");
                    if (splits != null && splits.length > 0 && splits[0] != null) {
                        if (splits.length == 1) {
                            runAnchorCutProcess();
                        } else {
                            runAnchorCutProcessList();
                        }
                    } else {
                        runAnchorCutProcess();
                    }
                } else {
                    runAnchorCutProcess();
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 点读点读
     */
    public void setCurrentClickAnchor(Anchor clickAnchor) {
        // One part, or no point string, animates rectClickAnchor; several parts fill
        // rectClickList. For non-rectangle types, the run methods return without starting a
        // thread.
        try {
            if (clickAnchor != null) {
                anchor = clickAnchor;
                mAnchorPoint = clickAnchor.point;
                rectClickList = null;
                if (mAnchorPoint != null) {
                    String[] splits = mAnchorPoint.split(";");
                    if (splits != null && splits.length > 0 && splits[0] != null) {
                        if (splits.length == 1) {
                            runAnchorCutProcess();
                        } else {
                            runAnchorCutProcessList();
                        }
                    } else {
                        runAnchorCutProcess();
                    }
                } else {
                    runAnchorCutProcess();
                }
            } else {
                // Clearing the anchor makes a running AnchorCutProcess return at its next check,
                // leaving its rectangle where it stopped.
                anchor = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Ignores null. Otherwise it parses the new anchor's point string into startClickList on a
     * fresh thread.
     */
    public void setReReadStartClickAnchor(Anchor clickAnchor) {
        if (clickAnchor != null) {
            startReReadAnchor = clickAnchor;
            runStartReReadAnchorCutProcess();
        }

    }


    /**
     * Ignores null. Otherwise it parses the new anchor's point string into endClickList on a fresh
     * thread.
     */
    public void setReReadEndClickAnchor(Anchor clickAnchor) {
        if (clickAnchor != null) {
            endReReadAnchor = clickAnchor;
            runEndReReadAnchorCutProcess();
        }

    }


    /**
     * 设置默认图片。
     */
    public void setDefaultImageResId(int resId) {
        // CENTER replaces the FIT_XY set in init, and that scale type stays until it is changed
        // again.
        setScaleType(ImageView.ScaleType.CENTER);
        setImageResource(resId);
    }


    /**
     * 设置是否显示可点击锚点。
     */
    public void setIShowClickableAnchor(boolean isShow) {
        // The redraw is posted, so this can be called off the UI thread.
        isShowClickableAnchor = isShow;
        this.postInvalidate();
    }

    /**
     * Stores the caller's map itself without redrawing. Later changes to the map show up on the
     * next draw and tap.
     */
    public void setAnchors(TreeMap<Integer, Anchor> anchors) {
        this.anchors = anchors;
    }

    public int getAnchorSize() {
        return anchors == null ? 0 : anchors.size();
    }

    public TreeMap<Integer, Anchor> getAnchors() {
        return anchors;
    }

    /**
     * Set to null to stop the per-anchor callbacks. resetData also nulls it.
     */
    public void setOnDrawAnchorListener(OnDrawAnchorListener onDrawAnchorListener) {
        this.onDrawAnchorListener = onDrawAnchorListener;
    }

    public void setOnDrawAnchorAfterListener(OnDrawAnchorAfterListener onDrawAnchorAfterListener) {
        this.onDrawAnchorAfterListener = onDrawAnchorAfterListener;
    }

    public void setOnAnchorClickListener(OnAnchorClickListener onAnchorClickListener) {
        this.onAnchorClickListener = onAnchorClickListener;
    }


    /**
     * Called by worker threads on interrupt or on a failed step. It nulls the search rectangle and
     * the list, while rectClickAnchor is only emptied. In status 2 the reread lists are kept.
     */
    private void stopAnchorCutProcess() {
        if (rectClickAnchor != null) {
            rectClickAnchor.setEmpty();
            postInvalidate();
        }

        if (rectClickList != null) {
            rectClickList = null;
            postInvalidate();
        }

        if (searchRectClickAnchor != null) {
            searchRectClickAnchor = null;
            postInvalidate();
        }

        if (NewKBStandantPointAudioManager.getInstance().getStatus() != 2) {

            if (startClickList != null) {
                startClickList = null;
                postInvalidate();
            }

            if (endClickList != null) {
                endClickList = null;
                postInvalidate();
            }
        }


    }

    /**
     * Resets the path rather than nulling it, so onDraw skips it through isEmpty.
     */
    private void cleanClickPath() {
        if (clickPath != null) {
            clickPath.reset();
            postInvalidate();
        }
    }

    /**
     * The list and reread threads call this so that, while a single-rectangle animation is still
     * alive, they leave the shared flag and the current anchor for that thread to finish.
     */
    private boolean isSingleCutRunning() {
        return (anchorCutProcess != null && anchorCutProcess.isAlive())
                || (searchAnchorCutProcess != null && searchAnchorCutProcess.isAlive());
    }

    private void cleanClickCircle() {
        clickCircle = false;
        postInvalidate();
    }

    /**
     * Unlike stopAnchorCutProcess, this empties the search rectangle instead of nulling it, resets
     * the path and circle, and posts a single redraw at the end. It does not stop any thread.
     */
    public void cleanAllClick() {
        clickCircle = false;
        if (clickPath != null) {
            clickPath.reset();
        }
        if (rectClickAnchor != null) {
            rectClickAnchor.setEmpty();
        }

        if (rectClickList != null) {
            rectClickList = null;
        }

        if (NewKBStandantPointAudioManager.getInstance().getStatus() != 2) {
            if (startClickList != null) {
                startClickList = null;
            }

            if (endClickList != null) {
                endClickList = null;
            }
        }


        if (searchRectClickAnchor != null) {
            searchRectClickAnchor.setEmpty();
        }
        postInvalidate();
    }


    /**
     * Starts only for the escape-literal type. The old thread is interrupted, which makes it call
     * stopAnchorCutProcess on its own thread, and a new one starts from anchorPrevious.
     */
    private void runSearchAnchorCutProcess() {
        try {
            if (searchAnchor == null) {
                return;
            }
            if (StringUtils.equals("\u77e9\u5f62", searchAnchor.type)) {
                cleanClickPath();
                cleanClickCircle();
                if (searchAnchorCutProcess != null) {
                    searchAnchorCutProcess.interrupt();
                }
                searchAnchorCutProcess = new SearchAnchorCutProcess(this);
                searchAnchorCutProcess.start();
            }
        } catch (Exception e) {
            Log.e("xxxx123", e.getMessage());
        }
    }


    /**
     * Same as the search version, but it animates rectClickAnchor toward anchor. Exceptions here
     * are swallowed without logging.
     */
    private void runAnchorCutProcess() {
        try {
            if (anchor == null) {
                return;
            }

            if (StringUtils.equals("\u77e9\u5f62", anchor.type)) {
                cleanClickPath();
                cleanClickCircle();
                if (anchorCutProcess != null) {
                    anchorCutProcess.interrupt();
                }
                anchorCutProcess = new AnchorCutProcess(this);
                anchorCutProcess.start();
            }
        } catch (Exception e) {
        }


    }

    /**
     * Copies the search point string into mAnchorPoint, so the search parts are drawn through
     * rectClickList with the normal highlight paints, replacing any normal multi-part highlight.
     */
    private void runSearchAnchorCutProcessList() {
        if (searchAnchor == null) {
            return;
        }
        if (StringUtils.equals("\u77e9\u5f62", searchAnchor.type)) {
            cleanClickPath();
            cleanClickCircle();
            if (searchRectClickAnchor != null) {
                searchRectClickAnchor.setEmpty();
            }
            if (searchAnchorCutProcessList != null) {
                searchAnchorCutProcessList.interrupt();
            }
            mAnchorPoint = mSearchAnchorPoint;
            searchAnchorCutProcessList = new AnchorCutProcessList(this);
            searchAnchorCutProcessList.start();
        }
    }

    /**
     * Unlike the other run methods, this waits for the interrupted list thread to end before
     * starting the next. If the wait is interrupted, the caller's interrupt status is restored and
     * the new thread still starts.
     */
    private void runAnchorCutProcessList() {
        if (anchor == null) {
            return;
        }
        if (StringUtils.equals("\u77e9\u5f62", anchor.type)) {
            cleanClickPath();
            cleanClickCircle();
            if (rectClickAnchor != null) {
                rectClickAnchor.setEmpty();
            }
            if (anchorCutProcessList != null) {
                anchorCutProcessList.interrupt();
                try {
                    anchorCutProcessList.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            anchorCutProcessList = new AnchorCutProcessList(this);
            anchorCutProcessList.start();
        }
    }


    /**
     * Clearing anchorPrevious makes the next single-rectangle animation start from the top-left
     * corner.
     */
    private void runStartReReadAnchorCutProcess() {
        if (startReReadAnchor == null) {
            return;
        }

        if (StringUtils.equals("\u77e9\u5f62", startReReadAnchor.type)) {
            cleanClickPath();
            cleanClickCircle();
            if (startReReadAnchorCutProcess != null) {
                startReReadAnchorCutProcess.interrupt();
            }

            if (anchorPrevious != null) {
                anchorPrevious = null;
            }
            startReReadAnchorCutProcess = new StartReReadAnchorCutProcess(this);
            startReReadAnchorCutProcess.start();
        }
    }

    /**
     * Restarts the end reread thread. Unlike the start variant, this keeps anchorPrevious.
     */
    private void runEndReReadAnchorCutProcess() {
        if (endReReadAnchor == null) {
            return;
        }

        if (StringUtils.equals("\u77e9\u5f62", endReReadAnchor.type)) {
            cleanClickPath();
            cleanClickCircle();
            if (endReReadAnchorCutProcess != null) {
                endReReadAnchorCutProcess.interrupt();
            }
            endReReadAnchorCutProcess = new EndReReadAnchorCutProcess(this);
            endReReadAnchorCutProcess.start();
        }
    }

    /**
     * Animates rectClickAnchor from anchorPrevious's edges to anchor's edges. Each 5 ms pass adds
     * 10 to the counter while the step is a two-hundredth of the gap, so the target is reached on
     * pass 20. Example: from left 100 to 300, each pass moves 10, giving 110, 120, and so on up to
     * 300.
     */
    class AnchorCutProcess extends Thread {
        private NewAnchorImageView anchorImageView;
        private final float leftDMovElement;//左边每次移动的距离
        private final float rightDMovElement;//右边每次移动的距离
        private final float topDMovElement;//上边每次移动的距离
        private final float bottomDMovElement;//底部每次移动的距离
        private final float leftD;//左边总位移差
        private final float rightD;//右边总位移差
        private final float topD;//上边总位移差
        private final float bottomD;//底部总位移差
        /**
         * Grows by 10 per pass. Multiplied by each per-step distance, it gives the offset from the
         * start edges.
         */
        private int diffMovElementMultipleIncrement;
        /**
         * Start edges, left at 0 when there is no previous anchor.
         */
        private float leftP;
        private float rightP;
        private float topP;
        private float bottomP;

        /**
         * Runs on the caller's thread and needs anchor to be non-null, which runAnchorCutProcess
         * checks. The rectangle is placed at the start bounds immediately.
         */
        AnchorCutProcess(NewAnchorImageView imageView) {
            this.anchorImageView = imageView;
            isAnchorCutProcess = true;
            if (rectClickAnchor == null) {
                rectClickAnchor = new RectF();
            }
            if (anchorPrevious != null) {
                leftP = anchorPrevious.left;
                rightP = anchorPrevious.right;
                topP = anchorPrevious.top;
                bottomP = anchorPrevious.bottom;
            }
            // Gaps are in anchor coordinates. widthRatio and heightRatio are applied only when the
            // rectangle is written.
            leftD = anchor.left - leftP;
            rightD = anchor.right - rightP;
            topD = anchor.top - topP;
            bottomD = anchor.bottom - bottomP;
            rectClickAnchor.set(leftP * widthRatio, topP * heightRatio, rightP * widthRatio, bottomP * heightRatio);
            leftDMovElement = leftD / 200F;
            rightDMovElement = rightD / 200F;
            topDMovElement = topD / 200F;
            bottomDMovElement = bottomD / 200F;
        }

        @Override
        public void run() {
            float left, right, top, bottom;
            // isAnchorCutProcess is one flag shared by all five thread kinds. Whichever thread
            // finishes first sets it to false, except that a list or reread thread leaves it set
            // while a single-rect thread still runs. Clearing it ends the loop of any other thread
            // still running. resetData clears it too.
            while (isAnchorCutProcess) {
                // Another setter, or a finished thread, may null the anchor between passes.
                if (anchor == null) {
                    return;
                }

                diffMovElementMultipleIncrement += 10;
                try {
                    sleep(5); // 移动速度
                } catch (InterruptedException e) {
                    // An interrupt from a newer run clears the highlights through
                    // stopAnchorCutProcess before this thread exits.
                    anchorImageView.stopAnchorCutProcess();
                    return;
                }
                left = leftP + leftDMovElement * diffMovElementMultipleIncrement;
                right = rightP + rightDMovElement * diffMovElementMultipleIncrement;
                top = topP + topDMovElement * diffMovElementMultipleIncrement;
                bottom = bottomP + bottomDMovElement * diffMovElementMultipleIncrement;

                try {
                    // 防止在不能整除时出现的偏差
                    if (Math.abs(left - anchor.left) <= 2) {
                        left = anchor.left;
                    }
                    if (Math.abs(right - anchor.right) <= 2) {
                        right = anchor.right;
                    }
                    if (Math.abs(top - anchor.top) <= 2) {
                        top = anchor.top;
                    }
                    if (Math.abs(bottom - anchor.bottom) <= 2) {
                        bottom = anchor.bottom;
                    }
                    // The ratios are read on every pass, so a recalculation during the animation
                    // takes effect immediately.
                    rectClickAnchor.set(left * widthRatio, top * heightRatio, right * widthRatio, bottom * heightRatio);
                    anchorImageView.postInvalidate();
                    if (anchor == null) {
                        return;
                    }
                    // After snapping, exact equality marks the end. The anchor becomes
                    // anchorPrevious so the next animation starts from here.
                    if ((left == anchor.left) && (top == anchor.top) && (right == anchor.right) && (bottom == anchor.bottom)) {
                        isAnchorCutProcess = false;
                        anchorPrevious = anchor;
                        anchor = null;
                        return;
                    }
                } catch (Exception e) {
                    // A failed step clears the highlights, but the loop keeps going while the flag
                    // stays set.
                    anchorImageView.stopAnchorCutProcess();
                }
            }
        }
    }

    /**
     * Same stepping as AnchorCutProcess, but it targets searchAnchor and searchRectClickAnchor. It
     * shares anchorPrevious, so search and normal animations continue from each other's last
     * position.
     */
    class SearchAnchorCutProcess extends Thread {
        private NewAnchorImageView anchorImageView;
        private final float leftDMovElement;//左边每次移动的距离
        private final float rightDMovElement;//右边每次移动的距离
        private final float topDMovElement;//上边每次移动的距离
        private final float bottomDMovElement;//底部每次移动的距离
        private final float leftD;//左边总位移差
        private final float rightD;//右边总位移差
        private final float topD;//上边总位移差
        private final float bottomD;//底部总位移差
        private int diffMovElementMultipleIncrement;
        private float leftP;
        private float rightP;
        private float topP;
        private float bottomP;

        SearchAnchorCutProcess(NewAnchorImageView imageView) {
            anchorImageView = imageView;
            NewAnchorImageView.this.isAnchorCutProcess = true;
            if (searchRectClickAnchor == null) {
                searchRectClickAnchor = new RectF();
            }
            if (anchorPrevious != null) {
                leftP = anchorPrevious.left;
                rightP = anchorPrevious.right;
                topP = anchorPrevious.top;
                bottomP = anchorPrevious.bottom;
            }
            // Needs searchAnchor to be non-null, which runSearchAnchorCutProcess checks before
            // constructing this thread.
            leftD = searchAnchor.left - leftP;
            rightD = searchAnchor.right - rightP;
            topD = searchAnchor.top - topP;
            bottomD = searchAnchor.bottom - bottomP;
            searchRectClickAnchor.set(leftP * widthRatio, topP * heightRatio, rightP * widthRatio, bottomP * heightRatio);
            leftDMovElement = leftD / 200F;
            rightDMovElement = rightD / 200F;
            topDMovElement = topD / 200F;
            bottomDMovElement = bottomD / 200F;
        }

        @Override
        public void run() {

            float left, right, top, bottom;
            while (isAnchorCutProcess) {
                if (searchAnchor == null) {
                    return;
                }

                diffMovElementMultipleIncrement += 10;
                try {
                    sleep(5); // 移动速度
                } catch (InterruptedException e) {
                    anchorImageView.stopAnchorCutProcess();
                    return;
                }

                left = leftP + leftDMovElement * diffMovElementMultipleIncrement;
                right = rightP + rightDMovElement * diffMovElementMultipleIncrement;
                top = topP + topDMovElement * diffMovElementMultipleIncrement;
                bottom = bottomP + bottomDMovElement * diffMovElementMultipleIncrement;

                try {
                    // 防止在不能整除时出现的偏差
                    if (Math.abs(left - searchAnchor.left) <= 2) {
                        left = searchAnchor.left;
                    }
                    if (Math.abs(right - searchAnchor.right) <= 2) {
                        right = searchAnchor.right;
                    }
                    if (Math.abs(top - searchAnchor.top) <= 2) {
                        top = searchAnchor.top;
                    }
                    if (Math.abs(bottom - searchAnchor.bottom) <= 2) {
                        bottom = searchAnchor.bottom;
                    }
                    searchRectClickAnchor.set(left * widthRatio, top * heightRatio, right * widthRatio, bottom * heightRatio);
                    anchorImageView.postInvalidate();
                    if (searchAnchor == null) {
                        return;
                    }
                    // When it finishes, it clears the shared flag and leaves searchAnchor as the
                    // start of the next animation.
                    if ((left == searchAnchor.left) && (top == searchAnchor.top) && (right == searchAnchor.right) && (bottom == searchAnchor.bottom)) {
                        isAnchorCutProcess = false;
                        anchorPrevious = searchAnchor;
                        searchAnchor = null;
                        return;
                    }
                } catch (Exception e) {
                    anchorImageView.stopAnchorCutProcess();
                }
            }

        }
    }


    /**
     * Places every part of mAnchorPoint at its final position in one pass after a 5 ms wait, with
     * no animation.
     */
    class AnchorCutProcessList extends Thread {
        private List<Float> leftDList = new ArrayList<Float>();
        private List<Float> rightDList = new ArrayList<Float>();
        private List<Float> topDList = new ArrayList<Float>();
        private List<Float> bottomDList = new ArrayList<Float>();
        private NewAnchorImageView anchorImageView;


        AnchorCutProcessList(NewAnchorImageView imageView) {
            anchorImageView = imageView;
            NewAnchorImageView.this.isAnchorCutProcess = true;
            rectClickList = new ArrayList<RectF>();
            // Parts with fewer than four numbers are skipped. A value that is not a number throws
            // out of the constructor through parseFloat.
            String splits[] = mAnchorPoint.split(";");
            if (splits != null && splits.length > 0) {
                for (int i = 0; i < splits.length; i++) {
                    String point[] = splits[i].split(",");
                    if (point != null && point.length > 3) {
                        // These hold absolute edges in the order left, right, top, bottom, not
                        // distances.
                        float leftD = Float.parseFloat(point[0]);
                        float rightD = Float.parseFloat(point[1]);
                        float topD = Float.parseFloat(point[2]);
                        float bottomD = Float.parseFloat(point[3]);
                        leftDList.add(i, leftD);
                        rightDList.add(i, rightD);
                        topDList.add(i, topD);
                        bottomDList.add(i, bottomD);

                        // Each rectangle starts at zero and is set by the first pass of run.
                        RectF temp = new RectF();
                        temp.set(0, 0, 0, 0);
                        if (rectClickList != null) {
                            rectClickList.add(i, temp);
                        }
                    }
                }
            }
        }

        @Override
        public void run() {
            float left, right, top, bottom;
            // If no part was valid, the list stays empty and this loop keeps sleeping until the
            // flag is cleared or mAnchorPoint becomes null.
            while (isAnchorCutProcess) {
                if (mAnchorPoint == null) {
                    return;
                }

                try {
                    sleep(5); // 移动速度
                } catch (InterruptedException e) {
                    anchorImageView.stopAnchorCutProcess();
                    return;
                }

                // Read once: a new tap or another thread may null the field meanwhile.
                final List<RectF> rectClickList = NewAnchorImageView.this.rectClickList;
                if (rectClickList != null && rectClickList.size() > 0) {
                    for (int i = 0; i < rectClickList.size(); i++) {
                        try {
                            left = leftDList.get(i);
                            right = rightDList.get(i);
                            top = topDList.get(i);
                            bottom = bottomDList.get(i);
                            rectClickList.get(i).set(left * widthRatio, top * heightRatio, right * widthRatio, bottom * heightRatio);
                        } catch (Exception e) {
                            anchorImageView.stopAnchorCutProcess();
                        }
                    }
                    anchorImageView.postInvalidate();
                    if (isSingleCutRunning()) {
                        return;
                    }
                    isAnchorCutProcess = false;
                    // Hands the current anchor to anchorPrevious even though it was not animated,
                    // so the next single animation starts from its edges.
                    anchorPrevious = anchor;
                    anchor = null;
                    return;
                }
            }
        }
    }

    /**
     * Same parsing and one-pass placement as AnchorCutProcessList, but it fills startClickList
     * from the start reread anchor's point string.
     */
    class StartReReadAnchorCutProcess extends Thread {
        private List<Float> leftDList = new ArrayList<Float>();
        private List<Float> rightDList = new ArrayList<Float>();
        private List<Float> topDList = new ArrayList<Float>();
        private List<Float> bottomDList = new ArrayList<Float>();
        private NewAnchorImageView anchorImageView;


        StartReReadAnchorCutProcess(NewAnchorImageView imageView) {
            anchorImageView = imageView;
            NewAnchorImageView.this.isAnchorCutProcess = true;
            startClickList = new ArrayList<RectF>();
            String splits[] = startReReadAnchor.point.split(";");
            if (splits != null && splits.length > 0) {
                for (int i = 0; i < splits.length; i++) {
                    String point[] = splits[i].split(",");
                    if (point != null && point.length > 3) {
                        float leftD = Float.parseFloat(point[0]);
                        float rightD = Float.parseFloat(point[1]);
                        float topD = Float.parseFloat(point[2]);
                        float bottomD = Float.parseFloat(point[3]);
                        leftDList.add(i, leftD);
                        rightDList.add(i, rightD);
                        topDList.add(i, topD);
                        bottomDList.add(i, bottomD);

                        RectF temp = new RectF();
                        temp.set(0, 0, 0, 0);
                        if (startClickList != null) {
                            startClickList.add(i, temp);
                        }
                    }

                }
            }
        }

        @Override
        public void run() {
            float left, right, top, bottom;
            while (isAnchorCutProcess) {
                if (startReReadAnchor == null) {
                    return;
                }

                try {
                    sleep(5); // 移动速度
                } catch (InterruptedException e) {
                    anchorImageView.stopAnchorCutProcess();
                    return;
                }

                // The field is read directly here, so a concurrent null between the check and the
                // loop is not guarded.
                if (startClickList != null && startClickList.size() > 0) {
                    for (int i = 0; i < startClickList.size(); i++) {
                        try {
                            left = leftDList.get(i);
                            right = rightDList.get(i);
                            top = topDList.get(i);
                            bottom = bottomDList.get(i);
                            startClickList.get(i).set(left * widthRatio, top * heightRatio, right * widthRatio, bottom * heightRatio);
                        } catch (Exception e) {
                            anchorImageView.stopAnchorCutProcess();
                        }
                    }
                    anchorImageView.postInvalidate();
                    if (isSingleCutRunning()) {
                        return;
                    }
                    isAnchorCutProcess = false;
                    // Ends by moving the current normal anchor, not the reread anchor, into
                    // anchorPrevious.
                    anchorPrevious = anchor;
                    anchor = null;
                    return;
                }
            }
        }
    }


    /**
     * Same as the start reread thread, but it fills endClickList from the end reread anchor's
     * point string.
     */
    class EndReReadAnchorCutProcess extends Thread {
        private List<Float> leftDList = new ArrayList<Float>();
        private List<Float> rightDList = new ArrayList<Float>();
        private List<Float> topDList = new ArrayList<Float>();
        private List<Float> bottomDList = new ArrayList<Float>();
        private NewAnchorImageView anchorImageView;


        EndReReadAnchorCutProcess(NewAnchorImageView imageView) {
            anchorImageView = imageView;
            NewAnchorImageView.this.isAnchorCutProcess = true;
            endClickList = new ArrayList<RectF>();
            String splits[] = endReReadAnchor.point.split(";");
            if (splits != null && splits.length > 0) {
                for (int i = 0; i < splits.length; i++) {
                    String point[] = splits[i].split(",");
                    if (point != null && point.length > 3) {
                        float leftD = Float.parseFloat(point[0]);
                        float rightD = Float.parseFloat(point[1]);
                        float topD = Float.parseFloat(point[2]);
                        float bottomD = Float.parseFloat(point[3]);
                        leftDList.add(i, leftD);
                        rightDList.add(i, rightD);
                        topDList.add(i, topD);
                        bottomDList.add(i, bottomD);

                        RectF temp = new RectF();
                        temp.set(0, 0, 0, 0);
                        if (endClickList != null) {
                            endClickList.add(i, temp);
                        }
                    }
                }
            }
        }

        @Override
        public void run() {
            float left, right, top, bottom;
            while (isAnchorCutProcess) {
                if (endReReadAnchor == null) {
                    return;
                }

                try {
                    sleep(5); // 移动速度
                } catch (InterruptedException e) {
                    anchorImageView.stopAnchorCutProcess();
                    return;
                }

                // As in the start variant, the field is read directly on each access rather than
                // through a local.
                if (endClickList != null && endClickList.size() > 0) {
                    for (int i = 0; i < endClickList.size(); i++) {
                        try {
                            left = leftDList.get(i);
                            right = rightDList.get(i);
                            top = topDList.get(i);
                            bottom = bottomDList.get(i);
                            endClickList.get(i).set(left * widthRatio, top * heightRatio, right * widthRatio, bottom * heightRatio);
                        } catch (Exception e) {
                            anchorImageView.stopAnchorCutProcess();
                        }

                    }
                    anchorImageView.postInvalidate();
                    if (isSingleCutRunning()) {
                        return;
                    }
                    // Clears the shared flag unless a single-rectangle thread is still alive.
                    isAnchorCutProcess = false;
                    anchorPrevious = anchor;
                    anchor = null;
                    return;
                }
            }
        }
    }

    /**
     * Anchor点击监听。
     */
    public interface OnAnchorClickListener {

        /**
         * 当点击了图片中某一个锚点后的回调如下。
         *
         * @param anchor      当前点击的锚点对象。
         * @param index       锚点ID。
         * @param widthRatio  当前Bitmap的宽与实际宽的比例。
         * @param heightRatio 当前Bitmap的高与实际高的比例。
         * @param x           点击的X坐标。
         * @param y           点击的Y坐标。
         */
        void onAnchorClick(Anchor anchor, int index, float widthRatio, float heightRatio, float x, float y, float popViewX, float popViewY);
    }

    /**
     * Anchor绘制完成监听。
     */
    public interface OnDrawAnchorAfterListener {

        /**
         * Anchor绘制之后。
         *
         * @param selectedAnchor 当前点击的锚点对象。
         * @param anchorRect     Anchor所在的RectF区域。
         * @param widthRatio     当前Bitmap的宽与实际宽的比例。
         * @param heightRatio    当前Bitmap的高与实际高的比例。
         * @param canvas         用于绘制的Canvas对象。
         */
        void onDrawAnchorAfter(Anchor selectedAnchor, RectF anchorRect, float widthRatio, float heightRatio, float widthRatioBitmap, float heightRatioBitmap, Canvas canvas);

    }

    /**
     * Anchor绘制监听。
     */
    public interface OnDrawAnchorListener {

        /**
         * 绘制每个Anchor时回调。
         *
         * @param anchor      当前绘制的锚点对象。
         * @param anchorRect  Anchor所在的RectF区域。
         * @param widthRatio  当前Bitmap的宽与实际宽的比例。
         * @param heightRatio 当前Bitmap的高与实际高的比例。
         * @param canvas      用于绘制的Canvas对象。
         */
        void onDrawAnchor(Anchor anchor, RectF anchorRect, float widthRatio, float heightRatio, Canvas canvas);
    }

    /**
     * Truncates toward zero. For example, 7 dp at density 2.75 is 19.25, which becomes 19 px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
