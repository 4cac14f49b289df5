/*
 * Sends one HTTP request through HttpURLConnection using a fluent setup: set the URL, add headers
 * and parameters, call get or post once, then sync or async. get rewrites the URL with an encoded
 * query string, while post marks the request as POST and turns the parameters into a JSON body
 * with Gson. Parameters must be added before get or post, since both read paramMap at that moment.
 * sync reports the body through onSuccess on status 200, and anything else through onError; async
 * runs sync on an IO pool thread.
 */
package cn.alnora.netdiag.http;

import cn.alnora.netdiag.util.NDThreadUtils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class NDHttpURLConnectionUtils {


	private String url;
	private Map<String,String> paramMap;
	private Map<String,String> headerMap;

	/**
	 * Set only by post; sync writes it as the body when isPost is true.
	 */
	private String jsonContent;
	private boolean isPost;
	
	public static NDHttpURLConnectionUtils builder(){
		return new NDHttpURLConnectionUtils();
	}


	public NDHttpURLConnectionUtils url(String url) {
		this.url = url;
		return this;
	}
	
	public NDHttpURLConnectionUtils addParam(String key, String val) {
		// LinkedHashMap keeps insertion order, so query parameters appear in the order they were
		// added.
		if (paramMap == null)
			paramMap = new LinkedHashMap<String, String>(16);
		paramMap.put(key, val);
		return this;
	}

	public NDHttpURLConnectionUtils addParam(Map<String, String> paramMap) {
		if (this.paramMap == null)
			this.paramMap = new LinkedHashMap<String, String>(16);
		// A null map still leaves paramMap non-null and empty, so get then appends only a "?" that
		// is removed again.
		if(paramMap!=null)
			this.paramMap.putAll(paramMap);
		return this;
	}


	public NDHttpURLConnectionUtils addHeader(String key, String val) {
		if (headerMap == null)
			headerMap = new LinkedHashMap<>(16);
		headerMap.put(key, val);
		return this;
	}

	public NDHttpURLConnectionUtils addHeader(Map<String,String> header){
		if(this.headerMap==null)
			this.headerMap=new LinkedHashMap<>(16);

		if(header!=null)
			this.headerMap.putAll(header);

		return this;
	}

	public NDHttpURLConnectionUtils get(){
		StringBuilder sb = new StringBuilder(url);
		if (paramMap != null) {
			sb.append("?");
			try {
				for (Map.Entry<String, String> entry : paramMap.entrySet()) {
					// Entries with null values are left out of the query.
					if (entry.getValue() == null) continue;
					sb.append(URLEncoder.encode(entry.getKey(), "utf-8")).append("=")
							.append(URLEncoder.encode(entry.getValue(), "utf-8")).append("&");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			sb.deleteCharAt(sb.length() - 1);
		}
		// Replaces the stored URL, so a second call to get appends the query again.
		this.url = sb.toString();
		return this;
	}


	public NDHttpURLConnectionUtils post(){
		isPost=true;
		// An empty map serializes to "{}"; a null map gives an empty body.
		jsonContent=paramMap!=null? new Gson().toJson(paramMap):"";
		return this;
	}

	public void sync(ICallBack callBack){
		boolean result = false;
		HttpURLConnection connection = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		int resCode = 0;
		String message = "";
		try {
			URL url = new URL(this.url);
			connection = (HttpURLConnection) url.openConnection();
			// Both connect and read timeouts are 30000 ms.
			connection.setConnectTimeout(3000 * 10);
			connection.setReadTimeout(3000 * 10);
			if (headerMap != null && headerMap.size() > 0) {
				for (Map.Entry<String, String> entry : headerMap.entrySet()) {
					// Headers with a null key or value are skipped.
					if(entry.getKey()!=null && entry.getValue()!=null)
						connection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setDefaultUseCaches(false);

			if(isPost){
				connection.setDoOutput(true);
				connection.setRequestProperty("Cache-Control", "no-cache");
				connection.setRequestProperty("Content-Type", "application/json");
				connection.setRequestMethod("POST");
				// Getting the output stream already opens the connection, so the body is sent as
				// UTF-8 before the connect call below, which then has no further effect.
				OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
				out.write(jsonContent);  // 写入post请求体
				out.flush();
			}else{
				connection.setRequestProperty("Cache-Control", "no-cache");
				connection.setRequestMethod("GET");
			}

			// 连接
			connection.connect();
			@SuppressWarnings("unused")
			int contentLength = connection.getContentLength();
			// 如果返回值正常，数据在网络中是以流的形式得到服务端返回的数据
			if (connection.getResponseCode() == 200) { // 正常响应
				// 从流中读取响应信息
				is = connection.getInputStream(); // 获取输入流
				baos = new ByteArrayOutputStream();
				int len = 0;
				byte[] buf = new byte[1024];
				while ((len = is.read(buf)) != -1) { // 循环从输入流读取
					baos.write(buf, 0, len);
				}
				// Decodes the body with the platform default charset.
				message = baos.toString();
				result = true;
			} else {
				// resCode stays 0 when an exception is thrown, so onError(0, message) marks a
				// failure without any response.
				resCode = connection.getResponseCode();
				message = connection.getResponseMessage();
				result = false;
			}
		} catch (MalformedURLException e) {
			result = false;
			message = e.getMessage();
			e.printStackTrace();
		} catch (Exception e) {
			result = false;
			message = e.getMessage();
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) baos.close();
				if (is != null) is.close();
			} catch (IOException e1) {
				// A close failure replaces the message but leaves the success flag as it was.
				message = e1.getMessage();
				e1.printStackTrace();
			}
			if (connection != null) connection.disconnect();
		}
		// The callback runs after cleanup and outside the try, so an exception it throws reaches
		// the caller of sync.
		if (result)  callBack.onSuccess(message);
		else callBack.onError(resCode,message);
	}

	/**
	 * Returns at once; the callback is invoked later on the IO pool thread.
	 */
	public void async(final ICallBack callBack){
			NDThreadUtils.getIoPool().execute(new Runnable() {
				@Override
				public void run() {
					sync(callBack);
				}
			});
	}
}
