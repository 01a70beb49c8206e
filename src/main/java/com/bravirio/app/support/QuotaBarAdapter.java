package com.bravirio.app.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravirio.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row a package: its name, a bar of sold against the initial quota, and what is left.
 */
public final class QuotaBarAdapter extends AdapterBase {
    public List<VoucherType> items = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quota_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VoucherType type = items.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.tvQuotaName)).setText(type.getName());
        ProgressBar bar = row.findViewById(R.id.pbQuota);
        bar.setMax(type.getInitialQuota());
        bar.setProgress(type.getSoldCount());
        ((TextView) row.findViewById(R.id.tvQuotaRemaining)).setText("Sisa " + type.getQuota() + " / " + type.getInitialQuota());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
