/*
 * Loads a paged list of comments for one item, identified by getId(), into a CommentAdapter.
 * loadNewData and loadNextData request the detail-comments endpoint through makeRequest. The
 * shared newsPage handler replaces the list for page 1 or appends to it, then records the page in
 * current. Row taps do nothing, result errors are ignored, and loadData only resets paging state.
 */
package com.teldarel.paodingche.support.data;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.adapter.CommentAdapter;
import com.teldarel.paodingche.support.bean.CommentInfo;
import com.teldarel.paodingche.support.bean.CommentItem;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.support.lib.CroutonStyle;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.UITool;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import de.keyboardsurfer.android.widget.crouton.Style;

public abstract class CommentListDataProvider extends ListDataProvider<CommentItem, CommentAdapter> {

    public CommentListDataProvider(Activity mActivity) {
        super(mActivity);
        // Cleared after super returns, so a new provider is uncached.
        hasCached = false;
    }

    @Override
    public CommentAdapter newAdapter() {
        return new CommentAdapter(getActivity(), new ArrayList<CommentItem>());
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
        // The item is sent as id rather than uid, and each page holds 10 comments.
        String[][] params = { { "count", "10" }, { "page", page + "" }, { "id", getId() } };
        HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_DETAIL_COMMENTS, params, handlerInterface);

    }

    /**
     * Last page received; it advances only when a response arrives, so two loadNextData calls made
     * before that both ask for the same page.
     */
    private int current;

    private ResponseHandlerInterface newsPage = new BaseJsonPaseHandler<CommentInfo>(new TypeToken<ResponseObject<CommentInfo>>() {
    }) {

        @Override
        protected void onSuccess(CommentInfo result) {
            ArrayList<CommentItem> itemList = result.comments;
            ArrayList<CommentItem> dataSet = getAdapter().getDataSet();
            // Page 1 swaps in the new list, redraws and confirms with a crouton; page 2 results,
            // for example, are added after the existing comments.
            if (result.page == 1) {
                getAdapter().getDataSet().clear();
                getAdapter().setDataSet(itemList);
                CommentListDataProvider.this.getAdapter().notifyDataSetChanged();
                showToastAndCache();
            } else {
                dataSet.addAll(itemList);
            }

            current = result.page;
        }


        // Result error codes are dropped without any message to the user.
        @Override
        protected void onResultError(int code) {

        }

        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            UITool.showCrouton(this.getActivity(), R.string.message_no_network, Style.ALERT);
        }

        @Override
        protected Activity getActivity() {
            return CommentListDataProvider.this.getActivity();
        }

        public void onFinish() {
            // Reports completion with the fixed value 40 if a callback is set.
            if (callback != null)
                callback.onLoadFinish(40);
        }
    };

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            // Empty handler: tapping a comment row has no effect.
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            }
        };
    }

    @Override
    public void loadData(boolean startup) {
        // Resets paging to page 1 without loading; a fetch still needs loadNewData.
        hasCached = false;
        current = 1;
    }

    private void showToastAndCache() {
        UITool.showCrouton(getActivity(), getActivity().getString(R.string.message_loading_done),
                CroutonStyle.CONFIRM);
    }
}
