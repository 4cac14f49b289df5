/*
 * Shows a fixed list of image addresses as a grid and opens an ImageShower screen for the tapped
 * cell. onCreate copies the string array into imageData, builds an ImageAdapter over that same
 * list object, and attaches a click listener that sends the tapped position and the whole list to
 * ImageShower. The adapter inflates one cell layout per new view, keeps the cell's ImageView in a
 * ViewHolder stored as the view's tag, and passes each cell's view and address to
 * LoadImage.getImage. The activity and the adapter share imageData, so the grid cells and the
 * intent extras see the same entries in the same order.
 */
package com.briderel.ebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.briderel.R;
import com.briderel.touch_image.ImageShower;

import java.util.ArrayList;

/**
 * Grid screen whose cells come from uriString, in array order, and whose clicks hand the list on
 * to ImageShower.
 */
public class MainActivity extends Activity {

	/**
	 * Filled in onCreate from uriString. The adapter reads this same list object, and the click
	 * listener sends it as the intent extra, so a cell's position always indexes the same address
	 * in both places.
	 */
	private ArrayList<String> imageData;
	/**
	 * Caches the cell's ImageView so a recycled cell does not need another findViewById lookup.
	 * One holder is created per inflated cell and stored as that view's tag.
	 */
	public class ViewHolder {
		/**
		 * Set once, when the cell layout is inflated. getView then reads it for every position
		 * that reuses the cell.
		 */
		public ImageView item_photo_info_img;
	}
	/**
	 * Grid order follows this array index for index: entry i becomes cell i and is sent as "ID" i
	 * when tapped. Repeated addresses are not merged, so each repeat gets its own cell and its own
	 * position.
	 */
	private String uriString[] = {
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
			"http://ww1.sinaimg.cn/large/005Kz0tbjw1exo5ce1ewdj30zk1h943k.jpg",
	};
	/**
	 * Builds the list, the adapter and the click handling once, when the activity is created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before findViewById below. Without the layout set, the grid lookup finds
		// nothing and the casts and calls that follow fail.
		setContentView(R.layout.ebook_activity_main);
		// Copies every array entry in order, keeping repeats, so the list size equals
		// uriString.length and list index equals array index.
		imageData = new ArrayList<String>();
		for (int i = 0; i < uriString.length; i++)
			imageData.add(uriString[i]);
		// Looks up the grid inside the layout that was just set.
		GridView gv = (GridView) findViewById(R.id.gridview);
		// Passes the same imageData reference and the cell layout id that getView inflates for
		// each new cell.
		final ImageAdapter adapter = new ImageAdapter(this, imageData, R.layout.ebook_grid_list_item);
		// Registered before setAdapter. The listener reads imageData only when a cell is clicked,
		// so it sees the list's contents at that time.
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Explicit intent that targets ImageShower inside this app.
				Intent intent = new Intent(MainActivity.this, ImageShower.class);
				// The grid position is also the list index. For example, tapping the third cell
				// sends 2, which points to imageData.get(2) in the list sent below.
				intent.putExtra("ID", position);
				// Sends the whole list instead of one address, so the receiving screen gets every
				// entry along with the index of the tapped one.
				intent.putStringArrayListExtra("imagePath", imageData);
				startActivity(intent);
			}
		});
		// From here on the grid asks the adapter for its count and cell views.
		gv.setAdapter(adapter);
		// Tells the grid to refresh from the adapter's current data, which is the full list built
		// above.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Maps list positions to grid cells: one cell per entry, each showing the image for that
	 * entry's address.
	 */
	private class ImageAdapter extends BaseAdapter {
		/**
		 * Same object as the activity's imageData. The adapter does not copy it, so a change to
		 * that list shows in getCount and getView.
		 */
		ArrayList<String> imageData;
		/**
		 * Created once in the constructor and reused for every cell that is inflated.
		 */
		private LayoutInflater mInflater;

		/**
		 * Takes the activity as its context, the shared list, and the layout id used for each
		 * cell.
		 */
		public ImageAdapter(MainActivity indexactivity,
				ArrayList<String> imageData, int itemResId) {
			this.imageData = imageData;
			this.mItemResId = itemResId;
			// Builds the inflater from the activity's context, so cell views are inflated with the
			// activity's resources.
			this.mInflater = LayoutInflater.from(indexactivity);
		}

		/**
		 * Sets how many cells the grid has. With an empty list the grid shows no cells and no
		 * clicks can happen.
		 */
		public int getCount() {
			return imageData.size();
		}

		/**
		 * Returns the address at the position. Like List.get, a position outside 0 to size minus 1
		 * throws.
		 */
		public String getItem(int position) {
			return imageData.get(position);
		}

		/**
		 * The id is the position, so the id argument in onItemClick has the same value as
		 * position.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Cell layout resource id, set in the constructor and read only when a new cell is
		 * inflated.
		 */
		private int mItemResId;

		/**
		 * Returns the cell for a position. A new view is built only when the grid has none to
		 * recycle; otherwise the old view and its holder are reused.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A null convertView means no recycled cell is available, so a new layout and holder
			// are built.
			if (convertView == null) {
				// Passing parent with false lets the parent supply layout params while leaving the
				// adding of the view to the grid itself.
				convertView = mInflater.inflate(mItemResId, parent, false);
				holder = new ViewHolder();
				holder.item_photo_info_img = (ImageView) convertView
						.findViewById(R.id.item_photo_info_img);
				// Stores the holder on the view so a later getView that recycles this view can get
				// it back from the tag.
				convertView.setTag(holder);
			} else {
				// A recycled view always carries a ViewHolder, because the tag is set on every
				// view built in the branch above.
				holder = (ViewHolder) convertView.getTag();
			}
			// Runs for new and recycled cells alike, so a recycled cell is given this position's
			// address and not the one it showed before.
			LoadImage.getImage(holder.item_photo_info_img, imageData.get(position));
			// Returns the new or reused view, which the grid then shows at this position.
			return convertView;
		}
	}
}
