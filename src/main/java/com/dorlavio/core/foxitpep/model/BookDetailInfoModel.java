/*
 * Wraps a book-detail response: an errno string, an errmsg string and a DetailBean with edition,
 * publisher, sizes, ISBN, cover URL, a UrlsBean of a head URL and three body URLs, and other
 * catalog fields. Each field is public and also has a getter and a setter, so callers may use
 * either path. Some DetailBean getters turn null into the empty string while others return the raw
 * field. toString reads the fields directly, so the two can disagree: with name null, getName()
 * gives "" but toString prints name='null'.
 */
package com.dorlavio.core.foxitpep.model;

/**
 * 教材详情
 */
public class BookDetailInfoModel {

    /**
     * Kept as a String, so callers compare it as text rather than as a number.
     */
    public String errno;
    /**
     * Null until it is set or parsed; getData() returns it as is, so callers check for null before
     * reading its fields.
     */
    public DetailBean data;
    public String errmsg;

    public void setErrno(String errno) {
        this.errno = errno;
    }

    /**
     * Replaces the nested details; passing null clears them, and getData() then returns null.
     */
    public void setData(DetailBean data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getErrno() {
        return errno;
    }

    public DetailBean getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    /**
     * Joins the three fields; a null data prints as null, otherwise DetailBean's own toString is
     * nested in the output.
     */
    @Override
    public String toString() {
        return "BookDetailInfoModel{" +
                "errno='" + errno + '\'' +
                ", data=" + data +
                ", errmsg='" + errmsg + '\'' +
                '}';
    }

    /**
     * Book details with mixed types: res_size is a long and book_size an int, while size,
     * down_times and res_count are strings.
     */
    public static class DetailBean {

        public String edition;
        public String series;
        public String down_times;
        public String rkxd_name;
        public String zxxkc_name;
        public int auth_type;
        public int rkxd;
        public boolean download;
        public String nj_name;
        public String publisher;
        public String id;
        public int able_times;
        public String pub_time;
        public String zxxkc;
        /**
         * A long, so sizes above 2,147,483,647 fit here, unlike in the int book_size below.
         */
        public long res_size;
        public String isbn;
        public String name;
        public int book_size;
        public String res_count;
        public String cover_img_url;
        public String fascicule_name;
        public UrlsBean urls;
        public String size;
        public String content;
        public String publish_time;
        public String folio;
        public int auth_rkxd;
        public String create_time;
        public String nj;
        public String pub_version;
        public String fascicule;

        /**
         * show and show_name are left out of toString, so log output does not show them.
         */
        public int show;
        /**
         * Starts as the empty string, so a new DetailBean reports "" until this is set.
         */
        public String show_name="";

        public int getShow() {
            return show;
        }

        public void setShow(int show) {
            this.show = show;
        }

        /**
         * Returns the field as is, so after setShow_name(null) it gives null despite the ""
         * default.
         */
        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public void setEdition(String edition) {
            this.edition = edition;
        }

        public void setSeries(String series) {
            this.series = series;
        }

        public void setDown_times(String down_times) {
            this.down_times = down_times;
        }

        public void setRkxd_name(String rkxd_name) {
            this.rkxd_name = rkxd_name;
        }

        public void setZxxkc_name(String zxxkc_name) {
            this.zxxkc_name = zxxkc_name;
        }

        public void setAuth_type(int auth_type) {
            this.auth_type = auth_type;
        }

        public void setRkxd(int rkxd) {
            this.rkxd = rkxd;
        }

        public void setDownload(boolean download) {
            this.download = download;
        }

        public void setNj_name(String nj_name) {
            this.nj_name = nj_name;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAble_times(int able_times) {
            this.able_times = able_times;
        }

        public void setPub_time(String pub_time) {
            this.pub_time = pub_time;
        }

        public void setZxxkc(String zxxkc) {
            this.zxxkc = zxxkc;
        }

        public void setRes_size(long res_size) {
            this.res_size = res_size;
        }

        public void setIsbn(String isbn) {
            this.isbn = isbn;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setBook_size(int book_size) {
            this.book_size = book_size;
        }

        public void setRes_count(String res_count) {
            this.res_count = res_count;
        }

        public void setCover_img_url(String cover_img_url) {
            this.cover_img_url = cover_img_url;
        }

        public void setFascicule_name(String fascicule_name) {
            this.fascicule_name = fascicule_name;
        }

        public void setUrls(UrlsBean urls) {
            this.urls = urls;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPublish_time(String publish_time) {
            this.publish_time = publish_time;
        }

        public void setFolio(String folio) {
            this.folio = folio;
        }

        public void setAuth_rkxd(int auth_rkxd) {
            this.auth_rkxd = auth_rkxd;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setNj(String nj) {
            this.nj = nj;
        }

        public void setPub_version(String pub_version) {
            this.pub_version = pub_version;
        }

        public void setFascicule(String fascicule) {
            this.fascicule = fascicule;
        }

        public String getEdition() {
            return edition;
        }

        public String getSeries() {
            return series;
        }

        public String getDown_times() {
            return down_times;
        }

        public String getRkxd_name() {
            return rkxd_name;
        }

        public String getZxxkc_name() {
            return zxxkc_name;
        }

        public int getAuth_type() {
            return auth_type;
        }

        public int getRkxd() {
            return rkxd;
        }

        /**
         * This boolean getter uses the is prefix, so JavaBeans tools read the property as
         * download.
         */
        public boolean isDownload() {
            return download;
        }

        public String getNj_name() {
            return nj_name;
        }

        public String getPublisher() {
            return publisher;
        }

        public String getId() {
            return id;
        }

        public int getAble_times() {
            return able_times;
        }

        public String getPub_time() {
            return pub_time;
        }

        /**
         * Returns "" for a null zxxkc, while getZxxkc_name returns its field unchanged.
         */
        public String getZxxkc() {
            return zxxkc==null? "":zxxkc;
        }

        public long getRes_size() {
            return res_size;
        }

        /**
         * Uses the same null-to-empty rule as getZxxkc; the isbn field itself may still be null.
         */
        public String getIsbn() {
            return isbn ==null? "":isbn;
        }

        /**
         * A null name becomes "", so display code always gets a string, but toString still prints
         * name='null'.
         */
        public String getName() {
            return name==null? "" :name;
        }

        public int getBook_size() {
            return book_size;
        }

        /**
         * Null becomes "", and any other text is returned unparsed, so the count stays a string.
         */
        public String getRes_count() {
            return res_count==null? "":res_count;
        }

        /**
         * No null check here, so a missing cover URL comes back as null.
         */
        public String getCover_img_url() {
            return cover_img_url;
        }

        public String getFascicule_name() {
            return fascicule_name;
        }

        /**
         * Returns the nested UrlsBean or null, so callers check for null before reading the head
         * or body URLs.
         */
        public UrlsBean getUrls() {
            return urls;
        }

        public String getSize() {
            return size;
        }

        /**
         * A null content becomes "".
         */
        public String getContent() {
            return content==null? "" :content;
        }

        /**
         * A null value becomes "", but the getters for pub_time and create_time do not do this.
         */
        public String getPublish_time() {
            return publish_time==null? "" :publish_time;
        }

        /**
         * A null folio becomes "", the last getter with that rule; the getters from getAuth_rkxd
         * down return their fields unchanged.
         */
        public String getFolio() {
            return folio==null? "":folio;
        }

        public int getAuth_rkxd() {
            return auth_rkxd;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getNj() {
            return nj;
        }

        public String getPub_version() {
            return pub_version;
        }

        public String getFascicule() {
            return fascicule;
        }

        /**
         * Prints each field except show and show_name in declaration order, with strings in single
         * quotes; it reads the fields directly, so nulls print as null rather than the "" some
         * getters give.
         */
        @Override
        public String toString() {
            return "DetailBean{" +
                    "edition='" + edition + '\'' +
                    ", series='" + series + '\'' +
                    ", down_times='" + down_times + '\'' +
                    ", rkxd_name='" + rkxd_name + '\'' +
                    ", zxxkc_name='" + zxxkc_name + '\'' +
                    ", auth_type=" + auth_type +
                    ", rkxd=" + rkxd +
                    ", download=" + download +
                    ", nj_name='" + nj_name + '\'' +
                    ", publisher='" + publisher + '\'' +
                    ", id='" + id + '\'' +
                    ", able_times=" + able_times +
                    ", pub_time='" + pub_time + '\'' +
                    ", zxxkc='" + zxxkc + '\'' +
                    ", res_size=" + res_size +
                    ", isbn='" + isbn + '\'' +
                    ", name='" + name + '\'' +
                    ", book_size=" + book_size +
                    ", res_count='" + res_count + '\'' +
                    ", cover_img_url='" + cover_img_url + '\'' +
                    ", fascicule_name='" + fascicule_name + '\'' +
                    ", urls=" + urls +
                    ", size='" + size + '\'' +
                    ", content='" + content + '\'' +
                    ", publish_time='" + publish_time + '\'' +
                    ", folio='" + folio + '\'' +
                    ", auth_rkxd=" + auth_rkxd +
                    ", create_time='" + create_time + '\'' +
                    ", nj='" + nj + '\'' +
                    ", pub_version='" + pub_version + '\'' +
                    ", fascicule='" + fascicule + '\'' +
                    '}';
        }

        /**
         * Holds four URL strings: head, and body1 to body3.
         */
        public static class UrlsBean {

            public String body2;
            public String body3;
            public String head;
            public String body1;

            public void setBody2(String body2) {
                this.body2 = body2;
            }

            public void setBody3(String body3) {
                this.body3 = body3;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public void setBody1(String body1) {
                this.body1 = body1;
            }

            public String getBody2() {
                return body2;
            }

            public String getBody3() {
                return body3;
            }

            public String getHead() {
                return head;
            }

            public String getBody1() {
                return body1;
            }

            /**
             * Lists the fields in declaration order, body2, body3, head, body1, not in numeric
             * order.
             */
            @Override
            public String toString() {
                return "UrlsBean{" +
                        "body2='" + body2 + '\'' +
                        ", body3='" + body3 + '\'' +
                        ", head='" + head + '\'' +
                        ", body1='" + body1 + '\'' +
                        '}';
            }
        }
    }
}
