/*
 * Loads a paged list of topics into a TopicsListAdapter from one of two endpoints, chosen per
 * request by the type key. loadNewData and loadNextData call makeRequest, and every response goes
 * to the shared newsPage handler. That handler replaces the list for page 1, appends later pages
 * and keeps the returned page in current. A row tap opens the topic detail screen, and loadData
 * resets paging without fetching.
 */
package com.teldarel.paodingche.support.data;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.adapter.TopicsListAdapter;
import com.teldarel.paodingche.support.bean.HomeNewsItem;
import com.teldarel.paodingche.support.bean.Topic;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.support.lib.CroutonStyle;
import com.teldarel.paodingche.ui.activity.base.PublicActivity;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.UITool;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import de.keyboardsurfer.android.widget.crouton.Style;

public abstract class MoveRecordListDataProvider extends ListDataProvider<Topic, TopicsListAdapter> {

    public MoveRecordListDataProvider(Activity mActivity) {
        super(mActivity);
        // Set after the super constructor runs, so the provider starts uncached.
        hasCached = false;
    }

    @Override
    public TopicsListAdapter newAdapter() {
        return new TopicsListAdapter(getActivity(), new ArrayList<Topic>());
    }

    @Override
    public void loadNewData() {
        makeRequest(1, newsPage);
    }

    @Override
    public void loadNextData() {
        makeRequest(current + 1, newsPage);
    }

    public void makeRequest(int page, ResponseHandlerInterface handlerInterface) {
        // Each page asks for 10 items for the user id from getId().
        String[][] params = { { "count", "10" }, { "page", page + "" }, { "uid", getId() } };
        // A type key of "move_record" selects the move-record list. Any other key selects the
        // weibo list, and so does null, because equals is called on the literal.
        if ("move_record".equals(getTypeKey()))
            HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_MOVE_RECORD_LIST, params, handlerInterface);
        else {
            HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_WEIBO_LIST, params, handlerInterface);
        }
    }

    /**
     * Page last returned; after page 1, loadNextData requests page 2.
     */
    private int current;

    private ResponseHandlerInterface newsPage = new BaseJsonPaseHandler<HomeNewsItem>(new TypeToken<ResponseObject<HomeNewsItem>>() {
    }) {

        @Override
        protected void onSuccess(HomeNewsItem result) {
            ArrayList<Topic> itemList = result.topics;
            ArrayList<Topic> dataSet = getAdapter().getDataSet();
            // Page 1 replaces the list, redraws and shows a crouton; other pages are appended.
            if (result.page == 1) {
                getAdapter().getDataSet().clear();
                getAdapter().setDataSet(itemList);
                MoveRecordListDataProvider.this.getAdapter().notifyDataSetChanged();
                showToastAndCache();
            } else {
                dataSet.addAll(itemList);
            }

            current = result.page;
        }


        // Result error codes are ignored here.
        @Override
        protected void onResultError(int code) {
        }

        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            UITool.showCrouton(this.getActivity(), R.string.message_no_network, Style.ALERT);
        }

        @Override
        protected Activity getActivity() {
            return MoveRecordListDataProvider.this.getActivity();
        }

        public void onFinish() {
            // Notifies the callback, when one is set, with the fixed value 40.
            if (callback != null)
                callback.onLoadFinish(40);
        }
    };

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Here the list position is used directly, so position 0 maps to the first topic;
                // 4 is handed to the launcher as is.
                PublicActivity.lauchTopicDetail(MoveRecordListDataProvider.this.getActivity(), 4, getAdapter()
                        .getDataSetItem(arg2).tid);
            }
        };
    }

    @Override
    public void loadData(boolean startup) {
        // Only resets paging to page 1; no request is sent.
        hasCached = false;
        current = 1;
    }

    private void showToastAndCache() {
        UITool.showCrouton(getActivity(), getActivity().getString(R.string.message_loading_done),
                CroutonStyle.CONFIRM);
    }
}
