/*
 * Adapts a stored cc.e_2 to java.util.Comparator. Each compare goes to
 * DutyFormsKt.compareWithComparator for kind 0 or to GardenScreenKt.compareWithFunction for any
 * other kind.
 */
package no.dranefen.stallen.ui;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;
    public final cc.e_2 comparator;

    public SortComparator(int kind, cc.e_2 comparator) {
        this.kind = kind;
        this.comparator = comparator;
    }

    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        switch (kind) {
            case 0:
                // Both branches cast the field to FarmUserComparator, so any other cc.e_2 throws
                // ClassCastException on the first comparison, not at construction.
                return DutyFormsKt.compareWithComparator((FarmUserComparator) comparator, left, right);
            default:
                return GardenScreenKt.compareWithFunction((FarmUserComparator) comparator, left, right);
        }
    }
}
