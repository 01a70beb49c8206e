/*
 * Gives empty bodies for four ViewDragListener callbacks, so subclasses override only the ones
 * they need.
 */
package com.bravirio.app.support;

public abstract class NoOpViewDragListener implements ViewDragListener {
    @Override
    public void onDragStart(ViewDragState state) {
    }

    @Override
    public void onDragCancel() {
    }

    @Override
    public void onDragEnd() {
    }

    @Override
    public void onDragStateChanged(ViewDragState state) {
    }
}
