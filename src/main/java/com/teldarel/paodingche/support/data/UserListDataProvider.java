/*
 * Feeds a UserListAdapter with pages of users. The endpoint is chosen by getTypeKey(): keys "7",
 * "8" and "9" send the count, page and the application's coordinates, and keys "10" and "11" send
 * a uid from getId(). loadNewData and loadNextData share the newsPage handler, which replaces the
 * list on page 1 and appends later pages. Result errors go through an Android Handler that shows
 * an alert, and tapping a user opens UserCenterActivity.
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
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.adapter.UserListAdapter;
import com.teldarel.paodingche.support.bean.UserInfo;
import com.teldarel.paodingche.support.bean.UsersInfo;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.support.lib.CroutonStyle;
import com.teldarel.paodingche.ui.activity.account.UserCenterActivity;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.UITool;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * 网络用户list数据提供/关注/粉丝
 */
public abstract class UserListDataProvider extends
        ListDataProvider<UserInfo, UserListAdapter> {

    /**
     * Reset to 1 by loadData and then overwritten with the page number of each successful
     * response.
     */
    private int current;// 目前最大页码

    public UserListDataProvider(Activity mActivity) {
        super(mActivity);
        // 默认为false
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

    // 用户列表网络请求
    private ResponseHandlerInterface newsPage = new BaseJsonPaseHandler<UsersInfo>(
            new TypeToken<ResponseObject<UsersInfo>>() {
            }) {

        @Override
        protected void onSuccess(UsersInfo result) {

            ArrayList<UserInfo> itemList = result.users;
            ArrayList<UserInfo> dataSet = getAdapter().getDataSet();
            // Chosen by the page number in the response. Page 1 empties the adapter's list,
            // installs the new one, notifies the adapter and shows a message; any other page is
            // appended to the getDataSet list without a notify here.
            if (result.page == 1) {
                getAdapter().getDataSet().clear();
                getAdapter().setDataSet(itemList);
                getAdapter().notifyDataSetChanged();
                showToastAndCache();
            } else {
                dataSet.addAll(itemList);
            }
            // 从json中获取当前页码
            current = result.page;
        };

        @Override
        protected Activity getActivity() {
            return UserListDataProvider.this.getActivity();
        }

        @Override
        protected void onResultError(int code) {
            // Posts message code -10003, with the error code as an argument, to the handle field.
            // The handler below matches that same number, so both places must change together.
            UITool.sendMsg(-10003,code,handle);
        }

        @Override
        public void onFinish() {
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
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the provider. The alert is therefore shown on that thread.
     */
    private Handler handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only -10003 is handled, showing a fixed alert that asks for verification. Any other
            // message is ignored, and the error code passed in the message is not read.
            switch (msg.what){
                case -10003:
                    UITool.showCrouton(getActivity(),"请认证", Style.ALERT);
                    break;

            }
        }
    };

    /**
     * The type key is compared as a string. For a key outside "7" to "11" no request is sent, so
     * the handler never runs and no load-finished callback comes from this call.
     */
    public void makeRequest(int page, ResponseHandlerInterface handlerInterface) {
        // 请求参数
        final String params[][] = { { "count", "10" },
                { "page", page + "" }, { "lat", PdcApplication.getInstance().mLat + "" },
                { "lng", PdcApplication.getInstance().mLong + ""} };
        // 发送请求
        if ("7".equals(getTypeKey()))
            HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_NEAR_BY_LIST,
                    params, handlerInterface);
        else if ("8".equals(getTypeKey()))
            HttpUtil.getInstance().httpNormalTokenGet(Configure.Get_INTRESTED_LIST,
                    params, handlerInterface);
        else if ("9".equals(getTypeKey()))
            HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_COMMON_CAR_LIST,
                    params, handlerInterface);
        //关注列表
        else if ("10".equals(getTypeKey())) {
            // 请求参数
            final String tempParams[][] = { { "count", "10" },
                    { "page", page + "" }, { "uid", getId()}};
            // The user lists for keys "10" and "11" send no coordinates. Instead they send the uid
            // from getId(), along with count and page.
            HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_ATTENTION_LIST,
                    tempParams, handlerInterface);
        }
        //粉丝列表
        else if ("11".equals(getTypeKey())) {
            // 请求参数
            final String tempParams[][] = { { "count", "10" },
                    { "page", page + "" }, { "uid", getId()}};
            HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_FANS_LIST,
                    tempParams, handlerInterface);
        }
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Passes the clicked user's uid to UserCenterActivity under the "id" extra. The
                // row position is used directly as the index into the data set.
                Intent in = new Intent(getActivity(),
                        UserCenterActivity.class);
                in.putExtra("id",
                        getAdapter().getDataSetItem(position).uid);
                getActivity().startActivity(in);
            }
        };
    }

    /**
     * No cache is read: the auto flag is ignored, hasCached is cleared and paging restarts at 1.
     */
    @Override
    public void loadData(boolean auto) {
        hasCached = false;
        current = 1;
    }

    private void showToastAndCache() {
        // Called only when page 1 has just been loaded. It reuses the no-new-news message and
        // stores nothing, whatever its name suggests.
        UITool.showCrouton(getActivity(), getActivity().getString(
                R.string.message_no_new_news), CroutonStyle.CONFIRM);
    }

}
