/*
 * Static helpers for two jobs. The first maps a book id to its bookid_wys counterpart through
 * embedded JSON lookup tables. The second packs message fields into a hex string and back. DataE
 * joins seven fields with '#', base64-encodes the last one, XORs every byte with 0x79 and
 * hex-encodes the result. DataD and DataD_after_20200228 undo those steps in reverse order into a
 * message_wys, then fill bookid_wys from the older or the newer table respectively.
 */
package com.briderel.util;

import com.briderel.ebook.message_wys;
import com.uzuz.util.Log2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both tables are JSON arrays whose rows carry tag, bookid_wys and bookid keys. The older table
 * has 8 rows. The newer one has 20: twelve rows with eight-digit bookids come first, then the
 * eight seven-digit rows, whose codes lack the "_A" suffix.
 */
public class Helper {
	 //===========bookid与bookid_wys的对照表===================
    static String booktranstable="[" +
			"{\"tag\":\"英语（三年级起点）三年级上册\", \"bookid_wys\":\"3l1_V2_A\", \"bookid\":\"1503121\"}," +
			"{\"tag\":\"英语（三年级起点）三年级下册\", \"bookid_wys\":\"3l2_V2_A\", \"bookid\":\"1503122\"}," +
			"{\"tag\":\"英语（三年级起点）四年级上册\",	\"bookid_wys\":\"3l3_V2_A\", \"bookid\":\"1504121\"}," +
			"{\"tag\":\"英语（三年级起点）四年级下册\",	\"bookid_wys\":\"3l4_V2_A\", \"bookid\":\"1504122\"}," +
			"{\"tag\":\"英语（三年级起点）五年级上册\",	\"bookid_wys\":\"3l5_V2_A\", \"bookid\":\"1505121\"}," +
			"{\"tag\":\"英语（三年级起点）五年级下册\",	\"bookid_wys\":\"3l6_V2_A\", \"bookid\":\"1505122\"}," +
			"{\"tag\":\"英语（三年级起点）六年级上册\",	\"bookid_wys\":\"3l7_V2_A\", \"bookid\":\"1506121\"}," +
			"{\"tag\":\"英语（三年级起点）六年级下册\",	\"bookid_wys\":\"3l8_V2_A\", \"bookid\":\"1506122\"}" +
			"]";
    //========20200228之后使用的对照表===================
    static String booktranstable_after_20200228="[" +
			"{\"tag\":\"英语（一年级起点）一年级上册\", \"bookid_wys\":\"1l1_V2\", \"bookid\":\"15011211\"}," +
			"{\"tag\":\"英语（一年级起点）一年级下册\", \"bookid_wys\":\"1l2_V2\", \"bookid\":\"15011221\"}," +
			"{\"tag\":\"英语（一年级起点）二年级上册\", \"bookid_wys\":\"1l3_V2\", \"bookid\":\"15021211\"}," +
			"{\"tag\":\"英语（一年级起点）二年级下册\", \"bookid_wys\":\"1l4_V2\", \"bookid\":\"15021221\"}," +
			"{\"tag\":\"英语（一年级起点）三年级上册\", \"bookid_wys\":\"1l5_V2\", \"bookid\":\"15031211\"}," +
			"{\"tag\":\"英语（一年级起点）三年级下册\", \"bookid_wys\":\"1l6_V2\", \"bookid\":\"15031221\"}," +
			"{\"tag\":\"英语（一年级起点）四年级上册\",	\"bookid_wys\":\"1l7_V2\", \"bookid\":\"15041211\"}," +
			"{\"tag\":\"英语（一年级起点）四年级下册\",	\"bookid_wys\":\"1l8_V2\", \"bookid\":\"15041221\"}," +
			"{\"tag\":\"英语（一年级起点）五年级上册\",	\"bookid_wys\":\"1l9_V2\", \"bookid\":\"15051211\"}," +
			"{\"tag\":\"英语（一年级起点）五年级下册\",	\"bookid_wys\":\"1l10_V2\", \"bookid\":\"15051221\"}," +
			"{\"tag\":\"英语（一年级起点）六年级上册\",	\"bookid_wys\":\"1l11_V2\", \"bookid\":\"15061211\"}," +
			"{\"tag\":\"英语（一年级起点）六年级下册\",	\"bookid_wys\":\"1l12_V2\", \"bookid\":\"15061221\"}," +
			
			"{\"tag\":\"英语（三年级起点）三年级上册\", \"bookid_wys\":\"3l1_V2\", \"bookid\":\"1503121\"}," +
			"{\"tag\":\"英语（三年级起点）三年级下册\", \"bookid_wys\":\"3l2_V2\", \"bookid\":\"1503122\"}," +
			"{\"tag\":\"英语（三年级起点）四年级上册\",	\"bookid_wys\":\"3l3_V2\", \"bookid\":\"1504121\"}," +
			"{\"tag\":\"英语（三年级起点）四年级下册\",	\"bookid_wys\":\"3l4_V2\", \"bookid\":\"1504122\"}," +
			"{\"tag\":\"英语（三年级起点）五年级上册\",	\"bookid_wys\":\"3l5_V2\", \"bookid\":\"1505121\"}," +
			"{\"tag\":\"英语（三年级起点）五年级下册\",	\"bookid_wys\":\"3l6_V2\", \"bookid\":\"1505122\"}," +
			"{\"tag\":\"英语（三年级起点）六年级上册\",	\"bookid_wys\":\"3l7_V2\", \"bookid\":\"1506121\"}," +
			"{\"tag\":\"英语（三年级起点）六年级下册\",	\"bookid_wys\":\"3l8_V2\", \"bookid\":\"1506122\"}" +
			"]";
    //====================================================

    static String m_strTag_bookid="bookid";
    /**
     * Key names read from each table row. The lookups in both directions use these names.
     */
    static String m_strTag_bookid_wys="bookid_wys";
    private static final char[] HEX_DIGITS={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
    //bookid以表中某个bookid开头即视为匹配
    static String bookid2bookid_wys(String bookid)
    {
    	// Parses the table afresh on every call and returns the first row whose bookid is a prefix
    	// of the input. For example, "150312199" matches row "1503121" and yields "3l1_V2_A". A
    	// null bookid throws inside the try, so it yields null, the same as no match.
    	try{
    		JSONArray jsonArray=new JSONArray(booktranstable);
    		for(int i=0;i<jsonArray.length();i++)
    		{
    			JSONObject jsObj=jsonArray.getJSONObject(i);
    			String strTmp=jsObj.getString(m_strTag_bookid);
    			if(strTmp!=null&&bookid.startsWith(strTmp))
    				return jsObj.getString(m_strTag_bookid_wys);
    		}
    	}catch(Exception e)
    	{
    		;
    	}
    	return null;
    }
      static String bookid2bookid_wys_after_20200228(String bookid)
    {
    	try{
    		// Row order decides ties. An input starting "15031211" matches the eight-digit row
    		// first and yields "1l5_V2", even though the later row "1503121" is also a prefix of
    		// it.
    		JSONArray jsonArray=new JSONArray(booktranstable_after_20200228);
    		for(int i=0;i<jsonArray.length();i++)
    		{
    			JSONObject jsObj=jsonArray.getJSONObject(i);
    			String strTmp=jsObj.getString(m_strTag_bookid);
    			if(strTmp!=null&&bookid.startsWith(strTmp))
    				return jsObj.getString(m_strTag_bookid_wys);
    		}
    	}catch(Exception e)
    	{
    		;
    	}
    	return null;
    }
    static String bookid_wys2bookid(String bookid_wys)
    {
    	try{
    		// This is an exact, case-insensitive match against the older table only. For example,
    		// "3L1_V2_a" returns "1503121".
    		JSONArray jsonArray=new JSONArray(booktranstable);
    		for(int i=0;i<jsonArray.length();i++)
    		{
    			JSONObject jsObj=jsonArray.getJSONObject(i);
    			String strTmp=jsObj.getString(m_strTag_bookid_wys);
    			if(strTmp!=null&&strTmp.equalsIgnoreCase(bookid_wys))
    				return jsObj.getString(m_strTag_bookid);
    		}
    	}catch(Exception e)
    	{
    		;
    	}
    	return null;
    }
    //=================================
    //十六进制转换与消息编解码
    //=================================
    public static String bytesToHexString(byte[] src){   
        // Emits two lowercase hex digits per byte. A null array throws.
        StringBuilder stringBuilder = new StringBuilder(src.length*2);   
        for (int i = 0; i < src.length; i++) {   
            int v = src[i] & 0xFF;   
            // Pads small values, so 0x0A becomes "0a" rather than "a".
            if (v<16) {
                stringBuilder.append("0");   
            }   
            stringBuilder.append(Integer.toHexString(v));   
        }   
        return stringBuilder.toString();   
    }   
       
    /**
     * 从16进制的字符串得到byte[]
     * Convert hex string to byte[]  
     * @param hexString the hex string  
     * @return byte[]  
     */  
    public static byte[] hexStringToBytes(String hexString) {   
        if (hexString == null || hexString.equals("")) {   
            return null;   
        }   
        // Uppercasing lets charToByte's uppercase alphabet accept the lowercase output of
        // bytesToHexString.
        hexString = hexString.toUpperCase();   
        // An odd trailing character is dropped; for example, "abc" yields the single byte 0xAB.
        int length = hexString.length() / 2;   
        char[] hexChars = hexString.toCharArray();   
        byte[] d = new byte[length];   
        for (int i = 0; i < length; i++) {   
            int pos = i * 2;   
            // The first character supplies the high nibble and the second the low one: "7F" gives
            // 7<<4 | 15 = 127.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));   
        }   
        return d;   
    }   
       
    /**
     * Convert char to byte  
     * @param c char  
     * @return byte  
     */  
     private static byte charToByte(char c) {   
        // A character outside 0-9/A-F gives indexOf -1, which becomes byte -1.
        return (byte) "0123456789ABCDEF".indexOf(c);   
    }
      
    //把sendmessage的msg_int, msg_long, msg_str, source_json封储到一个hexString中
    public static String DataE(int msg, String userid,String bookid,int msg_int, long msg_long, String msg_str, String source_json)
    {//字段之间用#分开
    	//source_json进行base64编码，因为它里面有可能带#号，会影响解析
    	
    	byte[] buff = String.format("%d#%s#%s#%d#%d#%s#%s",msg,userid==null||userid.length()==0?"0":userid,bookid==null||bookid.length()==0?"0":bookid,msg_int,msg_long,msg_str==null||msg_str.length()==0?"0":msg_str,
    			android.util.Base64.encodeToString((source_json==null||source_json.length()==0?"0":source_json).getBytes(),android.util.Base64.DEFAULT)).getBytes();
    	// Null or empty string fields were replaced by "0" before formatting, so no field is
    	// empty. XORing with 0x79 is its own inverse, so DataD restores the text by applying the
    	// same step.
    	for(int i=0;i<buff.length;i++)
    		buff[i]^=0x79;
    	// The result is lowercase hex, two characters per input byte.
    	return bytesToHexString(buff);
    }
    
    public static boolean DataD(String hexString,message_wys msg)
    {//解码
    	// A null target is rejected before any decoding work.
    	if(msg==null) return false;
    	byte[] buff=hexStringToBytes(hexString);
    	for(int i=0;i<buff.length;i++)
    		buff[i]^=0x79;
    	// Decodes with the platform default charset, the same one getBytes() used in DataE, so
    	// both sides have to run with matching defaults.
    	String str=new String(buff);
    	
    	String[] ss=str.split("#");
    	// At least six parts are required. A seventh part, if present, is the base64 source_json,
    	// and anything past it is ignored.
    	if(ss.length<6) return false;
    	
    	try{
    		// A non-numeric msg, msg_int or msg_long returns false, but fields assigned before the
    		// failing one stay set in msg.
    		msg.msg=Integer.parseInt(ss[0]);//msg
    		msg.userid=ss[1];//userid
    		msg.bookid=ss[2];//bookid
    		msg.msg_int=Integer.parseInt(ss[3]);//msg_int
    		msg.msg_long=Long.parseLong(ss[4]);//msg_long
    		msg.msg_str=ss[5];//msg_str
    		if(ss.length>6)
    			msg.source_json=new String(android.util.Base64.decode(ss[6].getBytes(),android.util.Base64.DEFAULT));//source_json
    		else
    			msg.source_json="";
    		
    		msg.userid_wys=msg.userid;//userid_wys
    		// bookid_wys stays null when no table row matches, and the method still returns true.
    		msg.bookid_wys=bookid2bookid_wys(msg.bookid);//bookid_wys
    	}
    	catch(Exception e)
    	{
    		return false;
    	}
    	return true;
    }
    public static boolean DataD_after_20200228(String hexString,message_wys msg)
    {//解码
    	if(msg==null) return false;
    	byte[] buff=hexStringToBytes(hexString);
    	for(int i=0;i<buff.length;i++)
    		buff[i]^=0x79;
    	String str=new String(buff);
    	// Logs the decoded plain text at verbose level under an empty tag.
    	Log2.v("", str);
    	String[] ss=str.split("#");
    	if(ss.length<6) return false;
    	
    	try{
    		msg.msg=Integer.parseInt(ss[0]);//msg
    		msg.userid=ss[1];//userid
    		msg.bookid=ss[2];//bookid
    		msg.msg_int=Integer.parseInt(ss[3]);//msg_int
    		msg.msg_long=Long.parseLong(ss[4]);//msg_long
    		msg.msg_str=ss[5];//msg_str
    		if(ss.length>6)
    			msg.source_json=new String(android.util.Base64.decode(ss[6].getBytes(),android.util.Base64.DEFAULT));//source_json
    		else
    			msg.source_json="";
    		
    		msg.userid_wys=msg.userid;//userid_wys
    		// The only difference from DataD besides the log line is that this lookup uses the
    		// newer table.
    		msg.bookid_wys=bookid2bookid_wys_after_20200228(msg.bookid);//bookid_wys
    	}
    	catch(Exception e)
    	{
    		return false;
    	}
    	return true;
    }
    
}
