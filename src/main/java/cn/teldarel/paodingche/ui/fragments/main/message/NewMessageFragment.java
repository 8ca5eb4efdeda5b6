package cn.teldarel.paodingche.ui.fragments.main.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.teldarel.paodingche.ui.activitys.main.SystemMsgAct;
import cn.teldarel.paodingche.ui.adapter.MessageAdapter;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.ChatInfo;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.MsgCountInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.chat.ChatActivity;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 新消息
 */
public class NewMessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView_msg)
    EasyRecyclerView recyclerView_msg;
    MessageAdapter messageAdapter;
    /**
     * Holds the conversations from the last load, newest first. onRefresh clears and refills it
     * together with the adapter so the two stay in step.
     */
    protected List<EMConversation> conversationList = new ArrayList<EMConversation>();

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_new_message;
    }

    /**
     * This badge lives in the header row inflated in layoutInit, not in the fragment layout, so it
     * is looked up on that view and ButterKnife does not bind it.
     */
    TextView unread_msg_number;

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // Registered here and removed in onDestroy. The listener only posts to handler, so its
        // callbacks reach the UI on the handler's thread.
        EMClient.getInstance().addConnectionListener(connectionListener);

        // Inflated once with no parent. The header callback returns this same instance, so the
        // badge found below is the one that gets shown.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.ease_row_system_history, null);
        unread_msg_number = ButterKnife.findById(v, R.id.unread_msg_number);

        recyclerView_msg.setAdapterWithProgress(messageAdapter = new MessageAdapter(getActivity()));
        recyclerView_msg.setRefreshListener(this);
        recyclerView_msg.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return v;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        v.setOnClickListener((view) -> {
            Intent intent = new Intent(getActivity(), SystemMsgAct.class);
            // Returning from SystemMsgAct resumes this fragment, and onResume refreshes, which
            // requests the count again.
            startActivityForResult(intent, 110);
        });

        messageAdapter.setOnItemClickListener((position) -> {
            // Only conversation items open a chat. A click on any other kind of item does nothing.
            if (messageAdapter.getItem(position) instanceof EMConversation) {
                EMConversation conversation = (EMConversation) messageAdapter.getItem(position);
                String username = conversation.getUserName();
                EMMessage emMessage = conversation.getLastMessage();
                String nickname = "";
                String selfName = "";
                String userid_other = "";
                String userid_self = "";
                String face = "";
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // First attempt reads the agent's nickname and avatar from the "weichat" JSON
                // attribute of the last message. If a key is missing it throws, the exception is
                // swallowed, and the fields keep their "" defaults.
                try {
                    JSONObject jsonObject = emMessage.getJSONObjectAttribute("weichat");
                    JSONObject jsonObject1 = jsonObject.getJSONObject("agent");
                    nickname = jsonObject1.getString("userNickname");
                    selfName = PdcSpHelper.getString("nick_name", null);
                    userid_other = emMessage.getFrom();
                    userid_self = emMessage.getTo();
                    face =  "http:" + jsonObject1.getString("avatar");

                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.face = face;
                    chatInfo.nickname = nickname;
                    chatInfo.userid = username;
                    chatInfo.selfname = selfName;
                    chatInfo.userid_other = userid_other;
                    chatInfo.userid_self = userid_self;
                    chatInfo.face_self = PdcSpHelper.getString("face", null);
                    // chat_type is 1 for a one-to-one chat, 2 for a group and 3 for a chat room.
                    if(conversation.isGroup()){
                        if(conversation.getType() == EMConversation.EMConversationType.ChatRoom){
                            chatInfo.chat_type = 3;
                        }else{
                            chatInfo.chat_type = 2;
                        }

                    }else{
                        chatInfo.chat_type = 1;
                    }
                    intent.putExtra("chat",chatInfo);
                    startActivity(intent);
                } catch (Exception e1) {
                }

                // Second attempt reads per-message attributes. If the last message was not sent by
                // the stored user_id, the sender's "_self" and "_other" values describe the
                // opposite sides, so they are swapped.
                try {
                    if (!emMessage.getFrom().equals(PdcSpHelper.getString("user_id", null))) {
                        nickname = emMessage.getStringAttribute("nickname_self");
                        selfName = emMessage.getStringAttribute("nickname_other");
                        userid_self = emMessage.getStringAttribute("uid_other");
                        userid_other = emMessage.getStringAttribute("uid_self");
                        face = emMessage.getStringAttribute("face_self");
                    } else {
                        nickname = emMessage.getStringAttribute("nickname_other");
                        selfName = emMessage.getStringAttribute("nickname_self");
                        userid_other = emMessage.getStringAttribute("uid_other");
                        userid_self = emMessage.getStringAttribute("uid_self");
                        face = emMessage.getStringAttribute("face_other");
                    }
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.face = face;
                    chatInfo.nickname = nickname;
                    chatInfo.userid = username;
                    chatInfo.selfname = selfName;
                    chatInfo.userid_other = userid_other;
                    chatInfo.userid_self = userid_self;
                    chatInfo.face_self = PdcSpHelper.getString("face", null);
                    // A conversation whose id equals the logged-in user never opens a chat. A
                    // toast is shown instead.
                    if (username.equals(EMClient.getInstance().getCurrentUser()))
                        Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                    else {
                        if(conversation.isGroup()){
                            if(conversation.getType() == EMConversation.EMConversationType.ChatRoom){
                                chatInfo.chat_type = 3;
                            }else{
                                chatInfo.chat_type = 2;
                            }

                        }else{
                            chatInfo.chat_type = 1;
                        }
                        intent.putExtra("chat", chatInfo);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // Reached when an attribute lookup throws. ChatInfo is built from whatever was
                    // assigned before the throw, so fields may hold values from the first attempt
                    // or "".
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.face = face;
                    chatInfo.nickname = nickname;
                    chatInfo.userid = username;
                    chatInfo.selfname = selfName;
                    chatInfo.userid_other = userid_other;
                    chatInfo.userid_self = userid_self;
                    chatInfo.face_self = PdcSpHelper.getString("face", null);
                    if (username.equals(EMClient.getInstance().getCurrentUser()))
                        Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                    else {
                        if(conversation.isGroup()){
                            if(conversation.getType() == EMConversation.EMConversationType.ChatRoom){
                                chatInfo.chat_type = 3;
                            }else{
                                chatInfo.chat_type = 2;
                            }

                        }else{
                            chatInfo.chat_type = 1;
                        }
                        intent.putExtra("chat", chatInfo);
                        startActivity(intent);
                    }
                }


            }

        });

        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Both lists are cleared before refilling, because this runs on every resume,
        // pull-to-refresh and refresh() call, and reloading without clearing would duplicate rows.
        messageAdapter.clear();
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        messageAdapter.addAll(conversationList);
        // The count arrives asynchronously on handler as what 1003 with a MsgCountInfo.
        HttpUtil.getInstance().getSysTemCount(handler);
    }

    /**
     * Message codes: 0 means disconnected and 1 means connected, both posted by
     * connectionListener. 1003 carries the system message count.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onConnectionDisconnected();
                    break;
                case 1:
                    onConnectionConnected();
                    break;
                case 1003:
                    MsgCountInfo msgCountInfo = (MsgCountInfo) msg.obj;
                    if (unread_msg_number != null) {
                        // A count of zero or below hides the badge.
                        if (msgCountInfo.pmcounts > 0) {
                            unread_msg_number.setVisibility(View.VISIBLE);
                            unread_msg_number.setText("" + msgCountInfo.pmcounts);
                        } else {
                            unread_msg_number.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Empty hooks that subclasses can override for connection changes.
     */
    protected void onConnectionDisconnected() {
    }

    protected void onConnectionConnected() {
    }


    protected EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            // Removal of the user and login on another device post nothing. Every other error is
            // reported as a disconnect.
            if (error == EMError.USER_REMOVED || error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            } else {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onConnected() {
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * Public entry point so other components can trigger a reload.
     */
    public void refresh() {
        onRefresh();
    }

    /**
     * 获取会话列表
     */
    protected List<EMConversation> loadConversationList() {
        // 获取所有会话，包括陌生人
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        //过滤掉messages size为0的conversation
        /**
         * 如果在排序过程中有新消息收到，lastMsgTime会发生变化
         * 影响排序过程，Collection.sort会产生异常
         * 保证Conversation在Sort过程中最后一条消息的时间不变
         * 避免并发问题
         */
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Skipping empty conversations also ensures getLastMessage is only called where a
                // message exists.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the list keeps map iteration order and the refresh still completes.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }
    /**
     * Sorts newest first by the captured time, e.g. times 100, 300, 200 become 300, 200, 100.
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, (con1, con2) -> {
            // The times are boxed Longs, so equals compares values where == would compare
            // references.
            if (con1.first.equals(con2.first)) {
                return 0;
            } else if (con2.first > con1.first) {
                return 1;
            } else {
                return -1;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment becomes visible, e.g. after ChatActivity or SystemMsgAct
        // closes.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the client keeps a reference to the listener, and through it to this
        // fragment, after the fragment is destroyed.
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }


}
