/*
 * Forwards a captured title text, a cc.f_2 callback and a number, plus the composer and changed
 * value, to a titled-section renderer chosen by kind: 0 the admin screen, 1 the event views, and
 * any other value the notification settings.
 */
package no.dranefen.stallen.ui;

public final class BinarySlotLambda implements cc.e_2 {
    // selects which lambda body invoke() runs
    public final int kind;
    public final String text;
    /**
     * Passed through untouched; all three targets receive the same argument order, so only kind
     * changes the outcome.
     */
    public final cc.f_2 callback;
    public final int number;

    public BinarySlotLambda(String text, cc.f_2 callback, int number, int kind) {
        this.kind = kind;
        this.text = text;
        this.callback = callback;
        this.number = number;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        int kind = this.kind;
        i2.p_2 composer = ((i2.p_2) composerValue);
        // Unboxed before the switch, so a null changedValue throws NullPointerException for every
        // kind.
        int changed = (Integer) changedValue;
        switch (kind) {
            case 0:
                return AdminScreenKt.adminTitledSection(this.text, this.callback, this.number, composer, changed);
            case 1:
                return EventViewsKt.eventTitledSection(this.text, this.callback, this.number, composer, changed);
            default:
                return NotificationSettingsKt.settingsTitledSection(this.text, this.callback, this.number, composer, changed);
        }
    }
}
