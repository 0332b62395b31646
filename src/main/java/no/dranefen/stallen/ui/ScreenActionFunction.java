/*
 * Renders one of three rows that pair a label with an action: an admin add-entry card, a small
 * calendar action item or a settings link row. It passes the captured label, action and number,
 * together with the composer and int given at call time.
 */
package no.dranefen.stallen.ui;

import runtime.Composer;

// Composable content callback that renders a labelled action row chosen by kind.
public final class ScreenActionFunction implements functions.BiFunction {

    public final int kind;
    public final String label;
    public final functions.ComposableFunction2 action;
    /**
     * Passed unchanged to every target after the action; this class does not interpret it.
     */
    public final int number;

    public ScreenActionFunction(String label, functions.ComposableFunction2 action, int number, int kind) {
        this.kind = kind;
        this.label = label;
        this.action = action;
        this.number = number;
    }

    @Override
    public Object invoke(final Object p0, final Object p1) {
        int kind = this.kind;
        Composer composer = (Composer) p0;
        int i = (Integer) p1;
        // Kinds 0 and 1 pick the admin and calendar rows, and any other value picks the settings
        // link row.
        switch (kind) {
            case 0: {
                return AdminRegisterKt.addEntryCard(label, action, number, composer, i);
            }
            case 1: {
                return CalendarScreenKt.smallActionItem(label, action, number, composer, i);
            }
            default: {
                return RideViewsKt.settingsLinkRow(label, action, number, composer, i);
            }
        }
    }

}
