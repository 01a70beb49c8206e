package com.bravirio.app.support;

public interface OnItemListener {
    Initializer getInitializer(Class cls, InitializerOptions options);

    Object getResult();
}
