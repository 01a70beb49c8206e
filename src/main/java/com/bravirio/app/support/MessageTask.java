package com.bravirio.app.support;

public final class MessageTask implements Runnable {
    public MessageTask(PrefManager owner, MessageRecord next, MenuPresenterHolder holder, MenuModel menu) {
    }

    @Override
    public void run() {
    }
}
