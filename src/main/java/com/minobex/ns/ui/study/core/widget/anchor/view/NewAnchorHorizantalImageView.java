/*
 * Draws a page image with its touch regions ("anchors") and resolves taps on those regions into
 * anchor click callbacks. Each anchor is stored in page units, and calculateWidthHeightRatio turns
 * page units into drawable units through widthRatio and heightRatio. onDraw paints under the image
 * matrix, so anchor borders, the "go" icons of clickReadUnit anchors and the selection highlights
 * follow zoom and pan. Selecting an anchor starts a background Thread that moves a highlight
 * rectangle toward it and calls postInvalidate on each step. The threads share isAnchorCutProcess,
 * anchor and anchorPrevious with the view, and the follow-read start and end highlights are
 * painted only while NewKBStandantPointAudioManager reports status 2.
 */
package com.minobex.ns.ui.study.core.widget.anchor.view;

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
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.ui.study.core.widget.anchor.PhotoViewAttacher;
import com.minobex.ns.utils.BitmapUtils;
import com.minobex.ns.utils.SharedPreferencesUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.photoview.PhotoView;
import com.minobex.sdkns.R;
import com.norvivel.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class NewAnchorHorizantalImageView extends PhotoView {
	private PhotoViewAttacher mAttacher;
	/**
	 * Anchors keyed by an integer, walked in ascending key order by both onDraw and disposeEvent,
	 * so when regions overlap the lowest key wins a tap.
	 */
	private TreeMap<Integer, Anchor> anchors;
	/**
	 * The selected anchor that the highlight animation moves toward; the animation threads set it
	 * back to null once they finish.
	 */
	private Anchor anchor;
	/**
	 * Where the next single-highlight animation starts from; each finished selection animation
	 * stores its target here.
	 */
	private Anchor anchorPrevious;
	private Context mContext;

	public boolean isShowClickableAnchor;
	/**
	 * Page-to-drawable scale, equal on both axes once calculateWidthHeightRatio has run; 0 before
	 * that.
	 */
	public float widthRatio, heightRatio;
	public float widthRatioBitmap, heightRatioBitmap;

	/**
	 * One run flag shared by all four animation threads; clearing it ends whichever loop checks it
	 * next.
	 */
	public boolean isAnchorCutProcess;
	private Path path;
	/**
	 * One RectF reused for every rectangle anchor in onDraw, so it holds the last border drawn.
	 */
	private RectF rectAnchor;

	private Paint clickableStroke;
	private String groupname;

	private AnchorCutProcess anchorCutProcess;
	private AnchorCutProcessList anchorCutProcessList;
	private Paint clickFill;
	private Paint clickStroke;
	private Paint reReadClickFill;
	private Paint reReadClickStroke;

	/**
	 * Highlight rectangles in drawable coordinates, written by the animation threads and read by
	 * onDraw.
	 */
	private RectF rectClickAnchor;
	private RectF startRectClickAnchor;
	private RectF endRectClickAnchor;

	/**
	 * One highlight per segment of a multi-segment anchor point; null when no such selection is
	 * shown.
	 */
	private List<RectF> rectClickList;

	/**
	 * The selected anchor's point string: segments split by ';', each with comma-separated left,
	 * right, top and bottom values.
	 */
	private String mAnchorPoint;

	private boolean clickCircle;

	private Path clickPath;

	private OnDrawAnchorListener onDrawAnchorListener;
	private OnDrawAnchorAfterListener onDrawAnchorAfterListener;

	private OnAnchorClickListener onAnchorClickListener;

	public int drawRoundRectRadius;

	//跟读的起始anchor
	private Anchor startReReadAnchor;
	//跟读的结束anchor
	private Anchor endReReadAnchor;
	//跟读起始点读点动画效果
	private StartReReadAnchorCutProcess startReReadAnchorCutProcess;
	//跟读结束点读点动画效果
	private EndReReadAnchorCutProcess endReReadAnchorCutProcess;

	private String bookid;

	public String getBookid() {
		return bookid;
	}

	public void setBookid(String bookid) {
		this.bookid = bookid;
	}

	public NewAnchorHorizantalImageView(Context context) {
		this(context, null);
	}

	public NewAnchorHorizantalImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NewAnchorHorizantalImageView(Context context, AttributeSet attrs,
										int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	private void init() {
		// dpToPx(0) is 0, so every highlight and border has square corners unless a caller changes
		// this public field.
		drawRoundRectRadius = dpToPx(0);

		// FIT_XY stretches the drawable to the view, which the image-matrix drawing in onDraw
		// relies on.
		super.setScaleType(ImageView.ScaleType.FIT_XY);
		// 设置画笔颜色
		setPaintColor("#2400ff");
	}

	int position_type;

	public int getPosition_type() {
		return position_type;
	}

	public void setPosition_type(int position_type) {
		this.position_type = position_type;
	}

	/**
	 * Rebuilds the border, fill and stroke paints from a colour string that Color.parseColor
	 * accepts; the two follow-read paints keep their own fixed colour whatever is passed. Alpha 70
	 * of 255 leaves the fills mostly see-through.
	 */
	public void setPaintColor(String color) {
		clickableStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
		clickableStroke.setStrokeWidth(1);
		clickableStroke.setStyle(Paint.Style.STROKE);
		clickableStroke.setStrokeCap(Paint.Cap.SQUARE);
		clickableStroke.setColor(Color.parseColor(color));

		clickFill = new Paint(Paint.ANTI_ALIAS_FLAG);
		clickFill.setStyle(Paint.Style.FILL_AND_STROKE);
		clickFill.setStrokeCap(Paint.Cap.ROUND);
		clickFill.setColor(Color.parseColor(color));
		clickFill.setAlpha(70);

		clickStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
		clickStroke.setStyle(Paint.Style.STROKE);
		clickStroke.setColor(Color.parseColor(color));
		clickStroke.setStrokeWidth(1);
		clickStroke.setStrokeCap(Paint.Cap.SQUARE);

		reReadClickFill = new Paint(Paint.ANTI_ALIAS_FLAG);
		reReadClickFill.setStyle(Paint.Style.FILL_AND_STROKE);
		reReadClickFill.setStrokeCap(Paint.Cap.ROUND);
		reReadClickFill.setColor(Color.parseColor("#ff3300"));
		reReadClickFill.setAlpha(70);

		reReadClickStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
		reReadClickStroke.setStyle(Paint.Style.STROKE);
		reReadClickStroke.setColor(Color.parseColor("#ff3300"));
		reReadClickStroke.setStrokeWidth(1);
		reReadClickStroke.setStrokeCap(Paint.Cap.SQUARE);
	}

	private Region re = new Region();

	@Override
	protected void onDetachedFromWindow() {
		// Clears anchors and highlights before the view leaves the window, so nothing stale is
		// drawn if it is attached again.
		resetData();
		super.onDetachedFromWindow();
	}

	/**
	 * Drops the anchors and selection and empties the highlight rectangles in place, keeping the
	 * RectF objects for reuse.
	 */
	public void resetData() {
		this.isShowClickableAnchor = false;
		if (anchors != null) {
			anchors = null;
		}
		if (anchor != null) {
			anchor = null;
		}
		if (anchorPrevious != null) {
			anchorPrevious = null;
		}
		if (rectClickAnchor != null) {
			rectClickAnchor.setEmpty();
		}
		if (rectClickList != null) {
			rectClickList = null;
		}
		// The start and end highlights are kept while the audio manager reports status 2, unless
		// the manager also asks for them to be cleared.
		if (NewKBStandantPointAudioManager.getInstance().getStatus() != 2) {
			if (endRectClickAnchor != null) {
				endRectClickAnchor.setEmpty();
			}
			if (startRectClickAnchor != null) {
				startRectClickAnchor.setEmpty();
			}
		} else if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2
				&& NewKBStandantPointAudioManager.getInstance().isNeedClearStartAndEndPoint()) {
			if (endRectClickAnchor != null) {
				endRectClickAnchor.setEmpty();
			}
			if (startRectClickAnchor != null) {
				startRectClickAnchor.setEmpty();
			}
		}

		if (rectAnchor != null) {
			rectAnchor.setEmpty();
		}
		// Only the per-anchor draw listener is removed here; the after-draw and click listeners
		// stay set.
		onDrawAnchorListener = null;
		postInvalidate();
		// Setting the flag false also makes any running animation loop stop at its next check.
		this.isAnchorCutProcess = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();

		// From here on, all coordinates are drawable coordinates, and the image matrix applies the
		// current zoom and pan.
		canvas.concat(getImageMatrix());

		// Anchors are walked only when borders are shown or a per-anchor listener wants to draw;
		// the highlights further down are drawn either way.
		if (isShowClickableAnchor || onDrawAnchorListener != null) {
			if (rectAnchor == null)
				rectAnchor = new RectF();
			if (path == null)
				path = new Path();

			if (anchors != null) {
				RectF current = null;
				for (int countI : anchors.keySet()) {
					Anchor anchor = anchors.get(countI);
					if (StringUtils.equals(anchor.type, "矩形")) {
						//点读点类型：矩形
						float left = anchor.left * widthRatio;
						float top = anchor.top * heightRatio;
						float right = anchor.right * widthRatio;
						float bottom = anchor.bottom * heightRatio;

						if (isShowClickableAnchor) {
							if (anchor.showBorder) {
								// The group name is read from shared preferences once for each
								// bordered anchor on every draw; an empty name draws no borders at
								// all.
								groupname = SharedPreferencesUtils.getString(mContext, "diandu_groupname", "");
								if (!StringUtils.isEmpty(groupname)) {
									// For groups whose name contains 高中, TRANSLATE and POINT
									// anchors get a full box, LANGUAGE and KEYWORDS anchors get a
									// one-unit line along the bottom edge, and any other touch
									// type gets nothing.
									if (groupname.contains("高中")) {
										//高中
										if (anchor.pageParams.getTouchTypeEnum() == TouchTypeEnum.TRANSLATE
												|| anchor.pageParams.getTouchTypeEnum() == TouchTypeEnum.POINT) {
											rectAnchor.set(left, top, right, bottom);
											canvas.drawRoundRect(rectAnchor, drawRoundRectRadius, drawRoundRectRadius, clickableStroke);
										} else if (anchor.pageParams.getTouchTypeEnum() == TouchTypeEnum.LANGUAGE
												|| anchor.pageParams.getTouchTypeEnum() == TouchTypeEnum.KEYWORDS) {
											rectAnchor.set(left, bottom - 1, right, bottom);
											canvas.drawRoundRect(rectAnchor, drawRoundRectRadius, drawRoundRectRadius, clickableStroke);
										}
									} else {
										rectAnchor.set(left, top, right, bottom);
										canvas.drawRoundRect(rectAnchor, drawRoundRectRadius, drawRoundRectRadius, clickableStroke);
									}
								}
							}
						}
					} else if (StringUtils.equals("clickReadUnit", anchor.type)) {
						// The icon is decoded and scaled again for every clickReadUnit anchor on
						// every frame.
						Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.go);
						// Bitmap ratios below 0.01, such as the 0 left before any root size is
						// stored, fall back to 1. For example, 0.8 gives 80 and is kept. They also
						// set the clickReadUnit hit-box height in disposeEvent.
						int width = (int) (widthRatioBitmap * 100);
						int height = (int) (heightRatioBitmap * 100);

						if (width <= 0 || height <= 0) {
							widthRatioBitmap = 1;
							heightRatioBitmap = 1;
						}
						// Both branches scale the icon to 36 by 27 dp.
						if (XAPPdeviceUtil.isTabletDevice(mContext)) {
							bitmap = BitmapUtils.zoomImg2(bitmap, dpToPx(36), dpToPx(27));
						} else {
							bitmap = BitmapUtils.zoomImg2(bitmap, dpToPx(36), dpToPx(27));
						}
						// Overwrites the anchor's right and bottom with drawable-unit values, 20
						// dp past its scaled left and top; disposeEvent uses this right edge as it
						// stands. For example, left 100, widthRatio 0.8 and 20 dp equal to 40 px
						// give right 120.
						anchor.right = anchor.left * widthRatio + dpToPx(20);
						anchor.bottom = anchor.top * heightRatio + dpToPx(20);
						Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
						int paintFlags = Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG;
						PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, paintFlags);
						paint.setFilterBitmap(true);
						paint.setAntiAlias(true);
						canvas.setDrawFilter(paintFlagsDrawFilter);
						//可查词按钮左移，移到左边界外时不偏移
						float left = anchor.left * widthRatio - dpToPx(7);
						if (left > 0) {
							canvas.drawBitmap(bitmap, anchor.left * widthRatio - dpToPx(7), anchor.top * heightRatio, paint);
						} else {
							canvas.drawBitmap(bitmap,  anchor.left * widthRatio,anchor.top * heightRatio, paint);
						}
					}
					// current keeps a copy of rectAnchor for the selected anchor, to hand to the
					// after-draw listener.
					if (this.anchor != null && this.anchor.equals(anchor)) {
						current = new RectF(rectAnchor);
					}

					// The listener receives the same shared rectAnchor object on every call, so it
					// must copy it to keep it.
					if (onDrawAnchorListener != null) {
						onDrawAnchorListener.onDrawAnchor(anchor, rectAnchor,
								widthRatio, heightRatio, canvas);
					}
				}

				// Runs once after the loop, with the selected anchor (possibly null) and its
				// copied rectangle (null if the selection was not found in the map).
				if (onDrawAnchorAfterListener != null) {
					onDrawAnchorAfterListener.onDrawAnchorAfter(this.anchor,
							current, widthRatio, heightRatio, widthRatioBitmap,
							heightRatioBitmap, canvas);
				}
			}

		}

		// The single selection highlight, which AnchorCutProcess updates while it animates.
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
				final RectF rf = rectClickList.get(i);
				if (rf != null) {
					canvas.drawRoundRect(rf, drawRoundRectRadius, drawRoundRectRadius, clickFill);
					canvas.drawRoundRect(rf, drawRoundRectRadius, drawRoundRectRadius, clickStroke);
				}
			}
		}

		// The follow-read start and end highlights appear only while the audio manager reports
		// status 2.
		if (NewKBStandantPointAudioManager.getInstance().getStatus() == 2) {
			if (startRectClickAnchor != null &&
					!startRectClickAnchor.isEmpty()) {
				if (startRectClickAnchor != null) {
					canvas.drawRoundRect(startRectClickAnchor, drawRoundRectRadius, drawRoundRectRadius, reReadClickFill);
					canvas.drawRoundRect(startRectClickAnchor, drawRoundRectRadius, drawRoundRectRadius, reReadClickStroke);
				}
			}

			if (endRectClickAnchor != null &&
					!endRectClickAnchor.isEmpty()) {
				if (endRectClickAnchor != null) {
					canvas.drawRoundRect(endRectClickAnchor, drawRoundRectRadius, drawRoundRectRadius, reReadClickFill);
					canvas.drawRoundRect(endRectClickAnchor, drawRoundRectRadius, drawRoundRectRadius, reReadClickStroke);
				}
			}
		}

		if (clickPath != null && !clickPath.isEmpty()) {
			canvas.drawPath(clickPath, clickFill);
			canvas.drawPath(clickPath, clickStroke);
		}

		// The circle uses the first two points of the previous anchor: the radius is half their x
		// distance, and the centre is offset by that radius from the first point. For example,
		// points (10,20) and (50,…) give r 20 and centre (30,40).
		if (clickCircle) {
			if (anchorPrevious != null) {
				RespBookPageConfig.PointBean pb = anchorPrevious.pointBeanList
						.get(0);
				RespBookPageConfig.PointBean pb1 = anchorPrevious.pointBeanList
						.get(1);
				float r = (pb1.getX() - pb.getX()) / 2;
				canvas.drawCircle(pb.getX() + r, pb.getY() + r, r, clickFill);
			}

		}

		// Undoes the image-matrix concat so that later drawing by the parent is not transformed.
		canvas.restore();
	}

	/**
	 * 触屏动作分发
	 */
	public void disposeEvent(MotionEvent event) {
		// Passes the view-relative event coordinates on unchanged, so the hit test compares them
		// with rectangles measured as fractions of the drawable.
		float xValue = event.getX();
		float yValue = event.getY();
		float rawX = event.getRawX();
		float rawY = event.getRawY();
		disposeEvent(xValue, yValue, rawX, rawY);
	}

	/**
	 * Hit rectangles are built as fractions of the cached intrinsic drawable size, so xValue and
	 * yValue must be given in that same 0–1 space. The first anchor containing the point becomes
	 * the selection and goes to the click listener together with the original coordinates.
	 */
	public void disposeEvent(float xValue, float yValue, float rawX, float rawY) {
		if (anchors != null) {
			float xValueOld = xValue;
			float yValueOld = yValue;
			if (anchors.size() == 0) {
				return;
			}
			if (anchors != null) {
				for (int countI : anchors.keySet()) {
					Anchor anchor = anchors.get(countI);
					if (StringUtils.equals("矩形", anchor.type)) {
						// Converts the anchor to a fraction of the drawable. For example,
						// widthRatio 0.8, left 100 and intrinsic width 800 give 0.1.
						RectF rect = new RectF(
								widthRatio * anchor.left / getIntrinsicWidth,
								heightRatio * anchor.top / getIntrinsicHeight,
								widthRatio * anchor.right / getIntrinsicWidth,
								heightRatio * anchor.bottom
										/ getIntrinsicHeight);

						if (rect.contains(xValue, yValue)) {
							this.anchor = anchor;
							if (isWarnAnchor) {
								isWarnAnchor = false;
								postInvalidate();
							}
							if (onAnchorClickListener != null) {
								onAnchorClickListener
										.onAnchorClick(anchor,anchor.id, widthRatio,
												heightRatio, position_type,
												xValueOld, yValueOld, rawX,
												rawY);
							}

							// Stops at the first hit, so anchors with higher keys that overlap
							// this one are never reported.
							return;
						}
					} else if (StringUtils.equals("clickReadUnit", anchor.type)) {
						Log.e("clickReadUnit", xValue + ":::" + yValue);
						// The clickReadUnit hit box ends at the right edge onDraw wrote last, which
						// is already scaled, and has a height of 50 times heightRatioBitmap. For
						// example, heightRatio 0.8, top 100 and heightRatioBitmap 0.8 give a bottom
						// of (80 + 40) / intrinsic height.
						RectF rect = new RectF(
								widthRatio * anchor.left / getIntrinsicWidth,
								heightRatio * anchor.top / getIntrinsicHeight,
								anchor.right / getIntrinsicWidth,
								(heightRatio * anchor.top + heightRatioBitmap * 50) / getIntrinsicHeight);
						if (rect.contains(xValue, yValue)) {
							this.anchor = anchor;

							if (isWarnAnchor) {
								isWarnAnchor = false;
								postInvalidate();
							}

							if (onAnchorClickListener != null) {
								onAnchorClickListener
										.onAnchorClick(anchor,anchor.id, widthRatio,
												heightRatio, position_type,
												xValueOld, yValueOld, rawX,
												rawY);
							}

							return;
						}
					}
				}

				// A miss sets isWarnAnchor and redraws once; further misses return early until a
				// hit clears the flag.
				if (isWarnAnchor)
					return;
				isWarnAnchor = true;// true:表示无点读点区域

				postInvalidate();
			}
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Every new bitmap or drawable recomputes the ratios and the cached intrinsic size that
		// hit testing divides by.
		super.setImageBitmap(bm);
		calculateWidthHeightRatio();

		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		calculateWidthHeightRatio();

		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	private int getIntrinsicWidth, getIntrinsicHeight;

	/**
	 * Derives one uniform scale from the root size stored in shared preferences, using half the
	 * stored width. It returns without changing the ratios when either stored value is missing
	 * (-1), the halved width is 0 or no drawable is set. For example, root 2000x1200 gives
	 * 1000x1200; a 800x600 drawable gives 0.8 and 0.5, and both ratios become 0.8. Needs
	 * RelativeLayout.LayoutParams on this view.
	 */
	public void calculateWidthHeightRatio() {

		int rootWidth = SharedPreferencesUtils.getInt(mContext, "horizantalrootWidth", -1);
		int rootHeight = SharedPreferencesUtils.getInt(mContext, "horizantalrootHeight", -1);
		rootWidth = rootWidth / 2;

		if (rootWidth <= 0 || rootHeight <= 0 || getDrawable() == null) {
			return;
		}

		// Cached for disposeEvent's fractional hit rectangles; these stay 0 until this method
		// first gets past its early return.
		getIntrinsicWidth = getDrawable().getIntrinsicWidth();
		getIntrinsicHeight = getDrawable().getIntrinsicHeight();

		if (getIntrinsicWidth <= rootWidth && getIntrinsicHeight <= rootHeight) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			this.setLayoutParams(layoutParams);

			widthRatio = getIntrinsicWidth / (float) rootWidth;
			heightRatio = getIntrinsicHeight / (float) rootHeight;
			widthRatio = Math.max(widthRatio, heightRatio);
			heightRatio = widthRatio;
			widthRatioBitmap = widthRatio;
			heightRatioBitmap = widthRatio;
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
			layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			this.setLayoutParams(layoutParams);

			widthRatio = getIntrinsicWidth / (float) rootWidth;
			heightRatio = getIntrinsicHeight / (float) rootHeight;
			widthRatio = Math.max(widthRatio, heightRatio);
			heightRatio = widthRatio;
			widthRatioBitmap = widthRatio;
			heightRatioBitmap = widthRatio;
		}
	}

	/**
	 * True after a tap that hit no anchor; a later hit resets it.
	 */
	private boolean isWarnAnchor; // 表示无点读点区域

	/**
	 * 设置当前选中的anchor并播放选中区域动画
	 *
	 * @param anchorCurrent 当前选中的anchor
	 *
	 */
	public void setCurrentClickAnchor(Anchor anchorCurrent) {
		// Any exception thrown while starting the animation is swallowed, and the view keeps
		// whatever it showed before.
		try {
			if (anchorCurrent != null) {
				this.anchor = anchorCurrent;

				//清除掉之前的选择
				if (rectClickList != null) {
					rectClickList = null;
				}

				mAnchorPoint = anchorCurrent.point;
				if (mAnchorPoint != null) {
					// A null or single-segment point string (an empty string also splits into one
					// segment) runs the single-rectangle animation; two or more segments run the
					// per-segment highlight.
					String[] ps = mAnchorPoint.split(";");
					// 对于只有一个查词区域
					if (ps == null || ps.length <= 0 || ps[0] == null) {
						runAnchorCutProcess();
					} else if (ps.length == 1) {
						runAnchorCutProcess();
					} else {//对于不是一个查词区域
						runAnchorCutProcessList();
					}
				} else {
					runAnchorCutProcess();
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 跟读设置起始点读点选中区域并播放动画
	 *
	 * @param startReReadAnchors
	 */
	public void setReReadStartClickAnchor(Anchor startReReadAnchors) {
		if (startReReadAnchors != null) {
			// Only a non-null anchor is stored and animated; null leaves the previous start anchor
			// as it was.
			startReReadAnchor = startReReadAnchors;
			runStartReReadAnchorCutProcess();
		}

	}


	/**
	 * 跟读设置结束点读点选中区域并播放动画
	 *
	 * @param endReReadAnchor
	 */
	public void setReReadEndClickAnchor(Anchor endReReadAnchor) {
		if (endReReadAnchor != null) {
			this.endReReadAnchor = endReReadAnchor;
			runEndReReadAnchorCutProcess();
		}

	}

	public void setDefaultImageResId(int id) {
		// CENTER replaces the FIT_XY set in init, so anchor drawing no longer matches a stretched
		// image until the scale type is set back.
		setScaleType(ImageView.ScaleType.CENTER);
		setImageResource(id);
	}

	/**
	 * Turns the anchor borders on or off and schedules a redraw.
	 */
	public void setIShowClickableAnchor(boolean isReReadClickUnit) {
		this.isShowClickableAnchor = isReReadClickUnit;
		postInvalidate();
	}



	/**
	 * Stores the caller's map itself and does not redraw; onDraw and disposeEvent read it
	 * directly.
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

	public void setOnDrawAnchorListener(OnDrawAnchorListener onDrawRectListener) {
		this.onDrawAnchorListener = onDrawRectListener;
	}

	public void setOnDrawAnchorAfterListener(
			OnDrawAnchorAfterListener onDrawRectListener) {
		this.onDrawAnchorAfterListener = onDrawRectListener;
	}

	/**
	 * Called for each anchor during onDraw, with the canvas already transformed by the image
	 * matrix.
	 */
	public interface OnDrawAnchorListener {
		void onDrawAnchor(Anchor anchor, RectF anchorRect, float widthRatio,
						  float heightRatio, Canvas canvas);
	}

	public interface OnDrawAnchorAfterListener {
		void onDrawAnchorAfter(Anchor anchor, RectF anchorRect, float widthRatio,
							   float heightRatio, float widthRatioBitmap, float heightRatioBitmap, Canvas canvas);
	}

	/**
	 * imagePosition receives the anchor's id; position_type is the value stored on this view.
	 */
	public interface OnAnchorClickListener {
		void onAnchorClick(Anchor anchor,int imagePosition, float widthRatio,
						   float heightRatio, int position_type, float xValue, float yValue,
						   float rawX, float rawY);
	}

	/**
	 * 设置Anchor点击监听
	 *
	 * @param onAnchorClickListener
	 */
	public void setOnAnchorClickListener(
			NewAnchorHorizantalImageView.OnAnchorClickListener onAnchorClickListener) {
		this.onAnchorClickListener = onAnchorClickListener;
	}

	//清除选中区域
	private void stopAnchorCutProcess() {
		if (rectClickAnchor != null) {
			rectClickAnchor.setEmpty();
			postInvalidate();
		}

		if (rectClickList != null) {
			rectClickList = null;
			postInvalidate();
		}

		if (NewKBStandantPointAudioManager.getInstance().getStatus() != 2) {
			if (startRectClickAnchor != null) {
				//移除startRectClickAnchor
				startRectClickAnchor.setEmpty();
				postInvalidate();
			}

			if (endRectClickAnchor != null) {
				//移除endRectClickAnchor
				endRectClickAnchor.setEmpty();
				postInvalidate();
			}
		}
	}

	private void cleanClickPath() {
		if (clickPath != null) {
			clickPath.reset();
			postInvalidate();
		}
	}

	private void cleanClickCircle() {
		clickCircle = false;
		postInvalidate();
	}

	/**
	 * Clears the path, circle, selection and segment highlights in one go with a single redraw;
	 * start and end highlights follow the same status 2 rule as stopAnchorCutProcess.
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
			if (startRectClickAnchor != null) {
				startRectClickAnchor.setEmpty();
			}
			if (endRectClickAnchor != null) {
				endRectClickAnchor.setEmpty();
			}
		}
		postInvalidate();
	}

	/**
	 * Only rectangle anchors are animated. The previous thread is interrupted, and its
	 * InterruptedException handler clears the highlights asynchronously before it exits.
	 */
	private void runAnchorCutProcess() {
		try {
			if (anchor == null) {
				return;
			}
			if (StringUtils.equals("矩形", anchor.type)) {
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

	private void runAnchorCutProcessList() {
		if (anchor == null) {
			return;
		}
		if (StringUtils.equals("矩形", anchor.type)) {
			cleanClickPath();
			cleanClickCircle();
			// The single highlight is emptied so that only the per-segment rectangles remain
			// visible.
			if (rectClickAnchor != null) {
				rectClickAnchor.setEmpty();
			}
			if (anchorCutProcessList != null) {
				anchorCutProcessList.interrupt();
			}
			anchorCutProcessList = new AnchorCutProcessList(this);
			anchorCutProcessList.start();
		}
	}

	/**
	 * anchorPrevious is cleared before the thread is built, so the start highlight normally grows
	 * from the origin instead of from the last selection.
	 */
	private void runStartReReadAnchorCutProcess() {
		if (startReReadAnchor == null) {
			return;
		}
		if (StringUtils.equals("矩形", startReReadAnchor.type)) {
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

	private void runEndReReadAnchorCutProcess() {
		if (endReReadAnchor == null) {
			return;
		}
		if (StringUtils.equals("矩形", endReReadAnchor.type)) {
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
	 * The result is truncated toward zero. For example, 7 dp at density 1.5 gives 10.5 and returns
	 * 10.
	 */
	public int dpToPx(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, getResources().getDisplayMetrics());
	}



	/**
	 * Shows every segment of a multi-segment point at once, after one 10 ms delay, with no
	 * movement.
	 */
	class AnchorCutProcessList extends Thread {
		private List<Float> leftDList = new ArrayList<>();
		private List<Float> rightDList = new ArrayList<>();
		private List<Float> topDList = new ArrayList<>();
		private List<Float> bottomDList = new ArrayList<>();


		private NewAnchorHorizantalImageView anchorImageView;

		AnchorCutProcessList(NewAnchorHorizantalImageView aiv) {
			this.anchorImageView = aiv;
			isAnchorCutProcess = true;
			rectClickList = new ArrayList<>();


			// Each segment lists left, right, top and bottom in that order. For example,
			// "10,50,20,40" gives left 10, right 50, top 20 and bottom 40; segments with fewer
			// than four fields are skipped.
			String[] ps = mAnchorPoint.split(";");
			if (ps != null && ps.length > 0 ) {
				for (int i = 0; i < ps.length; i++) {
					String[] args = ps[i].split(",");
					if (args != null && args.length > 3) {
						leftDList.add(i,Float.parseFloat(args[0]));
						rightDList.add(i,Float.parseFloat(args[1]));
						topDList.add(i,Float.parseFloat(args[2]));
						bottomDList.add(i,Float.parseFloat(args[3]));

						RectF r = new RectF();
						// The rectangles start empty, so nothing from this selection is drawn
						// before run fills them in.
						r.set(0, 0, 0, 0);

						if (rectClickList != null) {
							rectClickList.add(i, r);
						}
					}
				}
			}

		}

		@Override
		public void run() {
			// Polls every 10 ms until the segment list is non-empty, mAnchorPoint becomes null or
			// the shared flag is cleared.
			while (isAnchorCutProcess) {
				if (mAnchorPoint == null) {
					return;
				}
				try {
					sleep(10);
				} catch (InterruptedException e) {
					anchorImageView.stopAnchorCutProcess();// 取消延迟的
					return;
				}

				// Read once: a new tap or another thread may null the field meanwhile.
				final List<RectF> rectClickList = NewAnchorHorizantalImageView.this.rectClickList;
				if (rectClickList != null && rectClickList.size() > 0) {
					for (int i = 0; i < rectClickList.size(); i++) {
						try {

							float left = leftDList.get(i);
							float right = rightDList.get(i);
							float top = topDList.get(i);
							float bottom = bottomDList.get(i);

							RectF rf = rectClickList.get(i);
							// Scales each stored segment from page units to drawable units, in
							// place in the list that onDraw reads.
							rf.set(widthRatio * left, heightRatio * top,
									widthRatio * right,
									heightRatio * bottom);
						} catch (Exception e) {
							anchorImageView.stopAnchorCutProcess();// 取消延迟的
						}
					}
					anchorImageView.postInvalidate();
					isAnchorCutProcess = false;
					// The selection is handed over to anchorPrevious, which is where the next
					// single-rectangle animation will start.
					anchorPrevious = anchor;
					anchor = null;
					return;
				}
			}
		}
	}



	/**
	 * Moves the selection highlight from the previous anchor's rectangle, or from the origin if
	 * there is none, to the selected anchor over about 200 ms.
	 */
	class AnchorCutProcess extends Thread {
		private int diffMovElementMultipleIncrement;

		private float leftP;
		private float rightP;
		private float topP;
		private float bottomP;
		private final float leftD;
		private final float rightD;
		private final float topD;
		private final float bottomD;
		private final float leftDMovElement;
		private final float rightDMovElement;
		private final float topDMovElement;
		private final float bottomDMovElement;
		private NewAnchorHorizantalImageView anchorImageView;

		AnchorCutProcess(NewAnchorHorizantalImageView aiv) {
			this.anchorImageView = aiv;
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

			// The distances to travel, in page units; the rectangle is scaled by the ratios only
			// when it is written.
			leftD = anchor.left - leftP;
			rightD = anchor.right - rightP;
			topD = anchor.top - topP;
			bottomD = anchor.bottom - bottomP;

			rectClickAnchor.set(leftP * widthRatio, topP * heightRatio,
					rightP * widthRatio, bottomP * heightRatio);

			// Each tick adds 10 to the multiplier, so each edge moves a tenth of its distance per
			// 10 ms tick and arrives after 20 ticks. For example, left going from 100 to 300
			// becomes 110 after the first tick.
			leftDMovElement = leftD / 200;
			rightDMovElement = rightD / 200;
			topDMovElement = topD / 200;
			bottomDMovElement = bottomD / 200;

		}

		@Override
		public void run() {
			while (isAnchorCutProcess) {
				// Another path that sets the selection to null ends the animation without a final
				// frame.
				if (anchor == null) {
					return;
				}
				diffMovElementMultipleIncrement += 10;
				try {
					sleep(10);
				} catch (InterruptedException e) {
					anchorImageView.stopAnchorCutProcess();// 取消延迟的
					return;
				}
				float left, right, top, bottom;
				left = leftP + leftDMovElement
						* diffMovElementMultipleIncrement;
				right = rightP + rightDMovElement
						* diffMovElementMultipleIncrement;
				top = topP + topDMovElement * diffMovElementMultipleIncrement;
				bottom = bottomP + bottomDMovElement
						* diffMovElementMultipleIncrement;
				try {
					// An edge within 2 units of its target is set exactly to the target, so float
					// rounding cannot stop the equality check below from matching.
					if (Math.abs(left - anchor.left) <= 2)
						left = anchor.left;
					if (Math.abs(right - anchor.right) <= 2)
						right = anchor.right;
					if (Math.abs(top - anchor.top) <= 2)
						top = anchor.top;
					if (Math.abs(bottom - anchor.bottom) <= 2)
						bottom = anchor.bottom;
					rectClickAnchor.set(widthRatio * left, heightRatio * top,
							widthRatio * right, heightRatio * bottom);

					anchorImageView.postInvalidate();
					if (anchor == null)
						return;
					// When all four edges match, the loop ends and the target becomes
					// anchorPrevious for the next selection.
					if (left == anchor.left && top == anchor.top
							&& right == anchor.right && bottom == anchor.bottom) {
						isAnchorCutProcess = false;
						anchorPrevious = anchor;
						anchor = null;
						return;
					}
				} catch (Exception e) {
					// A failed step clears the highlights, but the loop goes on while the flag is
					// set.
					anchorImageView.stopAnchorCutProcess();// 取消延迟的
				}

			}
		}
	}

	/**
	 * Animates the follow-read start highlight in the same 20-tick way, starting from
	 * anchorPrevious if set and from the origin otherwise.
	 */
	class StartReReadAnchorCutProcess extends Thread {
		private int diffMovElementMultipleIncrement;

		private float leftP;
		private float rightP;
		private float topP;
		private float bottomP;
		private final float leftD;
		private final float rightD;
		private final float topD;
		private final float bottomD;
		private final float leftDMovElement;
		private final float rightDMovElement;
		private final float topDMovElement;
		private final float bottomDMovElement;
		private NewAnchorHorizantalImageView anchorImageView;

		StartReReadAnchorCutProcess(NewAnchorHorizantalImageView aiv) {
			this.anchorImageView = aiv;
			isAnchorCutProcess = true;
			if (startRectClickAnchor == null) {
				startRectClickAnchor = new RectF();
			}

			if (anchorPrevious != null) {
				leftP = anchorPrevious.left;
				rightP = anchorPrevious.right;
				topP = anchorPrevious.top;
				bottomP = anchorPrevious.bottom;
			}

			leftD = startReReadAnchor.left - leftP;
			rightD = startReReadAnchor.right - rightP;
			topD = startReReadAnchor.top - topP;
			bottomD = startReReadAnchor.bottom - bottomP;

			startRectClickAnchor.set(leftP * widthRatio, topP * heightRatio,
					rightP * widthRatio, bottomP * heightRatio);

			leftDMovElement = leftD / 200;
			rightDMovElement = rightD / 200;
			topDMovElement = topD / 200;
			bottomDMovElement = bottomD / 200;
		}

		@Override
		public void run() {
			while (isAnchorCutProcess) {
				if (startReReadAnchor == null) {
					return;
				}
				diffMovElementMultipleIncrement += 10;
				try {
					sleep(10);
				} catch (InterruptedException e) {
					anchorImageView.stopAnchorCutProcess();// 取消延迟的
					return;
				}
				float left, right, top, bottom;
				left = leftP + leftDMovElement
						* diffMovElementMultipleIncrement;
				right = rightP + rightDMovElement
						* diffMovElementMultipleIncrement;
				top = topP + topDMovElement * diffMovElementMultipleIncrement;
				bottom = bottomP + bottomDMovElement
						* diffMovElementMultipleIncrement;
				try {
					if (Math.abs(left - startReReadAnchor.left) <= 2)
						left = startReReadAnchor.left;
					if (Math.abs(right - startReReadAnchor.right) <= 2)
						right = startReReadAnchor.right;
					if (Math.abs(top - startReReadAnchor.top) <= 2)
						top = startReReadAnchor.top;
					if (Math.abs(bottom - startReReadAnchor.bottom) <= 2)
						bottom = startReReadAnchor.bottom;
					startRectClickAnchor.set(widthRatio * left, heightRatio * top,
							widthRatio * right, heightRatio * bottom);

					anchorImageView.postInvalidate();
					if (startReReadAnchor == null)
						return;
					if (left == startReReadAnchor.left && top == startReReadAnchor.top
							&& right == startReReadAnchor.right && bottom == startReReadAnchor.bottom) {
						// Unlike the selection animation, this does not change anchorPrevious.
						isAnchorCutProcess = false;
						return;
					}
				} catch (Exception e) {
					anchorImageView.stopAnchorCutProcess();
				}
			}
		}
	}

	/**
	 * Animates the follow-read end highlight toward the end anchor in 20 ticks of 10 ms.
	 */
	class EndReReadAnchorCutProcess extends Thread {
		private int diffMovElementMultipleIncrement;

		private float leftP;
		private float rightP;
		private float topP;
		private float bottomP;
		private final float leftD;
		private final float rightD;
		private final float topD;
		private final float bottomD;
		private final float leftDMovElement;
		private final float rightDMovElement;
		private final float topDMovElement;
		private final float bottomDMovElement;
		private NewAnchorHorizantalImageView anchorImageView;

		EndReReadAnchorCutProcess(NewAnchorHorizantalImageView aiv) {
			this.anchorImageView = aiv;
			isAnchorCutProcess = true;
			if (endRectClickAnchor == null) {
				endRectClickAnchor = new RectF();
			}

			// It starts from the start anchor's rectangle only when both anchorPrevious and the
			// start anchor are set; otherwise it starts from the origin.
			if (anchorPrevious != null && startReReadAnchor != null) {
				leftP = startReReadAnchor.left;
				rightP = startReReadAnchor.right;
				topP = startReReadAnchor.top;
				bottomP = startReReadAnchor.bottom;
			}

			leftD = endReReadAnchor.left - leftP;
			rightD = endReReadAnchor.right - rightP;
			topD = endReReadAnchor.top - topP;
			bottomD = endReReadAnchor.bottom - bottomP;

			endRectClickAnchor.set(leftP * widthRatio, topP * heightRatio,
					rightP * widthRatio, bottomP * heightRatio);

			leftDMovElement = leftD / 200;
			rightDMovElement = rightD / 200;
			topDMovElement = topD / 200;
			bottomDMovElement = bottomD / 200;

		}

		@Override
		public void run() {
			while (isAnchorCutProcess) {
				if (endReReadAnchor == null) {
					return;
				}
				diffMovElementMultipleIncrement += 10;
				try {
					sleep(10);
				} catch (InterruptedException e) {
					anchorImageView.stopAnchorCutProcess();// 取消延迟的
					return;
				}
				float left, right, top, bottom;
				left = leftP + leftDMovElement
						* diffMovElementMultipleIncrement;
				right = rightP + rightDMovElement
						* diffMovElementMultipleIncrement;
				top = topP + topDMovElement * diffMovElementMultipleIncrement;
				bottom = bottomP + bottomDMovElement
						* diffMovElementMultipleIncrement;
				try {
					if (Math.abs(left - endReReadAnchor.left) <= 2)
						left = endReReadAnchor.left;
					if (Math.abs(right - endReReadAnchor.right) <= 2)
						right = endReReadAnchor.right;
					if (Math.abs(top - endReReadAnchor.top) <= 2)
						top = endReReadAnchor.top;
					if (Math.abs(bottom - endReReadAnchor.bottom) <= 2)
						bottom = endReReadAnchor.bottom;
					endRectClickAnchor.set(widthRatio * left, heightRatio * top,
							widthRatio * right, heightRatio * bottom);

					anchorImageView.postInvalidate();
					if (endReReadAnchor == null)
						return;
					if (left == endReReadAnchor.left && top == endReReadAnchor.top
							&& right == endReReadAnchor.right && bottom == endReReadAnchor.bottom) {
						// The end highlight stays at the end anchor's rectangle, and neither
						// anchor reference is cleared.
						isAnchorCutProcess = false;
						return;
					}
				} catch (Exception e) {
					anchorImageView.stopAnchorCutProcess();
				}
			}
		}
	}
}
