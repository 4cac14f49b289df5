package com.minobex.ns.ui.study.ui.touch;

import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.study.ui.touch.bean.JhExataRespBook;
import com.minobex.ns.widget.ViewPagerFixed;
import com.norvivel.core.utils.StringUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * This fragment maps the ViewPagerFixed position to catalog and module titles. Every call rebuilds
 * the catalog from respBookCatalogList and groupName, so the results follow the current fields.
 */
public class AppTouchLearnViewPageFragment extends BaseFragment {

    ViewPagerFixed mViewPager;

    private String groupName;
    private String bookId;

    private RespBookConfig respBookConfig;
    public JhExataRespBook jhExataRespBook;
    private List<RespBookCatalog> respBookCatalogList;

    /**
     * 获取正在播放的页面的名称
     */
    public String getCurrentTitle() {
        String modelTitle = "";
        // Pages are counted from the first page after the covers. With 2 cover pages, pager item 5
        // gives 3.
        int currentIndex = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();//有封面则需要减一
        List<RespBookCatalog> bookCatalogs = new ArrayList<>();
        // For jh1_V books the catalog is built from jhExataRespBook. If that is null the list
        // stays empty, no loop runs, and the method returns "".
        if (bookId.contains("jh1_V")) {
            if (jhExataRespBook != null) {
                bookCatalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName, false);
            }
        } else {
            bookCatalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        if (bookId.contains("jh1_V")) {
            int mValue = mViewPager.getCurrentItem();
            int value = 0;
            // The value is pager item minus cover pages plus 33, and this branch runs only when
            // that is at most 29, so only when the item is at least 4 below the cover count. For
            // example, coverpages 5 and item 1 give 1 - 5 + 33 = 29, which is taken here; item 2
            // gives 30 and goes to the else branch with value 2 - 5 = -3.
            if (mValue - respBookConfig.getCoverpages() + 33 <= 29) {
                value = mValue - respBookConfig.getCoverpages() + 33;
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog bcat = bookCatalogs.get(i);
                    // Consecutive entries are read as ranges from entry i up to entry i+1. The
                    // guard keeps get(i+1) in bounds, so the last entry is never a lower bound and
                    // is reached only by the last-entry rule below.
                    if (i <= bookCatalogs.size() - 2) {
                        RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                        // In this branch the first entry whose PNumber is past the value is
                        // returned itself, not the entry before it.
                        if (bcat.getPNumber() > value) {//目录包含在PNumber之间的
                            modelTitle = bookCatalogs.get(i).getTitle();
                            break;
                        }
                        if (bcat.getPNumber() <= value) {
                            //目录没有标题小模块,现在选择是视频
                            if (bcat1.getVideo() != null && bcat1.getPNumber() > value) {
                                modelTitle = bookCatalogs.get(i).getTitle();
                                break;
                            }
                            // When the next entry has no video, only an exact page match on either
                            // entry counts.
                            if (bcat1.getVideo() == null && (bcat1.getPNumber() == value || bcat.getPNumber() == value)) {
                                modelTitle = bookCatalogs.get(i).getTitle();
                                break;
                            }
                        }
                    }
                }
            } else {
                value = mValue - respBookConfig.getCoverpages();
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog bcat = bookCatalogs.get(i);
                    // Here entries with a video are never used as the lower bound of a range.
                    if (bcat.getVideo() == null && i <= bookCatalogs.size() - 2) {
                        RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                        if (bcat.getPNumber() <= value && bcat1.getPNumber() > value) {
                            modelTitle = bookCatalogs.get(i).getTitle();
                            break;
                        }
                        // There is no break here, so each later entry that qualifies overwrites
                        // the title. A containing range found later still breaks with its own
                        // title.
                        if (bcat1.getPNumber() >= value) {
                            modelTitle = bookCatalogs.get(i + 1).getTitle();
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < bookCatalogs.size(); i++) {
                RespBookCatalog bcat = bookCatalogs.get(i);
                if (i <= bookCatalogs.size() - 2) {
                    RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                    if (bcat.getPNumber() <= currentIndex && bcat1.getPNumber() > currentIndex) {
                        modelTitle = bookCatalogs.get(i).getTitle();
                        break;
                    }
                    // There is no break, so the last qualifying next entry wins unless a
                    // containing range ends the loop first.
                    if (bcat1.getPNumber() >= currentIndex) {
                        modelTitle = bookCatalogs.get(i + 1).getTitle();
                    }
                }
            }
        }
        // If no range matched, the last catalog entry's title is used, so a non-empty catalog
        // usually yields some title.
        if (StringUtils.isEmpty(modelTitle) && bookCatalogs != null && bookCatalogs.size() > 0) {
            modelTitle = bookCatalogs.get(bookCatalogs.size() - 1).getTitle();
        }
        // The title is trimmed only when it is non-empty.
        if (!StringUtils.isEmpty(modelTitle)) {
            modelTitle = modelTitle.trim();
        }
        return modelTitle;
    }

    /**
     * 获取指定页的目录名称列表
     */
    public List<String> getCurrentTitleSize(int currentIndex) {
        List<String> modelTitle = new ArrayList<>();
        List<RespBookCatalog> bookCatalogs = new ArrayList<>();
        // For jh1_V books jhExataRespBook is read without a null check here, so it must already be
        // set before this is called.
        if (bookId.contains("jh1_V")) {
            bookCatalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName, false);
        } else {
            bookCatalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }

        for (int i = 0; i < bookCatalogs.size(); i++) {
            RespBookCatalog bcat = bookCatalogs.get(i);
            // This is an exact match on the raw index, with no cover offset. The result may hold
            // several titles or be empty, and entries with a null title are skipped.
            if (bcat.getPNumber() == currentIndex && bcat.getTitle() != null) {
                modelTitle.add(bcat.getTitle());
            }
        }

        return modelTitle;
    }

    /**
     * 获第一次取正在播放的页面的名称
     */
    public String getFirstCurrentTitle() {
        String modelTitle = "";
        // This subtracts one more than getCurrentTitle, and only the non jh1_V lookup uses it.
        // With coverpages 1 and item 3 this gives 1, where getCurrentTitle uses 2.
        int currentIndex = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1;//有封面则需要减一
        List<RespBookCatalog> bookCatalogs = new ArrayList<>();
        if (bookId.contains("jh1_V")) {
            bookCatalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName, false);
        } else {
            bookCatalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        if (bookId.contains("jh1_V")) {
            int mValue = mViewPager.getCurrentItem();
            int value = 0;
            if (mValue - respBookConfig.getCoverpages() + 33 <= 29) {
                value = mValue - respBookConfig.getCoverpages() + 33;
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog bcat = bookCatalogs.get(i);
                    if (i <= bookCatalogs.size() - 2) {
                        RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                        if (bcat.getPNumber() > value) {//目录包含在PNumber之间的
                            modelTitle = bookCatalogs.get(i).getTitle();
                            break;
                        }
                        if (bcat.getPNumber() <= value) {
                            //目录没有标题小模块,现在选择是视频
                            if (bcat1.getVideo() != null && bcat1.getPNumber() > value) {
                                modelTitle = bookCatalogs.get(i).getTitle();
                                break;
                            }
                            if (bcat1.getVideo() == null && (bcat1.getPNumber() == value || bcat.getPNumber() == value)) {
                                modelTitle = bookCatalogs.get(i).getTitle();
                                break;
                            }
                        }
                    }
                }
            } else {
                value = mValue - respBookConfig.getCoverpages();
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog bcat = bookCatalogs.get(i);
                    if (bcat.getVideo() == null && i <= bookCatalogs.size() - 2) {
                        RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                        if (bcat.getPNumber() <= value && bcat1.getPNumber() > value) {
                            modelTitle = bookCatalogs.get(i).getTitle();
                            break;
                        }
                        if (bcat1.getPNumber() >= value) {
                            modelTitle = bookCatalogs.get(i + 1).getTitle();
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < bookCatalogs.size(); i++) {
                RespBookCatalog bcat = bookCatalogs.get(i);
                if (i <= bookCatalogs.size() - 2) {
                    RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                    if (bcat.getPNumber() <= currentIndex && bcat1.getPNumber() > currentIndex) {
                        modelTitle = bookCatalogs.get(i).getTitle();
                        break;
                    }
                    if (bcat1.getPNumber() >= currentIndex) {
                        modelTitle = bookCatalogs.get(i + 1).getTitle();
                    }
                }
            }
        }
        if (StringUtils.isEmpty(modelTitle) && bookCatalogs != null && bookCatalogs.size() > 0) {
            modelTitle = bookCatalogs.get(bookCatalogs.size() - 1).getTitle();
        }
        if (!StringUtils.isEmpty(modelTitle)) {
            modelTitle = modelTitle.trim();
        }
        return modelTitle;
    }

    /**
     * 获取指定页的模块名称列表
     */
    public List<String> getCurrentModuleSize(int currentIndex) {
        // This may return an empty list. No title is carried over from a neighbouring page.
        List<String> moduleTitle = new ArrayList<>();
        List<RespBookCatalog> bookCatalogs = new ArrayList<>();
        if (bookId.contains("jh1_V")) {
            bookCatalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName, false);
        } else {
            bookCatalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }

        for (int i = 0; i < bookCatalogs.size(); i++) {
            RespBookCatalog bcat = bookCatalogs.get(i);
            // Same exact page match as getCurrentTitleSize, but only entries with viewMode 5 are
            // collected.
            if (bcat.getPNumber() == currentIndex && bcat.getViewMode() == 5 && bcat.getTitle() != null) {
                moduleTitle.add(bcat.getTitle());
            }
        }

        return moduleTitle;
    }

    /**
     * 获取正在播放的模块名称name
     */
    public String getCurrentModuleTitle() {
        String moduleTitle = "";
        int currentIndex = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();//有封面则需要减一
        List<RespBookCatalog> bookCatalogs = null;
        if (bookId.contains("jh1_V")) {
            if (jhExataRespBook != null) {
                bookCatalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName, false);
            }
        } else {
            bookCatalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        // With no catalog, for example a jh1_V book whose jhExataRespBook is unset, this returns
        // "" before any pager lookup.
        if (bookCatalogs == null || bookCatalogs.size() == 0) {
            return moduleTitle;
        }

        if (bookId.contains("jh1_V")) {
            int mValue = mViewPager.getCurrentItem();
            int value = 0;
            // This branch compares the raw pager index against PNumber, with no cover pages
            // subtracted. Item 29 stays here, and item 30 goes to the else branch with value 31.
            if (mValue <= 29) {
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog bcat = bookCatalogs.get(i);
                    if (i <= bookCatalogs.size() - 2) {
                        RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                        if (bcat.getPNumber() > mValue) {//目录包含在PNumber之间的
                            //跳转页面获取分属与这个目录下的标题的模块
                            for (int j = 0; j <= i; j++) {
                                if (bookCatalogs.get(j).getViewMode() == 5) {
                                    moduleTitle = bookCatalogs.get(j).getTitle();
                                }
                            }
                            break;
                        }
                        if (bcat.getPNumber() <= mValue) {
                            //目录没有标题小模块,现在选择是视频
                            if (bcat1.getVideo() != null && bcat1.getPNumber() > mValue) {
                                //跳转页面获取分属与这个目录下的标题的模块
                                for (int j = 0; j <= i; j++) {
                                    if (bookCatalogs.get(j).getViewMode() == 5) {
                                        moduleTitle = bookCatalogs.get(j).getTitle();
                                    }
                                }
                                break;
                            }
                            if (bcat1.getVideo() == null && (bcat1.getPNumber() == mValue || bcat.getPNumber() == mValue)) {
                                //跳转页面获取分属与这个目录下的标题的模块
                                for (int j = 0; j <= i; j++) {
                                    if (bookCatalogs.get(j).getViewMode() == 5) {
                                        moduleTitle = bookCatalogs.get(j).getTitle();
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            } else {
                // The value is one past the current item, and the range test below accepts the
                // upper bound with >=, so a page equal to the next entry's PNumber still matches
                // entry i.
                value = mValue + 1;
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog bcat = bookCatalogs.get(i);
                    if (bcat.getVideo() == null && i <= bookCatalogs.size() - 2) {
                        RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                        if (bcat.getPNumber() <= value && bcat1.getPNumber() >= value) {
                            for (int j = 0; j <= i; j++) {
                                if (bookCatalogs.get(j).getViewMode() == 5) {
                                    moduleTitle = bcat1.getTitle();
                                }
                            }
                            break;
                        }
                        // There is no break, so later qualifying entries overwrite the module
                        // title.
                        if (bcat1.getPNumber() >= value) {
                            //跳转页面获取分属与这个目录下的标题的模块
                            for (int j = 0; j <= i; j++) {
                                if (bookCatalogs.get(j).getViewMode() == 5) {
                                    moduleTitle = bookCatalogs.get(j).getTitle();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < bookCatalogs.size(); i++) {
                RespBookCatalog bcat = bookCatalogs.get(i);
                if (i <= bookCatalogs.size() - 2) {
                    RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                    //目录包含在PNumber之间的
                    if (bcat.getPNumber() <= currentIndex && bcat1.getPNumber() > currentIndex) {
                        //跳转页面获取分属与这个目录下的标题的模块
                        for (int j = 0; j <= i; j++) {
                            if (bookCatalogs.get(j).getViewMode() == 5) {
                                moduleTitle = bookCatalogs.get(j).getTitle();
                            }
                        }
                        break;
                    }
                    if (bcat1.getPNumber() >= currentIndex) {
                        //跳转页面获取分属与这个目录下的标题的模块
                        for (int j = 0; j <= i; j++) {
                            if (bookCatalogs.get(j).getViewMode() == 5) {
                                moduleTitle = bookCatalogs.get(j).getTitle();
                            }
                        }
                    }
                }
            }
        }
        // Any title still empty falls back to the last catalog entry, whatever its viewMode.
        if (StringUtils.isEmpty(moduleTitle) && bookCatalogs != null && bookCatalogs.size() > 0) {
            moduleTitle = bookCatalogs.get(bookCatalogs.size() - 1).getTitle();
        }
        return moduleTitle;
    }

    /**
     * 获取正在播放的页面的模块名称name
     */
    public String getNextCurrentModuleTitle() {
        String moduleTitle = "";
        // Same extra minus one as getFirstCurrentTitle, and only the non jh1_V branch reads it.
        int currentIndex = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1;//有封面则需要减一
        List<RespBookCatalog> bookCatalogs = new ArrayList<>();
        if (bookId.contains("jh1_V")) {
            bookCatalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName, false);
        } else {
            bookCatalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        if (bookId.contains("jh1_V")) {
            int mValue = mViewPager.getCurrentItem();
            int value = 0;
            // The threshold and offset match getCurrentTitle, so the jh1_V title and module
            // lookups agree on the same page.
            if (mValue - respBookConfig.getCoverpages() + 33 <= 29) {
                value = mValue - respBookConfig.getCoverpages() + 33;
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog bcat = bookCatalogs.get(i);
                    if (i <= bookCatalogs.size() - 2) {
                        RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                        if (bcat.getPNumber() > value) {//目录包含在PNumber之间的
                            //跳转页面获取分属与这个目录下的标题的模块
                            for (int j = 0; j <= i; j++) {
                                if (bookCatalogs.get(j).getViewMode() == 5) {
                                    moduleTitle = bookCatalogs.get(j).getTitle();
                                }
                            }

                            break;
                        }
                        if (bcat.getPNumber() <= value) {
                            //目录没有标题小模块,现在选择是视频
                            if (bcat1.getVideo() != null && bcat1.getPNumber() > value) {
                                //跳转页面获取分属与这个目录下的标题的模块
                                for (int j = 0; j <= i; j++) {
                                    if (bookCatalogs.get(j).getViewMode() == 5) {
                                        moduleTitle = bookCatalogs.get(j).getTitle();
                                    }
                                }
                                break;
                            }
                            if (bcat1.getVideo() == null && (bcat1.getPNumber() == value || bcat.getPNumber() == value)) {
                                //跳转页面获取分属与这个目录下的标题的模块
                                for (int j = 0; j <= i; j++) {
                                    if (bookCatalogs.get(j).getViewMode() == 5) {
                                        moduleTitle = bookCatalogs.get(j).getTitle();
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            } else {
                value = mValue - respBookConfig.getCoverpages();
                for (int i = 0; i < bookCatalogs.size(); i++) {
                    RespBookCatalog bcat = bookCatalogs.get(i);
                    if (bcat.getVideo() == null && i <= bookCatalogs.size() - 2) {
                        RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                        if (bcat.getPNumber() <= value && bcat1.getPNumber() > value) {
                            //跳转页面获取分属与这个目录下的标题的模块
                            for (int j = 0; j <= i; j++) {
                                if (bookCatalogs.get(j).getViewMode() == 5) {
                                    moduleTitle = bookCatalogs.get(j).getTitle();
                                }
                            }
                            break;
                        }
                        // There is no break, so the last qualifying entry determines the module
                        // title.
                        if (bcat1.getPNumber() >= value) {
                            //跳转页面获取分属与这个目录下的标题的模块
                            for (int j = 0; j <= i; j++) {
                                if (bookCatalogs.get(j).getViewMode() == 5) {
                                    moduleTitle = bookCatalogs.get(j).getTitle();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < bookCatalogs.size(); i++) {
                RespBookCatalog bcat = bookCatalogs.get(i);
                if (i <= bookCatalogs.size() - 2) {
                    RespBookCatalog bcat1 = bookCatalogs.get(i + 1);
                    if (bcat.getPNumber() <= currentIndex && bcat1.getPNumber() > currentIndex) {
                        //跳转页面获取分属与这个目录下的标题的模块
                        for (int j = 0; j <= i; j++) {
                            if (bookCatalogs.get(j).getViewMode() == 5) {
                                moduleTitle = bookCatalogs.get(j).getTitle();
                            }
                        }
                        break;
                    }
                    // There is no break, so later entries overwrite the result unless a containing
                    // range breaks first.
                    if (bcat1.getPNumber() >= currentIndex) {
                        //跳转页面获取分属与这个目录下的标题的模块
                        for (int j = 0; j <= i; j++) {
                            if (bookCatalogs.get(j).getViewMode() == 5) {
                                moduleTitle = bookCatalogs.get(j).getTitle();
                            }
                        }
                    }
                }
            }
        }
        if (StringUtils.isEmpty(moduleTitle) && bookCatalogs != null && bookCatalogs.size() > 0) {
            moduleTitle = bookCatalogs.get(bookCatalogs.size() - 1).getTitle();
        }

        return moduleTitle;
    }

}
