/*
 * Shows another user's profile and lets the viewer follow or unfollow them or open a chat. init
 * reads the "id" extra and requests the user info. Both HTTP handlers post their results to a
 * Handler by message code. 10003 installs UserCenterFragment and sets the follow button, 10004
 * flips the follow state, and -10003 finishes the screen. isAttend mirrors the server's follow
 * relation and chooses which endpoint the follow button calls. It stays false until a 10003
 * message sets it.
 */
package com.teldarel.paodingche.ui.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.bean.ChatInfo;
import com.teldarel.paodingche.support.bean.UserInfo;
import com.teldarel.paodingche.support.hxChat.ui.ChatMsgAct;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.support.lib.PrefKit;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;
import com.teldarel.paodingche.ui.fragments.account.UserCenterFragment;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.UITool;

import de.keyboardsurfer.android.widget.crouton.Style;

public class UserCenterActivity extends BaseActivity {

    @ViewInject(id = R.id.toolbar)
    Toolbar toolbar;

    /**
     * The click attribute names action_attend, the method below that takes a View.
     */
    @ViewInject(id = R.id.fab_attend,click = "action_attend")
    FloatingActionButton fab_attend;

    @ViewInject(id = R.id.statusView)
    View statusView;

    @ViewInject(id = R.id.fab_chat,click = "action_chat")
    FloatingActionButton fab_chat;

    @ViewInject(id = R.id.fab)
    FloatingActionsMenu floatingActionsMenu;

    private String userid;
    /**
     * When false, the next press calls ADD_ATTENTION_POST; when true, it calls
     * CANCLE_ATTENTION_POST.
     */
    private boolean isAttend = false;
    /**
     * Null until the profile response arrives. action_chat checks it, so a press before then opens
     * no chat.
     */
    private UserInfo userInfo;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_user_center;
    }

    /**
     * Posts the parsed profile as 10003, and any result-code or parse error as -10003, which
     * closes the screen.
     */
    private ResponseHandlerInterface userCenterHandler = new BaseJsonPaseHandler<UserInfo>(new TypeToken<ResponseObject<UserInfo>>() {
    }) {
        @Override
        protected void onSuccess(UserInfo result) {
            UITool.sendMsg(10003, result, handle);
        }

        @Override
        protected void onResultError(int code) {
            UITool.sendMsg(-10003, null, handle);
        }

        @Override
        protected Activity getActivity() {
            return UserCenterActivity.this;
        }
    };

    /**
     * Follow and unfollow share this handler. Success arrives as 10004, and handleMessage ignores
     * the result string. Errors reuse -10003, so a failed follow request also finishes the
     * activity.
     */
    private ResponseHandlerInterface attendHandler = new BaseJsonPaseHandler<String>(new TypeToken<ResponseObject<String>>() {
    }) {
        @Override
        protected void onSuccess(String result) {
            UITool.sendMsg(10004, result, handle);
        }

        @Override
        protected void onResultError(int code) {
            UITool.sendMsg(-10003, null, handle);
        }

        @Override
        protected Activity getActivity() {
            return UserCenterActivity.this;
        }
    };

    /**
     * Created while the fields are initialised, so it uses the Looper of the thread that builds
     * the activity. The UI updates posted by both handlers run here.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 500:
                    UITool.showCrouton(UserCenterActivity.this, R.string.message_no_network, Style.ALERT);
                    break;
                case -10003:
                    finish();
                    break;
                case 10003:
                    userInfo = (UserInfo) msg.obj;
                    // init requests the info once per start; replace drops any fragment restored on recreation.
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, UserCenterFragment.newInstance(userInfo)).commit();

                    // 0 means not followed, and any other value counts as followed.
                    if(userInfo.is_follow_relation==0){
                        fab_attend.setTitle("关注");
                        fab_attend.setIcon(R.mipmap.ic_heart_outline_grey);
                        isAttend=false;
                    }else{
                        fab_attend.setTitle("已关注");
                        fab_attend.setIcon(R.mipmap.ic_heart_red);
                        isAttend=true;
                    }

                    break;
                case 10004:
                    // The branch depends on the state before the request. If isAttend was false,
                    // the call was a follow, so the state becomes true.
                    if(!isAttend){
                        Toast.makeText(UserCenterActivity.this,"关注成功",Toast.LENGTH_SHORT).show();
                        fab_attend.setIcon(R.mipmap.ic_heart_red);
                        fab_attend.setTitle("已关注");
                        isAttend=true;
                    }else{
                        Toast.makeText(UserCenterActivity.this,"取消关注",Toast.LENGTH_SHORT).show();
                        fab_attend.setIcon(R.mipmap.ic_heart_outline_grey);
                        fab_attend.setTitle("关注");
                        isAttend=false;
                    }
                    // Collapses the floating menu after the state has changed.
                    floatingActionsMenu.toggle();

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void init() {
        // The id of the profile to show. It is used for the info request, the self-chat check and
        // the follow calls.
        userid = getIntent().getStringExtra("id");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.statusView).setBackgroundColor(Color.TRANSPARENT);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        getUserInfo(userid);
    }

    public Toolbar getToolbar(){return toolbar;}

    public View getStatusView(){return statusView;}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen, and the call still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void getUserInfo(String id) {
        // One key/value pair per row, here only uid.
        String[][] params = {{"uid", id}};
        HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_USER_INFO, params, userCenterHandler);
    }

    public void action_attend(View v){
        setFab_attend(userid);
    }

    public void action_chat(View v){
        // Compared with the stored user_id so that a user cannot start a chat with themselves.
        if (userid.equals(PrefKit.getString(this,"user_id",null))) {
            UITool.showCrouton(this,"暂不支持和自己聊天",Style.ALERT);
        }else if (userInfo != null) {
            // ChatInfo carries both sides of the chat. The viewer's id and nickname come from
            // preferences, and the other side comes from the fetched profile.
            ChatInfo chatInfo=new ChatInfo();
            chatInfo.face=userInfo.face;
            chatInfo.nickname=userInfo.nickname;
            chatInfo.selfname=PrefKit.getString(this,"nick_name",null);
            chatInfo.userid= userInfo.uid;
            chatInfo.userid_self=PrefKit.getString(this,"user_id",null);
            chatInfo.userid_other=userInfo.uid;
            Intent intent = new Intent(this, ChatMsgAct.class);
            intent.putExtra("chat", chatInfo);
            startActivity(intent);
        }
        // The menu collapses whichever branch ran, including when userInfo is still null.
        floatingActionsMenu.toggle();
    }

    private void setFab_attend(String userID) {
        String[][] params = {{"uid", userID}};


        // Both requests use the same token GET helper and attendHandler; isAttend only picks the
        // endpoint.
        if (!isAttend) {

            HttpUtil.getInstance().httpNormalTokenGet(Configure.ADD_ATTENTION_POST, params, attendHandler);

        } else {
            HttpUtil.getInstance().httpNormalTokenGet(Configure.CANCLE_ATTENTION_POST, params, attendHandler);

        }
    }
}
