/*
 * Shows a mixed search result list for a keyword from the intent, ten per page, with
 * pull-to-refresh and load-more. onRefresh resets mPage to 1, and getData sends the request with
 * the shared handler directly, with no check on which page a reply belongs to. Page 1 builds a
 * list of at most the first car, the first user and all topics. Later pages append topics only,
 * and only topic rows open a detail screen.
 */
package cn.teldarel.paodingche.ui.activitys.serach;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.teldarel.paodingche.ui.activitys.topic.TopicDetailActivity;
import cn.teldarel.paodingche.ui.adapter.MultiTypeAdapter;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.baseRecycleview.DividerItemDecoration;
import com.teldarel.paodingche.model.ClaimCarInfo;
import com.teldarel.paodingche.model.SerachResultInfo;
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.model.UserInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;

import java.util.ArrayList;

public class SerachResultAct extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @BindView(R.id.ry_search_result)
    EasyRecyclerView rySearchResult;

    private MultiTypeAdapter mAdapter;

    /**
     * Next page to request; reset to 1 on refresh and advanced after each successful reply.
     */
    private int mPage = 1;
    private String key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_serach_result;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        showBackButton(true);
        setTitle("搜索");
        key = getIntent().getStringExtra("key");

        rySearchResult.setAdapterWithProgress(mAdapter = new MultiTypeAdapter(this));
        rySearchResult.setErrorView(R.layout.view_error);
        mAdapter.setMore(R.layout.view_more, this);
        mAdapter.setNoMore(R.layout.view_nomore);
        rySearchResult.setRefreshListener(this);
        rySearchResult.setLayoutManager(new LinearLayoutManager(this));
        rySearchResult.addItemDecoration(new DividerItemDecoration(0, Color.parseColor("#ecebf1"), 30, 0, 0));
        // Rows of other types in the mixed list ignore clicks; a topic's tid is passed as the
        // topic extra.
        mAdapter.setOnItemClickListener(position -> {
            if (mAdapter.getItem(position) instanceof Topic) {
                Intent intent = new Intent(this, TopicDetailActivity.class);
                intent.putExtra("topic", ((Topic) mAdapter.getItem(position)).tid);
                startActivity(intent);
            }
        });

        // Loads page 1 once the list is set up.
        onRefresh();
    }

    private void getData(String key) {
        RequestParams params = new RequestParams();
        params.put("keyword", key);
        // No searchtype is sent, and the reply is read for cars, users and topics together.
        params.put("count", "10");
        params.put("page", "" + mPage);
        HttpUtil.getInstance().doSearch(params, handler, this);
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

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // search result arrived
                case 10007:
                    SerachResultInfo serachResultInfo = (SerachResultInfo) msg.obj;

                    // Collects the page 1 rows in display order: car first, then user, then
                    // topics.
                    ArrayList<Object> objects = new ArrayList();
                    if (mPage == 1) {
                        mAdapter.clear();
                        if (serachResultInfo.carlist.cars.size() > 0) {
                            // The first car and the first user are tagged with the search keyword
                            // before being shown.
                            serachResultInfo.carlist.cars.get(0).serachKey = key;
                            ClaimCarInfo claimCarInfo = serachResultInfo.carlist.cars.get(0);
                            objects.add(claimCarInfo);
                        }

                        if (serachResultInfo.userlist.users.size() > 0) {
                            serachResultInfo.userlist.users.get(0).serachKey = key;
                            UserInfo claimCarInfo = serachResultInfo.userlist.users.get(0);
                            objects.add(claimCarInfo);
                        }

                        if (serachResultInfo.topiclist.topics.size() > 0) {
                            objects.addAll(serachResultInfo.topiclist.topics);
                        }

                        mAdapter.addAll(objects);

                    } else {
                        // Later pages add topics only; any cars or users in them are not shown.
                        mAdapter.addAll(serachResultInfo.topiclist.topics);
                    }

                    // For example, after page 1 succeeds mPage is 2, so the next onLoadMore asks
                    // for page 2.
                    mPage++;

                    break;
                // search failed, msg.obj carries the error text
                case -10003:
                    // A failure empties the list whatever page was requested, and the error text
                    // from msg.obj is shown as a crouton.
                    mAdapter.clear();
                    String err = (String) msg.obj;
                    CroutonUtil.showCustomViewCrouton(SerachResultAct.this, err);
                    break;
                // Any other code is ignored, leaving the list as it was.
                default:
                    break;
            }
        }
    };
}
