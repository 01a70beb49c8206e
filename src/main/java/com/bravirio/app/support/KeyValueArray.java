package com.bravirio.app.support;

public class KeyValueArray {
    public Object[] keysAndValues;
}
