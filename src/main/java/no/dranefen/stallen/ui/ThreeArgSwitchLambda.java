/*
 * Puts two captured strings ahead of the three invocation arguments and passes them all to one of
 * four functions picked by kind.
 */
package no.dranefen.stallen.ui;

/**
 * Three-argument composable lambda that passes two captured strings and its own
 * arguments to one of four composables, chosen by kind.
 */
public final class ThreeArgSwitchLambda implements cc.f_2 {

    public final int kind;
    public final String first;
    public final String second;

    public ThreeArgSwitchLambda(int kind, String first, String second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(Object p0, Object p1, Object p2) {
        // Kind 0 casts the first argument to i1.z_2, while the other kinds cast it to cc.e_2, so
        // callers must pass what their kind expects. Any kind above 2 takes the default branch,
        // calFieldRow.
        switch (kind) {
            case 0: return BarcodeScanKt.barcodeScanOverlay(first, second, (i1.z_2) p0, (i2.p_2) p1, ((Integer) p2).intValue());
            case 1: return ConfirmPopupKt.popupFieldContent(first, second, (cc.e_2) p0, (i2.p_2) p1, ((Integer) p2).intValue());
            case 2: return EventViewsKt.eventRowList(first, second, (cc.e_2) p0, (i2.p_2) p1, ((Integer) p2).intValue());
            default: return HorseCalendarKt.calFieldRow(first, second, (cc.e_2) p0, (i2.p_2) p1, ((Integer) p2).intValue());
        }
    }
}
