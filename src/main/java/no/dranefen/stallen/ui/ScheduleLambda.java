/*
 * Captures a FarmStore, a label, a list and a count. It forwards them, with the Composer and
 * Integer received by invoke, to the calendar help section or to one of two home feed strip
 * functions.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import functions.BiFunction;
import no.dranefen.stallen.FarmStore;
import runtime.Composer;

/** Composable lambda for the calendar help and home feed strips; {@code kind} picks the target. */
public final class ScheduleLambda implements BiFunction {
    /**
     * 0 selects helpSection, 1 feedStrip, and any other value feedStripItems; the constructor
     * takes kind unchecked.
     */
    public final int kind;
    public final FarmStore store;
    public final String label;
    public final List items;
    public final int count;

    public ScheduleLambda(FarmStore store, String label, List items, int count, int kind) {
        this.kind = kind;
        this.store = store;
        this.label = label;
        this.items = items;
        this.count = count;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        switch (kind) {
            case 0:
                return CalendarScreenKt.helpSection(store, label, items, count, (Composer) a, (Integer) b);
            case 1:
                return HomeScreenKt.feedStrip(store, label, items, count, (Composer) a, (Integer) b);
            default:
                return HomeScreenKt.feedStripItems(store, label, items, count, (Composer) a, (Integer) b);
        }
    }
}
