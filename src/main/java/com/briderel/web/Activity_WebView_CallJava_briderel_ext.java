/*
 * Turns calls from the web page into book actions. AppInterface passes the page's string to the
 * application helper, which fills an AppInterface_Return with paired lists of async action names
 * and data. The first wxPayEnd, BookshelfSelection or bookOperate entry ends the loop, and the two
 * book actions are routed to user_operation; each "javascript" entry met before that is posted to
 * the activity's handler. user_operation looks the book up and refuses while it is being deleted,
 * downloaded or installed. It then hands ids with a "15" or qualifying "16" prefix to an external
 * reader, and otherwise starts, stops, deletes, installs or opens the book by operation code and
 * status bits; every return in it gives back ret_ unchanged.
 */
package com.briderel.web;

import android.os.Message;
import android.widget.Toast;

import com.briderel.app.AppInterface_Package;
import com.briderel.app.AppInterface_Return;
import com.briderel.app.Application_helper;
import com.briderel.app.Application_hnszjc;
import com.briderel.app.BookInf;
import com.briderel.external.ExternalAndroidReader;
import com.briderel.external.ExternalAndroidReader_BSD;
import com.briderel.external.ExternalAndroidReader_WYS;
import com.uzuz.util.Log2;

import org.json.JSONObject;

public class Activity_WebView_CallJava_briderel_ext {
	/**
	 * Activity used as the Context for toasts and reader launches, and whose mHandler receives
	 * deferred work.
	 */
	Activity_WebView context;
	public Activity_WebView_CallJava_briderel_ext( Activity_WebView context_)
	{
		this.context = context_;
	}
	//bookid_: 要操作的书的编号
	//bookoperation_: 操作类型
	//ret_: 原样返回给JS的结果
	String user_operation(String bookid_,String bookoperation_,String ret_)
	{
    	// The operation name becomes an int code; below, 2 and 3 start a download, 4 deletes, 5
    	// stops and 6 tries an external reader, and 5 is the only code let through while bit 2 of
    	// the status is set.
    	int intbookoperation = AppInterface_Package.get_bookOperate_inttype(bookoperation_);
    	// A null result means no book info exists for this id; the toast then differs only by
    	// whether a user id is set.
    	BookInf tmpbookinf = Application_hnszjc.getHelper().application_helper_ext.BookInf_BookID2BookInf_get(bookid_);
    	if(tmpbookinf==null)
    	{
			if (Application_hnszjc.getHelper().m_strUID==null || Application_hnszjc.getHelper().m_strUID.length()<=0) {
				Toast.makeText(context, "系统错误：找不到对应的课本(inf)，请检查是否已登录", Toast.LENGTH_LONG).show();
			}
			else
				Toast.makeText(context, "系统错误：找不到对应的课本(inf)，稍后再试", Toast.LENGTH_LONG).show();
    		return ret_;
    	}
    	if(bookid_.equals(tmpbookinf.getBookID())==false)
    	{
    		//找到了不是要求的ID
			Toast.makeText(context, "inf文件有错误："+bookid_+"!="+tmpbookinf.getBookID(), Toast.LENGTH_LONG).show();
			Log2.v(Application_helper.m_taguzuz, "");
    		return ret_;
    	}
    	// A book flagged as deleting accepts no operation at all.
    	if(tmpbookinf.m_bIsDeleting==true)
    	{
			Toast.makeText(context, "正在删除课本，请稍候再操作", Toast.LENGTH_LONG).show();
			Log2.v(Application_helper.m_taguzuz, "JS-ret: "+ret_);
    		return ret_;
    	}
    	// Status is a bit set: the toasts show bit 2 as a running download and bit 8 as a running
    	// install; bits 4 and 0x10 and the plain values 0 and 1 are acted on further down.
    	int oldbookstatus = tmpbookinf.getBookStatus();
    	// Bit 2 is tested first, so status 6 (bits 2 and 4) with code 4 is refused here before any
    	// delete, while code 5 passes on to Book_Download_Stop.
    	if((oldbookstatus&2)!=0)
    	{
    		//下载中只允许暂停
    		if (intbookoperation==5)	;
    		else
    		{
				Toast.makeText(context, "正在下载，请稍候再操作", Toast.LENGTH_LONG).show();
				Log2.v(Application_helper.m_taguzuz, "JS-ret: "+ret_);
    			return ret_;
    		}
    	}
    	else if((oldbookstatus&8)!=0)
    	{
			Toast.makeText(context, "正在安装，请稍候再操作", Toast.LENGTH_LONG).show();
			Log2.v(Application_helper.m_taguzuz, "JS-ret: "+ret_);
    		return ret_;
    	}


    	// An external reader is chosen only for ids of at least 7 characters: "15" picks WYS, and
    	// "16" picks BSD when characters 2-3 compare below "10" as strings, e.g. "1609…" qualifies
    	// but "1612…" does not.
    	ExternalAndroidReader externalReader = null;
    	if (bookid_.length()>=7) {
    		if (bookid_.substring(0, 2).equals("15"))
    			externalReader = new ExternalAndroidReader_WYS();
    		else
    			if (bookid_.substring(0, 2).equals("16") && bookid_.substring(2,4).compareTo("10")<0) //小于10的才是北师大的
    				externalReader = new ExternalAndroidReader_BSD();
    	}
    	// If the chosen reader's package is missing, the activity's handler gets message 2001 with
    	// the book id as obj and the operation ends here.
    	if (externalReader != null && externalReader.PackageIsInstalled(context,externalReader.getPackageName())==false) {  		
    		Message msg = new Message();
        	msg.obj = bookid_;
        	msg.what = 2001;
        	context.mHandler.sendMessage(msg);
        	return ret_;
    	}

    	// Ids starting with "15" never reach the local operations below: the WYS reader gets the
    	// user id, the config value stored under m_tag_CONFIG_EF_tusername and the raw operation
    	// name, and a launch exception only produces a toast and a log line.
    	if (bookid_.substring(0, 2).equals("15")) {
    		try {
	        	String tmpuid = Application_hnszjc.getHelper().m_strUID;
	        	String tmptoken = Application_hnszjc.getHelper().getString_config_ef(Application_helper.m_tag_CONFIG_EF_tusername);
	        	ExternalAndroidReader_WYS.wys_launchBook(context,tmpuid,tmptoken,bookid_,bookoperation_);
    			Log2.v(Application_helper.m_taguzuz, "JS-ret: "+ret_);
    		} catch (Exception e) {
				Toast.makeText(context, "无法启动阅读器，请稍后再试", Toast.LENGTH_LONG).show();
				Log2.v(Application_helper.m_taguzuz, "wys_launchBook: "+e);
    		}
    		return ret_;
    		
    	}

    	// Each of codes 2 to 5 ends the call after its book action; codes 2 and 3 do the same
    	// thing.
    	if (intbookoperation==2) {
			tmpbookinf.Book_Download_Start();
    		return ret_;
		}
		else if (intbookoperation==3) {
			tmpbookinf.Book_Download_Start();
    		return ret_;
		}
		else if (intbookoperation==4) {
			tmpbookinf.Book_Delete();
    		return ret_;
		}
		else if (intbookoperation==5) {
			tmpbookinf.Book_Download_Stop();
    		return ret_;
		}
		else if (intbookoperation == 6)  {
			if (Application_hnszjc.getHelper().ExternalReader_type(bookid_) == 1) {
				tmpbookinf.Book_ExternalReader_Launch(context);
				return ret_; 
			}
		}
		
		// Long ids matching no reader prefix go straight on to the status checks; ids shorter than
		// 7 characters go on only when a user id is set.
		if (bookid_.length()>=7) {
        	if (bookid_.substring(0, 2).equals("15")) {
        		String tmpuid = Application_hnszjc.getHelper().m_strUID;
        		String tmptoken = Application_hnszjc.getHelper().getString_config_ef(Application_helper.m_tag_CONFIG_EF_tusername);
        		ExternalAndroidReader_WYS.wys_launchBook(context,tmpuid,tmptoken,bookid_,bookoperation_);
    			Log2.v(Application_helper.m_taguzuz, "JS-ret: "+ret_);
        		return ret_;
        	}
        	else
        		if (bookid_.substring(0, 2).equals("16")&& bookid_.substring(2,4).compareTo("10")<0) {
    			if (ExternalAndroidReader_BSD.BSD_ReaderIsInstalled(context)==false) {
    				Message msg = new Message();
                	msg.what = 2001;
                	msg.obj = bookid_;
                	context.mHandler.sendMessage(msg);
                	return ret_;
        		}
    			else {
    	        	String tmpuid = Application_hnszjc.getHelper().m_strUID;
    	        	ExternalAndroidReader_BSD.BSD_LaunchReader(context, tmpuid, bookid_);
    	        	return ret_;
    			}
        	}
		}
	    else
	    {
	    	//书号较短时需要已登录的用户
			String tmpuid = Application_hnszjc.getHelper().m_strUID;
			if (tmpuid==null || tmpuid.length()==0) {
				Toast.makeText(context, "无效用户，请登录", Toast.LENGTH_LONG).show();
				Log2.v(Application_helper.m_taguzuz, "JS-ret: "+ret_);
				return ret_;
			}	    	
	    }
    	
    	if (bookid_.equals(tmpbookinf.getBookID())==false) {
    		//找到了不是要求的ID
			Toast.makeText(context, "inf文件有错误："+bookid_+"!="+tmpbookinf.getBookID(), Toast.LENGTH_LONG).show();
			Log2.v(Application_helper.m_taguzuz, "");
    		return ret_;
    	}
    	if (tmpbookinf.m_bIsDeleting==true) {
			Toast.makeText(context, "正在删除课本，请稍候再操作", Toast.LENGTH_LONG).show();
			Log2.v(Application_helper.m_taguzuz, "JS-ret: "+ret_);
    		return ret_;
    	}
    	oldbookstatus = tmpbookinf.getBookStatus();
    	if ((oldbookstatus&2)!=0) {
			Toast.makeText(context, "正在下载，请稍候再操作", Toast.LENGTH_LONG).show();
			Log2.v(Application_helper.m_taguzuz, "JS-ret: "+ret_);
    		return ret_;
    	}
    	else if((oldbookstatus&8)!=0) {
			Toast.makeText(context, "正在安装，请稍候再操作", Toast.LENGTH_LONG).show();
			Log2.v(Application_helper.m_taguzuz, "JS-ret: "+ret_);
    		return ret_;
    	}
    	
    	// Bits are tested in this order, so status 0x14 (bits 4 and 0x10) installs rather than
    	// opens; a status with none of these bits that is not 0 or 1, such as 0x20, returns
    	// without any action.
    	if ((oldbookstatus&4)!=0) {
			tmpbookinf.Book_Install();
    		return ret_;
		}
		else if ((oldbookstatus&0x10)!=0) {
			// Opening prefers the external reader when ExternalReader_type gives 1, else the
			// activity's own book_launch.
			if ( Application_hnszjc.getHelper().ExternalReader_type(bookid_)==1)
			{
				tmpbookinf.Book_ExternalReader_Launch(context);
				return ret_; 
			}

			context.activity_WebView_ext.book_launch(bookid_);
			Log2.v(Application_helper.m_taguzuz, "JS-ret: "+ret_);
    		return ret_;
		}
		else if(oldbookstatus==0 || oldbookstatus==1)
		{
			tmpbookinf.Book_Download_Start();
    		return ret_;
		}
		return ret_;
	}
	
	/**
	 * Returns the helper's reply to the page, or the WXPayReq result when a wxPayEnd entry yields
	 * non-null; the book actions run user_operation, which hands the same reply back.
	 */
	public String AppInterface(String str_)
    {
    	Log2.v(Application_helper.m_taguzuz, "JS-call:"+str_);
    	// JSCallJava_AppInterface fills ret_tmp; arrayAsyncAction and arrayAsyncData are read by
    	// the same index, so entry i of one pairs with entry i of the other.
    	AppInterface_Return ret_tmp = new AppInterface_Return();
    	String ret_ = Application_hnszjc.getHelper().JSCallJava_AppInterface(context,str_,ret_tmp);
    	String ret_async_wxpayend = null;
    	Log2.v(Application_helper.m_taguzuz, "JS-get:"+ret_);
    	// The loop stops at the first wxPayEnd, BookshelfSelection or bookOperate entry, so later
    	// entries are skipped; e.g. actions [javascript, bookOperate, javascript] post only the
    	// first script.
    	for (int i = 0; i < ret_tmp.arrayAsyncAction.size(); i++) {
			if (ret_tmp.arrayAsyncAction.get(i).equals("wxPayEnd")) {
				String tmpdata = ret_tmp.arrayAsyncData.get(i);
				// A null from WXPayReq falls back to the helper's reply after the loop ends.
				ret_async_wxpayend = context.m_WXPayEntryMethod.WXPayReq(str_, tmpdata);
				if (ret_async_wxpayend != null) {
					return ret_async_wxpayend;
				}
				break;
			}
			else if (ret_tmp.arrayAsyncAction.get(i).equals("BookshelfSelection")) {
				String tmpdata = ret_tmp.arrayAsyncData.get(i);
		    	// A null id shows a toast and returns at once; otherwise the id is treated as a
		    	// "click" operation.
		    	if(tmpdata==null )
		    	{
		    		Toast.makeText(context, "无法获取课本信息，请稍候", Toast.LENGTH_LONG).show();
					Log2.v(Application_helper.m_taguzuz, "JS-ret: "+ret_);
		    		return ret_;
		    	}
				{
					String bookid_ = tmpdata;
					ret_ = user_operation(bookid_, "click", ret_);
				}
		    	break;
			}
			else if (ret_tmp.arrayAsyncAction.get(i).equals("bookOperate")) {
				String tmpdata = ret_tmp.arrayAsyncData.get(i);
				String jsonstr_bookoperation_;
				String jsonstr_bsid_;
				try {
					// The data must be JSON with string fields Type and bsid; a parse error or a
					// missing field breaks out of the loop and leaves the reply as it was.
					JSONObject jsonResult = new JSONObject(tmpdata);
					jsonstr_bookoperation_ = jsonResult.getString("Type");
					jsonstr_bsid_ = jsonResult.getString("bsid");
					if(jsonstr_bookoperation_==null || jsonstr_bsid_==null)
					{
						break;
					}
				} catch (Exception e) {
					//JSON格式错误
					break;
				}
				// bsid is mapped to a book id through the bookshelf; an unmapped bsid only shows a
				// toast.
				String bookidreal = Application_hnszjc.getHelper().application_helper_ext.m_BookShelf.Bookshelf_BSID2BookID_get(jsonstr_bsid_);
		    	if(bookidreal==null)
		    	{
		    		Toast.makeText(context, "系统错误：找不到对应的课本，稍后再试", Toast.LENGTH_LONG).show();
		    	}
		    	else
				{
					String bookid_ = bookidreal;
					String bookoperation_ = jsonstr_bookoperation_;
					ret_ = user_operation(bookid_,bookoperation_,ret_);
				}
		    	break;
			}
			else if (ret_tmp.arrayAsyncAction.get(i).equals("javascript")) {
				// Script entries are posted to the activity's handler as message 555 with the data
				// as obj, so they run on the handler's thread after this call returns.
				Message msg = new Message();
	        	msg.what = 555;
	        	msg.obj = ret_tmp.arrayAsyncData.get(i);
	        	context.mHandler.sendMessage(msg);
			}
		}
		Log2.v(Application_helper.m_taguzuz, "JS-ret: "+ret_);
    	return ret_;
	}
}
