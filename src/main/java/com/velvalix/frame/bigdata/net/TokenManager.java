/*
 * Returns a token response, reusing the one cached in PreInfo while it is still active unless a
 * new one is forced. Otherwise it posts the URL-encoded key to url and copies the reply's upload
 * settings into PreInfo. It caches the raw reply only when its errcode is 500110 and it is still
 * active.
 */
package com.velvalix.frame.bigdata.net;

import android.content.Context;

import com.velvalix.frame.bigdata.ums.PreInfo;

import java.net.URLEncoder;

public class TokenManager {
	public String url = "https://collect.example/data_collect/collect/service/token.json";
	public static TokenManager instance;

	public static synchronized TokenManager getInstance() {
		if (instance == null) {
			instance = new TokenManager();
		}
		return instance;
	}

	public TokenResponse fetchToken(Context context, boolean forceNew) {
		PreInfo preInfo=PreInfo.getInstance(context);
		String token=preInfo.getTOKEN();
		String responseStr="";
		String params = "";
		if(token!=null&&!token.equalsIgnoreCase("")) {
			try {
				TokenResponse tokenResponse = new TokenResponse(token);
				// The cache holds the raw JSON reply. active_time is compared with
				// System.currentTimeMillis, so it is read as epoch milliseconds. A cached reply
				// that fails to parse falls through to a fresh request.
				if (tokenResponse.getTokenInfo().getActiveTime() > System.currentTimeMillis()) {
					if (!forceNew) {
						return tokenResponse;
					}
				}
			}catch (Exception e){

			}
		}
		try {
            params = "key="+URLEncoder.encode(preInfo.getKEY(),"UTF-8");
        }catch (Exception e){

        }
		responseStr= HttpPoster.getInstance().post(url,params, PreInfo.getInstance(context).getTimeout());
		TokenResponse tokenResponse = null;
		try {
			tokenResponse = new TokenResponse(responseStr);
			// Settings are applied to any reply that parses with a result, before the errcode
			// check, and 30 from the server becomes an interval of 30000. An empty or null reply
			// leaves tokenInfo null, so this line throws and null is returned.
			PreInfo.getInstance(context).setUploadInterval(tokenResponse.getTokenInfo().getUploadInterval()*1000L);
            PreInfo.getInstance(context).setAcks(	tokenResponse.getTokenInfo().getAcks()	);
            PreInfo.getInstance(context).setBatchCount(tokenResponse.getTokenInfo().getBatchCount());
            PreInfo.getInstance(context).setTimeout(tokenResponse.getTokenInfo().getTimeout()*1000);
            PreInfo.getInstance(context).setUploadUrl(tokenResponse.getTokenInfo().getUploadUrl());
		} catch (Exception e) {
			tokenResponse = null;
		}
		if(tokenResponse!=null&& tokenResponse.getErrCode().equalsIgnoreCase("500110")) {
            if (tokenResponse.getTokenInfo().getActiveTime() > System.currentTimeMillis()) {
                preInfo.setTOKEN(responseStr);
            }
        }
		return tokenResponse;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
