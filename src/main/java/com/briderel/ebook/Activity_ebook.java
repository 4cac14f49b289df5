/*
 * Shows the page images of one installed book in a swipeable pager, and moves between pages from a
 * toolbar, a page-list screen and a broadcast. onCreate checks the "bookid" extra, then oncreateit
 * builds one local file URL per entry of the shared ebook_current page list, binds the pager and
 * wires the toolbar to onClick. Page jumps from the toolbar, the page list and the broadcast go
 * through nextpage, which checks bounds, loads missing page data and sets the pager item. The
 * pager's onPageSelected then stops any reading audio and stores the new index in count and in
 * ebook_current.current_page. The receiver made in oncreateit is registered in onStart and
 * unregistered in onStop, which also stops playback.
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
import android.view.ViewGroup;
import android.widget.Button;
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
 * The activity is its own click listener, so all six toolbar entries share the single onClick
 * switch on view id.
 */
public class Activity_ebook extends Activity implements View.OnClickListener {
    /**
     * Book id from the launching intent; it selects the install directory of the page images and
     * is sent back in the Back-key result.
     */
    String bookid;
    /**
     * Stays null when onCreate finishes early for a missing book id, which onClick checks before
     * doing anything.
     */
    GalleryViewPager pager;
    /**
     * Adapter over imageArrayList; its getCount gives the last valid page in onClick, and it is
     * released in onDestroy.
     */
    private UrlPagerAdapter pagerAdapter;
    /**
     * Index of the page last reported by onPageSelected; the save action in the popup uses it to
     * pick which image URL to save. It is 0 until the pager first reports a selection.
     */
    private int count;
    /**
     * One file URL per page, index i holding the image of page i; the list is rebuilt on every
     * call to oncreateit.
     */
    private ArrayList<String> imageArrayList;
    /**
     * Clickable toolbar containers; the click listener is attached to these rather than to the
     * image buttons inside them.
     */
    private LinearLayout ebook_back,ebook_contents,ebook_prevpage,ebook_nextpage,ebook_gotopage,ebook_voice;
    /**
     * Image buttons inside the toolbar containers; they are looked up in oncreateit but get no
     * listener of their own.
     */
    private ImageButton btn_ebook_back,btn_ebook_contents,btn_ebook_prevpage,
            btn_ebook_nextpage,btn_ebook_gotopage,btn_ebook_voice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this extra the page directory cannot be built, so the activity shows a toast
        // asking to check the login and closes at once.
        bookid= getIntent().getStringExtra("bookid");
        if(bookid==null) {
            Toast.makeText(getApplicationContext(), "启动参数有错误，没有课本id号, 检查是否已经登录", Toast.LENGTH_LONG).show();
            // Finishing inside onCreate makes the platform skip onStart and onStop, so the
            // receiver, still null here, is never registered or unregistered; onDestroy still runs
            // and must cope with a null pagerAdapter.
            finish();
            return;
        }

        oncreateit();
    }

    //有返回结果时: 页码列表返回则跳转到所选页, 其他情况重新加载页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results without data or without extras are ignored entirely, so the screen is neither
        // moved nor rebuilt.
        if(data==null)
            return;
        Bundle  bundle = data.getExtras();
        if(bundle==null)
            return;
        // 10000 is the request code used when onClick opens the page list; its "selection" extra
        // is the zero-based page to show, and a missing value reads as -1 and is dropped.
        if(requestCode==10000) {  //从页码列表返回
            if (resultCode != RESULT_OK)
                return;
            int nextpage= bundle.getInt("selection", -1);
            if(nextpage<0)
                return;
            // nextpage checks bounds again, so a selection past the last page is ignored silently.
            nextpage(nextpage);
            return;
        }
        // Any other result that carries extras rebuilds the whole screen: the layout is set again
        // and the URL list, adapter, listeners and receiver are created anew from the current
        // ebook_current data.
        oncreateit();
    }

    //所有创建,都调用这里来创建
    private void oncreateit()
    {
        // Called from onCreate and from onActivityResult, so everything it sets up may be created
        // a second time on the same activity.
        setContentView(R.layout.ebook_activity_imageshower2);
        pager=(GalleryViewPager) findViewById(R.id.viewpager);
        imageArrayList=new ArrayList<String>();
        // The page count comes from the shared ebook_current object held by the application
        // helper; the pager shows exactly this many pages, so that object must already describe
        // this book when the activity starts.
        int number= Application_hnszjc.getHelper().application_helper_ext.ebook_current.m_arrayPage.size();
        // Install directory for this book id; the page images are read from its Media folder.
        String dir= Application_hnszjc.getHelper().BookData_dir_install(bookid);
        for (int i=0;i<number;i++) {
            String url =String.format("file://%s/Media/%d.jpg", dir,i);
            imageArrayList.add(url);
        }
        // The listener keeps count and the stored current page in step with every page the pager
        // selects, including jumps made through nextpage.
        pager.setOnPageChangeListener(pageChangeListener);
        // Keeps two pages on each side of the current one built, so a neighbouring image is
        // already prepared before it is swiped in.
        pager.setOffscreenPageLimit(2);
        // Tap and long-press callbacks from the page images are left empty, so touching a page
        // triggers nothing in this activity.
        pagerAdapter = new UrlPagerAdapter(this, imageArrayList,new TouchImageView.Onclick(){

            @Override
            public void onClickListener() {
            }

            @Override
            public void onLongClickListener(View v) {
            }
        });
        pager.setAdapter(pagerAdapter);

        // The start page comes from the "ID" extra, defaulting to the first page; it goes straight
        // to the pager without the bounds check and page loading that nextpage does.
        pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
        Log.w("trace","getIntent().getIntExtra(\"ID\", 0)="+getIntent().getIntExtra("ID", 0));

        //业务代码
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

        // Only the containers get listeners; onClick switches on their ids.
        ebook_back.setOnClickListener(this);
        ebook_contents.setOnClickListener(this);
        ebook_prevpage.setOnClickListener(this);
        ebook_nextpage.setOnClickListener(this);
        ebook_gotopage.setOnClickListener(this);
        ebook_voice.setOnClickListener(this);
        //创建广播接收器，在onStart中注册
        receiver = new MyReceiver();
    }

    /**
     * On the Back key, the launching intent is returned as the result, tagged with this class name
     * under the helper's source key and with the book id, always with RESULT_CANCELED.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle  bundle =new Bundle();
            Intent  intent= getIntent();
            intent.putExtra(Application_helper.m_tagsource, Activity_ebook.class.getName());
            intent.putExtra("bookid", bookid);
            intent.putExtras(bundle);
            this.setResult(RESULT_CANCELED, intent);
            finish();
            // Returning true consumes the key, so the default Back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Popup created by initPo; kept in a field so the copy button's listener can dismiss it.
     */
    private PopupWindow mPw;
    /**
     * Shows a full-width popup at the bottom right of the window that holds grid, offering to save
     * the image of the current page.
     */
    private void initPo(View grid) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.ebook_msg_popupwindow, null, false);

        mPw = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mPw.setOutsideTouchable(true);
        // Focusable and outside-touchable together let a touch outside the popup or the Back key
        // close it.
        mPw.setFocusable(true);
        // ColorDrawable(0) is fully transparent, so only the inflated layout shows.
        mPw.setBackgroundDrawable(new ColorDrawable(0));
        mPw.showAtLocation(grid, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        Button pop_copy = (Button) contentView.findViewById(R.id.msg_popup_copy);
        pop_copy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is dismissed first, so it is gone while the save runs.
                mPw.dismiss();
                // Saves the image at index count, the last selected page. The handler is created
                // in this click on the UI thread, so its messages and toasts run there; msg.what
                // of 1 means success, and any other value is shown as a failure.
                LoadImage.saveBitmap(imageArrayList.get(count),new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what==1) {
                            Toast.makeText(Activity_ebook.this,"保存成功",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Activity_ebook.this,"保存失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is null when onCreate finished early for a missing book id; otherwise it is
        // released and the field cleared.
        if(pagerAdapter!=null)
            pagerAdapter.ondestroy();
        pagerAdapter=null;

    }
    /**
     * Only onPageSelected changes any state; the other two callbacks only log scroll progress.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // 当滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int state) {
            // state==1的时候表示正在拖动，state==2的时候表示正在自动滑向目标页，state==0的时候表示什么都没做，就是停在那里
            Log.w("trace","onPageScrollStateChanged,arg0="+Integer.toString(state));
        }
        // 当当前页面被滑动时调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position :当前页面，及你点击滑动的页面
            // positionOffset:当前页面偏移的百分比
            // positionOffsetPixels:当前页面偏移的像素位置
            Log.w("trace","onPageScrolled,arg0="+Integer.toString(position)+",arg1="+Float.toString(positionOffset)+",arg2="+Integer.toString(positionOffsetPixels));


        }
        // 当新的页面被选中时调用
        @Override
        public void onPageSelected(int position) {
            // 换页时停止朗读
            if(count!=position)
                Service_AudioPlayer.PlayEx_stop(Activity_ebook.this);
            // count is compared before it is overwritten, so audio stops only on a real page
            // change and reselecting the same index keeps it playing; the new index is also
            // written to ebook_current.current_page for the rest of the app.
            count = position;
            //记录当前页
            Application_hnszjc.getHelper().application_helper_ext.ebook_current.current_page=count;
            Log.w("trace","onPageSelected,count=arg0="+Integer.toString(position));
        }
    };

    private String[] uriString = new String[]{"http://ww2.sinaimg.cn/large/005Kz0tbjw1exo5cq2c3pj30zk1h9jwc.jpg","http://ww3.sinaimg.cn/large/005Kz0tbjw1exo5cnqxf5j30zk1h9dls.jpg","http://ww3.sinaimg.cn/large/005Kz0tbjw1exo5clspkwj30zk1h9dln.jpg"
            ,"http://ww3.sinaimg.cn/large/005Kz0tbjw1exo5ckws68j30zk1h9tfj.jpg",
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
            "http://ww1.sinaimg.cn/large/005Kz0tbjw1exo5ce1ewdj30zk1h943k.jpg"};

    /**
     * Each toolbar click starts from the pager's current item, adjusts it by the chosen action and
     * hands it to nextpage; the page-list and voice entries open other screens and return without
     * moving.
     */
    @Override
    public void onClick(View v) {
        // pager is null when onCreate finished early, so clicks are ignored then.
        if(pager==null)
            return;
        int nextpageno=pager.getCurrentItem();
        // Last valid zero-based index; with 12 pages maxpage is 11, so Next on page 11 shows the
        // last-page toast and keeps 11.
        int maxpage=pagerAdapter.getCount()-1;
        switch (v.getId()) {
        case R.id.id_ebook_back:
            // The toolbar back entry finishes without setting any result, unlike the Back key
            // handled in onKeyDown.
            finish();return;
        case R.id.id_ebook_contents:
            // GetFirstContents gives the contents page index, negative when none is found; then
            // the current page is kept and a toast is shown.
            int contentsPage= Application_hnszjc.getHelper().application_helper_ext.ebook_current.GetFirstContents();
            if(contentsPage>=0)
                nextpageno=contentsPage;
            else {
                Toast.makeText(this, "没有找到目录页", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.id_ebook_prevpage:
            // At page 0 the index stays 0 and the first-page toast is shown; nextpage(0) is still
            // called below and re-applies the same page.
            if(nextpageno>0)
                nextpageno--;
            else
            {
                Toast.makeText(this, "已到第一页", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.id_ebook_nextpage:
            if(nextpageno<maxpage)
                nextpageno++;
            else
            {
                Toast.makeText(this, "已到最后一页", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.id_ebook_gotopage:
            // The chosen page comes back through onActivityResult under request code 10000.
            Intent  requestIntent=new Intent(this, Activity_ebook_pagelist.class);
            startActivityForResult(requestIntent,10000);
            return;
        case R.id.id_ebook_voice:
            // Started as a plain activity, so no result is expected from the player screen.
            startActivity(new Intent(Activity_ebook.this,Activity_AudioPlayer.class));
            return;
        }
        if(nextpageno<0)
            return;
        nextpage(nextpageno);
    }

    /**
     * Shared page jump used by the toolbar, the page-list result and the broadcast. Indexes below
     * 0 or at or beyond the page count, including the -1 defaults, are ignored; otherwise the page
     * data is loaded if missing, then the pager moves and onPageSelected records the page.
     */
    void     nextpage(int nextpageno) {
        if( nextpageno<0)
            return;
        // The upper bound is the size of m_arrayPage, the same list whose size set the adapter's
        // page count in oncreateit.
        if(nextpageno>=Application_hnszjc.getHelper().application_helper_ext.ebook_current.m_arrayPage.size())
            return;
        //该页数据尚未加载时先加载
        if(Application_hnszjc.getHelper().application_helper_ext.ebook_current.m_arrayPage.get(nextpageno)==null) {
            // A null slot means that page's data is not yet in memory, so it is loaded before the
            // pager shows the page.
            Application_hnszjc.getHelper().application_helper_ext.ebook_current.LoadPage(nextpageno);
        }
        pager.setCurrentItem(nextpageno);
    }

    /**
     * Created in oncreateit, registered in onStart and unregistered in onStop, so page-jump
     * broadcasts are only handled between those two calls.
     */
    MyReceiver receiver;


    /**
     * 广播接收器,实现广播更新主界面
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter set up in onStart admits only this action; the "pagenumber" extra
            // defaults to -1, which nextpage drops.
            if(intent.getAction().equals("ACTION_EBOOK_GOTOPAGE")) {
                int new_pagenumber=intent.getIntExtra("pagenumber",-1);
                nextpage(new_pagenumber);
            }
        }
    }

    /**
     *实时更新界面的方法  当我们跳转到另一个activity后再跳转回来时
     * 我们需要在本activity中注册一个广播，接收目标activity发过来的广播，最终调用下面的方法来
     * 更新本activity的ui
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_EBOOK_GOTOPAGE");
        // oncreateit has already run in onCreate before onStart, so receiver is set when it is
        // registered here.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters the receiver from the matching onStart and stops reading audio once the
        // activity leaves the screen.
        unregisterReceiver(receiver);
        Service_AudioPlayer.PlayEx_stop(this);
    }



}
