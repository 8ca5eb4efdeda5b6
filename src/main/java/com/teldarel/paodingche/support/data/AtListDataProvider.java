/*
 * Loads a paged list of users from the attention-list endpoint into a UserListAdapter. Both load
 * methods go through makeRequest and share the newsPage handler. That handler replaces the list on
 * page 1, appends later pages, and records the returned page in current. Result errors reach the
 * handle Handler, which shows an alert. A row tap hands that user's nickname back to the calling
 * activity and closes it. loadData only resets paging state.
 */
package com.teldarel.paodingche.support.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.adapter.UserListAdapter;
import com.teldarel.paodingche.support.bean.UserInfo;
import com.teldarel.paodingche.support.bean.UsersInfo;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.support.lib.CroutonStyle;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.UITool;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import de.keyboardsurfer.android.widget.crouton.Style;

public abstract class AtListDataProvider extends ListDataProvider<UserInfo, UserListAdapter> {

    /**
     * hasCached is set after super returns, so the provider starts out not cached.
     */
    public AtListDataProvider(Activity mActivity) {
        super(mActivity);
        hasCached = false;
    }

    @Override
    public UserListAdapter newAdapter() {
        return new UserListAdapter(getActivity(), new ArrayList<UserInfo>());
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
        // Each request asks for 10 items of the given page for the user from getId(), with the
        // page number sent as its decimal string.
        String[][] params = { { "count", "10" }, { "page", page + "" }, { "uid", getId()} };
        HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_ATTENTION_LIST, params, handlerInterface);
    }

    /**
     * Last page number reported by the server; after page 3 arrives, loadNextData asks for page 4.
     */
    private int current;

    private ResponseHandlerInterface newsPage = new BaseJsonPaseHandler<UsersInfo>(new TypeToken<ResponseObject<UsersInfo>>() {
    }) {

        @Override
        protected void onSuccess(UsersInfo result) {
            ArrayList<UserInfo> itemList = result.users;
            ArrayList<UserInfo> dataSet = getAdapter().getDataSet();
            // Page 1 replaces the whole list, triggers a redraw and shows a confirmation crouton;
            // any other page is appended to the existing list.
            if (result.page == 1) {
                getAdapter().getDataSet().clear();
                getAdapter().setDataSet(itemList);
                AtListDataProvider.this.getAdapter().notifyDataSetChanged();
                showToastAndCache();
            } else {
                dataSet.addAll(itemList);
            }

            current = result.page;
        }


        @Override
        protected void onResultError(int code) {
            // The code is passed on under the tag -10003, so handle, which switches on that tag,
            // shows the alert.
            UITool.sendMsg(-10003, code,handle);
        }

        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            UITool.showCrouton(this.getActivity(), R.string.message_no_network, Style.ALERT);
        }

        @Override
        protected Activity getActivity() {
            return AtListDataProvider.this.getActivity();
        }

        // Tells the callback, if one is set, that loading ended, passing the fixed value 40.
        public void onFinish() {
            if (callback != null)
                callback.onLoadFinish(40);
        }
    };
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -10003:
                    UITool.showCrouton(AtListDataProvider.this.getActivity(), "请认证", Style.ALERT);
                    break;
            }
        }
    };

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent();
                // The list position is reduced by one before lookup, so position 1 maps to the
                // first user. The nickname goes back under the key "name" with result code -1, the
                // value of Activity.RESULT_OK.
                intent.putExtra("name", getAdapter().getDataSetItem(arg2 - 1).nickname);
                getActivity().setResult(-1, intent);
                getActivity().finish();
            }
        };
    }

    @Override
    public void loadData(boolean startup) {
        // Resets paging to page 1 without sending a request, so a fetch still needs loadNewData.
        hasCached = false;
        current = 1;
    }

    private void showToastAndCache() {
        UITool.showCrouton(getActivity(), getActivity().getString(R.string.message_no_new_news),
                CroutonStyle.CONFIRM);
    }


}
