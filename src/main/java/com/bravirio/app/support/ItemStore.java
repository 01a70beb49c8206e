package com.bravirio.app.support;

import java.util.List;

public interface ItemStore {
    List<Object> getItems();
}
