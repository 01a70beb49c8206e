package com.bravirio.app.support;

import android.os.Handler;
import java.util.ArrayList;

/**
 * Holds a Handler and a raw-typed queue list as public fields.
 */
public final class EmojiHolder {
    public Handler handler;
    public ArrayList queue;
}
