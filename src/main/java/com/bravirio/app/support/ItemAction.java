package com.bravirio.app.support;

/**
 * What a list row does with its item.
 */
public interface ItemAction {
    Object handleAction(Object item);
}
