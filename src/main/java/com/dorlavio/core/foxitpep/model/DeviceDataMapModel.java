/*
 * Holds user and organization ids plus server entries. list_dev is a list of lists, so its entries
 * come grouped rather than flat.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.List;

/**
 * 用户与服务器配置表：deviceBean 为用户上传服务器，list_dev 为各文件服务器
 */
public class DeviceDataMapModel {
    public String name;
    public String org_ids;
    public String user_id;
    public String org_id;
    public DeviceBeanBean deviceBean;
    public List<List<ListDevBean>> list_dev;

    public static class ListDevBean {
        public String BUCKET;
        public String bucketAcl;
        public String endPoint;
        public String host;
        public String id;
        public String name;
        public int port;
        public String pwd;
        public String root_url;
        public int service_type;
        public String user;
    }

    /**
     * Has exactly the same fields as ListDevBean, kept under its own type name.
     */
    public static class DeviceBeanBean extends ListDevBean {
    }
}
