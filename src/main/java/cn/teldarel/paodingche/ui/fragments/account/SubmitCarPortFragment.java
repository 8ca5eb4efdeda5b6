/*
 * Lets the user photograph a vehicle document for a car passed in the fragment arguments, shows
 * that car's audit status, and uploads the photo with the car's id and number. Tapping the photo
 * area checks storage and camera permissions, opens the photo taker and keeps the returned file
 * path. The menu's submit item asks for confirmation and then posts the picture. The server reply
 * arrives on handler, which closes the progress dialog and, when the exact success text comes
 * back, shows a blocking dialog. protraitPath and carItem are the state these steps share.
 */
package cn.teldarel.paodingche.ui.fragments.account;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.teldarel.paodingche.ui.fragments.base.BaseFragment;

import com.sydelix.gcrop.kernal.PhotoTakerUtils;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.CarItem;
import com.teldarel.paodingche.model.PostBookResult;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.ui.widgt.CroutonUtil;
import com.teldarel.paodingche.utils.SysTools;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class SubmitCarPortFragment extends BaseFragment {


    @BindView(R.id.iv_submit_status)
    ImageView ivSubmitStatus;
    @BindView(R.id.car_port_img)
    ImageView carPortImg;

    /**
     * Stays null until a photo is taken, and submitPort refuses to upload while it is null.
     */
    String protraitPath = null;
    private CarItem carItem;

    /**
     * Bound to the thread that builds the fragment, normally the main thread, so handleMessage can
     * change dialogs and views. HttpUtil delivers the upload reply here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                hideDialog();
                // Only code 11111 is acted on, and any other code just closes the progress dialog.
                // Any exception here, such as a null msg_info or a detached activity, is caught
                // and discarded.
                switch (msg.what) {
                    case 11111:
                        String s = ((PostBookResult) msg.obj).msg_info.toString().trim();
                        // The trimmed reply text must match this string exactly. Any other reply
                        // closes the progress dialog and shows nothing more.
                        if ("申请成功，等待审核".equals(s)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("添加成功，等待审核");
                            // Not cancelable, so the button is the only way out: it broadcasts
                            // "com.teldarel.SUPPLY_ACTION" and finishes the host activity.
                            builder.setCancelable(false);
                            builder.setTitle("提示");
                            builder.setPositiveButton("我知道了", (di, i) -> {
                                Intent intent = new Intent("com.teldarel.SUPPLY_ACTION");
                                getActivity().sendBroadcast(intent);
                                getActivity().finish();
                            });
                            builder.create().show();
                        }
                        break;
                }
            } catch (Exception e) {

            }

        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the submit item does not appear.
        setHasOptionsMenu(true);
        // The arguments bundle must exist or this throws. If the "carInfo" key is missing, carItem
        // is left null and layoutInit skips the status icon.
        carItem = (CarItem) getArguments().getSerializable("carInfo");
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_submit_carport;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // is_audit values "0", "1" and "2" each pick their own icon. Anything else, including null
        // or "3", falls through to auth_unpass.
        if (carItem != null) {
            if ("0".equals(carItem.getIs_audit())) {
                ivSubmitStatus.setImageResource(R.mipmap.auth_unstart);
            } else if ("1".equals(carItem.getIs_audit())) {
                ivSubmitStatus.setImageResource(R.mipmap.auth_img);
            } else if ("2".equals(carItem.getIs_audit())) {
                ivSubmitStatus.setImageResource(R.mipmap.auth_passed);
            } else {
                ivSubmitStatus.setImageResource(R.mipmap.auth_unpass);
            }
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // menu_auth supplies the submit_auth item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_auth, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.submit_auth:
                submitPort();
                break;
            default:
                break;
        }
        // Returns true for every item, so no selection is passed on to other handlers.
        return true;
    }

    /**
     * Needs a photo path first. carItem must also be non-null, because the confirm button reads
     * its id and number.
     */
    private void submitPort() {
        if (protraitPath == null) {
            CroutonUtil.showCustomViewCrouton(getActivity(), "请上传行驶证");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("确定上传？");
            builder.setTitle("提示");
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", (dialog, which) -> {
                showIndeterminateProgressDialog(false, "提交中...", getActivity());
                RequestParams pms = new RequestParams();
                pms.put("cheid", carItem.getCarid());
                pms.put("chepaihao", carItem.getCarnumber());
                // If the file cannot be read, the request is not sent and the user is asked for the photo again.
                try {
                    // Sends the value SysTools.scal builds from the file at protraitPath as the
                    // "pic" part.
                    pms.put("pic", SysTools.scal(protraitPath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    hideDialog();
                    CroutonUtil.showCustomViewCrouton(getActivity(), "请上传行驶证");
                    return;
                }
                // The request is asynchronous, and the progress dialog shown above stays open
                // until handler receives a reply.
                HttpUtil.getInstance().postAuthCar(pms, handler);
            });
            builder.create().show();
        }

    }


    @OnClick(R.id.rl_take_pic_drive_book)
    public void onClick() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The callback keeps the path for submitPort, previews the bitmap in carPortImg,
                // and returns false to the taker.
                PhotoTakerUtils.openTaker(getActivity(), (bitmap, path) -> {
                    protraitPath = path;
                    carPortImg.setImageBitmap(bitmap);
                    return false;
                });
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(getActivity(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };
        // All three permissions are requested together. The camera opens only once they are
        // granted; otherwise a toast lists the denied ones.
        new TedPermission(getActivity())
                .setPermissionListener(permissionlistener)
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .check();

    }
}
