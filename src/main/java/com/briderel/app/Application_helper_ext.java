/*
 * Keeps local book metadata, downloads the user's bookshelf and opens a book for reading. On init,
 * the .inf and .lst files in the bookinf directory are parsed into two lock-guarded maps keyed by
 * book ID. The shelf is then initialised and a background thread is started. That thread waits on
 * a monitor until Bookshelf_Download_sendrequest sets a flag. It then posts a request to the
 * configured app server, hands the reply to m_BookShelf for parsing and caches the raw reply per
 * user only when parsing returns 0. book_launch loads a book into ebook_current and opens the
 * reader activity with a request code kept for matching its result.
 */
package com.briderel.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.briderel.ebook.Activity_ebook;
import com.uzuz.util.ErrorReturn;
import com.uzuz.util.FileUtilities;
import com.uzuz.util.HttpUtils;
import com.uzuz.util.Log2;
import com.uzuz.util.URLUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Application_helper_ext {
	/**
	 * Owner helper that supplies the data home, user ID, session, config and cache paths used by
	 * every method here.
	 */
	Application_helper helper;
	
	Application_helper_ext(Application_helper helper)
	{
		this.helper=helper;
	}
    
    Context book_inatall_context;
    Dialog book_inatall_mWeiboDialog;
    String book_install_bookid;
    
    public String ebook_lastusedid = null;
    
    public boolean ebook_currentBookIsEnded = true;
    public int ebook_currentBookRequestCode = 0;
    public int ebook_currentBookDownloadRequestCode = 0;
    public ebook ebook_current;

    /**
     * Parses downloaded shelf replies in Bookshelf_Parse; its m_bIsProcessing flag makes
     * Bookshelf_Download skip a run.
     */
    public BookShelf m_BookShelf = new BookShelf();
    
    /**
     * The metadata maps are filled before the shelf is initialised. The download thread is started
     * last; Thread.start throws if called again, so this must run only once per instance.
     */
    protected void init(Context context)
    {
        initData();
        m_BookShelf.init();
        
        // Because Bookshelf_Downloa_flag starts true, the thread downloads once right away without
        // waiting for a request.
        Bookshelf_Thread_download.start();
    }

	/////////////////////////
	///数据结构与存储
	/////////////////////////
	
	//教材数据
	void initData()
	{
		// Also creates the bookinf directory if it is absent. When two files give the same book
		// ID, the later one in the list replaces the earlier in the map.
		String book_data_pathname_inf = BookInf_home();
        ArrayList<String> pathlist = new ArrayList<String>();        
        FileUtilities.FileList_Get(pathlist, book_data_pathname_inf,"inf",false,true,false);
        for (int i=0;i<pathlist.size();i++)
        {
        	String  filename =pathlist.get(i);
      		
      		BookInf inf = new BookInf();
			if ( inf.load_FromFile(filename)!=0 ) {		//装载失败时删除文件
				FileUtilities.delete(filename);
				continue;
			}
			
    		BookInf_BookID2BookInf_put(inf.getBookID(), inf);						
        }
        
        pathlist.clear();
        // Unlike .inf files, a .lst file that fails to load is kept on disk and only left out of
        // the map.
        FileUtilities.FileList_Get(pathlist, book_data_pathname_inf,"lst",false,true,false);
        for (int i=0;i<pathlist.size();i++)
        {
        	String  filename =pathlist.get(i);
      		        		
      		BookLst lst = new BookLst();
			if ( lst.LoadFromFile(filename)==0 ) {
				BookLst_BookID2BookLst_put(lst.GetBookID(), lst);
			}    		    					
        }
	}
	
	///////////////////////////////////////
	//下载教材列表相关
	Map<String, Object> BookLst_mapBookID2BookLst = new HashMap<String, Object>();
	Lock BookLst_mapBookID2BookLstLock = new ReentrantLock();		//BookLst_mapBookID2BookLst操作lock
	
	/**
	 * Every map access takes the lock because the download thread and UI code can reach these maps
	 * at once.
	 */
	public void BookLst_BookID2BookLst_put(String id, BookLst inf)
	{
		BookLst_mapBookID2BookLstLock.lock();
		BookLst_mapBookID2BookLst.put(id, inf);						
		BookLst_mapBookID2BookLstLock.unlock();
	}
	
	public BookLst BookLst_BookID2BookLst_get(String id)
	{
		BookLst result;
		
		BookLst_mapBookID2BookLstLock.lock();
		result = (BookLst) BookLst_mapBookID2BookLst.get(id);
		BookLst_mapBookID2BookLstLock.unlock();
		
		return result;
	}	
	
	public String BookLst_url(String srcurl, String bookid)
	{
		try{        	
			// The check ignores case. A relative source is resolved against the configured
			// wwwhome_data base first.
			if ( srcurl.toLowerCase().indexOf("http://")<0 && srcurl.toLowerCase().indexOf("https://")<0 ) {
				srcurl=FileUtilities.URL_PathConcat(Application_hnszjc.getHelper().getString_config_ef("wwwhome_data"),srcurl);
			}
			// Keeps everything up to and including the last slash; a URL with no slash is used
			// whole as the prefix.
			int i=srcurl.lastIndexOf('/');
			if(i>=0) srcurl=srcurl.substring(0, i+1);
			
	    	String strurl=srcurl+bookid;
	    	strurl=strurl+".mobile.lst";
	    	String server_data=helper.config_ef.GetServer_Data();
	    	if ( server_data==null ) {
	    		return null;
	    	}
	    	// The host part is swapped for the configured data server.
	    	strurl=URLUtils.URLServerReplace(strurl,server_data);
			return strurl;
		}catch(Exception ex){
			return null;
		}
	}
	
	public String BookLst_path(String id)
	{
		return BookInf_home()+"/"+id+".lst";	
	}
	
	public String BookLst_read(String id)
	{
		String filename = BookLst_path(id);
		return FileUtilities.readString(filename);
	}
	
	public boolean BookLst_write(String id, String strfileContent)
	{
		String filename=BookLst_path(id);
		Log2.v(Log2.tag,"BookLst_write,Path="+filename);
		return FileUtilities.writeString(filename,strfileContent);
	}
	
	
	////////////////////////////////////////////////////////
	//bookinf
	Map<String, Object> BookInf_mapBookID2BookInf = new HashMap<String, Object>();
	Lock BookInf_mapBookID2BookInfLock = new ReentrantLock();		//BookInf_mapBookID2BookInf操作lock
	
	/**
	 * Creates the directory on demand, so every path method built on it has this side effect.
	 */
	public String BookInf_home()
	{
		String home=helper.m_strHome_data+"/bookinf";
		if ( !FileUtilities.isDirExist(home+"/") ) {
			FileUtilities.Dir_Create(home+"/");
		}
		return home;
	}
	
	public String BookInf_path(String id)
	{
		return BookInf_home()+"/"+id+".inf";	
	}
	
	public String BookInf_read(String id)
	{
		String filename=BookInf_path(id);
		Log2.v(Log2.tag,"BookInf_read,Path="+filename);
		return FileUtilities.readString(filename);
	}
	
	public boolean BookInf_write(String strbookid,String strfileContent)
	{
		String filename=BookInf_path(strbookid);
		Log2.v(Log2.tag,"BookInf_write,Path="+filename);
		return FileUtilities.writeString(filename,strfileContent);
	}
	
	/**
	 * Each user gets its own subfolder under bookinf/user, for example bookinf/user/u1/bs.dat.
	 */
	public String BookShelf_path(String uid)
	{
		return BookInf_home()+"/user/"+uid+"/bs.dat";
	}
	
	public void BookInf_BookID2BookInf_put(String id, BookInf inf)
	{
		BookInf_mapBookID2BookInfLock.lock();
		BookInf_mapBookID2BookInf.put(id, inf);
		BookInf_mapBookID2BookInfLock.unlock();
	}
	
	public BookInf BookInf_BookID2BookInf_get(String id)
	{
		BookInf result;
		
		BookInf_mapBookID2BookInfLock.lock();
		result = (BookInf) BookInf_mapBookID2BookInf.get(id);
		BookInf_mapBookID2BookInfLock.unlock();
		
		return result;
	}
	
	////////////////////////////////////////////////////////
	//bookshelf
    private Lock Bookshelf_lock_readwrite = new ReentrantLock();		//参数一致性操作lock
  
    ////////////////////////////////////////////////////////
    //bookshelf Download
    Thread_Bookshelf_download Bookshelf_Thread_download = new Thread_Bookshelf_download();  
    
	//后台线程：收到请求后下载书架
  	public class Thread_Bookshelf_download extends Thread 
  	{
  		/**
  		 * Volatile so the thread sees a stop request set from another thread; the wait loop also
  		 * checks it.
  		 */
  		public volatile boolean exit = false;
    	public void run() {
    		while(!exit){
    			try {
					Log2.w(Application_helper.m_taguzuz,"Bookshelf_Download_await----before");
					// The ReentrantLock is used here only as a monitor object for
					// synchronized/wait/notify; its lock() is never called.
					synchronized (Bookshelf_Download_lock) {
						// A request that arrived while a download was running is consumed here, so
						// the thread runs again without waiting.
						if(Bookshelf_Downloa_flag){
							Bookshelf_Downloa_flag=false;
						}
						else{
							// Looping on the flag guards against waking without a request.
							while(!exit&&!Bookshelf_Downloa_flag){
								Bookshelf_Download_lock.wait();
							}											
						}
					}
					Log2.w(Application_helper.m_taguzuz,"Bookshelf_Download_await----after");
					// Runs outside the monitor so new requests can be posted during the network
					// call; any exception is caught and the loop continues.
					Bookshelf_Download();
				} catch (Exception e) { }
    		}
    		Log2.w(Application_helper.m_taguzuz,"Thread_Bookshelf_download exit.");
    	}
  	}
    	
    /**
     * Monitor shared by the download thread and Bookshelf_Download_sendrequest.
     */
    private final Lock Bookshelf_Download_lock = new ReentrantLock();
    private boolean Bookshelf_Downloa_flag = true;
    
    /**
     * Several requests before the thread wakes merge into one download, since only a boolean is
     * set.
     */
    public void Bookshelf_Download_sendrequest(){
    	Log2.w(Application_helper.m_taguzuz,"Bookshelf_Download_sendrequest----before");
		synchronized (Bookshelf_Download_lock) {
			Bookshelf_Downloa_flag=true;
			Bookshelf_Download_lock.notify();
		}
		Log2.w(Application_helper.m_taguzuz,"Bookshelf_Download_sendrequest----after");
    }
      
    /**
     * Returns 0 when there is no logged-in user or the shelf is busy, 4 when no app URL is
     * configured or the POST returns null, and otherwise the parse result. An exception leaves
     * result at its last value.
     */
    public int Bookshelf_Download()
    {
		if ( helper.m_strUID==null || helper.m_strUID.length()==0 ) return 0;
		if(m_BookShelf.m_bIsProcessing) return 0;
		int result=0;
    	try {
        	String uid=helper.m_strUID;
        	String sessionid=helper.m_strSessionID;


        	String http_url=Application_hnszjc.getHelper().getString_config_ef("wwwhome_app");
        	if ( http_url==null ) {
        		return 4;
        	}

        	// JSON body for the DataAccess call; the UID and session ID go in unescaped.
        	String jdata = String.format("{\r\n\"Function\":\"DataAccess\",\"Callback\":\"\",\"UID\":\"%s\",\"SessionID\":\"%s\",\"ID\":\"\",\"Para\":{\r\n\t\"Dataset\":\"DTM\",\"Data\":\"Bookshelf_Get\",\"Condition\":[],\"ConditionName\":[]}}",
        			uid, sessionid);
        	// The millisecond timestamp as a query string makes each request URL different, for
        	// example "url?1700000000000".
        	String http_url_full = String.format("%s?%d", http_url, Long.valueOf(System.currentTimeMillis()));
        	Log2.v(Application_helper.m_taguzuz,"http_url:"+http_url_full);
        	
        	String ret=HttpUtils.doPost(http_url_full,jdata);
        	Log2.v(Application_helper.m_taguzuz,"http_ret:"+ret);
        	if ( ret==null ) {
        		return 4;
        	}

        	//更新各数据结构
        	result=Bookshelf_Parse(uid,sessionid,ret);
        	// The cache is overwritten only after a successful parse, so a bad reply keeps the
        	// previous cached shelf.
        	if ( result==0 ) {
				String strfilename_cache=helper.Path_User_Bookshelf_File(uid);
        		Bookshelf_write(uid,sessionid,ret);
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }
    
    public int Bookshelf_Parse(String uid, String sessionid, String strJasonText)
    {
    	return m_BookShelf.Bookshelf_Process(uid, sessionid, strJasonText, false);
    }
    
    /**
     * A null uid returns null while the lock is held; the finally block still releases it.
     */
    public String Bookshelf_Read(String uid, String sessionid)
    {
    	Bookshelf_lock_readwrite.lock();
    	try{
    		if ( uid==null ) return null;	
    		String strfilename_cache=helper.Path_User_Bookshelf_File(uid);
    		return FileUtilities.readString(strfilename_cache);
    	}finally{
    		Bookshelf_lock_readwrite.unlock();
    	}
    }
    
    /**
     * Shares its lock with Bookshelf_Read, so a read never sees a half-written cache file.
     */
    public boolean Bookshelf_write(String uid, String sessionid, String strfileContent)
    {
    	if ( uid==null ) return false;
    	Bookshelf_lock_readwrite.lock();
    	try{
    		String strfilename_cache=helper.Path_User_Bookshelf_File(uid);
    	  	Log2.v(Log2.tag,"Bookshelf_write,UID="+uid);
    	  	Log2.v(Log2.tag,"Bookshelf_write,Path_User_Bookshelf_File="+strfilename_cache);
    		return FileUtilities.writeString(strfilename_cache,strfileContent);
    	}finally{
    		Bookshelf_lock_readwrite.unlock();
    	}
    }
    
    /**
     * Unlike the bs.dat cache, the bsd file is read and written without the lock.
     */
    public String Bookshelf_read_bsd(String uid, String sessionid)
    {
    		String strfilename_cache=helper.Path_User_Bookshelf_bsd_File(uid);
    		return FileUtilities.readString(strfilename_cache);
    }
    
    public boolean Bookshelf_write_bsd(String uid, String sessionid, String strfileContent)
    {
    	String strfilename_cache=helper.Path_User_Bookshelf_bsd_File(uid);
		return FileUtilities.writeString(strfilename_cache,strfileContent);
    }


    ////////////////////////////////////////////////////////
	//bookdata view
    public void book_show(Context context, String strBookID)
    {
		// The intent is built with the helper's context, but the activity is started from the
		// caller's context, which must be an Activity because of the cast.
		Intent i = new Intent();
		i.setClass(helper.context, Activity_ebook.class);
		Bundle bundle = new Bundle();
		bundle.putString("bookid", strBookID);
		i.putExtras(bundle);
		
		// The millisecond time keeps only its low 16 bits. It is stored in
		// ebook_currentBookRequestCode so the result can be matched.
		ebook_currentBookRequestCode=(int) (new Date().getTime() & 0xFFFF);
		((Activity)context).startActivityForResult(i, ebook_currentBookRequestCode);
    }

	public int book_launch(Context context, String strBookID, ErrorReturn errorReturn)
	{
		// The selected ID is recorded before loading, so it stays set even when the load fails.
		ebook_lastusedid=strBookID;
		helper.m_strSelectedBookID=strBookID;
		
		int ret;
		ret=book_load(strBookID);
		if ( ret==0 ) {
			book_show(context, strBookID);
			return 0;
		}
		// errorReturn is used only on failure; the message and the load error code are added to it
		// and the same code is returned.
		errorReturn.add("装载教材出错!");
		errorReturn.setErrorCode(ret);
		return ret;		
	}
	
	//装载成功返回0，否则返回错误码
	public int book_load(String strBookID)
	{		
		ebook_lastusedid=strBookID;
		
		// Deletes and recreates the page-image cache, so images from the previous book are not
		// reused.
		FileUtilities.Dir_del(helper.book_pageimage_cachedir);
		FileUtilities.Dir_Create(helper.book_pageimage_cachedir);
		
		// ebook_current is replaced before loading; after a failed Load it holds a new, unloaded
		// instance.
		ebook_current=new ebook();
		
        String filename=helper.bookdata_getMainFile(strBookID);
        return ebook_current.Load(filename, strBookID);
	}

}
