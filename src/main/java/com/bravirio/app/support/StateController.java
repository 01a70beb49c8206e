package com.bravirio.app.support;

public final class StateController {
    public Object host;
    public boolean stateSaved;
    public boolean stopped;
    public Object retainedState;
    public ItemStore store;
}
