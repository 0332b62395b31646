/*
 * Stores the inputs of a labelled, coloured, clickable row: label, calendar slot, color, modifier,
 * enabled flag, click handler and two flag words. When invoked with a Composer and an Integer, it
 * draws them either as an event row or as a bar button. Both targets receive the same eight
 * captured values in the same order.
 */
package no.dranefen.stallen.ui;

import cc.BiFunction;
import cc.ComposableFunction2;
import i2.Composer;
import j3.CalendarSlot;
import w2.Modifier;

public final class EventRowAdapter implements BiFunction {
    public final int variant;
    public final String label;
    public final CalendarSlot slot;
    public final long color;
    public final Modifier modifier;
    public final boolean enabled;
    public final ComposableFunction2 onClick;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * This label-first overload sets variant 0, which renders eventRow.
     */
    public EventRowAdapter(String label, CalendarSlot slot, long color, Modifier modifier, boolean enabled, ComposableFunction2 onClick, int changedFlags, int defaultFlags) {
        variant = 0;
        this.label = label;
        this.slot = slot;
        this.color = color;
        this.modifier = modifier;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * This modifier-first overload sets variant 1, which renders barButton. The enabled and color
     * arguments also swap places compared with the other constructor, so the argument order must
     * match the intended overload.
     */
    public EventRowAdapter(Modifier modifier, String label, CalendarSlot slot, boolean enabled, long color, ComposableFunction2 onClick, int changedFlags, int defaultFlags) {
        variant = 1;
        this.modifier = modifier;
        this.label = label;
        this.slot = slot;
        this.enabled = enabled;
        this.color = color;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    return EventViewsKt.eventRow(label, slot, color, modifier, enabled, onClick, changedFlags, defaultFlags, composer, changed);
                }
            default:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    return RideViewsKt.barButton(label, slot, color, modifier, enabled, onClick, changedFlags, defaultFlags, composer, changed);
                }
        }
    }
}
