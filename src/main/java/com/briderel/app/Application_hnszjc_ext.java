/*
 * Sets up third-party reader components for the application. init_ebook initialises two ebook SDKs
 * once. ebook_image_init configures the global image loader and creates the page image cache
 * directory. xebook_getDownFileStorePath resolves an app-specific folder on external storage.
 */
package com.briderel.app;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.syririx.xbase.utils.SPUtils;
import com.syririx.xplayer.XPlayerManager;
import com.syririx.xwidget.XWidget;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.dorlavio.core.foxitpep.PepApp;
import com.uzuz.util.Log2;

import java.io.File;

public class Application_hnszjc_ext {
	Application app;
	Application_hnszjc_ext(Application app)
	{
		this.app=app;
	}
	
	/////////////////////////////////////////////
	//人教
	/////////////////////////////////////////////	
	boolean bEbookInited=false;
	public void init_ebook() {
		// The flag is set before initialising, so a failed initialisation is not retried by later
		// calls.
		if (bEbookInited) return;
		bEbookInited=true;
		
        // Each SDK has its own try block, so a failure in the first still lets the second
        // initialise; failures are only logged.
        try{
        	PepApp.init(app, pep_define.url_server, pep_define.pep_clientid);
        	// Logs out straight after init, so the SDK starts with no signed-in session.
        	PepApp.loginOut();
		}catch(Exception e){
			Log2.e("人教社","人教社数字教材初始化失败");
		}
        
        try{
            XPlayerManager.init(app, false);
            SPUtils.initialize(app,"newstandard");
        	XWidget.init(app);
        }catch(Exception e){
			Log2.e("外研社","外研社数字教材初始化失败");
		}
	}

	/////////////////////////////////////////////
	//新标准ebook
	/////////////////////////////////////////////	
    public void ebook_image_init(Context context) {
    	xebook_initImageLoader( context);
    }
    
    private void xebook_initImageLoader(Context context) {

    	// The folder is created here; book_load later deletes and recreates it when a book is
    	// opened.
    	String cachepath=Application_hnszjc.getHelper().book_pageimage_cachedir;
		File cacheDir=new File(cachepath);    
    	if(!cacheDir.exists()){  //创建缓存目录
    		cacheDir.mkdirs();    		
    	}
       
        //config
       ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	        .memoryCacheExtraOptions(480, 800)
	        .threadPoolSize(3)
	        .threadPriority(3)
	        .denyCacheImageMultipleSizesInMemory()
	        .discCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5 加密
	        .memoryCache(null)
	        .tasksProcessingOrder(QueueProcessingType.LIFO)
	        .discCache(null)	        
	        .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout ; readTimeout
	        .writeDebugLogs()
	        .build();
        
      // ImageLoader is a process-wide singleton, so this configuration applies to every later
      // image load.
      ImageLoader.getInstance().init(config);
    }
	    
    /**
     * Returns "" when external storage is not mounted. Otherwise the path is appended directly
     * after the package name, so it should begin with "/", as in "/down" giving
     * ".../Android/data/<package>/down".
     */
    public String xebook_getDownFileStorePath(String path){
    	
    	String downFilePath = "";
		//判断sdcard是否存在
		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			File file = new File(sdcardDir.toString() + "/Android/data/" + Application_hnszjc.getInstance().getPackageName()
					+ path);
			// Missing folders are created, so callers can write to the returned path at once.
			if (!file.exists()) {
				file.mkdirs();
			}
			downFilePath = file.toString();
		}
		
		return downFilePath;
    }
}
