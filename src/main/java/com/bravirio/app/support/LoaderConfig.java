package com.bravirio.app.support;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class LoaderConfig {
    public final Object lock = new Object();
    public ThreadPoolExecutor executor;

    public abstract void loadFont(FontLoadCallback callback);
}
