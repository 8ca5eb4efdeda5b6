/*
 * Lists user search results for a keyword from the intent, ten per page, with pull-to-refresh and
 * load-more. getData sends the current mPage. It forwards a reply to the shared handler only while
 * mPage still equals the page that was requested. The handler fills or extends the adapter and
 * advances mPage, so one successful reply makes later replies for the same page stale.
 */
package cn.teldarel.paodingche.ui.activitys.serach;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import butterknife.BindView;

import cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct;
import cn.teldarel.paodingche.ui.adapter.PersonSerachAdapter;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.baseRecycleview.DividerItemDecoration;
import com.teldarel.paodingche.model.SerachResultInfo;
import com.teldarel.paodingche.model.UserInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;

import java.util.ArrayList;

public class PersonSerachDetailAct extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @BindView(R.id.ry_search_person)
    EasyRecyclerView rySearchPerson;

    private PersonSerachAdapter mAdapter;

    /**
     * Next page to request; onRefresh resets it to 1 and each successful reply adds one.
     */
    private int mPage = 1;
    private String key;
    private ArrayList<UserInfo> userInfos = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_serach_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        showBackButton(true);
        setTitle("查看用户");
        key = getIntent().getStringExtra("key");

        rySearchPerson.setAdapterWithProgress(mAdapter = new PersonSerachAdapter(this));
        rySearchPerson.setErrorView(R.layout.view_error);
        // setMore registers this activity as the load-more listener, so onLoadMore runs when the
        // list's more footer comes into view.
        mAdapter.setMore(R.layout.view_more, this);
        mAdapter.setNoMore(R.layout.view_nomore);
        rySearchPerson.setRefreshListener(this);
        rySearchPerson.setLayoutManager(new LinearLayoutManager(this));
        rySearchPerson.addItemDecoration(new DividerItemDecoration(0, Color.parseColor("#ecebf1"), 30, 0, 0));
        // Rows are cast to UserInfo, and the row's uid is passed on to the user center screen.
        mAdapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(this, NewUserCenterAct.class);
            intent.putExtra("uid", ((UserInfo) mAdapter.getItem(position)).uid);
            startActivity(intent);
        });

        // Loads page 1 as soon as the list is set up.
        onRefresh();
    }

    private void getData(String key) {
        RequestParams params = new RequestParams();
        params.put("keyword", key);
        params.put("searchtype", "user");
        params.put("count", "10");
        params.put("page", "" + mPage);
        // Captured so the reply can be matched against mPage when it arrives.
        final int requestPage = mPage;
        HttpUtil.getInstance().doSearch(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A response for a page that is no longer the next one is stale and dropped.
                if (requestPage == mPage) {
                    handler.handleMessage(msg);
                }
            }
        }, this);
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        getData(key);
    }

    @Override
    public void onLoadMore() {
        getData(key);
    }

    /**
     * The no-argument Handler binds to the thread creating the activity, so handleMessage touches
     * the adapter on that thread. Code 10007 is a result, and any other code is a failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // search result arrived
                case 10007:
                    userInfos.clear();
                    SerachResultInfo serachResultInfo = (SerachResultInfo) msg.obj;
                    if (mPage == 1) {
                        mAdapter.clear();
                        mAdapter.addAll(serachResultInfo.userlist.users);
                    } else {
                        mAdapter.addAll(serachResultInfo.userlist.users);
                    }

                    // mPage now names the next page, and this is the value the staleness check in
                    // getData compares against.
                    mPage++;

                    break;
                default:
                    // Error text in msg.obj, if any, is shown as a toast before the view changes.
                    if (msg.obj != null) {
                        Toast.makeText(PersonSerachDetailAct.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    }
                    // A first-page failure shows the error view; on later pages the loaded rows
                    // stay and load-more is paused.
                    if (mPage == 1) {
                        rySearchPerson.showError();
                    } else {
                        mAdapter.pauseMore();
                    }
                    break;
            }
        }
    };
}
