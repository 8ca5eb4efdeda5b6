/*
 * Shows a list of violation-query cars with a header image and an add button. The list is loaded
 * through HttpUtil, with a ViolationHandler that fills the views. After layout, the fragment
 * applies the theme color to the add button, sets a placeholder header and requests the list. It
 * requests the list again whenever ViolationActivity returns RESULT_OK for request code 110. The
 * add button and the empty-list text both open ViolationActivity with pos 3. deleteViolation sends
 * a delete request, passing the same handler.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.melnykov.fab.FloatingActionButton;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.ViolationAdapter;
import com.teldarel.paodingche.model.CarInfo;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.support.lib.PdcPreference;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.activity.aboutCar.ViolationActivity;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.utils.ColorUtils;

import java.util.ArrayList;

public class ViolationMainFragment extends BaseFragment {

    /**
     * The handler replaces this list on each list reply. The adapter holds the same list, so a
     * removal here appears after notifyDataSetChanged.
     */
    public ArrayList<CarInfo> allCars = new ArrayList<>();
    /**
     * Created with this fragment at construction, so every request result passed to it acts on
     * this instance.
     */
    Handler                   handler = new ViolationHandler(this);
    ViolationAdapter          adapter;
    @BindView(R.id.iv_header_view_pic)
    ImageView         ivHeaderViewPic;
    @BindView(R.id.rv_violation_list)
    RecyclerView      rvViolationList;
    @BindView(R.id.tv_no_violation)
    TextView          tvNoViolation;
    @BindView(R.id.btn_add_violation)
    FloatingActionButton btnAddViolation;

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_violation;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);

        // The null check covers a theme change that arrives after unbinding has set
        // btnAddViolation to null.
        LiveViewManager.registerView(PdcPreference.THEME, this, key -> {
            if (btnAddViolation != null) {
                btnAddViolation.setColorNormal(ThemeManager.getColor());
                btnAddViolation.setColorPressed(ColorUtils.lighten(ThemeManager.getColor()));
                btnAddViolation.getDrawable().setColorFilter(ThemeManager
                        .getTextOnColorPrimary(), PorterDuff.Mode.SRC_ATOP);
            }
        });

        // This placeholder shows until a list reply loads a car's picture over it.
        ivHeaderViewPic.setImageResource(R.mipmap.bg_charge_header);

        rvViolationList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                                                                 false));

        HttpUtil.getInstance().getViolationList(handler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every ViolationActivity start here and in the handler uses 110, so any successful return
        // from that activity reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == 110) {
            HttpUtil.getInstance().getViolationList(handler);
        }
    }

    @OnClick({R.id.btn_add_violation, R.id.tv_no_violation})
    public void onClick() {
        Intent in = new Intent(getActivity(), ViolationActivity.class);
        // The add action sends pos 3, while the row actions send 1 or 2.
        in.putExtra("pos", 3);
        startActivityForResult(in, 110);
    }

    final void deleteViolation(final String id) {

        // The record to delete is identified by the wzcarid parameter.
        RequestParams params1 = new RequestParams();
        params1.put("wzcarid", id);
        HttpUtil.getInstance().deleteRecord(params1, handler);
    }
}
