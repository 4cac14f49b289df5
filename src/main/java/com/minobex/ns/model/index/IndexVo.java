/*
 * Models one row of a list, where viewMode selects the kind of row and each constructor fills only
 * the fields that row kind uses. The same class carries product and price data, three banner lists
 * and an optional PackVo grouping. The two conversion methods split bannerItems1 by whether an
 * item's title is "funcbanner": toBannerItem skips those entries and builds BannerItems with
 * resolved image addresses, while toBookBannerItem keeps only those entries and flattens their sub
 * items.
 */
package com.minobex.ns.model.index;

import com.minobex.ns.widget.banner.BannerItem;
import com.norvivel.core.bean.Result;
import com.norvivel.core.utils.CollectionUtils;
import com.norvivel.core.utils.Lists;
import com.norvivel.core.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class IndexVo extends Result implements Serializable {

    public static final int VIEW_MODE_INDEX_TITLE = 1;//标题
    public static final int VIEW_MODE_BLANK = 2;//间隔
    public static final int VIEW_MODE_BLANK_WHITE = 3;//间隔
    public static final int VIEW_MODE_INDEX_HEADER = 4;//首页头部
    public static final int VIEW_MODE_INDEX_PACKAGE = 5;
    public static final int VIEW_MODE_PRODUCT = 6;
    public static final int VIEW_MODE_ORDER_HEADER = 7;//订购头部
    public static final int VIEW_MODE_ORDER_PACKAGE = 8;

    /**
     * An instance built with the no-argument constructor is a package row until setViewMode
     * changes it.
     */
    private int viewMode = VIEW_MODE_INDEX_PACKAGE;
    private String title;
    private int resId;

    private String img;
    private String des;
    private int type;
    private String changedate;
    private String relatedid;
    private int id;
    private int uid;
    private String product;
    private List<String> productDetail;
    private int price;
    private int showprice;//原价
    private int days;
    private int booknum;
    private String note;
    private List<RespBannerItem> bannerItems1;//产品列表通过前缀控制
    private List<BannerItem> bannerItems2;//教材标签
    private List<BannerItem> bannerItems3;//视频,最新内容，课程标签

    private PackVo packVo;

    private String iospid;

    public IndexVo() {
    }

    /**
     * Only viewMode is set; every other field keeps its Java default (null or 0).
     */
    public IndexVo(int viewMode) {
        this.viewMode = viewMode;
    }


    /**
     * Always produces a title row, whatever the caller intends, with resId stored beside the
     * title.
     */
    public IndexVo(String title, int resId) {
        this.title = title;
        this.resId = resId;
        viewMode = VIEW_MODE_INDEX_TITLE;
    }

    /**
     * The caller picks the row kind; price and showprice are stored as given, with no unit
     * conversion.
     */
    public IndexVo(String des, String note, int price, int showprice, int viewMode) {
        this.viewMode = viewMode;
        this.note = note;
        this.des = des;
        this.price = price;
        this.showprice = showprice;
    }

    public IndexVo(int viewMode, String title) {
        this.viewMode = viewMode;
        this.title = title;
    }

    /**
     * The list reference is stored as passed, so later changes to that list show up in this row.
     */
    public IndexVo(List<RespBannerItem> bannerItems1, int viewMode) {
        this.viewMode = viewMode;
        this.bannerItems1 = bannerItems1;
    }

    public IndexVo(PackVo packVo, int viewMode) {
        this.viewMode = viewMode;
        this.packVo = packVo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public List<RespBannerItem> getBannerItems1() {
        return bannerItems1;
    }

    public void setBannerItems1(List<RespBannerItem> bannerItems1) {
        this.bannerItems1 = bannerItems1;
    }

    public PackVo getPackVo() {
        return packVo;
    }

    public void setPackVo(PackVo packVo) {
        this.packVo = packVo;
    }

    public List<BannerItem> getBannerItems2() {
        return bannerItems2;
    }

    public void setBannerItems2(List<BannerItem> bannerItems2) {
        this.bannerItems2 = bannerItems2;
    }

    public List<BannerItem> getBannerItems3() {
        return bannerItems3;
    }

    public void setBannerItems3(List<BannerItem> bannerItems3) {
        this.bannerItems3 = bannerItems3;
    }

    /**
     * Returns a new list on every call, empty when bannerItems1 is null or empty, and keeps the
     * order of the source items that are not skipped.
     */
    public List<BannerItem> toBannerItem() {
        List<BannerItem> bannerItems = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(bannerItems1)) {
            for (RespBannerItem item : bannerItems1) {
                // Entries titled "funcbanner" are left out here because toBookBannerItem turns
                // them into items.
                if (StringUtils.equals("funcbanner", item.getTitle())) {
                    continue;
                }

                // relative urls are resolved under a folder named after their first two letters
                String uri = item.getUrl();
                // Any url containing "http" anywhere is kept as is; others are rewritten. For
                // example "AB12.png" gets the folder "ab" and ends in "/ab/AB12.png", while a url
                // of only two characters such as "AB" fails the length test, gets an empty folder
                // and ends in "//AB".
                if (!StringUtils.contains(uri, "http")) {
                    uri = "https://books.example/res/editbooks/res/" + (StringUtils.isNotBlank(item.getUrl()) && item.getUrl().length() > 2 ? item.getUrl().substring(0, 2).toLowerCase() : "") + "/" + item.getUrl();
                }

                // The resolved uri, the title and the goUrl fill the first three arguments; the
                // last two are always null.
                bannerItems.add(new BannerItem(uri, item.getTitle(), item.getGoUrl(), null, null));
            }
        }
        return bannerItems;
    }

    /**
     * Every "funcbanner" entry contributes all of its sub items in order, and if there are several
     * such entries their items are appended one after another. The sub item urls are not
     * rewritten, and no go url is passed on.
     */
    public List<BannerItem> toBookBannerItem() {
        List<BannerItem> bannerItems = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(bannerItems1)) {
            for (RespBannerItem item : bannerItems1) {
                if (StringUtils.equals("funcbanner", item.getTitle())) {
                    List<RespBannerItem.Item> items = item.getSub();
                    for (RespBannerItem.Item item1 : items) {
                        bannerItems.add(new BannerItem(item1.getUrl(), item1.getTitle(), null, null, null));
                    }
                }
            }
        }

        return bannerItems;
    }


    public int getViewMode() {
        return viewMode;
    }

    public String getChangedate() {
        return changedate;
    }

    public void setChangedate(String changedate) {
        this.changedate = changedate;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }

    public void setIospid(String iospid) {
        this.iospid = iospid;
    }

    public String getIospid() {
        return iospid;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setShowprice(int showprice) {
        this.showprice = showprice;
    }

    public int getShowprice() {
        return showprice;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setRelatedid(String relatedid) {
        this.relatedid = relatedid;
    }

    public String getRelatedid() {
        return relatedid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProduct() {
        return product;
    }

    public void setProductDetail(List<String> productDetail) {
        this.productDetail = productDetail;
    }

    public List<String> getProductDetail() {
        return productDetail;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getDays() {
        return days;
    }

    public void setBooknum(int booknum) {
        this.booknum = booknum;
    }

    public int getBooknum() {
        return booknum;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }
}
