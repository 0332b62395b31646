/*
 * Holds one i2.e1_2 value and, on the no-argument invoke, passes it to one of 30 single-argument
 * static methods in HesterScreenKt, HomeScreenKt, HorseCalendarKt and HorseCardKt, returning that
 * method's result. The variant fixed at construction selects the target. Many targets come as open
 * and close pairs on consecutive numbers, such as 1 and 2 or 12 and 13.
 */
package no.dranefen.stallen.ui;

public final class StateThunk implements cc.a_2 {
    public final int variant;
    public final i2.e1_2 state;

    /**
     * The variant comes first here, unlike several other classes in this package. For example, new
     * StateThunk(25, s) calls HorseCardKt.onExpand(s).
     */
    public StateThunk(int i, i2.e1_2 state) {
        this.variant = i;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return HesterScreenKt.onDismissDialog(this.state);
            case 1:
                return HomeScreenKt.onOpenProfile(this.state);
            case 2:
                return HomeScreenKt.onCloseProfile(this.state);
            case 3:
                return HomeScreenKt.onOpenNotifications(this.state);
            case 4:
                return HomeScreenKt.onCloseNotifications(this.state);
            case 5:
                return HomeScreenKt.onOpenSettings(this.state);
            case 6:
                return HomeScreenKt.onCloseSettings(this.state);
            case 7:
                return HomeScreenKt.onOpenLogout(this.state);
            case 8:
                return HomeScreenKt.onCloseLogout(this.state);
            case 9:
                return HomeScreenKt.onOpenAbout(this.state);
            case 10:
                return HomeScreenKt.onCloseAbout(this.state);
            case 11:
                return HomeScreenKt.onToggleMenu(this.state);
            case 12:
                return HorseCalendarKt.onOpenFilter(this.state);
            case 13:
                return HorseCalendarKt.onCloseFilter(this.state);
            case 14:
                return HorseCalendarKt.onOpenLegend(this.state);
            case 15:
                return HorseCalendarKt.onCloseLegend(this.state);
            case 16:
                return HorseCalendarKt.onOpenPicker(this.state);
            case 17:
                return HorseCalendarKt.onClosePicker(this.state);
            case 18:
                return HorseCalendarKt.onShowAll(this.state);
            case 19:
                return HorseCalendarKt.onHideAll(this.state);
            case 20:
                return HorseCalendarKt.onToggleWeekView(this.state);
            case 21:
                return HorseCalendarKt.onOpenMenu(this.state);
            case 22:
                return HorseCalendarKt.onCloseMenu(this.state);
            case 23:
                return HorseCalendarKt.onConfirmDialog(this.state);
            // This has the same method name as variant 0 but lives in HorseCalendarKt, so variants
            // 0 and 24 are not interchangeable.
            case 24:
                return HorseCalendarKt.onDismissDialog(this.state);
            case 25:
                return HorseCardKt.onExpand(this.state);
            case 26:
                return HorseCardKt.onCollapse(this.state);
            // onOpenMenu and onCloseMenu also exist as variants 21 and 22 in HorseCalendarKt. The
            // number decides the class, not the name.
            case 27:
                return HorseCardKt.onOpenMenu(this.state);
            case 28:
                return HorseCardKt.onCloseMenu(this.state);
            // Variant 29 and any value outside 0 to 28 call HorseCardKt.onToggleFavorite.
            default:
                return HorseCardKt.onToggleFavorite(this.state);
        }
    }
}
