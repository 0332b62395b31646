/*
 * Adapts three UI functions to a two-argument callback that receives a composer and a boxed change
 * mask. The captured values and the two flag ints are passed through alongside them. invoke
 * unboxes changed with intValue, so a null or non-Integer second argument throws before any target
 * runs.
 */
package no.dranefen.stallen.ui;

// Each variant forwards the captured values to a different UI function; what the object fields hold depends on the variant.
public final class DualCall implements cc.BiFunction {
    public final int variant;
    public final Object primary;
    public final Object secondary;
    public final long value;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * Takes the variant from the caller. 0 reaches calFactRow, while any other value except 1
     * reaches renderStallIcon, which casts secondary to a Modifier rather than a String.
     */
    public DualCall(j3.CalendarSlot slot, Object subject, long value, int changedFlags, int defaultFlags, int variant) {
        this.variant = variant;
        this.primary = slot;
        this.secondary = subject;
        this.value = value;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes variant 1 and stores text in secondary and otherText in primary. Case 1 passes
     * secondary first, which restores the caller's order, e.g. ("a", ..., "b") reaches
     * showFactLine as "a", "b".
     */
    public DualCall(String text, int changedFlags, int defaultFlags, String otherText, long value) {
        this.variant = 1;
        this.secondary = text;
        this.primary = otherText;
        this.value = value;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int variant = this.variant;
        long value = this.value;
        Object secondary = this.secondary;
        Object primary = this.primary;
        int changedFlags = this.changedFlags;
        int defaultFlags = this.defaultFlags;
        switch (variant) {
            case 0: {
                return HorseCalendarKt.calFactRow((j3.CalendarSlot) primary, (String) secondary, value, changedFlags, defaultFlags, (i2.Composer) composer, ((Integer) changed).intValue());
            }
            case 1: {
                return HorseCalendarKt.showFactLine((String) secondary, (String) primary, value, changedFlags, defaultFlags, (i2.Composer) composer, ((Integer) changed).intValue());
            }
            default: {
                return StallIconKt.renderStallIcon((j3.CalendarSlot) primary, (w2.Modifier) secondary, value, changedFlags, defaultFlags, (i2.Composer) composer, ((Integer) changed).intValue());
            }
        }
    }
}
