/*
 * Shows one topic as a list header with its comments below, loaded ten at a time. The topic comes
 * from the "topic" extra or from saved state. Pull-to-refresh, load-more, an adapter action, and a
 * return from the publish screen each call getCommend, which sends its reply to the shared
 * handler. The handler dispatches on msg.what: 10000 merges a page of comments and advances mPage,
 * 10002 stops whichever spinner is running and redraws the list, and 10007/10008 show a result for
 * the adapter action.
 */
package com.teldarel.paodingche.ui.activity.topic;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.erica.okhttp.RequestParams;
import com.melnykov.fab.FloatingActionButton;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.CommendAdapter;
import com.teldarel.paodingche.model.CommentInfo;
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.support.http.HttpUtils_2;
import com.teldarel.paodingche.support.klog.KLog;
import com.teldarel.paodingche.support.lib.LiveView;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.support.lib.PdcPreference;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.activity.publish.PublishActivity;
import com.teldarel.paodingche.ui.widgt.listviewFinal.ListViewFinal;
import com.teldarel.paodingche.ui.widgt.listviewFinal.OnLoadMoreListener;
import com.teldarel.paodingche.ui.widgt.listviewFinal.SwipeRefreshLayoutFinal;
import com.teldarel.paodingche.utils.ColorUtils;

import java.util.ArrayList;

public class TopicDetailAct extends BaseActivity {
    @Bind(R.id.lv_games)
    ListViewFinal lvGames;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayoutFinal refreshLayout;

    @Bind(R.id.tv_empty_message)
    TextView tvEmptyMessage;
    /**
     * Page number for the next request. Every reload sets it back to 1, and each page that arrives
     * adds one, so after the first load it is 2 and load-more asks for page 2.
     */
    private int mPage = 1;

    /**
     * The same list instance is given to comAdapter, and the handler fills it in place.
     */
    private ArrayList<Topic> items = new ArrayList<>();
    private ArrayList<Topic> userInfosTmp = new ArrayList<>();

    private CommendAdapter comAdapter;
    private Topic topicHeader;
    @Bind(R.id.tv_detail_commend)
    FloatingActionButton btn_comment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        showBackButton(true);
        setTitle("动态详情");

        LiveViewManager.registerView(PdcPreference.THEME, this, new LiveView() {

            @Override
            public void refresh(String key) {
                // The null check covers a theme change that arrives while the button field is not
                // bound.
                if (btn_comment != null) {
                    btn_comment.setColorNormal(ThemeManager.getColor());
                    btn_comment.setColorPressed(ColorUtils.lighten(ThemeManager.getColor()));
                    btn_comment.getDrawable().setColorFilter(ThemeManager.getTextOnColorPrimary(), PorterDuff.Mode.SRC_ATOP);
                }
            }
        });
        // A recreated activity reads the topic that onSaveInstanceState stored under the same key,
        // not the intent extra.
        if (savedInstanceState == null) {
            topicHeader = (Topic) getIntent().getSerializableExtra("topic");
        } else {
            topicHeader = (Topic) savedInstanceState.getSerializable("topic");
        }

        TopicHeaderView headerView = (TopicHeaderView) LayoutInflater.from(this).inflate(R.layout.topic_header_content, null);
        headerView.setData(this, topicHeader);
        // Passing false makes the header unselectable, so tapping it does not count as a tap on a
        // comment row.
        lvGames.addHeaderView(headerView, null, false);
        comAdapter = new CommendAdapter(this, items);
        lvGames.setAdapter(comAdapter);
        lvGames.setNoLoadMoreHideView(false);
        //刷新更多
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting again at page 1 makes the handler clear items before adding, instead of
                // appending.
                mPage = 1;
                getCommend(mPage);
            }
        });
        lvGames.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // No increment here, because the handler has already moved mPage to the page that
                // comes next.
                getCommend(mPage);
            }
        });
        refreshLayout.autoRefresh();
        comAdapter.setConfimClick(new CommendAdapter.ClickBid() {
            @Override
            public void doSubmit(Topic topic) {
                RequestParams params = new RequestParams();
                params.addFormDataPart("tid", topic.tid);
                params.addFormDataPart("status", "3");
                HttpUtils_2.getInstance(TopicDetailAct.this).bidTopic(params, handler);
            }
        });
        // Gives the button the current theme colors at startup, since the listener above only
        // handles later changes.
        btn_comment.setColorNormal(ThemeManager.getColor());
        btn_comment.setColorPressed(ColorUtils.lighten(ThemeManager.getColor()));
        btn_comment.setColorFilter(ThemeManager.getTextOnColorPrimary());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("topic", topicHeader);
    }

    private void getCommend(int page) {
        RequestParams pa = new RequestParams();
        pa.addFormDataPart("count", "10");
        // Uses a page size of 10, which the handler relies on to detect the last page.
        pa.addFormDataPart("page", page + "");
        // If the activity started without a "topic" extra, topicHeader is null and this line
        // throws.
        pa.addFormDataPart("id", topicHeader.tid);
        HttpUtils_2.getInstance(this).getCommends(pa, handler);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception in a branch, such as a reply with a null comments list, is logged and
            // does not crash the screen.
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 10000: {
                        // Clearing the previous page's list is safe here because its contents were
                        // already copied into items.
                        userInfosTmp.clear();
                        CommentInfo sInfos = (CommentInfo) msg.obj;
                        userInfosTmp = sInfos.comments;
                        if (mPage == 1) {
                            items.clear();
                        }
                        mPage++;
                        items.addAll(userInfosTmp);
                        // A short page ends paging. Seven comments turn load-more off. Exactly ten
                        // keep it on, and the next empty page turns it off.
                        if (userInfosTmp.size() < 10) {
                            lvGames.setHasLoadMore(false);
                        } else {
                            lvGames.setHasLoadMore(true);
                        }
                    }
                    break;
                    case 10002: {
                        // Only one kind of load runs at a time, so if the refresh spinner is not
                        // showing, the reply belongs to a load-more.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.onRefreshComplete();
                        } else {
                            lvGames.onLoadMoreComplete();
                        }
                        if (items.size() == 0) {
                        }
                        // This is the only adapter notification here, so comments merged by the
                        // 10000 branch show up once this branch runs.
                        comAdapter.notifyDataSetChanged();
                    }
                    break;
                    case 10007: {
                        // Reloads from page 1 so the list reflects the change made by the adapter
                        // action.
                        mPage = 1;
                        getCommend(mPage);
                        Snackbar.make(findViewById(android.R.id.content), "中标成功", Snackbar.LENGTH_SHORT).show();
                    }
                    break;
                    case 10008: {
                        Snackbar.make(findViewById(android.R.id.content), "中标失败", Snackbar.LENGTH_SHORT).show();
                    }
                    break;
                }
            } catch (Exception e) {
                KLog.e("latest", "error: " + e);
            }
        }
    };


    /**
     * Request code 120 is what onActivityResult checks for before reloading the comments.
     */
    @OnClick(R.id.tv_detail_commend)
    public void onClick() {
        Intent intent = new Intent(this, PublishActivity.class);
        intent.putExtra("pos", 2);
        intent.putExtra("topic", topicHeader);
        startActivityForResult(intent, 120);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled publish screen or any other request code leaves the list as it is.
        if (resultCode == RESULT_OK && requestCode == 120) {
            //刷新
            mPage = 1;
            getCommend(mPage);
        }
    }
}
