/*
 * Runs the PDF textbook reader screen. initData finds the book record in the current database or
 * in converted old-format data, checks for the file at the new path and then the old path, sets up
 * the PDF control through initZaltero and opens the document; any failure shows a toast and
 * finishes the activity. When the book opens, onBookOpened jumps to a chapter start, a requested
 * page or the page saved in MMKV. onPageChanged then keeps the reader inside the chapter or page
 * window through gotoPage and updates the bookmark button. Listeners connect the bars, the
 * floating pen button and the writer toolbars to PEPZalteroView, and the annotation callbacks send
 * audio, video, HTML and image resources to players. onStart and onStop bracket reading-time
 * reporting, onCloseBook saves the current page, and onDestroy unregisters from EventBus and
 * releases the view and the audio.
 */
package com.dorlavio.core.foxitpep.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.config.Config;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.R;
import com.dorlavio.core.foxitpep.db.BookDataBase;
import com.dorlavio.core.foxitpep.db.model.Book;
import com.dorlavio.core.foxitpep.db.model.Mark;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.fragment.BookSectionsDownloadStatusFragment;
import com.dorlavio.core.foxitpep.fragment.MarkSectionListDialogFragment;
import com.dorlavio.core.foxitpep.fragment.MyResourceAndSubscribeDialogFragment;
import com.dorlavio.core.foxitpep.fragment.PEPBookReadFragment;
import com.dorlavio.core.foxitpep.manager.BookDownLoadManager;
import com.dorlavio.core.foxitpep.manager.BookSynManager;
import com.dorlavio.core.foxitpep.model.AnnotContentModel;
import com.dorlavio.core.foxitpep.model.ResDeleteEvent;
import com.dorlavio.core.foxitpep.util.FileUtil;
import com.dorlavio.core.foxitpep.util.InsertRecordLoginUtil;
import com.dorlavio.core.foxitpep.util.NetworkUtils;
import com.dorlavio.core.foxitpep.util.OldBookUtil;
import com.dorlavio.core.foxitpep.util.PEPPdfUtils;
import com.dorlavio.core.foxitpep.util.SendActionUtil;
import com.dorlavio.core.foxitpep.util.ToastPEP;
import com.dorlavio.core.foxitpep.view.AudioPlayerView;
import com.dorlavio.core.foxitpep.view.BookBottomNiteWriterView;
import com.dorlavio.core.foxitpep.view.BookBottomPenWriterView;
import com.dorlavio.core.foxitpep.view.BookBottomPhoneView;
import com.dorlavio.core.foxitpep.view.BookTitlePhoneView;
import com.dorlavio.core.foxitpep.view.FloatPopupWindow;
import com.dorlavio.core.foxitpep.view.InputTextDilaog;
import com.dorlavio.core.foxitpep.view.ItemClickAdapter;
import com.dorlavio.core.foxitpep.view.PEPZalteroView;
import com.dorlavio.core.foxitpep.view.PEPEmbeddedResView;
import com.dorlavio.core.foxitpep.view.TiankongViewGroup;
import com.dorlavio.core.foxitpep.view.MenuView;
import com.dorlavio.core.foxitpep.view.HollowRectView;
import com.dorlavio.core.foxitpep.view.HollowCircleView;
import com.dorlavio.core.foxitpep.view.PopupManager;
import com.dorlavio.core.foxitpep.view.ReadPdfMoreMenuPopup;
import com.dorlavio.core.foxitpep.view.ScreenUtils;
import com.dorlavio.core.foxitpep.view.TurnPageImpl;
import com.dorlavio.core.libav.PEPAudioListener;
import com.dorlavio.core.libav.PEPAudioManager;
import com.dorlavio.core.libbase.PEPBaseActivity;
import com.dorlavio.core.libbase.PEPBaseDialogFragment;
import com.dorlavio.core.libcommon.PEPLog;
import com.dorlavio.core.libcommon.ThreadTool;
import com.dorlavio.core.uibase.PEPPhotoPageFragment;
import com.velvalix.frame.bigdata.ums.UmsAgent;
import com.tencent.mmkv.MMKV;

import reader.callback.AnnotContentListener;
import reader.callback.BookViewListener;
import reader.callback.SimpleCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * PDF阅读页面
 */
public class PEPBookActivity extends PEPBaseActivity {

    /**
     * Book record for bookId, taken from the book database or, if it is not there, from converted
     * old-format data. initData finishes the activity when neither source has it, so every later
     * use runs with a found book.
     */
    public Book book;
    /**
     * Read from the "bookId" intent extra. It is also half of the MMKV page key and the argument
     * of most database lookups and reported events.
     */
    public String bookId;
    public PEPZalteroView viewPepZaltero;
    public BookTitlePhoneView viewBookTitle;
    public BookBottomPhoneView viewBookBottom;
    public BookBottomNiteWriterView viewBookBottomNiteWriter;
    public BookBottomPenWriterView viewBookBottomPenWriter;
    /**
     * Created on the first voice resource and reused for later ones; onStop pauses it and
     * onDestroy pauses and releases it.
     */
    public PEPAudioManager pepAudioManager;
    /**
     * Built on the first tap of title item 102 and kept for later taps; onConfigurationChanged
     * dismisses it if it exists.
     */
    public ReadPdfMoreMenuPopup readPdfMoreMenuPopup;
    /**
     * Created the first time playback reports a playing state, then shown or hidden for later
     * clips.
     */
    public AudioPlayerView audioPlayerPopup;
    public View dragFloatActionButton;
    public RelativeLayout rlContainer;
    /**
     * Created on the first tap of the floating button and reused afterwards; dismissed on
     * configuration change.
     */
    public FloatPopupWindow popWindow;
    /**
     * Default MMKV instance that stores the last read page under the current user id followed by
     * bookId. onCloseBook writes that key and onBookOpened reads it when no chapter or page was
     * requested.
     */
    public MMKV mmkv = MMKV.defaultMMKV();
    //记录开始展示的时间，用于计算阅读时长
    public long startTime = 0;
    //计数的页数
    public int PageLimit = 6;
    //可能从目录章节页打开
    public String chapterId;
    //可能是从哪一页打开
    public int openIndex;
    //真实的index
    public int realIndex;

    public boolean isSwipeBack() {
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_pep_book;
    }

    /**
     * Runs the open sequence. Each failure path shows a toast, calls finish() and returns, so the
     * steps after it run only with a found book, an existing file and an initialized control.
     */
    @Override
    public void initData() {
        if (ScreenUtils.isTabletDevice(this)) {
            PepApp.trySetStatusBar(this, rlContainer);
        }
        PepApp.trySetStatusBar(this, rlContainer);
        //获取传过来的数据
        bookId = getIntent().getStringExtra("bookId");
        // A value of -1 means no start page was requested; onBookOpened and gotoPage test for it.
        openIndex = getIntent().getIntExtra("page", -1);
        chapterId = getIntent().getStringExtra("chapterId");
        // Registration comes before every early finish() below, so the unconditional unregister in
        // onDestroy always has a matching registration.
        EventBus.getDefault().register(this);
        //数据库查询
        book = getBookDataBase().getBookDao().getBook(getCurrentUserId(), bookId);
        // Fallback for a book missing from the current database: the old-format list for this user
        // is converted and searched by bookId.
        if (book == null) {
            //数据库未查询到尝试读取老版本数据
            List<Book> dbBooks = OldBookUtil.converts(OldBookUtil.getInstance().findBookList(getCurrentUserId()), getCurrentUserId());
            boolean isExitst = false;
            if (dbBooks != null && dbBooks.size() > 0) {
                // The loop does not stop at a match, so if several converted books share the id,
                // the last one wins.
                for (int i = 0; i < dbBooks.size(); i++) {
                    Book tempBook = dbBooks.get(i);
                    if (bookId.equals(tempBook.bookId)) {
                        book = tempBook;
                        isExitst = true;
                    }
                }
            }
            if (!isExitst) {
                ToastPEP.show("书籍不存在");
                finish();
                return;
            }
        }
        //判断文件是否存在
        String path = viewPepZaltero.getBookPath(bookId);
        boolean isExist = FileUtil.fileIsExists(path);
        if (!isExist) {
            //尝试读取旧路径
            path = viewPepZaltero.getBookPathOld(bookId);
            isExist = FileUtil.fileIsExists(path);
            if (!isExist) {
                ToastPEP.show("文件不存在或已损坏,请删除后重新下载");
                finish();
                return;
            }
        }


        //文件路径正确，进行初始化库
        boolean initfoxit = PEPBookReadFragment.verify() && initZaltero();
        if (!initfoxit) {
            ToastPEP.show("书籍打开失败,请稍后再试");
            finish();
            return;
        }

        // The bars get their data only after the book is known, the file exists and the control is
        // ready.
        viewBookTitle.setTitle(book.name);
        viewBookBottom.setData(book);
        //初始化翻页回调监听
        initOpenBookListener();
        //打开PDF
        openPdf(path);
        // Sets one-page or two-page layout from the current orientation; onConfigurationChanged
        // repeats this on later rotations.
        initOrientation();
    }

    /**
     * Binds views by id. initData reads viewPepZaltero and rlContainer, so these lookups have to
     * have run before it.
     */
    @Override
    public void initView() {
        rlContainer = (RelativeLayout) findViewById(R.id.rl_container_book);
        viewPepZaltero = findViewById(R.id.view_pep_zaltero);
        viewBookTitle = findViewById(R.id.view_book_title);
        viewBookBottom = findViewById(R.id.view_book_bottom);
        viewBookBottomNiteWriter = findViewById(R.id.view_book_bottom_nite_writer);
        dragFloatActionButton = findViewById(R.id.drag_float_action_button);
        viewBookBottomPenWriter = findViewById(R.id.view_book_bottom_pen_writer);
    }

    /**
     * The SDK's control and extensions in this screen's page container, then the view over them.
     */
    private boolean initZaltero() {
        // The control and the extensions manager are built on the application context, while the
        // activity itself is attached separately below.
        PDFViewCtrl pdfViewCtrl = new PDFViewCtrl(getApplicationContext());
        InputStream configStream = getResources().openRawResource(R.raw.uiextensions_config);
        UIExtensionsManager uiExtensionsManager = new UIExtensionsManager(getApplicationContext(), pdfViewCtrl,
                new Config(configStream));
        // The raw config stream is closed once the Config has been built from it; an IOException
        // on close is only printed.
        try {
            configStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        pdfViewCtrl.setUIExtensionsManager(uiExtensionsManager);
        uiExtensionsManager.setAttachedActivity(this);
        // Called with a null saved-state bundle, so the extensions always start fresh here.
        uiExtensionsManager.onCreate(this, pdfViewCtrl, null);
        RelativeLayout flContainer = findViewById(R.id.fl_container);
        // Index 0 places the content view below the container's other children, which keeps later
        // children drawn on top of the page.
        flContainer.addView(uiExtensionsManager.getContentView(), 0);
        // The method returns whatever viewPepZaltero.init returns. That call receives the control,
        // the manager, the container, the overlay views from the layout, a new RelativeLayout and
        // an empty Bundle.
        return viewPepZaltero.init(this, pdfViewCtrl, uiExtensionsManager, flContainer, (PEPEmbeddedResView) findViewById(R.id.embedded_res_view),
                (TiankongViewGroup) findViewById(R.id.tian_kong_view), (MenuView) findViewById(R.id.menu_view), (HollowRectView) findViewById(R.id.hollow_rect),
                (HollowCircleView) findViewById(R.id.hollow_circle), new RelativeLayout(this), new Bundle());
    }

    /**
     * Wires every toolbar, popup and annotation callback to PEPZalteroView. The click codes used
     * below come from the views that raise them, so the numbers must match those views.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        dragFloatActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends any highlighter drawing in progress before the pen popup opens.
                viewPepZaltero.finishNiteWriter();
                //弹出弹窗
                if (popWindow == null) {
                    popWindow = new FloatPopupWindow(activity);
                }
                popWindow.showPopupWindow(v);
                // The click listener is set again on every tap, so the newest listener replaces
                // the previous one.
                popWindow.setFloatOnClickListener(new FloatPopupWindow.FloatOnClickListener() {
                    @Override
                    public void onClick(int position, boolean isSelect) {
                        //0:铅笔,1:荧光笔 2:批注显示 3:作业显示
                        if (position == 0) {
                            //铅笔
                            viewBookBottomNiteWriter.setVisibility(View.GONE);
                            // Pencil mode hides the main bottom bar and the floating button and
                            // shows the pen toolbar after resetInit. Its close item 12 restores
                            // them.
                            viewBookBottom.setVisibility(View.GONE);
                            viewBookBottomPenWriter.setVisibility(View.VISIBLE);
                            viewBookBottomPenWriter.resetInit();
                            dragFloatActionButton.setVisibility(View.GONE);
                            UmsAgent.onEvent("jx200005", "点击[铅笔]");
                        } else if (position == 1) {
                            //荧光笔
                            viewBookBottomNiteWriter.setVisibility(View.VISIBLE);
                            // Highlighter mode shows the highlighter toolbar in the same way; its
                            // close item 6 restores the other views.
                            viewBookBottom.setVisibility(View.GONE);
                            viewBookBottomPenWriter.setVisibility(View.GONE);
                            viewBookBottomNiteWriter.resetInit();
                            dragFloatActionButton.setVisibility(View.GONE);
                        } else if (position == 2) {
                            //批注显示
                            viewPepZaltero.setHideAnnot(!isSelect);
                            UmsAgent.onEvent("jx200070", bookId);
                        } else if (position == 3) {
                            // Positions 2 and 3 use opposite senses. Annotations hide when
                            // isSelect is false, while setHideDiy receives isSelect unchanged.
                            viewPepZaltero.setHideDiy(isSelect);
                        }
                    }
                });

            }
        });
        // Title codes: 100 saves the page and closes, 101 syncs all resources once a network is
        // present, and 102 opens the more menu.
        viewBookTitle.setOnTopViewClickListener(new BookTitlePhoneView.OnTopViewClickListener() {
            @Override
            public void onItemClick(int i) {
                if (i == 100) {
                    UmsAgent.onEvent("jx200016", "点击[返回]开始");
                    //返回
                    onCloseBook();
                    // onCloseBook stores the current page before finish(), so the next opening of
                    // this book resumes there.
                    finish();
                }
                if (i == 101) {
                    UmsAgent.onEvent("jx200194", "所有资源下载");
                    // The sync is not started without a connection; the user only gets a toast.
                    boolean connected = NetworkUtils.isConnected(PEPBookActivity.this);
                    if (!connected) {
                        ToastPEP.show("当前网络未连接，请检查网络");
                        return;
                    }
                    viewPepZaltero.synBook(new BookSynManager.OnBookSynListener() {
                        @Override
                        public void onCurrentSucess(int page) {

                        }

                        @Override
                        public void onAllSucess() {
                            // After a full sync the bookmark button is re-evaluated from
                            // isCurrentPageMark. An exception there is printed and the success
                            // toast is not shown.
                            try {
                                //更新标记
                                setBottomMark();
                                ToastPEP.show("同步完成");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed() {
                            ToastPEP.show("同步失败");
                        }
                    });
                }
                if (i == 102) {
                    // The menu is built once. Its item positions follow the order of the adds: 0
                    // is my resources and 1 is search.
                    if (readPdfMoreMenuPopup == null) {
                        ArrayList<ReadPdfMoreMenuPopup.MoreMenuItem> itemArr =
                                new ArrayList<ReadPdfMoreMenuPopup.MoreMenuItem>();
                        itemArr.add(new ReadPdfMoreMenuPopup.MoreMenuItem(
                                R.drawable.ic_myresource_tblist_pad, "我的资源"
                        ));
                        itemArr.add(new ReadPdfMoreMenuPopup.MoreMenuItem(
                                R.drawable.ic_menu_search, "搜索"
                        ));
                        readPdfMoreMenuPopup = ReadPdfMoreMenuPopup.create(
                                getApplicationContext(),
                                itemArr,
                                new ItemClickAdapter() {
                                    @Override
                                    public void onClick(View view, int position) {
                                        if (position == 0) {
                                            openBookSectionsDownloadStatusFragment();
                                        } else if (position == 1) {
                                            // The bars slide out of view before the search UI
                                            // opens.
                                            hideTittleAndBottom();
                                            viewPepZaltero.openPdfSearch();
                                        }
                                        // The menu closes after any item, including positions
                                        // other than 0 and 1.
                                        readPdfMoreMenuPopup.dismiss();
                                    }
                                });
                    }
                    readPdfMoreMenuPopup.show(viewBookTitle);
                }
            }
        });
        // Bottom codes: 100 opens the notes and section list, 101 arms note adding, 102 toggles
        // the bookmark, and 103 opens resource management.
        viewBookBottom.setOnBottomViewClickListener(new BookBottomPhoneView.OnBottomViewClickListener() {
            @Override
            public void onItemClick(int i) {
                if (i == 100) {
                    viewPepZaltero.finishNiteWriter();
                    //笔记
                    openSectionListDialogFragment();

                }
                if (i == 101) {
                    viewPepZaltero.addNote();
                    ToastPEP.show("点击教材页面添加笔记");
                }
                if (i == 102) {
                    viewPepZaltero.finishNiteWriter();
                    //书签
                    if (viewPepZaltero.isCurrentPageMark(book)) {
                        viewPepZaltero.deleteMark(book);
                        viewBookBottom.setMarkSelect(false);
                    } else {
                        //记录当前页，用于添加书签
                        final int markCurrentTime = viewPepZaltero.getCurrentPage();
                        InputTextDilaog inputTextDilaog = new InputTextDilaog("添加书签");
                        inputTextDilaog.show(getSupportFragmentManager(), "InputTextDilaog");
                        inputTextDilaog.setOnAddMarkListener(new InputTextDilaog.OnAddMarkListener() {
                            @Override
                            public void onClick(String content) {
                                viewPepZaltero.addMark(book, content, markCurrentTime);
                                viewBookBottom.setMarkSelect(true);
                                //上报埋点
                                UmsAgent.onEvent("jx200010", bookId);
                            }
                        });
                    }
                }
                if (i == 103) {
                    //资源管理
                    UmsAgent.onEvent("jx200307", bookId);
                    viewPepZaltero.finishNiteWriter();
                    openMySubscribeFragment();
                }
            }
        });
        // Highlighter codes: 1–4 pick a colour, 5 clears, 6 closes the toolbar, 7 selects the
        // eraser.
        viewBookBottomNiteWriter.setOnBookBottomNiteWriterViewListener(new BookBottomNiteWriterView.OnBookBottomNiteWriterViewListener() {
            @Override
            public void onClick(View v, int position) {
                // Closing restores the main bottom bar and the floating button, ends drawing and
                // exports the annotations through exportFdf.
                if (position == 6) {
                    viewBookBottomNiteWriter.setVisibility(View.GONE);
                    viewBookBottomPenWriter.setVisibility(View.GONE);
                    viewBookBottom.setVisibility(View.VISIBLE);
                    dragFloatActionButton.setVisibility(View.VISIBLE);
                    viewPepZaltero.finishNiteWriter();
                    viewPepZaltero.exportFdf();
                }
                // Positions 1–4 set the same thickness 10 and opacity 50 and differ only in
                // colour: yellow, blue, red, green.
                if (position == 1) {
                    //荧光笔
                    viewPepZaltero.addNiteWriter();
                    viewPepZaltero.setNiteWriterThickness(10);
                    viewPepZaltero.setNiteWriterOpacity(50);
                    viewPepZaltero.setNiteWriterColor(getResources().getColor(R.color.yellow_color));
                    UmsAgent.onEvent("jx200007", "点击[荧光笔]（FFFF00）");
                }
                if (position == 2) {
                    viewPepZaltero.addNiteWriter();
                    viewPepZaltero.setNiteWriterThickness(10);
                    viewPepZaltero.setNiteWriterOpacity(50);
                    viewPepZaltero.setNiteWriterColor(getResources().getColor(R.color.blue_color));
                    UmsAgent.onEvent("jx200007", "点击[荧光笔]（0000FF）");
                }
                if (position == 3) {
                    viewPepZaltero.addNiteWriter();
                    viewPepZaltero.setNiteWriterThickness(10);
                    viewPepZaltero.setNiteWriterOpacity(50);
                    viewPepZaltero.setNiteWriterColor(getResources().getColor(R.color.red_color));
                    UmsAgent.onEvent("jx200007", "点击[荧光笔]（FF0000）");
                }
                if (position == 4) {
                    viewPepZaltero.addNiteWriter();
                    viewPepZaltero.setNiteWriterThickness(10);
                    viewPepZaltero.setNiteWriterOpacity(50);
                    viewPepZaltero.setNiteWriterColor(getResources().getColor(R.color.green_color));
                    UmsAgent.onEvent("jx200007", "点击[荧光笔]（00FF00）");
                }
                if (position == 7) {
                    viewPepZaltero.addEraser();
                }
                if (position == 5) {
                    //刷新页面（清空）
                    viewPepZaltero.clearNiteWriter(null);
                    UmsAgent.onEvent("jx200004", "点击[清空]");
                }
            }
        });
        // Pen toolbar codes: 11 clears, 12 closes, 13 toggles the eraser; onItemClick handles the
        // drawing tools.
        viewBookBottomPenWriter.setOnBookBottomPenWriterViewListener(new BookBottomPenWriterView.OnBookBottomPenWriterViewListener() {
            @Override
            public void onItemClickOhter(View v, int position, boolean isSelect) {
                // Close item 12 does the same as highlighter item 6: it restores the bars, ends
                // drawing and exports.
                if (position == 12) {
                    viewBookBottomNiteWriter.setVisibility(View.GONE);
                    viewBookBottomPenWriter.setVisibility(View.GONE);
                    viewBookBottom.setVisibility(View.VISIBLE);
                    dragFloatActionButton.setVisibility(View.VISIBLE);
                    viewPepZaltero.finishNiteWriter();
                    viewPepZaltero.exportFdf();
                }

                //橡皮擦
                if (position == 13) {
                    // The eraser is set only when the item becomes selected; deselecting it does
                    // nothing here.
                    if (isSelect) {
                        viewPepZaltero.addEraser();
                        UmsAgent.onEvent("jx200003", "点击[板擦]");
                    }
                }
                //清空
                if (position == 11) {
                    //刷新页面（清空）
                    viewPepZaltero.clearNiteWriter(new SimpleCallback() {
                        @Override
                        public void execute() {
                            UmsAgent.onEvent("jx200004", "点击[清空]");
                        }
                    });
                }
            }

            // Colour codes 1–4 map to yellow, blue, red, black and thickness codes 21–23 map to 3,
            // 6, 10. Codes outside these ranges leave that setting as it is.
            @Override
            public void onItemClick(View v, int color, int type, int thickness) {
                //直线
                if (type == 31) {
                    // Straight pen: it reuses the highlighter writer at opacity 100. For example,
                    // color 3 and thickness 22 give a red, fully opaque stroke of width 6.
                    viewPepZaltero.addNiteWriter();
                    if (color == 1) {
                        viewPepZaltero.setNiteWriterColor(getResources().getColor(R.color.yellow_color));
                        viewPepZaltero.setNiteWriterOpacity(100);
                    }
                    if (color == 2) {
                        viewPepZaltero.setNiteWriterColor(getResources().getColor(R.color.blue_color));
                        viewPepZaltero.setNiteWriterOpacity(100);
                    }
                    if (color == 3) {
                        viewPepZaltero.setNiteWriterColor(getResources().getColor(R.color.red_color));
                        viewPepZaltero.setNiteWriterOpacity(100);
                    }
                    if (color == 4) {
                        viewPepZaltero.setNiteWriterColor(getResources().getColor(R.color.black_color));
                        viewPepZaltero.setNiteWriterOpacity(100);
                    }
                    if (thickness == 21) {
                        viewPepZaltero.setNiteWriterThickness(3);
                    }
                    if (thickness == 22) {
                        viewPepZaltero.setNiteWriterThickness(6);
                    }
                    if (thickness == 23) {
                        viewPepZaltero.setNiteWriterThickness(10);
                    }
                    //上报
                    UmsAgent.onEvent("jx200006", "点击[直线]");
                }
                if (type == 33) {
                    // The line tool is selected first, then its colour and thickness are set with
                    // the same code mapping as the straight pen.
                    viewPepZaltero.graphicalSelect("Line Tool", "#000000", 3);
                    if (color == 1) {
                        viewPepZaltero.setLineWriterColor(getResources().getColor(R.color.yellow_color));
                    }
                    if (color == 2) {
                        viewPepZaltero.setLineWriterColor(getResources().getColor(R.color.blue_color));
                    }
                    if (color == 3) {
                        viewPepZaltero.setLineWriterColor(getResources().getColor(R.color.red_color));
                    }
                    if (color == 4) {
                        viewPepZaltero.setLineWriterColor(getResources().getColor(R.color.black_color));
                    }
                    if (thickness == 21) {
                        viewPepZaltero.setLineWriterThickness(3);
                    }
                    if (thickness == 22) {
                        viewPepZaltero.setLineWriterThickness(6);
                    }
                    if (thickness == 23) {
                        viewPepZaltero.setLineWriterThickness(10);
                    }
                }
                //波浪
                if (type == 32) {
                    // The squiggly tool takes only a colour; this branch never reads the thickness
                    // code.
                    viewPepZaltero.graphicalSelect("Squiggly Tool", "#000000", 0);
                    if (color == 1) {
                        viewPepZaltero.setSqulgglyWriterColor(getResources().getColor(R.color.yellow_color));
                    }
                    if (color == 2) {
                        viewPepZaltero.setSqulgglyWriterColor(getResources().getColor(R.color.blue_color));
                    }
                    if (color == 3) {
                        viewPepZaltero.setSqulgglyWriterColor(getResources().getColor(R.color.red_color));
                    }
                    if (color == 4) {
                        viewPepZaltero.setSqulgglyWriterColor(getResources().getColor(R.color.black_color));
                    }
                }

            }
        });
        // PEPZalteroView calls these when it wants the bars hidden or shown.
        viewPepZaltero.setPEPClickZalteroListener(new PEPZalteroView.OnClickZalteroListener() {
            @Override
            public void hideTittleBottom() {
                hideTittleAndBottom();
            }

            @Override
            public void showTittleBottom() {
                // Showing resets the translations to 0, which undoes the offsets set in
                // hideTittleAndBottom.
                viewBookTitle.animate().translationY(0).start();
                viewBookBottom.animate().translationY(0).start();
                dragFloatActionButton.animate().translationX(0).start();
            }
        });

        // Routes each tapped resource annotation to its player. A resource with neither a local
        // path nor a url is treated as not downloaded.
        viewPepZaltero.setOnAnnotListener(new AnnotContentListener() {
            @Override
            public void onDynamic(AnnotContentModel model) {
            }

            @Override
            public void onDrawAnswer(boolean isWord) {
            }

            @Override
            public void onHtml(String path, String url, String urlVedio, String resId, String videoId, AnnotContentModel model) {
                // HTML needs either a path or a url; openBookHtmlPlayerActivity then prefers the
                // path.
                if (TextUtils.isEmpty(path) && TextUtils.isEmpty(url)) {
                    ToastPEP.show("当前资源未下载");
                    return;
                }
                openBookHtmlPlayerActivity(path, url, urlVedio, resId, videoId, model);
            }

            @Override
            public void onVoice(String path, String url, AnnotContentModel contentModel, TurnPageImpl turnPage, boolean autoPlay) {
                if (TextUtils.isEmpty(path) && TextUtils.isEmpty(url)) {
                    ToastPEP.show("当前资源未下载");
                    return;
                }
                // One audio manager serves every voice resource on this screen.
                if (pepAudioManager == null) {
                    pepAudioManager = new PEPAudioManager(activity);
                }
                PEPLog.d(PEPBookActivity.class, "onVoice() path : " + path + ", url : " + url);
                // A local path is preferred. The url is used only when the path is empty, with 1
                // passed for a path and 3 for a url.
                if (TextUtils.isEmpty(path)) {
                    pepAudioManager.setUrl(url, 3);
                } else {
                    pepAudioManager.setUrl(path, 1);
                }

                pepAudioManager.addPepAudioListener(new PEPAudioListener() {
                    @Override
                    public void onPlayerError(ExoPlaybackException playbackException) {
                        PEPLog.d(PEPBookActivity.class, "onPlayerError");
                        // On a playback error the popup, if it exists, switches to its stopped
                        // state.
                        if (audioPlayerPopup != null) {
                            audioPlayerPopup.setPlayState(false);
                        }
                    }

                    @Override
                    public void onPlayReady() {
                        PEPLog.d(PEPBookActivity.class, "onPlayReady");
                    }

                    @Override
                    public void onPlayState(boolean playState) {
                        PEPLog.d(PEPBookActivity.class, "onPlayState : " + playState);
                        if (playState) {
                            // The popup is created on first playback, added to the parent of
                            // viewPepZaltero and positioned from that view.
                            if (audioPlayerPopup == null) {
                                audioPlayerPopup = new AudioPlayerView(getApplicationContext());
                                ViewGroup rootView = (ViewGroup) viewPepZaltero.getParent();
                                rootView.addView(audioPlayerPopup);
                                audioPlayerPopup.setShowPostion(viewPepZaltero);
                            }
                            audioPlayerPopup.setVisibility(View.VISIBLE);
                            audioPlayerPopup.setTitle(contentModel.title);
                            audioPlayerPopup.setAudioManager(pepAudioManager);
                            // The listeners are set again on each playing state, so close and seek
                            // act on the turnPage and title of the voice call that started this
                            // listener.
                            audioPlayerPopup.setOnClickCloseListener(new AudioPlayerView.OnClickCloseListener() {
                                @Override
                                public void close() {
                                    // Closing the popup releases turnPage when one was supplied.
                                    if (turnPage != null) {
                                        turnPage.release();
                                    }
                                }

                                @Override
                                public void onRefuse() {
                                }

                                @Override
                                public void onPass() {
                                }

                                @Override
                                public void onExamineList() {
                                }
                            });
                            audioPlayerPopup.setOnSeekToListener(new AudioPlayerView.OnSeekToListener() {
                                @Override
                                public void seekTo(int seekPosition) {
                                    // A user seek in the popup is forwarded to turnPage with the
                                    // same position value.
                                    if (turnPage != null) {
                                        turnPage.onProgressOrSeek(seekPosition);
                                    }
                                }
                            });
                        }
                        // Runs for both true and false, so the popup's play button follows every
                        // state change.
                        audioPlayerPopup.setPlayState(playState);
                    }

                    @Override
                    public void onPlayEnd() {
                        PEPLog.d(PEPBookActivity.class, "onPlayEnd");
                        // At the end of playback the popup is stopped and hidden; a later play
                        // shows it again.
                        audioPlayerPopup.setPlayState(false);
                        audioPlayerPopup.stopAudio();
                        audioPlayerPopup.setVisibility(View.GONE);
                    }

                    @Override
                    public void onBuffering() {
                        PEPLog.d(PEPBookActivity.class, "onBuffering");
                    }

                    @Override
                    public void onProgress(int progress, int bprogress, int maxProgress, String displayPosition, String displayDuration) {
                        PEPLog.d(PEPBookActivity.class, "onProgress() progress : " + progress + ", bprogress : " + bprogress + ", maxProgress : " + maxProgress + ", currentTime : " + displayPosition + ", durationTime : " + displayDuration);
                        if (audioPlayerPopup != null) {
                            audioPlayerPopup.setDuration(displayDuration, displayPosition);
                            audioPlayerPopup.setProgress(maxProgress, progress);
                        }
                        // displayPosition is converted to whole seconds for turnPage. The part
                        // after the last colon is seconds and the part before it is minutes, or
                        // hours:minutes. A value with no colon makes substring throw, which the
                        // catch only prints.
                        if (turnPage != null) {
                            try {
                                //形如 00:00:00 或 01:00:00
                                int lastSp = displayPosition.lastIndexOf(":");
                                //截取 s
                                String currentTimeSem = displayPosition.substring(lastSp + 1);
                                //截取 00:00 或 01:00
                                String currentTimeCem = displayPosition.substring(0, lastSp);
                                int currentRealTime = 0;
                                //形如 00:00 或 01:00
                                if (currentTimeCem.contains(":")) {
                                    lastSp = currentTimeCem.lastIndexOf(":");
                                    //截取分钟
                                    String currentTimeHem = currentTimeCem.substring(lastSp + 1);
                                    //截取小时
                                    String currentTimeHem2 = currentTimeCem.substring(0, lastSp);
                                    // For example, "01:02:03" splits into "03" and "01:02", then
                                    // into "02" and "01", giving (2 + 1*60)*60 + 3 = 3723 seconds.
                                    currentRealTime = (Integer.valueOf(currentTimeHem) + Integer.valueOf(currentTimeHem2) * 60) * 60;
                                    currentRealTime += Integer.valueOf(currentTimeSem);
                                } else {
                                    // For example, "02:03" gives 2*60 + 3 = 123 seconds.
                                    currentRealTime = Integer.valueOf(currentTimeCem) * 60;
                                    currentRealTime += Integer.valueOf(currentTimeSem);
                                }
                                turnPage.onProgressOrSeek(currentRealTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Playback starts only after the listener is attached, so the first state change
                // reaches it.
                pepAudioManager.play();
            }

            @Override
            public void onVoiceStop() {
                if (audioPlayerPopup != null) {
                    audioPlayerPopup.stopAudio();
                }
            }

            @Override
            public void onVideo(String path, String url, AnnotContentModel model) {
                if (TextUtils.isEmpty(path) && TextUtils.isEmpty(url)) {
                    ToastPEP.show("当前资源未下载");
                    return;
                }
                // As with audio, a local path goes with 1 and a url with 3.
                if (TextUtils.isEmpty(path)) {
                    PEPVideoActivity.start(PEPBookActivity.this, bookId, 3, url, model);
                } else {
                    PEPVideoActivity.start(PEPBookActivity.this, bookId, 1, TextUtils.isEmpty(path) ? url : path, model);
                }
                // The event carries the url even when the local file is the one played.
                UmsAgent.onEvent("jx200058", url);
            }

            @Override
            public void onImage(ArrayList<String> urls, String title, AnnotContentModel model) {
                // An empty or missing list means the images are not downloaded.
                if (urls == null || urls.size() == 0) {
                    ToastPEP.show("当前资源未下载");
                    return;
                }
                // Shows the images in a photo pager dialog; the title and model are not used.
                PEPPhotoPageFragment pageFragment = new PEPPhotoPageFragment();
                pageFragment.addUrls(urls);
                pageFragment.show(getSupportFragmentManager(), "PEPPhotoPageFragment");
            }

            @Override
            public void onImages(ArrayList<String> urls, String title, AnnotContentModel model) {
                // Handled exactly like onImage.
                if (urls == null || urls.size() == 0) {
                    ToastPEP.show("当前资源未下载");
                    return;
                }
                PEPPhotoPageFragment pageFragment = new PEPPhotoPageFragment();
                pageFragment.addUrls(urls);
                pageFragment.show(getSupportFragmentManager(), "PEPPhotoPageFragment");
            }
        });
    }

    /**
     * Sets the bookmark button from whether the current page carries a mark.
     */
    private void setBottomMark() {
        if (viewPepZaltero.isCurrentPageMark(book)) {
            viewBookBottom.setMarkSelect(true);
        } else {
            viewBookBottom.setMarkSelect(false);
        }
    }

    /**
     * Sends the duration as a decimal string of seconds; insertRecordBook calls it on a background
     * thread.
     */
    private void reportReadingTime(long readSeconds) {
        SendActionUtil.sendReadingTime(bookId, String.valueOf(readSeconds));
    }

    /**
     * Must be set before openPdf so the opened callback is in place when the document opens.
     */
    private void initOpenBookListener() {
        viewPepZaltero.setOnPageChangleListener(new BookViewListener() {
            @Override
            public void onBookOpened() {
                // Page 0 is the fallback when every lookup below fails.
                int index = 0;
                // A chapter request takes priority over a page request, and both take priority
                // over the saved page.
                if (chapterId != null) {
                    try {
                        //有跳转操作，跳转
                        PEPPdfUtils pdfUtils = new PEPPdfUtils();
                        List<Section> dbSections = getBookDataBase().getSectionDao().getSection(bookId, chapterId);
                        // The chapter's indexStart goes through getPageIndex to get the control's
                        // page. An empty section list throws, the exception is printed, and index
                        // stays 0.
                        realIndex = pdfUtils.getPageIndex(book, "" + dbSections.get(0).indexStart);
                        index = realIndex;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (openIndex != -1) {
                        //有跳转操作，跳转
                        PEPPdfUtils pdfUtils = new PEPPdfUtils();
                        realIndex = pdfUtils.getPageIndex(book, "" + openIndex);
                        index = realIndex;
                    } else {
                        // With no request, reading resumes at the page onCloseBook saved, or at
                        // page 0 for a first opening.
                        index = mmkv.getInt(getCurrentUserId() + bookId, 0);
                    }
                }
                viewPepZaltero.gotoBookPage(index);
            }

            // Every page change is clamped by gotoPage and then updates the bookmark button.
            @Override
            public void onPageChanged(int from, int to) {
                //控制页面回弹到阅读条目范围内
                gotoPage(to);
                //更新标记
                setBottomMark();
            }
        });
    }

    /**
     * Opens the file at the path initData checked, keyed by bookId.
     */
    private void openPdf(String path) {
        viewPepZaltero.openPDF(bookId, path);
    }

    /**
     * Keeps the reader inside a window around realIndex. gotoBookPage is called only when the page
     * is outside that window. With neither a chapter nor a page request, no clamping happens.
     */
    private void gotoPage(int page) {
        try {
            if (chapterId != null) {
                //设置最大页码数目（PageLimit）
                List<Section> sections = getBookDataBase().getSectionDao().getSection(bookId, chapterId);
                // PageLimit becomes the chapter's page span. For example, indexStart 10 and
                // indexEnd 14 give 4.
                if (sections != null && sections.size() > 0) {
                    Section sunSection = sections.get(0);
                    PageLimit = (sunSection.indexEnd - sunSection.indexStart);
                }
                // Single-page mode allows realIndex through realIndex + PageLimit - 1. With
                // realIndex 20 and PageLimit 4, page 25 jumps back to 23 and page 18 jumps to 20.
                if (viewPepZaltero.getPageLayoutMode() == 1) {
                    //单页
                    if (page > realIndex + PageLimit - 1) {
                        viewPepZaltero.gotoBookPage(realIndex + PageLimit - 1);
                    }
                    if (page < realIndex) {
                        viewPepZaltero.gotoBookPage(realIndex);
                    }
                } else {
                    //双页
                    if (realIndex % 2 != 0) {
                        // In two-page mode with an odd realIndex, the upper bound is one page
                        // further. With realIndex 21 and PageLimit 4, pages 21 to 25 are allowed.
                        if (page > realIndex + PageLimit) {
                            viewPepZaltero.gotoBookPage(realIndex + PageLimit);
                        } else if (page < realIndex) {
                            viewPepZaltero.gotoBookPage(realIndex);
                        }
                    } else {
                        // In two-page mode with an even realIndex, the bounds are the same as in
                        // single-page mode.
                        if (page > realIndex + PageLimit - 1) {
                            viewPepZaltero.gotoBookPage(realIndex + PageLimit - 1);
                        } else if (page < realIndex) {
                            viewPepZaltero.gotoBookPage(realIndex);
                        }
                    }

                }
            } else {
                // A page request keeps PageLimit at its initial 6, because PageLimit changes only
                // in the chapter branch, and allows pages on both sides of realIndex.
                if (openIndex != -1) {
                    if (viewPepZaltero.getPageLayoutMode() == 1) {
                        //单页
                        if (page > realIndex + PageLimit - 1) {
                            // Single-page mode with realIndex 40 allows pages 35 through 45.
                            viewPepZaltero.gotoBookPage(realIndex + PageLimit - 1);
                        }
                        if (page < realIndex - PageLimit + 1) {
                            viewPepZaltero.gotoBookPage(realIndex - PageLimit + 1);
                        }
                    } else {
                        //双页
                        if (realIndex % 2 != 0) {
                            // Two-page mode with an odd realIndex uses the same symmetric window,
                            // realIndex - 5 through realIndex + 5.
                            if (page > realIndex + PageLimit - 1) {
                                viewPepZaltero.gotoBookPage(realIndex + PageLimit - 1);
                            } else if (page < realIndex - PageLimit + 1) {
                                viewPepZaltero.gotoBookPage(realIndex - PageLimit + 1);
                            }
                        } else {
                            // Two-page mode with an even realIndex reaches one page further back.
                            // With realIndex 40, pages 34 through 45 are allowed.
                            if (page > realIndex + PageLimit - 1) {
                                viewPepZaltero.gotoBookPage(realIndex + PageLimit - 1);
                            } else if (page < realIndex - PageLimit) {
                                viewPepZaltero.gotoBookPage(realIndex - PageLimit);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Database or view errors during clamping are printed and the page is left where it
            // is.
            e.printStackTrace();
        }
    }

    /**
     * Slides the bars out instead of setting them GONE. showTittleBottom reverses this by
     * resetting the translations to 0.
     */
    private void hideTittleAndBottom() {
        //隐藏导航和底部状态栏
        viewBookTitle.animate().translationY(-viewBookTitle.getHeight()).start();
        viewBookBottom.animate().translationY(viewBookBottom.getHeight()).start();
        // Moving the floating button twice its own width to the right takes it fully off its
        // position.
        dragFloatActionButton.animate().translationX(dragFloatActionButton.getWidth() * 2).start();
    }

    /**
     * Opens the notes and sections dialog for this book. Its item callbacks jump the reader to the
     * chosen mark or section.
     */
    public void openSectionListDialogFragment() {
        MarkSectionListDialogFragment markSectionListDialogFragment = new MarkSectionListDialogFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("bookId", bookId);
        markSectionListDialogFragment.setArguments(bundle1);
        markSectionListDialogFragment.show(getSupportFragmentManager(), "MarkSectionListDialogFragment");
        markSectionListDialogFragment.setOnMarkSectionItemClickListener(new MarkSectionListDialogFragment.OnMarkSectionItemClickListener() {
            @Override
            public void onMarkItem(Mark mark) {
                viewPepZaltero.gotoBookPageMark(book, mark);
            }

            @Override
            public void onSectionItem(Section section) {
                // Section navigation also reports the section id.
                viewPepZaltero.gotoBookPageSection(book, section);
                UmsAgent.onEvent("jx200054", section.id);
            }
        });
        UmsAgent.onEvent("jx200053", bookId);
    }

    public void openMySubscribeFragment() {
        // The dialog receives the view, the book and the page shown at opening. Its tag must match
        // the lookup in onActivityResult.
        MyResourceAndSubscribeDialogFragment mySubscribeDialogFragment = new MyResourceAndSubscribeDialogFragment(viewPepZaltero, bookId, viewPepZaltero.getCurrentPage());
        mySubscribeDialogFragment.show(getSupportFragmentManager(), "MyResourceAndSubscribeDialogFragment");
    }

    /**
     * Uses the local path when present and otherwise the url; the other arguments pass through
     * unchanged.
     */
    public void openBookHtmlPlayerActivity(String path, String url, String urlVedio, String resId, String videoId, AnnotContentModel model) {
        String playPath = path;
        if (TextUtils.isEmpty(playPath)) {
            playPath = url;
        }
        BookHtmlPlayerActivity.start(activity, bookId, playPath, urlVedio, resId, videoId, model);
    }

    /**
     * Shows the download status dialog for this book, the target of the first item in the more
     * menu.
     */
    public void openBookSectionsDownloadStatusFragment() {
        PEPBaseDialogFragment bookSectionsDownloadStatusFragment = new BookSectionsDownloadStatusFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("bookId", bookId);
        bookSectionsDownloadStatusFragment.setArguments(bundle1);
        bookSectionsDownloadStatusFragment.show(getSupportFragmentManager(), "BookSectionsDownloadStatusFragment");
    }

    /**
     * Handles rotation in place. Popups are dismissed, the layout switches to two pages in
     * landscape or one page in portrait, and the last annotation popup is shown again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横屏前，先解除弹窗操作
        if (readPdfMoreMenuPopup != null) {
            readPdfMoreMenuPopup.dismiss();
        }
        if (popWindow != null) {
            popWindow.dismiss();
        }
        // 2 means landscape, 1 means portrait and -1 covers any other orientation; the value is
        // passed to showCurrentPopupDelayed.
        int displayMode = -1;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            displayMode = 2;
            viewPepZaltero.setPageTwo();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            displayMode = 1;
            viewPepZaltero.setPageOne();
        }
        //重新弹出弹窗
        if (PopupManager.getInstance().mLastAnnot != null) {
            // A PDFException from reading the annotation's page is printed, and the popup is not
            // shown again.
            try {
                //获取位置，并进行重新显示
                int pageIndex = PopupManager.getInstance().mLastAnnot.getPage().getIndex();
                PopupManager.getInstance().showCurrentPopupDelayed(this, pageIndex, displayMode);
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
        //更新浮窗配置
        if (audioPlayerPopup != null) {
            // The audio popup recomputes the area it can be dragged in for the new screen size.
            audioPlayerPopup.updateDragScope(getApplicationContext());
        }
    }

    /**
     * Applies the same orientation-to-layout mapping as onConfigurationChanged, without the popup
     * handling.
     */
    private void initOrientation() {
        int orentation = getResources().getConfiguration().orientation;
        if (orentation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            viewPepZaltero.setPageTwo();
        } else if (orentation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            viewPepZaltero.setPageOne();
        }
    }

    public BookDownLoadManager getDownManagerInstance() {
        return BookDownLoadManager.getInstance();
    }


    /**
     * Returns the database held by the application object on every call; the activity keeps no
     * copy of it.
     */
    public BookDataBase getBookDataBase() {
        return PepApp.getBookDataBase();
    }


    public String getCurrentUserId() {
        return PepApp.getCurrentUserId();
    }

    /**
     * Reports whole seconds since the last onStart. For example, 2500 ms gives 2 and is reported,
     * while 900 ms gives 0 and is skipped.
     */
    public void insertRecordBook() {
        final long readTime = (System.currentTimeMillis() - startTime) / 1000;
        //大于1秒，进行上报，少于一秒没有阅读意义
        if (readTime >= 1) {
            // The report runs on the shared fixed thread pool, so onStop does not wait for the
            // network.
            ThreadTool.executorServiceFixed.execute(() -> reportReadingTime(readTime));
        }
    }

    /**
     * 接收资源删除事件，移除对应页面上的批注
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logEvent(ResDeleteEvent event) {
        // Removes the annotations of a deleted resource and redraws; any error is printed.
        try {
            // A resId of "-1" selects removal by file path; any other id removes by that id.
            if ("-1".equals(event.resId)) {
                viewPepZaltero.removePageAnnotByPath(event.resId, event.filePath);
            } else {
                viewPepZaltero.removePageAnnot(event.resId);
            }
            viewPepZaltero.reFresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Forwards results to the resource dialog when it is showing, found by the same tag
     * openMySubscribeFragment uses.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("MyResourceAndSubscribeDialogFragment");
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the page to the same MMKV key that onBookOpened reads.
     */
    public void onCloseBook() {
        // Skipped once onDestroy has cleared viewPepZaltero.
        if (viewPepZaltero != null) {
            //保存当前阅读页
            mmkv.putInt(getCurrentUserId() + bookId, viewPepZaltero.getCurrentPage());
        }
    }

    /**
     * Any key press saves the page before default handling, so leaving with the back key also
     * keeps the reading position.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        onCloseBook();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases the view and the audio. The login record at the end is written only for a set app
     * key and a non-visitor user.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (viewPepZaltero != null) {
            viewPepZaltero.onDestroy();
            // Setting the field to null makes a later onCloseBook skip its page save.
            viewPepZaltero = null;
        }
        // Errors while pausing or releasing the audio are only printed.
        if (pepAudioManager != null) {
            try {
                pepAudioManager.pause();
                pepAudioManager.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (TextUtils.isEmpty(PepApp.getAppKey())) {
            return;
        }
        if (!PepApp.isVisitor()) {
            InsertRecordLoginUtil.insertRecordLogin();
        }
    }

    /**
     * Pauses audio and, for a logged-in non-visitor user with an app key, reports the time spent
     * since onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (pepAudioManager != null) {
            try {
                // Pausing the manager and resetting the popup's play state keep the popup
                // consistent with the paused audio.
                pepAudioManager.pause();
                audioPlayerPopup.setPlayState(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        if (TextUtils.isEmpty(PepApp.getAppKey())) {
            return;
        }
        if (!PepApp.isVisitor()) {
            insertRecordBook();
        }
    }

    /**
     * Each visible period is timed from its own start, so reading time is reported per start and
     * stop pair.
     */
    @Override
    public void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    /**
     * Entry point that checks access before starting the reader with only the bookId extra.
     * Without "page" or "chapterId", the book resumes at the saved page.
     */
    public static void invoke(Context context, String bookId) {

        // Where the user's attributes block this function it returns with no message; without a
        // login it shows a prompt instead of opening.
        if (PepApp.isFunctionPermission("PEPBookActivity")) {
            return;
        }
        if (!PepApp.isLogin()) {
            ToastPEP.show("请先登录");
            return;
        }
        Intent intent = new Intent(context, PEPBookActivity.class);
        intent.putExtra("bookId", bookId);

        context.startActivity(intent);
    }
}
