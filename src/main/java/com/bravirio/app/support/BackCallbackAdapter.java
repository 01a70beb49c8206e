/*
 * Adapts the platform back-invoked callback to one of three target kinds, chosen at construction.
 */
package com.bravirio.app.support;

import android.window.OnBackInvokedCallback;

public final class BackCallbackAdapter implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    public BackCallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.window.OnBackInvokedCallback
    public final void onBackInvoked() {
        // 0 calls BackHandler.onBack, 1 calls BackListener.onBack, and anything else runs the
        // target as a Runnable; a target of the wrong type throws ClassCastException.
        switch (this.kind) {
            case 0:
                ((BackHandler) this.target).onBack();
                break;
            case 1:
                ((BackListener) this.target).onBack();
                break;
            default:
                ((Runnable) this.target).run();
                break;
        }
    }
}
