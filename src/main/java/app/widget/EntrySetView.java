/*
 * Indexed read-only view over a wa_2 that pairs the alternating key and value slots of its array P
 * into immutable entries, with Q as the entry count.
 */
package app.widget;

import c8.jb;

import java.util.AbstractMap;

public final class EntrySetView extends sa {
    public final wa_2 backingMap;

    public EntrySetView(wa_2 map) {
        this.backingMap = map;
    }

    @Override
    public final Object get(int index) {
        wa_2 map = this.backingMap;
        jb.a(index, map.Q);
        Object[] keysAndValues = map.P;
        // Keys and values alternate in the backing array.
        int keyIndex = index + index;
        Object key = keysAndValues[keyIndex];
        key.getClass();
        Object value = keysAndValues[keyIndex + 1];
        value.getClass();
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    @Override
    public final int size() {
        return this.backingMap.Q;
    }
}
