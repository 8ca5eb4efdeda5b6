/*
 * Implements a compose screen where the user writes a post of up to 300 counted characters,
 * attaches pictures, inserts emotions and @-mentions, and sends it all to the server in one POST.
 * Text changes drive a remaining-character counter and the enabled state of the send menu item.
 * handleSubmit builds the request; sendHandler turns each HTTP outcome into a message code for
 * handle. handle runs on the thread that created the fragment and shows the result dialog and then
 * the share dialog. The emotion panel is filled after EmotionTask loads all emotions in the
 * background; its pages slice that one list by fixed index ranges.
 */
package com.teldarel.paodingche.ui.fragments.readilyTake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.DrawableCrossFadeFactory;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.AppConfig;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.DB.Emotion;
import com.teldarel.paodingche.support.DB.Emotions;
import com.teldarel.paodingche.support.DB.EmotionsDB;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.adapter.ExpressionAdapter;
import com.teldarel.paodingche.support.adapter.ExpressionPagerAdapter;
import com.teldarel.paodingche.support.bean.MoveCarShareInfo;
import com.teldarel.paodingche.support.bean.ShareInfo;
import com.teldarel.paodingche.support.bitmaploader.tasks.TaskException;
import com.teldarel.paodingche.support.bitmaploader.tasks.WorkTask;
import com.teldarel.paodingche.support.bitmaploader.utils.BitmapUtil;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.support.lib.PrefKit;
import com.teldarel.paodingche.support.lib.ShareKit;
import com.teldarel.paodingche.support.lisnter.SimpleTextWatcher;
import com.teldarel.paodingche.support.localimgloader.KeepRatio;
import com.teldarel.paodingche.ui.activity.base.PublicActivity;
import com.teldarel.paodingche.ui.activity.pics.PicsActivity;
import com.teldarel.paodingche.ui.activity.pics.SelectPicAct;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widget.MyGridView;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.SysTool;
import com.teldarel.paodingche.utils.UITool;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Style;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Expects its arguments from newInstance, since onCreate and layoutInit read the "from" and "path"
 * keys without checking for a null Bundle.
 */
public class ReadilyFragment extends BaseFragment {

    /**
     * Request code for SelectPicAct; onActivityResult matches it to replace the whole image list.
     */
    private final static int REQUEST_IMAGE = 2;

    @ViewInject(id = R.id.gv_edit_user_imgs)
    GridView gv_edit_user_imgs;

    @ViewInject(id = R.id.tv_clear)
    TextView mTvClear;

    /**
     * The click value matches the public method action_at_list below, as btnEmotion and
     * editContent match action_show_emotion and action_check.
     */
    @ViewInject(click = "action_at_list", id = R.id.tv_to_at_list)
    TextView tv_to_at_list;

    @ViewInject(click = "action_check", id = R.id.editContent)
    EditText editContent;

    @ViewInject(id = R.id.layEmotion)
    LinearLayout layEmotion;

    @ViewInject(click = "action_show_emotion", id = R.id.btnEmotion)
    LinearLayout btnEmotion;

    @ViewInject(id = R.id.emotion_vPager)
    ViewPager expressionViewpager;

    private GridAdapter gridAdapter;
    /**
     * Paths of the attached images, in grid order; the grid adds one extra "add" cell after them,
     * and handleSubmit uploads them in this order.
     */
    private ArrayList<String> selectedImgs = new ArrayList<String>();
    /**
     * Null until onCreateOptionsMenu runs, which is why updateMenuState checks it.
     */
    private MenuItem mSendMenu;
    /**
     * 0 means the screen opened without images and the picture grid is hidden; any other value
     * takes the list passed under "path".
     */
    private int fromPos = 0;
    private InputMethodManager manager;
    /**
     * Replaced wholesale by EmotionTask.onSuccess; getGridChildView slices it into pages, so it
     * must be loaded before any page is built.
     */
    private Emotions emotions = new Emotions();
    /**
     * Tracks whether layEmotion is showing, so the emotion button toggles and a tap on the text
     * field can collapse it.
     */
    private boolean isExpand = false;

    /**
     * Only used to show the remaining count in mTvClear.
     */
    private final static int MAX_TEXT_LENGTH = 300;

    /**
     * Bundles the origin flag under "from" and the image paths under "path"; layoutInit reads
     * "path" only when pos is not 0.
     */
    public static ReadilyFragment newInstance(int pos, ArrayList<String> imgPathes) {
        ReadilyFragment readilyFragment = new ReadilyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from", pos);
        bundle.putSerializable("path", imgPathes);
        readilyFragment.setArguments(bundle);
        return readilyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromPos = getArguments().getInt("from");
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_readily;
    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        setHasOptionsMenu(true);
        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With fromPos 0 the grid is hidden but still gets an adapter below, so getCount and the
        // item handler keep working on the empty list.
        if (fromPos == 0) {
            gv_edit_user_imgs.setVisibility(View.GONE);
        } else {
            selectedImgs = (ArrayList<String>) getArguments().getSerializable("path");
            gv_edit_user_imgs.setVisibility(View.VISIBLE);
        }
        gridAdapter = new GridAdapter(getActivity());
        gv_edit_user_imgs.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
        // Position equal to the list size is the trailing "add" cell; any lower position is an
        // existing image.
        gv_edit_user_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with 3 images, positions 0 to 2 open the viewer at that index and
                // position 3 opens the picker.
                if (position == selectedImgs.size()) {
                    Intent intent = new Intent(getActivity(), SelectPicAct.class);
                    intent.putExtra("from", 1);
                    if (selectedImgs != null && selectedImgs.size() > 0) {
                        // The current selection goes along only when there is one, so the picker
                        // can start from it.
                        intent.putExtra("selected", selectedImgs);
                    }
                    startActivityForResult(intent, REQUEST_IMAGE);
                } else {
                    PicsActivity.launch(getActivity(), null, selectedImgs, position);
                }
            }
        });

        // Loads emotions off the main thread; the emotion ViewPager stays empty until onSuccess
        // builds its pages.
        new EmotionTask().execute();

        editContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the remaining count, for example 12 typed characters give "288/300"; it
                // also refreshes the send button on every change.
                mTvClear.setText(MAX_TEXT_LENGTH - s.length() + "/" + MAX_TEXT_LENGTH);
                updateMenuState();
            }
        });

    }

    /**
     * Opening the panel hides the soft keyboard so the two do not overlap; closing it leaves the
     * keyboard alone.
     */
    public void action_show_emotion(View v) {
        if (!isExpand) {
            layEmotion.setVisibility(View.VISIBLE);
            hideKeyboard();
            isExpand = true;
        } else {
            layEmotion.setVisibility(View.GONE);
            isExpand = false;
        }
    }

    /**
     * Tapping the text field collapses the emotion panel if open, so the keyboard can take its
     * place.
     */
    public void action_check(View v) {
        if (isExpand) {
            layEmotion.setVisibility(View.GONE);
            isExpand = false;
        }
    }

    /**
     * Result code 120 is matched in onActivityResult, which appends the chosen name as a mention.
     */
    public void action_at_list(View v) {
        Intent in = new Intent(getActivity(), PublicActivity.class);
        in.putExtra("pos", 15);
        startActivityForResult(in, 120);
    }

    private void hideKeyboard() {
        // Skips the call when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, and needs a
        // focused view because the keyboard is hidden through that view's window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared path list when the fragment goes away; the null check covers a "path"
        // argument that was missing.
        if (selectedImgs != null) {
            selectedImgs.clear();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.pub_topic_menu, menu);
        mSendMenu = menu.findItem(R.id.public_menu_send);
        // Sets the initial state as soon as the item exists, since text may have been entered
        // before the menu was built.
        updateMenuState();
    }


    /**
     * Send is enabled only while the text field holds at least one character; images alone do not
     * enable it.
     */
    public void updateMenuState() {
        if (mSendMenu != null) {
            if (editContent.getText().length() == 0) {
                mSendMenu.setEnabled(false);
                mSendMenu.setIcon(R.mipmap.actionbar_unsend_icon);
            } else {
                mSendMenu.setEnabled(true);
                mSendMenu.setIcon(R.mipmap.actionbar_send_icon);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.public_menu_send:
                handleSubmit();
                break;
            default:
                break;
        }
        // Returns true for every item, so selections other than send are also reported as handled.
        return true;
    }

    /**
     * Parses the body as ResponseObject of MoveCarShareInfo and forwards each outcome to handle:
     * 10003 with the parsed result, -10003 on a result error, 500 on a transport failure.
     */
    private ResponseHandlerInterface sendHandler = new BaseJsonPaseHandler<MoveCarShareInfo>(new TypeToken<ResponseObject<MoveCarShareInfo>>() {}) {
        @Override
        protected void onSuccess(MoveCarShareInfo result) {
            UITool.sendMsg(10003, result, handle);
        }

        @Override
        protected void onResultError(int code) {
            UITool.sendMsg(-10003, null, handle);
        }

        // Supplies the fragment's current host activity to the base handler.
        @Override
        protected Activity getActivity() {
            return ReadilyFragment.this.getActivity();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // The base failure handling runs first, then the 500 code tells handle to show the
            // no-network notice.
            super.onFailure(statusCode, headers, responseString, throwable);
            UITool.sendMsg(500, null, handle);
        }
    };

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the fragment; every message re-enables send and hides the wait dialog before the code
     * is handled.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mSendMenu.setEnabled(true);
            hideWaitDialog();
            switch (msg.what) {
                case 500:
                    UITool.showCrouton(getActivity(), R.string.message_no_network, Style.ALERT);
                    break;
                // Success: a non-cancelable-by-outside-touch dialog shows the server message and
                // offers to share or to leave.
                case 10003:
                    final MoveCarShareInfo info = (MoveCarShareInfo) msg.obj;
                    final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                            .customView(R.layout.dialog_move_car_cusview, true)
                            .build();

                    dialog.setCanceledOnTouchOutside(false);
                    TextView resultInfo = (TextView) dialog.getCustomView().findViewById(R.id.tv_result_info);
                    resultInfo.setText(info.msg);
                    Button btn_cancle_share = (Button) dialog.getCustomView().findViewById(R.id.btn_cancle_share);
                    Button btn_sure_share = (Button) dialog.getCustomView().findViewById(R.id.btn_sure_share);
                    // Leaving sends the refresh broadcast and finishes the host activity, so the
                    // compose screen closes.
                    btn_cancle_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent("android.intent.action.REFRESH_BROADCAST");
                            getActivity().sendBroadcast(intent);
                            getActivity().finish();
                        }
                    });
                    // Sharing copies the share fields from the server result into a ShareInfo and
                    // posts it back to this same handler as 10002, which opens the share dialog.
                    btn_sure_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ShareInfo shareInfo = new ShareInfo();
                            shareInfo.tid = info.tid;
                            shareInfo.shareContent = info.sharecontent;
                            shareInfo.sharepic = info.sharepic;
                            shareInfo.shareUrl = info.shareurl;
                            shareInfo.title = info.sharetitle;
                            UITool.sendMsg(10002, shareInfo, handle);

                        }
                    });
                    dialog.show();

                    break;
                case -10003:
                    UITool.showCrouton(getActivity(), "发送失败", Style.ALERT);

                    break;
                // Share dialog: cannot be dismissed by back or outside touch, so it closes only
                // through cancel, which broadcasts a refresh and finishes the activity like the
                // cancel button above.
                case 10002:
                    final ShareInfo shareInfo = (ShareInfo) msg.obj;
                    final MaterialDialog mShareDialog = new MaterialDialog.Builder(getActivity())
                            .title("分享到")
                            .customView(R.layout.dialog_share_cusview, true)
                            .negativeText(android.R.string.cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Intent intent = new Intent("android.intent.action.REFRESH_BROADCAST");
                                    getActivity().sendBroadcast(intent);
                                    getActivity().finish();
                                }
                            })

                            .build();
                    mShareDialog.setCancelable(false);
                    mShareDialog.setCanceledOnTouchOutside(false);

                    TextView wetchat = (TextView) mShareDialog.getCustomView().findViewById(R.id.tv_share_wetchat);
                    TextView tv_share_wetchat_friend = (TextView) mShareDialog.getCustomView().findViewById(R.id.tv_share_wetchat_friend);
                    TextView tv_share_qq = (TextView) mShareDialog.getCustomView().findViewById(R.id.tv_share_qq);
                    TextView tv_share_qzone = (TextView) mShareDialog.getCustomView().findViewById(R.id.tv_share_qzone);
                    TextView tv_share_sina = (TextView) mShareDialog.getCustomView().findViewById(R.id.tv_share_sina);

                    // Each target gets its own index, 0 to 4 in the order listed, which
                    // ShareKit.sharePos receives to pick the channel.
                    wetchat.setOnClickListener(new ShareClickLinster(shareInfo, 0));
                    tv_share_wetchat_friend.setOnClickListener(new ShareClickLinster(shareInfo, 1));
                    tv_share_qq.setOnClickListener(new ShareClickLinster(shareInfo, 2));
                    tv_share_qzone.setOnClickListener(new ShareClickLinster(shareInfo, 3));
                    tv_share_sina.setOnClickListener(new ShareClickLinster(shareInfo, 4));
                    mShareDialog.show();

                    break;

            }
        }
    };

    /**
     * Holds one ShareInfo and a target index; a click hands both to ShareKit with the current
     * activity.
     */
    class ShareClickLinster implements View.OnClickListener {

        private int pos;
        private ShareInfo shareInfo;

        ShareClickLinster(ShareInfo info, int position) {
            this.shareInfo = info;
            this.pos = position;
        }

        @Override
        public void onClick(View v) {
            ShareKit.getInstance().sharePos(getActivity(), shareInfo, pos);
        }
    }

    /**
     * Send is disabled and a wait dialog shown before posting; handle restores both when any
     * response code arrives.
     */
    private void handleSubmit() {
        hideKeyboard();
        mSendMenu.setEnabled(false);
        showWaitDialog("发送中...");

        RequestParams params = new RequestParams();
        params.put("app_key", AppConfig.KEY);
        // The token comes from saved preferences and is null when none was stored.
        params.put("access_token", PrefKit.getString(PdcApplication.getInstance(), "access_token", null));
        params.put("content", editContent.getText().toString());
        params.put("fromdevice", Build.MODEL);
        // Coordinates are sent as strings built from the application's mLat and mLong fields.
        params.put("lat", "" + PdcApplication.getInstance().mLat);
        params.put("lng", "" + PdcApplication.getInstance().mLong);
        params.put("type", "first");
        // Images go up as pic0 to picN-1, with piccount set to the number actually added. An image
        // that fails SysTool.scal is skipped without notice and is not counted.
        if (selectedImgs.size() > 0) {
            int count = 0;
            for (int i = 0; i < selectedImgs.size(); i++) {
                try {
                    params.put("pic" + count, SysTool.scal(selectedImgs.get(i)));
                    count++;
                } catch (Exception e) {
                }
            }
            // piccount is sent only when at least one image was added; for example 3 paths with
            // one scaling failure give pic0, pic1 and piccount "2".
            if (count > 0) {
                params.put("piccount", "" + count);
            }
        }
        HttpUtil.getInstance().mClient.post(Configure.SEND_WEIBO, params, sendHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, leaving both the image list and the text unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                // The old list is cleared, then the field points at the picker's "selectedImg"
                // list, so the grid shows exactly the new selection.
                selectedImgs.clear();
                selectedImgs = (ArrayList<String>) data.getSerializableExtra("selectedImg");
                gridAdapter.notifyDataSetChanged();
            } else if (requestCode == 120) {
                // Appends a mention to the current text, for example "hello" and name "bob" give
                // "hello@bob " with the cursor moved to index 10, the end.
                StringBuffer editC = new StringBuffer();
                editC.append(editContent.getText().toString());
                if (data != null) {
                    String name = data.getStringExtra("name");
                    editC.append("@" + name + " ");
                }
                editContent.setText(editC.toString());
                editContent.setSelection(editContent.getText().toString().length());
            }
        }
    }

    /**
     * Backs the picture grid: one cell per selected path followed by one add cell, all read from
     * the fragment's selectedImgs.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Only read and written through isShape and setShape; getView does not use it.
         */
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Always one more than the image count, for the trailing add cell; an empty list gives
            // 1.
            return selectedImgs.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell's holder when available, so every visibility set below must
            // be reset explicitly on each bind.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.delete = (ImageView) convertView.findViewById(R.id.iv_delete_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reset to visible because a recycled cell may have been hidden as the add cell at
            // position 9.
            holder.image.setVisibility(View.VISIBLE);
            if (position == selectedImgs.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.icon_addpic_unfocused));
                // When nine images are selected the add cell sits at position 9 and is hidden, so
                // no further image can be added from the grid.
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
                holder.delete.setVisibility(View.GONE);
            } else {
                String path = selectedImgs.get(position);
                holder.delete.setVisibility(View.VISIBLE);
                // Loads the picture as a bitmap, caching the transformed result on disk and
                // applying KeepRatio before display.
                Glide.with(getContext()).load(path).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).
                        transform(new KeepRatio(getContext())).listener(new RequestListener<String, Bitmap>() {

                    // Returning false lets Glide handle the failure itself.
                    @Override public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        ImageViewTarget imTarget = (ImageViewTarget) target;
                        return new DrawableCrossFadeFactory<>().build(isFromMemoryCache, isFirstResource).animate(new BitmapDrawable(
                                imTarget.getView().getResources(), resource), imTarget);
                    }
                }).into(holder.image);
            }

            // The listener captures the position from this bind; removing it shifts later images
            // down one place, and the refresh rebinds every cell with its new position.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedImgs.remove(position);
                    gridAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView delete;
        }

    }

    /**
     * Active only after the first emotion is picked, since setFilters is called in the emotion
     * grid handler; from then on every inserted text is checked against the emotion store.
     */
    private InputFilter emotionFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // 表情图片的filter
            if ("".equals(source)) { // 表情删除时为空
                // Null accepts the change unchanged, which lets deletions through.
                return null;
            } else {
                String emotionKey = source.toString();
                // Typed or appended text is looked up as an emotion key; if no image bytes come
                // back the text is kept as plain text.
                byte[] emotionBytes = EmotionsDB.getEmotion(emotionKey);

                if (emotionBytes != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(emotionBytes,
                            0, emotionBytes.length);
                    int emotionSize = PdcApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.publish_emotion_size);
                    // The decoded image is scaled to the publish_emotion_size dimension so it fits
                    // the line of text.
                    bitmap = BitmapUtil.zoomBitmap(bitmap, emotionSize);

                    SpannableString spannable = new SpannableString(source.toString());
                    ImageSpan span = new ImageSpan(getActivity(), bitmap);
                    // The image span covers the whole inserted key, so the key text stays in the
                    // content but shows as one picture.
                    spannable.setSpan(span, 0, source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return spannable;
                }
            }
            return source;
        }
    };

    /**
     * Builds one list of every emotion in a fixed group order; that order decides which emotion
     * lands on which page and cell.
     */
    class EmotionTask extends WorkTask<String, Void, Emotions> {
        public EmotionTask() {
        }

        @Override
        public Emotions workInBackground(String... params) throws TaskException {
            Emotions es = new Emotions();
            es.setEmotions(new ArrayList<Emotion>());
            // Each group is fetched by its key prefix and appended in turn; changing this order
            // moves emotions across pages.
            Emotions emotions = EmotionsDB.getEmotions("d_");
            es.getEmotions().addAll(emotions.getEmotions());

            emotions = EmotionsDB.getEmotions("hs_");
            es.getEmotions().addAll(emotions.getEmotions());

            emotions = EmotionsDB.getEmotions("h_");
            es.getEmotions().addAll(emotions.getEmotions());

            emotions = EmotionsDB.getEmotions("f_");
            es.getEmotions().addAll(emotions.getEmotions());

            emotions = EmotionsDB.getEmotions("o_");
            es.getEmotions().addAll(emotions.getEmotions());

            emotions = EmotionsDB.getEmotions("w_");
            es.getEmotions().addAll(emotions.getEmotions());

            emotions = EmotionsDB.getEmotions("l_");
            es.getEmotions().addAll(emotions.getEmotions());

            return es;
        }

        @Override
        protected void onSuccess(Emotions result) {
            super.onSuccess(result);
            // Stored before the pages are built because getGridChildView reads the field, not the
            // result parameter.
            emotions = result;

            List<View> views = new ArrayList<View>();
            View gv1 = getGridChildView(1);
            View gv2 = getGridChildView(2);
            View gv3 = getGridChildView(3);
            View gv4 = getGridChildView(4);
            View gv5 = getGridChildView(5);
            View gv6 = getGridChildView(6);
            views.add(gv1);
            views.add(gv2);
            views.add(gv3);
            views.add(gv4);
            views.add(gv5);
            views.add(gv6);

            // Six pages, one per getGridChildView index, in the order they were added.
            expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
        }
    }

    /**
     * 获取表情的gridview的子view
     */
    private View getGridChildView(int i) {
        // Page i takes 31 emotions from the loaded list (page 1 indexes 0 to 30, page 2 indexes 31
        // to 61, and so on), and page 6 takes everything from index 155 on; the list needs at
        // least 155 entries or subList throws.
        View view = View.inflate(getActivity(), R.layout.expression_gridview, null);
        MyGridView gv = (MyGridView) view.findViewById(R.id.gridview);
        List<Emotion> list = new ArrayList<Emotion>();
        if (i == 1) {
            List<Emotion> list1 = emotions.getEmotions().subList(0, 31);
            list.addAll(list1);
        } else if (i == 2) {
            list.addAll(emotions.getEmotions().subList(31, 62));
        } else if (i == 3) {
            list.addAll(emotions.getEmotions().subList(62, 93));
        } else if (i == 4) {
            list.addAll(emotions.getEmotions().subList(93, 124));
        } else if (i == 5) {
            list.addAll(emotions.getEmotions().subList(124, 155));
        } else {
            list.addAll(emotions.getEmotions().subList(155, emotions.getEmotions().size()));
        }

        // Each page ends with the first emotion of the "p_" group, which is fetched again for
        // every page.
        Emotions emo = EmotionsDB.getEmotions("p_");
        list.add(emo.getEmotions().get(0));

        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(getActivity(), list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = ((Emotion) expressionAdapter.getItem(position)).getKey();
                try {
                    // Any key other than "[删除]" is appended as text, and the filter set just
                    // before turns a known key into its image.
                    if (!filename.equals("[删除]")) {
                        editContent.setFilters(new InputFilter[]{emotionFilter});
                        editContent.append(filename);
                    } else {
                        // The "[删除]" entry acts as backspace; with empty text there is nothing to
                        // remove.
                        if (TextUtils.isEmpty(editContent.getText())) {
                            return;
                        }
                        int selectionStart = editContent.getSelectionStart();
                        // Removes from the last "[" before the cursor up to the cursor, so a whole
                        // emotion key goes in one step; for example "hi[ab]" with the cursor at 6
                        // deletes indexes 2 to 5 and leaves "hi", and with no "[" only one
                        // character is removed.
                        if (selectionStart > 0) {
                            String body = editContent.getText().toString().substring(0, selectionStart);
                            int tempInt = body.lastIndexOf("[");
                            if (tempInt != -1) {
                                editContent.getEditableText().delete(tempInt,
                                        selectionStart);
                            } else {
                                editContent.getEditableText().delete(
                                        selectionStart - 1, selectionStart);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        // The returned page is what ExpressionPagerAdapter shows; its item clicks edit editContent
        // directly.
        return view;
    }

}
