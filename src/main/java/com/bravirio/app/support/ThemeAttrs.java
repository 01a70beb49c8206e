package com.bravirio.app.support;

import com.bravirio.app.R;

public abstract class ThemeAttrs {
    public static final int[] CHECK_ATTRS = R.styleable.AppCompatTheme;
}
