/*
 * Orders keyed sort entries by their sortKey field, with the entry class picked once by an int
 * fixed at construction. compare casts both arguments to the class that kind selects and hands
 * their two sortKey values to ComparisonHelper.compareValues, returning its result unchanged. Both
 * arguments must be of that one class.
 */
package app.health.builders;

import java.util.Comparator;

import app.util.ComparisonHelper;

import entries.KeyedSortEntry1;
import entries.KeyedSortEntry2;
import entries.KeyedSortEntry3;
import entries.KeyedSortEntry4;
import entries.KeyedSortEntry5;
import entries.KeyedSortEntry6;
import entries.KeyedSortEntry7;
import entries.KeyedSortEntry8;
import entries.KeyedSortEntry9;

import ordering.KeyedSortEntry10;

/**
 * Comparator that compares two keyed entries by their {@code sortKey} value.
 */
public final class KeyComparator implements Comparator {
    /**
     * Fixed at construction. Values 0 through 8 pick KeyedSortEntry1 through KeyedSortEntry9, and
     * any other value, negative ones included, picks KeyedSortEntry10.
     */
    public final int kind;

    /**
     * @param kind 0 for KeyedSortEntry1 entries, 1 for KeyedSortEntry2, ...; any other value for KeyedSortEntry10
     */
    public KeyComparator(int kind) {
        this.kind = kind;
    }

    /**
     * This is a raw Comparator, so arguments arrive as Object and are cast. An argument of another
     * class throws ClassCastException. A null argument passes the cast but throws
     * NullPointerException when its sortKey is read. Example: with kind 3, both arguments are cast
     * to KeyedSortEntry4.
     */
    @Override
    public final int compare(Object a, Object b) {
        // Unwrap keys and compare according to kind
        switch (kind) {
            case 0:
                return ComparisonHelper.compareValues(((KeyedSortEntry1) a).sortKey, ((KeyedSortEntry1) b).sortKey);
            case 1:
                return ComparisonHelper.compareValues(((KeyedSortEntry2) a).sortKey, ((KeyedSortEntry2) b).sortKey);
            case 2:
                return ComparisonHelper.compareValues(((KeyedSortEntry3) a).sortKey, ((KeyedSortEntry3) b).sortKey);
            case 3:
                return ComparisonHelper.compareValues(((KeyedSortEntry4) a).sortKey, ((KeyedSortEntry4) b).sortKey);
            case 4:
                return ComparisonHelper.compareValues(((KeyedSortEntry5) a).sortKey, ((KeyedSortEntry5) b).sortKey);
            case 5:
                return ComparisonHelper.compareValues(((KeyedSortEntry6) a).sortKey, ((KeyedSortEntry6) b).sortKey);
            case 6:
                return ComparisonHelper.compareValues(((KeyedSortEntry7) a).sortKey, ((KeyedSortEntry7) b).sortKey);
            case 7:
                return ComparisonHelper.compareValues(((KeyedSortEntry8) a).sortKey, ((KeyedSortEntry8) b).sortKey);
            case 8:
                return ComparisonHelper.compareValues(((KeyedSortEntry9) a).sortKey, ((KeyedSortEntry9) b).sortKey);
            default:
                return ComparisonHelper.compareValues(((KeyedSortEntry10) a).sortKey, ((KeyedSortEntry10) b).sortKey);
        }
    }
}
