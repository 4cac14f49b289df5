/*
 * Nested holder: a result code plus res_info, whose images_url list holds one url string for each
 * image.
 */
package com.dorlavio.core.foxitpep.model;

import java.util.List;

/**
 * 图片轮播资源的图片地址
 */
public class OnlineResImagesModel {
    public int _APP_RESULT_OPT_CODE;
    public ResInfoBean res_info;

    public static class ResInfoBean {
        public List<ImagesUrlBean> images_url;

        public static class ImagesUrlBean {
            public String url;
        }
    }
}
