/*
 * Adapter base that ignores view types.
 */
package com.bravirio.app.support;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose rows need no view type. notifyChanged on dataObserver redraws the
 * RecyclerView.
 */
public abstract class AdapterBase extends RecyclerView.Adapter<ViewHolder> {
    public final AbstractDataSetObservable dataObserver = new AbstractDataSetObservable() {
        @Override
        public void notifyChanged() {
            // Lets code holding only dataObserver trigger a full rebind of the list.
            notifyDataSetChanged();
        }
    };

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is dropped, so every row is created by the one-argument overload.
        return onCreateViewHolder(parent);
    }
}
