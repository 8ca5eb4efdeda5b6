/*
 * Shows a topic's comment list beneath a header view for the topic itself, and lets the user post
 * a reply through a dialog. newInstance stores the topic id in the arguments, onCreate reads it
 * back and inflates the header, and getProvider builds a provider that hands both to the list.
 * Tapping the provider's reply control opens the dialog, postComment sends the text, and a
 * successful response reloads the list through commentHandler.
 */
package com.teldarel.paodingche.ui.fragments.topic;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.bean.MessageResult;
import com.teldarel.paodingche.support.data.CommentListDataProvider;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.UITool;

import de.keyboardsurfer.android.widget.crouton.Style;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * for topic Detail 详情
 */
public class TopicDetailFragment extends BaseTopicCommentFrament {

    /**
     * Topic id from the "tid" argument, read in onCreate; the provider uses it and postComment
     * sends it as the reply target.
     */
    private String topicId;
    private CommentHeaderView commentHeaderView;
    /**
     * Reassigned each time showCustomView builds a dialog, so the callbacks read the input and
     * button of the most recently opened dialog.
     */
    private EditText commentInput;
    private View positiveAction;

    /**
     * The id travels in the fragment arguments under "tid", the same key onCreate reads, so it is
     * still there when the fragment is recreated.
     */
    public static TopicDetailFragment newInstance(String tp){
        TopicDetailFragment topicDetailFragment = new TopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tid",tp);
        topicDetailFragment.setArguments(bundle);
        return topicDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicId = getArguments().getString("tid");
        // Inflated with a null parent, so no container layout params are applied; this one
        // instance is later handed to the list as its header.
        commentHeaderView = (CommentHeaderView) LayoutInflater.from(getActivity()).inflate(R.layout.comment_header_item,
                null);
        commentHeaderView.setActivity(getActivity());
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public CommentListDataProvider getProvider() {
        // Every call builds a new provider, but all of them share this fragment's topicId and
        // commentHeaderView.
        return new CommentListDataProvider(getActivity()) {
            @Override
            public String getTypeKey() {
                return "commentList";
            }

            @Override
            public String getId() {
                return topicId;
            }

            @Override
            public View setHeaderView() {
                // The header is told to load the topic each time the provider asks for it, then
                // returned as the header view.
                commentHeaderView.getTopic(topicId);
                return commentHeaderView;
            }

            @Override
            public boolean setTabVisiable() {
                return true;
            }

            @Override
            public void  resultSize(int size) {
                // Passes the loaded result count on to the header view.
                commentHeaderView.setProvider(size);
            }

            @Override
            public int setImageIcon(){
                return R.mipmap.ic_reply;
            }

            @Override
            public View.OnClickListener getOnClickListener(String id){
                // The id argument is ignored: every click opens the same reply dialog for this
                // topic.
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCustomView();
                    }
                };
            }
        };
    }

    /**
     * Receives the response to postComment and parses it as a MessageResult envelope.
     */
    private ResponseHandlerInterface commentHandler = new BaseJsonPaseHandler<MessageResult>
            (new TypeToken<ResponseObject<MessageResult>>(){}) {
        @Override
        protected void onSuccess(MessageResult result) {
            // After a successful reply, the inherited processer loads the comment list again so
            // the new comment is fetched.
            processer.loadData(true);
        }


        // Error codes are ignored; the list stays as it was.
        @Override
        protected void onResultError(int code){
        }

        @Override
        protected Activity getActivity() {
            return TopicDetailFragment.this.getActivity();
        }
    };

    private void showCustomView() {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.action_home_comment)
                .customView(R.layout.dialog_comment_view, true)
                .positiveText(R.string.action_home_comment)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The button is disabled for blank text, but the trimmed length is checked
                        // again here before anything is posted.
                        String con = commentInput.getText().toString().trim();
                        if(con.length() == 0){
                            UITool.showCrouton(getActivity(),"请输入评论内容", Style.ALERT);
                        }else{
                            postComment(commentInput.getText().toString().trim());
                        }
                    }
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }
                }).build();

        positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        commentInput = (EditText) dialog.getCustomView().findViewById(R.id.push_content);

        // Enables the positive button only while the trimmed text is non-empty: "  " keeps it
        // disabled, " a" enables it.
        commentInput.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                positiveAction.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
        // The button starts disabled because the input is empty when the dialog opens.
        positiveAction.setEnabled(false);

    }

    private void postComment(String content){
        // Key-value pairs: the topic as target, the trimmed text, a fixed "reply" type, the device
        // model, and the application's latitude and longitude turned into strings by
        // concatenation.
        String[][] params= {{"totid",topicId},{"content",content},{"type","reply"},
                {"fromdevice", Build.MODEL},{"lat",PdcApplication.getInstance().mLat+""},
                {"lng",PdcApplication.getInstance().mLong+""}};

        // Sent as a token GET request; the outcome arrives in commentHandler.
        HttpUtil.getInstance().httpNormalTokenGet(Configure.SEND_WEIBO, params,commentHandler);
    }
}
