/*
 * Parses a token reply: a JSON object with errcode, errmsg and a result object whose fields fill a
 * nested TokenInfo. Each static setter on TokenInfo writes one field and returns the value it
 * wrote.
 */
package com.velvalix.frame.bigdata.net;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenResponse {

	public static class TokenInfo {

		public String accessToken;
		/**
		 * TokenManager compares this with System.currentTimeMillis to decide whether a cached
		 * token is still usable.
		 */
		public long activeTime;
		public int batchSize;
		public int batchCount;
		public long uploadInterval;
		public int acks;
		public int timeout;
		public int getBatchCount() {
			return batchCount;
		}

		public String getUploadUrl() {
			return uploadUrl;
		}

		public String uploadUrl;

		public String getAccessToken() {
			return accessToken;
		}

		public long getActiveTime() {
			return activeTime;
		}

		public long getUploadInterval() {
			return uploadInterval;
		}

		public int getAcks() {
			return acks;
		}

		public int getTimeout() {
			return timeout;
		}

		public static int setBatchSize(TokenInfo tokenInfo,int bz){
			tokenInfo.batchSize=bz;
			return bz;
		}

		public static long setActiveTime(TokenInfo tokenInfo,long ac){
			tokenInfo.activeTime=ac;
			return ac;
		}
		public static String setAccessToken(TokenInfo tokenInfo,String st){
			tokenInfo.accessToken=st;
			return st;
		}
		public static long setUploadInterval(TokenInfo tokenInfo,long ui){
			tokenInfo.uploadInterval=ui;
			return ui;
		}

		public static int setAcks(TokenInfo tokenInfo,int ak){
			tokenInfo.acks=ak;
			return ak;
		}

		public static String setUploadUrl(TokenInfo tokenInfo,String url){
			tokenInfo.uploadUrl=url;
			return url;
		}

		public static int setBatchCount(TokenInfo tokenInfo,int bc){
			tokenInfo.batchCount=bc;
			return bc;
		}

	}

	public String errCode;
	public TokenInfo tokenInfo;

	/**
	 * A null or empty response leaves errCode and tokenInfo null without throwing. errcode,
	 * errmsg, result, access_token and active_time are required and throw JSONException when
	 * absent. The other result fields use opt reads and fall back to 0 or "".
	 */
	public TokenResponse(String response) throws JSONException {
		if(response!=null&&!response.equalsIgnoreCase("")) {
			JSONObject object = new JSONObject(response);
			errCode = object.getString("errcode");
			String errmsg = object.getString("errmsg");
			JSONObject resultJo = object.getJSONObject("result");
			if (resultJo != null) {
				tokenInfo = new TokenInfo();

				TokenInfo.setAccessToken(tokenInfo,resultJo.getString("access_token"));

				TokenInfo.setActiveTime(tokenInfo,resultJo.getLong("active_time"));
				// A missing uploadInterval becomes 0, which TokenManager stores as an interval of
				// 0 ms.
				TokenInfo.setUploadInterval(tokenInfo,resultJo.optLong("uploadInterval"));
				TokenInfo.setAcks(tokenInfo,resultJo.optInt("acks"));
				TokenInfo.setBatchSize(tokenInfo,resultJo.optInt("batchSize"));
				TokenInfo.setBatchCount(tokenInfo,resultJo.optInt("batchCount"));
				TokenInfo.setUploadUrl(tokenInfo,resultJo.optString("url"));
			}
		}
	}

	public String getErrCode() {
		return errCode;
	}

	public TokenInfo getTokenInfo() {
		return tokenInfo;
	}

}
