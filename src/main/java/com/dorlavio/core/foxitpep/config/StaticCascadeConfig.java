/*
 * Loads a book's chapter list and the static cascade metadata. getSections works on
 * ThreadPools.poolExecutor. It fetches the book detail, the locally stored sections and a
 * per-section size JSON from the book host, merges size and local status into the server chapters,
 * and posts success or error back through activity.runOnUiThread. The cascade model lives in the
 * static staticCascadeModel field. loadData looks in memory first, then in MMKV under
 * "STATIC_CASCADE", then asks DataCacheManager.
 */
package com.dorlavio.core.foxitpep.config;

import app.adapter.util.AppUtils;
import app.adapter.util.TextbookApi;
import app.util.ThreadPools;
import app.config.NetConfig;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorlavio.core.foxitpep.PepApp;
import com.dorlavio.core.foxitpep.db.model.Section;
import com.dorlavio.core.foxitpep.manager.DataCacheManager;
import com.dorlavio.core.foxitpep.model.BookDetailModel;
import com.dorlavio.core.foxitpep.model.StaticCascadeModel;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class StaticCascadeConfig {
	/**
	 * Shared cache that stays null until resData stores a model or loadData parses one from MMKV.
	 */
	public static StaticCascadeModel staticCascadeModel;

	public static final int KEY_PHASE = 1007;
	public static final int KEY_GRADE = 1008;
	public static final int KEY_SUBJECT = 1009;
	public static final int KEY_PUBLISH = 1012;

	/**
	 * 获取章节列表信息
	 *
	 * @param activity Activity对象
	 * @param bookId 书籍id
	 * @param onSectionDataListener 实现此接口
	 */
	public static void getSections(final Activity activity, final String bookId, final OnSectionDataListener onSectionDataListener) {
		// When the permission check returns true, the method returns at once and the listener is
		// never called.
		if (PepApp.isFunctionPermission("StaticCascadeConfig.getSections")) return;
		ThreadPools.poolExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Response response = NetConfig.instance.retrofit
							.create(TextbookApi.class)
							.getTextbookById(bookId)
							.execute();
					// An empty detail body is treated as an IO failure, so the caller gets
					// onError.
					if (response.body() == null) throw new IOException("Empty book detail response");
					List<Section> sectionLocal = PepApp.getBookDataBase()
							.getSectionDao()
							.getSections(bookId);
					final List<Section> chapterList = ((BookDetailModel) (Objects
							.requireNonNull(response.body()))).chapterList;
					// getHostThread can return the bare host id when no entry exists, and that
					// value is then fetched as the URL.
					String url = HostsConfig.getHostThread(HostsConfig.HOST_BOOK , AppUtils.getPubCloudJsonPath(bookId));
					Response<JsonObject> responseJson = NetConfig.instance.retrofit
							.create(TextbookApi.class)
							.fetchJson(url)
							.execute();
					final HashMap<String, Long> sectionSizeMap = new HashMap<>();
					if (responseJson.body() != null && !TextUtils.isEmpty(responseJson
							.body()
							.toString())) {
						try {
							JSONObject responseJsonObject = new JSONObject(responseJson
									.body()
									.toString());
							// The expected shape is an array of single-key objects mapping section
							// id to size. For example, {"fileSize":[{"s1":1024}]} gives s1 a
							// zipSize of 1024. Only the first key of each object is read.
							JSONArray fileSize = responseJsonObject.optJSONArray("fileSize");
							if (null != fileSize && fileSize.length() > 0) {
								for (int i = 0; i < fileSize.length(); i++) {
									JSONObject jsonObject = fileSize.optJSONObject(i);
									Iterator<String> it = jsonObject.keys();
									if (it.hasNext()) {
										String key = it.next();
										sectionSizeMap.put(key, jsonObject.getLong(key));
									}
								}
							}
						} catch (JSONException pE) {
							pE.printStackTrace();
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									onSectionDataListener.onError();
								}
							});
							return;
						}
					}
					// Sizes and status are merged only when the book is stored for the current
					// user. Otherwise the server chapters are passed on untouched. A section with
					// no size entry gets 0.
					if (chapterList != null && PepApp.getBookDataBase().getBookDao().getBook(PepApp.getCurrentUserId(), bookId) != null) {
						for (Section section : chapterList) {
							Long pageSize = sectionSizeMap.get(section.id);
							section.zipSize = pageSize == null ? 0L : pageSize;
						}

						if (sectionLocal != null && sectionLocal.size() > 0) {
							for (int i = 0; i < chapterList.size(); i++) {
								for (int i1 = 0; i1 < sectionLocal.size(); i1++) {
									// A chapter takes status 2 when any local row with the same id
									// has status 2. This compares every chapter with every local
									// row.
									if (sectionLocal.get(i1).id.equals(chapterList.get(i).id) && sectionLocal.get(i1).status == 2) {
										chapterList.get(i).status = 2;
									}
								}
							}
						}
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// chapterList comes straight from the response body and may be null.
							onSectionDataListener.onSucess(chapterList);
						}
					});
				} catch (IOException e) {
					// Network failures from either request, and an empty detail body, end up here.
					e.printStackTrace();
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onSectionDataListener.onError();
						}
					});
				}
			}
		});
	}
	/**
	 * Applies the permission gate, then delegates to loadData.
	 */
	public static void getStaticMetadataBean(final OnStaticCascadeListener onStaticCascadeListener) {
		if (PepApp.isFunctionPermission("StaticCascadeConfig.getStaticMetadataBean")) return;
		loadData(new OnStaticCascadeListener() {
			@Override
			public void onData(StaticCascadeModel staticCascadeModel) {
				onStaticCascadeListener.onData(staticCascadeModel);
			}
		});

	}

	/**
	 * Lookup order is memory cache, then MMKV JSON, then DataCacheManager. Only the MMKV path
	 * stores the model in staticCascadeModel.
	 */
	public static void loadData(OnStaticCascadeListener onStaticCascadeListener) {
		if (staticCascadeModel != null) {
			onStaticCascadeListener.onData(staticCascadeModel);
		} else {
			MMKV kv = MMKV.defaultMMKV();
			String json = kv.getString("STATIC_CASCADE", null);
			if (!TextUtils.isEmpty(json)) {
				StaticCascadeModel bean = new Gson().fromJson(json, StaticCascadeModel.class);
				if (bean != null) {
					staticCascadeModel = bean;
				}
				// If Gson yields null, the listener receives null and the cache stays empty.
				onStaticCascadeListener.onData(bean);
			} else {
				DataCacheManager.getStaticCascade(new DataCacheManager.OnStaticCascadeallBackListener() {
					@Override
					public void onSucess(StaticCascadeModel staticCascadeModel) {
						onStaticCascadeListener.onData(staticCascadeModel);
					}
				});
			}
		}
	}

	/**
	 * Stores a non-null model as the shared cache and ignores null.
	 */
	public static void resData(StaticCascadeModel bean) {
		if (bean != null) {

			staticCascadeModel = bean;

			bean.static_metadata = bean.static_metadata;
			bean.cascade_metadata = bean.cascade_metadata;
		}
	}

	public interface OnStaticCascadeListener {
		void onData(StaticCascadeModel staticCascadeModel);
	}

	/**
	 * Callbacks are always posted to the activity's UI thread.
	 */
	public interface OnSectionDataListener {
		void onSucess(List<Section> sectionList);

		void onError();
	}
}
