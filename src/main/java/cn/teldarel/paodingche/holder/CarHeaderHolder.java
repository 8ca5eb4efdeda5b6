/*
 * Fills the header of a car detail screen from one NewCarInfo. The constructor looks up each child
 * view of car_center_header once, and setData writes into them the car's picture, attention count,
 * labelled attributes, the two detail values and the two count fields. Each bind also registers a
 * theme listener that recolors the edit button, and it wires that button to open CarActivity for
 * the bound car. All binding runs inside one try block, so an exception stops the remaining steps
 * and any view not yet reached keeps its previous text.
 */
package cn.teldarel.paodingche.holder;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.NewCarInfo;
import com.teldarel.paodingche.support.lib.LiveView;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.support.lib.PdcPreference;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.activity.aboutCar.CarActivity;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.ui.widgt.ShapedImageView;

public class CarHeaderHolder extends BaseViewHolder<NewCarInfo> {

    ShapedImageView car_center_img;
    TextView tv_car_attention;
    TextView tv_car_area;
    TextView tv_car_master_gender;
    TextView tv_car_type;
    TextView tv_car_color;
    TextView tv_carDetail_test;//吉凶
    TextView tv_carDetail_value;//估值
    TextView tv_carDetail_digCount;
    TextView tv_carDetail_dropCount;
    FancyButton btn_at;
    private Context mContext;

    /**
     * Lookups run once per holder, so repeated setData calls on a recycled holder reuse the same
     * view references.
     */
    public CarHeaderHolder(ViewGroup parent) {
        super(parent, R.layout.car_center_header);
        mContext = parent.getContext();
        btn_at = $(R.id.btn_edit_car_info);
        car_center_img = $(R.id.car_center_img);
        tv_car_attention = $(R.id.tv_car_attention);
        tv_car_area = $(R.id.tv_car_area);
        tv_car_master_gender = $(R.id.tv_car_master_gender);
        tv_car_type = $(R.id.tv_car_type);
        tv_car_color = $(R.id.tv_car_color);
        tv_carDetail_test = $(R.id.tv_carDetail_test);
        tv_carDetail_value = $(R.id.tv_carDetail_value);
        tv_carDetail_digCount = $(R.id.tv_carDetail_digCount);
        tv_carDetail_dropCount = $(R.id.tv_carDetail_dropCount);
    }

    @Override
    public void setData(final NewCarInfo claimCarInfo) {
        super.setData(claimCarInfo);
        try {
            // The listener is registered under the THEME key with this holder as owner. Its
            // refresh ignores the key and only recolors btn_at's border from ThemeManager, so the
            // button follows theme changes without a rebind.
            LiveViewManager.registerView(PdcPreference.THEME, this, new LiveView() {
                @Override
                public void refresh(String key) {
                    if (btn_at != null)
                        btn_at.setBorderColor(ThemeManager.getThemeColor());
                }
            });
            // Glide shows login_icon_img until getFace() has loaded, and DiskCacheStrategy.ALL
            // caches both the source and the resized image on disk.
            Glide.with(mContext).load(claimCarInfo.getFace()).placeholder(R.mipmap.login_icon_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(car_center_img);
            tv_car_attention.setText("关注度:" + claimCarInfo.getTotalmsgcount());
            // Each attribute line is built as HTML: a gray (#9b9b9b) label followed by two
            // non-breaking spaces, then the value in dark gray (#212121). Province and city are
            // joined by two spaces.
            tv_car_area.setText(Html.fromHtml("<font  color=\"#9b9b9b\">归属地:&nbsp&nbsp</font>" +
                    "<font color=\"#212121\">" + claimCarInfo.getCarprovince() + "  " + claimCarInfo.getCarcity() + "</font>"));
            tv_car_master_gender.setText(Html.fromHtml("<font  color=\"#9b9b9b\">司机性别:&nbsp&nbsp</font>" +
                    "<font color=\"#212121\">" + claimCarInfo.getCarowner() + "     </font>"));
            tv_car_type.setText(Html.fromHtml("<font  color=\"#9b9b9b\">车型:&nbsp&nbsp</font>" +
                    "<font color=\"#212121\">" + claimCarInfo.getCartype() + "</font></font>"));
            tv_car_color.setText(Html.fromHtml("<font  color=\"#9b9b9b\">车身颜色:&nbsp&nbsp</font>" +
                    "<font color=\"#212121\">" + claimCarInfo.getCarcolor() + "</font>" ));
            tv_carDetail_test.setText(claimCarInfo.getJixiong());
            tv_carDetail_value.setText("￥" + claimCarInfo.getGuzhi());
            tv_carDetail_digCount.setText(claimCarInfo.getDigplus());
            tv_carDetail_dropCount.setText(claimCarInfo.getDigsub());
            // The listener captures the car passed to this bind, so a recycled holder opens
            // CarActivity for its latest car; pos 6 and carInfo are the extras that activity
            // receives.
            btn_at.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(mContext, CarActivity.class);
                    in.putExtra("pos", 6);
                    in.putExtra("carInfo", claimCarInfo);
                    mContext.startActivity(in);
                }
            });
        } catch (Exception e) {
        }
    }
}
