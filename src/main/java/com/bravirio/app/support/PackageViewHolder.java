package com.bravirio.app.support;

import android.view.View;
import android.widget.TextView;

import com.bravirio.app.R;

public final class PackageViewHolder extends ViewHolder {
    public final PackageAdapter adapter;
    public final TextView nameView;
    public final TextView profileView;
    public final TextView priceView;
    public final TextView quotaView;
    public final View primaryButton;
    public final View secondaryButton;

    public PackageViewHolder(PackageAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        nameView = view.findViewById(R.id.tvPkgName);
        profileView = view.findViewById(R.id.tvPkgProfile);
        priceView = view.findViewById(R.id.tvPkgPrice);
        quotaView = view.findViewById(R.id.tvPkgQuota);
        primaryButton = view.findViewById(R.id.btnDeletePkg);
        secondaryButton = view.findViewById(R.id.btnEditQuota);
    }
}
