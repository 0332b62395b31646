/*
 * Carries no captured values, only a kind, and routes a two-argument call to one of twenty-five
 * static functions. Twenty-three of them take the caller's Composer and an Integer. Kind 5 instead
 * takes two Calendar values for the chat screen, and the default branch takes a Proj and a
 * GeoPoint for the farm map. The arguments are cast separately in each case, so the caller must
 * pass the types that the chosen kind expects.
 */
package no.dranefen.stallen.ui;

import functions.BiFunction;

/*
 * Shared lambda class: kind selects which body invoke runs.
 */
public final class ComposableDispatch implements BiFunction {
    /**
     * This is the only field. Because nothing else is stored, any two instances with the same kind
     * behave identically.
     */
    public final int kind;
    public ComposableDispatch(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each case casts p1 and p2 itself. Passing a Composer to kind 5, or Calendars to a
        // composable kind, fails with ClassCastException at the cast, before the target function
        // runs.
        switch (kind) {
            case 0:
                return CalendarScreenKt.legend3(
                        (runtime.Composer) p1, (Integer) p2);
            case 1:
                return CalendarScreenKt.legendItem(
                        (runtime.Composer) p1, (Integer) p2);
            case 2:
                return CalendarScreenKt.legend2(
                        (runtime.Composer) p1, (Integer) p2);
            case 3:
                return CalendarScreenKt.legendTitle(
                        (runtime.Composer) p1, (Integer) p2);
            case 4:
                return CalendarScreenKt.legend(
                        (runtime.Composer) p1, (Integer) p2);
            // This is one of only two cases that takes no Composer; both arguments must be
            // java.util.Calendar instances.
            case 5:
                return ChatScreenKt.shortTime2(
                        (java.util.Calendar) p1, (java.util.Calendar) p2);
            case 6:
                return ComposableSingletons$AdminPagesKt.blankSpacer(
                        (runtime.Composer) p1, (Integer) p2);
            case 7:
                return ComposableSingletons$AdminPagesKt.blankPlaceholder(
                        (runtime.Composer) p1, (Integer) p2);
            case 8:
                return ComposableSingletons$AdminPagesKt.iconContent(
                        (runtime.Composer) p1, (Integer) p2);
            case 9:
                return ComposableSingletons$AdminRegisterKt.facilityNumberLabel(
                        (runtime.Composer) p1, (Integer) p2);
            case 10:
                return ComposableSingletons$AdminRegisterKt.noteLabel(
                        (runtime.Composer) p1, (Integer) p2);
            case 11:
                return ComposableSingletons$AdminScreenKt.horseIcon(
                        (runtime.Composer) p1, (Integer) p2);
            case 12:
                return ComposableSingletons$AdminScreenKt.secondaryIcon(
                        (runtime.Composer) p1, (Integer) p2);
            case 13:
                return ComposableSingletons$AdminScreenKt.trailingIcon(
                        (runtime.Composer) p1, (Integer) p2);
            case 14:
                return ComposableSingletons$ChatScreenKt.writeNameHint(
                        (runtime.Composer) p1, (Integer) p2);
            case 15:
                return ComposableSingletons$ChatScreenKt.emptyStateIcon(
                        (runtime.Composer) p1, (Integer) p2);
            case 16:
                return ComposableSingletons$ChatScreenKt.channelGlyphItem(
                        (runtime.Composer) p1, (Integer) p2);
            case 17:
                return ComposableSingletons$HomeScreenKt.hangUpPrompt(
                        (runtime.Composer) p1, (Integer) p2);
            case 18:
                return ComposableSingletons$MinHestScreenKt.horseNamePlaceholder(
                        (runtime.Composer) p1, (Integer) p2);
            case 19:
                return ComposableSingletons$MinHestScreenKt.volumeUnitLabel(
                        (runtime.Composer) p1, (Integer) p2);
            case 20:
                return ComposableSingletons$MinHestScreenKt.soakTimeHint(
                        (runtime.Composer) p1, (Integer) p2);
            case 21:
                return ComposableSingletons$MinHestScreenKt.horseNameLabel(
                        (runtime.Composer) p1, (Integer) p2);
            case 22:
                return ComposableSingletons$RideViewsKt.rideFeedbackPrompt(
                        (runtime.Composer) p1, (Integer) p2);
            case 23:
                return ComposableSingletons$SheetsKt.renderMaskedText(
                        (runtime.Composer) p1, (Integer) p2);
            // Reached by kind 24 and by every other value not listed. It expects a Proj and a
            // GeoPoint, so an unlisted kind given composable arguments throws ClassCastException
            // here.
            default:
                return FarmMapScreenKt.projectPoint(
                        (no.dranefen.stallen.map.Proj) p1, (geo.GeoPoint) p2);
        }
    }
}
