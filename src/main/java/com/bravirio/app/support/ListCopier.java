package com.bravirio.app.support;

import java.util.Collection;

public final class ListCopier {

    /**
     * The size to give a list built from items: their count when known, else 10.
     */
    public static int collectionSizeOrDefault(Iterable<?> items) {
        return items instanceof Collection ? ((Collection<?>) items).size() : 10;
    }
}
