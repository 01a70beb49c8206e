/*
 * Walks an IndexedCollection by position while serving as its own Map.Entry. next advances mPos
 * and returns this same object, so getKey, getValue and setValue always act on the iterator's
 * current position. A retained entry therefore changes meaning once iteration moves on. canRemove
 * doubles as the flag that a current entry exists: next sets it, remove clears it, and the entry
 * methods refuse to work while it is false. remove deletes at mPos and steps both positions back,
 * so iteration continues with the element that shifted into that slot.
 */
package com.bravirio.app.support;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class MapEntryIterator implements Iterator, Map.Entry {
    public final IndexedCollection map;
    public boolean canRemove;
    public int lastPos;
    public int mPos;

    public MapEntryIterator(IndexedCollection map) {
        this.map = map;
        this.canRemove = false;
        // lastPos is the index of the last element. It is set once here and afterwards changed
        // only by this iterator's remove.
        this.lastPos = map.size() - 1;
        // Starts before the first element, so the first next moves to index 0. For an empty map
        // lastPos is -1 and hasNext is false at once.
        this.mPos = -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!this.canRemove) {
            Failures.unsupported("This container does not support retaining Map.Entry objects");
            return false;
        }
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Object key = entry.getKey();
        Object currentKey = this.map.entryAt(this.mPos, 0);
        // Null-safe key match: keys are equal when they are the same reference or
        // key.equals(currentKey) holds.
        if (key != currentKey && (key == null || !key.equals(currentKey))) {
            return false;
        }
        Object value = entry.getValue();
        Object currentValue = map.entryAt(this.mPos, 1);
        return value == currentValue || value != null && value.equals(currentValue);
    }

    @Override  // java.util.Map$Entry
    public final Object getKey() {
        if (this.canRemove) {
            return this.map.entryAt(this.mPos, 0);
        }

        Failures.unsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override  // java.util.Map$Entry
    public final Object getValue() {
        if (this.canRemove) {
            return this.map.entryAt(this.mPos, 1);
        }

        Failures.unsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override  // java.util.Iterator
    public final boolean hasNext() {
        return this.mPos < this.lastPos;
    }

    @Override
    public final int hashCode() {
        if (!this.canRemove) {
            Failures.unsupported("This container does not support retaining Map.Entry objects");
            return 0;
        }
        Object key = this.map.entryAt(this.mPos, 0);
        Object value = this.map.entryAt(this.mPos, 1);
        // Follows the Map.Entry contract, key hash XOR value hash with null counting as 0, so the
        // result agrees with entries from other maps.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override  // java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            this.mPos++;
            this.canRemove = true;
            return this;
        }
        throw new NoSuchElementException();
    }

    @Override  // java.util.Iterator
    public final void remove() {
        if (this.canRemove) {
            // Stepping both positions back keeps the cursor aligned. For example, with 3 entries
            // and a removal at 0, mPos becomes -1 and lastPos 1, so next returns the former index
            // 1 at index 0.
            this.map.removeAt(this.mPos);
            this.mPos--;
            this.lastPos--;
            // Cleared so that a second remove without a next in between throws
            // IllegalStateException.
            this.canRemove = false;
            return;
        }
        throw new IllegalStateException();
    }

    @Override  // java.util.Map$Entry
    @SuppressWarnings("unchecked")
    public final Object setValue(Object value) {
        if (!this.canRemove) {
            Failures.unsupported("This container does not support retaining Map.Entry objects");
            return null;
        }
        int index = this.mPos;
        IndexedCollection map = this.map;
        // Only kind 0 supports replacing a value; any other kind throws
        // UnsupportedOperationException.
        switch (map.kind) {
            case 0: {
                KeyValueArray backing = (KeyValueMap) map.host;
                // values sit at the odd slots of the interleaved key/value array
                int slot = (index << 1) + 1;
                // For example, entry 2 uses slot 5 and entry 0 uses slot 1. The previous value is
                // returned, as Map.Entry.setValue requires.
                Object[] array = backing.keysAndValues;
                Object old = array[slot];
                array[slot] = value;
                return old;
            }
            default:
                throw new UnsupportedOperationException("not a map");
        }
    }

    @Override
    public final String toString() {
        //noinspection StringConcatenationMissingWhitespace
        return (getKey() + "=" + getValue());
    }
}
