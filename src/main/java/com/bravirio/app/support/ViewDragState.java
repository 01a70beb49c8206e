/*
 * Empty marker type that drag listener callbacks receive as the drag state.
 */
package com.bravirio.app.support;

public interface ViewDragState {
}
