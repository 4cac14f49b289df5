/*
 * Loads a paged list from the network or from a local cache and feeds each page into the list
 * adapter. requestData picks the source. A network response goes through executeSuccess into a
 * ParserTask, which parses it off the main thread, stores a good page in the cache for thirty
 * minutes, and falls back to the cache if the page is bad. Both paths end in
 * executeOnLoadDataSuccess, then executeOnLoadFinish. At most one parser task and one cache-read
 * task are held at a time, and starting a new one cancels the one it replaces.
 */
package com.minobex.ns.base;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.minobex.ns.AppContext;
import com.minobex.ns.Constants;
import com.norvivel.core.bean.Entity;
import com.norvivel.core.bean.Page;
import com.norvivel.core.services.api.HttpResponseHandler;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.utils.TDevice;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public abstract class BasePageFragment<T extends Entity> extends BaseListFragment<T>
        implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private AsyncTask<String, Void, Page<T>> mCacheTask;
    private ParserTask mParserTask;

    @Override
    protected void requestData(boolean refresh) {
        String key = getCacheKey();
        // The network is used when noCached() is true or isReadCacheData says not to read the
        // cache; reading the cache also requires the fragment to still be added.
        if (noCached() || !isReadCacheData(key, refresh)) {
            sendRequestData();
        } else {// 读取缓存数据
            if (isAdded())
                readCacheData(key);
        }
    }

    /**
     * The cache is chosen whenever the device is offline. When online, it is chosen only for a
     * non-refresh load of page 1 whose key already has a cached object, so a pull-to-refresh while
     * online always goes to the network.
     */
    private boolean isReadCacheData(String cacheKey, boolean refresh) {
        return !TDevice.hasInternet()
                || (mCache.getAsObject(cacheKey) != null
                      && !refresh
                      && mCurrentPage == 1);
    }

    protected void executeSuccess(Object data) {
        // 如果是第一页，并且设置缓存标识
        if (mCurrentPage == 1 && needAutoRefresh()) {
            AppContext.getInstance().putToLastRefreshTime(getCacheKey(),
                                                          StringUtils.getCurTimeStr());
        }
        if (isAdded()) {
            // A state of 1 gets its refresh callback before parsing starts, not after the page is
            // shown.
            if (mState == 1) {
                onRefreshNetworkSuccess();
            }
            executeParserTask(data);
        }
    }

    protected HttpResponseHandler mHandler = new HttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String t) {
            executeSuccess(t);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String t,
                              Throwable error) {
            super.onFailure(statusCode, headers, t, error);
            mErrorLayout.setErrorType(1);
        }
    };

    private void executeParserTask(Object data) {
        // Cancelling the previous parser keeps a slower, older response from delivering its page
        // after a newer one.
        cancelParserTask();
        mParserTask = new ParserTask(data);
        mParserTask.execute();
    }

    private void cancelParserTask() {
        if (mParserTask != null) {
            mParserTask.cancel(true);
            mParserTask = null;
        }
    }

    class ParserTask extends AsyncTask<Void, Void, String> {
        private Page<T> data;
        private Object obj;
        private boolean parserError;

        public ParserTask(Object obj) {
            this.obj = obj;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The response is cast to String, so a non-string payload throws here; the catch
                // below turns that into a parse error and a cache fallback.
                data = parsePage((String) obj);
                if (data != null && data.OK()) {
                    // Only pages that report OK are cached, so a failed response never overwrites
                    // good cached data.
                    new SaveCacheTask(getActivity(), data, getCacheKey()).execute();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                parserError = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A parse exception, a null page and a page that is not OK all fall back to whatever
            // the cache holds for this key.
            if (parserError || data == null || !data.OK()) {
                readCacheData(getCacheKey());
            } else {
                executeOnLoadDataSuccess(data);
                executeOnLoadFinish();
            }
        }
    }

    private void readCacheData(String cacheKey) {
        cancelReadCacheTask();
        mCacheTask = new CacheTask(getActivity()).execute(cacheKey);
    }

    private void cancelReadCacheTask() {
        if (mCacheTask != null) {
            mCacheTask.cancel(true);
            mCacheTask = null;
        }
    }

    private class CacheTask extends AsyncTask<String, Void, Page<T>> {
        private final WeakReference<Context> mContext;

        private CacheTask(Context context) {
            mContext = new WeakReference<Context>(context);
        }

        @Override
        protected Page<T> doInBackground(String... params) {
            // params[0] is the cache key passed by readCacheData; readPage turns the stored object
            // into a page, or null.
            Serializable seri = (Serializable) mCache.getAsObject(params[0]);
            return readPage(seri);
        }

        @Override
        protected void onPostExecute(final Page<T> t) {
            super.onPostExecute(t);
            if (t != null) {
                executeOnLoadDataSuccess(t);
            } else {
                executeOnLoadDataError(null);
            }
            // The load finishes in both branches, so a missing cache entry still ends the loading
            // state after reporting the error.
            executeOnLoadFinish();
        }

    }

    protected void executeOnLoadDataSuccess(Page<T> data) {
        if (mCurrentPage == 1) {
            mAdapter.clear();
        }
        // Items that compareTo finds already in the adapter are removed. The i-- step re-checks
        // the element that shifts into the freed slot. For example, with [a, b] and a duplicated,
        // a is removed, i goes back to 0, and b is checked next.
        for (int i = 0; i < data.getResult().size(); i++) {
            if (compareTo(mAdapter.getData(), data.getResult().get(i))) {
                data.getResult().remove(i);
                i--;
            }
        }
        int adapterState = 0;
        // The state is 0 when the adapter and the page are both empty, 2 when there is no next
        // page, and 1 otherwise. It is set before the new items are added.
        if ((mAdapter.getCount() + data.getResult().size()) == 0) {
            adapterState = 0;
        } else if (!data.isHasNext()) {// 如果没有下一页,就是到底
            adapterState = 2;
            mAdapter.notifyDataSetChanged();
        } else {
            adapterState = 1;
        }
        mAdapter.setState(adapterState);
        mAdapter.addData(data.getResult());
        // A count of exactly 1 after adding is treated as a special case: either endExecuted runs,
        // or the state is reset to 0.
        if (mAdapter.getCount() == 1) {
            if (needShowEmptyNoData()) {
                endExecuted();
            } else {
                mAdapter.setState(0);
                mAdapter.notifyDataSetChanged();
            }
        } else if (mCurrentPage == 1 && mState == 0) {
            hideEmptyLayout();
        }
    }

    public void endExecuted() {
        hideEmptyLayout();
    }

    private class SaveCacheTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<Context> mContext;
        private final Page<T> data;
        private final String key;

        private SaveCacheTask(Context context, Page<T> data, String key) {
            mContext = new WeakReference<Context>(context);
            this.data = data;
            this.key = key;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The cached page expires after the thirty-minute cache time, after which requestData
            // will no longer find it.
            mCache.put(key, data, Constants.CACHE_TIME_30MIN);
            return null;
        }
    }

}
