/*
 * Fragment where the user sends a request for another driver to move their car. The plate is built
 * from two dialog picks and a typed suffix, a note can come from a preset drop-down, and a photo
 * can be captured or picked and then cropped. The save menu item checks the plate against a
 * pattern and posts the request with the note, location and optional photo. HTTP callbacks only
 * post message codes to the Handler, which then shows the error, result or share dialogs. A
 * completion count is also loaded when the layout is built.
 */
package com.teldarel.paodingche.ui.fragments.movecar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.AppConfig;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.adapter.BaseAdapter;
import com.teldarel.paodingche.support.adapter.PlaceShortAdapter;
import com.teldarel.paodingche.support.bean.MoveCarRankInfo;
import com.teldarel.paodingche.support.bean.MoveCarShareInfo;
import com.teldarel.paodingche.support.bean.ShareInfo;
import com.teldarel.paodingche.support.imgclip.ClipImageActivity;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.support.lib.PrefKit;
import com.teldarel.paodingche.support.lib.ShareKit;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.SysTool;
import com.teldarel.paodingche.utils.UITool;
import com.umeng.socialize.UMShareAPI;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.keyboardsurfer.android.widget.crouton.Style;
import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class MoveCarFragment extends BaseFragment {

    @ViewInject(id = R.id.et_car_last_number)
    EditText et_car_last_number;
    @ViewInject(id = R.id.et_move_car_extra)
    EditText et_move_car_extra;
    @ViewInject(click = "delete_pic", id = R.id.iv_delete_movecar_pic)
    ImageView iv_delete_movecar_pic;
    @ViewInject(click = "take_pic", id = R.id.btn_choose_pic)
    ImageView btn_choose_pic;
    @ViewInject(id = R.id.iv_move_car_pic)
    ImageView iv_move_car_pic;
    @ViewInject(click = "choose_place", id = R.id.tv_choose_car_place)
    TextView tv_choose_car_place;
    @ViewInject(click = "choose_city", id = R.id.tv_choose_car_city)
    TextView tv_choose_car_city;
    @ViewInject(id = R.id.tv_move_car_ranking)
    TextView tv_move_car_ranking;
    @ViewInject(id = R.id.rl_parent)
    RelativeLayout rl_parent;
    @ViewInject(id = R.id.btn_select, click = "btn_select")
    ImageView btn_select;

    private PopupWindow selectPopupWindow = null;
    private ArrayList<String> datas = new ArrayList<String>();
    private ListView listView = null;
    private OptionsAdapter optionsAdapter;
    /**
     * Factory used instead of a constructor with arguments; the fragment needs no arguments
     * because all its state comes from user input.
     */
    public static BaseFragment newInstance() {
        MoveCarFragment moveCarFragment = new MoveCarFragment();
        return moveCarFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the host never calls onCreateOptionsMenu, so the save item that triggers
        // posData would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.pdc_move_car_fragment;
    }

    /**
     * Plate prefix choices from R.array.p_short and R.array.p_str; they are filled in layoutInit
     * and indexed directly by the grid dialogs' click positions.
     */
    private String items[];
    private String cityItems[];
    /**
     * Request code for ClipImageActivity, kept apart from PHOTO_CAPTURE and PHOTO_RESULT so
     * onActivityResult can tell the three flows apart.
     */
    private final int CROP_RESULT_CODE = 3;
    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        // The arrays must be loaded here, before any place or city dialog can open, because those
        // dialogs build their adapters from them.
        items = getActivity().getResources().getStringArray(R.array.p_short);
        cityItems = getActivity().getResources().getStringArray(R.array.p_str);

        getRanking();
        initPopuWindow();

    }

    /**
     * Clearing first keeps the three preset notes from being added again if this runs more than
     * once.
     */
    private void initPopuWindow() {
        datas.clear();
        datas.add("美女,你的车挡道了,过来挪一下,谢谢!");
        datas.add("帅哥,你的车挡道了,过来挪一下,谢谢!");
        datas.add("亲,你的车挡道了,过来挪一下,谢谢!");
        View loginwindow = getActivity().getLayoutInflater().inflate(R.layout.options, null);

        // The final true makes the popup focusable, so it takes touches and key events while
        // shown.
        selectPopupWindow = new PopupWindow(loginwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        selectPopupWindow.setOutsideTouchable(true);

        listView = (ListView) loginwindow.findViewById(R.id.list);
        optionsAdapter = new OptionsAdapter(getActivity(), datas);
        listView.setAdapter(optionsAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup list and datas share one list, so the clicked position picks the same
                // preset text that is shown.
                et_move_car_extra.setText(datas.get(position));
                selectPopupWindow.dismiss();
            }
        });

        selectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the arrow back to its down state however the popup closes;
                // popupWindwShowing sets the up state.
                btn_select.setImageResource(R.mipmap.common_navigation_down);
            }
        });

        // A background drawable is set; on older platform versions PopupWindow needs one to close
        // on outside touches and the back key.
        selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void delete_pic(View v) {
        // An empty path is the no-photo signal that doPostData checks, so clearing it here drops
        // the picture from the next request.
        protraitPath = "";
        Bitmap bit = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_move_var);
        iv_move_car_pic.setImageBitmap(bit);
        btn_choose_pic.setVisibility(View.VISIBLE);
        iv_delete_movecar_pic.setVisibility(View.GONE);
    }


    public void take_pic(View v) {
        // The keyboard is hidden first so it does not cover the chooser dialog; peekDecorView can
        // return null if the window has no decor yet.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String sdcardState = Environment.getExternalStorageState();
        // Capture writes clip_temp.jpg to external storage, so the chooser is only offered while
        // that storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.dialog_choose_pic_title)
                    .items(R.array.take_pics)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // Item 0 of R.array.take_pics starts the camera; any other item opens
                            // the album.
                            if (which == 0) {
                                startCapture();
                            } else {
                                startAlbum();
                            }
                        }
                    })
                    .show();
        } else {
            Toast.makeText(getActivity(), "sdcard已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
        }
    }

    public void choose_place(View v) {
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_move_place)
                .customView(R.layout.dialog_cusview, true)
                .build();
        GridView gvPlace = (GridView) dialog.getCustomView().findViewById(R.id.gv_car_p);
        // The adapter is built from the same items array that the click handler indexes, so arg2
        // always maps to the tapped entry.
        PlaceShortAdapter adapter = new PlaceShortAdapter(getActivity(), items);
        gvPlace.setAdapter(adapter);
        gvPlace.setSelector(R.color.comm_transparent);
        gvPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                tv_choose_car_place.setText(items[arg2]);
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    public void btn_select(View v) {
        popupWindwShowing();
    }
    public void popupWindwShowing()
    {
        btn_select.setImageResource(R.mipmap.common_navigation_up);
        // Anchors the popup under rl_parent, moved up by 3 pixels.
        selectPopupWindow.showAsDropDown(rl_parent, 0, -3);
    }
    public void choose_city(View v) {
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.dialog_move_city)
                .customView(R.layout.dialog_cusview, true)
                .build();
        GridView gvPlace = (GridView) dialog.getCustomView().findViewById(R.id.gv_car_p);
        // Same dialog as choose_place, but filled from cityItems and writing to the city view.
        PlaceShortAdapter adapter = new PlaceShortAdapter(getActivity(), cityItems);
        gvPlace.setAdapter(adapter);
        gvPlace.setSelector(R.color.comm_transparent);
        gvPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                tv_choose_car_city.setText(cityItems[arg2]);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void startCropImageActivity(String path)
    {
        Intent intent = new Intent(getActivity(),ClipImageActivity.class);
        // ClipImageActivity reads the source image from the "path" extra and returns the cropped
        // file under "crop_image".
        intent.putExtra("path",path);
        startActivityForResult(intent, CROP_RESULT_CODE);
    }

    public String getFilePath(Uri mUri) {
        String s = null;
        try {
            // A file Uri already holds the path; any other scheme goes through the content
            // resolver. If FileNotFoundException is thrown, null is returned.
            s = mUri.getScheme().equals("file") ? mUri.getPath() : getFilePathByUri(mUri);
        } catch (FileNotFoundException e) {
        }
        return s;
    }


    /**
     * Reads the file path column of the first row returned for the Uri.
     */
    private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
        Cursor cursor = getActivity().getContentResolver().query(mUri, null, null, null, null);
        try {
            cursor.moveToFirst();
            // Reads the MediaStore DATA column of the first row, which holds the image's file
            // path.
            return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    /**
     * Path of the cropped photo, or "" when none is attached; set in onActivityResult and cleared
     * by delete_pic.
     */
    private String protraitPath = "";
    private static final int PHOTO_CAPTURE = 17;
    private static final int PHOTO_RESULT = 18;

    private void startAlbum() {
        Intent intent;

        // Before KitKat a GET_CONTENT chooser limited to images is used; later versions pick
        // straight from the external images collection. Both return with PHOTO_RESULT.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, PHOTO_RESULT);
    }

    private void startCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to this file, and onActivityResult
        // rebuilds the same path to crop it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                .fromFile(new File(Environment
                        .getExternalStorageDirectory(),
                        "clip_temp.jpg")));
        startActivityForResult(intent, PHOTO_CAPTURE);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_send, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // The save item only validates here; the request itself goes out from doPostData.
            posData();
        }
        return super.onOptionsItemSelected(item);
    }

    // Plate number: province character, region letter, four letters/digits, then a letter, digit or Chinese character
    Pattern pa_tel = Pattern.compile("^[\u4e00-\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{4}[a-zA-Z_0-9_\u4e00-\u9fa5]$");

    private void posData() {
        // Concatenates place, city and typed suffix. For example place "京", city "A" and suffix
        // "12345" give "京A12345", which matches the pattern: one CJK char, one letter, four of
        // letter/digit/underscore, and a last char that may also be CJK. Any other length fails.
        String str_car_num = tv_choose_car_place.getText().toString() + tv_choose_car_city.getText().toString()
                + et_car_last_number.getText().toString();
        Matcher matcher_tel = pa_tel.matcher(str_car_num);
        Boolean b_tel = matcher_tel.matches();
        if (str_car_num.length() == 0 || ((!b_tel))) {
            Toast.makeText(getActivity(), "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
        } else {
            doPostData();
        }
    }

    private void doPostData() {
        // The wait dialog shown here is hidden by the Handler, which every response handler posts
        // to.
        showWaitDialog("发送中...");
        RequestParams params = new RequestParams();
        params.put("app_key", AppConfig.KEY);
        params.put("access_token", PrefKit.getString(PdcApplication.getInstance(), "access_token", null));

        // Sends the same plate string that posData just validated, rebuilt from the three views.
        params.put("tonickname", tv_choose_car_place.getText().toString() + tv_choose_car_city.getText().toString()
                + et_car_last_number.getText().toString());
        params.put("isverifychepai", "1");
        // The note is sent only if something was typed or a preset was picked.
        if (et_move_car_extra.getText().toString().length() != 0) {
            params.put("content", et_move_car_extra.getText().toString());
        }
        if (!"".equals(protraitPath)) {
            try {
                // The photo goes as pic0, in the form SysTool.scal returns for the path; on
                // FileNotFoundException the request is still sent, without a picture.
                params.put("pic0", SysTool.scal(protraitPath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Location comes from fields on the application object, turned into strings by
        // concatenation.
        params.put("lat", "" + PdcApplication.getInstance().mLat);
        params.put("lng", "" + PdcApplication.getInstance().mLong);
        params.put("fromdevice", Build.MODEL);
        HttpUtil.getInstance().mClient.post(Configure.POST_MOVE_CAR_URL, params, moveHandler);
    }

    /**
     * Binds one share target to a row of the share dialog; pos is the target index (0 to 4) that
     * ShareKit.sharePos receives.
     */
    class ShareClickLinster implements View.OnClickListener {
        private ShareInfo shareInfo;
        private int pos;

        ShareClickLinster(ShareInfo si, int p) {
            shareInfo = si;
            pos = p;
        }

        @Override
        public void onClick(View v) {
            ShareKit.getInstance().sharePos(getActivity(), shareInfo, pos);
        }
    }

    /**
     * The server callbacks do no UI work themselves; each one posts a code to handle: 10003 with
     * the parsed result, -10003 with the server error code, 500 on transport failure.
     */
    private ResponseHandlerInterface moveHandler = new BaseJsonPaseHandler<MoveCarShareInfo>(
            new TypeToken<ResponseObject<MoveCarShareInfo>>() {
            }) {
        @Override
        protected void onSuccess(MoveCarShareInfo result) {
            UITool.sendMsg(10003, result, handle);
        }

        @Override
        protected void onResultError(int code) {
            UITool.sendMsg(-10003, code, handle);
        }

        @Override
        protected Activity getActivity() {
            // Gives the base parse handler the fragment's current activity.
            return MoveCarFragment.this.getActivity();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // The base failure handling runs first, then 500 is posted so the Handler hides the
            // wait dialog and shows the no-network alert.
            super.onFailure(statusCode, headers, responseString, throwable);
            UITool.sendMsg(500, null, handle);
        }
    };


    private ResponseHandlerInterface rankingHandler = new BaseJsonPaseHandler<MoveCarRankInfo>(
            new TypeToken<ResponseObject<MoveCarRankInfo>>() {
            }) {
        @Override
        protected void onSuccess(MoveCarRankInfo result) {
            // Places the returned movecarcount, in the accent color, between two grey text runs.
            tv_move_car_ranking.setText(
                    Html.fromHtml("<font  color=\"#cccccc\">平台已完成</font><font color=\"#3d99fe\">" + result.movecarcount + "</font><font color=\"#cccccc\">次挪车使命</font>")
            );
        }

        @Override
        protected void onResultError(int code) {
        }

        @Override
        protected Activity getActivity() {
            return MoveCarFragment.this.getActivity();
        }
    };

    private void getRanking() {
        // A token GET with no extra parameters; the result arrives in rankingHandler.
        HttpUtil.getInstance().httpNormalTokenGet(Configure.MOVE_CAR_RANKING, (String[][])null, rankingHandler);
    }


    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message code, so any response, or the share step, closes the pending
            // wait dialog.
            hideWaitDialog();
            switch (msg.what) {
                case -10003:
                    // The boxed Integer posted by onResultError. Code 111 and code 10920 each get
                    // their own message; any other code shows a generic failure.
                    int code = (int) msg.obj;
                    if (code == 111) {
                        UITool.showCrouton(getActivity(), "还是跟车主说点什么吧", Style.ALERT);
                    } else if (code == 10920) {
                        new AlertDialogWrapper.Builder(getActivity())
                                .setTitle(R.string.action_know)
                                .setMessage("您已经对该车牌进行挪车，请稍后再试")
                                .setNegativeButton(R.string.cancel,null)
                                .show();
                    } else {
                        UITool.showCrouton(getActivity(), "挪车失败", Style.ALERT);
                    }
                    break;
                case 10003:
                    final MoveCarShareInfo info = (MoveCarShareInfo) msg.obj;
                    final MaterialDialog dialog1 = new MaterialDialog.Builder(getActivity())
                            .customView(R.layout.dialog_move_car_cusview, true)
                            .build();
                    // The result dialog can only be closed with its two buttons.
                    dialog1.setCanceledOnTouchOutside(false);
                    TextView resultInfo = (TextView) dialog1.getCustomView().findViewById(R.id.tv_result_info);
                    resultInfo.setText(info.msg);
                    Button btn_cancle_share = (Button) dialog1.getCustomView().findViewById(R.id.btn_cancle_share);
                    Button btn_sure_share = (Button) dialog1.getCustomView().findViewById(R.id.btn_sure_share);

                    btn_cancle_share.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();
                                    // Both exits send the refresh broadcast and then finish the
                                    // host activity, so other screens can reload before this one
                                    // closes.
                                    Intent intent=new Intent("android.intent.action.REFRESH_BROADCAST");
                                    getActivity().sendBroadcast(intent);
                                    getActivity().finish();
                                }
                            }
                    );
                    btn_sure_share.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialog1.dismiss();
                                    ShareInfo shareInfo = new ShareInfo();
                                    shareInfo.tid = info.tid;
                                    shareInfo.shareContent = info.sharecontent;
                                    shareInfo.sharepic = info.sharepic;
                                    shareInfo.shareUrl = info.shareurl;
                                    shareInfo.title = info.sharetitle;

                                    // The share dialog is built in a separate message pass, after
                                    // this dialog has been dismissed.
                                    UITool.sendMsg(10002, shareInfo, handle);
                                }
                            }
                    );
                    dialog1.show();
                    break;
                case 10002:
                    // The share dialog copies the fields mapped from MoveCarShareInfo in the 10003
                    // case.
                    final ShareInfo shareInfo = (ShareInfo) msg.obj;
                    MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                            .title("分享到")
                            .customView(R.layout.dialog_share_cusview, true)
                            .negativeText(android.R.string.cancel)
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Intent intent=new Intent("android.intent.action.REFRESH_BROADCAST");

                                    getActivity(). sendBroadcast(intent);

                                    getActivity().finish();

                                }
                            })
                            .build();

                    // The dialog cannot be cancelled or closed by outside touches; the negative
                    // button is the only way to close it, and it also broadcasts the refresh and
                    // finishes the activity.
                    materialDialog.setCancelable(false);
                    materialDialog.setCanceledOnTouchOutside(false);


                    TextView wetchat = (TextView) materialDialog.getCustomView().findViewById(R.id.tv_share_wetchat);
                    TextView tv_share_wetchat_friend = (TextView) materialDialog.getCustomView().findViewById(R.id.tv_share_wetchat_friend);
                    TextView tv_share_qq = (TextView) materialDialog.getCustomView().findViewById(R.id.tv_share_qq);
                    TextView tv_share_qzone = (TextView) materialDialog.getCustomView().findViewById(R.id.tv_share_qzone);
                    TextView tv_share_sina = (TextView) materialDialog.getCustomView().findViewById(R.id.tv_share_sina);

                    // Indices 0 to 4 are the target positions that ShareKit.sharePos gets for each
                    // row.
                    wetchat.setOnClickListener(new ShareClickLinster(shareInfo, 0));
                    tv_share_wetchat_friend.setOnClickListener(new ShareClickLinster(shareInfo, 1));
                    tv_share_qq.setOnClickListener(new ShareClickLinster(shareInfo, 2));
                    tv_share_qzone.setOnClickListener(new ShareClickLinster(shareInfo, 3));
                    tv_share_sina.setOnClickListener(new ShareClickLinster(shareInfo, 4));

                    materialDialog.show();
                    break;
                case 500:
                    UITool.showCrouton(getActivity(), R.string.message_no_network, Style.ALERT);


                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to UMShareAPI first, whatever its code, so share callbacks still
        // arrive; photo handling below only runs on RESULT_OK.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Bitmap photo = null;
            switch (requestCode) {
                case PHOTO_CAPTURE:
                    // Rebuilds the EXTRA_OUTPUT path from startCapture, because the camera result
                    // does not carry it.
                    startCropImageActivity( Environment
                            .getExternalStorageDirectory()+"/clip_temp.jpg");
                    break;
                case PHOTO_RESULT:
                    // Album results give a Uri, which is turned into a file path before cropping.
                    startCropImageActivity(getFilePath(data.getData()));
                    break;
                case CROP_RESULT_CODE:
                    // Saving the cropped path here attaches the photo to the next post; the delete
                    // button and choose button then swap visibility.
                    protraitPath = data.getStringExtra("crop_image");
                    photo = BitmapFactory.decodeFile(protraitPath);
                    iv_delete_movecar_pic.setVisibility(View.VISIBLE);
                    btn_choose_pic.setVisibility(View.GONE);
                    iv_move_car_pic.setImageBitmap(photo);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Row view for the preset-note popup: it inflates option_item and shows one string per row.
     */
    class OptionView extends BaseAdapter.AbstractItemView<String> {

        @ViewInject(id = R.id.item_text)
        TextView item_text;

        @Override
        public int inflateViewId() {
            return R.layout.option_item;
        }

        @Override
        public void bindingData(View convertView, String data) {
            this.item_text.setText(data);
        }
    }

    class OptionsAdapter extends BaseAdapter<String> {

        public OptionsAdapter(Context context, ArrayList<String> items){
            super(context, items);
        }

        @Override
        protected AbstractItemView<String> newItemView() {
            // A new OptionView is returned on each call, one per row created by the base adapter.
            return new OptionView();
        }
    }
}
