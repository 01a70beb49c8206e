package com.bravirio.app.support;

public interface MenuState {
    void setExpanded(boolean expanded);
}
