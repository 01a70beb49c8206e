package com.bravirio.app.support;

public final class MessageRecord {
    public MenuModel menu;
}
