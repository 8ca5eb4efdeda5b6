/*
 * Linear layout that shows one car's profile header: picture, attention count, location, owner
 * gender, type, colour and the test, value and dig numbers. Child views come from the layout XML
 * and are bound to the annotated fields in onFinishInflate through the generated ViewBinder.
 * setData then fills them from a NewCarInfo and wires three click listeners that start other
 * activities with that car's data, so it only works once inflation has finished.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sydelix.gautolayout.AutoLinearLayout;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.NewCarInfo;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.support.lib.PdcPreference;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.activity.aboutCar.CarActivity;
import com.teldarel.paodingche.ui.activity.aboutCar.TestCarNumAct;
import com.teldarel.paodingche.ui.activity.aboutCar.ValueOfCarNumAct;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.ui.widgt.ShapedImageView;

public class CarCenterHeader extends AutoLinearLayout {


    /**
     * setData makes this button open CarActivity and keeps its border in the theme colour.
     */
    @BindView(R.id.btn_edit_car_info)
    FancyButton btn_at;

    @BindView(R.id.car_center_img)
    ShapedImageView car_center_img;

    @BindView(R.id.tv_car_attention)
    TextView tv_car_attention;

    @BindView(R.id.tv_car_area)
    TextView tv_car_area;

    @BindView(R.id.tv_car_master_gender)
    TextView tv_car_master_gender;

    @BindView(R.id.tv_car_type)
    TextView tv_car_type;

    @BindView(R.id.tv_car_color)
    TextView tv_car_color;

    @BindView(R.id.tv_carDetail_test)
    TextView tv_carDetail_test;

    @BindView(R.id.tv_carDetail_value)
    TextView tv_carDetail_value;

    @BindView(R.id.tv_carDetail_digCount)
    TextView tv_carDetail_digCount;

    @BindView(R.id.tv_carDetail_dropCount)
    TextView tv_carDetail_dropCount;


    public CarCenterHeader(Context context) {
        super(context);
    }

    public CarCenterHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarCenterHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Binding waits until inflation ends because the child views do not exist earlier; before
        // this, every bound field is null.
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Views must be bound before this is called. Any exception ends the remaining steps and is logged:
     * views already set keep their new values, later ones keep their old text and listeners. The
     * click listeners capture activity and claimCarInfo, so calling again replaces them with the
     * new car's data.
     */
    public void setData(Activity activity, NewCarInfo claimCarInfo) {
        // 主题变化时刷新按钮边框颜色
        try {
            // The header itself is the registered view; the null check covers a theme change
            // arriving while btn_at is not bound.
            LiveViewManager.registerView(PdcPreference.THEME, this, key -> {
                if (btn_at != null)
                    btn_at.setBorderColor(ThemeManager.getThemeColor());
            });
            // Glide tied to the activity stops the request with that activity's lifecycle; the
            // placeholder shows until the face image loads, and the disk cache keeps both the
            // original and the resized image.
            Glide.with(activity)
                    .load(claimCarInfo.getFace())
                    .placeholder(R.mipmap.login_icon_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(car_center_img);
            // For example, a total message count of 12 shows 关注度:12.
            tv_car_attention.setText("关注度:" + claimCarInfo.getTotalmsgcount());

            // Each info row is a grey label then a dark value via font spans; province Guangdong
            // and city Shenzhen give the value Guangdong  Shenzhen, with two spaces between.
            tv_car_area.setText(Html.fromHtml("<font  color=\"#9b9b9b\">归属地:&nbsp;&nbsp;</font><font color=\"#212121\">" + claimCarInfo.getCarprovince() + "  " + claimCarInfo.getCarcity() + "</font>"));
            tv_car_master_gender.setText(Html.fromHtml("<font  color=\"#9b9b9b\">司机性别:&nbsp;&nbsp;</font><font color=\"#212121\">" + claimCarInfo.getCarowner() + "     </font>"));
            tv_car_type.setText(Html.fromHtml("<font  color=\"#9b9b9b\">车&nbsp;&nbsp;&nbsp;&nbsp;型:&nbsp;&nbsp;</font><font color=\"#212121\">" + claimCarInfo.getCartype() + "</font></font>"));
            tv_car_color.setText(Html.fromHtml("<font  color=\"#9b9b9b\">车身颜色:&nbsp;&nbsp;</font><font color=\"#212121\">" + claimCarInfo.getCarcolor() + "</font>"));
            tv_carDetail_test.setText(claimCarInfo.getJixiong());
            // A guzhi of 5000 displays as ￥5000.
            tv_carDetail_value.setText("￥" + claimCarInfo.getGuzhi());
            tv_carDetail_digCount.setText(claimCarInfo.getDigplus());
            tv_carDetail_dropCount.setText(claimCarInfo.getDigsub());
            // 6 and 1 are passed unchanged to the started activities; the two text listeners send
            // only the car's nickname, not the whole info object.
            btn_at.setOnClickListener((view -> CarActivity.newInstance(activity, 6, claimCarInfo)));
            tv_carDetail_test.setOnClickListener((view -> TestCarNumAct.launch(activity, 1, claimCarInfo.getNickname())));
            tv_carDetail_value.setOnClickListener((view -> ValueOfCarNumAct.launch(activity, 1, claimCarInfo.getNickname())));
        } catch (Exception e) {
            // Failures are logged under the tag CarCenterHeader and swallowed, so callers get no
            // error signal.
            Log.e("CarCenterHeader", "setData failed", e);
        }
    }

}
