/*
 * Binds UserInfo items to single_user_item rows, showing an avatar loaded with the application's
 * shared userImgOptions, a nickname cut to a length limit, the signature and a gender icon.
 * newItemView supplies one UserView per row, and bindingData fills it each time the row is shown.
 */
package com.teldarel.paodingche.support.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.support.bean.UserInfo;
import com.teldarel.paodingche.utils.SysTool;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter<UserInfo> {
    private Context mContext;
    public UserListAdapter(Context context,  ArrayList<UserInfo> items)
    {
        super(context, items);
        mContext = context;
    }

    @Override
    protected AbstractItemView<UserInfo> newItemView() {
        return new UserView();
    }


    class UserView extends AbstractItemView<UserInfo>{
        @ViewInject(id = R.id.iv_signle_img)
        ImageView iv_signle_img;
        @ViewInject(id = R.id.iv_signle_gender)
        ImageView iv_signle_gender;
        @ViewInject(id = R.id.tv_single_signure)
        TextView tv_single_signure;
        @ViewInject(id = R.id.tv_single_name)
        TextView tv_single_name;
        @ViewInject(id = R.id.rl_item_person)
        RelativeLayout rl_item_person;


        @Override
        public int inflateViewId() {

            return R.layout.single_user_item;
        }

        @Override
        public void bindingData(View convertView, UserInfo data) {
            ImageLoader.getInstance().displayImage(data.face, iv_signle_img, PdcApplication.getInstance().userImgOptions);
            //  设置说昵称的字数，如果超过十六个字，取前十六个后面加...
            int maxLength = SysTool.getStrLength("一二三四五六七八九十五六七八九十");
            // The limit is whatever SysTool.getStrLength measures for the sixteen-character
            // reference string. A longer nickname keeps characters until that measure is reached,
            // and then "..." is added.
            if (SysTool.getStrLength(data.nickname) > maxLength) {
                StringBuffer sb = new StringBuffer();
                for(int index = 0; SysTool.getStrLength(sb.toString()) < maxLength && index < data.nickname.length(); index++){
                    sb.append(data.nickname.charAt(index));
                }
                sb.append("...");
                tv_single_name.setText(sb.toString());
            } else {
                tv_single_name.setText(data.nickname);
            }
            // An empty signature shows the profile_des_none text in its place.
            if ("".equals(data.signature)){
                tv_single_signure.setText(R.string.profile_des_none);
            }else {
                tv_single_signure.setText(data.signature);
            }

            // Only "1" shows the male icon. Every other value, including empty or null, shows the
            // female icon, and the icon is never hidden.
            if ("1".equals(data.gender)){
                iv_signle_gender.setImageResource(R.mipmap.icon_male);
            }else {
                iv_signle_gender.setImageResource(R.mipmap.icon_female);
            }

        }

    }


}
