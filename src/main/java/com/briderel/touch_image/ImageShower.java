package com.briderel.touch_image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.briderel.R;
import com.briderel.ebook.LoadImage;

import java.util.ArrayList;

/**
 * Full-screen pager over the image paths passed in the intent, with a bottom bar of four buttons
 * and a popup for saving the current page's image.
 */
public class ImageShower extends Activity implements View.OnClickListener{
//demo 用于展示自定义的viewpager相关的一些使用
	//save bitmap
	private ArrayList<String> imageArrayList;
	private PopupWindow mPw;
	/**
	 * Index of the selected page. It changes only in onPageSelected and picks which path the save
	 * action uses.
	 */
	private int count;
	//viewpager
	private ViewPager.OnPageChangeListener mOnPageChangeListener2 = new ViewPager.OnPageChangeListener()
    {

        /**
         * This method will be invoked when the current page is scrolled
         *
         * @param arg0
         *            Position index of the first page currently being displayed.
         *            Page position+1 will be visible if positionOffset is nonzero.
         * @param arg1
         *            Value from [0, 1) indicating the offset from the page at position.
         * @param arg2
         *            Value in pixels indicating the offset from position.
         */
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
            Log.w("trace","onPageScrolled,arg0=" + Integer.toString(arg0) + ",arg1=" + Float.toString(arg1) + ",arg2=" + Integer.toString(arg2));
        }
 
        /**
         * This method will be invoked when a new page becomes selected. Animation is not
         * necessarily complete.
         *
         * @param arg0
         *            Position index of the new selected page.
         */
        public void onPageSelected(int arg0)
        {
        	count = arg0;
            Log.w("trace","onPageSelected,count=arg0=" + Integer.toString(arg0));
        }
 
        /**
         * Called when the scroll state changes. Useful for discovering when
         * the user begins dragging, when the pager is automatically settling
         * to the current page, or when it is fully stopped/idle.
         *
         * @param arg0
         *            The new scroll state.
         * @see ViewPager#SCROLL_STATE_IDLE
         * @see ViewPager#SCROLL_STATE_DRAGGING
         * @see ViewPager#SCROLL_STATE_SETTLING
         */
        public void onPageScrollStateChanged(int arg0)
        {
            Log.w("trace","onPageScrollStateChanged,arg0=" + Integer.toString(arg0));
        }
        
    };
	private UrlPagerAdapter pagerAdapter;
	//
	private ImageButton btn_ebook_contents;
	private ImageButton btn_ebook_prevpage;
	private ImageButton btn_ebook_nextpage;
	private ImageButton btn_ebook_gotopage;
	
	private LinearLayout ebook_contents;
	private LinearLayout ebook_prevpage;
	private LinearLayout ebook_nextpage;
	private LinearLayout ebook_gotopage;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ebook_activity_imageshower2);
        GalleryViewPager mViewPager = (GalleryViewPager) findViewById(R.id.viewpager);
        imageArrayList = getIntent().getStringArrayListExtra("imagePath");
        // Registered before setCurrentItem, so a jump to the start page from the intent also
        // reaches count.
        mViewPager.setOnPageChangeListener(this.mOnPageChangeListener2);
        // Keeps two pages on each side of the current one alive, so the adapter builds up to five
        // image views at once.
        mViewPager.setOffscreenPageLimit(2);
        pagerAdapter = new UrlPagerAdapter(this, imageArrayList, new TouchImageView.Onclick() {
			@Override
			public void onLongClickListener(View v) {
			}
			@Override
			public void onClickListener() {
			}
		});
        mViewPager.setAdapter(pagerAdapter);
        // Start page comes from the "ID" extra and defaults to 0. count also starts at 0, so the
        // default needs no callback to stay in step.
        mViewPager.setCurrentItem(getIntent().getIntExtra("ID", 0));
        Log.w("trace", "getIntent().getIntExtra(\"ID\", 0)="+getIntent().getIntExtra("ID", 0));
		
		//底部导航栏按钮.
        ebook_contents = (LinearLayout) findViewById(R.id.id_ebook_contents);
		ebook_prevpage = (LinearLayout) findViewById(R.id.id_ebook_prevpage);
		ebook_nextpage = (LinearLayout) findViewById(R.id.id_ebook_nextpage);
		ebook_gotopage = (LinearLayout) findViewById(R.id.id_ebook_gotopage);
		
		btn_ebook_contents = (ImageButton) findViewById(R.id.id_btn_ebook_contents);
		btn_ebook_prevpage = (ImageButton) findViewById(R.id.id_btn_ebook_prevpage);
		btn_ebook_nextpage = (ImageButton) findViewById(R.id.id_btn_ebook_nextpage);
		btn_ebook_gotopage = (ImageButton) findViewById(R.id.id_btn_ebook_gotopage);
		
		// Clicks go to the enclosing layouts, not the ImageButtons, so a tap anywhere in a cell
		// reaches onClick.
		ebook_contents.setOnClickListener(ImageShower.this);
		ebook_prevpage.setOnClickListener(ImageShower.this);
		ebook_nextpage.setOnClickListener(ImageShower.this);
		ebook_gotopage.setOnClickListener(ImageShower.this);
    }
	//save bitmap pop.
	private void initPo(View v) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v2 = inflater.inflate(R.layout.ebook_msg_popupwindow, null);
		// Popup spans the screen width, sized to its content and anchored bottom-right of v.
		mPw = new PopupWindow(v2, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mPw.setOutsideTouchable(true);
		mPw.setFocusable(true);
		// A background is needed for setOutsideTouchable to dismiss the popup. A transparent one
		// leaves the layout's own look.
		mPw.setBackgroundDrawable(new ColorDrawable(0));
		mPw.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		Button _copy = (Button) v2.findViewById(R.id.msg_popup_copy);
		_copy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Dismissed before saving, so the popup is gone whichever result the handler
				// reports.
				mPw.dismiss();
				// 保存当前页图片.
				LoadImage.saveBitmap(imageArrayList.get(count), new Handler(){

					// The Handler is created here on the UI thread, so the toasts run there. what
					// == 1 means saved, any other value means failed.
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if(msg.what==1){
							Toast.makeText(ImageShower.this, "保存成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(ImageShower.this, "保存失败", Toast.LENGTH_SHORT).show();
						}
					}
					
				});
			}
		});
}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer of every image view the adapter created, then drops the adapter.
		pagerAdapter.ondestroy();
		pagerAdapter =  null;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.id_ebook_contents://目录
			Toast.makeText(ImageShower.this, "id_ebook_contents", Toast.LENGTH_SHORT).show();
			break;
		case R.id.id_ebook_prevpage://上一页
			Toast.makeText(ImageShower.this, "id_ebook_prevpage", Toast.LENGTH_SHORT).show();
			break;
		case R.id.id_ebook_nextpage://下一页
			Toast.makeText(ImageShower.this, "id_ebook_nextpage", Toast.LENGTH_SHORT).show();
			break;
		case R.id.id_ebook_gotopage://跳转页面.
			Toast.makeText(ImageShower.this, "id_ebook_gotopage", Toast.LENGTH_SHORT).show();
			break;
		}
		
	}
}
