/*
 * Shows reason tags as cells and reports taps to one listener. The highlight comes only from the
 * selected index, and a tap does not change that index. A listener that wants the highlight to
 * follow the tap must call setDefSelect itself.
 */
package cn.teldarel.paodingche.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.FindPriceInfo;

import java.util.ArrayList;

/**
 * 找车主原因标签: one cell per preset reason; the selected one is highlighted.
 */
public class FindReasonItemAdapter extends RecyclerView.Adapter<FindReasonItemAdapter.ReasonHolder> {

    public interface OnItemListener {
        void onItemClick(View itemView, int position, String reason);
    }

    private final Activity mContext;
    private final ArrayList<FindPriceInfo.FindTag> tags;
    private OnItemListener onItemListener;
    /**
     * -1 means no cell is highlighted; any index outside the list has the same effect.
     */
    private int selected = -1;

    public FindReasonItemAdapter(Activity context, ArrayList<FindPriceInfo.FindTag> tags) {
        this.mContext = context;
        this.tags = tags;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    /**
     * Marks the tag at position as the chosen one.
     */
    public void setDefSelect(int position) {
        selected = position;
        // Redraws every cell, because both the old and the new highlighted cells must change.
        notifyDataSetChanged();
    }

    @Override
    public ReasonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReasonHolder(LayoutInflater.from(mContext).inflate(R.layout.find_reason_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ReasonHolder holder, int position) {
        FindPriceInfo.FindTag tag = tags.get(position);
        holder.tv_find_reason.setText(tag.name);
        // Both branches set the colour and the background, so a recycled cell never keeps an old
        // highlight.
        if (position == selected) {
            holder.tv_find_reason.setTextColor(Color.WHITE);
            holder.tv_find_reason.setBackgroundResource(R.drawable.find_reason_checked_shape);
        } else {
            holder.tv_find_reason.setTextColor(Color.parseColor("#666666"));
            holder.tv_find_reason.setBackgroundResource(R.drawable.find_reason_shape);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than taken from the bind argument, because
            // rows can move after binding. NO_POSITION means the row is being removed.
            int pos = holder.getAdapterPosition();
            if (onItemListener != null && pos != RecyclerView.NO_POSITION) {
                onItemListener.onItemClick(v, pos, tags.get(pos).name);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return tags == null ? 0 : tags.size();
    }

    static class ReasonHolder extends RecyclerView.ViewHolder {
        TextView tv_find_reason;

        ReasonHolder(View itemView) {
            super(itemView);
            tv_find_reason = (TextView) itemView.findViewById(R.id.tv_find_reason);
        }
    }
}
