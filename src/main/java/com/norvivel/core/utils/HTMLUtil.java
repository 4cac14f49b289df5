/*
 * Strips markup from HTML text with regular expressions, removing script and style blocks with
 * their contents first and then every remaining tag. Tag extraction reuses that filtering on the
 * captured inner text.
 */
package com.norvivel.core.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML 文本工具
 */
public class HTMLUtil {

    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /**
     * 去掉脚本、样式和全部标签，只留文字
     */
    public static String filterHtml(String str) {
        if (str == null) {
            return null;
        }
        // Blocks go before the generic tag pass, otherwise only their tags would be removed and
        // the script or style text would remain.
        String text = SCRIPT.matcher(str).replaceAll("");
        text = STYLE.matcher(text).replaceAll("");
        return TAG.matcher(text).replaceAll("");
    }

    /**
     * 第一个 tag 标签内的内容（去掉其中的标签），没有时为 ""
     */
    public static String getHtmlTagContent(String html, String tag) {
        // The pattern is compiled on each call and the tag name is matched case-sensitively; the
        // lazy body stops at the first closing tag, so "<p id=1>a<b>b</b></p>" with tag "p" gives
        // "ab".
        Matcher m = Pattern.compile("<" + tag + "(\\s[^>]*)?>([\\s\\S]*?)</" + tag + ">").matcher(html);
        return m.find() ? filterHtml(m.group(2)) : "";
    }
}
