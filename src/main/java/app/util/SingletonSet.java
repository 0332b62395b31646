/*
 * Presents a set view that answers membership through a ReadOnlyMap and serves iteration and array
 * copies from a ReadOnlyList, reporting size 1 whatever either holds.
 */
package app.util;

import java.util.Iterator;

public final class SingletonSet extends ReadOnlySet {

	public final transient ReadOnlyMap keys;
	public final transient ReadOnlyList values;

	public SingletonSet(ReadOnlyMap keys, ReadOnlyList values) {
		this.keys = keys;
		this.values = values;
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	public int copyIntoArray(int backfillCount, Object[] array) {
		return values.copyIntoArray(backfillCount, array);
	}

	@Override
	public boolean contains(Object element) {
		// An element counts as present when keys maps it to a non-null value.
		return keys.get(element) != null;
	}

	@Override
	public Iterator iterator() {
		return values.listIterator(0);
	}
}
