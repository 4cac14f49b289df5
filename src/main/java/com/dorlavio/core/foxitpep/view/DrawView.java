/*
 * A freehand drawing surface backed by an off-screen bitmap. init must run before any drawing or
 * touch, because it creates cacheBitmap, cacheCanvas and path, loading a saved PNG for the item
 * scaled to the view size if one exists. Touch events build the current stroke in path as
 * quadratic curves. onDraw shows the bitmap plus that live stroke, and when the finger lifts the
 * stroke is burned into the bitmap. save writes the bitmap to a PNG and posts an EventBus event
 * whose class depends on the type code.
 */
package com.dorlavio.core.foxitpep.view;

import app.adapter.util.AppUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.model.FormDrawEvent;
import com.dorlavio.core.foxitpep.model.FormDrawModel;
import com.dorlavio.core.foxitpep.model.WriteAnswerEvent;
import com.dorlavio.core.foxitpep.util.FileUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DrawView extends View {
	//默认的宽高
	public int view_width = 0;
	public int view_height = 0;
	//画笔对象
	public Paint paint = null;
	//缓存的位图对象
	public Bitmap cacheBitmap = null;

	//缓存的画布对象
	public Canvas cacheCanvas = null;

	//(手触屏幕的时候，然后移动的时候的坐标点)
	public float preX;
	public float preY;

	//记录Path路径的对象
	public Path path;


	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint(Paint.DITHER_FLAG);

		//画笔颜色为黑色
		paint.setColor(Color.BLACK);
		//设置画笔风格为空心
		paint.setStyle(Paint.Style.STROKE);

		//设置两个线段连接处的效果为圆角
		paint.setStrokeJoin(Paint.Join.ROUND);
		//设置笔刷的图形样式(类似于画笔刷的形状)
		paint.setStrokeCap(Paint.Cap.ROUND);
		//设置画笔的宽度为8px
		paint.setStrokeWidth(8);
		//抗锯齿
		paint.setAntiAlias(true);
		paint.setDither(true);


	}


	/**
	 * Scales each axis separately, so the aspect ratio is not kept: asking for 400 × 400 from a
	 * 200 × 100 bitmap stretches it 2× across and 4× down. A null input returns null, which init
	 * treats as an undecodable file.
	 */
	public static Bitmap scaleImage(Bitmap bm, int newWidth, int newHeight) {
		if (bm == null) {
			return null;
		}
		// 得到图片的宽，高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale((float) newWidth / width, (float) newHeight / height);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}


	/**
	 * Needs init first because it uses cacheCanvas; it wipes the current bitmap, then swaps in a
	 * fresh transparent bitmap of the size recorded by init.
	 */
	public void clear() {
		cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		invalidate();
		//图片宽度
		int mBitmapWidth = view_width;
		//图片高度
		int mBitmapHeight = view_height;

		//创建一张空白图片
		cacheBitmap = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight, Bitmap.Config.ARGB_8888);

		//默认直接设置为透明色
		cacheBitmap.eraseColor(Color.parseColor("#00ffffff"));
		cacheCanvas.setBitmap(cacheBitmap);
	}

	public void init(int view_width, int view_height, FormDrawModel item, int type) {

		this.view_width = view_width;
		this.view_height = view_height;

		String bgImgPath;
		//自由笔记需要特殊处理
		if (type == 10001) {
			// Type 10001 reads the file under the plain item name; every other type reads the file
			// with "temp" in front of the name.
			bgImgPath = PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(item.bookId) + item.name + ".png";
		} else {
			bgImgPath = PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(item.bookId) + "temp" + item.name + ".png";
		}
		File file = new File(bgImgPath);
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			Bitmap resizeBit = scaleImage(bitmap, view_width, view_height);
			if (resizeBit == null) {
				//图片无法解码时创建一张空白图片
				cacheBitmap = Bitmap.createBitmap(view_width, view_height, Bitmap.Config.ARGB_8888);
				cacheBitmap.eraseColor(Color.parseColor("#00ffffff"));
			} else {
				// A mutable ARGB_8888 copy is needed because cacheCanvas draws into it; the scaled
				// intermediate bitmap is then recycled.
				cacheBitmap = resizeBit.copy(Bitmap.Config.ARGB_8888, true);
				if (resizeBit.isRecycled() == false) {
					resizeBit.recycle();

				}
			}
		} else {
			//图片宽度
			int mBitmapWidth = view_width;
			//图片高度
			int mBitmapHeight = view_height;

			//创建一张空白图片
			cacheBitmap = Bitmap.createBitmap(mBitmapWidth, mBitmapHeight, Bitmap.Config.ARGB_8888);

			//默认直接设置为透明色
			cacheBitmap.eraseColor(Color.parseColor("#00ffffff"));
		}

		//创建一张画布
		cacheCanvas = new Canvas();
		path = new Path();
		cacheCanvas.setBitmap(cacheBitmap);
	}

	/* 实时的绘制 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint bmpPaint = new Paint();
		//将cacheBitmap绘制到该View的画布上
		canvas.drawBitmap(cacheBitmap, 0, 0, bmpPaint);
		canvas.drawPath(path, paint);
		//保存画布
		canvas.save();
		//还原画布
		canvas.restore();
	}


	/* 触屏事件监听 */

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				path.moveTo(x, y);
				preX = x;
				preY = y;

				break;
			}
			case MotionEvent.ACTION_MOVE:
				// Moves under 5 px on both axes are ignored. Otherwise the previous point becomes
				// the control point and the midpoint becomes the end point: a previous point of
				// (10,10) and a new point of (20,10) add a curve ending at (15,10).
				float dx = Math.abs(x - preX);
				float dy = Math.abs(y - preY);
				//两点之间的距离大于等于5时，生成贝塞尔绘制曲线
				if (dx >= 5 || dy >= 5) {
					//设置贝塞尔曲线的操作点为起点和终点的一半

					path.quadTo(preX, preY, (x + preX) / 2, (y + preY) / 2);
					preX = x;
					preY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
				// The stroke becomes permanent only here, and resetting path stops onDraw from
				// drawing it a second time.
				cacheCanvas.drawPath(path, paint);
				path.reset();
				break;
		}
		//重新绘制画布
		invalidate();
		// Returning true means the view keeps receiving MOVE and UP events after DOWN.
		return true;
	}

	public void setPaintColor(int colorValue) {
		paint.setColor(colorValue);
	}

	public void setLineThickness(int thickness){
		paint.setStrokeWidth(thickness);
	}



	public void save(String bookId, FormDrawModel item, int type) {

		// Types 10001 and 10004 save under the plain name and post a FormDrawEvent. Types 10002,
		// 10003, 10005 and 10006 save under the "temp" name and post a WriteAnswerEvent. Any other
		// type saves nothing.
		if (type == 10001 || type == 10004) {
			String bgImgPath = PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + item.name + ".png";
			FileUtil.saveBitmap(cacheBitmap, bgImgPath);
			FormDrawEvent event = new FormDrawEvent();
			event.formDrawModel = item;
			event.isTxt = false;
			event.isSave = true;
			event.path = bgImgPath;
			EventBus.getDefault().post(event);
		} else if(10002 == type || 10003 == type || 10005 == type || 10006 == type){
			try {
				String bgImgPath = PepApp.getAppFilePath() + AppUtils.getAnnotDirPath(bookId) + "temp" + item.name + ".png";
				FileUtil.saveBitmap(cacheBitmap, bgImgPath);
				WriteAnswerEvent event = new WriteAnswerEvent();
				event.path = bgImgPath;
				event.id = item.name;
				String writeType = getWriteType(type);
				event.type = writeType;
				EventBus.getDefault().post(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps each of the four answer types to its two-letter code; any other type gets an empty
	 * string.
	 */
	private String	getWriteType(int type){
		if(type == 10002){
			return "CN";
		}else if (type == 10003) {
			return "EN";
		}else if (type == 10005){
			return "RI";
		}else if (type == 10006){
			return "PY";
		}
		return	"";
	}

}
