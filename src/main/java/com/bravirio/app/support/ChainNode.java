/*
 * Node with one next link and a shared static instance named sentinel.
 */
package com.bravirio.app.support;

public final class ChainNode {
    public ChainNode next;

    public static final ChainNode sentinel = new ChainNode();
}
