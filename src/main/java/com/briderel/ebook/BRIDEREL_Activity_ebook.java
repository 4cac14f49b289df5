/*
 * Shows an installed e-book as a swipeable pager of page images read from local files, one file
 * per page, with a toolbar for back, contents, previous, next, go-to-page and audio. onCreate
 * requires a "bookid" extra and then calls oncreateit, which sizes the page list from the
 * current-book object kept by the application helper and wires the pager and toolbar. Toolbar
 * jumps, the page-list picker's result and the go-to-page broadcast all go through nextpage, which
 * range-checks the index, has the book load a page whose entry is still null, and moves the pager.
 * Swipes reach the page listener directly. Both routes end in the listener, which stores the new
 * index in count and in the shared book and stops audio when the index changes. The broadcast
 * receiver is registered in onStart and unregistered in onStop, and onStop also stops audio.
 */
package com.briderel.ebook;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.briderel.Activity_AudioPlayer;
import com.briderel.R;
import com.briderel.app.Application_helper;
import com.briderel.app.Application_hnszjc;
import com.briderel.touch_image.GalleryViewPager;
import com.briderel.touch_image.TouchImageView;
import com.briderel.touch_image.UrlPagerAdapter;
import com.uzuz.util.Service_AudioPlayer;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener itself, so the single onClick handles all six toolbar
 * containers, dispatching on the clicked view's id.
 */
public class BRIDEREL_Activity_ebook extends Activity implements
		View.OnClickListener {
	/**
	 * Toolbar containers. Only these layouts get this activity as their click listener in
	 * oncreateit.
	 */
	private LinearLayout ebook_back;
	private LinearLayout ebook_contents;
	private LinearLayout ebook_prevpage;
	private LinearLayout ebook_nextpage;
	private LinearLayout ebook_gotopage;
	private LinearLayout ebook_voice;

	private ImageButton btn_ebook_back;
	private ImageButton btn_ebook_contents;
	private ImageButton btn_ebook_prevpage;
	private ImageButton btn_ebook_nextpage;
	private ImageButton btn_ebook_gotopage;
	private ImageButton btn_ebook_voice;
	private PopupWindow mPw;
	/**
	 * Id of the installed book, taken from the launching intent. It locates the install directory
	 * whose Media folder holds the page images, and it is put back into the result intent when
	 * Back is pressed.
	 */
	String bookid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing id ends the activity before any layout is built, so code reached from
		// oncreateit can rely on bookid being set. The toast says the launch parameter is wrong,
		// there is no textbook id, and the user should check whether they are logged in.
		bookid = getIntent().getStringExtra("bookid");
		if (bookid == null) {
			Toast.makeText(getApplicationContext(),
					"启动参数有错误，没有课本id号, 检查是否已经登录", Toast.LENGTH_LONG).show();
			// Returning right after finish keeps oncreateit from running with a null id.
			finish();
			return;
		}

		oncreateit();
	}

	/**
	 * Handles results from activities started here. Request 10000 is the page-list picker opened
	 * by the go-to-page button, which returns a page index under "selection". A result for any
	 * other request code that carries extras rebuilds the whole view through oncreateit.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 获取来自新的Activity中的数据
		if (data == null)
			return;

		// Results with no intent or no extras are dropped before the request code is looked at.
		Bundle bd = data.getExtras();
		if (null == bd)
			return;

		// This code must match the one passed to startActivityForResult in onClick.
		if (requestCode == 10000) {
			if (resultCode != RESULT_OK)
				return;

			// The -1 default for a missing key is caught by the next check, so only a real index
			// reaches nextpage.
			int selection = bd.getInt("selection", -1);
			if (selection < 0)
				return;

			// nextpage repeats the upper-bound check against the book's page count before the
			// pager moves.
			nextpage(selection);
			return;
		}

		// Rebuilding replaces the content view, pager adapter and page list, so the pager again
		// opens at the intent's "ID" page, not at the page shown before.
		oncreateit();
	}

	/**
	 * Builds the screen from the shared current book. Pages are numbered from zero, and page i is
	 * shown from file i.jpg in the Media folder of the book's install directory.
	 */
	private void oncreateit() {
		setContentView(R.layout.ebook_activity_imageshower2);
		pager = (GalleryViewPager) findViewById(R.id.viewpager);
		imageArrayList = new ArrayList<String>();

		// The page count is the size of the shared book's page array, not the number of files on
		// disk. An empty array gives an empty pager.
		int w = Application_hnszjc.getHelper().application_helper_ext.ebook_current.m_arrayPage
				.size();
		String path = BRIDEREL_ebook_Helper.get_ebook_dir_install(bookid);
		for (int i = 0; i < w; i++) {
			String uriString = String.format("file://%s/Media/%d.jpg", path, i);
			imageArrayList.add(uriString);
		}

		// 给 viewpager 添加 setOnPageChangeListener()
		pager.setOnPageChangeListener(pageChangeListener);
		// Keeps two pages on each side of the shown page alive, so nearby pages are already laid
		// out when the user swipes.
		pager.setOffscreenPageLimit(2);
		// Both callbacks passed to the adapter are empty, so this activity does nothing on taps or
		// long presses on a page image.
		pagerAdapter = new UrlPagerAdapter(BRIDEREL_Activity_ebook.this,
				imageArrayList, new TouchImageView.Onclick() {

					@Override
					public void onLongClickListener(View paramImageView) {
					}

					@Override
					public void onClickListener() {
					}
				});
		pager.setAdapter(pagerAdapter);
		// Called after setAdapter so the pager already knows the page range. The start page comes
		// from the intent's "ID" extra, default 0.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		Log.w("trace",
				"getIntent().getIntExtra(\"ID\", 0)="
						+ getIntent().getIntExtra("ID", 0));

		ebook_back = (LinearLayout) findViewById(R.id.id_ebook_back);
		ebook_contents = (LinearLayout) findViewById(R.id.id_ebook_contents);
		ebook_prevpage = (LinearLayout) findViewById(R.id.id_ebook_prevpage);
		ebook_nextpage = (LinearLayout) findViewById(R.id.id_ebook_nextpage);
		ebook_gotopage = (LinearLayout) findViewById(R.id.id_ebook_gotopage);
		ebook_voice = (LinearLayout) findViewById(R.id.id_ebook_voice);
		btn_ebook_back = (ImageButton) findViewById(R.id.id_btn_ebook_back);
		btn_ebook_contents = (ImageButton) findViewById(R.id.id_btn_ebook_contents);
		btn_ebook_prevpage = (ImageButton) findViewById(R.id.id_btn_ebook_prevpage);
		btn_ebook_nextpage = (ImageButton) findViewById(R.id.id_btn_ebook_nextpage);
		btn_ebook_gotopage = (ImageButton) findViewById(R.id.id_btn_ebook_gotopage);
		btn_ebook_voice = (ImageButton) findViewById(R.id.id_btn_ebook_voice);
		// Only the containers are registered, so onClick compares ids against the container ids,
		// not the button ids.
		ebook_back.setOnClickListener(this);
		ebook_contents.setOnClickListener(this);
		ebook_prevpage.setOnClickListener(this);
		ebook_nextpage.setOnClickListener(this);
		ebook_gotopage.setOnClickListener(this);
		ebook_voice.setOnClickListener(this);

		// Created here but registered only in onStart, which runs after onCreate.
		receiver = new MyReceiver();
	}

	/**
	 * Back is handled by hand so the caller receives data. The launching intent is reused as the
	 * result, tagged with this class name under the helper's source key plus the book id, and sent
	 * as RESULT_CANCELED before the activity finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Bundle bundle = new Bundle();
			Intent intent = this.getIntent();
			// 所传递的数据
			intent.putExtra(Application_helper.m_tagsource,
					BRIDEREL_Activity_ebook.class.getName());
			intent.putExtra("bookid", this.bookid);
			// 用该方法传递数据
			intent.putExtras(bundle);

			// 设置返回数据
			this.setResult(Activity.RESULT_CANCELED, intent);

			finish();
			// Returning true consumes the key, so the default Back handling does not run as well.
			return true;

		default:
		}
		// Every key other than Back falls through to the platform's default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void initPo(View parent) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.ebook_msg_popupwindow, null);
		mPw = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mPw.setOutsideTouchable(true);
		mPw.setFocusable(true);
		mPw.setBackgroundDrawable(new ColorDrawable(0));

		mPw.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

		// 保存当前页图片
		view.findViewById(R.id.msg_popup_copy).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						mPw.dismiss();

						LoadImage.saveBitmap(imageArrayList.get(count),
								new Handler() {
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										if (msg.what == 1) {
											Toast.makeText(
													BRIDEREL_Activity_ebook.this,
													"保存成功", Toast.LENGTH_SHORT)
													.show();
										} else
											Toast.makeText(
													BRIDEREL_Activity_ebook.this,
													"保存失败", Toast.LENGTH_SHORT)
													.show();
									}
								});
					}
				});
	}

	/**
	 * Lets the adapter release what it holds, then drops the reference. The null check covers the
	 * case where onCreate finished early and no adapter was ever built.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pagerAdapter != null) {
			pagerAdapter.ondestroy();
		}
		pagerAdapter = null;
	}

	/**
	 * 事件监听
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		// Fires for swipes and for setCurrentItem calls that change the page.
		@Override
		public void onPageSelected(int arg0) {
			// Audio is stopped only when the index really changes. count starts at 0, so a first
			// selection of page 0 leaves audio playing.
			if (count != arg0) {
				// 当页面发生变化的时候，停止播放
				Service_AudioPlayer.PlayEx_stop(BRIDEREL_Activity_ebook.this);
			}

			count = arg0;
			// Mirrors the index into the shared book's current_page, so the shared state follows
			// whatever page is on screen, however it got there.
			Application_hnszjc.getHelper().application_helper_ext.ebook_current.current_page = count;
			Log.w("trace", "onPageSelected,count=arg0=" + Integer.toString(arg0));
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// Only logs scroll progress. No state depends on it.
			Log.w("trace", "onPageScrolled,arg0=" + Integer.toString(arg0)
					+ ",arg1=" + Float.toString(arg1) + ",arg2="
					+ Integer.toString(arg2));
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Only logs the scroll state. Page tracking happens in onPageSelected alone.
			Log.w("trace", "onPageScrollStateChanged,arg0=" + Integer.toString(arg0));
		}
	};

	/**
	 * 当前index
	 */
	private int count;
	/**
	 * ViewPager中imageView的数组
	 */
	private ArrayList<String> imageArrayList;
	/**
	 * GalleryViewPager
	 */
	GalleryViewPager pager;

	/**
	 * 主页图片的加载类
	 */
	private UrlPagerAdapter pagerAdapter;

	private String[] uriString = {
			"http://ww2.sinaimg.cn/large/005Kz0tbjw1exo5cq2c3pj30zk1h9jwc.jpg",
			"http://ww3.sinaimg.cn/large/005Kz0tbjw1exo5cnqxf5j30zk1h9dls.jpg",
			"http://ww3.sinaimg.cn/large/005Kz0tbjw1exo5clspkwj30zk1h9dln.jpg",
			"http://ww3.sinaimg.cn/large/005Kz0tbjw1exo5ckws68j30zk1h9tfj.jpg",
			"http://ww2.sinaimg.cn/large/005Kz0tbjw1exo5cjzq6aj30zk1h9455.jpg",
			"http://ww1.sinaimg.cn/large/005Kz0tbjw1exo5cj2yd7j30zk1h9q9n.jpg",
			"http://ww2.sinaimg.cn/large/005Kz0tbjw1exo5ciel1bj30zk1h97af.jpg",
			"http://ww3.sinaimg.cn/large/005Kz0tbjw1exo5chck66j30zk1h9jws.jpg",
			"http://ww1.sinaimg.cn/large/005Kz0tbjw1exo5cj2yd7j30zk1h9q9n.jpg",
			"http://photo.l99.com/bigger/30/1382966835866_f10q4p.png",
			"http://p4.yokacdn.com/pic/cr/2012/0427/3898447642.jpg",
			"http://imgsrc.baidu.com/forum/pic/item/9d82d158ccbf6c81e5505c4fbc3eb13533fa4035.jpg",
			"http://attach10.92wy.com/images/2010/1230/1293675993b9abae19.jpg",
			"http://images2.china.com/game/zh_cn/picnews/11128819/20141229/19154649_2014122909541272919800.jpg",
			"http://news.cnhubei.com/xw/yl/201403/W020140320558182691441.jpg",
			"http://news.sznews.com/images/attachement/jpg/site3/20130909/8c89a5be1ec3139774eb18.jpg",
			"http://www.sxdaily.com.cn/NMediaFile/2014/0625/SXRB201406251607000474195975842.jpg",
			"http://images.17173.com/2012/news/2012/12/31/lj1231bz38s.jpg",
			"http://imgsrc.baidu.com/forum/pic/item/6d81800a19d8bc3e5fb68c83828ba61ea8d34539.jpg",
			"http://c.hiphotos.baidu.com/image/pic/item/35a85edf8db1cb139badc135d854564e93584bd4.jpg",
			"http://img2.imgtn.bdimg.com/it/u=2084559365,3020846815&fm=21&gp=0.jpg",
			"http://imgsrc.baidu.com/forum/w%3D580/sign=164fa0db113853438ccf8729a312b01f/d5628535e5dde711b38a1041a6efce1b9d166128.jpg",
			"http://upload.site.cnhubei.com/2014/0907/1410078643593.jpg",
			"http://images.17173.com/2012/news/2012/12/31/lj1231bz38s.jpg",
			"http://imgsrc.baidu.com/baike/pic/item/6609c93d70cf3bc7e43db93dd500baa1cd112a25.jpg",
			"http://www.sj88.com/attachments/201412/21/14/4ci0d059c.jpg",
			"http://www.sj88.com/attachments/201412/21/14/4939o2rti.jpg",
			"http://img3.cache.netease.com/photo/0026/2013-03-19/8QATT85A4CJ80026.jpg",
			"http://news.cnhubei.com/news/todaynews/zyw/zy/201007/W020100708369734568325.jpg",
			"http://image.xinmin.cn/2012/12/07/20121207173323192604.jpg",
			"http://img1.cache.netease.com/catchpic/B/B9/B97F31B0142D4A860D3C5F476BA90540.jpg",
			"http://pic.newssc.org/0/11/78/55/11785540_947112.jpg",
			"http://img1.gtimg.com/xian/pics/hv1/94/149/555/36126964.jpg",
			"http://img1.imgtn.bdimg.com/it/u=3065932359,2701583384&fm=21&gp=0.jpg",
			"http://img1.gtimg.com/hb/pics/hv1/38/101/979/63685268.jpg",
			"http://image.cnwest.com/attachement/jpg/site1/20110808/001372d8a2550faa16dd3e.jpg",
			"http://www.hinews.cn/pic/0/13/85/06/13850699_241819.jpg",
			"http://img4.cache.netease.com/photo/0026/2012-09-28/8CGIGPRH3QV10026.jpg",
			"http://img1.cache.netease.com/catchpic/B/B7/B7762850D93F8E168C59FCB7923527EF.jpg",
			"http://pic.jschina.com.cn/0/12/62/08/12620880_925481.jpg",
			"http://images.17173.com/2012/news/2012/12/31/lj1231bz38s.jpg",
			"http://img3.cache.netease.com/game/2010/7/15/2010071511063812b6c.jpg",
			"http://www.3wtw.com/uploads/allimg/c141210/141R0951Q1350-3bR8.jpg",
			"http://www.07073.com/uploads/110314/766578_112053_0.jpg",
			"http://news.ifensi.com/channelimg/titlepic/articlephotopath/2011/03/14/37060477/20110314_74.jpg",
			"http://www.jsdada.com/imgs/pkb/pkb68/130316165007741250.jpg",
			"http://img.zybus.com/uploads/allimg/140430/1-140505153320.jpg",
			"http://img4.duitang.com/uploads/item/201201/29/20120129100438_Y3Qjz.thumb.600_0.jpg",
			"http://imgsrc.baidu.com/forum/w%3D580/sign=dbb0919bb8389b5038ffe05ab534e5f1/500b9beef01f3a29c0945e4b9825bc315d607cb3.jpg",
			"http://a2.att.hudong.com/04/59/01300534452050135679594751753.jpg",
			"http://att2.citysbs.com/hangzhou/2014/06/03/00/middle_640x427-000126_16631401724886244_da36180fb825809b0a44ef188d12bbab.jpg",
			"http://b.zol-img.com.cn/desk/bizhi/image/1/960x600/1384948405844.jpg",
			"http://news.ifensi.com/channelimg/titlepic/articlephotopath/2011/03/14/37060477/20110314_74.jpg",
			"http://www.jsdada.com/imgs/pkb/pkb68/130316165007741250.jpg",
			"http://img.zybus.com/uploads/allimg/140430/1-140505153320.jpg",
			"http://img4.duitang.com/uploads/item/201201/29/20120129100438_Y3Qjz.thumb.600_0.jpg",
			"http://imgsrc.baidu.com/forum/w%3D580/sign=dbb0919bb8389b5038ffe05ab534e5f1/500b9beef01f3a29c0945e4b9825bc315d607cb3.jpg",
			"http://a2.att.hudong.com/04/59/01300534452050135679594751753.jpg",
			"http://att2.citysbs.com/hangzhou/2014/06/03/00/middle_640x427-000126_16631401724886244_da36180fb825809b0a44ef188d12bbab.jpg",
			"http://b.zol-img.com.cn/desk/bizhi/image/1/960x600/1384948405844.jpg",
			"http://news.ifensi.com/channelimg/titlepic/articlephotopath/2011/03/14/37060477/20110314_74.jpg",
			"http://www.jsdada.com/imgs/pkb/pkb68/130316165007741250.jpg",
			"http://img.zybus.com/uploads/allimg/140430/1-140505153320.jpg",
			"http://img4.duitang.com/uploads/item/201201/29/20120129100438_Y3Qjz.thumb.600_0.jpg",
			"http://imgsrc.baidu.com/forum/w%3D580/sign=dbb0919bb8389b5038ffe05ab534e5f1/500b9beef01f3a29c0945e4b9825bc315d607cb3.jpg",
			"http://a2.att.hudong.com/04/59/01300534452050135679594751753.jpg",
			"http://att2.citysbs.com/hangzhou/2014/06/03/00/middle_640x427-000126_16631401724886244_da36180fb825809b0a44ef188d12bbab.jpg",
			"http://b.zol-img.com.cn/desk/bizhi/image/1/960x600/1384948405844.jpg",
			"http://img.zybus.com/uploads/allimg/140430/1-140505153320.jpg",
			"http://img4.duitang.com/uploads/item/201201/29/20120129100438_Y3Qjz.thumb.600_0.jpg",
			"http://imgsrc.baidu.com/forum/w%3D580/sign=dbb0919bb8389b5038ffe05ab534e5f1/500b9beef01f3a29c0945e4b9825bc315d607cb3.jpg",
			"http://a2.att.hudong.com/04/59/01300534452050135679594751753.jpg",
			"http://att2.citysbs.com/hangzhou/2014/06/03/00/middle_640x427-000126_16631401724886244_da36180fb825809b0a44ef188d12bbab.jpg",
			"http://b.zol-img.com.cn/desk/bizhi/image/1/960x600/1384948405844.jpg",
			"http://www.people.com.cn/mediafile/pic/20130712/25/6752490847070648065.jpg",
			"http://www.s1979.com/uploads/allimg/150305/370-1503051J931.jpg",
			"http://fj.ce.cn/n02/n456/201409/15/W020140915563945403261.jpg",
			"http://img4.imgtn.bdimg.com/it/u=3303128210,37881236&fm=21&gp=0.jpg",
			"http://news.qd8.com.cn/upload/auto/auto/20141202_070352udbrzrbgcqk_mark.jpg",
			"http://www.people.com.cn/mediafile/pic/20130712/25/6752490847070648065.jpg",
			"http://www.s1979.com/uploads/allimg/150305/370-1503051J931.jpg",
			"http://fj.ce.cn/n02/n456/201409/15/W020140915563945403261.jpg",
			"http://img4.imgtn.bdimg.com/it/u=3303128210,37881236&fm=21&gp=0.jpg",
			"http://news.qd8.com.cn/upload/auto/auto/20141202_070352udbrzrbgcqk_mark.jpg",
			"http://img.asap.com.tw/A/show/2014/0401/AM0000715/i201404AM010000715_210181489.jpg",
			"http://spiderdaily.wayi.com.tw/upload/images/945998_686935794652411_936999384_n.jpg",
			"http://imgtest-dl.meiliworks.com/pic/_o/24/f6/9181795a0bb31aff1fed95d2f534_310_310.jpg",
			"http://www.9yaocn.com/attachments/201412/05/13/jwu3ah5f8.jpg",
			"http://www.sj88.com/attachments/bd-aldimg/1205/124/17.jpg",
			"http://www.sj88.com/attachments/bd-aldimg/1205/124/25.jpg",
			"http://h.hiphotos.baidu.com/image/pic/item/d1a20cf431adcbef0153b3d7a8af2edda2cc9ff8.jpg",
			"http://e.hiphotos.baidu.com/image/pic/item/91529822720e0cf39396832a0e46f21fbf09aafa.jpg",
			"http://b.hiphotos.baidu.com/image/pic/item/f9dcd100baa1cd11bbd6bff1bd12c8fcc2ce2dfb.jpg",
			"http://ww4.sinaimg.cn/large/005Kz0tbjw1exo5cuzhsaj30zk1h945v.jpg",
			"http://ww2.sinaimg.cn/large/005Kz0tbjw1exo5cufxhrj30zk1h9107.jpg",
			"http://ww4.sinaimg.cn/large/005Kz0tbjw1exo5ctca18j30zk1h9jya.jpg",
			"http://ww4.sinaimg.cn/large/005Kz0tbjw1exo5cspdbaj30zk1h9tev.jpg",
			"http://images.17173.com/2012/news/2012/12/31/lj1231bz38s.jpg",
			"http://ww4.sinaimg.cn/large/005Kz0tbjw1exo5cqwo9ej30zk1h9wkl.jpg",
			"http://imgtest-dl.meiliworks.com/pic/_o/24/f6/9181795a0bb31aff1fed95d2f534_310_310.jpg",
			"http://www.9yaocn.com/attachments/201412/05/13/jwu3ah5f8.jpg",
			"http://www.sj88.com/attachments/bd-aldimg/1205/124/17.jpg",
			"http://www.sj88.com/attachments/bd-aldimg/1205/124/25.jpg",
			"http://h.hiphotos.baidu.com/image/pic/item/d1a20cf431adcbef0153b3d7a8af2edda2cc9ff8.jpg",
			"http://www.9yaocn.com/attachments/201412/05/13/jwu3ah5f8.jpg",
			"http://www.sj88.com/attachments/bd-aldimg/1205/124/17.jpg",
			"http://www.sj88.com/attachments/bd-aldimg/1205/124/25.jpg",
			"http://h.hiphotos.baidu.com/image/pic/item/d1a20cf431adcbef0153b3d7a8af2edda2cc9ff8.jpg",
			"http://e.hiphotos.baidu.com/image/pic/item/91529822720e0cf39396832a0e46f21fbf09aafa.jpg",
			"http://b.hiphotos.baidu.com/image/pic/item/f9dcd100baa1cd11bbd6bff1bd12c8fcc2ce2dfb.jpg",
			"http://ww4.sinaimg.cn/large/005Kz0tbjw1exo5cuzhsaj30zk1h945v.jpg",
			"http://ww2.sinaimg.cn/large/005Kz0tbjw1exo5cufxhrj30zk1h9107.jpg",
			"http://ww4.sinaimg.cn/large/005Kz0tbjw1exo5ctca18j30zk1h9jya.jpg",
			"http://ww4.sinaimg.cn/large/005Kz0tbjw1exo5cspdbaj30zk1h9tev.jpg",
			"http://images.17173.com/2012/news/2012/12/31/lj1231bz38s.jpg",
			"http://ww4.sinaimg.cn/large/005Kz0tbjw1exo5cqwo9ej30zk1h9wkl.jpg",
			"http://imgtest-dl.meiliworks.com/pic/_o/24/f6/9181795a0bb31aff1fed95d2f534_310_310.jpg",
			"http://www.9yaocn.com/attachments/201412/05/13/jwu3ah5f8.jpg",
			"http://www.sj88.com/attachments/bd-aldimg/1205/124/17.jpg",
			"http://www.sj88.com/attachments/bd-aldimg/1205/124/25.jpg",
			"http://h.hiphotos.baidu.com/image/pic/item/d1a20cf431adcbef0153b3d7a8af2edda2cc9ff8.jpg",
			"http://e.hiphotos.baidu.com/image/pic/item/91529822720e0cf39396832a0e46f21fbf09aafa.jpg",
			"http://b.hiphotos.baidu.com/image/pic/item/f9dcd100baa1cd11bbd6bff1bd12c8fcc2ce2dfb.jpg",
			"http://ww4.sinaimg.cn/large/005Kz0tbjw1exo5cuzhsaj30zk1h945v.jpg",
			"http://ww2.sinaimg.cn/large/005Kz0tbjw1exo5cufxhrj30zk1h9107.jpg",
			"http://ww4.sinaimg.cn/large/005Kz0tbjw1exo5ctca18j30zk1h9jya.jpg",
			"http://ww4.sinaimg.cn/large/005Kz0tbjw1exo5cspdbaj30zk1h9tev.jpg",
			"http://images.17173.com/2012/news/2012/12/31/lj1231bz38s.jpg",
			"http://ww4.sinaimg.cn/large/005Kz0tbjw1exo5cqwo9ej30zk1h9wkl.jpg",
			"http://imgtest-dl.meiliworks.com/pic/_o/24/f6/9181795a0bb31aff1fed95d2f534_310_310.jpg",
			"http://www.9yaocn.com/attachments/201412/05/13/jwu3ah5f8.jpg",
			"http://www.sj88.com/attachments/bd-aldimg/1205/124/17.jpg",
			"http://www.sj88.com/attachments/bd-aldimg/1205/124/25.jpg",
			"http://h.hiphotos.baidu.com/image/pic/item/d1a20cf431adcbef0153b3d7a8af2edda2cc9ff8.jpg",
			"http://www.sj88.com/attachments/bd-aldimg/1205/124/17.jpg",
			"http://www.sj88.com/attachments/bd-aldimg/1205/124/25.jpg",
			"http://h.hiphotos.baidu.com/image/pic/item/d1a20cf431adcbef0153b3d7a8af2edda2cc9ff8.jpg",
			"http://e.hiphotos.baidu.com/image/pic/item/91529822720e0cf39396832a0e46f21fbf09aafa.jpg",
			"http://b.hiphotos.baidu.com/image/pic/item/f9dcd100baa1cd11bbd6bff1bd12c8fcc2ce2dfb.jpg",
			"http://ww4.sinaimg.cn/large/005Kz0tbjw1exo5cuzhsaj30zk1h945v.jpg",
			"http://ww2.sinaimg.cn/large/005Kz0tbjw1exo5cufxhrj30zk1h9107.jpg",
			"http://ww4.sinaimg.cn/large/005Kz0tbjw1exo5ctca18j30zk1h9jya.jpg",
			"http://ww4.sinaimg.cn/large/005Kz0tbjw1exo5cspdbaj30zk1h9tev.jpg",
			"http://images.17173.com/2012/news/2012/12/31/lj1231bz38s.jpg",
			"http://ww4.sinaimg.cn/large/005Kz0tbjw1exo5cqwo9ej30zk1h9wkl.jpg",
			"http://ww2.sinaimg.cn/large/005Kz0tbjw1exo5cq2c3pj30zk1h9jwc.jpg",
			"http://ww3.sinaimg.cn/large/005Kz0tbjw1exo5cnqxf5j30zk1h9dls.jpg",
			"http://www.people.com.cn/mediafile/pic/20130712/25/6752490847070648065.jpg",
			"http://ww3.sinaimg.cn/large/005Kz0tbjw1exo5clspkwj30zk1h9dln.jpg",
			"http://ww3.sinaimg.cn/large/005Kz0tbjw1exo5ckws68j30zk1h9tfj.jpg",
			"http://img4.imgtn.bdimg.com/it/u=3303128210,37881236&fm=21&gp=0.jpg",
			"http://ww2.sinaimg.cn/large/005Kz0tbjw1exo5cq2c3pj30zk1h9jwc.jpg",
			"http://ww3.sinaimg.cn/large/005Kz0tbjw1exo5cnqxf5j30zk1h9dls.jpg",
			"http://www.people.com.cn/mediafile/pic/20130712/25/6752490847070648065.jpg",
			"http://ww3.sinaimg.cn/large/005Kz0tbjw1exo5clspkwj30zk1h9dln.jpg",
			"http://ww3.sinaimg.cn/large/005Kz0tbjw1exo5ckws68j30zk1h9tfj.jpg",
			"http://img4.imgtn.bdimg.com/it/u=3303128210,37881236&fm=21&gp=0.jpg",
			"http://ww2.sinaimg.cn/large/005Kz0tbjw1exo5cjzq6aj30zk1h9455.jpg",
			"http://ww1.sinaimg.cn/large/005Kz0tbjw1exo5cj2yd7j30zk1h9q9n.jpg",
			"http://www.people.com.cn/mediafile/pic/20130712/25/6752490847070648065.jpg",
			"http://ww4.sinaimg.cn/large/005Kz0tbjw1exo5cfga8nj30zk1h9afe.jpg",
			"http://ww2.sinaimg.cn/large/005Kz0tbjw1exo5cerscvj30zk1h9tdg.jpg",
			"http://ww1.sinaimg.cn/large/005Kz0tbjw1exo5ce1ewdj30zk1h943k.jpg" };

	/**
	 * Turns the clicked container's id into a target page in selpage, where -1 means the pager
	 * does not move. Back, go-to-page and voice leave it at -1 and start or finish activities
	 * instead.
	 */
	@Override
	public void onClick(View arg0) {
		// Guards against a click arriving before oncreateit has created the pager.
		if (pager == null)
			return;

		int currentpage = pager.getCurrentItem();
		int pagecount = pagerAdapter.getCount();

		int selpage = -1;
		switch (arg0.getId()) {
		case R.id.id_ebook_back:
			finish();
			break;
		case R.id.id_ebook_nextpage:
			// Example: with 10 pages and page 9 shown, 9 < 9 is false, so the "last page reached"
			// toast shows and selpage stays -1.
			if (currentpage < pagecount -1) {
				selpage = currentpage + 1;
			} else {
				Toast.makeText(this, "已到最后一页", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.id_ebook_prevpage:
			// At page 0 the "first page reached" toast shows and nothing moves.
			if (currentpage > 0) {
				selpage = currentpage - 1;
			} else {
				Toast.makeText(this, "已到第一页", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.id_ebook_contents:
			// Asks the shared book for its first contents page. A negative answer keeps the
			// current page and shows a "no contents page found" toast.
			selpage = Application_hnszjc.getHelper().application_helper_ext.ebook_current
					.GetFirstContents();
			if (selpage<0)
			{
				selpage = currentpage;
				Toast.makeText(this, "没有找到目录页",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.id_ebook_gotopage:
			// 请求查询列表
			Intent requestIntent = new Intent(this, Activity_ebook_pagelist.class);
			// The picker's choice comes back through onActivityResult under this same request
			// code.
			this.startActivityForResult(requestIntent, 10000);
			break;
		case R.id.id_ebook_voice:
			// 无论是否有语音页，都可以打开
			Intent intent = new Intent(this, Activity_AudioPlayer.class);
			// Started without asking for a result, so closing the player does not call
			// onActivityResult here.
			startActivity(intent);
			break;
		default:
			// Any other id re-selects the current page, which still runs nextpage and so loads
			// that page's entry if it is null.
			selpage = currentpage;
			break;
		}

		// Only a non-negative target is passed on. Every case that must not move the pager leaves
		// selpage at -1.
		if (selpage >= 0) {

			nextpage(selpage);
		}
	}

	/**
	 * The single jump used by the toolbar, the picker result and the broadcast. It ignores indexes
	 * outside 0 to size-1 of the shared page array, fills a null entry first, then moves the
	 * pager, which triggers onPageSelected when the index changes.
	 */
	void nextpage(int pageid)
	{
		if (pageid < 0)
			return;

		// Example: with 12 pages, any pageid of 12 or more returns without loading or moving.
		if (pageid>=Application_hnszjc.getHelper().application_helper_ext.ebook_current.m_arrayPage.size())
		{
			return;
		}

		// 获取数据
		if (Application_hnszjc.getHelper().application_helper_ext.ebook_current.m_arrayPage.get(pageid)==null)
		{
			// A null entry means the page has not been loaded into the shared book yet. LoadPage
			// fills it before the pager is moved to that page.
			Application_hnszjc.getHelper().application_helper_ext.ebook_current.LoadPage(pageid);
		}

		// Moving the pager is the last step, so the page's entry has been loaded by the time the
		// page becomes current.
		pager.setCurrentItem(pageid);
	}

	/**
	 * Lets other components move the reader by broadcasting "ACTION_EBOOK_GOTOPAGE" with an int
	 * "pagenumber". A missing extra becomes -1, which nextpage ignores.
	 */
	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("ACTION_EBOOK_GOTOPAGE")) {
				// Uses the same zero-based index as the pager and the shared page array.
				int pagenumber = intent.getIntExtra("pagenumber", -1);
				nextpage(pagenumber);
			}
		}
	}

	MyReceiver receiver;

	/**
	 * Registration lasts only from onStart to onStop, so page-jump broadcasts take effect only
	 * while the activity is visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_EBOOK_GOTOPAGE");
		// Must stay paired with the unregisterReceiver call in onStop. Unregistering a receiver
		// that is not registered throws.
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Undoes the registration made in onStart for this same receiver object.
		unregisterReceiver(receiver);

		// Leaving the screen stops playback with the same call used when the page changes.
		Service_AudioPlayer.PlayEx_stop(this);
	}
}
