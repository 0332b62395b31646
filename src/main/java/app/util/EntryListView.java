/*
 * Presents a PackedMap as a read-only list of immutable key–value entries, creating a fresh entry
 * on each get from the map's alternating key/value array.
 */
package app.util;

import java.util.AbstractMap;
import java.util.Objects;

public final class EntryListView extends ReadOnlyListBase {
    /**
     * The view reads this map's fields on every call rather than copying them.
     */
    public final PackedMap source;

    public EntryListView(PackedMap map) {
        this.source = map;
    }

    @Override
    public final Object get(int i) {
        PackedMap map = this.source;
        q9.aa_2.a(i, map.size);
        // Keys and values alternate in one array.
        Object[] keysAndValues = map.keysAndValues;
        // Entry i sits at slots 2i and 2i+1; for i = 3 the key is at index 6 and the value at 7.
        int keyIndex = i + i;
        Object key = keysAndValues[keyIndex];
        // A null key or value throws NullPointerException instead of producing an entry.
        Objects.requireNonNull(key);
        Object value = keysAndValues[keyIndex + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }

    @Override
    public final int size() {
        return this.source.size;
    }
}
