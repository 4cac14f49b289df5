/*
 * Holds one message's fields as public values: ids in both schemes, a message code, string, int
 * and long payloads, and the source JSON.
 */
package com.briderel.ebook;

public class message_wys
{
    public String bookid;
    public String bookid_wys;
    public String msg_str;
    public String source_json;
    public String userid;
    public String userid_wys;
    /**
     * Numeric fields stay zero when unset.
     */
    public int    msg = 0;
    public int    msg_int = 0;
    public long   msg_long = 0L;

    @Override
    public String toString()
    {
        // Renders every field on one line, showing null strings as "null".
        return String.format("msg=%d;userid=%s;bookid=%s;userid_wys=%s;bookid_wys=%s;msg_int=%d; msg_long=%d; msg_str=%s; source_json=%s",
                msg,
                userid == null ? "null" : userid,
                bookid == null ? "null" : bookid,
                userid_wys == null ? "null" : userid_wys,
                bookid_wys == null ? "null" : bookid_wys,
                msg_int,
                msg_long,
                msg_str == null ? "null" : msg_str,
                source_json == null ? "null" : source_json);
    }
}
