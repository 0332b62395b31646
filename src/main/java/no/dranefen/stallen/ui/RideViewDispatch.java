/*
 * Binds a user and an index. On a two-argument call it renders either the ride summary row or the
 * ride details row for them, using the caller's Composer and Integer.
 */
package no.dranefen.stallen.ui;

import functions.BiFunction;

/*
 * Shared lambda class: kind selects which body invoke runs.
 */
public final class RideViewDispatch implements BiFunction {
    public final int kind;
    public final no.dranefen.stallen.FarmUser user;
    public final int index;

    public RideViewDispatch(no.dranefen.stallen.FarmUser user, int index, int kind) {
        this.kind = kind;
        this.user = user;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        runtime.Composer composer = (runtime.Composer) p1;
        int intValue = (Integer) p2;
        // Kind 0 gives rideSummaryRow and any other value gives rideDetailsRow. The casts above
        // run first, so bad arguments fail before either row is chosen.
        switch (kind) {
            case 0:
                return RideViewsKt.rideSummaryRow(
                        this.user, this.index, composer, intValue);
            default:
                return RideViewsKt.rideDetailsRow(
                        this.user, this.index, composer, intValue);
        }
    }
}
