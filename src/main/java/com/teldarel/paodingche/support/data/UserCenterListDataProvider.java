/*
 * Lists topics for one user, whose uid is taken from getTypeKey(), in pages of ten from
 * Configure.GET_WEIBO_LIST. Nothing is cached: loadData only resets state, and loadNewData or
 * loadNextData send the requests. The newsPage handler replaces the list when the server reports
 * page 1 and appends otherwise. Tapping a row opens the topic detail.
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

/**
 * 个人中心list数据提供
 */
public abstract class UserCenterListDataProvider extends
        ListDataProvider<Topic, TopicsListAdapter> {

    /**
     * Set from the page number the server returns, so the next loadNextData call builds its
     * request from the server's value rather than from the page that was asked for.
     */
    private int current;// 目前最大页码

    public UserCenterListDataProvider(Activity mActivity) {
        super(mActivity);
        // 默认为false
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

    // 资讯网络请求
    private ResponseHandlerInterface newsPage = new BaseJsonPaseHandler<HomeNewsItem>(
            new TypeToken<ResponseObject<HomeNewsItem>>() {
            }) {

        @Override
        protected void onSuccess(HomeNewsItem result) {

            ArrayList<Topic> itemList = result.topics;
            ArrayList<Topic> dataSet = getAdapter().getDataSet();
            // The branch depends only on the page number in the response and not on hasCached. A
            // page 1 response always replaces the list, even when it answers a loadNextData call.
            if (result.page == 1) {
                // Empties the adapter's current list before setDataSet swaps in the new one.
                getAdapter().getDataSet().clear();
                getAdapter().setDataSet(itemList);
                getAdapter().notifyDataSetChanged();
                // Only shows a loading-done crouton; nothing is written to storage.
                showToastAndCache();
            } else {
                // Later pages are appended to the list returned by getDataSet, with no message
                // shown.
                dataSet.addAll(itemList);
            }
            // 从json中获取当前页码
            current = result.page;
        }

        @Override
        protected Activity getActivity() {
            return UserCenterListDataProvider.this.getActivity();
        }

        @Override
        protected void onResultError(int code) {
        }

        @Override
        public void onFinish() {
            // Skipped when no callback has been set on the provider.
            if (callback != null) {
                callback.onLoadFinish(40);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            UITool.showCrouton(getActivity(), R.string.message_no_network,
                    Style.ALERT);
        }
    };

    /**
     * Unlike the other topic providers, this request sends no coordinates. It passes getTypeKey()
     * as the uid, so the type key must hold the user id.
     */
    public void makeRequest(int page, ResponseHandlerInterface handlerInterface) {
        // 请求参数
        final String params[][] = { { "orderby", "new" }, { "count", "10" },
                { "page", page + "" }, { "uid", getTypeKey() } };
        // 发送请求个人列表
        HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_WEIBO_LIST,
                params,
                handlerInterface);
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 打开资讯文章详情
                PublicActivity.lauchTopicDetail(getActivity(), 4, getAdapter()
                        .getDataSetItem(position - 1).tid);
            }
        };
    }

    /**
     * Reads no cache; it clears hasCached and sets current to 1, so the next loadNextData asks for
     * page 2.
     */
    @Override
    public void loadData(boolean auto) {
        hasCached = false;
        current = 1;
    }

    private void showToastAndCache() {
        UITool.showCrouton(getActivity(), getActivity().getString(
                R.string.message_loading_done), CroutonStyle.CONFIRM);

    }

}
