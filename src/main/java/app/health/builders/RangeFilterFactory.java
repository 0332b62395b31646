/*
 * Static helpers that return new, empty builders for local-time and instant-based range filters;
 * the caller then sets the start and end on the builder before building it.
 */
package app.health.builders;

import android.health.connect.LocalTimeRangeFilter;
import android.health.connect.TimeInstantRangeFilter;

public abstract class RangeFilterFactory {
    /**
     * Creates builder for {@code LocalTimeRangeFilter}
     */
    public static LocalTimeRangeFilter.Builder newLocalTimeRangeFilterBuilder() {
        return new LocalTimeRangeFilter.Builder();
    }

    /**
     * Creates builder for {@code TimeInstantRangeFilter}
     */
    public static TimeInstantRangeFilter.Builder newTimeInstantRangeFilterBuilder() {
        return new TimeInstantRangeFilter.Builder();
    }
}
