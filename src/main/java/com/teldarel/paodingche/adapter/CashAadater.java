/*
 * Lists cash account entries in a RecyclerView with one CashHolder per row. The holder binds its
 * ButterKnife fields once and writes the time, amount and direction strings of each CashInfo
 * exactly as given.
 */
package com.teldarel.paodingche.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.CashInfo;

/**
 * Rows of the cash account log (MyCashAccoutFragment): when, how much, and where the money went.
 */
public class CashAadater extends RecyclerArrayAdapter<CashInfo> {

    public CashAadater(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The same holder serves every view type.
        return new CashHolder(parent);
    }

    static class CashHolder extends BaseViewHolder<CashInfo> {
        @BindView(R.id.tv_cash_time)
        TextView tvCashTime;
        @BindView(R.id.tv_cash)
        TextView tvCash;
        @BindView(R.id.tv_cash_direct)
        TextView tvCashDirect;

        CashHolder(ViewGroup parent) {
            super(parent, R.layout.item_cash_record);
            // Binding in the constructor means setData only sets text when a row is reused.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(CashInfo data) {
            // Values are shown as the server sent them, with no formatting.
            tvCashTime.setText(data.dateline);
            tvCash.setText(data.money);
            tvCashDirect.setText(data.direct);
        }
    }
}
