/*
 * Translates book identifiers between two schemes using JSON tables stored as strings, where each
 * entry holds a tag, a bookid and a bookid_wys. Every lookup parses its table again on each call
 * and scans the entries in order, so the position of an entry decides which one wins. The forward
 * lookups match the given bookid by prefix against either table. The reverse lookup matches
 * bookid_wys exactly, ignoring case, against the first table only.
 */
package com.briderel.ebook;

import org.json.JSONArray;
import org.json.JSONObject;

class BRIDEREL_ebook_wys
{
    /**
     * First table, whose bookid_wys values carry an _A suffix; both bookid2bookid_wys and
     * bookid_wys2bookid read it.
     */
    static String booktranstable =
            "[" +
            "{\"tag\":\"英语（三年级起点）三年级上册\", \"bookid_wys\":\"3l1_V2_A\", \"bookid\":\"1503121\"}," +
            "{\"tag\":\"英语（三年级起点）三年级下册\", \"bookid_wys\":\"3l2_V2_A\", \"bookid\":\"1503122\"}," +
            "{\"tag\":\"英语（三年级起点）四年级上册\",\t\"bookid_wys\":\"3l3_V2_A\", \"bookid\":\"1504121\"}," +
            "{\"tag\":\"英语（三年级起点）四年级下册\",\t\"bookid_wys\":\"3l4_V2_A\", \"bookid\":\"1504122\"}," +
            "{\"tag\":\"英语（三年级起点）五年级上册\",\t\"bookid_wys\":\"3l5_V2_A\", \"bookid\":\"1505121\"}," +
            "{\"tag\":\"英语（三年级起点）五年级下册\",\t\"bookid_wys\":\"3l6_V2_A\", \"bookid\":\"1505122\"}," +
            "{\"tag\":\"英语（三年级起点）六年级上册\",\t\"bookid_wys\":\"3l7_V2_A\", \"bookid\":\"1506121\"}," +
            "{\"tag\":\"英语（三年级起点）六年级下册\",\t\"bookid_wys\":\"3l8_V2_A\", \"bookid\":\"1506122\"}" +
            "]";

    /**
     * Second table, read only by the second forward lookup. Its eight-digit bookids must stay
     * ahead of the seven-digit ones: under prefix matching, "15031211" would otherwise be taken by
     * "1503121" and return 3l1_V2 instead of 1l5_V2.
     */
    static String booktranstable_after_20200228 =
            "[" +
            "{\"tag\":\"英语（一年级起点）一年级上册\", \"bookid_wys\":\"1l1_V2\", \"bookid\":\"15011211\"}," +
            "{\"tag\":\"英语（一年级起点）一年级下册\", \"bookid_wys\":\"1l2_V2\", \"bookid\":\"15011221\"}," +
            "{\"tag\":\"英语（一年级起点）二年级上册\", \"bookid_wys\":\"1l3_V2\", \"bookid\":\"15021211\"}," +
            "{\"tag\":\"英语（一年级起点）二年级下册\", \"bookid_wys\":\"1l4_V2\", \"bookid\":\"15021221\"}," +
            "{\"tag\":\"英语（一年级起点）三年级上册\", \"bookid_wys\":\"1l5_V2\", \"bookid\":\"15031211\"}," +
            "{\"tag\":\"英语（一年级起点）三年级下册\", \"bookid_wys\":\"1l6_V2\", \"bookid\":\"15031221\"}," +
            "{\"tag\":\"英语（一年级起点）四年级上册\",\t\"bookid_wys\":\"1l7_V2\", \"bookid\":\"15041211\"}," +
            "{\"tag\":\"英语（一年级起点）四年级下册\",\t\"bookid_wys\":\"1l8_V2\", \"bookid\":\"15041221\"}," +
            "{\"tag\":\"英语（一年级起点）五年级上册\",\t\"bookid_wys\":\"1l9_V2\", \"bookid\":\"15051211\"}," +
            "{\"tag\":\"英语（一年级起点）五年级下册\",\t\"bookid_wys\":\"1l10_V2\", \"bookid\":\"15051221\"}," +
            "{\"tag\":\"英语（一年级起点）六年级上册\",\t\"bookid_wys\":\"1l11_V2\", \"bookid\":\"15061211\"}," +
            "{\"tag\":\"英语（一年级起点）六年级下册\",\t\"bookid_wys\":\"1l12_V2\", \"bookid\":\"15061221\"}," +

            "{\"tag\":\"英语（三年级起点）三年级上册\", \"bookid_wys\":\"3l1_V2\", \"bookid\":\"1503121\"}," +
            "{\"tag\":\"英语（三年级起点）三年级下册\", \"bookid_wys\":\"3l2_V2\", \"bookid\":\"1503122\"}," +
            "{\"tag\":\"英语（三年级起点）四年级上册\",\t\"bookid_wys\":\"3l3_V2\", \"bookid\":\"1504121\"}," +
            "{\"tag\":\"英语（三年级起点）四年级下册\",\t\"bookid_wys\":\"3l4_V2\", \"bookid\":\"1504122\"}," +
            "{\"tag\":\"英语（三年级起点）五年级上册\",\t\"bookid_wys\":\"3l5_V2\", \"bookid\":\"1505121\"}," +
            "{\"tag\":\"英语（三年级起点）五年级下册\",\t\"bookid_wys\":\"3l6_V2\", \"bookid\":\"1505122\"}," +
            "{\"tag\":\"英语（三年级起点）六年级上册\",\t\"bookid_wys\":\"3l7_V2\", \"bookid\":\"1506121\"}," +
            "{\"tag\":\"英语（三年级起点）六年级下册\",\t\"bookid_wys\":\"3l8_V2\", \"bookid\":\"1506122\"}" +
            "]";

    /**
     * These key names are shared by all three lookups, so any change must match the keys written
     * inside both tables.
     */
    static String m_strTag_bookid = "bookid";
    static String m_strTag_bookid_wys = "bookid_wys";

    //如果不存在，则返回null. 命中多个则返回第一个命中的
    static String bookid2bookid_wys(String bookid)
    {
        try
        {
            // A parse error, a missing key or a null bookid (startsWith throws) all land in the
            // empty catch, so the caller gets null just as for no match.
            JSONArray jar = new JSONArray(booktranstable);
            for (int i = 0; i < jar.length(); i++)
            {
                JSONObject jo = jar.getJSONObject(i);
                String _bookid = jo.getString(m_strTag_bookid);
                // The table key only has to begin the given id, so "15031219" still maps to
                // 3l1_V2_A.
                if (_bookid != null && bookid.startsWith(_bookid))
                {
                    return jo.getString(m_strTag_bookid_wys);
                }
            }
        }catch(Exception e)
        {
        }
        return null;
    }

    //如果不存在，则返回null. 命中多个则返回第一个命中的
    static String bookid2bookid_wys_after_20200228(String bookid)
    {
        try
        {
            JSONArray jar = new JSONArray(booktranstable_after_20200228);
            for (int i = 0; i < jar.length(); i++)
            {
                JSONObject jo = jar.getJSONObject(i);
                String _bookid = jo.getString(m_strTag_bookid);
                // Same prefix rule over the second table, where scan order decides between
                // overlapping keys such as 1503121 and 15031211.
                if (_bookid != null && bookid.startsWith(_bookid))
                {
                    return jo.getString(m_strTag_bookid_wys);
                }
            }
        }catch(Exception e)
        {
        }
        return null;
    }

    //如果不存在，则返回null. 命中多个则返回第一个命中的
    static String bookid_wys2bookid(String bookid_wys)
    {
        try
        {
            JSONArray jar = new JSONArray(booktranstable);
            for (int i = 0; i < jar.length(); i++)
            {
                JSONObject jo = jar.getJSONObject(i);
                String _bookid = jo.getString(m_strTag_bookid_wys);
                // Exact, case-insensitive match, so "3L1_V2_A" returns "1503121"; a null argument
                // makes equalsIgnoreCase false for every entry and ends in null.
                if (_bookid != null && _bookid.equalsIgnoreCase(bookid_wys))
                {
                    return jo.getString(m_strTag_bookid);
                }
            }
        }catch(Exception e)
        {
        }
        return null;
    }
}
