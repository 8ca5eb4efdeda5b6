/*
 * Binds each Topic of a feed list to a row built from home_list_item, showing the avatar, a
 * shortened nickname, time, place, car name, HTML content, like and reply counts, and up to three
 * pictures. The adapter creates one TopicView per row through newItemView, and bindingData fills
 * that row each time it is shown. The click handlers set in bindingData open the poster's profile,
 * the topic detail or the picture viewer, or they send like and delete requests through HttpUtil,
 * with one shared digHandler taking the replies. Pictures and avatars load through ImageLoader
 * with two option sets that share one NightBitmapProcessor, which darkens bitmaps when the night
 * theme is on. The isDig flag lives on the adapter, so every row's binding and every like click
 * overwrite the same value.
 */
package com.teldarel.paodingche.support.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.bean.LoginAuthResultInfo;
import com.teldarel.paodingche.support.bean.Topic;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.support.lib.PrefKit;
import com.teldarel.paodingche.support.lib.ThemeManger;
import com.teldarel.paodingche.ui.activity.picture.PicsActivity;
import com.teldarel.paodingche.ui.widget.spantextview.AisenTextView;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.SysTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import cn.teldarel.paodingche.ui.activitys.account.NewUserCenterAct;
import cn.teldarel.paodingche.ui.activitys.topic.TopicDetailActivity;
import com.afollestad.materialdialogs.AlertDialogWrapper;

public class TopicsListAdapter extends BaseAdapter<Topic> {

    /**
     * Shared by all rows. bindingData and updateLikesCounter each set it from the topic they
     * handle before reading it, so no value carries over from one row to the next.
     */
    private boolean isDig = false;

    private Activity mContext;

    /**
     * The set of URIs that have already faded in is static, so every instance of this listener
     * shares it.
     */
    private AnimateFirstDisplayListener listener = new AnimateFirstDisplayListener();
    private DisplayImageOptions optionsLarge, optionsUser;

    private NightBitmapProcessor bitmapProcessor;

    public TopicsListAdapter(Activity context, ArrayList<Topic> items) {
        super(context, items);
        this.mContext = context;
        bitmapProcessor = new NightBitmapProcessor();
        // Both option sets cache in memory and on disk and pass bitmaps through the same
        // bitmapProcessor before display. Pictures show the square placeholder while loading and
        // when loading fails.
        optionsLarge = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.default_squar).showImageOnFail(R.mipmap.default_squar)
                .preProcessor(bitmapProcessor)
                .displayer(new SimpleBitmapDisplayer()).build();


        // Avatars also show the placeholder for an empty URI, and they are drawn with corner
        // radius 100, which rounds them.
        optionsUser = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.mipmap.default_user_face).showImageOnFail(R.mipmap.default_user_face)
                .showImageForEmptyUri(R.mipmap.default_user_face)
                .preProcessor(bitmapProcessor)
                .displayer(new RoundedBitmapDisplayer(100)).build();
        // Darkening is switched on or off from the theme that is current when the adapter is
        // built.
        bitmapProcessor.setEnable(ThemeManger.isNightTheme(context));

    }


    @Override
    protected AbstractItemView<Topic> newItemView() {
        return new TopicView();//默认实现
    }


    class TopicView extends AbstractItemView<Topic> {
        @ViewInject(id = R.id.iv_isLike)
        ImageView iv_isLike;
        @ViewInject(id = R.id.iv_home_item_user_gender)
        ImageView iv_home_item_user_gender;
        @ViewInject(id = R.id.iv_home_topic_user_face)
        ImageView iv_home_topic_user_face;
        @ViewInject(id = R.id.ll_btn_like)
        LinearLayout ll_btn_like;
        @ViewInject(id = R.id.ll_action_comment)
        LinearLayout ll_action_comment;
        @ViewInject(id = R.id.layPicturs)
        LinearLayout layPicturs;
        @ViewInject(id = R.id.tv_home_item_content)
        AisenTextView tv_home_item_content;
        @ViewInject(id = R.id.tv_home_item_car)
        TextView tv_home_item_car;
        @ViewInject(id = R.id.tv_home_item_time)
        TextView tv_home_item_time;
        @ViewInject(id = R.id.tv_home_item_user_name)
        TextView tv_home_item_user_name;
        @ViewInject(id = R.id.tv_home_item_user_place)
        TextView tv_home_item_user_place;

        @ViewInject(id = R.id.tv_home_item_from)
        TextView tv_home_item_from;

        @ViewInject(id = R.id.tv_home_comment)
        TextView tv_home_comment;

        @ViewInject(id = R.id.tv_home_item_dig)
        TextView tv_home_item_dig;
        @ViewInject(id = R.id.tv_isSelf_delete)
        TextView tv_isSelf_delete;


        @Override
        public int inflateViewId() {
            return R.layout.home_list_item;
        }

        @Override
        public void bindingData(View convertView, Topic data) {
            // An is_dig of 0 means the topic is not liked yet, which gives a grey label and an
            // unselected like icon. Any other value gives a blue label and selects iv_isLike.
            if (data.is_dig == 0) {
                isDig = false;
                tv_home_item_dig.setTextColor(Color.parseColor("#9b9b9b"));
            } else {
                isDig = true;
                tv_home_item_dig.setTextColor(Color.parseColor("#3d99fe"));
            }
            iv_isLike.setSelected(isDig);
            ImageLoader.getInstance().displayImage(data.face_url, iv_home_topic_user_face, optionsUser);

            //  设置说昵称的字数，如果超过十个字，取前十个后面加...
            int maxLength = SysTool.getStrLength("一二三四五六七八九十");
            // maxLength is whatever SysTool.getStrLength measures for the ten-character reference
            // string. A longer nickname is rebuilt one character at a time until its measured
            // length reaches that limit, so the kept part can go past the limit by one character's
            // measure before "..." is added.
            if (SysTool.getStrLength(data.nickname) > maxLength) {
                StringBuffer sb = new StringBuffer();
                for (int index = 0; SysTool.getStrLength(sb.toString()) < maxLength && index < data.nickname.length(); index++) {
                    sb.append(data.nickname.charAt(index));
                }
                sb.append("...");
                tv_home_item_user_name.setText(sb.toString());
            } else {
                tv_home_item_user_name.setText(data.nickname);
            }
            tv_home_item_time.setText(data.dateline);
            // The place line is hidden when baidupoicon is null or empty.
            setVisible(data.baidupoicon, tv_home_item_user_place);
            tv_home_item_user_place.setText(data.baidupoicon);
            tv_home_item_car.setText(data.carname);

            // The content is kept in two forms: setNorUrl receives the raw HTML, and setContent
            // receives the text with its tags removed by Html.fromHtml. An empty string hides the
            // view.
            if (!"".equals(data.content)) {
                tv_home_item_content.setVisibility(View.VISIBLE);
                tv_home_item_content.setNorUrl(data.content);
                String content = Html.fromHtml(data.content).toString();
                tv_home_item_content.setContent(content);
            } else {
                tv_home_item_content.setVisibility(View.GONE);
            }
            tv_home_item_from.setText("来自 " + data.fromdevice);

            // Counts arrive as strings. Only the exact string "0" shows the plain action label
            // instead of a number, and this holds for both likes and replies.
            if ("0".equals(data.digcounts)) {
                tv_home_item_dig.setText(R.string.action_home_dig);
            } else {
                tv_home_item_dig.setText(data.digcounts);
            }
            if ("0".equals(data.replys)) {
                tv_home_comment.setText(R.string.action_home_comment);
            } else {
                tv_home_comment.setText(data.replys);
            }
            // Each bind creates fresh listeners that capture this row's Topic, so a recycled row
            // never acts on the topic it showed before.
            ll_action_comment.setOnClickListener(new CommentClickListner(data));
            setUiParms(layPicturs, data, optionsLarge);
            // A gender of "1" picks the male icon and "2" picks the female icon. Any other value,
            // null included, hides the icon.
            if ("1".equals(data.gender)) {
                iv_home_item_user_gender.setVisibility(View.VISIBLE);
                iv_home_item_user_gender.setImageResource(R.mipmap.icon_male);
            } else if ("2".equals(data.gender)) {
                iv_home_item_user_gender.setVisibility(View.VISIBLE);
                iv_home_item_user_gender.setImageResource(R.mipmap.icon_female);
            } else {
                iv_home_item_user_gender.setVisibility(View.GONE);
            }

            ll_btn_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateLikesCounter(data);
                }
            });
            // The delete action appears only for the poster's own topics, matched against the
            // stored user_id. When no id is stored, the default null never equals uid. INVISIBLE
            // is used rather than GONE so the row layout stays the same in both cases.
            if (data.uid.equals(PrefKit.getString(PdcApplication.getInstance(), "user_id", null))) {
                tv_isSelf_delete.setVisibility(View.VISIBLE);
                tv_isSelf_delete.setEnabled(true);
            } else {
                tv_isSelf_delete.setVisibility(View.INVISIBLE);
                tv_isSelf_delete.setEnabled(false);
            }
            iv_home_topic_user_face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewUserCenterAct.newInstance(mContext, data.uid);
                }
            });

            tv_isSelf_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialogWrapper.Builder(mContext).setTitle("提示").setMessage("确认删除？").setNegativeButton(R.string.cancel, null).setPositiveButton(
                            R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The request is sent and the row is dropped from items at
                                    // once, without waiting for the server's reply. getPosition
                                    // must still match this row's index in items at the moment the
                                    // dialog is confirmed.
                                    delete(data.tid);
                                    items.remove(getPosition());
                                    TopicsListAdapter.this.notifyDataSetChanged();
                                }
                            }).show();

                }
            });

        }



        /**
         * Sends id as the only parameter through a token-carrying GET, and digHandler receives the
         * reply.
         */
        private void delete(String id) {
            String[][] params = {{"id", id},};
            HttpUtil.getInstance().httpNormalTokenGet(Configure.POST_DETELTE_TOPIC, params, digHandler);
        }

        /**
         * 1）当用户点击like按钮时刷新likes数
         * 2）将like按钮设置为选中状态
         * <p>
         * 参数: item  点击了赞按钮的topic
         */
        private void updateLikesCounter(Topic item) {
            // The count only grows when isDig is false. postDig below is still sent on every
            // click, even for a topic already liked. digcounts keeps the number, and the label
            // shows the formatted plural text.
            int currentLikesCount = Integer.parseInt(item.digcounts);
            String likesCountText;
            // The flag is read again from the topic rather than from the shared field, which the
            // last bound row may have set.
            isDig = item.is_dig != 0;

            // 尚未点赞时增加赞的数量
            if (!isDig) {
                currentLikesCount += 1;
                tv_home_item_dig.setTextColor(Color.parseColor("#3d99fe"));
                item.is_dig = 1;
                isDig = true;
            }
            Resources res = PdcApplication.getInstance().getResources();
            // For example, digcounts "4" on a topic not yet liked becomes 5, the plural resource
            // is formatted with 5, and "5" is written back to the topic so a later rebind shows
            // the new count.
            likesCountText = res.getQuantityString(R.plurals.likes_count, currentLikesCount, currentLikesCount);
            item.digcounts = String.valueOf(currentLikesCount);
            iv_isLike.setSelected(isDig);
            tv_home_item_dig.setText(likesCountText);
            postDig(item.tid);

        }


        // 赞
        private void postDig(String tp) {
            // Sends a like for topic tp, with the same shared handler receiving the reply.
            String[][] loginParams = {{"tid", tp},};
            HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_PRAISE, loginParams, digHandler);
        }


        /**
         * Shared by the like and delete requests. The success and error callbacks do nothing, so
         * the list keeps its local changes whatever the server answers. getActivity gives the base
         * handler the adapter's activity.
         */
        private ResponseHandlerInterface digHandler = new BaseJsonPaseHandler<LoginAuthResultInfo>(
                new TypeToken<ResponseObject<LoginAuthResultInfo>>() {
                }) {

            @Override
            protected void onSuccess(LoginAuthResultInfo result) {
            }

            @Override
            protected void onResultError(int code) {
            }


            @Override
            protected Activity getActivity() {
                return TopicsListAdapter.this.mContext;
            }
        };


        /**
         * 根据图片数量设置图片的样式
         *
         * @param view         ll_img_group的实例
         * @param ims          包含图片列表的帖子
         * @param optionsLarge 图片显示选项
         */
        private void setUiParms(LinearLayout view, Topic ims,
                                DisplayImageOptions optionsLarge) {
            //  清除旧视图，以便刷新所有视图
            view.removeAllViews();

            //  屏幕宽度减去左右边距
            int imgW = SysTool.getScreenWidth() - SysTool.dip2px(PdcApplication.getInstance(), 16);
            // Example for a 1080 px screen where dip2px gives 48 for 16 dp and 30 for 10 dp: imgW
            // is 1032, thirdImgW starts at round((1032 - 60) / 3) = 324, and containerHight is 516
            // + 60 = 576.
            int thirdImgW = Math.round((imgW - SysTool.dip2px(PdcApplication.getInstance(), 10) * 2) / 3.0f);
            //   layPicturs的高


            int containerHight = imgW / 2 + SysTool.dip2px(PdcApplication.getInstance(), 10) * 2;
            int length;
            // With no pictures the container is hidden. Otherwise at most the first three pictures
            // are laid out.
            if (ims.image_list.size() == 0) {
                view.setVisibility(View.GONE);
            } else {
                if (ims.image_list.size() < 3) {
                    length = ims.image_list.size();
                } else {
                    length = 3;
                }
                view.setVisibility(View.VISIBLE);
                for (int i = 0; i < length; i++) {
                    // 如果图片数量小于3 走下面的逻辑
                    if (length < 3) {
                        View v = LayoutInflater.from(
                                PdcApplication.getInstance()).inflate(
                                R.layout.img_item, null);
                        RelativeLayout parentView = (RelativeLayout) v.findViewById(R.id.rl_item);
                        ImageView iv = (ImageView) v.findViewById(R.id.iv_item);
                        ImageLoader.getInstance().displayImage(ims.image_list.get(i).image_big, iv, optionsLarge);

                        //  一张图占满一行
                        if (length == 1) {
                            // A single picture spans the full imgW, which is 1032 in the example.
                            thirdImgW = imgW;
                        } else
                        //  两张图各占一半的宽
                        if (length == 2) {
                            // Two pictures share imgW minus 16 dp of side margins and a 5 dp gap.
                            // In the example this is round((1032 - 48 - 15) / 2) = round(484.5) =
                            // 485.
                            thirdImgW = Math.round((imgW - SysTool.dip2px(PdcApplication.getInstance(), 8) * 2 - SysTool.dip2px(PdcApplication.getInstance(), 5)) / 2.0f);
                        }
                        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(thirdImgW, containerHight);
                        // Only the second of two pictures gets a 5 dp left margin, which forms the
                        // gap already counted in the width above.
                        if (i == 1) {
                            if (length == 3) {
                                parms.setMargins(SysTool.dip2px(PdcApplication.getInstance(), 5), 0, SysTool.dip2px(PdcApplication.getInstance(), 5), 0);
                            } else if (length == 2) {
                                parms.setMargins(SysTool.dip2px(PdcApplication.getInstance(), 5), 0, 0, 0);
                            }
                        }
                        // The tag holds the picture index that PreviousArrOnClickListener reads to
                        // open the viewer at that picture.
                        iv.setTag(Integer.valueOf(i));
                        iv.setOnClickListener(new PreviousArrOnClickListener(ims));
                        parentView.setLayoutParams(parms);
                        view.addView(v);
                    } else {
                        // 如果图片数量大于等于3 走以下逻辑
                        View v = LayoutInflater.from(PdcApplication.getInstance()).inflate(R.layout.img_item2, null);
                        // Three or more pictures build one img_item2 grid in a single pass, with a
                        // large picture on the left and two stacked pictures on the right. The
                        // break below then ends the loop.
                        ImageView iv = (ImageView) v.findViewById(R.id.iv_item1);
                        ImageView iv2 = (ImageView) v.findViewById(R.id.iv_item2);
                        ImageView iv3 = (ImageView) v.findViewById(R.id.iv_item3);
                        LinearLayout ll_vertical_img = (LinearLayout) v.findViewById(R.id.ll_vertical_img);
                        //  左大图占三分之二的宽
                        thirdImgW = Math.round((imgW - SysTool.dip2px(PdcApplication.getInstance(), 8) * 2 - SysTool.dip2px(PdcApplication.getInstance(), 5)) * (2.0f / 3.0f));

                        // The left picture takes two thirds of the space left after margins and
                        // gap, which is round(969 * 2/3) = 646 in the example.
                        LinearLayout.LayoutParams ivParms = new LinearLayout.LayoutParams(thirdImgW, containerHight);
                        iv.setLayoutParams(ivParms);

                        //  右侧小图占剩余的宽
                        thirdImgW = Math.round(imgW - SysTool.dip2px(PdcApplication.getInstance(), 8) * 2 - SysTool.dip2px(PdcApplication.getInstance(), 5) - Math.round((imgW - SysTool.dip2px(PdcApplication.getInstance(), 8) * 2 - SysTool.dip2px(PdcApplication.getInstance(), 5)) * (2.0f / 3.0f)));
                        // The right column takes the rest, 969 - 646 = 323 in the example, so the
                        // two widths plus the gap add up exactly to the available row.
                        LinearLayout.LayoutParams llParms = new LinearLayout.LayoutParams(thirdImgW, containerHight);
                        llParms.setMargins(SysTool.dip2px(PdcApplication.getInstance(), 5), 0, 0, 0);
                        ll_vertical_img.setLayoutParams(llParms);

                        ImageLoader.getInstance().displayImage(ims.image_list.get(0).image_big, iv, optionsLarge);
                        // Each small picture is half of the full height less the 5 dp gap. The sum
                        // is divided as an int before Math.round, so the example gives (516 + 60 -
                        // 15) / 2 = 280.
                        containerHight = Math.round((imgW / 2 + (SysTool.dip2px(PdcApplication.getInstance(), 10) * 2 - SysTool.dip2px(PdcApplication.getInstance(), 5))) / 2);
                        LinearLayout.LayoutParams iv2Parms = new LinearLayout.LayoutParams(thirdImgW, containerHight);
                        iv2.setLayoutParams(iv2Parms);

                        LinearLayout.LayoutParams iv3Parms = new LinearLayout.LayoutParams(thirdImgW, containerHight);
                        // The lower small picture sits 5 dp below the upper one.
                        iv3Parms.setMargins(0, SysTool.dip2px(PdcApplication.getInstance(), 5), 0, 0);
                        iv3.setLayoutParams(iv3Parms);

                        ImageLoader.getInstance().displayImage(ims.image_list.get(1).image_big, iv2, optionsLarge);
                        ImageLoader.getInstance().displayImage(ims.image_list.get(2).image_big, iv3, optionsLarge);
                        // The tags 0, 1 and 2 match the image_list positions each view displays.
                        iv.setTag(Integer.valueOf(0));
                        iv2.setTag(Integer.valueOf(1));
                        iv3.setTag(Integer.valueOf(2));
                        iv.setOnClickListener(new PreviousArrOnClickListener(ims));
                        iv2.setOnClickListener(new PreviousArrOnClickListener(ims));
                        iv3.setOnClickListener(new PreviousArrOnClickListener(ims));
                        view.addView(v);
                        break;
                    }
                }
            }
        }


        private void setVisible(String result, View v) {
            if ("".equals(result) || result == null) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Opens TopicDetailActivity with the topic's tid under the extra "topic". The field named
         * tid holds the whole Topic.
         */
        private class CommentClickListner implements View.OnClickListener {

            private Topic tid;

            public CommentClickListner(Topic id) {
                tid = id;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                intent.putExtra("topic", tid.tid);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * 图片首次显示时淡入
     *
     * @see FadeInBitmapDisplayer
     */
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * This list is static and synchronized, so every listener instance and every loader thread
         * share one list of URIs. It grows by one entry for each distinct image that fades in.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                // A fade of 500 ms runs only on the first completed load of a URI whose view is
                // visible. A URI is recorded only when it actually fades.
                if (firstDisplay && imageView.getVisibility() == View.VISIBLE) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


    /**
     * 点击查看大图的listener
     */
    class PreviousArrOnClickListener implements View.OnClickListener {
        private Topic data;

        PreviousArrOnClickListener(Topic t) {
            this.data = t;
        }

        @Override
        public void onClick(View v) {
            // The tag must be the Integer index set in setUiParms. The viewer receives the whole
            // image_list, including any pictures beyond the three shown, and starts at that index.
            int selectedIndex = (Integer) v.getTag();
            PicsActivity.launch(mContext, data.image_list, null, selectedIndex);
        }
    }

    class NightBitmapProcessor implements BitmapProcessor {
        private PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
        private boolean enable = false;

        public NightBitmapProcessor() {
        }

        @Override
        public Bitmap process(Bitmap bitmap) {
            // When disabled, the same bitmap comes back untouched.
            if (!enable) {
                return bitmap;
            }
            // When enabled, the bitmap is copied into a new ARGB_8888 bitmap, which is then filled
            // with black at alpha 70 of 255 to darken every pixel. The input is recycled, so
            // callers must use only the returned bitmap.
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            //去掉边上的毛刺
            Bitmap bmpOut = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
            Canvas canvas = new Canvas(bmpOut);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            paint.setXfermode(mode);
            canvas.drawARGB(70, 0, 0, 0);

            bitmap.recycle();
            return bmpOut;
        }

        public void setEnable(Boolean enable) {
            this.enable = enable;
        }
    }
}
