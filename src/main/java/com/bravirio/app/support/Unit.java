package com.bravirio.app.support;

/**
 * What an action returns when it has nothing to return.
 */
public final class Unit {
    public static final Unit INSTANCE = new Unit(0);
    public final int kind;

    public Unit(int kind) {
        this.kind = kind;
    }
}
