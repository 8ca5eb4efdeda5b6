/*
 * Turns replies from the violation-list and delete requests into UI updates on a
 * ViolationMainFragment. It reads and writes the fragment's package-visible fields directly. Every
 * message first hides the fragment's progress dialog, and then its what code picks the action.
 * Code 1003 requests the list again. Code 10000 replaces allCars with the received cars and
 * rebuilds the adapter, the row actions and the header image. A row action either opens
 * ViolationActivity or, after confirmation, removes the record locally and asks the fragment to
 * delete it on the server.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.ViolationAdapter;
import com.teldarel.paodingche.model.ViolationCarInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.ui.activity.aboutCar.ViolationActivity;

import java.util.Random;

class ViolationHandler extends Handler {

    /**
     * This is shared state: the handler both reads this fragment's views and replaces its allCars
     * and adapter fields.
     */
    final ViolationMainFragment fragment;

    ViolationHandler(ViolationMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        try {
            // This runs before the switch, so the dialog is dismissed for any what code, including
            // codes that no case handles.
            fragment.hideDialog();

            switch (msg.what) {
                // record deleted: reload the list
                case 1003:
                    // Re-requests the whole list, so the rows match the server again after a
                    // deletion.
                    HttpUtil.getInstance().getViolationList(fragment.handler);
                    break;

                // violation list loaded
                case 10000:
                    final ViolationCarInfo res = (ViolationCarInfo) msg.obj;
                    // A null msg.obj throws here, and a null cars list throws on size() below. The
                    // catch at the end logs the error and leaves the views as they were.
                    fragment.allCars = res.cars;
                    if (fragment.allCars.size() > 0) {
                        fragment.btnAddViolation.setVisibility(View.VISIBLE);
                        fragment.tvNoViolation.setVisibility(View.GONE);
                        fragment.adapter = new ViolationAdapter(fragment.getActivity(), fragment.allCars);
                        fragment.rvViolationList.setAdapter(fragment.adapter);

                        // i selects the row action: 0 opens ViolationActivity with pos 1, 1 opens
                        // it with pos 2, and 2 asks before deleting; any other value does nothing.
                        // Both activity starts use request code 110, which the fragment's
                        // onActivityResult answers with a reload.
                        fragment.adapter.setClicklistener((info, i) -> {
                            if (i == 0) {
                                Intent in = new Intent(fragment.getActivity(), ViolationActivity.class);
                                in.putExtra("pos", 1);
                                in.putExtra("carInfo", info);
                                fragment.startActivityForResult(in, 110);
                            } else if (i == 1) {
                                Intent in = new Intent(fragment.getActivity(), ViolationActivity.class);
                                in.putExtra("pos", 2);
                                in.putExtra("carInfo", info);
                                fragment.startActivityForResult(in, 110);
                            } else if (i == 2) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                                builder.setMessage(R.string.delete_violation);
                                builder.setTitle(R.string.remind);
                                builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
                                    // The row is removed and redrawn at once, before the server
                                    // delete request below is sent.
                                    fragment.allCars.remove(info);
                                    fragment.adapter.notifyDataSetChanged();

                                    fragment.deleteViolation(info.wzcarid);
                                }).setNegativeButton(R.string.cancel, null);
                                builder.create()
                                        .show();
                            }
                        });

                        // Shows the bg_pic of a randomly chosen car in the header. nextInt needs a
                        // positive bound, which this branch guarantees because it requires at
                        // least one car. For example, with 3 cars the index is 0, 1 or 2.
                        Glide.with(fragment.getActivity())
                                .load(fragment.allCars.get(new Random().nextInt(fragment.allCars.size())).bg_pic)
                                .placeholder(R.mipmap.bg_charge_header)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(fragment.ivHeaderViewPic);

                    } else {
                        fragment.btnAddViolation.setVisibility(View.GONE);
                        fragment.tvNoViolation.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } catch (Exception e) {
            // An exception from any case is logged with its what code and does not propagate out
            // of handleMessage.
            Log.e("ViolationHandler", "handleMessage failed for what=" + msg.what, e);
        }
    }
}
