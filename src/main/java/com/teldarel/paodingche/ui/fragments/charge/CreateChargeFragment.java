/*
 * Records one expense for a car: the user picks one of ten categories in a grid, enters an amount
 * and date, fills the detail rows for that category, adds a note and an optional cropped photo,
 * then saves it all as one multipart POST. On creation the fragment requests parameter lists with
 * the device location. These are payment accounts, oil types, maintenance items, insurance types
 * and insurers, and the reply reaches a Handler that stores them for the selection dialogs. The
 * grid position in checkedPos is the shared state: it drives setBottomUi's row layout, postData's
 * checks, postDetail's extra form keys and which dialog row one opens. Every date goes through one
 * picker whose callback writes into the view chosen by chooseTimePos. Photos pass from camera or
 * album through a crop activity into extraPath.
 */
package com.teldarel.paodingche.ui.fragments.charge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.datepicker.adapter.SublimeOptions;
import com.datepicker.picker.SublimeRecurrencePicker;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.AppConfig;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.adapter.BaseAdapter;
import com.teldarel.paodingche.support.bean.ChargeProjectInfo;
import com.teldarel.paodingche.support.bean.MoveCarShareInfo;
import com.teldarel.paodingche.support.bean.chargeParms.BaoXianInfo;
import com.teldarel.paodingche.support.bean.chargeParms.BaoYangInfo;
import com.teldarel.paodingche.support.bean.chargeParms.OiltypeInfo;
import com.teldarel.paodingche.support.bean.chargeParms.ParmsInfo;
import com.teldarel.paodingche.support.bean.chargeParms.PayTermsInfo;
import com.teldarel.paodingche.support.bean.chargeParms.XianZhongInfo;
import com.teldarel.paodingche.support.imgclip.ClipImageActivity;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.support.lib.PrefKit;
import com.teldarel.paodingche.support.lib.SublimePickerFragment;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widget.MyGridView;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.UITool;
import com.umeng.socialize.UMShareAPI;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import de.keyboardsurfer.android.widget.crouton.Style;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Most state here is injected views plus selection fields. checkedPos, a grid position from 0 to
 * 9, decides which detail rows show, which inputs are required and which extra keys are posted.
 */
public class CreateChargeFragment extends BaseFragment {
    /**
     * The grid of category items; setProjectItem fills it and handles its clicks.
     */
    @ViewInject(id = R.id.gv_charge_project)
    MyGridView gv_charge_project;
    /**
     * One selector drawable per category. Its length sets how many grid items setProjectItem
     * builds, and the same index reads project_item, so the charge_item string array must hold at
     * least this many entries.
     */
    private int[] normalDrawale = new int[]{R.drawable.ib_put_oil_selector, R.drawable.ib_beauty_selector,
            R.drawable.ib_park_selector, R.drawable.ib_insure_selector, R.drawable.ib_viloation_selector,
            R.drawable.ib_reapair_selector, R.drawable.ib_as_selector, R.drawable.ib_buy_decoration_selector,
            R.drawable.ib_buy_car_selector, R.drawable.ib_extra_car_selector};
    /**
     * Category labels. layoutInit loads them before calling setProjectItem, which reads them by
     * index.
     */
    private String[] project_item;

    /**
     * Model list behind the grid. After setProjectItem or any grid click, exactly one entry has
     * its checked flag set.
     */
    private ArrayList<ChargeProjectInfo> chargeProjectInfos=new ArrayList<>();
    /**
     * Scratch list of display names reused by the selection dialogs; each dialog clears it before
     * filling it.
     */
    ArrayList<String> tab1List=new ArrayList<>();
    private ProjectItemAdapter projectItemAdapter;
    /**
     * Starts at 0 to match the first grid item, which is pre-checked, and the setBottomUi(0) call
     * in layoutInit.
     */
    private int checkedPos=0;
    /**
     * The click attribute names the public handler choose_date declared further down; the other
     * click attributes below follow the same pattern.
     */
    @ViewInject(id = R.id.tv_charge_date,click = "choose_date")
    TextView tv_charge_date;
    /**
     * Its state is posted as isview 1 or 0. In the fuel category, saving while it is unchecked
     * first opens a reminder dialog.
     */
    @ViewInject(id = R.id.cb_charge_checkbox)
    CheckBox cb_charge_checkbox;
    /**
     * Unit labels beside detail rows two and three: litre-based units for fuel, a currency unit
     * for car purchase, hidden elsewhere.
     */
    @ViewInject(id = R.id.tv_charge_unit_fee3)
    TextView tv_charge_unit_fee3;
    @ViewInject(id = R.id.tv_charge_unit_fee2)
    TextView tv_charge_unit_fee2;
    @ViewInject(id = R.id.tv_charge_unit_ko4)
    TextView tv_charge_unit_ko4;
    /**
     * The amount field. It is required in every category, and once it is blank the watcher set in
     * layoutInit wipes all detail inputs.
     */
    @ViewInject(id = R.id.tv_charge_fee)
    EditText tv_charge_fee;
    /**
     * Hidden in every category that shows row one, where tv_detail1_arrow takes its place.
     */
    @ViewInject(id = R.id.tv_detail1_normal)
    TextView tv_detail1_normal;
    /**
     * Row two's free-text input. It holds oil price for fuel, mileage for maintenance and bare car
     * price for car purchase.
     */
    @ViewInject(id = R.id.tv_detail2_normal)
    EditText et_detail2_normal;
    /**
     * Row three's free-text input: litres for fuel, purchase tax for car purchase.
     */
    @ViewInject(id = R.id.tv_detail3_normal)
    EditText et_detail3_normal;
    /**
     * Row five's free-text input, used as current mileage in the fuel category.
     */
    @ViewInject(id = R.id.tv_detail5_normal)
    EditText et_detail5_normal;
    /**
     * Row four's input, shown only for car purchase, where it holds the compulsory insurance
     * amount.
     */
    @ViewInject(id = R.id.et_detail4_normal)
    EditText et_detail4_normal;
    /**
     * Row one's tappable text. Its shown text is what postData checks, and in the annual
     * inspection category it is also the posted date.
     */
    @ViewInject(id = R.id.tv_detail1_arrow,click = "to_choose_oil_property")
    TextView tv_detail1_arrow;
    /**
     * Row two's tappable text, used only to show the chosen insurer.
     */
    @ViewInject(id = R.id.tv_detail2_arrow,click = "to_choose_detail2")
    TextView tv_detail2_arrow;
    /**
     * Row three's tappable text; in the insurance category it shows the start date, which is
     * posted as startdate.
     */
    @ViewInject(id = R.id.tv_detail3_arrow,click = "to_choose_start_time")
    TextView tv_detail3_arrow;
    /**
     * Row five's tappable text: insurance end date or car purchase date, both posted from its
     * text.
     */
    @ViewInject(id = R.id.tv_detail5_arrow,click = "to_choose_end_time")
    TextView tv_detail5_arrow;
    @ViewInject(id = R.id.et_charge_extra)
    EditText et_charge_extra;
    @ViewInject(id = R.id.tv_pay_terms,click = "to_choose_pay_terms")
    TextView tv_pay_terms;
    /**
     * Preview of the attached picture. setBottomUi resets it to a default image on each category
     * switch.
     */
    @ViewInject(id = R.id.iv_extra_pic,click = "choose_pic")
    ImageView iv_extra_pic;
    /**
     * Dividers line1 to line5 and rows ll_item1 to ll_item5 are shown or hidden as a set by
     * setBottomUi.
     */
    @ViewInject(id = R.id.line1)
    View line1;
    @ViewInject(id = R.id.line2)
    View line2;
    @ViewInject(id = R.id.line3)
    View line3;
    @ViewInject(id = R.id.line4)
    View line4;
    @ViewInject(id = R.id.line5)
    View line5;
    @ViewInject(id = R.id.ll_item1)
    LinearLayout ll_item1;
    @ViewInject(id = R.id.ll_item2)
    LinearLayout ll_item2;
    @ViewInject(id = R.id.ll_item3)
    LinearLayout ll_item3;
    @ViewInject(id = R.id.ll_item4)
    LinearLayout ll_item4;
    @ViewInject(id = R.id.ll_item5)
    LinearLayout ll_item5;
    /**
     * Row captions that setBottomUi renames per category.
     */
    @ViewInject(id = R.id.tv_detal1)
    TextView tv_detal1;
    @ViewInject(id = R.id.tv_detal2)
    TextView tv_detal2;
    @ViewInject(id = R.id.tv_detal3)
    TextView tv_detal3;
    @ViewInject(id = R.id.tv_detal5)
    TextView tv_detal5;
    /**
     * String resource id of the title for the dialog being built; each dialog sets it just before
     * use.
     */
    private int dialogTitle=0;
    /**
     * Tells the shared date-picker callback where to write: 0 charge date, 1 row three, 2 row
     * five, 3 row one. The value set last before the picker reports is the one used.
     */
    private int chooseTimePos=0;
    /**
     * Car id read from the arguments in layoutInit and posted as carid.
     */
    private String carId="";
    /**
     * Path of the cropped picture. An empty value means no picture is attached, and postDetail
     * then sends no picture keys.
     */
    private String extraPath="";
    /**
     * Posted as catid. It keeps this default until a grid click replaces it with
     * AppConfig.CHARGR_ITEM_ID at the clicked position.
     */
    private String chargeId="2";
    /**
     * Posted as accidone. It keeps its default until the user picks an account in
     * to_choose_pay_terms, which stores that account's accid.
     */
    private String payTermPos="2";
    /**
     * Ids picked in the dialogs and posted per category. The maintenance and insurance-type values
     * can be comma-joined lists.
     */
    private String oilTypePos="";
    private String baoyangTypePos="";
    private String xianzhongTypePos="";
    private String baoxianCompany="";
    /**
     * Stores the car id under "id". layoutInit dereferences getArguments() directly, so the
     * fragment must be created through this method.
     */
    public static CreateChargeFragment newInstance(String carid){
        CreateChargeFragment chargeFragment=new CreateChargeFragment();
        Bundle bundle=new Bundle();
        bundle.putString("id",carid);
        chargeFragment.setArguments(bundle);
        return chargeFragment;
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_create_charge;
    }

    /**
     * Order matters. Labels load before setProjectItem uses them, and setBottomUi(0) runs before
     * the amount watcher is added, so its setText("") clears nothing at start.
     */
    @Override
    protected void layoutInit(LayoutInflater mInflater, Bundle savedInstanceSate) {
        super.layoutInit(mInflater, savedInstanceSate);
        carId=getArguments().getString("id");
        project_item = getResources().getStringArray(R.array.charge_item);
        // Asynchronous. The parameter lists stay empty until the reply arrives, so a dialog opened
        // before then lists no items.
        getParams();
        setProjectItem();
        setHasOptionsMenu(true);
        setBottomUi(0);
        // Today's date defaults with zero padding, but the picker callback writes month and day
        // unpadded, so the two formats differ when either value has one digit.
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
        tv_charge_date.setText(df.format(new Date()));
        tv_detail1_arrow.setHint("请选择油品");
        // Because setBottomUi also sets the amount to "", every category switch after setup fires
        // this watcher and clears the detail inputs too.
        tv_charge_fee.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only counts as empty. The note field and tv_detail1_normal are not
                // cleared.
                if(s.toString().trim().length()==0){
                    tv_detail1_arrow.setText("");
                    et_detail2_normal.setText("");
                    et_detail3_normal.setText("");
                    et_detail5_normal.setText("");
                    et_detail4_normal.setText("");
                    tv_detail2_arrow.setText("");
                    tv_detail3_arrow.setText("");
                    tv_detail5_arrow.setText("");
                }
            }
        });

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_save, menu);
    }

    /**
     * Only the save item acts, validating and posting for the current category; every item still
     * goes on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save_pic) {
           postData(checkedPos);
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     *  获取配置参数和网络初始化
     */
    private void getParams(){
        showWaitDialog();
        String[][] parms={
                {"lat",PdcApplication.getInstance().mLat+""},
                {"lng", PdcApplication.getInstance().mLong+""}
        };
        HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_CHARGE_PARMS, parms, parmsHandler);
    }
    /**
     * Filled from the first ParmsInfo of the parameter reply and read each time a selection dialog
     * opens.
     */
    private ArrayList<PayTermsInfo> payTermsInfos=new ArrayList<>();
    private ArrayList<OiltypeInfo> oiltypeInfos=new ArrayList<>();
    private ArrayList<BaoYangInfo> baoYangInfos=new ArrayList<>();
    private ArrayList<XianZhongInfo> xianZhongInfos=new ArrayList<>();
    private ArrayList<BaoXianInfo> baoXianInfos=new ArrayList<>();
    /**
     * The Handler binds to the looper of the thread that constructs the fragment. Every message
     * hides the wait dialog first, so both the parameter load and the save end their spinner here.
     */
    private Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideWaitDialog();
            // Only codes 500 and 10003 get extra handling; -10003 (server error) and any other
            // code just hide the dialog.
            switch (msg.what) {
                case 500:
                    UITool.showCrouton(getActivity(),R.string.message_no_network, Style.ALERT);
                    break;
                case 10003:
                    // the save response uses the same code but carries no parameters
                    if (msg.obj instanceof ParmsInfo) {
                        ParmsInfo parmsInfo=(ParmsInfo) msg.obj;
                        // Whole lists are replaced, not merged, so a later reply would fully
                        // overwrite the earlier choices.
                        payTermsInfos=parmsInfo.zbaccount;
                        oiltypeInfos=parmsInfo.oiltype;
                        baoYangInfos=parmsInfo.baoyang;
                        xianZhongInfos=parmsInfo.bxxianzhong;
                        baoXianInfos=parmsInfo.baoxian;
                    }
                    break;
            }
        }
    };
    /**
     * Parses a ResponseObject wrapping a list of ParmsInfo and forwards only its first element to
     * the Handler.
     */
    private ResponseHandlerInterface parmsHandler= new BaseJsonPaseHandler<ArrayList<ParmsInfo>>(new TypeToken<ResponseObject<ArrayList<ParmsInfo>>>() {
    }) {
        @Override
        protected void onSuccess(ArrayList<ParmsInfo> result) {
            UITool.sendMsg(10003,result.get(0),handle);
        }
        @Override
        protected void onResultError(int code) {
            // The server's error code travels as msg.obj under -10003, which the Handler answers
            // only by hiding the wait dialog.
            UITool.sendMsg(-10003, code, handle);
        }
        @Override
        protected Activity getActivity() {
            // Supplies the host activity to the base handler.
            return CreateChargeFragment.this.getActivity();
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            UITool.sendMsg(500,null,handle);
        }
    };

    /**
     *  选择照片
     * @param v
     */
    public void choose_pic(View v){
        // peekDecorView returns null when the window has no decor view yet, hence the guard before
        // using its token.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.dialog_choose_pic_title)
                    .items(R.array.take_pics)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // The first entry of the take_pics array starts the camera; any other
                            // entry opens the album.
                            if(which==0){
                                startCapture();
                            }else{
                                startAlbum();
                            }
                        }
                    })
                    .show();
        } else {
            Toast.makeText(getActivity(), "sdcard已拔出，不能选择照片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Distinct request codes let onActivityResult route the camera, album and crop results.
     */
    private final int CROP_RESULT_CODE = 3;
    private static final int PHOTO_CAPTURE = 17;
    private static final int PHOTO_RESULT = 18;
    /**
     * Passes the source image path under "path"; the crop result comes back under "crop_image".
     */
    private void startCropImageActivity(String picPath)
    {
        Intent intent = new Intent(getActivity(), ClipImageActivity.class);
        intent.putExtra("path", picPath);
        startActivityForResult(intent, CROP_RESULT_CODE);
    }
    /**
     * Returns null when the content-resolver lookup throws FileNotFoundException, since the catch
     * leaves path unset.
     */
    public String getFilePath(Uri mUri)
    {
        String path = null;
        try
        {
            // A file Uri already carries its path. Any other scheme is resolved through the
            // content resolver, reading the image data column of the first row.
            if (mUri.getScheme().equals("file"))
                path = mUri.getPath();
            else
                path = getFilePathByUri(mUri);
        } catch (FileNotFoundException e)
        {
        }
        return path;
    }

    /**
     * Queries every column for the Uri, moves to the first row and reads the MediaStore image DATA
     * column as a file path.
     */
    private String getFilePathByUri(Uri mUri) throws FileNotFoundException
    {
        String path = null;
        Cursor cursor = getActivity().getContentResolver().query(mUri, null, null, null, null);
        cursor.moveToFirst();
        path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }
    /**
     * Both intents return the picked image as a Uri in the result data, handled under
     * PHOTO_RESULT.
     */
    private void startAlbum() {
        final int apiLevel = Build.VERSION.SDK_INT;
        Intent intent;
        if (apiLevel < 19) { // below Android KitKat
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, PHOTO_RESULT);
    }
    /**
     * Asks the camera to write its full image to clip_temp.jpg in the external storage root.
     * onActivityResult rebuilds that same path, so the two file names must stay in step.
     */
    private void startCapture()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "clip_temp.jpg")));
        startActivityForResult(intent, PHOTO_CAPTURE);
    }
    /**
     * Every result is first handed to UMShareAPI. Only RESULT_OK results move on: camera or album,
     * then crop, then preview. Cancelled steps do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode) {
                case PHOTO_CAPTURE:
                    // The camera result data is not read, because the image already sits at the
                    // path given as EXTRA_OUTPUT.
                    startCropImageActivity(Environment.getExternalStorageDirectory()
                            + "/clip_temp.jpg");
                    break;

                case PHOTO_RESULT:
                    String path;
                    // Turns the album Uri into a file path for the crop screen.
                    path = getFilePath(data.getData());
                    startCropImageActivity(path);
                    break;

                case CROP_RESULT_CODE:
                    // The cropped path is kept for postDetail, which uploads it as pic0.
                    extraPath = data.getStringExtra("crop_image");

                    // Decodes the cropped file at full size for the preview.
                    Bitmap photo = BitmapFactory.decodeFile(extraPath);
                    iv_extra_pic.setImageBitmap(photo);

                    break;
            }
        }
    }
    /**
     *  post 数据

     */

    private void postData(int pos){
        if(tv_charge_fee.getText().toString().trim().length()==0){
            showMessage("请输入支付金额");
            return;
        }
        switch (pos){
            case 0:
                // Fuel requires price, litres and mileage, but not a chosen oil type, so oiltype
                // may be posted empty.
                if(et_detail2_normal.getText().toString().trim().length()==0){
                    showMessage("请输入油价");
                    return;
                }
                if(et_detail3_normal.getText().toString().trim().length()==0){
                   showMessage("请输入加油量");
                    return;
                }
                if(et_detail5_normal.getText().toString().trim().length()==0){
                    showMessage("请输入当前里程");
                    return;
                }
                // Both dialog buttons post. Agree also ticks the box, so isview is sent as 1;
                // disagree posts with isview 0.
                if(!  cb_charge_checkbox.isChecked()){
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.remind)
                          .content(R.string.charge_check_tips)
                          .positiveText(R.string.agree)
                            .negativeText(R.string.disagree)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                cb_charge_checkbox.setChecked(true);
                                postDetail();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                postDetail();
                            }
                        })
                          .build()
                          .show();
                    // Returns so nothing is posted now; posting happens only from a dialog button.
                    return;
                }
                break;
            case 3:
                // Insurance requires all four picker rows to show text: types, insurer, start date
                // and end date.
                if(tv_detail1_arrow.getText().toString().trim().length()==0){
                    showMessage("请选择保险险种");
                    return;
                }
                if(tv_detail2_arrow.getText().toString().trim().length()==0){
                    showMessage("请选择保险公司");
                    return;
                }
                if(tv_detail3_arrow.getText().toString().trim().length()==0){
                    showMessage("请选择保险开始日期");
                    return;
                }
                if(tv_detail5_arrow.getText().toString().trim().length()==0){
                    showMessage("请选择保险结束日期");
                    return;
                }
                break;
            case 5:
                // Maintenance requires the chosen items in row one and the mileage typed in row
                // two.
                if(tv_detail1_arrow.getText().toString().trim().length()==0){
                    showMessage("请选择保养项目");
                    return;
                }
                if(et_detail2_normal.getText().toString().trim().length()==0){
                    showMessage("请输入当前里程");
                    return;
                }
                break;
            case 6:
                // Row one holds the date picked through chooseTimePos 3.
                if(tv_detail1_arrow.getText().toString().trim().length()==0){
                    showMessage("请选择下次年检时间");
                    return;
                }
                break;
            case 8:
                // Car purchase skips row one, which is hidden for it, and checks rows two, three,
                // four and five.
                if(et_detail2_normal.getText().toString().trim().length()==0){
                    showMessage("请输入裸车价格");
                    return;
                }
                if(et_detail3_normal.getText().toString().trim().length()==0){
                    showMessage("请输入购置税");
                    return;
                }
                if(et_detail4_normal.getText().toString().trim().length()==0){
                    showMessage("请输入交强险");
                    return;
                }
                if(tv_detail5_arrow.getText().toString().trim().length()==0){
                    showMessage("请选择购车日期");
                    return;
                }
                break;
        }
        // Reached when all checks for the category pass, including categories with no extra
        // checks.
        postDetail();
    }

    //post 请求
    private void postDetail(){
        RequestParams params=new RequestParams();
        params.put("app_key", AppConfig.KEY);
        // The token is read from preferences under "access_token2", defaulting to null when
        // absent.
        params.put("access_token", PrefKit.getString(PdcApplication.getInstance(), "access_token2", null));
        params.put("carid",carId);
        params.put("zbtypeid","13");
        params.put("catid",chargeId);
        // Amount and the fuel fields are sent untrimmed; the fields of categories 3 to 8 are
        // trimmed.
        params.put("comeupmoney",tv_charge_fee.getText().toString());
        params.put("comeupdate",tv_charge_date.getText().toString());
        params.put("accidone",payTermPos); // 默认2
        params.put("subjectid","0");
        params.put("mid","0");
        params.put("baoxiao","1");
        // Switches on the field, not on postData's pos. The two match because postData is always
        // called with checkedPos, and the dialog callbacks read the field when their button is
        // pressed.
        switch (checkedPos){
            case 0:
                params.put("oiltype",oilTypePos);
                params.put("oilprice",et_detail2_normal.getText().toString());
                params.put("oilliter",et_detail3_normal.getText().toString());
                params.put("totalkm",et_detail5_normal.getText().toString());
                break;
            case 3:
                // Comma-joined type ids from the multi-choice dialog.
                params.put("bxxmid",xianzhongTypePos);
                params.put("companyid",baoxianCompany);
                params.put("startdate",tv_detail3_arrow.getText().toString().trim());
                params.put("enddate",tv_detail5_arrow.getText().toString().trim());
                break;
            case 5:
                params.put("byxmid",baoyangTypePos);
                params.put("totalkm",et_detail2_normal.getText().toString().trim());
                break;
            case 6:
                params.put("nextdate",tv_detail1_arrow.getText().toString().trim());
                break;
            case 8:
                params.put("ruochejia",et_detail2_normal.getText().toString().trim());
                params.put("gouzhishui",et_detail3_normal.getText().toString().trim());
                params.put("goucheriqi",tv_detail5_arrow.getText().toString().trim());
                params.put("jiaoqiangxian",et_detail4_normal.getText().toString().trim());
                break;
        }
        params.put("beizhu",et_charge_extra.getText().toString());
        // Picture keys are added only when a cropped path exists. RequestParams.put with a File
        // throws when the file is missing; the empty catch then lets the request go without pic0,
        // though piccount is already set.
        if(!TextUtils.isEmpty(extraPath)){
            params.put("piccount","1");
            try {
                params.put("pic0",new File(extraPath));
            } catch (Exception e) {
            }
        }
        if(cb_charge_checkbox.isChecked()){
            params.put("isview","1");
        }else{
            params.put("isview","0");
        }
        // Build.MODEL identifies the device that created the record.
        params.put("fromdevice", Build.MODEL);
        params.put("lat", PdcApplication.getInstance().mLat + "");
        params.put("lng", PdcApplication.getInstance().mLong + "");

        // Stays up until saveHandler sends any message to the Handler.
        showWaitDialog("保存中...");
        HttpUtil.getInstance().mClient.post(Configure.CREATE_SUM_CHARGE_POST,params,saveHandler);
    }

    /**
     * Mirrors parmsHandler's routing, so after a save the only visible result is the hidden wait
     * dialog or the no-network crouton.
     */
    private ResponseHandlerInterface saveHandler = new BaseJsonPaseHandler<MoveCarShareInfo>(new TypeToken<ResponseObject<MoveCarShareInfo>>() {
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
                return CreateChargeFragment.this.getActivity();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                UITool.sendMsg(500, null, handle);
            }
        };



    /**
     *  点击选择日期
     */
    public void choose_date(View v){
       chooseTimePos=0;
       setTime();
    }

    /**
     * Opens one date-only picker as a dialog in the child fragment manager. The shared callback
     * reads chooseTimePos when a date is set, so the caller must assign it first.
     */
    private void setTime(){
        SublimePickerFragment pickerFrag = new SublimePickerFragment();
        pickerFrag.setCallback(mFragmentCallback);

        // Options
        Pair<Boolean, SublimeOptions> optionsPair = getOptions();

        if (!optionsPair.first) { // If options are not valid
            Toast.makeText(getActivity(), "No pickers activated", Toast.LENGTH_SHORT).show();
        } else {
            // Valid options
            Bundle bundle = new Bundle();
            // The picker fragment reads its options from this argument key.
            bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
            pickerFrag.setArguments(bundle);

            pickerFrag.setStyle(SublimePickerFragment.STYLE_DIALOG, 0);
            pickerFrag.show(getChildFragmentManager(), "SUBLIME_PICKER");
        }
    }
    /**
     *   起始时间
     * @param v
     */
    public void to_choose_start_time(View v){
        chooseTimePos=1;
        setTime();
    }
    /**
     *   结束时间
     * @param v
     */
    public void to_choose_end_time(View v){
        chooseTimePos=2;
        setTime();
    }
    /**
     * Hour, minute and recurrence are ignored, and cancelling leaves every field unchanged. The
     * picker's month is zero-based, so a reported month 0 is written as 1, giving text in the form
     * year-1-day.
     */
    SublimePickerFragment.Callback mFragmentCallback = new SublimePickerFragment.Callback() {
        @Override
        public void onCancelled() {

        }

        @Override
        public void onDateTimeRecurrenceSet(int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
            if(chooseTimePos==0){
                tv_charge_date.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
            }else if(chooseTimePos==1){
                tv_detail3_arrow.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
            }else if(chooseTimePos==2){
                tv_detail5_arrow.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
            }else if(chooseTimePos==3){
                tv_detail1_arrow.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
            }
        }
    };

    /**
     * Turns on only the date picker. The first pair value is true whenever any display flag is
     * set, and here the date flag always is.
     */
    Pair<Boolean, SublimeOptions> getOptions() {
        SublimeOptions options = new SublimeOptions();
        int displayOptions = 0;

        options.setPickerToShow(SublimeOptions.Picker.DATE_PICKER);
        displayOptions |= SublimeOptions.ACTIVATE_DATE_PICKER;
        options.setDisplayOptions(displayOptions);
        return new Pair<>(displayOptions != 0 ? true : false, options);
    }

    /**
     *  选择保险公司
     * @param v
     */
    public void to_choose_detail2(View v){
        if(checkedPos==3){
           dialogTitle=R.string.choose_xianzhong_company;
            // Cleared before filling so names from an earlier dialog do not remain.
            tab1List.clear();
            for(int i=0;i<baoXianInfos.size();i++){
                tab1List.add(baoXianInfos.get(i).bxname);
            }
            new MaterialDialog.Builder(getActivity())
                    .title(dialogTitle)
                    .items(tab1List.toArray(new CharSequence[tab1List.size()]))
                    .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            if(checkedPos==3){
                                baoxianCompany=baoXianInfos.get(which).bxid;
                            }
                            tv_detail2_arrow.setText(text);
                            // Returning true accepts the choice.
                            return true;
                        }
                    })
                    .positiveText(R.string.ok)
                    .show();
        }
    }
    /**
     *  选择油品
     * @param v
     */
    public void to_choose_oil_property(View v){
        if(checkedPos==6){  //下次年检时间
            // Code 3 sends the picked date into row one's text, which postDetail posts as
            // nextdate.
            chooseTimePos=3;
            setTime();
        }else if(checkedPos==0){
            dialogTitle=R.string.choose_oil_property;
            tab1List.clear();
            for(int i=0;i<oiltypeInfos.size();i++){
                tab1List.add(oiltypeInfos.get(i).otname);
            }
            new MaterialDialog.Builder(getActivity())
                    .title(dialogTitle)
                    .items(tab1List.toArray(new CharSequence[tab1List.size()]))
                    .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // Stores the oil type id. A listed price of "0.00" counts as no price
                            // and clears both price and litres.
                            oilTypePos=oiltypeInfos.get(which).otid;
                            if(!"0.00".equals(oiltypeInfos.get(which).oilprice)){
                                et_detail2_normal.setText(oiltypeInfos.get(which).oilprice);
                                // With an amount entered, litres = amount / price to two decimals;
                                // for example 300 and 7.50 give 40.00. A zero price leaves litres
                                // unchanged.
                                if(tv_charge_fee.getText().toString().length()>0){
                                    double totalFee=Double.parseDouble(tv_charge_fee.getText().toString().trim());
                                    double singlePrice=Double.parseDouble(et_detail2_normal.getText().toString().trim());
                                    if(singlePrice>0){
                                        et_detail3_normal.setText(String.format("%.2f", totalFee / singlePrice));
                                    }
                                }
                            }else{
                                et_detail2_normal.setText("");
                                et_detail3_normal.setText("");
                            }
                            tv_detail1_arrow.setText(text);
                            return true;
                        }
                    })
                    .positiveText(R.string.ok)
                    .show();
        }else if(checkedPos==3){  //选择保险险种  多选是可选
            dialogTitle=R.string.choose_xianzhong_property;
            tab1List.clear();
            for(int i=0;i<xianZhongInfos.size();i++){
                tab1List.add(xianZhongInfos.get(i).xzname);
            }
            new MaterialDialog.Builder(getActivity())
                    .title(dialogTitle)
                    .items(tab1List.toArray(new CharSequence[tab1List.size()]))
                    .itemsCallbackMultiChoice(new Integer[]{0}, new MaterialDialog.ListCallbackMultiChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                            StringBuilder strNum=new StringBuilder();
                            StringBuilder strText=new StringBuilder();
                            // which and text are parallel arrays. Ids and names are joined with
                            // commas in the same order, so the nth id matches the nth name, and an
                            // empty selection leaves both empty.
                            for(int i=0;i<which.length;i++){
                                strNum.append(xianZhongInfos.get(which[i]).bxxzid);
                                strText.append(text[i]);
                                if(i!=which.length-1){
                                    strNum.append(",");
                                    strText.append(",");
                                }
                            }
                            // Blank text here makes postData's insurance-type check fail.
                            tv_detail1_arrow.setText(strText);
                            xianzhongTypePos=strNum.toString();
                            return true;
                        }
                    })
                    .alwaysCallMultiChoiceCallback()
                    .positiveText(R.string.ok)
                    .show();
        }else if(checkedPos==5){ //保养
            dialogTitle=R.string.choose_keep_property;
            tab1List.clear();

            for(int i=0;i<baoYangInfos.size();i++){
                tab1List.add(baoYangInfos.get(i).byproject);
            }
            new MaterialDialog.Builder(getActivity())
                    .title(dialogTitle)
                    .items(tab1List.toArray(new CharSequence[tab1List.size()]))
                    .itemsCallbackMultiChoice(new Integer[]{0}, new MaterialDialog.ListCallbackMultiChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                            StringBuilder strNum=new StringBuilder();
                            StringBuilder strText=new StringBuilder();
                            for(int i=0;i<which.length;i++){
                                strNum.append(baoYangInfos.get(which[i]).byid);
                                strText.append(text[i]);
                                if(i!=which.length-1){
                                    strNum.append(",");
                                    strText.append(",");
                                }
                            }
                            tv_detail1_arrow.setText(strText);
                            baoyangTypePos=strNum.toString();
                            return true;
                        }
                    })
                    .alwaysCallMultiChoiceCallback()
                    .positiveText(R.string.ok)
                    .show();
        }
    }
    /**
     *  选择付款账户
     * @param v
     */
    public void to_choose_pay_terms(View v){
        ArrayList<String> payTerms=new ArrayList<>();
        for(int i=0;i<payTermsInfos.size();i++){
            payTerms.add(payTermsInfos.get(i).accname);
        }
        new MaterialDialog.Builder(getActivity())
                .title(R.string.choose_pey_terms)
                .items(payTerms.toArray(new CharSequence[payTerms.size()]))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                       payTermPos=payTermsInfos.get(which).accid;
                        tv_pay_terms.setText(text);
                    }
                })
                .show();
    }
    /**
     * Adapter for the category grid. Each row view is a new ProjectView, and the base constructor
     * takes context first.
     */
    class ProjectItemAdapter extends BaseAdapter<ChargeProjectInfo> {
        public ProjectItemAdapter(ArrayList<ChargeProjectInfo> datas, Activity context) {
            super(context, datas);
        }

        @Override
        protected AbstractItemView<ChargeProjectInfo> newItemView() {
            return new ProjectView();
        }
    }

    /**
     * The radio state comes only from the model's checked flag, so a tap repaints only after the
     * grid click handler rewrites the flags and notifies.
     */
    class ProjectView extends BaseAdapter.AbstractItemView<ChargeProjectInfo> {
        @ViewInject(id = R.id.rb_status)
        RadioButton rb_status;
        @ViewInject(id = R.id.tv_status_text)
        TextView tv_status_text;

        @Override
        public int inflateViewId() {
            return R.layout.create_charge_project;
        }

        @Override
        public void bindingData(View convertView, ChargeProjectInfo data) {
            // The selector drawable set as background changes look with the checked state.
            rb_status.setChecked(data.getChecked());
            rb_status.setBackgroundResource(data.getNormalDrawable());
            tv_status_text.setText(data.getStatus_text());
        }
    }

    /**
     * Builds one item per drawable with only the first checked, then attaches the adapter and a
     * click handler that keeps exactly one item checked.
     */
    private void setProjectItem() {
        chargeProjectInfos.clear();
        for (int i = 0; i < normalDrawale.length; i++) {
            ChargeProjectInfo chargeProjectInfo = new ChargeProjectInfo();
            if (i == 0) {
                chargeProjectInfo.setChecked(true);
            } else {
                chargeProjectInfo.setChecked(false);
            }
            chargeProjectInfo.setNormalDrawable(normalDrawale[i]);
            chargeProjectInfo.setStatus_text(project_item[i]);
            chargeProjectInfos.add(chargeProjectInfo);
        }
        projectItemAdapter = new ProjectItemAdapter(chargeProjectInfos, getActivity());
        gv_charge_project.setAdapter(projectItemAdapter);
        gv_charge_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every other item so only the clicked position stays checked.
                for (int i = 0; i < chargeProjectInfos.size(); i++) {
                    if (i == position) {
                        chargeProjectInfos.get(i).setChecked(true);
                    } else {
                        chargeProjectInfos.get(i).setChecked(false);
                    }
                }
                checkedPos = position;
                // setBottomUi clears the amount, which fires the watcher and empties the detail
                // inputs, and it also drops any attached picture.
                setBottomUi(position);
                // CHARGR_ITEM_ID is read at the clicked position, so it needs an entry for every
                // grid position.
                chargeId=AppConfig.CHARGR_ITEM_ID[position];
                // Needed so the grid redraws with the new checked flags.
                projectItemAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Resets amount and picture, then shows or hides dividers, rows and unit labels for the
     * category. Views a case does not touch keep whatever state an earlier category left.
     */
    private void setBottomUi(int pos) {
        tv_charge_fee.setText("");
        extraPath="";
        iv_extra_pic.setImageResource(R.mipmap.default_squar);
        switch (pos) {
            // Fuel shows rows 1, 2, 3 and 5. Row one is a picker; rows two, three and five are
            // inputs, with unit labels on rows two, three and five.
            case 0:
                //加油
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.VISIBLE);
                ll_item4.setVisibility(View.GONE);
                ll_item1.setVisibility(View.VISIBLE);
                ll_item2.setVisibility(View.VISIBLE);
                ll_item3.setVisibility(View.VISIBLE);
                ll_item5.setVisibility(View.VISIBLE);

                tv_detail1_arrow.setVisibility(View.VISIBLE);
                tv_detail1_normal.setVisibility(View.GONE);
                tv_detal1.setText("油品");
                tv_detail1_arrow.setHint("选择油品");

                tv_detal2.setText("单价");
                tv_detail2_arrow.setVisibility(View.GONE);
                et_detail2_normal.setVisibility(View.VISIBLE);
                et_detail2_normal.setHint("请输入单价");


                tv_detal3.setText("加油量");
                et_detail3_normal.setHint("请输入加油量");
                et_detail3_normal.setVisibility(View.VISIBLE);
                tv_detail3_arrow.setVisibility(View.GONE);

                tv_detal5.setText("当前里程");
                tv_detail5_arrow.setVisibility(View.GONE);
                tv_charge_unit_fee2.setText("元/升");
                tv_charge_unit_fee3.setText("升");
                et_charge_extra.setHint("");
                et_detail5_normal.setVisibility(View.VISIBLE);
                tv_charge_unit_fee2.setVisibility(View.VISIBLE);
                tv_charge_unit_fee3.setVisibility(View.VISIBLE);
                tv_charge_unit_ko4.setVisibility(View.VISIBLE);
                break;
            // Car wash, like parking, violation, beauty and tolls, hides every detail row and
            // changes only the note hint.
            case 1:
                //洗车
                line5.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                ll_item4.setVisibility(View.GONE);
                ll_item1.setVisibility(View.GONE);
                ll_item2.setVisibility(View.GONE);
                ll_item3.setVisibility(View.GONE);
                ll_item5.setVisibility(View.GONE);
                et_charge_extra.setHint("如洗车打蜡...");
                tv_charge_unit_fee2.setVisibility(View.GONE);
                tv_charge_unit_fee3.setVisibility(View.GONE);
                tv_charge_unit_ko4.setVisibility(View.GONE);
                break;
            case 2:
                //停车费
                line5.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                ll_item4.setVisibility(View.GONE);
                ll_item1.setVisibility(View.GONE);
                ll_item2.setVisibility(View.GONE);
                ll_item3.setVisibility(View.GONE);
                ll_item5.setVisibility(View.GONE);
                et_charge_extra.setHint("如xx停车场...");
                tv_charge_unit_fee2.setVisibility(View.GONE);
                tv_charge_unit_fee3.setVisibility(View.GONE);
                tv_charge_unit_ko4.setVisibility(View.GONE);
                break;
            // Insurance shows rows 1, 2, 3 and 5, all as pickers. Their inputs are hidden and
            // every unit label is off.
            case 3:
                //保险费
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.VISIBLE);
                ll_item4.setVisibility(View.GONE);
                ll_item1.setVisibility(View.VISIBLE);
                ll_item2.setVisibility(View.VISIBLE);
                ll_item3.setVisibility(View.VISIBLE);
                ll_item5.setVisibility(View.VISIBLE);

                tv_detail1_arrow.setVisibility(View.VISIBLE);
                tv_detail1_normal.setVisibility(View.GONE);
                tv_detal1.setText("险种");
                tv_detail1_arrow.setHint("选择保险险种");

                tv_detal2.setText("保险公司");
                tv_detail2_arrow.setHint("选择保险公司");
                tv_detail2_arrow.setVisibility(View.VISIBLE);
                et_detail2_normal.setVisibility(View.GONE);

                tv_detal3.setText("开始日期");
                et_detail3_normal.setVisibility(View.GONE);
                tv_detail3_arrow.setVisibility(View.VISIBLE);
                tv_detail3_arrow.setHint("保险开始日期");

                tv_detal5.setText("结束日期");
                tv_detail5_arrow.setVisibility(View.VISIBLE);
                et_detail5_normal.setVisibility(View.GONE);
                tv_detail5_arrow.setHint("保险结束日期");
                et_charge_extra.setHint("");
                tv_charge_unit_fee2.setVisibility(View.GONE);
                tv_charge_unit_fee3.setVisibility(View.GONE);
                tv_charge_unit_ko4.setVisibility(View.GONE);
                break;
            case 4:
                //违章费
                line5.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                ll_item4.setVisibility(View.GONE);
                ll_item1.setVisibility(View.GONE);
                ll_item2.setVisibility(View.GONE);
                ll_item3.setVisibility(View.GONE);
                ll_item5.setVisibility(View.GONE);
                et_charge_extra.setHint("如闯红灯、违停...");
                tv_charge_unit_fee2.setVisibility(View.GONE);
                tv_charge_unit_fee3.setVisibility(View.GONE);
                tv_charge_unit_ko4.setVisibility(View.GONE);
                break;
            // Maintenance shows row one as a multi-choice picker and row two as the mileage input,
            // with no units.
            case 5:
                //保养费
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.VISIBLE);
                ll_item4.setVisibility(View.GONE);
                ll_item1.setVisibility(View.VISIBLE);
                ll_item2.setVisibility(View.VISIBLE);
                ll_item3.setVisibility(View.GONE);
                ll_item5.setVisibility(View.GONE);

                tv_detail1_arrow.setVisibility(View.VISIBLE);
                tv_detail1_arrow.setHint("请选择保养项目");
                tv_detail1_normal.setVisibility(View.GONE);
                tv_detal1.setText("保养项目");

                tv_detal2.setText("当前里程");
                tv_detail2_arrow.setVisibility(View.GONE);
                et_detail2_normal.setVisibility(View.VISIBLE);
                et_detail2_normal.setHint("请输入当前里程");
                et_charge_extra.setHint("如下次得保养xx项目...");
                tv_charge_unit_fee2.setVisibility(View.GONE);
                tv_charge_unit_fee3.setVisibility(View.GONE);
                tv_charge_unit_ko4.setVisibility(View.GONE);
                break;
            // Annual inspection shows only row one, whose tap opens the date picker through
            // to_choose_oil_property.
            case 6:
                //年检
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.VISIBLE);
                ll_item4.setVisibility(View.GONE);
                ll_item1.setVisibility(View.VISIBLE);
                ll_item2.setVisibility(View.GONE);
                ll_item3.setVisibility(View.GONE);
                ll_item5.setVisibility(View.GONE);

                tv_detail1_arrow.setVisibility(View.VISIBLE);
                tv_detail1_arrow.setHint("请选择年检日期");
                tv_detail1_normal.setVisibility(View.GONE);
                tv_detal1.setText("下次年检日期");

                et_charge_extra.setHint("");
                tv_charge_unit_fee2.setVisibility(View.GONE);
                tv_charge_unit_fee3.setVisibility(View.GONE);
                tv_charge_unit_ko4.setVisibility(View.GONE);
                break;
            case 7:
                //美容费
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
                ll_item4.setVisibility(View.GONE);
                ll_item1.setVisibility(View.GONE);
                ll_item2.setVisibility(View.GONE);
                ll_item3.setVisibility(View.GONE);
                ll_item5.setVisibility(View.GONE);
                et_charge_extra.setHint("如香水、靠垫...");
                tv_charge_unit_fee2.setVisibility(View.GONE);
                tv_charge_unit_fee3.setVisibility(View.GONE);
                tv_charge_unit_ko4.setVisibility(View.GONE);
                break;
            // Car purchase shows rows 2 to 5. Rows two, three and four are inputs, row five is the
            // purchase date picker, and row one is hidden.
            case 8:
                //购车费
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
                line4.setVisibility(View.VISIBLE);
                line5.setVisibility(View.VISIBLE);
                ll_item4.setVisibility(View.VISIBLE);
                ll_item1.setVisibility(View.GONE);
                ll_item2.setVisibility(View.VISIBLE);
                ll_item3.setVisibility(View.VISIBLE);
                ll_item5.setVisibility(View.VISIBLE);

                tv_detal2.setText("裸车价格");
                tv_detail2_arrow.setVisibility(View.GONE);
                et_detail2_normal.setVisibility(View.VISIBLE);
                et_detail2_normal.setHint("请输入裸车价");

                tv_detal3.setText("购置税");
                et_detail3_normal.setHint("请输入购置税");
                et_detail3_normal.setVisibility(View.VISIBLE);
                tv_detail3_arrow.setVisibility(View.GONE);

                tv_detal5.setText("购车日期");
                tv_detail5_arrow.setVisibility(View.VISIBLE);
                tv_detail5_arrow.setHint("请选择购车日期");
                et_detail5_normal.setVisibility(View.GONE);

                tv_charge_unit_fee2.setText("元");
                tv_charge_unit_fee3.setText("元");
                et_charge_extra.setHint("如xx4s店...");
                // Only this case sets row five's input type, so the setting stays when the user
                // later switches to fuel, where that input is shown.
                et_detail5_normal.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                tv_charge_unit_fee2.setVisibility(View.VISIBLE);
                tv_charge_unit_fee3.setVisibility(View.VISIBLE);
                tv_charge_unit_ko4.setVisibility(View.GONE);
                break;
            case 9:
                //过路费等
                line5.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                ll_item4.setVisibility(View.GONE);
                ll_item1.setVisibility(View.GONE);
                ll_item2.setVisibility(View.GONE);
                ll_item3.setVisibility(View.GONE);
                ll_item5.setVisibility(View.GONE);
                et_charge_extra.setHint("如过路费...");
                tv_charge_unit_fee2.setVisibility(View.GONE);
                tv_charge_unit_fee3.setVisibility(View.GONE);
                tv_charge_unit_ko4.setVisibility(View.GONE);
                break;
        }
    }
}
