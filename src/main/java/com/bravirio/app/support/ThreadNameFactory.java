/*
 * Creates every thread with the one name given at construction, so all threads made through an
 * instance share that name.
 */
package com.bravirio.app.support;

import java.util.concurrent.ThreadFactory;

public final class ThreadNameFactory implements ThreadFactory {
    public final String name;

    public ThreadNameFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, this.name);
    }
}
