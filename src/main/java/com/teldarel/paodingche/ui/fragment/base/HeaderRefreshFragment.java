/*
 * Base fragment for a paged list with pull-to-refresh and load-more on scroll. layoutInit wires
 * the swipe layout, footer and list, lets the subclass fill the header, then calls the subclass's
 * requestData, which fetches the page held in mCurrentPage. mHandler turns each response body into
 * a string and passes it through getDatas to loadDataSuccess, which fills the adapter.
 * Pull-to-refresh resets the page to 1 and reaching the footer advances it, while mState,
 * dataState and mPageFailed decide whether another page may be requested. Rows are built by the
 * subclass's newItemView through the inner adapter.
 */
package com.teldarel.paodingche.ui.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.common.utils.ViewUtils;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.inject.ViewInject;
import com.teldarel.paodingche.ui.widget.TipInfoLayout;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public   abstract  class HeaderRefreshFragment<T extends Serializable> extends ABaseFragment implements
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * mListViewAction starts as NONE and is compared only with REFRESH, in layoutInit, where it
     * shows the spinner before the first request.
     */
    public final static int LISTVIEW_ACTION_NONE = -1;
    public final static int LISTVIEW_ACTION_INIT = 1;
    public final static int LISTVIEW_ACTION_REFRESH = 2;
    public final static int LISTVIEW_ACTION_SCROLL = 3;

    /**
     * Values for dataState: FULL and EMPTY stop load-more on scroll, onRefresh sets MORE, and
     * loadDataSuccess sets FULL.
     */
    public final static int MESSAGE_STATE_EMPTY = 0;
    public final static int MESSAGE_STATE_MORE = 1;
    public final static int MESSAGE_STATE_FULL = 2;
    public final static int MESSAGE_STATE_ERROR = -1;

    private static final String SAVED_DATAS = "com.teldarel.paodingche.Datas";

    /**
     * Values for mState: a scroll-triggered request sets LOADING and the handler's onFinish sets
     * LOADED, so scrolling cannot start a second load-more while one is pending.
     */
    static final int STATE_NONE = -1;
    static final int STATE_LOADING = 0;
    static final int STATE_LOADED = 1;

    private int mState = STATE_NONE;

    private int mListViewAction = LISTVIEW_ACTION_NONE;

    /**
     * Starts at -1, which is neither FULL nor EMPTY, so load-more is allowed before the first
     * response.
     */
    private int dataState = -1;

    /**
     * Set when the last response failed or could not be parsed, so the next scroll to the end asks
     * for the same page instead of the next one.
     */
    private boolean mPageFailed = false;

    /**
     * This is the 1-based page the subclass should request. The subclass has to set totalCount to
     * the number of pages, because with its default of 0, page 1 already counts as past the end.
     */
    protected int mCurrentPage = 1;
    protected int totalCount = 0;

    private View mFooterView;
    private View  mFooterProgressBar;
    private TextView mFooterTextView;
    @ViewInject(id = R.id.tip_info) TipInfoLayout mTipInfo;

    @ViewInject(id = R.id.ll_base_header) LinearLayout ll_base_header;
    @ViewInject(id = R.id.ll_nodata_container) LinearLayout ll_nodata_container;

    @ViewInject(id = R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(id = R.id.listView)
    ListView mListView;

    private ABaseAdapter<T> mAdapter;

    /**
     * True until the first successful response, so onStart shows the loading tip for the first
     * request even when the adapter holds restored rows.
     */
    private boolean isFrist = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows stored under SAVED_DATAS are restored when the fragment is recreated; otherwise the
        // adapter starts empty.
        ArrayList<T> datas = savedInstanceState == null ? new ArrayList<T>()
                : (ArrayList) savedInstanceState
                .getSerializable(SAVED_DATAS);
        mAdapter = new MyBaseAdapter(datas,getActivity());
    }

    @Override
    protected int inflateContentView() {
        return R.layout.base_swiperefresh;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        mFooterView = inflater.inflate(R.layout.listview_footer, null);
        mFooterProgressBar = mFooterView.findViewById(R.id.listview_foot_progress);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.listview_foot_more);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mTipInfo.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
        // The footer is added before setAdapter because older ListView versions reject footers
        // added after an adapter is set.
        mListView.addFooterView(mFooterView);
        mListView.setAdapter(mAdapter);
        setHeaderView(ll_base_header);
        if(mListViewAction == LISTVIEW_ACTION_REFRESH){
            setSwipeRefreshLoadingState();
        }
        requestData();
    }

    /**
     * Shows the spinner and disables pulling, so another refresh cannot start until onFinish calls
     * setSwipeRefreshLoadedState.
     */
    void setSwipeRefreshLoadingState(){
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    void setSwipeRefreshLoadedState(){
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    void setFooterFullState(){
        if (mFooterView != null) {
            mFooterProgressBar.setVisibility(View.GONE);
            mFooterTextView.setText(R.string.load_full);
        }
    }

    void setFooterLoadingState(){
        if (mFooterView != null) {
            mFooterProgressBar.setVisibility(View.VISIBLE);
            mFooterTextView.setText(R.string.load_ing);
        }
    }

    /**
     * Hides the footer and shows the no-data container, which subclasses fill through
     * setNodataView.
     */
    void setNodata(){
        mFooterView.setVisibility(View.GONE);
        ll_nodata_container.setVisibility(View.VISIBLE);
        setNodataView(ll_nodata_container);
    }

    protected void setNodataView(LinearLayout v){
        
    }

    /**
     * Requests the next page only when rows exist, more data is expected, no load is pending and
     * the footer is the last visible row.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(mAdapter == null||mAdapter.getCount()==0){
            return;
        }
        if(dataState==MESSAGE_STATE_FULL || dataState==MESSAGE_STATE_EMPTY)
            return ;
        if( mState==STATE_LOADING)
            return;

        // the footer being the last visible row means the list is scrolled to the end
        boolean scrollEnd = false;
        try {
            if (view.getPositionForView(mFooterView) == view.getLastVisiblePosition())
                scrollEnd = true;
        } catch (Exception e) {
            scrollEnd = false;
        }

        if (scrollEnd) {
            // For example, with totalCount 3, reaching the end while mCurrentPage is 4 only shows
            // the full footer and sends no request.
            if(mCurrentPage>totalCount){
                setFooterFullState();
                return;
            }
            // The page is incremented before requestData, so the subclass requests the next page.
            // After a failed load the same page is requested again.
            if(!mPageFailed)
                mCurrentPage++;
            mState = STATE_LOADING;
            requestData();
        }
    }

    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Footer taps are ignored. The position goes straight to the adapter as an index, so the list
     * must carry no header views.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(view == mFooterView) {
            return;
        }
        T ts = mAdapter.getItem(position);
        if(ts != null){
            onItemClick(position,ts);
        }
    }

    public abstract void onItemClick(int position,T t);

    /**
     * Pull-to-refresh goes back to page 1 and re-enables load-more; loadDataSuccess clears the old
     * rows when the page-1 response arrives.
     */
    @Override
    public void onRefresh() {
        mCurrentPage =1;
        dataState = MESSAGE_STATE_MORE;
        requestData();
    }

    /**
     * Response handler that subclasses can use for their HTTP requests. Its callbacks update the
     * tip view, the list state and the swipe layout.
     */
    protected AsyncHttpResponseHandler mHandler = new AsyncHttpResponseHandler(){
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            mTipInfo.setHiden();
            try
            {
                // The body is read line by line into one string, so line breaks are dropped; bytes
                // are decoded with the platform default charset.
                ByteArrayInputStream bins = new ByteArrayInputStream(responseBody);
                InputStreamReader inputreader = new InputStreamReader(bins);
                BufferedReader buffreader = new BufferedReader(inputreader);
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = buffreader.readLine()) != null)
                {
                    buffer.append(line);
                }
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                 Log.e("ss", buffer.toString());
                // An exception from parsing or from filling the list falls into the catch, which
                // marks the page failed and shows the error tip.
                loadDataSuccess(getDatas(buffer.toString()));
                mPageFailed = false;
            }catch (Exception e){
                mPageFailed = true;
                mTipInfo.setLoadError();
            }
            isFrist = false;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // The page number was already advanced before the request, and this flag stops the
            // next scroll from advancing it again, so that scroll retries the same page.
            mPageFailed = true;
            mTipInfo.setLoadError();
            ViewUtils.showToast("网络错误");
        }

        @Override
        public void onStart() {
            // The loading tip covers the list only for the first request or while no rows are
            // shown.
            if(isFrist||mAdapter.getCount() == 0){
                mTipInfo.setLoading();
            }
            super.onStart();
        }

        @Override
        public void onFinish() {
            // Runs after both success and failure, so the loading flag and the spinner are reset
            // either way.
            super.onFinish();
            mState = STATE_LOADED;
            setSwipeRefreshLoadedState();
        }
    };

    /**
     * Adds one page of rows. Null is shown as the no-data view and then handled as an empty page.
     */
    public void loadDataSuccess(List<T> datas) {
        if(datas == null){
            setNodata();
            datas = new ArrayList<T>();
        }else{
            mFooterView.setVisibility(View.VISIBLE);
            ll_nodata_container.setVisibility(View.GONE);
        }
        // A page shorter than 20 rows is taken as the last one: 7 rows sets FULL and stops
        // load-more, while 20 rows leaves more pages possible.
        if(datas.size()<20){
            dataState = MESSAGE_STATE_FULL;
            setFooterFullState();
        }
        // Page 1 replaces the existing rows; later pages are appended to them.
        if(mCurrentPage == 1)
            mAdapter.clear();
        mAdapter.addItems(datas);
        // When the adapter ends up empty, the list is hidden and the tip shows the text from
        // getEmptyTip.
        if(mAdapter.getCount() == 0){
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mTipInfo.setVisibility(View.VISIBLE);
            mTipInfo.setEmptyData(getEmptyTip());
        }
    }

    protected  String getEmptyTip(){
        return "暂无数据";
    }

    public abstract List<T> getDatas(String data);

    public abstract void requestData();

    protected abstract void setHeaderView(LinearLayout view);

    protected abstract ABaseAdapter.AbstractItemView<T>  newItemView();

    /**
     * Adapter over the fragment's rows that asks the fragment for each item view.
     */
    class MyBaseAdapter extends ABaseAdapter<T>{

        public MyBaseAdapter(ArrayList<T> dataList,Activity context) {
            super(dataList,context);
        }

        @Override
        protected AbstractItemView<T> newItemView() {
            return HeaderRefreshFragment.this.newItemView();
        }

    }
}
