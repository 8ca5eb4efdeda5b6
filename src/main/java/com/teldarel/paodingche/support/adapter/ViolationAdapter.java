/*
 * Shows a list of CarInfo rows in a RecyclerView, each with an image, car number, unhandled count,
 * money and wzbntotalfen value, and lets the user open, edit or delete a row. Row taps and the
 * Edit menu item go to the listener set through setClicklistener, with type 0 and 1. Delete asks
 * for confirmation, sends wzcarid to Configure.POST_DELETE_VIOLATION and removes the row from the
 * list at once. The HTTP handler turns its outcome into a message for the Handler, which redraws
 * only on code 10003. The constructor keeps the caller's list reference, so removals here change
 * that same list.
 */
package com.teldarel.paodingche.support.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.config.Configure;
import com.teldarel.paodingche.support.bean.CarInfo;
import com.teldarel.paodingche.support.bean.MoveCarResultInfo;
import com.teldarel.paodingche.support.jsonparse.BaseJsonPaseHandler;
import com.teldarel.paodingche.support.jsonparse.ResponseObject;
import com.teldarel.paodingche.utils.HttpUtil;
import com.teldarel.paodingche.utils.UITool;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import com.afollestad.materialdialogs.AlertDialogWrapper;

public class ViolationAdapter extends RecyclerView.Adapter<ViolationAdapter.ViewHolder>{
    /**
     * The caller's list itself, not a copy, so a delete also shortens the list the caller holds.
     */
    private ArrayList<CarInfo> violations;
    /**
     * Null until setClicklistener runs; row and Edit taps call it directly, so it must be set
     * before rows can be tapped.
     */
    private VoilationClickLisnter clickListenerInterface;
    /**
     * Used as the parent of the menu and confirmation dialogs, and given to the delete handler
     * when it is an Activity.
     */
    private Context mContext;
    public ViolationAdapter(Context ct ,ArrayList<CarInfo> cars){
      mContext=ct;
      violations=cars;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent ,int viewType) {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView, while parent
        // still supplies the layout params.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_violation_layout, parent ,false);
          return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder ,final int position) {
        // Loads face_url into the row image using the display options held in PdcApplication.
        ImageLoader.getInstance().displayImage(violations.get(position).face_url,holder.iv_violation_car_img, PdcApplication.getInstance().userImgOptions);
        holder.tv_car_name.setText(violations.get(position).wzcarnumber);
        // The unhandled count is placed inside a fixed label.
        holder.tv_uncheck_number.setText("未处理违章"+violations.get(position).wzunhandlecount+"次");
        holder.tv_violation_main_money.setText("-"+violations.get(position).wztotalmoney);
        // The wzbntotalfen text gets a minus sign unless it is exactly "0": "0" shows as 0 and "3"
        // as -3. Money always gets the prefix, so a money value of "0" shows as -0.
        if ("0".equals(violations.get(position).wzbntotalfen)){
            holder.tv_violation_main_ponit.setText("0");
        }else{
            holder.tv_violation_main_ponit.setText("-"+violations.get(position).wzbntotalfen);
        }
          // The row and Edit listeners read the position bound here, so they rely on a rebind
          // after the list changes.
          holder.v.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  clickListenerInterface.click(violations.get(position) ,0);
              }
          });
        holder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a two-item menu anchored at the More button. Index 0 reports type 1 to the
                // listener, and any other index leads to the delete confirmation.
                UITool.showMenuDialog(mContext,holder.btnMore,
                        new String[]{"编辑","删除"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(which==0){
                                    clickListenerInterface.click(violations.get(position) ,1);
                                }else {
                                    new AlertDialogWrapper.Builder(mContext)
                                            .setTitle(R.string.remind)
                                            .setMessage(R.string.delete_violation)
                                            .setNegativeButton(R.string.cancel, null)
                                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                   // Sends the request, then drops the row without
                                                   // waiting for the reply. notifyDataSetChanged
                                                   // rebinds every row, so later listeners capture
                                                   // positions that match the shortened list.
                                                   deleteViolation(violations.get(position).wzcarid);
                                                   violations.remove(position);
                                                    notifyDataSetChanged();
                                                }
                                            })
                                            .show();
                                }
                            }
                        });
            }
        });

    }

    @Override
    public int getItemCount() {
        return violations.size();
    }

    /**
     * Finds the row's views once per inflated row, so onBindViewHolder only sets values and
     * listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        View v;
        ImageView iv_violation_car_img;
        TextView tv_car_name;
        TextView tv_uncheck_number;
        TextView tv_violation_main_money;
        TextView tv_violation_main_ponit;
        ImageButton btnMore;


        public ViewHolder(View itemView) {
            super(itemView);
            v=itemView;
            iv_violation_car_img= (ImageView)itemView.findViewById(R.id.iv_violation_car_img);
            tv_car_name= (TextView) itemView.findViewById(R.id.tv_car_name);
            tv_uncheck_number= (TextView) itemView.findViewById(R.id.tv_uncheck_number);
            btnMore= (ImageButton) itemView.findViewById(R.id.btnMore);
            tv_violation_main_money= (TextView) itemView.findViewById(R.id.tv_violation_main_money);
            tv_violation_main_ponit= (TextView) itemView.findViewById(R.id.tv_violation_main_ponit);
        }
    }
    /**
     * Replaces any earlier listener. One listener serves every row.
     */
    public void setClicklistener(VoilationClickLisnter interf){
        this.clickListenerInterface=interf;
    }
    /**
     * Type 0 means the whole row was tapped; type 1 means Edit was chosen from the More menu.
     */
    public interface VoilationClickLisnter{
        public void click(CarInfo carInfo, int type);
    }

    /**
     * Parses the reply through the TypeToken as ResponseObject<MoveCarResultInfo> and posts each
     * outcome to handle. Success sends 10003 with the result, a result error sends -10003, and an
     * HTTP failure sends 500 after the base handling. It refers to handle only when a callback
     * runs, so handle being declared later does not matter.
     */
    private ResponseHandlerInterface deleteHandler =new  BaseJsonPaseHandler<MoveCarResultInfo>(new TypeToken<ResponseObject<MoveCarResultInfo>>() {
    }){
        @Override
        protected void onSuccess(MoveCarResultInfo result) {
            UITool.sendMsg(10003, result,handle);
        }
        @Override
        protected void onResultError(int msgcode) {
            UITool.sendMsg(-10003, null,handle);
        }
        @Override
        protected Activity getActivity() {
            // Returns null when the adapter was built with a non-Activity context.
            return mContext instanceof Activity ? (Activity) mContext : null;
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            UITool.sendMsg(500, null,handle);
        }
    };
    /**
     * A Handler made with the no-argument constructor runs its messages on the thread that built
     * the adapter. Only 10003 redraws; -10003 and 500 fall to default and change nothing.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10003:   //删除违章成功
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }};
    /**
     * Builds a one-row name/value array, {{"wzcarid", caid}}, and sends it through HttpUtil's
     * token GET. The outcome arrives in deleteHandler.
     */
    private void deleteViolation(String caid){
        String[][]map=new String[1][2];
        map[0][0]="wzcarid";
        map[0][1]=caid;
        HttpUtil.getInstance().httpNormalTokenGet(Configure.POST_DELETE_VIOLATION, map, deleteHandler);
    }



}
