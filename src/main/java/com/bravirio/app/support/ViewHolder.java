/*
 * Concrete RecyclerView holder that only wraps a row view; adapters here read its itemView
 * directly.
 */
package com.bravirio.app.support;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
