/*
 * Two-argument callback that forwards the captured slot, action and number, plus the composer and
 * changed value, to one of two screen functions chosen by kind: 0 goes to
 * CalendarScreenKt.chevron, and any other value goes to OnboardingKt.iconActionRow.
 */
package no.dranefen.stallen.ui;

public final class BinaryCalendarLambda implements cc.e_2 {
    // selects which lambda body invoke() runs
    public final int kind;
    public final j3.f_2 slot;
    public final cc.a_2 action;
    public final int number;

    public BinaryCalendarLambda(j3.f_2 slot, cc.a_2 action, int number, int kind) {
        this.kind = kind;
        this.slot = slot;
        this.action = action;
        this.number = number;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        int kind = this.kind;
        i2.p_2 composer = ((i2.p_2) composerValue);
        // Unboxing here means a null changedValue throws NullPointerException before either target
        // runs.
        int changed = (Integer) changedValue;
        switch (kind) {
            case 0:
                return CalendarScreenKt.chevron(this.slot, this.action, this.number, composer, changed);
            default:
                return OnboardingKt.iconActionRow(this.slot, this.action, this.number, composer, changed);
        }
    }
}
