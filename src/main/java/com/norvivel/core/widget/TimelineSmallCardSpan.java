/*
 * Replaces a span's characters with a small clickable card made of a background, an icon and a
 * truncated title in a fixed-height box. All sizes and the card width are computed once in the
 * constructor from dimension resources. Each draw call records the card's left and top, which
 * getBounds and hitTest then use. press and release switch between the normal and highlighted
 * backgrounds and redraw the given view, while click clears the highlight and then calls the
 * subclass's onAction.
 */
package com.norvivel.core.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.View;

import com.norvivel.core.R;

import java.lang.ref.WeakReference;

public abstract class TimelineSmallCardSpan extends ReplacementSpan{
	protected Context context;
	private int left;
	private int top;
	private int width;
	private int height;

	private String text;
	private float textY;
	private int textX;
	private Paint textPaint;

	/**
	 * Index 0 is the normal background and index 1 the highlighted one, chosen by stateIndex.
	 */
	private Drawable backgrounds[] = new Drawable[2];
	private int stateIndex;
	
	protected int iconWidth;
	protected int iconHeight;
	protected Drawable icon;
	
	private int titleMarginLeft;
	private int iconMarginLeft;
	
	private WeakReference weakRef;
	
	
	public TimelineSmallCardSpan(Context context, String text,Drawable icon) {
		super();
		// Keeps the application context so resources can be read again later, as getPaddingRight
		// does.
		this.context = context.getApplicationContext();
		this.text = text;
		this.icon = icon;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		loadResources();
	}
	
	public abstract void onAction(View view);
	
	private void drawCard(Canvas canvas){	
		//绘制背景
		backgrounds[stateIndex].draw(canvas);
		canvas.save();
		//绘制icon
		int iconHeight = (int) Math.ceil((height - this.iconHeight) / 2.0f);
		canvas.translate(iconMarginLeft, iconHeight);	
		icon.draw(canvas);
		canvas.restore();
		//绘制文本
		canvas.drawText(text, textX, textY, textPaint);
	}
	
	private void loadResources(){
		if(TextUtils.isEmpty(text))
			text = "";
		// Titles longer than 7 characters keep their first 6 plus "...": "abcdefgh" becomes
		// "abcdef...", while a title of exactly 7 characters is unchanged.
		if(text.length()>7)
			text = text.substring(0, 6)+"...";
		Resources resources = context.getResources();
		int title_min_width =0;
		iconMarginLeft = resources.getDimensionPixelSize(R.dimen.timeline_small_card_icon_margin_left);
		iconWidth = resources.getDimensionPixelSize(R.dimen.timeline_small_card_icon_width);
		iconHeight = resources.getDimensionPixelSize(R.dimen.timeline_small_card_icon_height);
		int trianglMarginRight = resources.getDimensionPixelSize(R.dimen.timeline_small_card_triangle_margin_right);
		int triangleMarginLeft = resources.getDimensionPixelSize(R.dimen.timeline_small_card_triangle_margin_left);
		titleMarginLeft = resources.getDimensionPixelSize(R.dimen.timeline_small_card_title_margin_left);
		int title_text_size = resources.getDimensionPixelSize(R.dimen.timeline_small_card_title_text_size);
		height = resources.getDimensionPixelSize(R.dimen.timeline_small_card_height);
		int title_text_color = resources.getColor(R.color.main_link_text_color);	
		title_min_width = resources.getDimensionPixelSize(R.dimen.timeline_small_card_min_width);
		
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(title_text_size);
		textPaint.setColor(title_text_color);
		// Card width is the sum of the margins, the icon width and the measured width of the
		// already truncated title.
		width = iconMarginLeft + iconWidth + titleMarginLeft +trianglMarginRight+ triangleMarginLeft+(int) textPaint.measureText(text, 0, text.length());
		if(width<title_min_width){
			// Widens a narrow card to the minimum and shifts the content right by half the gap: a
			// width of 80 with a minimum of 100 adds 10 to the icon margin.
			iconMarginLeft+=(title_min_width-width)/2;
			width = title_min_width;
		}
		
		Drawable background = resources.getDrawable(R.drawable.timeline_card_small_button);
		background.setBounds(0, 0, width, height);
		backgrounds[0] = background;
		
		background = resources.getDrawable(R.drawable.timeline_card_small_button_highlighted);
		background.setBounds(0, 0, width, height);
		backgrounds[1] = background;
		
		if(icon==null){
			icon = resources.getDrawable(R.drawable.timeline_card_small_placeholder);
		}
		icon.setBounds(0, 0, iconWidth, iconHeight);
		// Computed after the possible margin shift, so the title moves together with the icon.
		textX = iconMarginLeft + iconWidth + titleMarginLeft;
		//计算文本垂直居中Y坐标值
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		float fontHeight = fontMetrics.bottom - (fontMetrics.top + fontMetrics.ascent) / 2;

		// Baseline y that places a text block of fontHeight vertically centered in the card's
		// height.
		textY = height - (height - fontHeight) / 2 - fontMetrics.bottom;
	}
	
	private void highlight(View view){
		if (weakRef != null)
			weakRef.clear();
		stateIndex = 1;
		if (view != null)
			view.invalidate();
	}

	private void unhighlight(View view){
		if (weakRef != null)
			weakRef.clear();
		stateIndex = 0;
		if (view != null)
			view.invalidate();
	}
	
	public boolean hitTest(int x ,int y){
		Rect bounds = getBounds();
		// The point counts only if it lies strictly inside the last drawn bounds, because
		// Rect.intersect uses strict comparisons; it is false before the first draw gives a size.
		return bounds!=null ? bounds.intersect(x, y, x, y) :false;
	}
	
	/**
	 * Subclasses can override this to push the card right; the offset is added both when drawing
	 * and when sizing the span.
	 */
	protected int getLeadingOffset(){
		return 0;
	}
	
	protected int getPaddingRight(){
		return context.getResources().getDimensionPixelSize(R.dimen.timeline_small_card_padding_right);
	}
	
	public void click(View view){
		unhighlight(view);
		onAction(view);
	}
	
	public Rect getBounds(){
		Rect rect = null;
		// Returns null when the computed width or height is not positive.
		if(width>0&&height>0){
			rect = new Rect();
			rect.left = left;
			rect.top = top;
			rect.right = rect.left+width;
			rect.bottom = rect.top+height;
		}
		return rect;
	}
	
	public void press(View v) {
		highlight(v);
	}

	public void release(View v) {
		unhighlight(v);
	}
	

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		canvas.save();
		int paddingTB = (bottom - top - height) / 2; 
		this.left = (int) x+getLeadingOffset();
		// The stored top is shifted up by the paint's descent, while the canvas is translated by
		// the unshifted value.
		this.top = top + paddingTB - paint.getFontMetricsInt().descent;
		canvas.translate(this.left, top + paddingTB); 
		drawCard(canvas);
		canvas.restore();
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		if(fm!=null){
			// Reserves the full card height above the baseline and nothing below it, so the line
			// grows to fit the card.
			fm.ascent = -height;
			fm.descent = 0;

			fm.top = fm.ascent;
			fm.bottom = 0;
		}
		// The advance width includes the leading offset and right padding, so following text
		// starts after the card's gap.
		return width+getLeadingOffset()+getPaddingRight();
	}
	

}
