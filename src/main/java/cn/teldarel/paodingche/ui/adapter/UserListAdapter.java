/*
 * Shows a list of users in a RecyclerView. The adapter keeps UserInfo items and builds a
 * UserHolder for each row. The holder loads the face with Glide and fills in the name, gender
 * icon, signature and car name. showGender is static and package-visible, so it needs no adapter
 * state.
 */
package cn.teldarel.paodingche.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.UserInfo;

/**
 * Rows of a user list: fans, follows, the other lists of UserListFragment (0 fans, 1 follows,
 * 2 common car, 3 interest, 4 nearby) and the @-list.
 */
public class UserListAdapter extends RecyclerArrayAdapter<UserInfo> {

    /** The list's kind, as UserListFragment numbers it. */
    private final int from;

    public UserListAdapter(Activity activity, int from) {
        super(activity);
        this.from = from;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // One holder type serves every viewType.
        return new UserHolder(parent);
    }

    /** Male (gender "1") or female ("2") icon; none for an unknown gender. */
    static void showGender(ImageView view, String gender) {
        // Putting the constant first lets a null gender fall through to the GONE branch, so a null
        // or "0" gender hides the icon.
        if ("1".equals(gender)) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.mipmap.icon_male);
        } else if ("2".equals(gender)) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.mipmap.icon_female);
        } else {
            // GONE rather than INVISIBLE, so the icon takes no room; the visibility is set on
            // every call, so a recycled row never keeps the previous user's icon.
            view.setVisibility(View.GONE);
        }
    }

    static class UserHolder extends BaseViewHolder<UserInfo> {

        ImageView ivImg;
        TextView tvName;
        ImageView ivGender;
        TextView tvSign;
        TextView tvCar;

        UserHolder(ViewGroup parent) {
            // Inflates item_user_list into the parent; each child view is looked up once here, so
            // setData only sets content.
            super(parent, R.layout.item_user_list);
            ivImg = $(R.id.iv_user_item_img);
            tvName = $(R.id.tv_user_item_name);
            ivGender = $(R.id.iv_user_item_gender);
            tvSign = $(R.id.tv_user_item_sign);
            tvCar = $(R.id.tv_user_item_car);
        }

        @Override
        public void setData(UserInfo object) {
            super.setData(object);
            // The default face shows while the picture loads or if it cannot load;
            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
            Glide.with(getContext())
                    .load(object.face)
                    .placeholder(R.mipmap.default_user_face)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImg);
            tvName.setText(object.nickname);
            showGender(ivGender, object.gender);
            // TextUtils.isEmpty covers both null and "", so either one shows the default signature
            // string.
            if (TextUtils.isEmpty(object.signature)) {
                tvSign.setText(R.string.str_defalut_sign);
            } else {
                tvSign.setText(object.signature);
            }
            // A null car name is shown as empty text.
            tvCar.setText(object.carname == null ? "" : object.carname);
        }
    }
}
