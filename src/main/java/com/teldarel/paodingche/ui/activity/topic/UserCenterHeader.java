/*
 * Shows one user's profile header: avatar, signature, counts, location, car, masked plate, medal
 * icons and an admin button. onFinishInflate binds the child views into the annotated fields.
 * After that, setData fills them from a UserInfo and shows or hides the car, plate, medal and
 * admin rows. The admin button passes the user's uid to the listener given through
 * setManageLisnter, so a listener must be set before the button is tapped.
 */
package com.teldarel.paodingche.ui.activity.topic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sydelix.gautolayout.AutoLinearLayout;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.MedalInfo;
import com.teldarel.paodingche.model.UserInfo;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.lib.LiveViewManager;
import com.teldarel.paodingche.support.lib.PdcPreference;
import com.teldarel.paodingche.support.theme.ThemeManager;
import com.teldarel.paodingche.ui.widgt.FancyButton;
import com.teldarel.paodingche.ui.widgt.ShapedImageView;

import java.util.ArrayList;

public class UserCenterHeader extends AutoLinearLayout {

    @BindView(R.id.user_center_img)
    ShapedImageView user_center_img;

    @BindView(R.id.rl_center_head)
    RelativeLayout rl_center_head;

    @BindView(R.id.tv_user_signture)
    TextView tv_user_signture;

    @BindView(R.id.tv_attention_count)
    TextView tv_attention_count;

    @BindView(R.id.tv_fans_count)
    TextView tv_fans_count;

    @BindView(R.id.tv_dig_count)
    TextView tv_dig_count;

    @BindView(R.id.tv_gift_count)
    TextView tv_gift_count;

    @BindView(R.id.tv_user_location)
    TextView tv_user_location;

    @BindView(R.id.ll_has_car)
    LinearLayout ll_has_car;

    @BindView(R.id.tv_user_car_name)
    TextView tv_user_car_name;

    //车牌号
    @BindView(R.id.ll_has_carNum)
    LinearLayout ll_has_carNum;

    @BindView(R.id.tv_user_car_num)
    TextView tv_user_car_num;

    //勋章
    @BindView(R.id.ll_has_honor)
    LinearLayout ll_has_honor;

    @BindView(R.id.ll_admin_manage)
    LinearLayout ll_admin_manage;

    @BindView(R.id.btn_admin_manage_user)
    FancyButton btn_admin_manage_user;

    //勋章列表
    @BindView(R.id.ll_honor_content)
    LinearLayout ll_honor_content;

    public UserCenterHeader(Context context) {
        super(context);
    }

    public UserCenterHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation finishes, so binding cannot happen in the
        // constructors; calling setData before this point would hit null fields.
        ButterKnife.bind(this);
    }

    public void setData(Activity context, final UserInfo userinfo) {
        // Keeps the admin button's border in the current theme color whenever the theme preference
        // changes. The null check covers the callback arriving while the field is not bound.
        LiveViewManager.registerView(PdcPreference.THEME, this, (key) ->
                        {
                            if (btn_admin_manage_user != null)
                                btn_admin_manage_user.setBorderColor(ThemeManager.getThemeColor());
                        }
        );
        // Shows the default face until the avatar arrives, and caches the image on disk.
        Glide.with(context)
                .load(userinfo.face)
                .placeholder(R.mipmap.default_user_face)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(user_center_img);
        tv_attention_count.setText(userinfo.follow_count);
        tv_fans_count.setText(userinfo.fans_count);
        tv_dig_count.setText(userinfo.digcounts);
        // Joining giftcounts with an empty string turns it into text.
        tv_gift_count.setText(userinfo.giftcounts + "");
        // Province and city are separated by two spaces, so "A" and "B" show as "A  B".
        tv_user_location.setText(userinfo.province + "  " + userinfo.city);
        // TextUtils.isEmpty is true for both null and "", so either one hides the car row.
        if (TextUtils.isEmpty(userinfo.carname)) {
            ll_has_car.setVisibility(GONE);
        } else {
            ll_has_car.setVisibility(VISIBLE);
            tv_user_car_name.setText(userinfo.carname);
        }

        if (TextUtils.isEmpty(userinfo.signature)) {
            tv_user_signture.setText(R.string.str_defalut_sign);
        } else {
            tv_user_signture.setText(userinfo.signature);
        }


        // cars and medal are read without null checks, so UserInfo must supply both lists, even if
        // they are empty.
        if (userinfo.cars.size() > 0) {
            ll_has_carNum.setVisibility(VISIBLE);
            // Shows at most the first two characters of the first car's nickname, e.g. "AB1234"
            // becomes "AB***".
            String nickname = userinfo.cars.get(0).nickname;
            // Math.min keeps substring in range for short names: "A" gives "A***" and "" gives
            // "***".
            tv_user_car_num.setText(nickname.substring(0, Math.min(2, nickname.length())) + "***");
        } else {
            ll_has_carNum.setVisibility(GONE);
        }


        //勋章部分数据
        if (userinfo.medal.size() > 0) {
            ll_has_honor.setVisibility(VISIBLE);
            setHornor(userinfo.medal, context);
        } else {
            ll_has_honor.setVisibility(GONE);
        }

        // The stored role defaults to "1" when unset, and only "2" reveals the admin row.
        if ("2".equals(PdcSpHelper.getString("role", "1"))) {
            ll_admin_manage.setVisibility(VISIBLE);
        } else {
            ll_admin_manage.setVisibility(GONE);
        }
        // The lambda reads managerClickLisnter when the button is tapped, so a listener set after
        // setData still receives the uid.
        btn_admin_manage_user.setOnClickListener((v) ->
                        managerClickLisnter.setOnClick(userinfo.uid)
        );


    }

    private void setHornor(ArrayList<MedalInfo.ListEntity> horors, Activity context) {
        // Removing the old icons first means repeated setData calls replace the medal strip
        // instead of adding to it.
        ll_honor_content.removeAllViews();
        for (int i = 0; i < horors.size(); i++) {
            ImageView horImg = new ImageView(context);
            horImg.setPadding(5, 0, 5, 0);
            // Each icon is 100 by 100 with 5 units of padding on its left and right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 100);
            horImg.setLayoutParams(params);
            Glide.with(context)
                    .load(horors.get(i).getMedal_img())
                    .placeholder(R.mipmap.default_user_face)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(horImg);
            ll_honor_content.addView(horImg);
        }
    }


    private ManagerClickLisnter managerClickLisnter;

    public void setManageLisnter(ManagerClickLisnter manageLisnter) {
        this.managerClickLisnter = manageLisnter;
    }

    /**
     * Receives the uid of the user shown in the header.
     */
    public interface ManagerClickLisnter {
        void setOnClick(String mUserId);
    }
}
