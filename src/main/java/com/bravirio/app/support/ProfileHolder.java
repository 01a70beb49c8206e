package com.bravirio.app.support;

public final class ProfileHolder {
    public StateController controller;
}
