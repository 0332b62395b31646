/*
 * Holds the captured values for two card bodies: a pending-bookings card on the horses screen and
 * a horse-calendar popup. On a three-argument call it casts its generic slots back to their types
 * and forwards them with the caller's card scope, Composer and Integer. Each constructor fixes the
 * kind, so the slot layout is tied to the constructor used.
 */
package no.dranefen.stallen.ui;

import functions.TernaryFunction;

/*
 * Shared lambda class: kind selects which body invoke runs.
 */
public final class ScreenCallbackDispatch implements TernaryFunction {
    public final int kind;
    public final Object first;
    public final no.dranefen.stallen.FarmStore store;
    public final Object second;
    public final java.util.List list;
    public final String text;
    public final boolean flag;
    public final Object third;
    public final Object fourth;

    /**
     * Kind 1 layout: first holds the popup, second the user, and third and fourth the two
     * callbacks. list, text and flag hold the values of the same names.
     */
    public ScreenCallbackDispatch(CalPopup popup, no.dranefen.stallen.FarmStore store, no.dranefen.stallen.FarmUser user, java.util.List list, String text, boolean flag, functions.UnaryFunction callbackA, functions.UnaryFunction callbackB) {
        this.kind = 1;
        this.first = popup;
        this.store = store;
        this.second = user;
        this.list = list;
        this.text = text;
        this.flag = flag;
        this.third = callbackA;
        this.fourth = callbackB;
    }

    /**
     * Kind 0 layout: first holds the state, second the filtered list, third the start date and
     * fourth the date format. pending goes into list and filterText into text.
     */
    public ScreenCallbackDispatch(boolean flag, runtime.ComposeState composeState, java.util.List pending, java.util.Calendar dateFrom, java.text.SimpleDateFormat bookingDateFormat, String filterText, java.util.List filtered, no.dranefen.stallen.FarmStore store) {
        this.kind = 0;
        this.flag = flag;
        this.first = composeState;
        this.list = pending;
        this.third = dateFrom;
        this.fourth = bookingDateFormat;
        this.text = filterText;
        this.second = filtered;
        this.store = store;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Only case 0 and the default exist. Since the constructors set kind only to 0 or 1, the
        // default branch serves kind 1.
        switch (kind) {
            case 0:
                {
                    runtime.ComposeState composeState = (runtime.ComposeState) this.first;
                    java.util.Calendar dateFrom = (java.util.Calendar) this.third;
                    java.text.SimpleDateFormat bookingDateFormat = (java.text.SimpleDateFormat) this.fourth;
                    java.util.List filtered = (java.util.List) this.second;
                    layout.CardScope scope = (layout.CardScope) p1;
                    runtime.Composer composer = (runtime.Composer) p2;
                    // list, text, flag and store are passed straight from their typed fields; only
                    // the generic slots are cast.
                    return HesterScreenKt.pendingBookingsCard(this.flag, composeState, this.list, dateFrom, bookingDateFormat, text, filtered, this.store, scope, composer, (Integer) p3);
                }
            default:
                {
                    CalPopup open = (CalPopup) this.first;
                    no.dranefen.stallen.FarmUser user = (no.dranefen.stallen.FarmUser) this.second;
                    functions.UnaryFunction callbackA = (functions.UnaryFunction) this.third;
                    functions.UnaryFunction callbackB = (functions.UnaryFunction) this.fourth;
                    layout.CardScope scope = (layout.CardScope) p1;
                    runtime.Composer composer = (runtime.Composer) p2;
                    return HorseCalendarKt.calendarPopupContent(open, this.store, user, this.list, this.text, this.flag, callbackA, callbackB, scope, composer, (Integer) p3);
                }
        }
    }
}
