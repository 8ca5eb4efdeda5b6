/*
 * Shows Topic items in a recycler list. Each holder's single-click goes to a BidOrder callback,
 * which either deletes or bids on the clicked topic.
 */
package cn.teldarel.paodingche.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.teldarel.paodingche.holder.CommentHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.model.Topic;

public class CommentAdapter extends RecyclerArrayAdapter<Topic> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        CommentHolder commentHolder = new CommentHolder(parent);
        // A second value of 0 goes to delete, and any other value goes to bid. setBidOrder must be
        // called before the first click, because bidOrder is read when the click happens, not when
        // the holder is created.
        commentHolder.setDoSingleClick((T, pos) -> {
            if (pos == 0) {
                bidOrder.delete(T);

            } else {
                bidOrder.bid(T);
            }

        });
        return commentHolder;
    }

    public void setBidOrder(BidOrder bidOrder) {
        this.bidOrder = bidOrder;
    }

    private BidOrder bidOrder;

    public interface BidOrder {
        void delete(Topic topic);
        void bid(Topic topic);
    }

}
