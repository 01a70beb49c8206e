package com.bravirio.app.support;

public class KeyValueMap extends KeyValueArray {
}
