/*
 * Adapter that drives an external reader app for one set of books. Each book operation (open,
 * download, stop, delete) becomes an action name passed to wys_launchBook. wys_launchBook maps the
 * action to a message code and builds the payload with DataE. It decodes the payload again with
 * DataD only to log it, then broadcasts it for a stop and starts the reader's activity for every
 * other action. DataE and DataD are inverse steps: a byte-wise XOR with one constant, carried as a
 * hex string. The user id reaches the reader unchanged.
 */
package com.briderel.ebook;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.briderel.app.Application_hnszjc;
import com.briderel.web.Activity_WebView;
import com.uzuz.util.EncodeDecode;
import com.uzuz.util.Log2;

public class BRIDEREL_ebook_ExternalReader_rj_new extends BRIDEREL_ebook_ExternalReader 
{
    /**
     * Returned by getPackageName; being static, it is shared by every instance.
     */
    static String wysPackage="";
    
	@Override
	public String getPackageName()
	{
		return wysPackage;
	}

	@Override
	public String getPressName() 
	{
		return "";
	}

	@Override
	public boolean openBook(Context context, String userid_sys, String press_localID, String bookURL) 
	{
        
        String s_wys_downloading_bookid = BRIDEREL_ebook_Helper.s_wys_downloading_bookid;
        
        // The same user id fills both the UI and system slots, and bookURL goes in the press_name
        // slot, so it ends up Base64-encoded inside the payload.
        wys_launchBook(context, userid_sys, userid_sys,press_localID, "open", bookURL);

		return true;
	}

	@Override
	public boolean deleteBook(Context context, String userid_sys, String press_localID, String bookURL) 
	{
		// The uninstall message is sent only when the reader is installed, but the local record
		// below is reset either way, so a delete always leaves status 0 here.
		if(checkReaderIsInstalled(context))
		{
			wys_launchBook(context, userid_sys, userid_sys,press_localID, "uninstall", bookURL);// 删除
		}

		// 报纲信息
		BRIDEREL_ebook_Helper.HNSZJC_Inf bookinf = getBookinf(press_localID);
		if(bookinf != null)
		{
			bookinf.bookStatus = 0L;
			bookinf.dump();
		}
		return true;
	}

	@Override
	public boolean stopDownload(Context context, String userid_sys, String press_localID, String bookURL) 
	{
		// Without the reader installed this does nothing and still returns true; no local status
		// changes.
		if(checkReaderIsInstalled(context))
		{
			wys_launchBook(context, userid_sys, userid_sys,press_localID, "stopDownload", bookURL);// 停止
		}
		
		return true;
	}

	@Override
	public boolean downloadBook(Context context, String userid_sys, String press_localID, String bookURL) 
	{
		// There is no installation check here; if no activity matches the component, startActivity
		// throws and the catch in wys_launchBook shows a toast.
		wys_launchBook(context, userid_sys, userid_sys,press_localID, "download", bookURL);// 下载
		return true;
	}
	

	/**
	 * Repeatedly strips element from both ends until neither end matches. Each pass removes at
	 * most one occurrence per end and skips a single character, so element is expected to be one
	 * character. Example: "**42*" with "*" becomes "*42" after one pass and "42" after the second.
	 */
	public static String trimFirstAndLastChar(String source, String element) {
        boolean beginIndexFlag = true;// 正向查找
        boolean endIndexFlag = true;// 反向查找
        do {
            int beginIndex = source.indexOf(element) == 0 ? 1 : 0;// 正向查找beginIndex需要+1
            int endIndex = source.lastIndexOf(element) + 1 == source.length() ? source
                    .lastIndexOf(element) : source.length();

            source = source.substring(beginIndex, endIndex);

            beginIndexFlag = (source.indexOf(element) == 0);
            endIndexFlag = (source.lastIndexOf(element) + 1 == source.length());
        } while (beginIndexFlag || endIndexFlag);
        return source;
    }
    
	// ------- 发送到阅读器，接口-------
    public static void wys_launchBook(Context context,String userid_ui,String userid_sys, String press_localID, String action,  String press_name) 
    {
    	Log2.d(Log2.tag, "发送到阅读器：wys_launchBook:" + action + ":" +press_localID + ":" + press_name);
            
        Bundle bundle = new Bundle();
        
    	// This reader gets the UI user id as given, with no reformatting.
    	String uid_ex = userid_ui;

    	Log2.v(Log2.tag, "uid_ex  >>>:  " + uid_ex);
        // Download, upgrade, open and click all map to 1, uninstall to 3 and stopDownload to 104;
        // any other action is logged and returns before anything is sent.
        int msg = 1;
        if(action.equals("upgrade") || action.equals("download"))
        {
        	msg = 1;
        }        
        else if(action.equals("open") || action.equals("click"))
        {
        	msg = 1;
        }
        else if(action.equals("uninstall"))// 删除
        {
			msg = 3;
		}
        else if(action.equals("stopDownload"))// 停止下载
        {
        	msg = 104;
        }
        else
        {
        	Log2.d(Log2.tag, "错误的动作，无法发送到阅读器：" + press_name);
            return;
        }
        try 
        {
        	   // The helper's per-reader book data travels in the android_hex field of the
        	   // payload.
        	   String userdata = Application_hnszjc.getHelper().getHome_bookdata_rjs();
              
            String detail = DataE(msg, uid_ex, press_localID, 0, 0, userdata, press_name);        

            new BRIDEREL_ebook_ExternalReader_rj_new();
	        message_wys message = new message_wys(); 
	        // The payload is decoded straight back only so its fields can be logged; the result of
	        // DataD is not checked and does not change what is sent.
	        DataD(detail, message);        
		Log2.d(Log2.tag, "发送到阅读器，message_rj_new:" + message.toString());

	        bundle.putString("data", detail);
	        
	        if (action.contains("stopDownload")) {
	        	 Intent intent = new Intent("");
	        	 intent.putExtra("data",detail);
	        	 context.sendBroadcast(intent);

	         } else 
	         {
	         	Intent intent = new Intent(Intent.ACTION_MAIN);
	         	
	         	intent.putExtras(bundle);
	         	// Needed because context may not be an Activity, and Android refuses to start an
	         	// activity from a non-Activity context without a new task.
	         	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(new ComponentName("", ""));
	         	context.startActivity(intent);
	         } 
            
        } 
        catch (Exception e)
        {
            	// Any failure while building or sending is shown as a toast rather than reaching
            	// the caller.
            	Activity_WebView.sInstance.Toast(""+e.toString(), true);
            
        }                
    }    
        
    /**
     * Null or empty userid, bookid, android_hex and source_json become "0". source_json is
     * Base64-encoded with Base64.DEFAULT, which inserts line breaks. The fields are formatted into
     * one string, every byte is XORed with one constant, and the bytes come back as hex.
     */
    static public String DataE(int msg, String userid, String bookid,int msg_int, long msg_long, String android_hex, String source_json) 
    {
    	byte[] blockData = null;

		if(userid == null || userid.length() == 0)
		{
			userid = "0";
		}
		if(bookid == null || bookid.length() == 0)
		{
			bookid = "0";
		}
		if(android_hex == null || android_hex.length() == 0)
		{
			android_hex = "0";
		}
		if(source_json == null || source_json.length() == 0)
		{
			source_json = "0";
		}
		
		source_json = Base64.encodeToString(source_json.getBytes(),Base64.DEFAULT); 
		
		String detail = String.format( "",msg,userid,bookid,msg_int,msg_long,android_hex,source_json);
		
		int bit =0x79;    		
    	blockData = detail.getBytes();
        	
    	for(int i=0; i<blockData.length; i++)
    	{
    		// XOR with the same constant is its own inverse: byte 0x31 becomes 0x48 here, and
    		// DataD turns 0x48 back into 0x31.
    		blockData[i] ^= bit;
    	}
        return EncodeDecode.bytesToHexString(blockData);       
    }
        
        /**
         * Unmasks the hex payload and splits it on "#". Returns false if detailData is null, if
         * fewer than six fields exist, or if a numeric field fails to parse. In the last case,
         * fields assigned before the failing one stay filled.
         */
        static public boolean DataD(String detail, message_wys detailData)
        {
            if(detailData == null)
            {return false;}
            
            byte[] MSB_ByteArray = EncodeDecode.hexStringToBytes(detail);
            int bit =0x79;      
            for(int i=0; i<MSB_ByteArray.length; i++)
            {
                    MSB_ByteArray[i] ^= bit; // decode
            }
            
            String result = new String(MSB_ByteArray);
			Log2.v(Log2.tag, result+"");

            // String.split drops trailing empty fields, so a payload ending in empty fields can
            // fall below six and be rejected.
            String[] results = result.split("#");
            
            if (results.length < 6)
            {
                return false;
            }
            
            try
            {
                    detailData.msg = Integer.parseInt(results[0]);
                    detailData.userid = results[1];
                    detailData.bookid = results[2];
                    detailData.msg_int = Integer.parseInt(results[3]);
                    detailData.msg_long = Long.parseLong(results[4]);
                    detailData.msg_str = results[5]; //android_path
                    // The seventh field is optional; when absent, source_json is set to "" rather
                    // than keeping an earlier value.
                    if(results.length > 6)
                    {
                            detailData.source_json = new String(Base64.decode(results[6].getBytes(), Base64.DEFAULT));
                            
                    }
                    else
                    {
                            detailData.source_json = "";
                    }
                    
                    detailData.userid_wys = detailData.userid;

                    
				Log2.v(Log2.tag, detailData.toString()+"");
                    
                    return true;
            } 
            catch (Exception e)
            {
                    return false;
            }
        }
}
