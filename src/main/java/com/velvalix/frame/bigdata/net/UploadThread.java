/*
 * Runs one upload pass. On its first run it forces a fresh token and posts two messages to the
 * handler. It then takes a batch from BigDataStore and, if that batch is not empty, posts it with
 * the key and token to PreInfo's upload URL. A reply with errcode 500110 deletes the batch, and so
 * does any parsed reply when acks is 0.
 */
package com.velvalix.frame.bigdata.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velvalix.frame.bigdata.db.BigDataStore;
import com.velvalix.frame.bigdata.ums.PreInfo;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadThread extends Thread {
	public Context context;
	public Handler handler;
	public boolean enabled=true;
	public boolean tokenRequested=false;
	public TokenResponse tokenResponse;
	public PreInfo preInfo;
	public boolean forceRefresh;

	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}

	public UploadThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		try {
			preInfo = PreInfo.getInstance(context);
		}catch (Exception e){
			// When PreInfo cannot be obtained, run is skipped entirely and the thread ends without
			// doing anything.
			enabled=false;
		}
	}

	@Override
	public void run() {
		if(enabled){
			try {
			if(!tokenRequested) {
				TokenManager.getInstance().fetchToken(context, true);
				tokenRequested=true;
				Message msg = new Message();
				handler.sendEmptyMessage(1);
				// Two messages go out: what 1 first, then a fresh Message whose what is 0.
				handler.sendMessage(msg);
			}
				String body = BigDataStore.getInstance(context).getBatchMessages(forceRefresh);
				// forceRefresh applies to a single batch read and is cleared right after it. A
				// null body throws on the next line, and the outer catch ends the pass.
				forceRefresh=false;
			if(!body.equalsIgnoreCase("")) {
				// This fetch is not forced, so the token cached by the forced fetch above is
				// reused while it is active.
				tokenResponse = TokenManager.getInstance().fetchToken(context, false);
					String params = "";
					try {
						// Any failure here, a null token response included, ends this pass and keeps the batch.
						params = "key="+URLEncoder.encode(preInfo.getKEY(),"UTF-8")+"&token="+URLEncoder.encode(tokenResponse.getTokenInfo().getAccessToken(),"UTF-8") + "&data=" +URLEncoder.encode( body,"UTF-8");
					}catch (Exception e){
						return;
					}
				String response = HttpPoster.getInstance().post(preInfo.getUploadUrl(), params, preInfo.getTimeout());
					// a response that is not JSON keeps the batch unless acks is 0
					boolean needDel=true;
					try{
						JSONObject jo = new JSONObject(response);
						String code = jo.getString("errcode");
						String msg = jo.getString("errmsg");
						if(code.equalsIgnoreCase("500110")){
							BigDataStore.getInstance(context).deleteBatch();
							return;
						}
						if(preInfo.getAcks()==0){
							BigDataStore.getInstance(context).deleteBatch();
							return;
						}
					}catch (JSONException e){
						needDel=false;
					}
				// A batch survives any reply but code 500110 unless acks is
				// 0.
				if(!needDel&&preInfo.getAcks()==0) {
					BigDataStore.getInstance(context).deleteBatch();
				}
			}
		}catch (Exception e){

			}
		}


	}
}
