/*
 * Binds a VoucherType to a row inflated from item_active_package. The row shows the name with any
 * time limit, the profile and prefix, the grouped price and the quota. Each row's two buttons get
 * an ActionClickListener that carries the adapter, the item and tag 0 or 1.
 */
package com.bravirio.app.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the list of active voucher packages.
 */
public final class PackageAdapter extends AdapterBase {
    
    /**
     * Declared as a raw List but read as VoucherType, so any other element type fails the cast in
     * onBindViewHolder.
     */
    public List items;
    
    /**
     * Final, so an adapter keeps the same pair of action listeners for its whole lifetime.
     */
    public final ProfileSelectListener onPrimaryAction;
    public final ProfileSelectListener onSecondaryAction;
    
    public PackageAdapter(ArrayList<VoucherType> items, 
                         ProfileSelectListener onPrimaryAction,
                         ProfileSelectListener onSecondaryAction) {
        this.items = items;
        this.onPrimaryAction = onPrimaryAction;
        this.onSecondaryAction = onSecondaryAction;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(com.bravirio.app.R.layout.item_active_package, parent, false);
        // The holder keeps this adapter, and bind-time click listeners read it back from there.
        return new PackageViewHolder(this, view);
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PackageViewHolder packageHolder = (PackageViewHolder) holder;
        VoucherType type = (VoucherType) items.get(position);
        PackageAdapter adapter = packageHolder.adapter;
        String timeLimit = type.getTimeLimit();
        // A null or empty time limit adds nothing. A name "Basic" with limit "1 day" becomes
        // "Basic (1 day)".
        String timeSuffix = !StringUtils.isNullOrEmpty(timeLimit) ? " (" + timeLimit + ")" : "";
        packageHolder.nameView.setText(type.getName() + timeSuffix);
        
        // A missing prefix is shown as a dash, so the label does not end with an empty value.
        String prefixStr = !StringUtils.isNullOrEmpty(type.getPrefix()) ? type.getPrefix() : "-";
        packageHolder.profileView.setText("Profil MikroTik: " + type.getProfile() + " • Prefix: " + prefixStr);
        // "%,d" needs an integer price and adds the default locale's grouping separators before
        // CurrencyFormatter.format runs. In an English locale, 5000 becomes "5,000".
        String priceFormatted = CurrencyFormatter.format(String.format("%,d", type.getPrice()));
        packageHolder.priceView.setText("Rp " + priceFormatted);
        
        // Show quota
        packageHolder.quotaView.setText("Sisa Kuota: " + type.getQuota() + " / " + type.getInitialQuota() + " Lembar (Terjual: " + type.getSoldCount() + " Lbr)");
        
        // Tag 0 goes with the primary button and 1 with the secondary. Both listeners are rebuilt
        // on every bind, so a recycled row points at its current item, not at the earlier one.
        packageHolder.primaryButton.setOnClickListener(new ActionClickListener(adapter, type, 0));
        packageHolder.secondaryButton.setOnClickListener(new ActionClickListener(adapter, type, 1));
    }
    
    @Override
    public int getItemCount() {
        // Reads the live list size, so assigning a new list to items changes the count reported.
        return items.size();
    }
}
