/*
 * Wraps a single cc.c_2 value and, when invoke is called with no arguments, passes it to one of 20
 * static methods across AdminRegisterKt, CalendarScreenKt, ChatScreenKt, HesterScreenKt,
 * HomeScreenKt, HorseCalendarKt, RideViewsKt and ScaffoldKt. The variant is set once in the
 * constructor and is the only selector. The target's return value is returned unchanged.
 */
package no.dranefen.stallen.ui;

public final class SourceThunk implements cc.a_2 {
    public final int variant;
    public final cc.c_2 callback;

    /**
     * Variant numbers are positions in the switch below, so inserting a case shifts the meaning of
     * every later number for callers already passing it.
     */
    public SourceThunk(cc.c_2 callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AdminRegisterKt.onBack(this.callback);
            case 1:
                return CalendarScreenKt.onCreateEvent(this.callback);
            case 2:
                return ChatScreenKt.onSendMessage(this.callback);
            case 3:
                return HesterScreenKt.onOpenHorse(this.callback);
            case 4:
                return HesterScreenKt.onAddHorse(this.callback);
            case 5:
                return HesterScreenKt.onOpenOwner(this.callback);
            case 6:
                return HesterScreenKt.onOpenFeed(this.callback);
            case 7:
                return HesterScreenKt.onOpenHealth(this.callback);
            case 8:
                return HesterScreenKt.onBack(this.callback);
            case 9:
                return HomeScreenKt.onOpenCalendar(this.callback);
            case 10:
                return HomeScreenKt.onOpenChat(this.callback);
            case 11:
                return HorseCalendarKt.onShowPreviousMonth(this.callback);
            case 12:
                return HorseCalendarKt.onShowNextMonth(this.callback);
            case 13:
                return HorseCalendarKt.onShowToday(this.callback);
            case 14:
                return HorseCalendarKt.onAddEntry(this.callback);
            case 15:
                return HorseCalendarKt.onCloseCalendar(this.callback);
            case 16:
                return RideViewsKt.onBookRide(this.callback);
            case 17:
                return RideViewsKt.onCancelRide(this.callback);
            case 18:
                return ScaffoldKt.onNavigateBack(this.callback);
            // Variant 19 and every unlisted value reach ScaffoldKt.onNavigateHome.
            default:
                return ScaffoldKt.onNavigateHome(this.callback);
        }
    }
}
