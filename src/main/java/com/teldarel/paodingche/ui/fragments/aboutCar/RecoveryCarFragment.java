/*
 * Lets the user edit a claimed car's details and submit them. layoutInit fills the model, owner
 * and color rows from the NewCarInfo in the "carInfo" argument and requests the color list. The
 * choice rows update parentId/childId, gender and the color text, and the grid opens a picture
 * picker whose result replaces selectedImgs. Submitting validates these values, packs them and the
 * scaled images into RequestParams and posts them. One shared handler receives both the color list
 * and the submit outcome, and layoutInit must run first because submit reads claimCarInfo.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.GriPicAdapter;
import com.teldarel.paodingche.model.Colors;
import com.teldarel.paodingche.model.NewCarInfo;
import com.teldarel.paodingche.model.PostBookResult;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.ui.activity.aboutCar.CarActivity;
import com.teldarel.paodingche.ui.activity.picture.ChoosePicAct;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.utils.SysTools;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class RecoveryCarFragment extends BaseFragment {
    @BindView(R.id.tv_mycar_model)
    TextView tvMycarModel;
    @BindView(R.id.tv_mycar_gender)
    TextView tvMycarGender;
    @BindView(R.id.tv_mycar_color_model)
    TextView tvMycarColorModel;
    @BindView(R.id.gv_edit_car_imgs)
    GridView gvEditCarImgs;
    /**
     * This is the request code for the picture picker; onActivityResult checks it alongside 140,
     * the code used for the car-type screen.
     */
    private static final int REQUEST_IMAGE = 2;
    @BindView(R.id.btn_submit_edit)
    FancyButton btnSubmitEdit;
    private GriPicAdapter gridAdapter;
    private String parentId;
    private String childId;
    /**
     * gender is the value sent as chesiji. It is 1 or 2 after layoutInit, and 0 means unset, in
     * which case it is omitted from the request.
     */
    private int gender = 0;
    private NewCarInfo claimCarInfo;
    /**
     * This is the index preselected in the gender dialog. It is kept in step with gender: index 0
     * maps to gender 1 and any other index to 2.
     */
    private int which = 0;
    private ArrayList<String> selectedImgs = new ArrayList<>();
    /**
     * carColors stays null until the color list arrives in handler; while it is null, tapping the
     * color row does nothing.
     */
    CharSequence[] carColors;

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_recovery;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // The arguments must carry a serializable NewCarInfo under "carInfo", otherwise the calls
        // below throw.
        claimCarInfo = (NewCarInfo) getArguments().getSerializable("carInfo");
        parentId = claimCarInfo.getCarbrand_id();
        childId = claimCarInfo.getCartype_id();
        tvMycarModel.setText(claimCarInfo.getCartype());
        tvMycarGender.setText(claimCarInfo.getCarowner());
        tvMycarColorModel.setText(claimCarInfo.getCarcolor());
        // The color list comes back asynchronously to handler as what 10007.
        HttpUtil.getInstance().getColors(handler);

        // The owner text picks the starting gender: an exact match gives gender 1 and dialog index
        // 0, while any other value, including null, gives gender 2 and index 1.
        if ("男".equals(claimCarInfo.getCarowner())) {
            gender = 1;

            which = 0;
        } else {
            gender = 2;
            which = 1;
        }
        // The same 3 is passed below as the picker's "size" extra.
        gridAdapter = new GriPicAdapter(getActivity(), 3);
        gvEditCarImgs.setAdapter(gridAdapter);
        gvEditCarImgs.setOnItemClickListener((parent, itemView, position, id) -> {

            // The cell after the last picture is the "add picture" cell
            if (position == selectedImgs.size()) {
                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(getActivity(), ChoosePicAct.class);
                        intent.putExtra("from", 1);
                        intent.putExtra("size", 3);
                        // The current selection is passed so the picker can start from it, and an
                        // empty list is not sent.
                        if (selectedImgs != null && selectedImgs.size() > 0) {
                            intent.putExtra("selected", selectedImgs);
                        }
                        startActivityForResult(intent, REQUEST_IMAGE);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(),
                                Toast.LENGTH_SHORT).show();
                    }

                };
                // The picker opens only after READ_EXTERNAL_STORAGE is granted; a denial just
                // shows a toast listing the denied permissions.
                new TedPermission(getActivity())
                        .setPermissionListener(permissionlistener)
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .check();

            }
        });
    }

    @OnClick({R.id.rl_choose_car_type, R.id.rl_choose_gender, R.id.rl_choose_color, R.id.btn_submit_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_car_type:
                Intent in = new Intent(getActivity(), CarActivity.class);
                in.putExtra("pos", 5);
                // Request code 140 is matched in onActivityResult, which reads the new brand and
                // type ids from the result.
                startActivityForResult(in, 140);
                break;
            case R.id.rl_choose_gender:
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.action_choose_gender)
                        .items(R.array.gender)
                        .itemsCallbackSingleChoice(which, (dialog, itemView, which, text) -> {
                            // The lambda parameter which shadows the field, so the field has to be
                            // written through RecoveryCarFragment.this.
                            RecoveryCarFragment.this.which = which;
                            if (which == 0) {

                                gender = 1;
                            } else {
                                gender = 2;
                            }
                            tvMycarGender.setText(text.toString());
                            // Returning true lets the tapped choice stay selected in the dialog.
                            return true;
                        })
                        .positiveText(R.string.confirm)
                        .show();
                break;
            case R.id.rl_choose_color:
                if (carColors != null) {
                    new MaterialDialog.Builder(getActivity())
                            .title("选择车身颜色")
                            .items(carColors)
                            .itemsCallback((dialog, itemView, position, text) -> tvMycarColorModel.setText(text))
                            .positiveText(android.R.string.cancel)
                            .show();
                }
                break;
            case R.id.btn_submit_edit:
                // Submission is blocked only when both ids are empty, so a brand id without a type
                // id is still accepted.
                if (TextUtils.isEmpty(parentId) && TextUtils.isEmpty(childId)) {
                    CroutonUtil.showWarningCrouton(getActivity(), "请选择车系");
                    return;
                }
                // Pictures are required unless the user's role is "2"
                if (!"2".equals(PdcSpHelper.getString("role", null))) {
                    if (selectedImgs.size() == 0) {
                        CroutonUtil.showWarningCrouton(getActivity(), "请上传图片");
                        return;
                    }
                }

                // The progress dialog is hidden by handler when any message arrives, whether
                // success or error.
                showIndeterminateProgressDialog(false, "提交中...", getActivity());
                RequestParams params = new RequestParams();
                params.put("chepinpai", parentId);
                params.put("chexinhao", childId);
                // chepaihao is filled from claimCarInfo's nickname, which no control on this
                // screen changes.
                params.put("chepaihao", claimCarInfo.getNickname());
                // The color is sent trimmed, and it is left out entirely when blank.
                if (!TextUtils.isEmpty(tvMycarColorModel.getText().toString().trim())) {
                    params.put("cheyanse", tvMycarColorModel.getText().toString().trim());
                }
                if (gender != 0) {
                    params.put("chesiji", "" + gender);
                }
                if (selectedImgs.size() > 0) {
                    // With two pictures this sends piccount "2" plus pic0 and pic1. If one file
                    // throws FileNotFoundException it is skipped and not counted.
                    int count = 0;
                    for (int i = 0; i < selectedImgs.size(); i++) {
                        try {
                            // Keys use count rather than i so the pic indices stay consecutive
                            // after a skipped file; for example, if the first of three files is
                            // missing, pic0 and pic1 are sent.
                            params.put("pic" + count, SysTools.scal(selectedImgs.get(i)));
                            count++;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    params.put("piccount", "" + count);
                }
                // The reply reaches handler as what 10000 carrying a PostBookResult, or as 10001
                // carrying an error string.
                HttpUtil.getInstance().updateCar(params, handler);
                break;
        }
    }

    /**
     * This handler receives both the color list and the submit reply. It hides the progress dialog
     * first and drops the message if the fragment is no longer attached to an activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            hideDialog();
            if (getActivity() == null) return;
            switch (msg.what) {
                case 10000:
                    PostBookResult postBookResult = (PostBookResult) msg.obj;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(postBookResult.msg_info);
                    builder.setTitle("提示");
                    // Acknowledging the message closes the hosting activity.
                    builder.setPositiveButton("我知道了", (dialog, which) ->

                            getActivity().finish());

                    builder.create().show();
                    break;
                case 10001:
                    String error = (String) msg.obj;
                    CroutonUtil.showCustomViewCrouton(getActivity(), error);
                    break;
                case 10007:
                    Colors colors = (Colors) msg.obj;
                    // An empty list leaves carColors unchanged, so the color row stays inactive if
                    // no earlier list arrived.
                    if (colors.carcolor.size() > 0) {
                        carColors = colors.carcolor.toArray(new CharSequence[colors.carcolor.size()]);
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous ids and pictures are kept.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 140) {
                // upid becomes the brand id and id becomes the type id; these are sent as
                // chepinpai and chexinhao on submit.
                parentId = data.getStringExtra("upid");
                childId = data.getStringExtra("id");

                tvMycarModel.setText(data.getStringExtra("choose_car"));
            } else if (requestCode == REQUEST_IMAGE) {
                selectedImgs.clear();
                selectedImgs = (ArrayList<String>) data
                        .getSerializableExtra("selectedImg");
                // Setting the adapter again rebuilds the grid from the new list.
                gridAdapter.setData(selectedImgs);
                gvEditCarImgs.setAdapter(gridAdapter);
            }
        }
    }
}
