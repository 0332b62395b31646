/*
 * Turns a two-argument composable callback into a call on one of three row functions. All three
 * take the slot, label and index captured at construction. Variant 0 picks the event slot row, 1
 * the recovery row, and any other value the alarm function.
 */
package no.dranefen.stallen.ui;

public final class EventNotificationForwarder implements cc.e_2 {
    public final int variant;
    public final j3.f_2 slot;
    public final String label;
    public final int index;

    public EventNotificationForwarder(j3.f_2 slot, String label, int index, int variant) {
        this.variant = variant;
        this.slot = slot;
        this.label = label;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The composer and changed value are cast before the switch, so a bad argument fails the
        // same way for every variant.
        i2.p_2 composer = (i2.p_2) composerArg;
        int changed = ((Integer) changedArg).intValue();
        switch (variant) {
            case 0:
                return EventViewsKt.eventSlotRow(slot, label, index, composer, changed);
            case 1:
                return LoginScreenKt.renderRecoveryRow(slot, label, index, composer, changed);
            default:
                return NotificationSettingsKt.alarmFactOf(slot, label, index, composer, changed);
        }
    }
}
