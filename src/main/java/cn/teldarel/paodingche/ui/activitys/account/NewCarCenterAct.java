/*
 * Shows one car's profile header and a paged list of its topics, with buttons that open the
 * move-car, publish and find-owner screens. The car id comes from the launching intent or from
 * saved state. A refresh loads the car info, which sets the title text and fills the header, and
 * loads topic page 1, which replaces the list. Each load-more fetches the page held in mPage and
 * appends it. All responses pass through one shared handler keyed on msg.what. Topic responses go
 * through a per-request handler, so only the most recent topic request can change the list or
 * mPage. A successful return from any launched screen repeats the refresh.
 */
package cn.teldarel.paodingche.ui.activitys.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.teldarel.paodingche.ui.activitys.topic.TopicDetailActivity;
import cn.teldarel.paodingche.ui.adapter.TopicListAdapter;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.baseRecycleview.DividerItemDecoration;
import com.teldarel.paodingche.model.NewCarInfo;
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.model.TopicItem;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.ui.activity.base.BaseNoToolbarAct;
import com.teldarel.paodingche.ui.activity.findMaster.FindMasterActivity;
import com.teldarel.paodingche.ui.activity.movecar.MoveCarActivity;
import com.teldarel.paodingche.ui.activity.publish.PublishActivity;
import com.teldarel.paodingche.ui.fragments.aboutCar.CarCenterHeader;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.ui.widgt.StatusBarUtil;

import java.util.ArrayList;

public class NewCarCenterAct extends BaseNoToolbarAct implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @BindView(R.id.rl_car_center_title)
    LinearLayout rlCarCenterTitle;
    @BindView(R.id.ry_car_canter)
    EasyRecyclerView ryCarCanter;
    @BindView(R.id.tv_carDetail_name)
    TextView tvCarDetailName;
    private TopicListAdapter topicListAdapter;
    private CarCenterHeader userCenterHeader;

    private String carId;

    private int mPage = 1;
    /** Handler of the latest topic request; pages arriving through an older one are dropped. */
    private Handler topicHandler;
    /**
     * Dispatches responses by msg.what: 10007 carries a NewCarInfo, 10000 a TopicItem page and
     * 10008 a message string. Any exception while applying one is caught and discarded.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 10007:
                        NewCarInfo newCarInfo = (NewCarInfo) msg.obj;

                        tvCarDetailName.setText(newCarInfo.getNickname());
                        userCenterHeader.setData(NewCarCenterAct.this, newCarInfo);
                        break;
                    case 10000:
                        TopicItem topicItem = (TopicItem) msg.obj;
                        // The decision uses mPage at arrival time. After a refresh mPage is 1, so
                        // the page replaces the list; later pages are appended.
                        if (mPage == 1) {
                            showContent(topicItem.topics);
                        } else {
                            topicListAdapter.addAll(topicItem.topics);
                        }

                        // Advances only after a page is applied. For example, a refresh requests
                        // page 1, its arrival sets mPage to 2, the next load-more requests page 2,
                        // and its arrival sets mPage to 3.
                        mPage++;
                        break;
                    case 10008:
                        CroutonUtil.showCustomViewCrouton(NewCarCenterAct.this, (String) msg.obj);
                        break;
                }
            } catch (Exception e) {

            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_car_center;
    }

    /**
     * Gets carId before building the list, because onRefresh at the end sends it in both requests.
     * The list, footers, item clicks, header and scroll behaviour are set up first, so the first
     * responses have a place to land.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        checkPermisson();
        if (savedInstanceState == null) {
            carId = getIntent().getStringExtra("carId");
        } else {
            carId = savedInstanceState.getString("carId");
        }

        // Inflated with no parent; it becomes the list header and later receives the car info from
        // message 10007.
        userCenterHeader = (CarCenterHeader) LayoutInflater.from(this).inflate(R.layout.car_center_header, null);

        topicListAdapter = new TopicListAdapter(this);
        ryCarCanter.setAdapterWithProgress(topicListAdapter);
        ryCarCanter.setErrorView(R.layout.view_error);
        topicListAdapter.setMore(R.layout.view_more, this);
        topicListAdapter.setNoMore(R.layout.view_nomore);
        ryCarCanter.setRefreshListener(this);
        ryCarCanter.setLayoutManager(new LinearLayoutManager(this));
        ryCarCanter.addItemDecoration(new DividerItemDecoration(Color.TRANSPARENT, Color.parseColor("#ecebf1"), 30, 0, 0));
        topicListAdapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(this, TopicDetailActivity.class);
            intent.putExtra("topic", topicListAdapter.getItem(position).tid);
            startActivity(intent);
        });

        // Adds the header only when none exists, so the list holds a single header.
        if (topicListAdapter.getHeaderCount() == 0) {
            topicListAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    return userCenterHeader;
                }

                @Override
                public void onBindView(View headerView) {

                }
            });
        }

        ryCarCanter.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reacts to each scroll step's direction, not the scroll position: any upward or
                // zero step makes the title bar fully transparent, and any downward step makes it
                // opaque in the same colour.
                if (dy <= 0) {
                    rlCarCenterTitle.setBackgroundColor(Color.argb((int) 0, 0x03, 0x9b, 0xe5));
                } else if (dy > 0) {
                    rlCarCenterTitle.setBackgroundColor(Color.argb((int) 255, 0x03, 0x9b, 0xe5));
                }
            }
        });

        onRefresh();
    }


    /**
     * Asks for ten topics of the given page for this car. A new handler is created for each
     * request and recorded as the latest, which replaces any earlier one.
     */
    private void getTopic(int page) {

        RequestParams params = new RequestParams();
        params.put("count", "10");
        params.put("page", page + "");
        params.put("uid", carId);

        Handler requestHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Non-topic messages always pass through. A topic page passes only if its request
                // is still the latest, so after a refresh a late page from an earlier load-more
                // cannot be appended or bump mPage.
                if (msg.what != 10000 || topicHandler == this) {
                    handler.handleMessage(msg);
                }
            }
        };
        topicHandler = requestHandler;
        HttpUtil.getInstance().getAboutCarTopic(params, requestHandler, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so init and onRestoreInstanceState can recover the car after the activity is
        // recreated.
        outState.putString("carId", carId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        carId = savedInstanceState.getString("carId");

    }

    @Override
    public void checkPermisson() {
        super.checkPermisson();
        getFunction("MoveCar", findViewById(R.id.ll_carNum_move), 0);
        getFunction("FindMaster", findViewById(R.id.ll_carNum_find), 0);
    }


    /**
     * The move and find screens receive the title text as the car number, which is the info
     * nickname once message 10007 has arrived. Move uses request code 110; publish and find share
     * 111.
     */
    @OnClick({R.id.ll_carNum_dig, R.id.ll_carNum_move, R.id.ll_carNum_find, R.id.iv_carDetail_back})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_carNum_move:
                intent = new Intent(this, MoveCarActivity.class);
                intent.putExtra("pos", 1);
                intent.putExtra("carNum", tvCarDetailName.getText().toString());
                startActivityForResult(intent, 110);
                break;
            case R.id.ll_carNum_dig:
                Intent in = new Intent(this, PublishActivity.class);
                in.putExtra("pos", 4);
                in.putExtra("path", new ArrayList<String>());
                in.putExtra("num", tvCarDetailName.getText().toString());
                startActivityForResult(in, 111);
                break;
            case R.id.ll_carNum_find:
                intent = new Intent(this, FindMasterActivity.class);
                intent.putExtra("fromPos", 2);
                intent.putExtra("num", tvCarDetailName.getText().toString());
                startActivityForResult(intent, 111);
                break;
            case R.id.iv_carDetail_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Requests the car info and resets paging to 1 before asking for topics, so the first page to
     * arrive replaces the list.
     */
    @Override
    public void onRefresh() {
        HttpUtil.getInstance().DoGetCarInfo(carId, handler, this);
        mPage = 1;
        getTopic(mPage);
    }


    /**
     * Requests the page that follows the last applied one; mPage is advanced only when that page
     * arrives.
     */
    @Override
    public void onLoadMore() {
        getTopic(mPage);
    }


    /**
     * Null input leaves the current list untouched; otherwise the items are replaced in full.
     */
    public void showContent(ArrayList<Topic> topics) {
        if (topics != null) {
            topicListAdapter.clear();
            topicListAdapter.addAll(topics);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the move (110), publish or find (111) screens reloads;
        // cancelled returns keep the current data.
        if (resultCode == RESULT_OK && (requestCode == 111 || requestCode == 110)) {
            HttpUtil.getInstance().DoGetCarInfo(carId, handler, this);
            mPage = 1;
            getTopic(mPage);
        }
    }
}
