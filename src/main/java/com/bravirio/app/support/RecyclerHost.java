package com.bravirio.app.support;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerHost {
    public RecyclerView recyclerView;
}
