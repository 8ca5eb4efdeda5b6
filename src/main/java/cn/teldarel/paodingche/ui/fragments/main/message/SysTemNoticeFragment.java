/*
 * Shows a paged list of system messages with pull-to-refresh and load-more. layoutInit wires the
 * adapter and listeners, then starts the first load. onRefresh and onLoadMore both go through
 * getData, which requests page mPage, ten items per page, and passes the handler to HttpUtil.
 * Results on the handler replace or extend the adapter's items depending on mPage, then advance
 * mPage.
 */
package cn.teldarel.paodingche.ui.fragments.main.message;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.teldarel.paodingche.ui.adapter.SysMsgAdapter;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.baseRecycleview.DividerItemDecoration;
import com.teldarel.paodingche.model.SystemMsgInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;

import java.util.ArrayList;

/**
 * 系统消息
 */

public class SysTemNoticeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @BindView(R.id.ry_system_msg)
    EasyRecyclerView rySystemMsg;
    private SysMsgAdapter sysMsgAdapter;
    private int mPage = 1;
    /**
     * Bound to the Looper of the thread that creates the fragment. Only what 1003 is acted on, and
     * msg.obj must be an ArrayList of SystemMsgInfo whose first element carries the page items.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1003: {
                    ArrayList<SystemMsgInfo> systemMsgInfos = (ArrayList<SystemMsgInfo>) msg.obj;
                    // A response while mPage is 1 replaces the list, and later responses append.
                    // For example, a refresh requests page 1, replaces the items and sets mPage to
                    // 2. Load-more then requests page 2, appends its items and sets mPage to 3.
                    if (mPage == 1) {
                        sysMsgAdapter.clear();
                        sysMsgAdapter.addAll(systemMsgInfos.get(0).getGzlist().getLists());
                    } else {
                        sysMsgAdapter.addAll(systemMsgInfos.get(0).getGzlist().getLists());
                    }
                    mPage++;
                }
                break;
            }
        }
    };

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_system_mssage;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // The adapter is created here, before setMore and onRefresh, because the handler writes
        // into sysMsgAdapter when data arrives.
        rySystemMsg.setAdapterWithProgress(sysMsgAdapter = new SysMsgAdapter(getActivity()));
        rySystemMsg.setErrorView(R.layout.view_error);
        sysMsgAdapter.setMore(R.layout.view_more, this);
        sysMsgAdapter.setNoMore(R.layout.view_nomore);
        rySystemMsg.setRefreshListener(this);

        rySystemMsg.setLayoutManager(new LinearLayoutManager(getActivity()));
        rySystemMsg.addItemDecoration(new DividerItemDecoration(0, Color.parseColor("#ecebf1"), 30, 0, 0));
        sysMsgAdapter.setOnItemClickListener((position) -> {

        });
        // The first load runs as a refresh, so page 1 is requested.
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("count", "10");
        params.put("page", mPage + "");
        HttpUtil.getInstance().getSystemList(params, handler, getActivity());
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next response clear the old items rather than append to them.
        mPage = 1;
        getData();
    }

    @Override
    public void onLoadMore() {
        getData();
    }
}
