/*
 * Holds a nested response with a status code and message at the top, then a data map that pairs an
 * access-token record with a DeviceDataMapModel. The token record carries a ticket, user and
 * client ids, an expiry held as a long, and a user-attribute bean. That bean starts with an empty
 * check_rkxd string, an empty android list and xkResource at 0, so reading those before they are
 * filled gives these values, not null. Device entries appear both as a single bean and as a list
 * of lists.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccessTokenModel {

    public String statusCode;
    public String msg;
    public DataMapBean dataMap;

    public static class DataMapBean {

        public AccessTokenBean access_token;
        public DeviceDataMapModel user_bean;

        public static class UserBeanBean {

            public String name;
            public String org_ids;
            public String user_id;
            public String org_id;
            public DeviceBeanBean deviceBean;
            /**
             * Two levels of lists: the outer list holds groups, and each inner list holds
             * ListDevBean entries, which have the same fields as DeviceBeanBean.
             */
            public List<List<ListDevBean>> list_dev;

            public static class ListDevBean {
                public String BUCKET;
                public String bucketAcl;
                public String endPoint;
                public String host;
                public String id;
                public String name;
                public String port;
                public String pwd;
                public String root_url;
                public int service_type;
                public String user;
            }

            public static class DeviceBeanBean {
                public String BUCKET;
                public String bucketAcl;
                public String endPoint;
                public String host;
                public String id;
                public String name;
                public String port;
                public String pwd;
                public String root_url;
                public int service_type;
                public String user;
            }
        }

        public static class AccessTokenBean {

            public String ticket;
            public String user_id;
            /**
             * Held as a long, so values above 2,147,483,647 fit without overflow.
             */
            public long expires_time;
            public UserAttributeBean userAttribute;
            public String client_id;
            public String access_token;

            public static class UserAttributeBean {

                public String role;
                public String phone;
                public String rname;
                public String sex;
                public String check_rkxd = "";
                public ArrayList<String> android = new ArrayList<>();
                public int xkResource = 0;

                /**
                 * Declared as Object, so it can hold any value type that is assigned or parsed;
                 * callers must check its type before casting.
                 */
                public Object org_id;
                public String pt;
                public String at;
                public String journal;
                public String as;
                /**
                 * Maps each String key to a list of strings, and starts null, unlike the
                 * initialized fields above it.
                 */
                public Map<String, List<String>> checkedResource;
                public String resource;
                public String rkxd;
                public String zxxkc;
                public String photo;
                public String school;
            }
        }
    }
}
