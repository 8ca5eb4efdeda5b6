/*
 * Shows the header of a topic's comment page: the author, the text and up to nine images laid out
 * in a grid, plus a like button and a row of avatars of users who liked the topic. A caller first
 * calls setActivity, then getTopic with an id. The topic arrives through topicHandler, goes
 * through handle with code 10004, and reaches setData. setData fills the views and starts a second
 * request whose list of likers arrives through digCountHandler, goes through handle with code
 * 10003, and reaches setDigCounts. The like click updates the count and the avatar row locally,
 * then posts the like through postDig; the shared isDig and digUeers fields carry the like state
 * between these steps.
 */
package com.teldarel.paodingche.ui.fragments.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.bean.LoginAuthResultInfo;
import com.teldarel.paodingche.support.bean.Topic;
import com.teldarel.paodingche.support.bean.UserInfo;
import com.teldarel.paodingche.support.bean.UsersInfo;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.support.lib.PrefKit;
import com.teldarel.paodingche.ui.activity.account.UserCenterActivity;
import com.teldarel.paodingche.ui.activity.pics.PicsActivity;
import com.teldarel.paodingche.ui.widget.spantextview.AisenTextView;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.SysTool;
import com.teldarel.paodingche.utils.UITool;

import java.util.ArrayList;

/**
 * Views are looked up by id in onFinishInflate, so this class only works when inflated from a
 * layout that contains every id listed there; before inflation finishes, every view field is null.
 */
public class CommentHeaderView extends FrameLayout {

    ImageView iv_home_topic_user_face;
    ImageView iv_home_item_user_gender;
    ImageView iv_isLike;
    TextView tv_isSelf_delete;
    TextView tv_home_item_user_name;
    TextView tv_home_item_time;
    TextView tv_home_item_user_place;
    TextView tv_home_item_car;
    AisenTextView tv_home_item_content;
    TextView tv_home_item_from;
    TextView tv_home_item_dig;
    LinearLayout layPicturs;
    LinearLayout ll_btn_like;
    /**
     * Whole liker section; setDigCounts shows it only when at least one liker exists.
     */
    private LinearLayout ll_dig_list;
    private TextView tv_dig_count_tips;
    private LinearLayout user_info_dig_list;
    TextView tv_home_comment;
    /**
     * Shown when setProvider receives 0 and hidden for any other value.
     */
    private TextView tv_no_content;
    private Context mContext;
    /**
     * Used for request callbacks, the picture viewer launch, preference reads and most image views
     * created in code, so setActivity must run before getTopic or any click.
     */
    private Activity mActivity;
    /**
     * Whether the current user has liked this topic: set from the server's is_dig in setData and
     * set to true by a like click; nothing shown here sets it back to false.
     */
    private boolean isDig = false;

    /**
     * Starts empty, is replaced by the server list on message 10003, and gains the current user
     * locally when a like is clicked and that user is not already in it.
     */
    private ArrayList<UserInfo> digUeers = new ArrayList<>();

    /**
     * On success the parsed topic is passed to handle under code 10004; a result error does
     * nothing, so the header stays unfilled.
     */
    private ResponseHandlerInterface topicHandler = new BaseJsonPaseHandler<Topic>(new TypeToken<ResponseObject<Topic>>() {
    }) {
        @Override
        protected void onSuccess(Topic result) {
            UITool.sendMsg(10004, result, handle);
        }

        @Override
        protected void onResultError(int status) {

        }

        @Override
        protected Activity getActivity() {
            return CommentHeaderView.this.mActivity;
        }
    };

    /**
     * Passes the list of likers to handle under 10003, or null under -10003 on a result error;
     * handle's switch has no case for -10003, so an error leaves the avatar row as it was.
     */
    private ResponseHandlerInterface digCountHandler = new BaseJsonPaseHandler<UsersInfo>(new TypeToken<ResponseObject<UsersInfo>>() {
    }) {
        @Override
        protected void onSuccess(UsersInfo result) {
            UITool.sendMsg(10003, result, handle);
        }

        @Override
        protected void onResultError(int status) {
            UITool.sendMsg(-10003, null, handle);
        }

        @Override
        protected Activity getActivity() {
            return CommentHeaderView.this.mActivity;
        }
    };

    /**
     * Answer to the like request; both callbacks are empty, so the locally updated count is never
     * reconciled with the server.
     */
    private ResponseHandlerInterface digHandler = new BaseJsonPaseHandler<LoginAuthResultInfo>(new TypeToken<ResponseObject<LoginAuthResultInfo>>() {
    }) {
        @Override
        protected void onSuccess(LoginAuthResultInfo result) {
        }

        @Override
        protected void onResultError(int status) {
        }

        @Override
        protected Activity getActivity() {
            return CommentHeaderView.this.mActivity;
        }
    };

    /**
     * Both codes reach this handler from the network callbacks, and setData and setDigCounts touch
     * views from here.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10004:
                    Topic tp = (Topic) msg.obj;
                    setData(tp);
                    break;
                case 10003:
                    UsersInfo usersInfo = (UsersInfo) msg.obj;
                    // Replaces, not merges, the list, so a later like click checks membership
                    // against this server list.
                    digUeers = usersInfo.users;
                    setDigCounts(digUeers);
                    break;
                default:
                    break;
            }
        }
    };

    public CommentHeaderView(Context context) {
        super(context);
        mContext = context;
    }

    public CommentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CommentHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Binds every child view once the layout is inflated; setData, setDigCounts and setProvider
     * assume this has already run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iv_home_topic_user_face = (ImageView) findViewById(R.id.iv_home_topic_user_face);

        tv_home_item_user_name = (TextView) findViewById(R.id.tv_home_item_user_name);
        tv_home_item_time = (TextView) findViewById(R.id.tv_home_item_time);
        tv_home_item_user_place = (TextView) findViewById(R.id.tv_home_item_user_place);
        tv_home_item_car = (TextView) findViewById(R.id.tv_home_item_car);
        tv_home_item_content = (AisenTextView) findViewById(R.id.tv_home_item_content);
        tv_home_item_from = (TextView) findViewById(R.id.tv_home_item_from);
        iv_home_item_user_gender = (ImageView) findViewById(R.id.iv_home_item_user_gender);
        tv_home_item_dig = (TextView) findViewById(R.id.tv_home_item_dig);
        iv_isLike = (ImageView) findViewById(R.id.iv_isLike);
        ll_dig_list = (LinearLayout) findViewById(R.id.ll_dig_list);
        ll_btn_like = (LinearLayout) findViewById(R.id.ll_btn_like);
        user_info_dig_list = (LinearLayout) findViewById(R.id.user_info_dig_list);
        tv_dig_count_tips = (TextView) findViewById(R.id.tv_dig_count_tips);
        tv_no_content = (TextView) findViewById(R.id.tv_no_content);

        layPicturs = (LinearLayout) findViewById(R.id.layPicturs);
    }

    /**
     * Example: setProvider(0) shows the empty-content notice, setProvider(3) hides it.
     */
    public void setProvider(int Provider) {
        if (Provider == 0) {
            tv_no_content.setVisibility(View.VISIBLE);
        } else {
            tv_no_content.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the topic id as the single query pair ("id", topicId) through a token-carrying GET;
     * the result flows on through topicHandler.
     */
    public void getTopic(String topicId) {
        final String[][] params = new String[][]{{"id", topicId}};
        HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_TOPIC_DETAIL, params, topicHandler);
    }

    public void setActivity(Activity from) {
        mActivity = from;
    }

    /**
     * Fills every header view from one topic and rebinds the like button to this topic, so calling
     * it again with another topic replaces the click target.
     */
    private void setData(final Topic data) {

        //设置点赞人列表
        getDigCount(data.tid);

        // The nickname limit is the measured length of a fixed ten-character sample, so it tracks
        // whatever measure SysTool.getStrLength applies rather than a raw character count.
        int maxNameLength = SysTool.getStrLength("一二三四五六七八九十");
        if (SysTool.getStrLength(data.nickname) > maxNameLength) {
            StringBuffer sb = new StringBuffer();
            // Appends characters until the prefix measures at least the limit or the name runs
            // out; because the check happens before each append, the kept prefix can end up one
            // character past the limit before "..." is added.
            for (int i = 0; SysTool.getStrLength(sb.toString()) < maxNameLength && i < data.nickname.length(); i++) {
                sb.append(data.nickname.charAt(i));
            }
            sb.append("...");
            tv_home_item_user_name.setText(sb.toString());
        } else {
            tv_home_item_user_name.setText(data.nickname);
        }
        ImageLoader.getInstance().displayImage(data.face_url, iv_home_topic_user_face, PdcApplication.getInstance().userImgOptions);
        tv_home_item_time.setText(data.dateline);

        // Hides the place view when the location text is empty or null, and the text is still set
        // on it either way.
        setVisible(data.baidupoicon, tv_home_item_user_place);
        tv_home_item_user_place.setText(data.baidupoicon);
        tv_home_item_car.setText(data.carname);
        // Empty content hides the text view; otherwise the raw HTML goes to setNorUrl and the same
        // content with its tags stripped by Html.fromHtml goes to setContent.
        if (!"".equals(data.content)) {
            tv_home_item_content.setVisibility(View.VISIBLE);
            tv_home_item_content.setNorUrl(data.content);
            String content = Html.fromHtml(data.content).toString();
            tv_home_item_content.setContent(content);
        } else {
            tv_home_item_content.setVisibility(View.GONE);
        }

        setUiParms(layPicturs, data, PdcApplication.getInstance().listOptions);

        tv_home_item_from.setText("来自 " + data.fromdevice);
        // Gender "1" shows the male icon, "2" the female icon, and any other value hides the icon.
        if ("1".equals(data.gender)) {
            iv_home_item_user_gender.setVisibility(VISIBLE);
            iv_home_item_user_gender.setImageResource(R.mipmap.icon_male);
        } else if ("2".equals(data.gender)) {
            iv_home_item_user_gender.setVisibility(VISIBLE);
            iv_home_item_user_gender.setImageResource(R.mipmap.icon_female);
        } else {
            iv_home_item_user_gender.setVisibility(GONE);
        }

        // An is_dig of 0 means not liked; any other number counts as liked and gets the liked text
        // color.
        if (data.is_dig == 0) {
            isDig = false;
            tv_home_item_dig.setTextColor(Color.parseColor("#9b9b9b"));
        } else {
            isDig = true;
            tv_home_item_dig.setTextColor(Color.parseColor("#3d99fe"));
        }

        // The icon's selected state mirrors isDig, so its drawable state must agree with the color
        // chosen above.
        iv_isLike.setSelected(isDig);
        // A count of "0" shows the plain like label instead of the number; any other string is
        // shown as it is.
        if ("0".equals(data.digcounts)) {
            tv_home_item_dig.setText(R.string.action_home_dig);
        } else {
            tv_home_item_dig.setText(data.digcounts);
        }


        // The click keeps a reference to this topic object, and updateLikesCounter writes the new
        // is_dig and digcounts back into it.
        ll_btn_like.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                updateLikesCounter(data);
            }
        });
    }

    /**
     * Lays the topic's images into the given container with one arrangement per image count from
     * one to nine. Every image gets a tag equal to its index in image_list, which
     * PreviousArrOnClickListener uses to open the viewer at that picture. A list of more than nine
     * images matches no case, which leaves the container visible and empty.
     */
    private void setUiParms(LinearLayout view, Topic ims, DisplayImageOptions optionsLarge) {
        // Clears the previous grid first so repeated setData calls do not stack images.
        view.removeAllViews();
        int width = SysTool.getScreenWidth();//获取屏幕宽度
        // Default cell width of one third of the screen less 20dp. Worked example: with a 1080px
        // screen where 10dp is 30px, pWidth is round((1080 - 60) / 3) = 340.
        int pWidth = Math.round((width - SysTool.dip2px(PdcApplication.getInstance(), 10) * 2) / 3.0F);
        // Default height of half the screen plus 20dp; with the same numbers, 540 + 60 = 600px.
        // Cases one, two, three and the top row of five use this height.
        int pHeight = width / 2 + SysTool.dip2px(PdcApplication.getInstance(), 10) * 2;
        if (ims.image_list.size() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            int size = ims.image_list.size();
            switch (ims.image_list.size()) {
                case 1:
                case 2:
                    for (int ix = 0; ix < size; ix++) {
                        View v = LayoutInflater.from(PdcApplication.getInstance()).inflate(R.layout.img_item, null);
                        RelativeLayout parentView = v.findViewById(R.id.rl_item);
                        ImageView iv = v.findViewById(R.id.iv_item);
                        // One image spans the full screen width (1080 x 600 in the example); two
                        // images each take half the width less a 5dp gap: round((1080 - 15) /
                        // 2.0F) = round(532.5) = 533.
                        if (size == 1) {
                            //单张图片的处理
                            ImageLoader.getInstance().displayImage(ims.image_list.get(ix).image_big, iv, optionsLarge);
                            pWidth = width;
                        } else if (size == 2) {
                            //两张图片的处理
                            ImageLoader.getInstance().displayImage(ims.image_list.get(ix).image_big, iv, optionsLarge);
                            pWidth = Math.round((width - SysTool.dip2px(PdcApplication.getInstance(), 5)) / 2.0F);
                        }

                        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(pWidth, pHeight);
                        // Only the second of two images gets the 5dp left margin that forms the
                        // gap between them.
                        if (ix == 1) {
                            parms.setMargins(SysTool.dip2px(PdcApplication.getInstance(), 5), 0, 0, 0);
                        }
                        iv.setTag(ix);
                        iv.setOnClickListener(new PreviousArrOnClickListener(ims));
                        parentView.setLayoutParams(parms);
                        view.addView(v);
                    }
                    break;
                // Three images: a large image on the left and two stacked images in a right
                // column.
                case 3:
                    View v3 = LayoutInflater.from(PdcApplication.getInstance()).inflate(R.layout.img_item2, null);
                    ImageView iv1 = v3.findViewById(R.id.iv_item1);
                    ImageView iv2 = v3.findViewById(R.id.iv_item2);
                    ImageView iv3 = v3.findViewById(R.id.iv_item3);
                    LinearLayout ll_vertical = v3.findViewById(R.id.ll_vertical_img);
                    // Left image width is two thirds of the width less the gap: round((1080 - 15)
                    // * 2/3) = 710 in the example.
                    pWidth = Math.round((width - SysTool.dip2px(PdcApplication.getInstance(), 5)) * (2 / 3.0F));
                    LinearLayout.LayoutParams ivParms = new LinearLayout.LayoutParams(pWidth, pHeight);
                    iv1.setLayoutParams(ivParms);
                    // Right column width is the screen width less the gap less two thirds of
                    // (width - 16dp - gap). Example with 8dp = 24px: 1080 - 15 - round(1017 * 2/3)
                    // = 1080 - 15 - 678 = 387.
                    pWidth = Math.round(width - SysTool.dip2px(PdcApplication.getInstance(), 5) - Math.round((width - SysTool.dip2px(PdcApplication.getInstance(), 8) * 2 - SysTool.dip2px(PdcApplication.getInstance(), 5)) * (2 / 3.0F)));
                    LinearLayout.LayoutParams llParms = new LinearLayout.LayoutParams(pWidth, pHeight);
                    llParms.setMargins(SysTool.dip2px(PdcApplication.getInstance(), 5), 0, 0, 0);
                    ll_vertical.setLayoutParams(llParms);

                    ImageLoader.getInstance().displayImage(ims.image_list.get(0).image_big, iv1, optionsLarge);
                    // Each stacked image takes half of the big image's height less the gap: (540 +
                    // (60 - 15)) / 2 = 292 by integer division, so 292 + 15 + 292 = 599 lines up
                    // with the 600px image.
                    pHeight = Math.round((width / 2 + (SysTool.dip2px(PdcApplication.getInstance(), 10) * 2 - SysTool.dip2px(PdcApplication.getInstance(), 5))) / 2);
                    LinearLayout.LayoutParams iv2Parms = new LinearLayout.LayoutParams(pWidth, pHeight);
                    iv2.setLayoutParams(iv2Parms);

                    LinearLayout.LayoutParams iv3Parms = new LinearLayout.LayoutParams(pWidth, pHeight);
                    iv3Parms.setMargins(0, SysTool.dip2px(PdcApplication.getInstance(), 5), 0, 0);
                    iv3.setLayoutParams(iv3Parms);

                    ImageLoader.getInstance().displayImage(ims.image_list.get(1).image_big, iv2, optionsLarge);
                    ImageLoader.getInstance().displayImage(ims.image_list.get(2).image_big, iv3, optionsLarge);

                    // Tags follow the reading order: large image 0, upper right 1, lower right 2.
                    iv1.setTag(0);
                    iv2.setTag(1);
                    iv3.setTag(2);

                    iv1.setOnClickListener(new PreviousArrOnClickListener(ims));
                    iv2.setOnClickListener(new PreviousArrOnClickListener(ims));
                    iv3.setOnClickListener(new PreviousArrOnClickListener(ims));
                    view.addView(v3);
                    break;
                // Four images form a 2 x 2 grid of squares with a 5dp gap horizontally and
                // vertically.
                case 4:
                    View v4 = LayoutInflater.from(PdcApplication.getInstance()).inflate(R.layout.img_item4, null);
                    ImageView iv_item41 = v4.findViewById(R.id.iv_item41); // 1
                    ImageView iv_item42 = v4.findViewById(R.id.iv_item42); // 2
                    ImageView iv_item43 = v4.findViewById(R.id.iv_item43); // 3
                    ImageView iv_item44 = v4.findViewById(R.id.iv_item44); // 4
                    // Half the width less half the gap; 15 / 2 is integer division, so the example
                    // gives round(540 - 7) = 533.
                    pWidth = Math.round((float) width / 2 - SysTool.dip2px(PdcApplication.getInstance(), 5) / 2);
                    pHeight = pWidth;
                    LinearLayout.LayoutParams img1Parms = new LinearLayout.LayoutParams(pWidth, pHeight);
                    iv_item41.setLayoutParams(img1Parms);

                    LinearLayout.LayoutParams img2Parms = new LinearLayout.LayoutParams(pWidth, pHeight);
                    img2Parms.setMargins(SysTool.dip2px(PdcApplication.getInstance(), 5), 0, 0, 0);
                    iv_item42.setLayoutParams(img2Parms);

                    ImageLoader.getInstance().displayImage(ims.image_list.get(0).image_big, iv_item41, optionsLarge);
                    iv_item41.setTag(0);

                    ImageLoader.getInstance().displayImage(ims.image_list.get(1).image_big, iv_item42, optionsLarge);
                    iv_item42.setTag(1);


                    LinearLayout.LayoutParams img3Parms = new LinearLayout.LayoutParams(pWidth, pHeight);
                    img3Parms.setMargins(0, SysTool.dip2px(PdcApplication.getInstance(), 5), 0, 0);
                    iv_item43.setLayoutParams(img3Parms);
                    LinearLayout.LayoutParams img4Parms = new LinearLayout.LayoutParams(pWidth, pHeight);
                    // The bottom-right cell gets both a left and a top margin so it aligns with
                    // the cells above and beside it.
                    img4Parms.setMargins(SysTool.dip2px(PdcApplication.getInstance(), 5), SysTool.dip2px(PdcApplication.getInstance(), 5), 0, 0);
                    iv_item44.setLayoutParams(img4Parms);
                    ImageLoader.getInstance().displayImage(ims.image_list.get(2).image_big, iv_item43, optionsLarge);
                    iv_item43.setTag(2);

                    ImageLoader.getInstance().displayImage(ims.image_list.get(3).image_big, iv_item44, optionsLarge);
                    iv_item44.setTag(3);


                    iv_item41.setOnClickListener(new PreviousArrOnClickListener(ims));
                    iv_item42.setOnClickListener(new PreviousArrOnClickListener(ims));
                    iv_item43.setOnClickListener(new PreviousArrOnClickListener(ims));
                    iv_item44.setOnClickListener(new PreviousArrOnClickListener(ims));
                    view.addView(v4);

                    break;
                // Five images: a first row of two tall images followed by a row of three squares.
                case 5:
                    View v5 = LayoutInflater.from(PdcApplication.getInstance()).inflate(R.layout.img_item5, null);
                    LinearLayout ll_item51 = v5.findViewById(R.id.ll_item51);  //第一行两张图
                    LinearLayout ll_item52 = v5.findViewById(R.id.ll_item52); //后三张图
                    pWidth = Math.round((width - SysTool.dip2px(PdcApplication.getInstance(), 5)) / 2.0F);
                    ll_item51.removeAllViews();
                    ll_item52.removeAllViews();
                    for (int ii = 0; ii < 2; ii++) {
                        // Views here are built with mActivity as their context, so it must already
                        // be set.
                        ImageView imageView = new ImageView(mActivity);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The first row reuses the default height (600 in the example) with
                        // half-width cells of 533.
                        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(pWidth, pHeight);
                        if (ii == 1) {
                            parms.setMargins(SysTool.dip2px(PdcApplication.getInstance(), 5), 0, 0, 0);
                        }
                        imageView.setLayoutParams(parms);
                        ImageLoader.getInstance().displayImage(ims.image_list.get(ii).image_big, imageView, optionsLarge);
                        imageView.setTag(ii);
                        imageView.setOnClickListener(new PreviousArrOnClickListener(ims));
                        ll_item51.addView(imageView);
                    }
                    // The second row uses thirds of the width less two gaps: round((1080 - 30) /
                    // 3) = 350, and 3 x 350 + 2 x 15 = 1080 fills the row exactly.
                    pWidth = Math.round((width - SysTool.dip2px(PdcApplication.getInstance(), 5) * 2) / 3.0F);
                    pHeight = pWidth;
                    for (int xx = 2; xx < ims.image_list.size(); xx++) {
                        ImageView imf = new ImageView(mActivity);
                        imf.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(pWidth, pHeight);
                        parms.setMargins(0, SysTool.dip2px(PdcApplication.getInstance(), 5), 0, 0);
                        // setMargins replaces the top-only margin for the middle cell (index 3) so
                        // it gets the gaps on both sides.
                        if (xx == 3) {
                            parms.setMargins(SysTool.dip2px(PdcApplication.getInstance(), 5), SysTool.dip2px(PdcApplication.getInstance(), 5), SysTool.dip2px(PdcApplication.getInstance(), 5), 0);
                        }
                        imf.setLayoutParams(parms);
                        ImageLoader.getInstance().displayImage(ims.image_list.get(xx).image_big, imf, optionsLarge);
                        imf.setTag(xx);
                        imf.setOnClickListener(new PreviousArrOnClickListener(ims));
                        ll_item52.addView(imf);
                    }
                    view.addView(v5);
                    break;
                // Six images reuse the five-image layout file, filling both rows with three 350px
                // squares each.
                case 6:
                    View v6 = LayoutInflater.from(PdcApplication.getInstance()).inflate(R.layout.img_item5, null);
                    LinearLayout ll_item61 = v6.findViewById(R.id.ll_item51); // 前三张
                    LinearLayout ll_item62 = v6.findViewById(R.id.ll_item52); //后三张

                    pWidth = Math.round((width - SysTool.dip2px(PdcApplication.getInstance(), 5) * 2) / 3.0F);
                    pHeight = pWidth;

                    ll_item61.removeAllViews();
                    ll_item62.removeAllViews();
                    for (int ii = 0; ii < 3; ii++) {
                        ImageView imf = new ImageView(mActivity);
                        imf.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(pWidth, pHeight);
                        parms.setMargins(0, SysTool.dip2px(PdcApplication.getInstance(), 5), 0, 0);
                        // Index 1 is the middle of the first row; in this loop every cell, first
                        // row included, gets a 5dp top margin.
                        if (ii == 1) {
                            parms.setMargins(SysTool.dip2px(PdcApplication.getInstance(), 5), SysTool.dip2px(PdcApplication.getInstance(), 5), SysTool.dip2px(PdcApplication.getInstance(), 5), 0);
                        }
                        imf.setLayoutParams(parms);
                        ImageLoader.getInstance().displayImage(ims.image_list.get(ii).image_big, imf, optionsLarge);
                        imf.setTag(ii);
                        imf.setOnClickListener(new PreviousArrOnClickListener(ims));
                        ll_item61.addView(imf);
                    }
                    for (int xx = 3; xx < ims.image_list.size(); xx++) {
                        ImageView imf = new ImageView(mActivity);
                        imf.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(pWidth, pHeight);
                        parms.setMargins(0, SysTool.dip2px(PdcApplication.getInstance(), 5), 0, 0);
                        // Index 4 is the middle of the second row and gets side gaps like index 1.
                        if (xx == 4) {
                            parms.setMargins(SysTool.dip2px(PdcApplication.getInstance(), 5), SysTool.dip2px(PdcApplication.getInstance(), 5), SysTool.dip2px(PdcApplication.getInstance(), 5), 0);
                        }
                        imf.setLayoutParams(parms);
                        ImageLoader.getInstance().displayImage(ims.image_list.get(xx).image_big, imf, optionsLarge);
                        imf.setTag(xx);
                        imf.setOnClickListener(new PreviousArrOnClickListener(ims));
                        ll_item62.addView(imf);
                    }
                    view.addView(v6);
                    break;
                // Seven images: a top row of two squares, then the third image as a square on one
                // side and the last four as a 2 x 2 block of small squares on the other.
                case 7:
                    View v7 = LayoutInflater.from(PdcApplication.getInstance()).inflate(R.layout.img_item7, null);
                    LinearLayout ll_item72 = v7.findViewById(R.id.ll_item72); // 前两张
                    ImageView iv_item71 = v7.findViewById(R.id.iv_item71); //第三张图
                    LinearLayout ll_items1 = v7.findViewById(R.id.ll_items1);
                    LinearLayout ll_items2 = v7.findViewById(R.id.ll_items2);

                    ll_item72.removeAllViews();
                    ll_items1.removeAllViews();
                    ll_items2.removeAllViews();
                    pWidth = Math.round((float) width / 2 - SysTool.dip2px(PdcApplication.getInstance(), 5) / 2);
                    pHeight = pWidth;
                    for (int ip = 0; ip < 2; ip++) {
                        // This loop builds its views with mContext while the other loops use
                        // mActivity.
                        ImageView img7 = new ImageView(mContext);
                        img7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(pWidth, pHeight);

                        if (ip == 1) {
                            parms.setMargins(SysTool.dip2px(PdcApplication.getInstance(), 5), 0, 0, 0);
                        }
                        img7.setLayoutParams(parms);
                        ImageLoader.getInstance().displayImage(ims.image_list.get(ip).image_big, img7, optionsLarge);
                        img7.setTag(ip);
                        img7.setOnClickListener(new PreviousArrOnClickListener(ims));
                        ll_item72.addView(img7);
                    }

                    // The third image reuses the 533px square size and adds a top gap below the
                    // first row.
                    LinearLayout.LayoutParams parmitem = new LinearLayout.LayoutParams(pWidth, pHeight);
                    parmitem.setMargins(0, SysTool.dip2px(PdcApplication.getInstance(), 5), 0, 0);
                    iv_item71.setLayoutParams(parmitem);

                    ImageLoader.getInstance().displayImage(ims.image_list.get(2).image_big, iv_item71, optionsLarge);
                    iv_item71.setTag(2);
                    iv_item71.setOnClickListener(new PreviousArrOnClickListener(ims));

                    // Small squares split the remaining half: round((540 - 7 - 15) / 2) = 259, so
                    // two squares with their 15px left margins take 2 x (259 + 15) = 548px.
                    pWidth = Math.round(((float) width / 2 - SysTool.dip2px(PdcApplication.getInstance(), 5) / 2 - SysTool.dip2px(PdcApplication.getInstance(), 5)) / 2);
                    pHeight = pWidth;
                    for (int xx = 3; xx < ims.image_list.size(); xx++) {
                        ImageView imgitem7 = new ImageView(mActivity);
                        imgitem7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams parmimgitem7 = new LinearLayout.LayoutParams(pWidth, pHeight);
                        parmimgitem7.setMargins(SysTool.dip2px(PdcApplication.getInstance(), 5), SysTool.dip2px(PdcApplication.getInstance(), 5), 0, 0);
                        imgitem7.setLayoutParams(parmimgitem7);
                        ImageLoader.getInstance().displayImage(ims.image_list.get(xx).image_big, imgitem7, optionsLarge);
                        imgitem7.setTag(xx);
                        imgitem7.setOnClickListener(new PreviousArrOnClickListener(ims));
                        // Indices 3 and 4 fill the first small row and indices 5 and 6 the second.
                        if (xx < 5) {
                            ll_items1.addView(imgitem7);
                        } else {
                            ll_items2.addView(imgitem7);
                        }
                    }
                    view.addView(v7);
                    break;
                // Eight and nine images share a 3 x 3 grid of 350px squares; eight simply leaves
                // the last cell empty.
                case 8:
                case 9:
                    View v8 = LayoutInflater.from(PdcApplication.getInstance()).inflate(R.layout.img_item8, null);
                    LinearLayout ll_item81 = v8.findViewById(R.id.ll_item81);
                    LinearLayout ll_item82 = v8.findViewById(R.id.ll_item82);
                    LinearLayout ll_item83 = v8.findViewById(R.id.ll_item83);

                    ll_item81.removeAllViews();
                    ll_item82.removeAllViews();
                    ll_item83.removeAllViews();

                    pWidth = Math.round((width - SysTool.dip2px(PdcApplication.getInstance(), 5) * 2) / 3.0F);
                    pHeight = pWidth;

                    for (int ip = 0; ip < ims.image_list.size(); ip++) {
                        ImageView imf = new ImageView(mActivity);
                        imf.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(pWidth, pHeight);
                        // Middle-column cells (1, 4, 7) get side gaps; the other cells of the
                        // second and third rows get only a top gap, and cells 0 and 2 get none.
                        if (ip == 1) {
                            parms.setMargins(SysTool.dip2px(PdcApplication.getInstance(), 5), 0, SysTool.dip2px(PdcApplication.getInstance(), 5), 0);
                        } else if (ip == 4 || ip == 7) {
                            parms.setMargins(SysTool.dip2px(PdcApplication.getInstance(), 5), SysTool.dip2px(PdcApplication.getInstance(), 5), SysTool.dip2px(PdcApplication.getInstance(), 5), 0);
                        } else if (ip == 3 || ip == 6 || ip == 5 || ip == 8) {
                            parms.setMargins(0, SysTool.dip2px(PdcApplication.getInstance(), 5), 0, 0);
                        }
                        imf.setLayoutParams(parms);
                        ImageLoader.getInstance().displayImage(ims.image_list.get(ip).image_big, imf, optionsLarge);
                        imf.setTag(ip);
                        imf.setOnClickListener(new PreviousArrOnClickListener(ims));
                        // Rows are chosen by index: 0 to 2 go to the first row, 3 to 5 to the
                        // second, and 6 to 8 to the third.
                        if (ip < 3) {
                            ll_item81.addView(imf);
                        } else if (ip > 5) {
                            ll_item83.addView(imf);
                        } else if (ip > 2 && ip < 6) {
                            ll_item82.addView(imf);
                        }
                    }
                    view.addView(v8);
                    break;
            }
        }
    }

    /**
     * Rebuilds the liker row from the given list, with one avatar per user and a label showing the
     * count followed by a fixed suffix; an empty list hides the whole section.
     */
    private void setDigCounts(ArrayList<UserInfo> counts) {

        if (counts.size() > 0) {
            ll_dig_list.setVisibility(View.VISIBLE);
            tv_dig_count_tips.setText(counts.size() + "人赞了");
            int width = SysTool.getScreenWidth() - SysTool.dip2px(PdcApplication.getInstance(), 20);
            int maxCount = 0;
            int maxWidthAndHeight = 45;
            // Avatars are 45dp squares converted to pixels with the display density, so each one
            // keeps the same physical size on every screen.
            int widthAndHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxWidthAndHeight, mContext.getResources().getDisplayMetrics());

            maxCount = width / (widthAndHeight + 8);
            // The row is cleared before each rebuild, so calling this again after a like does not
            // duplicate avatars.
            user_info_dig_list.removeAllViews();
            for (int i = 0; i < counts.size(); i++) {
                ImageView userImg = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthAndHeight, widthAndHeight);
                userImg.setLayoutParams(params);
                // The tag carries the whole UserInfo so the click listener can read the uid
                // without a lookup.
                userImg.setTag(counts.get(i));
                // Padding is in raw pixels, not dp, so the gap around each avatar shrinks on
                // denser screens.
                userImg.setPadding(10, 10, 10, 10);
                userImg.setOnClickListener(new ImgClickLisnter());
                ImageLoader.getInstance().displayImage(counts.get(i).face, userImg, PdcApplication.getInstance().userImgOptions);
                user_info_dig_list.addView(userImg);
            }
        } else {
            ll_dig_list.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the user center for the avatar that was clicked, passing that user's uid under the
     * "id" extra.
     */
    private class ImgClickLisnter implements OnClickListener {

        @Override
        public void onClick(View v) {
            UserInfo userInfo = (UserInfo) v.getTag();
            Intent in = new Intent(mContext, UserCenterActivity.class);
            in.putExtra("id", userInfo.uid);
            mContext.startActivity(in);
        }
    }

    /**
     * Keeps the topic so a click can pass the full image list and the tapped view's index tag to
     * the picture viewer.
     */
    class PreviousArrOnClickListener implements OnClickListener {
        private Topic data;

        PreviousArrOnClickListener(Topic t) {
            data = t;
        }

        @Override
        public void onClick(View v) {
            // Every image view given this listener in setUiParms carries an Integer tag, so the
            // cast holds for those views.
            int index = (Integer) v.getTag();
            PicsActivity.launch(mActivity, data.image_list, null, index);
        }
    }

    /**
     * Applies a like locally, then sends it: the count is parsed from digcounts, which must be a
     * decimal integer string or Integer.parseInt throws NumberFormatException. Example: digcounts
     * "4" and not yet liked gives 5, sets is_dig to 1 and isDig to true; if already liked, the
     * count stays 4 but the plural label still replaces the number and the like request is still
     * sent.
     */
    private void updateLikesCounter(Topic item) {
        int currentLikesCount = Integer.parseInt(item.digcounts);

        if (!isDig) {
            currentLikesCount++;
            tv_home_item_dig.setTextColor(Color.parseColor("#3d99fe"));
            item.is_dig = 1;
            isDig = true;
        }
        // The plural string for the count replaces the label, and item.digcounts keeps the number.
        String likesCountText = PdcApplication.getInstance().getResources().getQuantityString(R.plurals.likes_count, currentLikesCount, currentLikesCount);
        item.digcounts = String.valueOf(currentLikesCount);
        iv_isLike.setSelected(isDig);
        tv_home_item_dig.setText(likesCountText);

        // Checks whether the stored user id is already among the likers, so one user never gets a
        // second avatar from repeated clicks.
        boolean isIn = false;
        for (int i = 0; i < digUeers.size(); i++) {
            if (digUeers.get(i).uid.equals(PrefKit.getString(mActivity, "user_id", null))) {
                isIn = true;
            }
        }
        // The appended entry takes its face and id from preferences, and the row is then rebuilt
        // with the new avatar at the end.
        if (!isIn) {
            UserInfo userInfo = new UserInfo();
            userInfo.face = PrefKit.getString(mActivity, "face", null);
            userInfo.uid = PrefKit.getString(mActivity, "user_id", null);
            digUeers.add(userInfo);
            setDigCounts(digUeers);
        }
        // The request goes out after the local update, and digHandler ignores its answer, so the
        // screen shows the like even if the request fails.
        postDig(item.tid);
    }

    /**
     * Sends the topic id as ("tid", id) through a token-carrying GET to the praise endpoint.
     */
    private void postDig(String tp) {
        final String[][] loginParams = new String[][]{{"tid", tp}};
        HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_PRAISE, loginParams, digHandler);
    }

    //点赞头像列表获取
    private void getDigCount(String tp) {
        // Requests the likers of the topic with ("id", id); the answer reaches setDigCounts
        // through digCountHandler and handle.
        final String[][] loginParams = new String[][]{{"id", tp}};
        HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_DIG_LIST, loginParams, digCountHandler);
    }

    /**
     * Hides the view for an empty or null string and shows it otherwise; for null, the first check
     * is false and the null test decides.
     */
    private void setVisible(String result, View v) {
        if ("".equals(result) || null == result) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }
}
