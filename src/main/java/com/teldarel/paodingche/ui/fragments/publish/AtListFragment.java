/*
 * Lists, ten per page, the users that the stored user_id follows, with a header view,
 * pull-to-refresh and load-more. Tapping a user hands that user's nickname back to the calling
 * activity and finishes it. onRefresh and onLoadMore both go through getFens, which passes only
 * responses for the current page to the shared handler. The handler fills the adapter and advances
 * mPage, the page counter all three share.
 */
package com.teldarel.paodingche.ui.fragments.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.teldarel.paodingche.ui.adapter.UserListAdapter;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.baseRecycleview.DividerItemDecoration;
import com.teldarel.paodingche.model.UsersInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.AtListHeaderView;

public class AtListFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    @BindView(R.id.ry_at_list)
    EasyRecyclerView ryAtList;
    private UserListAdapter userListAdapter;
    /**
     * Next page to request; the value 1 makes the next response replace the list instead of
     * extending it.
     */
    private int mPage = 1;

    /**
     * Responds only to what 10007, which carries a UsersInfo, and ignores other codes. A bad
     * payload, such as a wrong type or a null users list, raises an exception that switches the
     * list to its error view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 10007:

                        UsersInfo sInfos = (UsersInfo) msg.obj;
                        // Example: onRefresh sets mPage to 1, the response clears the list and
                        // adds page 1, and mPage becomes 2. onLoadMore then asks for page 2, which
                        // is appended, and mPage becomes 3.
                        if (mPage == 1) {
                            userListAdapter.clear();
                            userListAdapter.addAll(sInfos.users);
                        } else {
                            userListAdapter.addAll(sInfos.users);
                        }
                        // Advances after every handled page, even when it held no users.
                        mPage++;
                        break;
                }
            } catch (Exception e) {
                // Shows the view_error layout registered in layoutInit.
                ryAtList.showError();
            }
        }
    };

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_at_list;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // Declared final so the header ItemView below can return this same instance from
        // onCreateView.
        final  AtListHeaderView  atListHeaderView = (AtListHeaderView) LayoutInflater.from(getActivity()).inflate(R.layout.at_list_head_view, null);
        atListHeaderView.setData(getActivity());
        userListAdapter = new UserListAdapter(getActivity(), 0);
        ryAtList.setAdapterWithProgress(userListAdapter);
        ryAtList.setErrorView(R.layout.view_error);
        // Registers this fragment as the OnLoadMoreListener, so onLoadMore runs when the view_more
        // footer is reached.
        userListAdapter.setMore(R.layout.view_more, this);
        userListAdapter.setNoMore(R.layout.view_nomore);
        ryAtList.setRefreshListener(this);
        ryAtList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ryAtList.addItemDecoration(new DividerItemDecoration(0, Color.parseColor("#ecebf1"), 30, 0, 0));
        if(userListAdapter.getHeaderCount()==0){
            userListAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    return atListHeaderView;
                }

                @Override
                public void onBindView(View headerView) {
                }
            });
        }
        // Starts the first load; the click listener set just after is in place before any result
        // can be tapped.
        onRefresh();
        // Return the chosen user's nickname to the calling activity
        userListAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                Intent intent=new Intent();
                // Extra "name" carries the tapped user's nickname back as a RESULT_OK result.
                intent.putExtra("name",userListAdapter.getItem(position).nickname);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }





    /**
     * Asks for ten followed users on the given page for the user_id stored in preferences, with
     * null if none is stored.
     */
    private void getFens(int page) {
        RequestParams params = new RequestParams();
        params.put("count", "10");
        params.put("page", "" + page);
        params.put("uid", PdcSpHelper.getString("user_id", null));
        // Copied into a final local so the response handler can compare it with mPage when the
        // reply arrives.
        final int requestPage = page;
        HttpUtil.getInstance().getFollowList( params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A response for a page that is no longer the next one is stale and dropped.
                if (requestPage == mPage) {
                    // Example: if page 2 is loading and the user pulls to refresh, mPage drops to
                    // 1. The page 2 reply then has requestPage 2, which is not 1, so it never
                    // reaches the list. Matching replies are passed to handler synchronously, on
                    // the thread that delivered the response.
                    handler.handleMessage(msg);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the handler clear the list before adding.
        mPage = 1;
        getFens(mPage);
    }

    @Override
    public void onLoadMore() {
        // mPage was already advanced by the last handled page, so this requests the following one.
        getFens(mPage);
    }
}
