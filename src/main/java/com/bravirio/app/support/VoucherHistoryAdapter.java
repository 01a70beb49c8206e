/*
 * Binds each sold voucher to an item_voucher_history row and wires the row's two click targets to
 * caller-supplied actions. items is public and can be replaced; getItemCount and every bind read
 * it directly, so a replaced list shows from the next bind on.
 */
package com.bravirio.app.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirio.app.R;

import java.util.List;

/**
 * Sold vouchers, one row each with code, package, price and time limit. The row's button runs
 * printAction and a tap on the row clickAction, each with the row's voucher.
 */
public final class VoucherHistoryAdapter extends AdapterBase {
    public List<GeneratedVoucher> items;
    public final String dnsHost;
    public final ItemAction printAction;
    public final ItemAction clickAction;

    public VoucherHistoryAdapter(List<GeneratedVoucher> items, String dnsHost, ItemAction printAction, ItemAction clickAction) {
        this.items = items;
        this.dnsHost = dnsHost;
        this.printAction = printAction;
        this.clickAction = clickAction;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voucher_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GeneratedVoucher voucher = items.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tvHistoryCode)).setText(voucher.getCode());
        ((TextView) row.findViewById(R.id.tvHistoryPackage)).setText(voucher.getProfile());
        ((TextView) row.findViewById(R.id.tvHistoryPrice)).setText("Rp " + CurrencyFormatter.format(String.format("%,d", voucher.getPrice())));
        ((TextView) row.findViewById(R.id.tvHistoryTime)).setText(voucher.getTimeLimit());
        // Both listeners are set again on every bind and capture this position's voucher, so a
        // recycled row never acts on the voucher it showed before.
        row.findViewById(R.id.btnHistoryAction).setOnClickListener(view -> printAction.handleAction(voucher));
        row.setOnClickListener(view -> clickAction.handleAction(voucher));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
