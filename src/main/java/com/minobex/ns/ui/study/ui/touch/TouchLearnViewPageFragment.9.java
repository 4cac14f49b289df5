package com.minobex.ns.ui.study.ui.touch;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.minobex.ns.base.recycler.fragment.BaseFragment;
import com.minobex.ns.manager.NewStandantPointAudioManager;
import com.minobex.ns.model.study.RespBookCatalog;
import com.minobex.ns.model.study.RespBookConfig;
import com.minobex.ns.model.study.touch.TouchTypeEnum;
import com.minobex.ns.service.NsData;
import com.minobex.ns.ui.UIHelper;
import com.minobex.ns.ui.study.adapter.touch.TouchLearnHorizantalViewPageAdapter;
import com.minobex.ns.ui.study.ui.touch.bean.JhExataRespBook;
import com.minobex.ns.utils.ChannelUtils;
import com.minobex.ns.utils.XAPPdeviceUtil;
import com.minobex.ns.widget.DragLayout;
import com.minobex.ns.widget.ViewPagerFixed;
import com.norvivel.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager fragment for touch learning. It maps pager items to catalog pages, taking cover pages into
 * account, and switches the module buttons when the touch mode changes.
 */
public class TouchLearnViewPageFragment extends BaseFragment {

    protected RelativeLayout continueReadLL, singleReadLL, translateLL, reReadLL;
    ViewPagerFixed mViewPager;
    /**
     * The mode starts as POINT. tabChangeBroadCast pushes it to the adapter and to broadcast
     * receivers.
     */
    private TouchTypeEnum currentTouchTypeEnum = TouchTypeEnum.POINT;
    private List<RespBookCatalog> respBookCatalogList;
    private RespBookConfig respBookConfig;
    protected TouchLearnHorizantalViewPageAdapter mAdapter;
    private String groupName;
    private String bookId;
    /**
     * This field is read only for books whose id contains "jh1_V". It must be set before any title
     * lookup for those books.
     */
    public JhExataRespBook jhExataRespBook;

    private DragLayout drag;

    /**
     * Returns the first non-null catalog entry whose video equals videoName. Returns null when the
     * list is null, empty or has no match.
     */
    private RespBookCatalog getCurrentCatelog(String videoName, String title) {
        RespBookCatalog catalog = null;
        if (respBookCatalogList != null && respBookCatalogList.size() > 0) {
            for (int k = 0; k < respBookCatalogList.size(); k++) {
                RespBookCatalog respBookCatalog = respBookCatalogList.get(k);
                if (respBookCatalog != null && respBookCatalog.getVideo() != null && respBookCatalog.getVideo().equals(videoName)) {
                    catalog = respBookCatalog;
                    break;
                }
            }
        }
        return catalog;
    }

    @Override
    public void toPos(int position) {
        // On a landscape tablet the pager is moved only to even items. With position 3 and 2 cover
        // pages, 3 + 2 = 5 is odd, so item 4 is shown. respBookConfig must be set before this is
        // called.
        if (XAPPdeviceUtil.isTabletDevice(getActivity()) && XAPPdeviceUtil.isLandscrope(getActivity())) {
            position = position + respBookConfig.getCoverpages();
            if ((position % 2) == 0) {
                mViewPager.setCurrentItem(position);

            } else {
                mViewPager.setCurrentItem(position - 1);

            }
        } else {
            mViewPager.setCurrentItem(position + respBookConfig.getCoverpages());

        }
    }

    @Override
    public void toJh1StarPos(int position) {
        // Unlike toPos, no cover pages are added here; position is used as a pager item directly.
        // On a landscape tablet it is still rounded down to an even item, so 7 becomes 6.
        if (XAPPdeviceUtil.isTabletDevice(getActivity()) && XAPPdeviceUtil.isLandscrope(getActivity())) {
            if ((position % 2) == 0) {
                mViewPager.setCurrentItem(position);
            } else {
                mViewPager.setCurrentItem(position - 1);
            }
        } else {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void stopReReadModule(){
        // The toast is skipped when mContext is null, but the play bar is hidden either way.
        if(mContext!=null)
            Toast.makeText(mContext,"\u5df2\u9000\u51fa\u590d\u8bfb\u6a21\u5f0f",Toast.LENGTH_SHORT).show();
        hideModulePlayBar();
    }

    private void tabChangeBroadCast() {
        // The adapter gets the new mode before the broadcast goes out, so listeners see pages
        // already in that mode.
        if (mAdapter != null) {
            mAdapter.setTouchTypeEnum(currentTouchTypeEnum);
        }

        // These three modes stop all point audio and hide the module buttons. Other modes show
        // them only when bookId is non-empty and does not contain "joinin"; otherwise the buttons
        // keep their current visibility.
        if (currentTouchTypeEnum == TouchTypeEnum.LANGUAGE || currentTouchTypeEnum == TouchTypeEnum.KEYWORDS || currentTouchTypeEnum == TouchTypeEnum.TRANSLATE) {
            NewStandantPointAudioManager.getInstance().stopAllStatus();
            changeTopModuleStatus("none");
            hideModuleTitleView();
        } else {
            if(!StringUtils.isEmpty(bookId)){
                if(!bookId.contains("joinin"))
                showModuleTitleView();
            }

        }
        // drag is hidden for these modes but never made visible here. Other modes leave it as it
        // was.
        if (currentTouchTypeEnum == TouchTypeEnum.LANGUAGE || currentTouchTypeEnum == TouchTypeEnum.KEYWORDS || currentTouchTypeEnum == TouchTypeEnum.POINT) {
            drag.setVisibility(View.GONE);
        }
        // Receivers must listen for this exact action string. The extra carries the TouchTypeEnum
        // value under "touchType".
        Intent intent = new Intent("com.minobex.ns.ui.study.ui.touch.TouchLearnFragment.tab.change");
        intent.putExtra("touchType", currentTouchTypeEnum);
        UIHelper.sendBroadcast(mContext, intent);

    }

    public void showModuleTitleView() {
        // On the "HENAN" channel all four module buttons stay hidden even when this method is
        // called to show them.
        if (ChannelUtils.getCHANNEL().equals("HENAN")) {
            translateLL.setVisibility(View.GONE);
            singleReadLL.setVisibility(View.GONE);
            continueReadLL.setVisibility(View.GONE);
            reReadLL.setVisibility(View.GONE);

        } else {
            translateLL.setVisibility(View.VISIBLE);
            singleReadLL.setVisibility(View.VISIBLE);
            continueReadLL.setVisibility(View.VISIBLE);
            reReadLL.setVisibility(View.VISIBLE);
        }

    }

    public void hideModuleTitleView() {
        continueReadLL.setVisibility(View.GONE);
        reReadLL.setVisibility(View.GONE);
        singleReadLL.setVisibility(View.GONE);
        translateLL.setVisibility(View.GONE);
    }
    /**
     * Returns the trimmed title of the catalog section that contains the page shown in mViewPager,
     * after subtracting the cover pages. The catalog is rebuilt on every call. bookId,
     * respBookConfig and mViewPager must be set, and so must jhExataRespBook for "jh1_V" books.
     */
    public String getCurrentTitle() {
        String title = "";
        int curPos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();
        List<RespBookCatalog> catalogs;
        if (bookId.contains("jh1_V")) {
            catalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
        } else {
            catalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        if (bookId.contains("jh1_V")) {
            // For "jh1_V" books the position is shifted by 33. The branch below runs only when
            // getCurrentItem() - getCoverpages() is -4 or less. Otherwise the next branch
            // subtracts the 33 again, so with item 6 and 2 cover pages, curPos becomes 37 and then
            // 4.
            curPos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() + 33;
            if (curPos <= 29) {
                for (int m = 0; m < catalogs.size(); m++) {
                    RespBookCatalog current = catalogs.get(m);
                    if (m <= catalogs.size() - 2) {
                        RespBookCatalog catalogTemp = catalogs.get(m + 1);
                        if (current.getPNumber() > curPos) {
                            title = catalogs.get(m).getTitle();
                            break;
                        } else if (current.getPNumber() <= curPos) {
                            if (catalogTemp.getVideo() != null && catalogTemp.getPNumber() > curPos) {
                                title = catalogs.get(m).getTitle();
                                break;
                            } else {
                                if (catalogTemp.getVideo() == null && (catalogTemp.getPNumber() == curPos || current.getPNumber() == curPos)) {
                                    title = catalogs.get(m).getTitle();
                                    break;
                                }
                            }
                        }
                    }
                }


            } else {
                curPos = curPos - 33;
                for (int k = 0; k < catalogs.size(); k++) {
                    RespBookCatalog current = catalogs.get(k);
                    // In this branch only entries whose video is null can produce a title. Entries
                    // with a video are stepped over, but they can still be the following entry
                    // that is compared.
                    if (current.getVideo() == null && k <= catalogs.size() - 2) {
                        RespBookCatalog catalogTemp = catalogs.get(k + 1);
                        if (current.getPNumber() <= curPos && catalogTemp.getPNumber() > curPos) {
                            title = catalogs.get(k).getTitle();
                            break;
                        } else if (catalogTemp.getPNumber() >= curPos) {
                            title = catalogs.get(k + 1).getTitle();
                        }
                    }
                }
            }
    } else {
            for (int i = 0; i < catalogs.size(); i++) {
                RespBookCatalog current = catalogs.get(i);
                if (i <= catalogs.size() - 2) {
                    RespBookCatalog catalogTemp = catalogs.get(i + 1);
                    // An entry matches when its page number is at or below curPos and the next
                    // entry starts after curPos. The last entry is never matched here because i
                    // stops at size - 2. It is reached only through the "next" assignment or the
                    // fallback below.
                    if (current.getPNumber() <= curPos && catalogTemp.getPNumber() > curPos) {
                        title = catalogs.get(i).getTitle();
                        break;
                    } else if (catalogTemp.getPNumber() >= curPos) {
                        title = catalogs.get(i + 1).getTitle();
                    }
                }
            }
        }
        // The fallback is the title of the last catalog entry. It applies when nothing matched,
        // including when the list has a single entry.
        if (StringUtils.isEmpty(title) && catalogs != null && catalogs.size() > 0) {
            title = catalogs.get(catalogs.size() - 1).getTitle();
        }
        if (!StringUtils.isEmpty(title)) {
            title = title.trim();
        }
        return title;
    }

    /**
     * Returns every non-null title whose page number equals curPos, in catalog order, or an empty
     * list. No cover-page offset is applied to curPos.
     */
    public List<String> getCurrentTitleSize(int curPos) {
        List<String> title = new ArrayList<>();
        List<RespBookCatalog> catalogs;
        if (bookId.contains("jh1_V")) {
            catalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
        } else {
            catalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }

        for (int i = 0; i < catalogs.size(); i++) {
            RespBookCatalog current = catalogs.get(i);
            if (current.getPNumber() == curPos) {
                if (current.getTitle() != null)
                    title.add(catalogs.get(i).getTitle());
            }


        }

        return title;
    }

    /**
     * Same lookup as getCurrentTitle, but outside "jh1_V" books it uses the page one before the
     * current item.
     */
    public String getFirstCurrentTitle() {
        String title = "";
        int curPos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1;
        List<RespBookCatalog> catalogs;
        if (bookId.contains("jh1_V")) {
            catalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
        } else {
            catalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        if (bookId.contains("jh1_V")) {
            // For "jh1_V" books the earlier -1 does not apply, because curPos is recomputed here.
            curPos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() + 33;
            if (curPos <= 29) {
                for (int m = 0; m < catalogs.size(); m++) {
                    RespBookCatalog current = catalogs.get(m);
                    if (m <= catalogs.size() - 2) {
                        RespBookCatalog catalogTemp = catalogs.get(m + 1);
                        if (current.getPNumber() > curPos) {
                            title = catalogs.get(m).getTitle();
                            break;
                        } else if (current.getPNumber() <= curPos) {
                            if (catalogTemp.getVideo() != null && catalogTemp.getPNumber() > curPos) {
                                title = catalogs.get(m).getTitle();
                                break;
                            } else {
                                if (catalogTemp.getVideo() == null && (catalogTemp.getPNumber() == curPos || current.getPNumber() == curPos)) {
                                    title = catalogs.get(m).getTitle();
                                    break;
                                }
                            }
                        }
                    }
                }


            } else {
                curPos = curPos - 33;
                for (int k = 0; k < catalogs.size(); k++) {
                    RespBookCatalog current = catalogs.get(k);
                    if (current.getVideo() == null && k <= catalogs.size() - 2) {
                        RespBookCatalog catalogTemp = catalogs.get(k + 1);
                        if (current.getPNumber() <= curPos && catalogTemp.getPNumber() > curPos) {
                            title = catalogs.get(k).getTitle();
                            break;
                        } else if (catalogTemp.getPNumber() >= curPos) {
                            title = catalogs.get(k + 1).getTitle();
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < catalogs.size(); i++) {
                RespBookCatalog current = catalogs.get(i);
                if (i <= catalogs.size() - 2) {
                    RespBookCatalog catalogTemp = catalogs.get(i + 1);
                    if (current.getPNumber() <= curPos && catalogTemp.getPNumber() > curPos) {
                        title = catalogs.get(i).getTitle();
                        break;
                    } else if (catalogTemp.getPNumber() >= curPos) {
                        title = catalogs.get(i + 1).getTitle();
                    }
                }
            }
        }
        if (StringUtils.isEmpty(title) && catalogs != null && catalogs.size() > 0) {
            title = catalogs.get(catalogs.size() - 1).getTitle();
        }
        if (!StringUtils.isEmpty(title)) {
            title = title.trim();
        }
        return title;
    }

    /**
     * Like getCurrentTitleSize, but only entries with view mode 5 are counted.
     */
    public List<String> getCurrentModuleSize(int curPos) {
        List<String> moduleTitle = new ArrayList<>();
        List<RespBookCatalog> catalogs;
        if (bookId.contains("jh1_V")) {
            catalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
        } else {
            catalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }

        for (int i = 0; i < catalogs.size(); i++) {
            RespBookCatalog current = catalogs.get(i);
            if (current.getPNumber() == curPos) {
                if (current.getViewMode() == 5) {
                    if (current.getTitle() != null)
                        moduleTitle.add(catalogs.get(i).getTitle());
                }
            }


        }

        return moduleTitle;
    }

    /**
     * Returns the title of the view mode 5 entry that precedes the section holding the current
     * page. It uses the same page matching as getCurrentTitle.
     */
    public String getCurrentModuleTitle() {
        String title = "";
        int curPos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages();
        List<RespBookCatalog> catalogs;
        if (bookId.contains("jh1_V")) {
            catalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
        } else {
            catalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        if (bookId.contains("jh1_V")) {
            curPos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() + 33;
            if (curPos <= 29) {
                for (int m = 0; m < catalogs.size(); m++) {
                    RespBookCatalog current = catalogs.get(m);
                    if (m <= catalogs.size() - 2) {
                        RespBookCatalog catalogTemp = catalogs.get(m + 1);
                        if (current.getPNumber() > curPos) {
                            // The module title is the last entry with view mode 5 at or before the
                            // matched index. If there is none, title stays empty and the fallback
                            // below returns the last catalog title whatever its view mode.
                            for (int k = 0; k <= m; k++) {
                                if (catalogs.get(k).getViewMode() == 5) {
                                    title = catalogs.get(k).getTitle();
                                }
                            }
                            break;

                        } else if (current.getPNumber() <= curPos) {
                            if (catalogTemp.getVideo() != null && catalogTemp.getPNumber() > curPos) {
                                for (int n = 0; n <= m; n++) {
                                    if (catalogs.get(n).getViewMode() == 5) {
                                        title = catalogs.get(n).getTitle();
                                    }
                                }
                                break;
                            } else {
                                if (catalogTemp.getVideo() == null && (catalogTemp.getPNumber() == curPos || current.getPNumber() == curPos)) {
                                    for (int l = 0; l <= m; l++) {
                                        if (catalogs.get(l).getViewMode() == 5) {
                                            title = catalogs.get(l).getTitle();
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }


            } else {
                curPos = curPos - 33;
                for (int k = 0; k < catalogs.size(); k++) {
                    RespBookCatalog current = catalogs.get(k);
                    if (current.getVideo() == null && k <= catalogs.size() - 2) {
                        RespBookCatalog catalogTemp = catalogs.get(k + 1);
                        if (current.getPNumber() <= curPos && catalogTemp.getPNumber() > curPos) {
                            for (int n = 0; n <= k; n++)
                                if (catalogs.get(n).getViewMode() == 5) {
                                    title = catalogs.get(n).getTitle();

                                }
                            break;
                        } else if (catalogTemp.getPNumber() >= curPos) {
                            // This scan does not break. A later k can replace the title with one
                            // from a later view mode 5 entry.
                            for (int q = 0; q <= k; q++) {
                                if (catalogs.get(q).getViewMode() == 5) {
                                    title = catalogs.get(q).getTitle();

                                }
                            }

                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < catalogs.size(); i++) {
                RespBookCatalog current = catalogs.get(i);
                if (i <= catalogs.size() - 2) {
                    RespBookCatalog catalogTemp = catalogs.get(i + 1);
                    if (current.getPNumber() <= curPos && catalogTemp.getPNumber() > curPos) {
                        for (int l = 0; l <= i; l++)
                            if (catalogs.get(l).getViewMode() == 5) {
                                title = catalogs.get(l).getTitle();
                            }
                        break;
                    } else if (catalogTemp.getPNumber() >= curPos) {
                        for (int m = 0; m <= i; m++) {
                            if (catalogs.get(m).getViewMode() == 5) {

                                title = catalogs.get(m).getTitle();
                            }
                        }

                    }
                }
            }
        }
        // This method does not trim the title, unlike getCurrentTitle.
        if (StringUtils.isEmpty(title) && catalogs != null && catalogs.size() > 0) {
            title = catalogs.get(catalogs.size() - 1).getTitle();
        }

        return title;
    }

    /**
     * Same matching as getCurrentModuleTitle, but outside "jh1_V" books it uses the page one
     * before the current item.
     */
    public String getNextCurrentModuleTitle() {
        String title = "";
        int curPos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() - 1;
        List<RespBookCatalog> catalogs;
        if (bookId.contains("jh1_V")) {
            catalogs = NsData.buildBookCatalogForJh1(bookId, jhExataRespBook.getCatalog(), respBookCatalogList, groupName);
        } else {
            catalogs = NsData.buildBookCatalog(respBookCatalogList, groupName);
        }
        if (bookId.contains("jh1_V")) {
            // For "jh1_V" books curPos is recomputed here without the -1 applied above, so both
            // methods give the same result for these books.
            curPos = mViewPager.getCurrentItem() - respBookConfig.getCoverpages() + 33;
            if (curPos <= 29) {
                for (int m = 0; m < catalogs.size(); m++) {
                    RespBookCatalog current = catalogs.get(m);
                    if (m <= catalogs.size() - 2) {
                        RespBookCatalog catalogTemp = catalogs.get(m + 1);
                        if (current.getPNumber() > curPos) {
                            for (int k = 0; k <= m; k++) {
                                if (catalogs.get(k).getViewMode() == 5) {
                                    title = catalogs.get(k).getTitle();
                                }
                            }
                            break;

                        } else if (current.getPNumber() <= curPos) {
                            if (catalogTemp.getVideo() != null && catalogTemp.getPNumber() > curPos) {
                                for (int n = 0; n <= m; n++) {
                                    if (catalogs.get(n).getViewMode() == 5) {
                                        title = catalogs.get(n).getTitle();
                                    }
                                }
                                break;
                            } else {
                                if (catalogTemp.getVideo() == null && (catalogTemp.getPNumber() == curPos || current.getPNumber() == curPos)) {
                                    for (int l = 0; l <= m; l++) {
                                        if (catalogs.get(l).getViewMode() == 5) {
                                            title = catalogs.get(l).getTitle();
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }


            } else {
                curPos = curPos - 33;
                for (int k = 0; k < catalogs.size(); k++) {
                    RespBookCatalog current = catalogs.get(k);
                    if (current.getVideo() == null && k <= catalogs.size() - 2) {
                        RespBookCatalog catalogTemp = catalogs.get(k + 1);
                        if (current.getPNumber() <= curPos && catalogTemp.getPNumber() > curPos) {
                            for (int n = 0; n <= k; n++)
                                if (catalogs.get(n).getViewMode() == 5) {
                                    title = catalogs.get(n).getTitle();

                                }
                            break;
                        } else if (catalogTemp.getPNumber() >= curPos) {
                            for (int q = 0; q <= k; q++) {
                                if (catalogs.get(q).getViewMode() == 5) {
                                    title = catalogs.get(q).getTitle();

                                }
                            }

                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < catalogs.size(); i++) {
                RespBookCatalog current = catalogs.get(i);
                if (i <= catalogs.size() - 2) {
                    RespBookCatalog catalogTemp = catalogs.get(i + 1);
                    if (current.getPNumber() <= curPos && catalogTemp.getPNumber() > curPos) {
                        for (int l = 0; l <= i; l++)
                            if (catalogs.get(l).getViewMode() == 5) {
                                title = catalogs.get(l).getTitle();
                            }
                        break;
                    } else if (catalogTemp.getPNumber() >= curPos) {
                        for (int m = 0; m <= i; m++) {
                            if (catalogs.get(m).getViewMode() == 5) {

                                title = catalogs.get(m).getTitle();
                            }
                        }

                    }
                }
            }
        }
        if (StringUtils.isEmpty(title) && catalogs != null && catalogs.size() > 0) {
            title = catalogs.get(catalogs.size() - 1).getTitle();
        }

        return title;
    }


    /**
     * The play bar is hidden before all point audio status is stopped.
     */
    public void closeModel(){
        hideModulePlayBar();
        NewStandantPointAudioManager.getInstance().stopAllStatus();
    }
}
