/*
 * Binds an Alarm and an i2.e1_2 value to one of three static methods so that the no-argument
 * invoke can call it later, with variant choosing which one.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.Alarm;

public final class AlarmStateThunk implements cc.a_2 {
    public final int variant;
    public final Alarm alarm;
    public final i2.e1_2 state;

    public AlarmStateThunk(Alarm alarm, i2.e1_2 state, int variant) {
        this.variant = variant;
        this.alarm = alarm;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AlarmBannerKt.onDismissAlarm(this.alarm, this.state);
            case 1:
                return AlarmBannerKt.onOpenAlarm(this.alarm, this.state);
            // Any variant other than 0 or 1, including negative values, reaches onSelectAlarm.
            default:
                return InstructorHomeKt.onSelectAlarm(this.alarm, this.state);
        }
    }
}
