/*
 * Listener for the start, cancel, end and state changes of a view drag.
 */
package com.bravirio.app.support;

public interface ViewDragListener {
    void onDragStart(ViewDragState state);

    void onDragCancel();

    void onDragEnd();

    void onDragStateChanged(ViewDragState state);
}
