/*
 * Builds Glide cache keys that drop everything from the first "access_token" onward, so one image
 * fetched under different tokens maps to one cache entry.
 */
package app.image;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * 此类用于格式化url，去掉access_token后作为图片加载的缓存键
 */
public class TokenStrippingGlideUrl extends GlideUrl {

    public TokenStrippingGlideUrl(String url){
        super(url);
    }

    @Override
    public String getCacheKey() {
        String url = super.getCacheKey();
        if(url.contains("access_token")){
            // Cuts at the first match and keeps the text before it, so
            // "a.png?x=1&access_token=abc" gives the key "a.png?x=1&"; a URL without the marker is
            // returned unchanged.
            url = url.substring(0, url.indexOf("access_token"));
        }
        return url;
    }


}
