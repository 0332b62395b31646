/*
 * Read-only list over an Object array in which only the first count slots belong to the list.
 * Every method here works from count and never from elements.length, and the array is stored and
 * returned by reference.
 */
package app.util;

import java.util.Objects;

public final class ImmutableObjectList extends ImmutableCollection {
    public static final ImmutableObjectList EMPTY = new ImmutableObjectList(0, new Object[0]);
    public final transient Object[] elements;
    public final transient int count;

    public ImmutableObjectList(int count, Object[] elements) {
        this.elements = elements;
        this.count = count;
    }

    @Override
    public final int copyIntoArray(int offset, Object[] destination) {
        Object[] source = this.elements;
        int length = this.count;
        // Copies count elements starting at offset and returns the next free index: offset 3 with
        // count 4 fills 3 to 6 and returns 7.
        System.arraycopy(source, 0, destination, offset, length);
        return offset + length;
    }

    @Override
    public final int internalArrayEnd() {
        return this.count;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final Object get(int index) {
        q9.aa_2.a(index, this.count);
        Object element = this.elements[index];
        // A null slot inside the range throws NullPointerException here; it is never returned.
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int size() {
        return this.count;
    }
}
