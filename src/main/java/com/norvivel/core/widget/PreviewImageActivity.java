/*
 * Shows image file paths from the launching Intent in a full-screen pager, starting at the index
 * in "selid", and lets the user delete images before returning the shortened list. The activity's
 * mDataList is the same list object the adapter reads, so removing a path here also lowers the
 * adapter's count. The adapter also keeps a parallel list of prebuilt ImageViews, which must lose
 * the entry at the same index. The page-change listener keeps currentPosition in step with the
 * pager, and the delete and confirm buttons report the list back through setResult.
 */
package com.norvivel.core.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.core.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewImageActivity extends Activity
{

	private ArrayList<String> mDataList = new ArrayList<>();
	private ViewPager pager;
	private MyPageAdapter adapter;
	
	private int currentPosition;
	
	RelativeLayout photo_relativeLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multil_preview_image);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			Window window = getWindow();
			window.setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		photo_relativeLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
		photo_relativeLayout.setBackgroundColor(0x70000000);

		// Start page index; defaults to 0 when the caller passed none.
		currentPosition = getIntent().getIntExtra("selid", 0);
		mDataList = getIntent().getStringArrayListExtra("dataList");

		Button photo_bt_exit = (Button) findViewById(R.id.photo_bt_exit);
		// 返回按钮添加监听
		photo_bt_exit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Finishes without calling setCallback, so this button does not report deletions.
				finish();
			}
		});

		Button photo_bt_del = (Button) findViewById(R.id.photo_bt_del);
		// 删除按钮添加监听，当删除到没有图片时，直接退出页面
		photo_bt_del.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Deleting the only remaining image returns an empty list and closes the screen,
				// leaving the pager with nothing to show.
				if (mDataList.size() == 1)
				{
					mDataList.clear();
					setCallback(mDataList);
					finish();
				}
				else
				{
					// The path and its ImageView are removed at the same index so both lists stay
					// aligned. Because getItemPosition returns POSITION_NONE, the notify call
					// makes the pager rebuild every page from the shortened lists.
					removeImg(currentPosition);
					pager.removeAllViews();
					adapter.removeView(currentPosition);
					adapter.notifyDataSetChanged();
				}
			}
		});

		Button photo_bt_enter = (Button) findViewById(R.id.photo_bt_enter);
		photo_bt_enter.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				setCallback(mDataList);
				finish();
			}
		});

		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setOnPageChangeListener(pageChangeListener);
		adapter = new MyPageAdapter(mDataList);
		pager.setAdapter(adapter);
		pager.setCurrentItem(currentPosition);
	} 

	private void removeImg(int position)
	{
		// Ignores positions past the end: with 3 items, position 3 fails the check because 4 <= 3
		// is false.
		if ((position + 1) <= mDataList.size())
			mDataList.remove(position);

	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
	{

		@Override
		public void onPageScrollStateChanged(int paramInt)
		{

		}

		@Override
		public void onPageScrolled(int paramInt1, float paramFloat,
				int paramInt2)
		{

		}

		@Override
		public void onPageSelected(int paramInt)
		{
			// Tracks the shown page so that delete removes the image the user is looking at.
			currentPosition = paramInt;
		}

	};
	
	private void setCallback(ArrayList<String> list)
	{
		Intent intent = new Intent();
		// Returns the possibly shortened list under the same "dataList" key it was read from,
		// marked RESULT_OK.
		intent.putExtra("dataList", list);
		setResult(RESULT_OK, intent);
	}

	/**
	 * ViewPager适配器
	 */
	class MyPageAdapter extends PagerAdapter
	{
		private List<String> dataList = new ArrayList<>();
		private ArrayList<ImageView> mViews = new ArrayList<>();

		public MyPageAdapter(List<String> list)
		{
			this.dataList = list;
			int count = list == null ? 0 : list.size();
			// Builds one ImageView per path up front, loading each from its local file with center
			// crop and showing the error drawable if loading fails; a null list yields no views.
			for (int i = 0; i != count; i++)
			{
				final ImageView iv = new ImageView(PreviewImageActivity.this);
				iv.setBackgroundColor(0xff000000);
				Glide.with(PreviewImageActivity.this)
		        .load(new File((list.get(i))))
		        .apply(RequestOptions.centerCropTransform().error(R.drawable.image_error)).into(iv);
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				mViews.add(iv);
			}
		}

		@Override
		public int getCount()
		{
			return dataList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object)
		{
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			// Skips removal when the position no longer has a view, for example after a deletion
			// has shortened mViews.
			if (mViews.size() >= (position + 1))
				((ViewPager) container).removeView(mViews.get(position));
		}

		/**
		 * 删除指定位置的视图
		 * 
		 * @param position 视图位置
		 */
		public void removeView(int position)
		{
			if ((position + 1) <= mViews.size())
				mViews.remove(position);
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			// Reuses the prebuilt view for this index instead of creating one; isViewFromObject
			// then matches it by identity.
			ImageView iv = mViews.get(position);
			((ViewPager) container).addView(iv);
			return iv;
		}

		@Override
		public void finishUpdate(View arg0)
		{
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
