package com.bravirio.app.support;

import androidx.lifecycle.LifecycleRegistry;

public interface LifecycleOwnerActivity {
    LifecycleRegistry getLifecycleRegistry();
}
