/*
 * Walks an IndexedList in both directions without changing it: the cursor sits between elements,
 * next reads at the cursor then advances, previous steps back then reads. The size is captured at
 * construction, and add and set always throw.
 */
package app.util;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.o0_2;
import health.convert.IndexMessages;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ImmutableListIterator extends o0_2 implements ListIterator {
    public final int size;
    public final IndexedList list;
    public int cursor;

    public ImmutableListIterator(IndexedList list, int index) {
        super(2);
        int size = list.size();
        // index may equal size, which starts the iterator after the last element so only previous
        // can succeed at first.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(IndexMessages.positionIndexMessage(index, "index", size));
        }
        this.size = size;
        this.cursor = index;
        this.list = list;
    }

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return cursor < size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Example over three elements starting at 0: next returns element 0 and leaves cursor at
        // 1; previous then returns element 0 again and restores 0.
        return elementAt(cursor++);
    }

    @Override
    public final boolean hasPrevious() {
        return cursor > 0;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return elementAt(--cursor);
    }

    @Override
    public final int nextIndex() {
        return cursor;
    }

    @Override
    public final int previousIndex() {
        return cursor - 1;
    }

    public final Object elementAt(int index) {
        return list.get(index);
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }
}
