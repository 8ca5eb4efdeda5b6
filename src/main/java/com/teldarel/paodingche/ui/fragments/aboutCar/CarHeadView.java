/*
 * Shows a car's name, follow and search counts, background and avatar as a list header. After
 * inflation binds the child views, getCarInfo sends a GET through httpNormalTokenGet with the car
 * id as the uid parameter. The JSON handler parses a ClaimCarInfo and forwards it as a message to
 * the Handler field, which writes the views.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.bean.ClaimCarInfo;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.UITool;

public class CarHeadView extends FrameLayout {

    private ImageView car_bg,car_head;
    private TextView tv_car_name,attend_tips;

    public CarHeadView(Context context) {
        super(context);
    }

    public CarHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only when the view is inflated from XML; building it in code leaves these fields
        // null.
        car_bg= (ImageView) findViewById(R.id.iv_car_bg);
        car_head= (ImageView) findViewById(R.id.iv_car_head);
        tv_car_name= (TextView) findViewById(R.id.tv_car_name);
        attend_tips= (TextView) findViewById(R.id.attend_tips);
    }
    //获取车辆的信息
    public void getCarInfo(String uid) {
        String[][] nearParams = {
               {"uid",uid}
        };
        HttpUtil.getInstance().httpNormalTokenGet(Configure.GET_BASE_CAR_INFO, nearParams, userCenterHandler);
    }

    /**
     * Field initialisers run during construction, so this handler and the Handler below exist
     * before getCarInfo can be called.
     */
    private ResponseHandlerInterface userCenterHandler = new BaseJsonPaseHandler<ClaimCarInfo>(new TypeToken<ResponseObject<ClaimCarInfo>>() {
    }) {
        @Override
        protected void onSuccess(ClaimCarInfo result) {
            // The result is passed to the Handler instead of touching views here, so view writes
            // happen on the Handler's thread.
            UITool.sendMsg(10003, result, handle);
        }

        @Override
        protected void onResultError(int code) {
            UITool.sendMsg(-10003, null, handle);
        }

        @Override
        protected Activity getActivity() {
            // the view is inflated from an Activity, so its context is the hosting activity
            Context context = CarHeadView.this.getContext();
            // A context that only wraps an activity yields null here.
            return context instanceof Activity ? (Activity) context : null;
        }
    };
    /**
     * Bound to the looper of the thread that constructs the view, normally the UI thread during
     * inflation.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the success code updates the views; the -10003 sent on error matches no case,
            // so the header keeps its previous content.
            switch (msg.what) {
                case 10003:
                    ClaimCarInfo claimCarInfo= (ClaimCarInfo) msg.obj;
                    tv_car_name.setText(claimCarInfo.nickname);
                    // For 12 followers and 5 searches this gives "12人关注   5人搜索  ".
                    attend_tips.setText(claimCarInfo.totalmsgcount + "人关注" + "   " + claimCarInfo.search_new + "人搜索" + "  ");
                    ImageLoader.getInstance().displayImage(claimCarInfo.bg_pic,car_bg, PdcApplication.getInstance().squreOptions);
                    ImageLoader.getInstance().displayImage(claimCarInfo.face,car_head, PdcApplication.getInstance().listOptions);
                    break;
            }
        }
    };

}
