/*
 * Shows one user's profile with a paged list of that user's topics, fetched from the server. init
 * takes the uid from the launch intent or the saved state, builds the list with a profile header,
 * and then calls onRefresh. That method requests the profile and page 1 of the topics. Replies
 * from both requests come back as messages to the shared handler, which fills the header and
 * follow state and replaces or appends topics. mPage is shared by the loading code and the
 * handler. It holds the next page to ask for, and it is also the filter that drops stale page
 * replies.
 */
package cn.teldarel.paodingche.ui.activitys.account;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.teldarel.paodingche.ui.activitys.topic.TopicDetailActivity;
import cn.teldarel.paodingche.ui.adapter.TopicListAdapter;

import com.hyphenate.easeui.model.ChatInfo;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.baseRecycleview.DividerItemDecoration;
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.model.TopicItem;
import com.teldarel.paodingche.model.UserInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.chat.ChatActivity;
import com.teldarel.paodingche.support.common.NetConfig;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.klog.KLog;
import com.teldarel.paodingche.ui.activity.base.BaseNoToolbarAct;
import com.teldarel.paodingche.ui.activity.manage.AdminManageAct;
import com.teldarel.paodingche.ui.activity.topic.UserCenterHeader;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.ui.widgt.StatusBarUtil;

import java.util.ArrayList;

/**
 * 用户中心
 */

public class NewUserCenterAct extends BaseNoToolbarAct implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @BindView(R.id.ry_user_center)
    EasyRecyclerView ryUserCenter;

    @BindView(R.id.ll_user_chat)
    LinearLayout llUserChat;

    @BindView(R.id.tv_attention_status)
    TextView tvAttentionStatus;

    @BindView(R.id.ll_attention_user)
    LinearLayout llAttentionUser;

    @BindView(R.id.tv_carDetail_name)
    TextView tvCarDetailName;

    @BindView(R.id.rl_user_center_title)
    LinearLayout rlUserCenterTitle;

    /**
     * A single header view, inflated once in init and returned by the list's header factory every
     * time it asks.
     */
    private UserCenterHeader userCenterHeader;
    /**
     * Set to the header's height after the first layout pass.
     */
    private int height;
    private UserInfo userInfo;
    private String userId;
    /**
     * Mirrors the follow label: false shows the follow text, true shows the unfollow text.
     */
    private boolean isAttend = false;
    /**
     * Next page to fetch; reset to 1 by a refresh and advanced only when a page reply is handled.
     */
    private int mPage = 1;
    private TopicListAdapter topicListAdapter;

    /**
     * The uid extra set here is the key that init reads back.
     */
    public static void newInstance(Activity from, String uid) {
        Intent intent = new Intent(from, NewUserCenterAct.class);
        intent.putExtra("uid", uid);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_user_center;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // The title bar starts see-through, so the status bar is made translucent to let the
        // header show beneath it.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);

        // After a restart the uid comes from the saved bundle written in onSaveInstanceState, not
        // from the launch intent.
        if (savedInstanceState == null) {
            userId = getIntent().getStringExtra("uid");
        } else {
            userId = savedInstanceState.getString("uid");
        }

        userCenterHeader = (UserCenterHeader) LayoutInflater.from(this).inflate(R.layout.user_center_header, null);

        ryUserCenter.setAdapterWithProgress(topicListAdapter = new TopicListAdapter(this));
        ryUserCenter.setErrorView(R.layout.view_error);
        topicListAdapter.setMore(R.layout.view_more, this);
        topicListAdapter.setNoMore(R.layout.view_nomore);

        ryUserCenter.setRefreshListener(this);
        ryUserCenter.setLayoutManager(new LinearLayoutManager(this));
        ryUserCenter.addItemDecoration(new DividerItemDecoration(0, Color.parseColor("#ecebf1"), 30, 0, 0));


        // The admin screen is handed the viewed user's role and medal from userInfo, so the loaded
        // profile is read here.
        userCenterHeader.setManageLisnter(id -> {
            Intent i = new Intent(NewUserCenterAct.this, AdminManageAct.class);
            i.putExtra("uid", id);

            i.putExtra("roleId", userInfo.role_id);

            i.putExtra("medal", userInfo.medal);

            startActivityForResult(i, 110);
        });

        topicListAdapter.setOnItemClickListener((position) -> {
            Intent from = new Intent(this, TopicDetailActivity.class);
            from.putExtra("topic", ((Topic) topicListAdapter.getItem(position)).tid);
            startActivity(from);
        });

        // The header is added only when none exists, so running init again does not stack a second
        // profile header.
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

        ViewTreeObserver vto = rlUserCenterTitle.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself at once, so the header height is read only on the
                // first layout pass.
                rlUserCenterTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = userCenterHeader.getHeight();
            }
        });
        ryUserCenter.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A scroll with dy at 0 or below (for example dy = -5, finger pulling the list
                // down) makes the title bar fully clear. Any dy above 0 paints it in the same blue
                // at full alpha.
                if (dy <= 0) {
                    rlUserCenterTitle.setBackgroundColor(Color.argb(0, 3, 155, 229));

                } else if (dy > 0) {
                    rlUserCenterTitle.setBackgroundColor(Color.argb(255, 3, 155, 229));
                }
            }
        });

        // Starts the first load of the profile and topics.
        onRefresh();
    }

    /**
     * Requests 10 topics of page p for the viewed user.
     */
    private void getTopic(int p) {
        RequestParams param = new RequestParams();
        param.put("count", "10");
        param.put("page", "" + p);
        param.put("uid", userId);
        // The page number is captured so the reply can be compared with mPage when it arrives.
        final int requestPage = p;
        HttpUtil.getInstance().DoHomeTopic(param, new Handler() {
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("uid", userId);

    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Re-reads the uid that was stored by onSaveInstanceState.
        userId = savedInstanceState.getString("uid");

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception while handling a reply, such as a payload of the wrong type, is only
            // logged, and the screen keeps its previous state.
            try {
                switch (msg.what) {

                    // user info loaded
                    case 10007:
                        userInfo = (UserInfo) msg.obj;
                        tvCarDetailName.setText(userInfo.nickname);
                        userCenterHeader.setData(NewUserCenterAct.this, userInfo);
                        // The chat button is hidden when either the viewed user's role or the role
                        // stored in preferences is "120".
                        if ("120".equals(userInfo.role_id) || "120".equals(PdcSpHelper.getString("role", ""))) {
                            llUserChat.setVisibility(View.GONE);
                        } else {
                            llUserChat.setVisibility(View.VISIBLE);
                        }
                        // A follow value of 0 means the current user does not follow this user;
                        // any other value counts as following.
                        if (userInfo.is_follow_relation == 0) {
                            tvAttentionStatus.setText("关注");
                            isAttend = false;
                        } else {
                            tvAttentionStatus.setText("取消关注");
                            isAttend = true;
                        }
                        break;
                    // user is anonymous or offline
                    case 10008:
                        CroutonUtil.showCustomViewCrouton(NewUserCenterAct.this, "该用户开启匿名或已被下线");
                        break;
                    // topic page loaded
                    case 10000:
                        TopicItem topicItem = (TopicItem) msg.obj;
                        // The first page replaces the whole list; later pages are appended. mPage
                        // then advances, so after page 1 is handled the next load asks for page 2.
                        if (mPage == 1) {
                            showContent(topicItem.topics);
                        } else {
                            topicListAdapter.addAll(topicItem.topics);
                        }
                        mPage++;
                        break;
                    case -10003:
                        String error = (String) msg.obj;
                        CroutonUtil.showCustomViewCrouton(NewUserCenterAct.this, error);
                        break;
                }
            } catch (Exception e) {
                KLog.e("userCenter", "error");
            }
        }
    };

    @OnClick({R.id.iv_carDetail_back, R.id.ll_user_chat, R.id.ll_attention_user})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_carDetail_back:
                finish();
                break;
            case R.id.ll_user_chat:
                // Chat opens only once the profile has loaded. The ChatInfo carries the other
                // user's identity from userInfo and the current user's name, id and avatar from
                // preferences.
                if (userInfo != null) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.face = userInfo.face;
                    chatInfo.nickname = userInfo.nickname;
                    chatInfo.userid = userInfo.uid;

                    chatInfo.selfname = PdcSpHelper.getString("nick_name", null);
                    chatInfo.userid_other = userInfo.uid;
                    chatInfo.userid_self = PdcSpHelper.getString("user_id", null);
                    chatInfo.face_self = PdcSpHelper.getString("face", null);

                    chatInfo.chat_type = 1;

                    intent.putExtra("chat", chatInfo);
                    startActivity(intent);
                }

                break;
            case R.id.ll_attention_user:
                if (userInfo == null) {
                    break;
                }
                // The label and isAttend flip as soon as the request is sent, without waiting for
                // the server's answer.
                if (!isAttend) {
                    HttpUtil.getInstance().attend(NetConfig.ADD_ATTENTION_POST, userInfo.uid);
                    tvAttentionStatus.setText("取消关注");
                    isAttend = true;
                } else {
                    HttpUtil.getInstance().attend(NetConfig.CANCLE_ATTENTION_POST, userInfo.uid);
                    tvAttentionStatus.setText("关注");
                    isAttend = false;
                }
                break;
        }
    }


    public void showContent(ArrayList<Topic> topics) {
        // A null list leaves the current topics in place instead of clearing them.
        if (topics != null) {
            topicListAdapter.clear();
            topicListAdapter.addAll(topics);
        }
    }

    @Override
    public void checkPermisson() {
        super.checkPermisson();
        // Passes the chat button to the base class's getFunction check under the "PrivateChat"
        // key.
        getFunction("PrivateChat", findViewById(R.id.ll_user_chat), 0);
    }

    @Override
    public void onRefresh() {

        // The profile request uses the unwrapped handler, so its reply is not filtered by page.
        HttpUtil.getInstance().DoGetUserInfo(userId, handler, this);
        // mPage is reset before getTopic captures it, so the page-1 reply matches and is
        // delivered.
        mPage = 1;
        getTopic(mPage);
    }

    @Override
    public void onLoadMore() {

        // Because mPage was advanced by the last handled reply, this asks for the page after the
        // most recent one loaded.
        getTopic(mPage);
    }
}
