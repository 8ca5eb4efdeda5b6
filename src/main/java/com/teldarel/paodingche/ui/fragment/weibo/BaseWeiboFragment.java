/*
 * Provides shared microblog actions for item views through a headless fragment, which inflates no
 * layout and is found or added on the hosting activity under one tag. Binding methods such as
 * previousPics and userShow put the needed data in a view's tag and attach a listener owned by
 * this fragment instance. A single listener therefore serves every bound view and reads its data
 * back from the tag when clicked. Other methods directly launch the picture viewer, the user
 * centre, the publish screen or the main activity, or start a like request.
 */
package com.teldarel.paodingche.ui.fragment.weibo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.Logger;
import com.teldarel.paodingche.network.task.TaskException;
import com.teldarel.paodingche.support.action.DoLikeAction;
import com.teldarel.paodingche.support.bean.StatusComment;
import com.teldarel.paodingche.support.bean.StatusContent;
import com.teldarel.paodingche.support.bean.StatusUserInfo;
import com.teldarel.paodingche.support.textspan.ClickableTextViewMentionLinkOnTouchListener;
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.support.bean.PicUrls;
import com.teldarel.paodingche.ui.activity.picture.PicsActivity;
import com.teldarel.paodingche.ui.activity.publish.PublishActivity;
import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;

import java.util.ArrayList;

import cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct;
import cn.teldarel.paodingche.ui.activitys.main.MainAct;

/**
 *Action基类
 */
public class BaseWeiboFragment extends ABaseFragment {
    /**
     * Returns no layout id, matching getWeiboFragment, which adds this fragment without a
     * container.
     */
    @Override
    protected int inflateContentView() {
        return 0;
    }

    /***
     * @param fragment
     * @return
     * @Des 获取挂在当前Activity上的无界面BaseWeiboFragment，没有则新建
     */
    public static BaseWeiboFragment getWeiboFragment(ABaseFragment fragment) {
        // Returns null when there is no fragment or it is detached from an activity, so callers
        // must check the result.
        if (fragment == null || fragment.getActivity() == null) {
            return null;
        }
        final FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
        // 先从缓存中获得
        BaseWeiboFragment weiboFragment = (BaseWeiboFragment) fm.findFragmentByTag("BaseWeiboFragment");
        if (weiboFragment == null) {
            // 再重新生成
            weiboFragment = new BaseWeiboFragment();
            // commit() only schedules the add, so the new fragment is returned before the
            // transaction has run, and until then findFragmentByTag cannot find it.
            fm.beginTransaction().add(weiboFragment, "BaseWeiboFragment").commit();
        }
        return weiboFragment;
    }

    /***
     * @param view
     * @param status
     * @param selected
     * @Des 预览大图
     */
    public void previousPics(View view, StatusContent status, int selected) {
        // The tag carries the status and the selected index as a two-element array and replaces
        // any earlier tag on the view; the shared listener below depends on this layout.
        view.setTag(new Object[]{status, selected});
        view.setOnClickListener(PreviousArrOnClickListener);
    }

    View.OnClickListener PreviousArrOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Object[] tagObj = (Object[]) v.getTag();
            final StatusContent status = (StatusContent) tagObj[0];
            // The index was boxed into the array, so it is read back through its string form.
            final int selected = Integer.parseInt(tagObj[1].toString());
            ArrayList<String> pics = new ArrayList<String>();
            // Only the big picture URL of each entry is passed; a status with no picture list
            // opens the viewer with an empty list at the given index.
            if (status.getPic_urls() != null) {
                for (PicUrls url : status.getPic_urls()) {
                    pics.add(url.getBig_pic());
                }
            }
            PicsActivity.launch(getActivity(), null, pics, selected);
        }
    };
    /***
     * @param view
     * @param user
     * @Des 点用户名查看用户信息
     */
    public void userShow(View view, StatusUserInfo user) {
        // Same tag-and-shared-listener pattern as previousPics; a null user makes the click do
        // nothing.
        view.setTag(user);
        view.setOnClickListener(UserShowListener);
    }

    View.OnClickListener UserShowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final StatusUserInfo user = (StatusUserInfo) v.getTag();
            if (user != null)
                NewUserCenterAct.newInstance(getActivity(), user.getId());
        }
    };
    /***
     * @param view
     * @param user
     * @Des 绑定用户时间线点击事件
     */
    public void userTimeline(View view, StatusUserInfo user) {
        view.setTag(user);
        view.setOnClickListener(userTimelineListener);
    }

    View.OnClickListener userTimelineListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /***
     * @param user
     * @param callback
     * @Des 取消关注用户确认
     */
    public void destoryFriendship(StatusUserInfo user, OnDestoryFriendshipCallback callback) {
        new AlertDialogWrapper.Builder(getActivity())
                .setMessage(R.string.destory_friend)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                }).show();
    }

    /***
     * @param user
     * @param callback
     * @Des 关注用户
     */
    public void createFriendship(StatusUserInfo user, OnCreateFriendshipCallback callback) {
    }

    /***
     * @param statusId
     * @param callback
     * @Des 删除微博
     */
    public void statusDestory(final String statusId, final OnStatusDestoryCallback callback) {

    }

    public void commentRepost(final StatusComment comment) {

    }

    /***
     * @param statusId
     * @param callback
     * @Des 收藏
     */
    public void favorityCreate(final String statusId, final OnFavorityCreateCallback callback) {

    }

    /***
     * @param statusId
     * @param callback
     * @Des 取消收藏
     */
    public void favorityDestory(final String statusId, final OnFavorityDestoryCallback callback) {

    }

    /***
     * @param status
     * @Des 评论微博
     */
    public void commentCreate(final StatusContent status) {
        // Only the post id is copied into the Topic, which travels to PublishActivity as an intent
        // extra along with a pos value of 2.
        Topic topic = new Topic();
        topic.tid = status.getId();
        Intent intent = new Intent(getActivity(), PublishActivity.class);
        intent.putExtra("pos", 2);
        intent.putExtra("topic", topic);
        startActivity(intent);
    }

    /***
     * @param status
     * @Des 转发微博
     */
    public void statusRepost(final StatusContent status) {
        PublishActivity.sendToReadily(getActivity(), 522, null);
    }

    /**
     * 评论的时候回复
     *
     * @param status  作为回复的微博
     * @param comment
     */
    public void replyComment(StatusContent status, StatusComment comment) {
        // The status is attached only when the comment has an author whose id differs from the
        // stored user_id; comments by the current user or with no author are left as they are.
        if (comment.getUser() != null && !comment.getUser().getId().equals(ActivityHelper.getShareData("user_id",null))) {
           if(status!=null){
               comment.setStatus(status);
           }
        }
    }

    /***
     * @param status
     * @param like
     * @param likeButton
     * @param callback
     * @Des 点赞
     */
    public void doLike(StatusContent status, boolean like, View likeButton, DoLikeAction.OnLikeCallback callback) {
        // An already praised status is ignored and the callback is not run; otherwise the button
        // is marked selected before the like action starts, so it reacts at once.
        if (!status.getIsPraise()) {
            likeButton.setSelected(true);
            DoLikeAction action = new DoLikeAction(getActivity(), this,
                    likeButton, status, like, callback);
            action.doAction();
        }
    }

    public interface OnDestoryFriendshipCallback {
        public void onFriendshipDestoryed(StatusUserInfo user);
    }

    public interface OnCreateFriendshipCallback {
        public void onFriendshipCreated(StatusUserInfo user);
    }

    public interface OnStatusDestoryCallback {
        public boolean onFaild(TaskException e);

        public void onStatusDestory(StatusContent status);
    }

    public interface OnFavorityCreateCallback {
        public boolean onFaild(TaskException e);
    }

    public interface OnFavorityDestoryCallback {
        public boolean onFaild(TaskException e);
    }

    public interface OnCommentDestoryCallback {
        public void onCommentDestory(StatusComment status);
    }

    public void backToMainActivity(Activity activity){
        Intent intent = new Intent(activity,MainAct.class);
        // With CLEAR_TOP, if MainAct is already in the task, the activities above it are finished
        // and MainAct returns to the top instead of a new copy stacking above them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        Logger.v("回到首页");
    }

    /**
     * 由 {@link ClickableTextViewMentionLinkOnTouchListener} 处理文本中链接的点击
     */
    public void bindOnTouchListener(TextView vId) {
        // Click handling is turned off and every touch goes first to the shared listener; whenever
        // it returns true, the TextView's own touch handling is skipped.
        vId.setClickable(false);
        vId.setOnTouchListener(onTouchListener);
    }

    // 这个监听器在本实例中共用，可以重用
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // Created once per fragment instance and shared by every TextView passed to
        // bindOnTouchListener, so it must not hold per-view state.
        ClickableTextViewMentionLinkOnTouchListener listener = new ClickableTextViewMentionLinkOnTouchListener();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return listener.onTouch(v, event);
        }

    };

    public void mentionUser(Activity from, StatusUserInfo user) {
    }
}
