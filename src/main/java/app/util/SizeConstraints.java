/*
 * Derives new constraints from incoming ones, keeping the maximum height and picking a width from
 * the density.
 */
package app.util;

import health.convert.Ranges;

public abstract class SizeConstraints {
    public static vector.CalendarSlot cache;

    public static final long resolveSpec(long constraints, boolean fixedWidth, int screenCategory, float density) {
        int maxWidth;
        // Width stays unbounded unless fixedWidth or screen category 2, 4 or 5 applies and the
        // incoming width is bounded.
        if (!(fixedWidth || screenCategory == 2 || screenCategory == 4 || screenCategory == 5) || !unit.LayoutConstraints.hasBoundedWidth(constraints)) {
            maxWidth = Integer.MAX_VALUE;
        } else {
            maxWidth = unit.LayoutConstraints.maxWidth(constraints);
        }
        int i = unit.LayoutConstraints.minWidth(constraints);
        if (i != maxWidth) {
            // Example: min 0, max 100, density 2.5 gives ceil 3, inside the range, so width 3;
            // when min equals max, the minimum is kept unchanged.
            i = Ranges.coerceIn(numbers.FloatMath.ceilToInt(density), unit.LayoutConstraints.minWidth(constraints), maxWidth);
        }
        return ConstraintsBuilder.build(0, i, 0, unit.LayoutConstraints.maxHeight(constraints));
    }
}
