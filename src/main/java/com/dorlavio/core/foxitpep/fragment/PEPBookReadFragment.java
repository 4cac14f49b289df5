/*
 * Runs the textbook reading screen as a fragment. It checks the PDF library licence, builds the
 * PDF view and its UI extensions, and loads the book record and file. It then hands everything to
 * a PEPZalteroView, which does the page work, while this class wires toolbar buttons, dialogs and
 * event-bus handlers to it. Setup has a fixed order: initView creates pdfViewCtrl and
 * uiExtensionsManager, initData opens the book, and only the onBookOpened callback jumps to the
 * start page and binds the toolbar through initBtnListener. Highlight items from getScreenshots
 * are fetched once and split into lists that drive arrow navigation, and a floating audio player
 * lives in the activity window across resource taps.
 */
package com.dorlavio.core.foxitpep.fragment;

import app.adapter.util.TextbookApi;
import app.config.NetConfig;
import app.util.Logger2;
import app.util.ThreadPools;
import reader.callback.AnnotContentListener;
import reader.callback.BookViewListener;
import reader.callback.PageStateListener;
import video.player.PlayerListener;
import video.player.VideoPlayer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Library;
import com.zaltero.uiextensions.FillingEvent;
import com.zaltero.uiextensions.HideAnnotEvent;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.config.Config;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.activity.BookHtmlPlayerActivity;
import com.dorlavio.core.foxitpep.activity.ExamineStateActivity;
import com.dorlavio.core.foxitpep.activity.PEPBookReadActivity;
import com.dorlavio.core.foxitpep.activity.PEPPhotoActivity;
import com.dorlavio.core.foxitpep.activity.PEPVideoActivity;
import com.dorlavio.core.foxitpep.adapter.DynamicPhoneAdapter;
import com.dorlavio.core.foxitpep.config.HostsConfig;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.db.model.Answer;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Mark;
import com.dorlavio.core.foxitpep.db.model.Resource;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.manager.BookSynManager;
import com.dorlavio.core.foxitpep.manager.ResourceManagerNew;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.BookRestartEvent;
import com.dorlavio.core.foxitpep.model.CollectionEvent;
import com.dorlavio.core.foxitpep.model.DynamicBean;
import com.dorlavio.core.foxitpep.model.DynamicEvent;
import com.dorlavio.core.foxitpep.model.ExamineEvent;
import com.dorlavio.core.foxitpep.model.ExamineJumpEvent;
import com.dorlavio.core.foxitpep.model.FormDrawEvent;
import com.dorlavio.core.foxitpep.model.FormEditEvent;
import com.dorlavio.core.foxitpep.model.GraphicalSelectEvent;
import com.dorlavio.core.foxitpep.model.HideFormEvent;
import com.dorlavio.core.foxitpep.model.NoteChangeEvent;
import com.dorlavio.core.foxitpep.model.OnlineResFileModel;
import com.dorlavio.core.foxitpep.model.PagesBean;
import com.dorlavio.core.foxitpep.model.ResDeleteEvent;
import com.dorlavio.core.foxitpep.model.VoiceEvent;
import com.dorlavio.core.foxitpep.model.WriteAnswerEvent;
import com.dorlavio.core.foxitpep.model.subject.SubjectToolsModel;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.foxitpep.util.InsertRecordLoginUtil;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.foxitpep.util.NoDoubleClickUtils;
import com.dorlavio.core.foxitpep.util.OldBookUtil;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.dorlavio.core.foxitpep.util.SendActionUtil;
import com.dorlavio.core.foxitpep.util.SubjectToolsUtil;
import com.dorlavio.core.foxitpep.view.AudioPlayerView;
import com.dorlavio.core.foxitpep.view.ExamineResInfoView;
import com.dorlavio.core.foxitpep.view.ZalteroPaintView;
import com.dorlavio.core.foxitpep.view.HightLightView;
import com.dorlavio.core.foxitpep.view.HollowCircleView;
import com.dorlavio.core.foxitpep.view.HollowRectView;
import com.dorlavio.core.foxitpep.view.MenuView;
import com.dorlavio.core.foxitpep.view.PEPEmbeddedResView;
import com.dorlavio.core.foxitpep.view.PEPZalteroView;
import com.dorlavio.core.foxitpep.view.PopupManager;
import com.dorlavio.core.foxitpep.view.ScreenUtils;
import com.dorlavio.core.foxitpep.view.TiankongViewGroup;
import com.dorlavio.core.foxitpep.view.TurnPageImpl;
import com.dorlavio.core.libbase.PEPBaseFragment;
import com.dorlavio.core.uibase.PEPToast;
import com.velvalix.frame.bigdata.ums.ActionParam;
import com.velvalix.frame.bigdata.ums.UmsAgent;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PEPBookReadFragment extends PEPBaseFragment {
    public PDFViewCtrl pdfViewCtrl;
    /**
     * Default MMKV instance. Within this class it holds only the key formed by concatenating the
     * current user id and the book id, whose value is the last page index; onBookOpened reads it
     * and onCloseBook and the clear popup write it.
     */
    public MMKV mmkv = MMKV.defaultMMKV();
    public PEPZalteroView viewPepZaltero;
    public RecyclerView recyclerDynamic;
    public RelativeLayout rlRecyclerDynamic;
    public ImageView ivLogo, ivClearFdf, ivMore, tvPassLeft, tvPassRight, tvRefuseRight, tvLogRight, tvRefuseleft, tvLogLeft;
    public TextView tvPageStateLeft, tvPageStateRight;
    public LinearLayout llClearFdf;
    public ImageView ivLastPageBtn;
    public LinearLayout llDynamicClose, llDynamicLeft, llDynamicRight, llDynamicChange;
    public ExamineResInfoView examineResInfoLeft, examineResInfoRight;
    public RelativeLayout flContainer, rlDynamic;
    public MenuView menuView;
    /**
     * Created in initBtnListener only when PepApp.isExamine is true, so every user null-checks it.
     * It hides the examine highlight 5000 ms after its latest start.
     */
    public CountDownTimer countDownTimer;
    public HightLightView hightLight;
    public TiankongViewGroup tiankongView;
    public String bookId;
    /**
     * Page number from the "page" intent extra, or -1 when absent. When chapterId is also null, -1
     * makes onBookOpened fall back to the saved page and makes gotoPage skip its range limit.
     */
    public int openIndex;
    /**
     * Reset in every onStart and read by insertRecordBook in onStop, so each visible span is
     * reported as its own reading time rather than one total for the fragment.
     */
    public long startTime = 0;
    public Book book;
    /**
     * Width of the page window that gotoPage allows around realIndex. It is 6 until a chapterId is
     * given; from then on gotoPage overwrites it with the section's indexEnd minus indexStart on
     * every page change.
     */
    public int PageLimit = 6;
    public View llBrush, llList, llDirectoryList, llNodeList;
    public ZalteroPaintView zalteroPaintView;
    public UIExtensionsManager uiExtensionsManager;
    public View llMore, llExamine, llOut, llDynamic, llResourceList;
    public String chapterId;
    public FrameLayout nestedScrollView;
    public PEPEmbeddedResView pEPEmbeddedResView;
    public ImageView ivBack;
    /**
     * Last raw touch position while the audio popup is dragged; each move event adds only the
     * change since the previous event and then stores the new point here.
     */
    public int startX = 0;
    public int startY = 0;
    /**
     * Whether the top layout nestedScrollView is visible; onLogoClick flips it together with the
     * view.
     */
    public boolean isShow = true;
    /**
     * Raised in onBookOpened. The last page is written to mmkv only after this, so closing before
     * the book finished opening keeps the earlier saved page.
     */
    public boolean isShowBook = false;
    /**
     * Full item list set by requestDynamicData and replaced by DynamicFragment's onGetData. Circle
     * lookups in onDynamic and the phone strip rebuilt in onPageChanged read this list, not the
     * filtered ones.
     */
    public List<DynamicBean.DynamicItem> bookDataList;
    /**
     * Items of bookDataList without those whose exTxtLine is 2 or whose type is 14, 131, 132 or
     * 133. The arrows walk this list unless isPageDynamicRect is set. Only requestDynamicData adds
     * to it, and it is never cleared.
     */
    public List<DynamicBean.DynamicItem> bookDataListNoCircle = new ArrayList<>();
    /**
     * The type-15 subset of bookDataListNoCircle, filled in the same loop. The arrows step through
     * it after a double tap on a page region, and showDynamic places the arrows by an item's
     * position here.
     */
    public List<DynamicBean.DynamicItem> bookDataListOnlyRect = new ArrayList<>();
    public PEPPdfUtils pepPdfUtils = new PEPPdfUtils();
    public HollowRectView hollowRect;
    /**
     * Id and time of the previous non-circle region tap. onDynamic opens a region only when the
     * same id is tapped again less than 1500 ms later, and it updates both fields on every tap.
     */
    public String lastRectId = "";
    public long lastTimeMillis = 0l;
    public HollowCircleView hollowCircle;
    public DynamicPhoneAdapter dynamicPhoneAdapter;
    /**
     * Items for the phone's horizontal strip, limited to those whose ex page equals the real page
     * number of the current page. The adapter was built with this same list object, so it is
     * cleared and refilled in place and never replaced.
     */
    public List<DynamicBean.DynamicItem> phoneListRect = new ArrayList<>();
    /**
     * Item currently highlighted or opened. The arrow and event handlers look up its index and
     * step from there, so it must be set before any arrow is shown.
     */
    public DynamicBean.DynamicItem currentDynamic;
    /**
     * True while a rectangle highlight runs. The audio popup's close handler leaves the highlight
     * bar up when this is set, and tears the bar down otherwise.
     */
    public boolean isDynamic = false;
    /**
     * Chooses which list the arrows walk: bookDataListOnlyRect when true, as set by a double tap
     * in onDynamic, and bookDataListNoCircle when false. The close button of the highlight bar
     * clears it.
     */
    public boolean isPageDynamicRect = false;
    public LinearLayout llPageBack;
    /**
     * Player created on the first voice resource and reused for every later one; onStop pauses it
     * and onDestroy releases its underlying player.
     */
    public VideoPlayer pepAudioManager;
    /**
     * Floating player view. closeAudio and, outside examine mode, onPlayEnd set it to null, so the
     * next openVoice builds a new one and logs a new voice-start event.
     */
    public AudioPlayerView audioPlayerPopup;
    /**
     * Taken from the activity on the first voice, together with wmParams, and kept afterwards.
     * Because wmParams keeps its x and y, a popup dragged aside reopens at the same place.
     */
    public WindowManager windowManager;
    public WindowManager.LayoutParams wmParams;
    public long startPageTime;
    public long startVoiceTime;
    /**
     * Start time of the latest play and the last progress position divided by 10; the popup's
     * close handler reports both in its view event.
     */
    public long audioStartTime = 0;
    public int audioProgress = 0;
    /**
     * True while audioPlayerPopup is attached to the window. It stops onPlayState from adding the
     * view a second time and tells closeAudio whether removeView is needed.
     */
    public boolean isPlayerWindow = false;
    /**
     * Licence serial and key handed to Library.initialize in verify.
     */
    public static final String sn = "YOUR_ZALTERO_SN";
    public static final String key = "YOUR_ZALTERO_KEY";
    public Handler myHandler;

    @Override
    public int getLayoutId() {
        // Tablets get the full layout; phones get the phone layout, where initView also hides the
        // subject-tools entry and sets up the horizontal item strip.
        if (ScreenUtils.isTabletDevice(getContext())) {
            return R.layout.activity_book;
        }
        return R.layout.activity_book_phone;
    }

    /**
     * Initialises the PDF library at most once while PepApp.zalteroInit stays set. The flag is
     * raised before Library.initialize runs, so any call made while it is set returns true at
     * once. On a non-zero error code or an exception the flag is dropped again, so the next call
     * retries the initialisation.
     */
    public static boolean verify() {
        if (PepApp.zalteroInit) {
            return true;
        }
        PepApp.zalteroInit = true;
        try {
            int errCode = Library.initialize(sn, key);
            Log.d("TAG", "verify: " + Library.getVersion());
            // Error code 7 is logged as an invalid licence and every other non-zero code as a
            // general start-up failure; both return false.
            if (errCode != 0) {
                if (errCode == 7)
                    Log.e("PepBookManager", "The license is invalid!");
                else
                    Log.e("PepBookManager", "Failed to initialize the library!");
                PepApp.zalteroInit = false;
                return false;
            } else {
                return true;
            }
        } catch (Exception e1) {
            PepApp.zalteroInit = false;
            return false;
        }
    }

    /**
     * Starts PEPBookReadActivity for a book. It returns without opening anything when
     * PepApp.isFunctionPermission returns true for the activity name, and it shows a login prompt
     * instead when no user is logged in. The id travels as the "bookId" extra that initData reads.
     */
    public static void invoke(Context context, String bookId) {
        if (PepApp.isFunctionPermission("PEPBookReadActivity"))
            return;
        if (!PepApp.isLogin()) {
            PEPToast.show(context, "请先登录");
            return;
        }

        Intent intent = new Intent(context, PEPBookReadActivity.class);
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        llDirectoryList = findViewById(R.id.ll_directory_list);
        llList = findViewById(R.id.ll_list);
        llDynamic = findViewById(R.id.ll_dynamic);
        llNodeList = findViewById(R.id.ll_node_list);
        llResourceList = findViewById(R.id.ll_resource_list);
        llBrush = findViewById(R.id.ll_brush);
        llMore = findViewById(R.id.ll_more);
        llOut = findViewById(R.id.ll_out);
        llExamine = findViewById(R.id.ll_examine);
        tvPassLeft = findViewById(R.id.tv_pass);
        tvPassRight = findViewById(R.id.tv_pass_right);
        tvRefuseleft = findViewById(R.id.tv_refuse);
        tvRefuseRight = findViewById(R.id.tv_refuse_right);
        tvPageStateLeft = findViewById(R.id.tv_page_state_left);
        tvPageStateRight = findViewById(R.id.tv_page_state_right);
        tvLogLeft = findViewById(R.id.tv_log_left);
        tvLogRight = findViewById(R.id.tv_log_right);
        ivLastPageBtn = findViewById(R.id.iv_last_page_btn);
        examineResInfoLeft = findViewById(R.id.examine_res_info_left);
        examineResInfoRight = findViewById(R.id.examine_res_info_Right);
        ivLogo = findViewById(R.id.iv_logo);
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        flContainer = findViewById(R.id.fl_container);
        hightLight = findViewById(R.id.hight_light);
        menuView = findViewById(R.id.menu_view);
        ivBack = findViewById(R.id.iv_back);
        ivMore = findViewById(R.id.iv_more);
        ivClearFdf = findViewById(R.id.iv_clear_fdf);
        llClearFdf = findViewById(R.id.ll_clear_fdf);
        pEPEmbeddedResView = findViewById(R.id.embedded_res_view);
        llDynamicClose = findViewById(R.id.ll_dynamic_close);
        rlDynamic = findViewById(R.id.rl_dynamic);
        hollowRect = findViewById(R.id.hollow_rect);
        llDynamicLeft = findViewById(R.id.ll_dynamic_left);
        llDynamicRight = findViewById(R.id.ll_dynamic_right);
        llDynamicChange = findViewById(R.id.ll_dynamic_change);
        hollowCircle = findViewById(R.id.hollow_circle);
        recyclerDynamic = findViewById(R.id.recycler_dynamic);
        rlRecyclerDynamic = findViewById(R.id.rl_recycler_dynamic);
        llPageBack = findViewById(R.id.ll_page_back);
        tiankongView = findViewById(R.id.tian_kong_view);

        // Closing the highlight bar stops audio, clears both highlight flags, stops the highlight,
        // and brings back the main toolbar. The clear-annotation button returns only when
        // viewPepZaltero.showPageAnswer() returns true.
        llDynamicClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAudio(null);
                rlDynamic.setVisibility(View.GONE);
                llDynamicChange.setVisibility(View.GONE);
                isDynamic = false;
                viewPepZaltero.stopDynamic();
                llList.setVisibility(View.VISIBLE);
                isPageDynamicRect = false;
                if (viewPepZaltero.showPageAnswer()) {
                    llClearFdf.setVisibility(View.VISIBLE);
                } else {
                    llClearFdf.setVisibility(View.GONE);
                }
            }
        });

        // Each arrow steps one item back or forward from currentDynamic. NoDoubleClickUtils drops
        // quick repeat taps. The arrows are made INVISIBLE at either end of their list, which
        // keeps index minus 1 and index plus 1 inside it; for example, an item at index 3 moves to
        // 2 or 4.
        llDynamicLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    // The rectangle-only path keeps any audio playing, while the full-list path
                    // closes it before moving.
                    if (isPageDynamicRect) {
                        int index = getIndexOfDynamicRect(currentDynamic);
                        index = index - 1;
                        changeDynamicPageRect(index);
                    } else {
                        closeAudio(null);
                        int index = getIndexOfDynamic(currentDynamic);
                        index = index - 1;
                        changeDynamicPage(index);
                    }
                }
            }
        });
        llDynamicRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    if (isPageDynamicRect) {
                        int index = getIndexOfDynamicRect(currentDynamic);
                        index = index + 1;
                        changeDynamicPageRect(index);
                    } else {
                        closeAudio(null);
                        int index = getIndexOfDynamic(currentDynamic);
                        index = index + 1;
                        changeDynamicPage(index);
                    }
                }
            }
        });
        // Phone-only setup: the strip shows phoneListRect, and tapping an item closes audio and
        // opens that item through changeDynamicPage. getIndexOfDynamic returns 0 for an item
        // missing from bookDataListNoCircle, so such an item opens the first entry.
        if (!ScreenUtils.isTabletDevice(getActivity())) {
            llMore.setVisibility(View.GONE);
            recyclerDynamic.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            dynamicPhoneAdapter = new DynamicPhoneAdapter(phoneListRect, getActivity());
            recyclerDynamic.setAdapter(dynamicPhoneAdapter);
            dynamicPhoneAdapter.listener = new DynamicPhoneAdapter.DynamicPhoneItemClickListener() {
                @Override
                public void onItemClick(DynamicBean.DynamicItem dynamicItem) {
                    closeAudio(null);
                    int index = getIndexOfDynamic(dynamicItem);
                    changeDynamicPage(index);
                }
            };
        }

        // The licence check must pass before any PDF object is built. On failure the host activity
        // is finished and the rest of the view setup is skipped.
        if (!verify()) {
            PEPToast.show(getActivity(), "认证失败,请稍后再试");
            getActivity().finish();
            return;
        }
        pdfViewCtrl = new PDFViewCtrl(getActivity().getApplicationContext());
        // The UI extensions configuration is read from a raw resource, and the stream is closed as
        // soon as Config has been built from it; a failing close is only printed.
        InputStream resourceAsStream = getActivity().getApplicationContext().getResources().openRawResource(R.raw.uiextensions_config);


        Config config = new Config(resourceAsStream);
        try {
            resourceAsStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The manager is built around pdfViewCtrl and then set on it, and it is attached to the
        // activity before onCreate. Its content view goes in at index 0 of flContainer, so views
        // added later, such as the paint view in initData, are drawn above the pages.
        uiExtensionsManager = new UIExtensionsManager(getActivity().getApplicationContext(), pdfViewCtrl, config);
        pdfViewCtrl.setUIExtensionsManager(uiExtensionsManager);
        pdfViewCtrl.setPageSpacing(0);
        uiExtensionsManager.setAttachedActivity(getActivity());
        uiExtensionsManager.onCreate(getActivity(), pdfViewCtrl, null);
        flContainer.addView(uiExtensionsManager.getContentView(), 0);

    }

    @Override
    public void initData() {
        // Does nothing without a host activity. Registering on the event bus here pairs with the
        // unregister in onDestroy, and every @Subscribe method below relies on viewPepZaltero,
        // which is built further down in this method.
        if (getActivity() == null) return;
        getLifecycle().addObserver(menuView);
        EventBus.getDefault().register(this);
        // Three intent extras choose the start page in onBookOpened: chapterId wins over page, and
        // page -1 means none was given.
        bookId = getActivity().getIntent().getStringExtra("bookId");
        openIndex = getActivity().getIntent().getIntExtra("page", -1);
        chapterId = getActivity().getIntent().getStringExtra("chapterId");
        boolean isFind = false;
        // The book record comes from the current database first. When it is missing, the legacy
        // book list for the same user is converted and searched by bookId. The loop does not stop
        // at a match, so with duplicate ids the last one wins. With no match the user sees a "book
        // does not exist" toast and the activity finishes.
        book = getBookDataBase().getBookDao().getBook(getCurrentUserId(), bookId);
        if (book == null) {
            List<Book> books = OldBookUtil.converts(OldBookUtil.getInstance().findBookList(getCurrentUserId()), getCurrentUserId());
            if (books.size() > 0) {
                for (int j = 0; j < books.size(); j++) {
                    Book book1 = books.get(j);
                    if (bookId.equals(book1.bookId)) {
                        book = book1;
                        isFind = true;
                    }
                }
            }
            if (!isFind) {
                PEPToast.show(getActivity(), "书籍不存在");
                getActivity().finish();
                return;
            }
        }

        viewPepZaltero = new PEPZalteroView(getActivity());
        // The file is looked for under the current path layout first and the old one second. If
        // neither exists, the user is asked to delete and download the book again, and the
        // activity finishes.
        String bookPath = viewPepZaltero.getBookPath(bookId);
        if (!FileUtil.fileIsExists(bookPath)) {
            bookPath = viewPepZaltero.getBookPathOld(bookId);
            if (!FileUtil.fileIsExists(bookPath)) {
                PEPToast.show(getActivity(), "文件不存在或已损坏,请删除后重新下载");
                getActivity().finish();
                return;
            }
        }
        // viewPepZaltero receives every view it draws into. initOpenBookListener runs right after
        // openPDF, and the toolbar is bound later, from onBookOpened, so button taps do nothing
        // until the book has opened.
        viewPepZaltero.init(getActivity(), pdfViewCtrl, uiExtensionsManager, flContainer, pEPEmbeddedResView, tiankongView, menuView, hollowRect, hollowCircle, rlRecyclerDynamic, new Bundle());
        openPdf(bookPath);
        initOpenBookListener();

        // The paint view is stacked above the PDF content and stays hidden until the brush tool or
        // onDrawAnswer shows it.
        zalteroPaintView = new ZalteroPaintView(getActivity());
        flContainer.addView(zalteroPaintView);
        zalteroPaintView.setVisibility(View.GONE);

        if (PepApp.isExamine) {
            llExamine.setVisibility(View.VISIBLE);
        }
        // Records the book-open analytics event. Any exception while building or sending it is
        // printed and ignored, so opening goes on.
        try {
            ActionParam action = new ActionParam();
            action.setAction_type("jx_digitalTextbooks_open");
            action.setGroup_type("数字教材_教材打开");
            action.setPassive_object(bookId);
            action.setPassive_type("textbook_id:" + bookId);
            action.setFrom_pos("entry_source:" + "我的书架");
            UmsAgent.onParamEvent(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //删除该资源目录
        ThreadPools.poolExecutor.execute(() -> {
            // A resource directory under the app root is deleted on a pool thread, which keeps the
            // disk work off the main thread; errors are printed and ignored.
            try {
                String path = PepApp.getRootPath() + "/resource/pub_cloud/21";
                FileUtil.deleteFile(new File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // startPageTime marks the start of the whole viewing session and is read only by
        // onDestroy; startTime, set in onStart, measures the shorter visible spans.
        startPageTime = System.currentTimeMillis();
        UmsAgent.onEventSyn("jx200001", bookId);
        // The item list arrives asynchronously. Until it does, the lists behind the arrows and the
        // phone strip are empty.
        requestDynamicData();

    }

    private void openPdf(String bookPath) {
        viewPepZaltero.openPDF(bookId, bookPath);
    }

    /**
     * Sends a tool-click analytics event with the tool name and book id. Any exception is printed
     * and swallowed, so analytics never blocks the tool action that follows the call.
     */
    private void bigdataTools(String toolName) {
        try {
            ActionParam actionParam = new ActionParam();
            actionParam.setAction_type("jc_Tools_click");
            actionParam.setGroup_type("数字教材_工具_点击");
            actionParam.setAction_title("sys_999999");
            actionParam.setPassive_object(bookId);
            actionParam.setPassive_type("tool_name:" + toolName + ",tool_type:" + "通用工具" + ",textbook_id:" + bookId);
            UmsAgent.onParamEvent(actionParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back and exit both end an active brush first, because onCloseBook may finish the activity or
     * start saving answers.
     */
    private void onBackClick(View view) {
        if (!NoDoubleClickUtils.isDoubleClick()) {
            clearCurrentToolHandler();
            onCloseBook();
        }
    }

    /**
     * Binds every toolbar and examine control and is called only from onBookOpened. It ends with
     * initSubjectBtn, which must run after llMore gets its click listener: setOnClickListener
     * makes a view clickable again and would undo a setClickable(false).
     */
    public void initBtnListener() {
        //返回上一次的页面
        llPageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the page stored in viewPepZaltero.lastPageStr, converted to a page
                // index by pepPdfUtils.getPageIndex for this book.
                int index = pepPdfUtils.getPageIndex(book, viewPepZaltero.lastPageStr);
                viewPepZaltero.gotoBookPage(index);
            }
        });

        //资源列表
        llResourceList.setOnClickListener(this::onCollectionFolderClick);

        //目录
        llDirectoryList.setOnClickListener(this::onDirectoryClick);

        //动态截图
        llDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screenshot dialog needs the network. Any active brush is closed before it
                // opens.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    bigdataTools("动态截图");
                    clearCurrentToolHandler();
                    if (!NetworkUtils.isConnected(getActivity())) {
                        PEPToast.show(getActivity(), "网络异常，请检查网络");
                        return;
                    }

                    // The dialog gets the touched page, the page count and isSinglePage, which is
                    // true in portrait and false in landscape. The key is left out for any other
                    // orientation value.
                    DynamicFragment fragment = new DynamicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("bookId", bookId);
                    bundle.putInt("page", viewPepZaltero.getTouchPageIndex());
                    bundle.putInt("pageCount", viewPepZaltero.getPageCount());
                    int orientation = getActivity().getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        bundle.putBoolean("isSinglePage", false);
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        bundle.putBoolean("isSinglePage", true);
                    }
                    fragment.setArguments(bundle);
                    fragment.show(getChildFragmentManager(), "DynamicFragment");
                    fragment.setOnItemClickListener(new DynamicFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(DynamicBean.DynamicItem dynamicItem) {
                            // Items whose isNeiQian is "1" or whose type is 16 open as resources
                            // and do not start a highlight. isFirst and isEnd tell openRes whether
                            // the item sits at either end of bookDataListNoCircle.
                            if ("1".equals(dynamicItem.getIsNeiQian()) || 16 == dynamicItem.getType()) {
                                isDynamic = false;
                                int index = getIndexOfDynamic(dynamicItem);
                                boolean isFirst = false;
                                boolean isEnd = false;
                                if (index == 0) {
                                    isFirst = true;
                                } else {
                                    isFirst = false;
                                }
                                // Example: with 5 items in bookDataListNoCircle, index 4 sets
                                // isEnd. An item missing from that list gets index 0 from
                                // getIndexOfDynamic and so counts as first.
                                if (bookDataListNoCircle.size() - 1 == index) {
                                    isEnd = true;
                                } else {
                                    isEnd = false;
                                }

                                currentDynamic = dynamicItem;
                                viewPepZaltero.openRes(dynamicItem, isFirst, isEnd);
                            } else {

                                // All other items start a rectangle highlight. The arrows hide at
                                // the list ends, exactly as in changeDynamicPage.
                                isDynamic = true;
                                int index = getIndexOfDynamic(dynamicItem);
                                //隐藏圆
                                hollowRect.setVisibility(View.VISIBLE);
                                hollowCircle.setVisibility(View.GONE);

                                if (index == 0) {
                                    llDynamicLeft.setVisibility(View.INVISIBLE);
                                } else {
                                    llDynamicLeft.setVisibility(View.VISIBLE);
                                }

                                if (bookDataListNoCircle.size() - 1 == index) {
                                    llDynamicRight.setVisibility(View.INVISIBLE);
                                } else {
                                    llDynamicRight.setVisibility(View.VISIBLE);
                                }

                                currentDynamic = dynamicItem;
                                // The rectangle comes from getOriTreePos. If getRectF throws
                                // NumberFormatException, the dialog stays open and the toolbar is
                                // not swapped, although the rectangle and arrow visibility above
                                // have already changed.
                                try {
                                    String orTreePos = dynamicItem.getOriTreePos();
                                    RectF rectF = pepPdfUtils.getRectF(orTreePos);
                                    fragment.close();
                                    Log.e("TAG", "dynamicItem: " + dynamicItem.getId());
                                    viewPepZaltero.startDynamic(rectF, dynamicItem.getExPage());

                                    llList.setVisibility(View.GONE);
                                    llClearFdf.setVisibility(View.GONE);
                                    rlDynamic.setVisibility(View.VISIBLE);
                                    llDynamicChange.setVisibility(View.VISIBLE);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onGetData(List<DynamicBean.DynamicItem> data) {
                            // onGetData replaces bookDataList only. bookDataListNoCircle and
                            // bookDataListOnlyRect keep what requestDynamicData built.
                            bookDataList = data;
                        }

                        @Override
                        public void onPageChanged(int page) {
                            viewPepZaltero.gotoBookPage(page);
                        }
                    });
                }
            }
        });

        //批注
        llBrush.setOnClickListener(this::onBrushClick);

        //笔记
        llNodeList.setOnClickListener(this::onNodeListClick);

        //学科工具
        llMore.setOnClickListener(this::onSubjectToolsClick);

        //考核
        llExamine.setOnClickListener(this::onExamineClick);

        //退出
        llOut.setOnClickListener(this::onOutClick);

        ivBack.setOnClickListener(this::onBackClick);


        //通过
        tvPassLeft.setOnClickListener(this::onLeftPassClick);
        //通过
        tvPassRight.setOnClickListener(this::onRightPassClick);
        //不通过
        tvRefuseleft.setOnClickListener(this::onLeftRefuseClick);

        tvLogLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int page = viewPepZaltero.getRealCurrentPage(true);
                ExamineRecordFragment fragment = new ExamineRecordFragment();
                fragment.setDataPage(bookId, page);
                fragment.show(getChildFragmentManager(), "ExamineRecordFragment");
            }
        });
        //不通过
        tvRefuseRight.setOnClickListener(this::onRightRefuseClick);

        //日志
        tvLogRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int page = viewPepZaltero.getRealCurrentPage(false);
                ExamineRecordFragment fragment = new ExamineRecordFragment();
                fragment.setDataPage(bookId, page);
                fragment.show(getChildFragmentManager(), "ExamineRecordFragment");
            }
        });

        //左页按钮
        tvPageStateLeft.setOnClickListener(this::toggleLeftExamineButtons);
        //右页按钮展开
        tvPageStateRight.setOnClickListener(this::toggleRightExamineButtons);
        //全部通过
        ivLastPageBtn.setOnClickListener(this::onReviewAllPassClick);

        //全屏
        ivLogo.setOnClickListener(this::onLogoClick);

        //清除标注
        ivClearFdf.setOnClickListener(this::showClearFdfPopup);
        //显示高亮
        examineResInfoLeft.setOnExamineClickListener(this::showLeftHighlight);
        //显示右高亮
        examineResInfoRight.setOnExamineClickListener(this::showRightHighlight);


        // Examine mode only. The timer ticks each second, but only its finish matters: it hides
        // the highlight 5000 ms after the latest start, and any error while hiding is printed.
        if (PepApp.isExamine) {
            countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    try {
                        hightLight.hide();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        // Runs last so that any setClickable(false) it makes is not reset by the
        // setOnClickListener calls above.
        initSubjectBtn();
    }

    /**
     * Same steps as onBackClick: end the brush, then try to close the book.
     */
    private void onOutClick(View view) {
        if (!NoDoubleClickUtils.isDoubleClick()) {
            clearCurrentToolHandler();
            onCloseBook();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void synBook(NoteChangeEvent noteMssageEvent) {
        // Runs on the main thread for every NoteChangeEvent. It logs the event and requires the
        // network, then asks viewPepZaltero to sync the book.
        UmsAgent.onEvent("jx200194", "所有资源下载");
        if (!NetworkUtils.isConnected(getActivity())) {
            PEPToast.show(getActivity(), "网络异常，请检查网络");
            return;
        }
        // Only overall success and failure show a toast; per-item progress in onCurrentSucess is
        // ignored. The success toast is wrapped so an exception while showing it is printed, while
        // the failure toast is not wrapped.
        viewPepZaltero.synBook(new BookSynManager.OnBookSynListener() {
            @Override
            public void onAllSucess() {
                try {
                    PEPToast.show(getActivity(), "同步完成");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onCurrentSucess(int index) {

            }

            @Override
            public void onFailed() {
                PEPToast.show(getActivity(), "同步失败");
            }
        });
    }

    /**
     * 点击logo时切换顶层布局的显示与隐藏
     *
     * @param view 视图
     */
    private void onLogoClick(View view) {
        // The page lookup only feeds the log line; the click itself just flips isShow and the
        // visibility of the top layout.
        int pageIndex = viewPepZaltero.getTouchPageIndex();
        Log.e("TAG", "onPageChanged111112222: " + pepPdfUtils.getRealPage(bookId, pageIndex));
        if (isShow) {
            isShow = false;
            nestedScrollView.setVisibility(View.GONE);
        } else {
            isShow = true;
            nestedScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示清除标注的弹出菜单
     *
     * @param view 点击的视图
     */
    private void showClearFdfPopup(View view) {
        // Builds a new popup on every tap, anchored under the clear button.
        PopupWindow popupWindow = new PopupWindow(getActivity());
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_clear_fdf, null);
        TextView tvClearAll = inflate.findViewById(R.id.tv_clear_all);
        TextView tvClearPage = inflate.findViewById(R.id.tv_clear_page);

        tvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPepZaltero != null) {
                    // Both options first save the current page to mmkv once the book is shown,
                    // then clear through clearAllFdf or clearPageFdf, and dismiss the popup.
                    if (isShowBook) {
                        mmkv.putInt(getCurrentUserId() + bookId, viewPepZaltero.getCurrentPage());
                    }
                    viewPepZaltero.clearAllFdf();
                }
                if (null != popupWindow) popupWindow.dismiss();
            }
        });

        tvClearPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPepZaltero != null) {
                    if (isShowBook) {
                        mmkv.putInt(getCurrentUserId() + bookId, viewPepZaltero.getCurrentPage());
                    }
                    viewPepZaltero.clearPageFdf();
                }
                if (null != popupWindow) popupWindow.dismiss();
            }
        });

        // The background drawable together with focusable and outside-touchable settings lets a
        // tap outside the popup, or the back key, close it.
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(ivClearFdf);
    }

    /**
     * 展开或收起左侧审核按钮
     *
     * @param view 点击的视图
     */
    private void toggleLeftExamineButtons(View view) {
        // The pass, refuse and log buttons switch together, keyed on the pass button's visibility,
        // so they open and close as one group.
        if (tvPassLeft.getVisibility() != View.VISIBLE) {
            tvPassLeft.setVisibility(View.VISIBLE);
            tvRefuseleft.setVisibility(View.VISIBLE);
            tvLogLeft.setVisibility(View.VISIBLE);
        } else {
            tvPassLeft.setVisibility(View.GONE);
            tvRefuseleft.setVisibility(View.GONE);
            tvLogLeft.setVisibility(View.GONE);
        }
    }

    /**
     * 展开或收起右侧审核按钮
     *
     * @param view 点击的视图
     */
    private void toggleRightExamineButtons(View view) {
        if (tvPassRight.getVisibility() != View.VISIBLE) {
            tvPassRight.setVisibility(View.VISIBLE);
            tvRefuseRight.setVisibility(View.VISIBLE);
            tvLogRight.setVisibility(View.VISIBLE);
        } else {
            tvPassRight.setVisibility(View.GONE);
            tvRefuseRight.setVisibility(View.GONE);
            tvLogRight.setVisibility(View.GONE);
        }
    }

    /**
     * 执行全部通过审核操作
     *
     * @param view 点击的视图，未使用
     */
    private void onReviewAllPassClick(View view) {
        viewPepZaltero.reviewAllPagePass();
    }

    /**
     * 处理右侧页面审核不通过的逻辑
     *
     * @param view 点击的视图，未使用
     */
    private void onRightRefuseClick(View view) {
        // Collapses the right-hand buttons, then opens the reject dialog for the right page's real
        // number. When the user submits a cause, markRightPageRefused paints the right page as
        // refused.
        tvPassRight.setVisibility(View.GONE);
        tvRefuseRight.setVisibility(View.GONE);
        tvLogRight.setVisibility(View.GONE);
        ExamineCommitQuestionFragment fragment = new ExamineCommitQuestionFragment();
        int realPage = viewPepZaltero.getRealCurrentPage(false);
        fragment.setData(book.name, bookId, String.valueOf(realPage));
        fragment.show(getChildFragmentManager(), "ExamineCommitQuestionFragment");
        fragment.setOnItemClickListener(rejectedCause -> markRightPageRefused(rejectedCause));
    }

    /**
     * 切换批注画笔的开启与关闭
     *
     * @param view 点击的视图，未使用
     */
    private void onBrushClick(View view) {
        if (!NoDoubleClickUtils.isDoubleClick()) {
            bigdataTools("批注");
            // llBrush's selected state is the brush toggle. Selecting shows the paint view without
            // clearing (false) and turns page-answer mode off; deselecting hides the view and ends
            // writing through finishNiteWriter. onDrawAnswer uses the same flag with page-answer
            // mode on.
            if (!llBrush.isSelected()) {
                llBrush.setSelected(true);
                zalteroPaintView.show(false);
                viewPepZaltero.setIsPageAnswerBrush(false);
            } else {
                llBrush.setSelected(false);
                zalteroPaintView.setVisibility(View.GONE);
                viewPepZaltero.finishNiteWriter();
            }
        }
    }

    /**
     * 处理笔记列表点击事件
     *
     * @param view 点击的视图控件
     */
    private void onNodeListClick(View view) {
        if (!NoDoubleClickUtils.isDoubleClick()) {
            bigdataTools("笔记");
            // The notes dialog needs Android 7.0 (API 24) or newer and the network. Any active
            // brush is closed first, and the dialog gets the touched page index.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!NetworkUtils.isConnected(getActivity())) {
                    PEPToast.show(getActivity(), "网络异常，请检查网络");
                    return;
                }
                clearCurrentToolHandler();
                DialogFragment fragment = new NodeListDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("bookId", bookId);
                int pageIndex = viewPepZaltero.getTouchPageIndex();
                bundle.putInt("pageIndex", pageIndex);
                fragment.setArguments(bundle);
                fragment.show(getChildFragmentManager(), "NodeListDialogFragment");
            } else {
                PEPToast.show(getContext(), "当前设备系统版本过低,无法使用此功能");
            }


        }
    }

    /**
     * 处理学科工具点击事件
     *
     * @param view 点击的视图控件
     */
    private void onSubjectToolsClick(View view) {
        if (!NoDoubleClickUtils.isDoubleClick()) {
            bigdataTools("学科工具列表");
            // 检查网络连接状态
            if (!NetworkUtils.isConnected(getActivity())) {
                PEPToast.show(getActivity(), "网络异常，请检查网络");
                return;
            }
            // PepApp.subjectList caches the tool list for the whole app. When it is empty, the
            // list is fetched, stored, filtered by SubjectToolsUtil.subjectFilter for this book
            // and shown. The return after enqueue keeps the cached path below from running while
            // the request is pending.
            ArrayList<SubjectToolsModel> subjectList = PepApp.subjectList;

            if (subjectList == null || subjectList.size() <= 0) {
                String hostThread = HostsConfig.getHostThread("10001", "/pub_cloud/110/appList.json");
                NetConfig.InstanceHolder.retrofit.create(TextbookApi.class).getSubjectTools(hostThread).enqueue(new Callback<ArrayList<SubjectToolsModel>>() {
                    @Override
                    public void onResponse(Call<ArrayList<SubjectToolsModel>> call, Response<ArrayList<SubjectToolsModel>> response) {
                        try {
                            ArrayList<SubjectToolsModel> subjectToolsModels = response.body();
                            // The response body goes into the app cache before filtering, so the
                            // next tap takes the cached path even if this book has no tools. A
                            // fetch failure only logs.
                            ArrayList<SubjectToolsModel> subjectToolsList = PepApp.subjectList = subjectToolsModels;

                            ArrayList<SubjectToolsModel> subjectToolsModels1 = SubjectToolsUtil.subjectFilter(book, subjectToolsList);
                            if (subjectToolsModels1 == null || subjectToolsModels1.size() <= 0) {
                                PEPToast.show(getActivity(), "该学科和学段没有对应的学科工具");
                                return;
                            }

                            SubjectListFragment subjectListFragment = new SubjectListFragment();
                            int page = viewPepZaltero.getTouchPageIndex();
                            // The dialog receives the real page number of the touched page, as
                            // converted by getRealPage, not the raw index.
                            int realPage = viewPepZaltero.getRealPage(bookId, page);
                            subjectListFragment.setData(bookId, realPage, subjectToolsModels1);
                            subjectListFragment.show(getChildFragmentManager(), "SubjectFragment");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<SubjectToolsModel>> call, Throwable t) {
                        Log.d("TAG", "onFailure: 获取学科工具失败");
                    }
                });
                return;

            }


            // Cached path: same filter and dialog, but the toast shown for an empty result has
            // different text from the one on the fetched path.
            ArrayList<SubjectToolsModel> subjectToolsModels = SubjectToolsUtil.subjectFilter(book, PepApp.subjectList);
            if (subjectToolsModels == null || subjectToolsModels.isEmpty()) {
                PEPToast.show(getActivity(), "此教材暂无学科工具");
                return;
            }

            // 创建学科工具列表Fragment并设置数据
            SubjectListFragment subjectListFragment = new SubjectListFragment();
            int page = viewPepZaltero.getTouchPageIndex();
            int realPage = viewPepZaltero.getRealPage(bookId, page);
            subjectListFragment.setData(bookId, realPage, subjectToolsModels);
            subjectListFragment.show(getChildFragmentManager(), "SubjectFragment");
        }
    }

    /**
     * 处理考核按钮点击事件
     *
     * @param view 点击的视图
     */
    private void onExamineClick(View view) {
        // Opens the examine state screen for this book; it needs the network.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            if (!NetworkUtils.isConnected(getActivity())) {
                PEPToast.show(getActivity(), "网络异常，请检查网络");
                return;
            }
            Intent intent = new Intent(getActivity(), ExamineStateActivity.class);
            intent.putExtra("bookId", bookId);
            startActivity(intent);
        }
    }

    /**
     * 点击目录按钮触发的方法
     *
     * @param view 点击的视图
     */
    private void onDirectoryClick(View view) {
        // Logs the tool, checks the network, ends the brush, then opens the bookmark and section
        // list.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            bigdataTools("目录");
            if (!NetworkUtils.isConnected(getActivity())) {
                PEPToast.show(getActivity(), "网络异常，请检查网络");
                return;
            }
            clearCurrentToolHandler();
            openSectionListDialogFragment();
        }
    }

    /**
     * 关闭书籍，并记录当前页
     */
    public void onCloseBook() {
        // Ignores the request while viewPepZaltero is loading, and does nothing at all before it
        // exists.
        if (viewPepZaltero == null) return;
        if (viewPepZaltero.isLoading()) return;
        // The last page is saved under user id plus book id only once the book has opened.
        if (isShowBook) {
            mmkv.putInt(getCurrentUserId() + bookId, viewPepZaltero.getCurrentPage());
        }
        // setClose runs before the branch. With unsaved changes, saveAnswerResult(true) runs and
        // this method does not finish the activity itself; otherwise the book is closed and the
        // activity finished here.
        viewPepZaltero.setClose();
        if (viewPepZaltero.isModify()) {
            viewPepZaltero.saveAnswerResult(true);
        } else {
            viewPepZaltero.closeBook();
            getActivity().finish();
        }
    }

    /**
     * Shows bookmarks and sections. A picked bookmark or section jumps to its page in this book,
     * and sections also log their id; the open event is logged after show.
     */
    public void openSectionListDialogFragment() {
        MarkSectionListDialogFragment markSectionListFragment = new MarkSectionListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        markSectionListFragment.setArguments(bundle);
        markSectionListFragment.show(getChildFragmentManager(), "MarkSectionListDialogFragment");
        markSectionListFragment.setOnMarkSectionItemClickListener(new MarkSectionListDialogFragment.OnMarkSectionItemClickListener() {
            @Override
            public void onMarkItem(Mark mark) {
                viewPepZaltero.gotoBookPageMark(book, mark);
            }

            @Override
            public void onSectionItem(Section section) {
                viewPepZaltero.gotoBookPageSection(book, section);
                UmsAgent.onEvent("jx200054", section.id);
            }
        });
        UmsAgent.onEvent("jx200053", bookId);
    }


    private void initOpenBookListener() {
        viewPepZaltero.setOnPageChangleListener(new BookViewListener() {
            @Override
            public void onBookOpened() {
                // Chooses the start index. A chapterId maps the section's indexStart through
                // getPageIndex, a page extra maps the same way, and otherwise the saved mmkv page
                // or 0 is used. realIndex is set only in the first two cases and later bounds
                // gotoPage.
                isShowBook = true;
                // 打开后要跳转的页索引
                int index = 0;
                // Example: a section with indexStart 12 becomes getPageIndex(book, "12"), which is
                // both realIndex and the jump target. A failing lookup jumps to 0, and realIndex
                // stays unset if the failure came before it was assigned.
                if (chapterId != null) {
                    try {
                        List<Section> section = getBookDataBase().getSectionDao().getSection(bookId, chapterId);
                        realIndex = pepPdfUtils.getPageIndex(book, section.get(0).indexStart + "");
                        index = realIndex;
                    } catch (Exception e) {
                        e.printStackTrace();
                        index = 0;
                    }
                } else if (openIndex != -1) {
                    realIndex = pepPdfUtils.getPageIndex(book, openIndex + "");
                    index = realIndex;
                } else {
                    index = mmkv.getInt(getCurrentUserId() + bookId, 0);
                }
                viewPepZaltero.gotoBookPage(index);
                if (viewPepZaltero.showPageAnswer()) {
                    llClearFdf.setVisibility(View.VISIBLE);
                } else {
                    llClearFdf.setVisibility(View.GONE);
                }
                // The toolbar is bound only here, after the start page has been requested.
                initBtnListener();
            }

            @Override
            public void onPageChanged(int oldPageIndex, int currentPageIndex) {
                // showBack is read and then cleared on every page change, so the back-to-last-page
                // button shows only for the change that follows viewPepZaltero raising the flag.
                if (viewPepZaltero.showBack) {
                    llPageBack.setVisibility(View.VISIBLE);
                } else {
                    llPageBack.setVisibility(View.GONE);
                }
                viewPepZaltero.showBack = false;

                // The phone strip is rebuilt for the new page with the same filter as
                // requestDynamicData: no exTxtLine 2 and no type 14, 131, 132 or 133, matched
                // against the real page number. It reads bookDataList, so it stays empty until
                // that list has arrived.
                if (!ScreenUtils.isTabletDevice(getContext())) {
                    phoneListRect.clear();
                    int realPage = pepPdfUtils.getRealPage(bookId, currentPageIndex);
                    if (bookDataList != null && bookDataList.size() > 0) {
                        for (int i = 0; i < bookDataList.size(); i++) {
                            DynamicBean.DynamicItem dynamicItem = bookDataList.get(i);
                            Integer exTxtLine = dynamicItem.getExTxtLine();
                            if (2 == exTxtLine) {
                                continue;
                            }
                            Integer type = dynamicItem.getType();
                            if (14 == type || 131 == type || 132 == type || 133 == type) {
                                continue;
                            }
                            if (dynamicItem.getExPage() == realPage) {
                                phoneListRect.add(dynamicItem);
                            }
                        }
                    }
                    if (dynamicPhoneAdapter != null) {
                        dynamicPhoneAdapter.notifyDataSetChanged();
                    }
                }

                // Examine mode: every page-state and resource-info control is hidden first, and
                // refreshExamineData is then asked for fresh data. The PageStateListener callbacks
                // below make those controls visible again when they are called.
                if (PepApp.isExamine) {
                    tvPassLeft.setVisibility(View.GONE);
                    tvRefuseleft.setVisibility(View.GONE);
                    tvLogLeft.setVisibility(View.GONE);
                    tvPageStateLeft.setVisibility(View.GONE);
                    tvPassRight.setVisibility(View.GONE);
                    tvRefuseRight.setVisibility(View.GONE);
                    tvLogRight.setVisibility(View.GONE);
                    tvPageStateRight.setVisibility(View.GONE);
                    examineResInfoLeft.setVisibility(View.GONE);
                    examineResInfoRight.setVisibility(View.GONE);
                    // The all-pass button appears only at index page count minus 2; for example,
                    // with 120 pages it shows at index 118.
                    if (currentPageIndex == viewPepZaltero.getPageCount() - 2) {
                        ivLastPageBtn.setVisibility(View.VISIBLE);
                    } else {
                        ivLastPageBtn.setVisibility(View.GONE);
                    }

                    //刷新当前页的考核数据
                    viewPepZaltero.refreshExamineData(currentPageIndex, false);
                }
                // gotoPage pulls the reader back inside the allowed page window. Its errors are
                // printed so the page-change handling above is not disturbed.
                try {
                    gotoPage(currentPageIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        viewPepZaltero.setOnPageStateListener(new PageStateListener() {
            @Override
            public void onLeftPageState(int type) {
                // Types 0, 1 and 2 pick the default, pass and refuse backgrounds. Any other type
                // makes the button visible with whatever background it already had. The right-page
                // callback follows the same rule.
                tvPageStateLeft.setVisibility(View.VISIBLE);
                if (type == 0) {
                    tvPageStateLeft.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_page_examine_default_left));
                } else if (1 == type) {
                    tvPageStateLeft.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_page_examine_pass_left));
                } else if (2 == type) {
                    tvPageStateLeft.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_page_examine_refuse_left));
                }
            }

            @Override
            public void onLeftResInfo(int allRes, int resPass, int resRead, int resUnRead) {
                examineResInfoLeft.setVisibility(View.VISIBLE);
                // The counts are reordered for setData: unread goes second and pass goes last,
                // unlike the callback's own order. The right-page callback does the same.
                examineResInfoLeft.setData(allRes, resUnRead, resRead, resPass);
            }

            @Override
            public void onRightPageState(int type) {
                tvPageStateRight.setVisibility(View.VISIBLE);
                if (type == 0) {
                    tvPageStateRight.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_page_examine_default_right));
                } else if (1 == type) {
                    tvPageStateRight.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_page_examine_pass_right));
                } else if (2 == type) {
                    tvPageStateRight.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_page_examine_refuse_right));
                }
            }

            @Override
            public void onRightResInfo(int allRes, int resPass, int resRead, int resUnRead) {
                examineResInfoRight.setVisibility(View.VISIBLE);
                examineResInfoRight.setData(allRes, resUnRead, resRead, resPass);
            }
        });
        viewPepZaltero.setOnAnnotListener(new AnnotContentListener() {
            @Override
            public void onDynamic(AnnotContentModel model) {
                // TxtLinkType 2 starts a circle highlight for the item in bookDataList with the
                // same id. Both arrows are set GONE, so circles are not stepped through. Nothing
                // happens while lockScreen is set.
                if (2 == model.TxtLinkType) {
                    if (viewPepZaltero.lockScreen) return;
                    isDynamic = false;
                    try {
                        String annotName = model.id;
                        // The loop has no break, so with duplicate ids each match restarts the
                        // highlight and the last match stays on screen.
                        for (int i = 0; i < bookDataList.size(); i++) {
                            DynamicBean.DynamicItem dynamicItem = bookDataList.get(i);
                            if (annotName.equals(dynamicItem.getId())) {
                                String oriTreePos = dynamicItem.getOriTreePos();
                                RectF rectF = pepPdfUtils.getRectF(oriTreePos);
                                viewPepZaltero.startDynamicCircle(rectF, dynamicItem.getExPage());
                                llList.setVisibility(View.GONE);
                                llClearFdf.setVisibility(View.GONE);
                                rlDynamic.setVisibility(View.VISIBLE);
                                llDynamicChange.setVisibility(View.VISIBLE);

                                hollowCircle.setVisibility(View.VISIBLE);
                                hollowRect.setVisibility(View.GONE);

                                llDynamicLeft.setVisibility(View.GONE);
                                llDynamicRight.setVisibility(View.GONE);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Other link types need a double tap. Example: a tap on id A at 10000 ms only
                    // records A and 10000; a second tap on A at 11200 ms (1200 < 1500) opens it. A
                    // tap on B in between replaces lastRectId, so A then needs two taps again.
                    if (viewPepZaltero.lockScreen) return;
                    try {
                        // 1.5秒内再次点击同一区域时打开
                        long currentTimeMillis1 = System.currentTimeMillis();
                        long reduceTime = currentTimeMillis1 - lastTimeMillis;
                        if (model.id.equals(lastRectId) && reduceTime < 1500) {
                            for (int i = 0; i < bookDataListNoCircle.size(); i++) {
                                DynamicBean.DynamicItem dynamicItem = bookDataListNoCircle.get(i);
                                // The item is looked up in bookDataListNoCircle, but showDynamic
                                // places the arrows by its position in bookDataListOnlyRect.
                                // isPageDynamicRect is set so the arrows then walk that rectangle
                                // list.
                                if (model.id.equals(dynamicItem.getId())) {
                                    isDynamic = true;
                                    isPageDynamicRect = true;
                                    showDynamic(dynamicItem);
                                }
                            }
                        }
                        lastRectId = model.id;

                        lastTimeMillis = currentTimeMillis1;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onVideo(String path, String displayUrl, AnnotContentModel
                    annotContentModel) {
                // A local path wins: with a path the video activity gets 1 and the path, and with
                // only a display URL it gets 3 and the URL. When both are empty the open-failed
                // toast shows. displayUrl is logged in either case.
                if (TextUtils.isEmpty(path) && TextUtils.isEmpty(displayUrl)) {
                    PEPToast.show(getActivity(), "资源打开失败");
                    return;
                }
                if (TextUtils.isEmpty(path)) {
                    PEPVideoActivity.start(getActivity(), bookId, 3, displayUrl, annotContentModel);
                } else {
                    PEPVideoActivity.start(getActivity(), bookId, 1, TextUtils.isEmpty(path) ? displayUrl : path, annotContentModel);
                }
                UmsAgent.onEvent("jx200058", displayUrl);
            }

            @Override
            public void onVoice(String path, String displayUrl, AnnotContentModel annotContentModel, TurnPageImpl callback, boolean isExamine) {
                // In examine mode the highlight entry and bar are shown before playing. The
                // model's fromCollection flag is passed on as hideShowExamine.
                if (isExamine) {
                    llDynamic.setVisibility(View.VISIBLE);
                    llDynamicChange.setVisibility(View.VISIBLE);
                }
                boolean fromCollection = annotContentModel.fromCollection;
                openVoice(path, displayUrl, annotContentModel, false, fromCollection, callback);

            }

            @Override
            public void onVoiceStop() {
                // Stops and detaches the popup, ignoring a RuntimeException such as removeView on
                // a view that is not attached. Unlike closeAudio it keeps audioPlayerPopup, so the
                // next voice reuses that view.
                try {
                    if (audioPlayerPopup != null) {
                        isPlayerWindow = false;
                        audioPlayerPopup.stopAudio();
                        windowManager.removeView(audioPlayerPopup);
                    }
                } catch (RuntimeException e) {

                }
            }

            @Override
            public void onHtml(String path, String h5Url, String resId, String title, String displayUrl, AnnotContentModel annotContentModel) {
                // Needs a path or an h5Url; openBookHtmlPlayerActivity prefers the path when both
                // are present.
                if (TextUtils.isEmpty(path) && TextUtils.isEmpty(h5Url)) {
                    PEPToast.show(getActivity(), "资源打开失败");
                    return;
                }
                openBookHtmlPlayerActivity(path, h5Url, resId, title, displayUrl, annotContentModel);
            }

            @Override
            public void onImages(ArrayList<String> thumbnail, String displayinfo, AnnotContentModel en) {
                // Both image callbacks open the photo screen with the thumbnail list; a null or
                // empty list shows the open-failed toast instead.
                if (thumbnail == null || thumbnail.size() == 0) {
                    PEPToast.show(getActivity(), "资源打开失败");
                    return;
                }
                PEPPhotoActivity.launchResource(getActivity(), bookId, thumbnail, displayinfo, en);
            }

            @Override
            public void onImage(ArrayList<String> thumbnail, String displayinfo, AnnotContentModel en) {
                if (thumbnail == null || thumbnail.size() == 0) {
                    PEPToast.show(getActivity(), "资源打开失败");
                    return;
                }
                PEPPhotoActivity.launchResource(getActivity(), bookId, thumbnail, displayinfo, en);
            }

            @Override
            public void onDrawAnswer(boolean isClearAnswers) {
                // Acts only while the brush is off: it turns the brush on in page-answer mode and
                // passes isClearAnswers to the paint view. A request while the brush is already on
                // is ignored.
                if (!llBrush.isSelected()) {
                    llBrush.setSelected(true);
                    zalteroPaintView.show(isClearAnswers);
                    viewPepZaltero.setIsPageAnswerBrush(true);
                }
            }
        });
    }

    /**
     * Plays one voice resource in the floating popup. Each call rebinds the popup's title, ids,
     * close and seek listeners and replaces the player listener, so only the latest resource's
     * callbacks run. Example of the path choice: a non-empty path is prepared with 1, otherwise
     * displayUrl with 3.
     */
    private void openVoice(String path, String displayUrl, AnnotContentModel annotContentModel, boolean isUserRes, boolean hideShowExamine, TurnPageImpl callback) {
        if (TextUtils.isEmpty(path) && TextUtils.isEmpty(displayUrl)) {
            PEPToast.show(getActivity(), "资源打开失败");
            return;
        }
        // The player is made once and reused. A popup is made only when missing, and that creation
        // is the only place that stamps startVoiceTime and logs the voice-start event.
        if (pepAudioManager == null) {
            pepAudioManager = new VideoPlayer(getActivity());
        }
        if (audioPlayerPopup == null) {
            audioPlayerPopup = new AudioPlayerView(getActivity());
            startVoiceTime = System.currentTimeMillis();
            UmsAgent.onEventSyn("jx200305", bookId);
        }
        // The popup title falls back to the model title when displayinfo is empty.
        String displayinfo = annotContentModel.displayinfo;
        if (TextUtils.isEmpty(displayinfo)) {
            displayinfo = annotContentModel.title;
        }
        audioPlayerPopup.setIsUserRes(isUserRes, hideShowExamine);
        audioPlayerPopup.setShowPostion(viewPepZaltero);
        audioPlayerPopup.setVisibility(View.VISIBLE);
        audioPlayerPopup.setTitle(displayinfo);
        audioPlayerPopup.setAudioManager(pepAudioManager);
        audioPlayerPopup.setResId(annotContentModel.id);
        // Close-bar actions: show the record list, pass the resource, reject it through a dialog
        // that refreshes the resource after submission, or close the player.
        audioPlayerPopup.setOnClickCloseListener(new AudioPlayerView.OnClickCloseListener() {
            @Override
            public void onExamineList() {
                ExamineRecordFragment fragment = new ExamineRecordFragment();
                fragment.setDataRes(bookId, annotContentModel.PageNum, annotContentModel.title, annotContentModel.id, false);
                fragment.show(getChildFragmentManager(), "ExamineRecordFragment");
            }

            @Override
            public void onPass() {
                viewPepZaltero.examineResPass(annotContentModel.id, false, annotContentModel.PageNum);
            }

            @Override
            public void onRefuse() {
                ExamineCommitQuestionFragment fragment = new ExamineCommitQuestionFragment();
                fragment.setDataRes(bookId, annotContentModel.PageNum, annotContentModel.title, annotContentModel.id, false);
                fragment.show(getChildFragmentManager(), "ExamineCommitQuestionFragment");
                fragment.setOnItemClickListener(rejectedCause -> refreshExamineAfterRefuse(annotContentModel, rejectedCause));
            }

            private void refreshExamineAfterRefuse(AnnotContentModel annotContentModel, String rejectedCause) {
                viewPepZaltero.refreshExamineRes(annotContentModel.PageNum, annotContentModel.id, false);
            }

            @Override
            public void close() {
                // When no rectangle highlight is running, the highlight bar is torn down and the
                // main toolbar restored; a running highlight stays up. The view event is then
                // sent, and closeAudio detaches the popup and releases the callback.
                try {
                    if (!isDynamic) {
                        rlDynamic.setVisibility(View.GONE);
                        llDynamicChange.setVisibility(View.GONE);
                        isDynamic = false;
                        viewPepZaltero.stopDynamic();
                        llList.setVisibility(View.VISIBLE);
                        llClearFdf.setVisibility(View.VISIBLE);
                    }

                    try {
                        ActionParam action = new ActionParam();
                        action.setAction_type("jx_resource_view");
                        action.setGroup_type("数字教材_内嵌资源_浏览");
                        action.setAction_title("sys_999999");
                        action.setPassive_object(annotContentModel.id);
                        String resourceFromat = "";
                        String resourceName = "";
                        Resource resource = null;
                        resource = PepApp.getBookDataBase().getResourceDao().getResource(annotContentModel.id);
                        if (null != resource) {
                            resourceName = resource.resourceName;
                            resourceFromat = resource.fileFormat;
                        }

                        String audioProgressS = audioProgress + "%";
                        // Example: audioProgress 45 and 30500 ms since audioStartTime give
                        // play_ratio "45%" and view_duration "30", because the division is an
                        // integer one.
                        String viewDuration = (System.currentTimeMillis() - audioStartTime) / 1000 + "";
                        action.setPassive_type("resource_id:" + annotContentModel.id + ",resource_name:" + resourceName + ",resource_format:" + resourceFromat + ",textbook_id:" + bookId + ",play_ratio:" + audioProgressS + ",view_duration:" + viewDuration);
                        UmsAgent.onParamEvent(action);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    closeAudio(callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Seeks in the popup are forwarded to the page callback. voiceEvent passes a null
        // callback, which skips the forwarding.
        audioPlayerPopup.setOnSeekToListener(progress -> {
            if (callback != null) {
                callback.onProgressOrSeek(progress);
            }
        });

        // Built once per fragment: wrap-content size, transparent, not focusable and not
        // touch-modal so touches outside reach the book, anchored top-centre. y is screen height
        // minus 300; on a 2000-pixel-high screen the popup starts at 1700.
        if (windowManager == null) {
            windowManager = getActivity().getWindowManager();
            wmParams = new WindowManager.LayoutParams();
            wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wmParams.format = PixelFormat.TRANSPARENT;
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            wmParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            wmParams.y = ScreenUtils.getScreenHeight(getActivity()) - 300;
        }
        Logger2.logDebug(PEPBookReadFragment.class, "onVoice() path : " + path + ", url : " + displayUrl);
        // Same choice as onVideo: a non-empty path is prepared with 1, otherwise displayUrl with
        // 3.
        if (TextUtils.isEmpty(path)) {
            pepAudioManager.prepare(displayUrl, 3);
        } else {
            pepAudioManager.prepare(path, 1);
        }
        // Replacing the listener drops the callbacks of any earlier resource still bound to this
        // shared player.
        pepAudioManager.listener = new PlayerListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Logger2.logDebug(PEPBookReadFragment.class, "onPlayerError");
                if (audioPlayerPopup != null) {
                    audioPlayerPopup.setPlayState(false);
                }
            }

            @Override
            public void onBuffering() {
                Logger2.logDebug(PEPBookReadFragment.class, "onBuffering");
            }

            @Override
            public void onPlayReady() {
                Logger2.logDebug(PEPBookReadFragment.class, "onPlayReady");
            }

            @Override
            public void onPlayEnd() {
                Logger2.logDebug(PEPBookReadFragment.class, "onPlayEnd");
                // Outside examine mode the popup is removed from the window and dropped when
                // playback ends. In examine mode it stays, so pass or reject can still be used.
                if (!PepApp.isExamine) {
                    if (audioPlayerPopup != null) {
                        isPlayerWindow = false;
                        windowManager.removeView(audioPlayerPopup);
                        audioPlayerPopup.setPlayState(false);
                        audioPlayerPopup.stopAudio();
                        audioPlayerPopup.setVisibility(View.GONE);
                        audioPlayerPopup = null;
                    }
                }
            }

            @Override
            public void onPlayState(boolean playWhenReady) {
                Logger2.logDebug(PEPBookReadFragment.class, "onPlayState : " + playWhenReady);
                // The popup is added to the window only on the first play-ready state;
                // isPlayerWindow blocks a second addView, which WindowManager rejects for a view
                // already attached. The drag listener is set at the same moment.
                if (playWhenReady && !isPlayerWindow) {
                    windowManager.addView(audioPlayerPopup, wmParams);
                    // 拖动悬浮的播放窗口
                    audioPlayerPopup.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            try {
                                int action = event.getAction();
                                switch (action) {
                                    // Dragging: each move adds the change since the last event to
                                    // wmParams and relays the popup out. Example: down at (200,
                                    // 900), then a move to (230, 880), shifts x by +30 and y by
                                    // −20, and (230, 880) becomes the new base.
                                    case MotionEvent.ACTION_DOWN: {
                                        startX = (int) event.getRawX();
                                        startY = (int) event.getRawY();
                                        break;
                                    }
                                    case MotionEvent.ACTION_MOVE: {

                                        int newX = (int) event.getRawX();
                                        int newY = (int) event.getRawY();

                                        int dx = newX - startX;
                                        int dy = newY - startY;

                                        wmParams.x += dx;
                                        wmParams.y += dy;
                                        windowManager.updateViewLayout(audioPlayerPopup, wmParams);
                                        startX = newX;
                                        startY = newY;

                                        break;
                                    }

                                    case MotionEvent.ACTION_UP:

                                        break;

                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            // Returning false leaves the event unconsumed, so the popup's own
                            // onTouchEvent still runs after this listener.
                            return false;
                        }
                    });
                    isPlayerWindow = true;
                }
                audioPlayerPopup.setPlayState(playWhenReady);
            }

            @Override
            public void onProgress(int position, int bprogress, int maxProgress, String currentTime, String durationTime) {
                Logger2.logDebug(PEPBookReadFragment.class, "onProgress() progress : " + position + ", bprogress : " +
                        bprogress + ", maxProgress : " + maxProgress +
                        ", currentTime : " + currentTime + ", durationTime : " + durationTime);
                if (audioPlayerPopup != null) {
                    audioPlayerPopup.setDuration(durationTime, currentTime);
                    audioPlayerPopup.setProgress(maxProgress, position);
                    // Example: position 450 stores 45, which the close event reports as "45%".
                    audioProgress = position / 10;
                }
                if (callback != null) {
                    // The page callback gets the play time in whole seconds, parsed from
                    // currentTime as either m:ss or h:mm:ss. A time that does not parse is printed
                    // and skipped.
                    try {
                        // 将当前播放时间换算成秒
                        int secIndex = currentTime.lastIndexOf(":");
                        String sec = currentTime.substring(secIndex + 1);
                        String min = currentTime.substring(0, secIndex);

                        int progress;
                        if (min.contains(":")) {
                            int hourIndex = min.lastIndexOf(":");
                            String sec1 = min.substring(hourIndex + 1);
                            String min1 = min.substring(0, hourIndex);
                            // Example: "1:02:03" splits into sec "03" and min "1:02", then into
                            // sec1 "02" and min1 "1", giving (2 + 1×60)×60 + 3 = 3723.
                            progress = (Integer.parseInt(sec1) + Integer.parseInt(min1) * 60) * 60 + Integer.parseInt(sec);

                        } else {
                            // Example: "02:03" gives 2×60 + 3 = 123.
                            progress = Integer.parseInt(min) * 60 + Integer.parseInt(sec);

                        }
                        callback.onProgressOrSeek(progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Stamped just before play; the close handler measures view_duration from here.
        audioStartTime = System.currentTimeMillis();
        pepAudioManager.play();
    }

    /**
     * The HTML player gets the local path when present, otherwise h5Url.
     */
    public void openBookHtmlPlayerActivity(String path, String h5Url, String resId, String title, String displayUrl, AnnotContentModel en) {
        BookHtmlPlayerActivity.start(getActivity(), bookId, TextUtils.isEmpty(path) ? h5Url : path, resId, title, displayUrl, en);

    }

    // 按章节或指定页打开时的起始页索引
    public int realIndex;

    //将翻页限制在章节或指定页附近的范围内
    private void gotoPage(int currentPageIndex) {
        // Keeps the reader inside a window of pages around realIndex. It does nothing when neither
        // a chapterId nor a page extra was given, and its errors are printed.
        try {
            // Chapter mode: PageLimit becomes the section's indexEnd minus indexStart; an empty
            // lookup keeps the previous value. Example: indexStart 10 and indexEnd 14 give 4.
            if (chapterId != null) {
                List<Section> section = getBookDataBase().getSectionDao().getSection(bookId, chapterId);
                if (section != null && section.size() > 0) {
                    Section section1 = section.get(0);
                    PageLimit = section1.indexEnd - section1.indexStart;
                }
                // Layout mode 1 allows realIndex to realIndex + PageLimit − 1. With realIndex 12
                // and PageLimit 4 that is 12 to 15: a move to 17 jumps back to 15, and a move to
                // 11 jumps to 12.
                if (viewPepZaltero.getPageLayoutMode() == 1) {
                    if (currentPageIndex > realIndex + PageLimit - 1) {
                        viewPepZaltero.gotoBookPage(realIndex + PageLimit - 1);
                    }
                    if (currentPageIndex < realIndex) {
                        viewPepZaltero.gotoBookPage(realIndex);
                    }
                } else {
                    // In other layout modes an odd realIndex allows one page more, up to realIndex
                    // + PageLimit (13 + 4 = 17), while an even one stops at realIndex + PageLimit
                    // − 1.
                    if (realIndex % 2 != 0) {
                        if (currentPageIndex > realIndex + PageLimit) {
                            viewPepZaltero.gotoBookPage(realIndex + PageLimit);
                        } else if (currentPageIndex < realIndex) {
                            viewPepZaltero.gotoBookPage(realIndex);
                        }
                    } else {
                        if (currentPageIndex > realIndex + PageLimit - 1) {
                            viewPepZaltero.gotoBookPage(realIndex + PageLimit - 1);
                        } else if (currentPageIndex < realIndex) {
                            viewPepZaltero.gotoBookPage(realIndex);
                        }
                    }
                }
            } else if (openIndex != -1) {
                // Page mode spans both sides of realIndex with PageLimit, which stays 6 here.
                // Layout mode 1 with realIndex 20 allows 15 to 25.
                if (viewPepZaltero.getPageLayoutMode() == 1) {
                    if (currentPageIndex > realIndex + PageLimit - 1) {
                        viewPepZaltero.gotoBookPage(realIndex + PageLimit - 1);
                    }
                    if (currentPageIndex < realIndex - PageLimit + 1) {
                        viewPepZaltero.gotoBookPage(realIndex - PageLimit + 1);
                    }
                } else {
                    // Other layouts: the upper bound stays realIndex + PageLimit − 1. The lower
                    // bound is realIndex − PageLimit + 1 for an odd realIndex and realIndex −
                    // PageLimit for an even one; for 20 and 6 that gives 14.
                    if (realIndex % 2 != 0) {
                        if (currentPageIndex > realIndex + PageLimit - 1) {
                            viewPepZaltero.gotoBookPage(realIndex + PageLimit - 1);
                        } else if (currentPageIndex < realIndex - PageLimit + 1) {
                            viewPepZaltero.gotoBookPage(realIndex - PageLimit + 1);
                        }
                    } else {
                        if (currentPageIndex > realIndex + PageLimit - 1) {
                            viewPepZaltero.gotoBookPage(realIndex + PageLimit - 1);
                        } else if (currentPageIndex < realIndex - PageLimit) {
                            viewPepZaltero.gotoBookPage(realIndex - PageLimit);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints the left page button as refused and marks the left page's real number as refused
     * through updatePageRefuse.
     */
    private void markLeftPageRefused(String rejectedCause) {
        tvPageStateLeft.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_page_examine_refuse_left));
        //标记当前页为不通过
        viewPepZaltero.updatePageRefuse(viewPepZaltero.getRealCurrentPage(true));
    }

    private void markRightPageRefused(String rejectedCause) {
        tvPageStateRight.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ic_page_examine_refuse_right));
        //标记当前页为不通过
        viewPepZaltero.updatePageRefuse(viewPepZaltero.getRealCurrentPage(false));
    }

    /**
     * Collapses the left-hand buttons and opens the reject dialog for the left page's real number;
     * submitting a cause runs markLeftPageRefused.
     */
    private void onLeftRefuseClick(View view) {
        tvPassLeft.setVisibility(View.GONE);
        tvRefuseleft.setVisibility(View.GONE);
        tvLogLeft.setVisibility(View.GONE);
        ExamineCommitQuestionFragment fragment = new ExamineCommitQuestionFragment();
        int realPage = viewPepZaltero.getRealCurrentPage(true);
        fragment.setData(book.name, bookId, String.valueOf(realPage));
        fragment.show(getChildFragmentManager(), "ExamineCommitQuestionFragment");
        fragment.setOnItemClickListener(rejectedCause -> markLeftPageRefused(rejectedCause));
    }

    /**
     * Collapses the right-hand buttons and passes the page. false selects the right page and true
     * the left, the same convention as getRealCurrentPage.
     */
    private void onRightPassClick(View view) {
        tvPassRight.setVisibility(View.GONE);
        tvRefuseRight.setVisibility(View.GONE);
        tvLogRight.setVisibility(View.GONE);
        viewPepZaltero.examinePagePass(false);
    }

    private void onLeftPassClick(View view) {
        tvPassLeft.setVisibility(View.GONE);
        tvRefuseleft.setVisibility(View.GONE);
        tvLogLeft.setVisibility(View.GONE);
        viewPepZaltero.examinePagePass(true);
    }

    /**
     * Turns the brush off the same way as deselecting it in onBrushClick. It is called before
     * tools that open dialogs or close the book.
     */
    private void clearCurrentToolHandler() {
        llBrush.setSelected(false);
        zalteroPaintView.setVisibility(View.GONE);
        viewPepZaltero.finishNiteWriter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void writeAnswer(WriteAnswerEvent writeAnswerEvent) {
        // Shows a written answer on the page from the event's id, path and type.
        viewPepZaltero.showWriteAnswer(writeAnswerEvent.id, writeAnswerEvent.path, writeAnswerEvent.type, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollection(CollectionEvent collectionEvent) {
        // A progress indicator shows first and is dismissed in both result callbacks. Resource
        // name and format for the analytics event come from the local database when found;
        // otherwise they are sent empty.
        showProgress();
        try {
            ActionParam action = new ActionParam();
            action.setAction_type("jc_resource_collect");
            action.setGroup_type("数字教材_资源收藏");
            action.setAction_title("sys_999999");
            String resourceFromat = "";
            String resourceName = "";
            Resource resource = null;
            resource = PepApp.getBookDataBase().getResourceDao().getResource(collectionEvent.resId);
            if (null != resource) {
                resourceName = resource.resourceName;
                resourceFromat = resource.fileFormat;
            }
            action.setPassive_type("resource_id:" + collectionEvent.resId + ",resource_name:" + resourceName + ",resource_format:" + resourceFromat);
            UmsAgent.onParamEvent(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the collection dialog is open, the collection variant is used and its page list is
        // pushed into that dialog; otherwise the result only shows a toast.
        CollectionGroupFragment collectionFm = (CollectionGroupFragment) getChildFragmentManager().findFragmentByTag("CollectionGroupFragment");
        if (collectionFm != null) {
            ResourceManagerNew.getInstance().createResourceModelInternalCollection(bookId, viewPepZaltero.getTouchPageIndex(), collectionEvent.resId, new ResourceManagerNew.OnResourceUploadListener() {
                @Override
                public void onSuccess(List<PagesBean> pagesBeans) {
                    PEPToast.show(getActivity(), "已保存到收藏夹");
                    dismissProgress();
                    collectionFm.onCollection(pagesBeans);
                }

                @Override
                public void onError(String msg) {
                    PEPToast.show(getActivity(), "保存失败");
                    dismissProgress();
                }
            });
        } else {
            ResourceManagerNew.getInstance().createResourceModelInternal(bookId, viewPepZaltero.getTouchPageIndex(), collectionEvent.resId, new ResourceManagerNew.OnResourceUploadListener() {
                @Override
                public void onSuccess(List<PagesBean> pagesBeans) {
                    PEPToast.show(getActivity(), "已保存到收藏夹");
                    dismissProgress();
                }

                @Override
                public void onError(String msg) {
                    PEPToast.show(getActivity(), "保存失败");
                    dismissProgress();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void graphicalSelect(GraphicalSelectEvent graphicalMessageEvent) {
        // A "close" type also deselects the brush button; the selection is forwarded to
        // viewPepZaltero in every case.
        if (graphicalMessageEvent == null) return;
        if ("close".equals(graphicalMessageEvent.type)) {
            if (llBrush != null) {
                llBrush.setSelected(false);
            }
        }
        viewPepZaltero.graphicalSelect(graphicalMessageEvent.type, graphicalMessageEvent.color,
                graphicalMessageEvent.thickness);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void answerFilling(FillingEvent model) {
        viewPepZaltero.answerFilling(model);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dynamic(DynamicEvent dynamicMessageEvent) {
        // Event-driven version of the highlight controls: close, step through
        // bookDataListNoCircle, or start a rectangle at the given rectangle and page. Unlike the
        // arrows it never uses the rectangle-only list.
        if (dynamicMessageEvent.isClose) {
            rlDynamic.setVisibility(View.GONE);
            llDynamicChange.setVisibility(View.GONE);
            isDynamic = false;
            viewPepZaltero.stopDynamic();
            llList.setVisibility(View.VISIBLE);
            llClearFdf.setVisibility(View.VISIBLE);
        } else if (dynamicMessageEvent.isLeft) {
            // Example: currentDynamic at index 2 steps to 1. A current item missing from the list
            // counts as index 0, so a left step asks for −1, which changeDynamicPage cannot show.
            int index = getIndexOfDynamic(currentDynamic);
            index = index - 1;
            changeDynamicPage(index);
        } else if (dynamicMessageEvent.isRight) {
            int index = getIndexOfDynamic(currentDynamic);
            index = index + 1;
            changeDynamicPage(index);
        } else if (dynamicMessageEvent.startDynamic) {
            llList.setVisibility(View.GONE);
            llClearFdf.setVisibility(View.GONE);
            rlDynamic.setVisibility(View.VISIBLE);
            viewPepZaltero.startDynamic(dynamicMessageEvent.rectF, dynamicMessageEvent.page);

            hollowRect.setVisibility(View.VISIBLE);
            hollowCircle.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logEvent(ResDeleteEvent deleteEvent) {
        try {
            // A resId of "-1" removes the annotation matching the file path; any other id removes
            // by resource id. The page is refreshed after either removal.
            if ("-1".equals(deleteEvent.resId)) {
                viewPepZaltero.removePageAnnotByPath(deleteEvent.resId, deleteEvent.filePath);
            } else {
                viewPepZaltero.removePageAnnot(deleteEvent.resId);
            }
            viewPepZaltero.reFresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理表单绘制事件。
     *
     * @param formDrawMessageEvent 表单绘制事件对象，包含绘制所需的数据和信息。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void formDraw(FormDrawEvent formDrawMessageEvent) {
        // The earlier drawing is deleted before the answer check, so it goes even when no answer
        // record exists for the form. Text answers store the text with type 0; drawn answers store
        // an empty value, save the drawing under annotName, and store the path with type 1.
        Answer answers = PepApp.getBookDataBase().getAnswerDao().getAnswersById(formDrawMessageEvent.formDrawModel.name);
        //删除之前的笔记
        viewPepZaltero.deleteFormDrawAnnot(formDrawMessageEvent.formDrawModel.page, false, formDrawMessageEvent.formDrawModel.name);
        if (answers == null) {
            return;
        }
        // 检查事件中是否包含文本内容
        if (formDrawMessageEvent.isTxt) {
            // 设置表单值（文本形式）并添加到PDF中
            viewPepZaltero.setFormValue(answers, answers.id, formDrawMessageEvent.txt, formDrawMessageEvent.formDrawModel.page, formDrawMessageEvent.isTxt);
            viewPepZaltero.addFormData(answers, formDrawMessageEvent.txt, 0);
        } else {
            // 设置表单值（非文本形式）并添加到PDF中
            viewPepZaltero.setFormValue(answers, answers.id, "", formDrawMessageEvent.formDrawModel.page, formDrawMessageEvent.isTxt);
            viewPepZaltero.saveFormDraw(formDrawMessageEvent, answers.annotName);
            viewPepZaltero.addFormData(answers, formDrawMessageEvent.path, 1);
        }
    }


    /**
     * 处理“隐藏表单”事件的消息。当接收到此类消息时，将根据消息中的ID隐藏对应的表单。
     *
     * @param hideFormMessageEvent 隐藏表单事件的消息对象，包含需要隐藏的表单的ID。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideFormEevent(HideFormEvent hideFormMessageEvent) {
        // 调用ViewPepFoxit的hideForm方法，传入表单的ID，以隐藏该表单
        viewPepZaltero.hideForm(hideFormMessageEvent.id);
    }

    /**
     * 当存在表单编辑事件时触发
     * 根据事件中的名称查询答案，并更新表单数据。
     *
     * @param formEditEvent 包含表单编辑信息的事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void formEdit(FormEditEvent formEditEvent) {
        // Looks the answer up by form name and stores the new value with type 0; nothing happens
        // when no answer exists.
        Answer answers = PepApp.getBookDataBase().getAnswerDao().getAnswersByname(formEditEvent.name);
        if (answers != null) {
            viewPepZaltero.addFormData(answers, formEditEvent.value, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideAnnot(HideAnnotEvent hideAnnotMessageEvent) {
        viewPepZaltero.hideRelationAnnot(hideAnnotMessageEvent.page, hideAnnotMessageEvent.name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void voiceEvent(VoiceEvent voiceEvent) {
        // A user audio resource plays with a blank id and title and no page callback, so progress
        // and seeks are not forwarded to any page.
        AnnotContentModel annotContentModel = new AnnotContentModel();
        annotContentModel.id = "";
        annotContentModel.title = ("");
        openVoice(voiceEvent.url, "", annotContentModel, true, voiceEvent.hideShowExamine, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void examineJumpEvent(ExamineJumpEvent examineJumpEvent) {
        viewPepZaltero.goToPage(examineJumpEvent.getPage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void examineEvent(ExamineEvent examineEvent) {
        // Pass goes straight to examineResPass. A rejection of an answer or pop-up picture first
        // asks for a cause and refreshes the resource after submission; any other rejection
        // refreshes it at once.
        try {
            if (examineEvent.isPass()) {
                viewPepZaltero.examineResPass(examineEvent.getResId(), examineEvent.isAnswer(), examineEvent.getPage());
            } else {
                if (examineEvent.isAnswer() || examineEvent.isPopPic) {
                    ExamineCommitQuestionFragment fragment = new ExamineCommitQuestionFragment();
                    fragment.setDataRes(bookId, examineEvent.getPage(), examineEvent.getTittle(), examineEvent.getResId(), examineEvent.isAnswer() ? true : false);
                    fragment.show(getChildFragmentManager(), "ExamineCommitQuestionFragment");
                    fragment.setOnItemClickListener(rejectedCause -> refreshExamineAfterCommit(examineEvent, rejectedCause));
                } else {
                    viewPepZaltero.refreshExamineRes(examineEvent.getPage(), examineEvent.getResId(), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public BookDataBase getBookDataBase() {
        return PepApp.getBookDataBase();
    }

    public String getCurrentUserId() {
        return PepApp.getCurrentUserId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to each child dialog found by tag, so every open one receives it.
        // The base class handles it only when no NoteDialog is open; otherwise NoteDialog gets it
        // instead.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("MyResourceAndSubscribeDialogFragment");
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        Fragment collectionFm = getChildFragmentManager().findFragmentByTag("CollectionGroupFragment");
        if (collectionFm != null) {
            collectionFm.onActivityResult(requestCode, resultCode, data);
        }
        Fragment fragmentByTag = getChildFragmentManager().findFragmentByTag("ExamineCommitQuestionFragment");
        if (fragmentByTag != null) {
            fragmentByTag.onActivityResult(requestCode, resultCode, data);
        }

        Fragment teachingResourceFm = getChildFragmentManager().findFragmentByTag("TeachingResourceFragment");
        if (teachingResourceFm != null) {
            teachingResourceFm.onActivityResult(requestCode, resultCode, data);
        }

        NoteDialog noteDialog = (NoteDialog) getChildFragmentManager().findFragmentByTag("NoteDialog");
        if (noteDialog == null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            noteDialog.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches to two pages with index 2, and portrait to one page with index 1. For
        // any other orientation the layout stays and -1 is passed on.
        int index = -1;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 设置横屏
            viewPepZaltero.setPageTwo();
            index = 2;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 设置竖屏
            viewPepZaltero.setPageOne();
            index = 1;
        }
        // The popup of the last annotation is shown again after a delay on that annotation's page;
        // a PDFException from the page lookup is printed.
        if (PopupManager.getInstance().mLastAnnot != null) {
            try {
                int anInt = PopupManager.getInstance().mLastAnnot.getPage().getIndex();
                PopupManager.getInstance().showCurrentPopupDelayed(getActivity(), anInt, index);
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
        // The audio popup's drag bounds are recomputed for the new screen size.
        if (audioPlayerPopup != null) {
            audioPlayerPopup.updateDragScope(getActivity());
        }

    }

    @Override
    public void onDestroy() {
        // The close event is sent only when a book was loaded. Its duration runs from
        // startPageTime in whole seconds; for example 125400 ms gives "125".
        if (book != null) {
            long endTime = System.currentTimeMillis();
            try {
                ActionParam action = new ActionParam();
                action.setAction_type("jx_digitalTextbooks_close");
                action.setGroup_type("智慧教学_数字教材_教材关闭");
                action.setAction_title("jx600002");
                action.setPassive_object(bookId);
                String viewDuration = (endTime - startPageTime) / 1000 + "";
                action.setPassive_type("textbook_id:" + bookId + "," + "view_duration:" + viewDuration);
                UmsAgent.onParamEventSyn(action);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Unregisters before the view is destroyed, so no event handler reaches a released
        // viewPepZaltero.
        EventBus.getDefault().unregister(this);
        if (viewPepZaltero != null) {
            viewPepZaltero.onDestroy();
            viewPepZaltero = null;
        }

        // The player is paused, its underlying player released and cleared, and running set false;
        // any error is printed so destruction continues.
        if (pepAudioManager != null) {
            try {
                pepAudioManager.pause();
                pepAudioManager.player.release();
                pepAudioManager.player = null;
                pepAudioManager.running = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without an app key the login record and the garbage-collection requests are skipped.
        if (TextUtils.isEmpty(PepApp.getAppKey())) {
            super.onDestroy();
            return;
        }
        if (!PepApp.isVisitor()) {
            InsertRecordLoginUtil.insertRecordLogin();
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses audio when leaving the screen. The popup may already be null while the player
        // exists, and the catch absorbs that case.
        if (pepAudioManager != null) {
            try {
                pepAudioManager.pause();
                audioPlayerPopup.setPlayState(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reading time is recorded only with an app key and for non-visitors.
        if (TextUtils.isEmpty(PepApp.getAppKey())) {
            return;
        }
        if (!PepApp.isVisitor()) {
            insertRecordBook();
        }
    }

    /**
     * Highlights the right page's rectangles for resType. Restarting the timer moves the hide
     * time: taps at t and t + 3 s hide the highlight at t + 8 s. Without the timer, which is the
     * case outside examine mode, the highlight stays up.
     */
    private void showRightHighlight(int resType) {
        ArrayList<RectF> rectFList = viewPepZaltero.getExamineRectFList(false, resType);
        hightLight.show(rectFList);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    private void showLeftHighlight(int resType) {
        ArrayList<RectF> rectFList = viewPepZaltero.getExamineRectFList(true, resType);
        hightLight.show(rectFList);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    public void insertRecordBook() {
        // Reports whole seconds since onStart on a pool thread; spans under one second are
        // dropped. For example, 900 ms gives 0 and is skipped, and 65300 ms gives 65.
        long endTime = System.currentTimeMillis();
        long readingTime = (endTime - startTime) / 1000;
        if (readingTime >= 1) {
            ThreadPools.poolExecutor.execute(() -> reportReadingTime(readingTime));
        }
    }

    private void reportReadingTime(long readingTime) {
        SendActionUtil.sendReadingTime(bookId, String.valueOf(readingTime));
    }

    /**
     * Shows the item at index in bookDataListNoCircle. The highlight bar is shown and both shapes
     * are hidden first, the arrows hide at the list ends, and the previous highlight is stopped.
     * An index outside the list makes get throw, and the catch prints it after the bar has already
     * been shown.
     */
    private void changeDynamicPage(int index) {
        try {
            llList.setVisibility(View.GONE);
            llClearFdf.setVisibility(View.GONE);
            rlDynamic.setVisibility(View.VISIBLE);
            llDynamicChange.setVisibility(View.VISIBLE);
            hollowRect.setVisibility(View.GONE);
            hollowCircle.setVisibility(View.GONE);

            if (index == 0) {
                llDynamicLeft.setVisibility(View.INVISIBLE);
            } else {
                llDynamicLeft.setVisibility(View.VISIBLE);
            }

            if (bookDataListNoCircle.size() - 1 == index) {
                llDynamicRight.setVisibility(View.INVISIBLE);
            } else {
                llDynamicRight.setVisibility(View.VISIBLE);
            }

            currentDynamic = bookDataListNoCircle.get(index);
            Log.e("TAG", "当前changeDynamicPage: " + currentDynamic.getFilePath());
            viewPepZaltero.stopDynamic();
            // Resource items open directly with neither shape shown; all others show the rectangle
            // and start a highlight.
            if ("1".equals(currentDynamic.getIsNeiQian()) || 16 == currentDynamic.getType()) {
                isDynamic = false;
                viewPepZaltero.openRes(currentDynamic, false, false);
            } else {

                hollowRect.setVisibility(View.VISIBLE);
                hollowCircle.setVisibility(View.GONE);

                isDynamic = true;
                String orTreePos = currentDynamic.getOriTreePos();
                RectF rectF = pepPdfUtils.getRectF(orTreePos);
                Log.e("TAG", "dynamicItem: " + currentDynamic.getId());
                viewPepZaltero.startDynamic(rectF, currentDynamic.getExPage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether the subject-tools button is usable. With a cached list it filters at once;
     * otherwise it fetches, caches and filters. No matching tool makes the button unclickable and
     * grey, and a fetch failure leaves the button unchanged.
     */
    private void initSubjectBtn() {
        ArrayList<SubjectToolsModel> subjectList = PepApp.subjectList;
        if (subjectList != null && subjectList.size() > 0) {
            //筛选
            ArrayList<SubjectToolsModel> list = SubjectToolsUtil.subjectFilter(book, subjectList);
            if (list != null && list.size() > 0) {
                llMore.setClickable(true);
            } else {
                llMore.setClickable(false);
                ivMore.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pep_tools_gray));
            }
            return;
        }
        String hostThread = HostsConfig.getHostThread("10001", "/pub_cloud/110/appList.json");
        NetConfig.InstanceHolder.retrofit.create(TextbookApi.class).getSubjectTools(hostThread).enqueue(new Callback<ArrayList<SubjectToolsModel>>() {
            @Override
            public void onResponse(Call<ArrayList<SubjectToolsModel>> call, Response<ArrayList<SubjectToolsModel>> response) {
                try {
                    ArrayList<SubjectToolsModel> subjectToolsModels = response.body();
                    ArrayList<SubjectToolsModel> subjectToolsList = PepApp.subjectList = subjectToolsModels;

                    ArrayList<SubjectToolsModel> subjectToolsModels1 = SubjectToolsUtil.subjectFilter(book, subjectToolsList);
                    if (subjectToolsModels1 != null && subjectToolsModels1.size() > 0) {
                        llMore.setClickable(true);
                    } else {
                        llMore.setClickable(false);
                        ivMore.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pep_tools_gray));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SubjectToolsModel>> call, Throwable t) {
                Log.d("TAG", "onFailure: 获取学科工具失败");
            }
        });
    }

    /**
     * Same stepping as changeDynamicPage, but over bookDataListOnlyRect. It does not swap the
     * toolbars, since this is reached only from the arrows while the highlight bar is up, and the
     * rectangle stays visible even when the item opens as a resource.
     */
    private void changeDynamicPageRect(int index) {
        try {
            hollowRect.setVisibility(View.VISIBLE);
            hollowCircle.setVisibility(View.GONE);

            if (index == 0) {
                llDynamicLeft.setVisibility(View.INVISIBLE);
            } else {
                llDynamicLeft.setVisibility(View.VISIBLE);
            }

            if (bookDataListOnlyRect.size() - 1 == index) {
                llDynamicRight.setVisibility(View.INVISIBLE);
            } else {
                llDynamicRight.setVisibility(View.VISIBLE);
            }

            currentDynamic = bookDataListOnlyRect.get(index);
            Log.e("TAG", "当前changeDynamicPage: " + currentDynamic.getFilePath());
            viewPepZaltero.stopDynamic();
            if ("1".equals(currentDynamic.getIsNeiQian()) || 16 == currentDynamic.getType()) {
                isDynamic = false;
                viewPepZaltero.openRes(currentDynamic, false, false);
            } else {


                isDynamic = true;
                String orTreePos = currentDynamic.getOriTreePos();
                RectF rectF = pepPdfUtils.getRectF(orTreePos);
                Log.e("TAG", "dynamicItem: " + currentDynamic.getId());
                viewPepZaltero.startDynamic(rectF, currentDynamic.getExPage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search by id. It returns 0 when the item is not found or the list is empty, so an
     * unknown item is treated as the first one; dynamicItem itself must be non-null.
     */
    private int getIndexOfDynamic(DynamicBean.DynamicItem dynamicItem) {
        int index = 0;
        if (bookDataListNoCircle != null && bookDataListNoCircle.size() > 0) {
            for (int i = 0; i < bookDataListNoCircle.size(); i++) {
                if (dynamicItem.getId().equals(bookDataListNoCircle.get(i).getId())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private int getIndexOfDynamicRect(DynamicBean.DynamicItem dynamicItem) {
        int index = 0;
        if (bookDataListOnlyRect != null && bookDataListOnlyRect.size() > 0) {
            for (int i = 0; i < bookDataListOnlyRect.size(); i++) {
                if (dynamicItem.getId().equals(bookDataListOnlyRect.get(i).getId())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Asks for every item of the book, leaving the page, tree code and type filters empty. Only
     * status code "500110" is processed, and a failed request is ignored.
     */
    private void requestDynamicData() {
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("tb_id", bookId);
        map.put("ex_page", "");
        map.put("ori_tree_code", "");
        map.put("type", "");
        NetConfig.InstanceHolder.retrofit.create(TextbookApi.class).getScreenshots(map).enqueue(new Callback<DynamicBean>() {
            @Override
            public void onResponse(Call<DynamicBean> call, Response<DynamicBean> response) {
                try {
                    DynamicBean dynamicBean = response.body();
                    String statusCode = dynamicBean.statusCode;
                    if ("500110".equals(statusCode)) {
                        bookDataList = dynamicBean.dataList;
                        if (bookDataList != null && bookDataList.size() > 0) {
                            for (int i = 0; i < bookDataList.size(); i++) {
                                DynamicBean.DynamicItem dynamicItem = bookDataList.get(i);
                                Integer type = dynamicItem.getType();
                                Integer exTxtLine = dynamicItem.getExTxtLine();
                                // Items with exTxtLine 2, or with type 14, 131, 132 or 133, go
                                // into no list. Type 15 goes into both bookDataListOnlyRect and
                                // bookDataListNoCircle, and every other type only into the latter.
                                if (2 == exTxtLine) {
                                    continue;
                                }

                                // 跳过类型14、131、132、133
                                if (14 != type && 131 != type && 132 != type && 133 != type) {
                                    if (15 == type) {
                                        bookDataListOnlyRect.add(dynamicItem);
                                    }
                                    bookDataListNoCircle.add(dynamicItem);

                                    // The current real page is recomputed for each item, so the
                                    // phone strip gets the items on the page shown when the
                                    // response arrives.
                                    int realPage = pepPdfUtils.getRealPage(bookId, viewPepZaltero.getCurrentPage());
                                    if (dynamicItem.getExPage() == realPage) {
                                        phoneListRect.add(dynamicItem);
                                    }
                                }

                            }
                            // The phone adapter is refreshed once after the loop, and only on
                            // phones, where it exists.
                            if (dynamicPhoneAdapter != null) {
                                dynamicPhoneAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<DynamicBean> call, Throwable t) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bookRestart(BookRestartEvent bookRestartMessageEvent) {
        viewPepZaltero.reOpen();
    }

    /**
     * Starts a rectangle highlight for a double-tapped item. The arrows are placed by the item's
     * position in bookDataListOnlyRect; for example, in a list of 3 items, index 2 hides the right
     * arrow.
     */
    private void showDynamic(DynamicBean.DynamicItem dynamicItem) {
        currentDynamic = dynamicItem;

        isDynamic = true;
        int index = getIndexOfDynamicRect(dynamicItem);
        //隐藏圆
        hollowRect.setVisibility(View.VISIBLE);
        hollowCircle.setVisibility(View.GONE);

        if (index == 0) {
            llDynamicLeft.setVisibility(View.INVISIBLE);
        } else {
            llDynamicLeft.setVisibility(View.VISIBLE);
        }

        if (bookDataListOnlyRect.size() - 1 == index) {
            llDynamicRight.setVisibility(View.INVISIBLE);
        } else {
            llDynamicRight.setVisibility(View.VISIBLE);
        }

        try {
            String orTreePos = dynamicItem.getOriTreePos();
            RectF rectF = pepPdfUtils.getRectF(orTreePos);
            Log.e("TAG", "dynamicItem: " + dynamicItem.getId());
            viewPepZaltero.startDynamic(rectF, dynamicItem.getExPage());

            llList.setVisibility(View.GONE);
            llClearFdf.setVisibility(View.GONE);
            rlDynamic.setVisibility(View.VISIBLE);
            llDynamicChange.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void refreshExamineAfterCommit(ExamineEvent examineEvent, String rejectedCause) {
        viewPepZaltero.refreshExamineRes(examineEvent.getPage(), examineEvent.getResId(), false);
    }


    private void closeAudio(TurnPageImpl callback) {
        try {
            // isPlayerWindow is cleared first, so the next play adds the popup to the window
            // again. A popup not yet added to the window is not removed from it.
            boolean inWindow = isPlayerWindow;
            isPlayerWindow = false;
            // Both the window manager and the popup must exist. The popup is dropped here, so the
            // next openVoice builds a new one and logs a new start event.
            if (windowManager != null && audioPlayerPopup != null) {
                if (inWindow) {
                    windowManager.removeView(audioPlayerPopup);
                }
                audioPlayerPopup.setPlayState(false);
                audioPlayerPopup.stopAudio();
                audioPlayerPopup.setVisibility(View.GONE);
                audioPlayerPopup = null;
            }
            // The page callback is released even when no popup existed.
            if (callback != null) {
                callback.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开收藏夹
     *
     * @param view 点击的视图
     */
    private void onCollectionFolderClick(View view) {
        // Needs the network and a real page number; getRealCurrentPageNoZero returning -1 stops
        // without a message. The section is found by page number, and a missing section shows a
        // toast.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            bigdataTools("收藏夹");
            clearCurrentToolHandler();
            if (!NetworkUtils.isConnected(getActivity())) {
                PEPToast.show(getActivity(), "网络异常，请检查网络");
                return;
            }

            int pageIndex = viewPepZaltero.getRealCurrentPageNoZero();
            if (pageIndex == -1) return;
            Section section = getBookDataBase().getSectionDao().getSectionByPagenum(bookId, pageIndex + "");
            if (section == null) {
                PEPToast.show(getActivity(), "章节为空");
                return;
            }
            CollectionGroupFragment dialogFragment = new CollectionGroupFragment();
            dialogFragment.setData(bookId, section.id, viewPepZaltero.getTouchPageIndex(), book);
            dialogFragment.show(getChildFragmentManager(), "CollectionGroupFragment");
            dialogFragment.setOnResourceListener(new CollectionGroupFragment.OnResourceListener() {
                @Override
                public void onClick(OnlineResFileModel onlineResFileModel) {
                    AnnotContentModel annotContentModel = new AnnotContentModel();
                    annotContentModel.id = onlineResFileModel.res_info.id;
                    String extends_params = onlineResFileModel.res_info.ex_rely;
                    // restype is 9 when ex_rely contains "CharacterCartTool.zip"; otherwise
                    // res_type is parsed as an integer.
                    if (!TextUtils.isEmpty(extends_params) && extends_params.contains("CharacterCartTool.zip")) {
                        annotContentModel.restype = 9;
                    } else {
                        annotContentModel.restype = Integer.parseInt(onlineResFileModel.res_info.res_type);
                    }
                    // Only the last path segment is kept; for example "res/audio/a1.mp3" gives
                    // "a1.mp3".
                    String[] split = onlineResFileModel.res_info.file_path.split("/");
                    annotContentModel.filepath = split[split.length - 1];
                    annotContentModel.title = onlineResFileModel.res_info.title;
                    viewPepZaltero.openRes(annotContentModel, null, null, true);
                }
            });
        }
    }


}
