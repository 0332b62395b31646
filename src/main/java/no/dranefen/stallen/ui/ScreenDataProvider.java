/*
 * Turns a no-argument invoke into one of thirty actions, chosen by kind, that all receive the same
 * captured c1_2. The targets span the plan and usage sheets, scan reset, hour and minute steppers,
 * the flis sheet, calendar entry fields, wizard steps and post time adjustment.
 */
package no.dranefen.stallen.ui;

import cc.a_2;

import i2.c1_2;

public final class ScreenDataProvider implements a_2 {
    public final int kind;

    public final c1_2 state;

    /**
     * kind comes before state, as in ScreenArgDispatcher, so a caller copying a sibling's argument
     * order will not compile.
     */
    public ScreenDataProvider(int kind, c1_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // kind is a fixed table index, and 29 or any value outside 0 to 28 falls through to
        // addQuarterHour. Paired steppers sit side by side, for example 10/11 for event hour
        // down/up, 26/27 for subtracting/adding an hour, and 24/25 for wizard back/forward.
        // Renumbering one case shifts the action every numeric caller gets.
        switch(this.kind) {
            case 0:
                return AdminPagesKt.planSloddSheet(this.state);
            case 1:
                return AdminPagesKt.planSloddSheetDecrement(this.state);
            case 2:
                return AdminPagesKt.planSloddSheetIncrement(this.state);
            case 3:
                return AdminPagesKt.planSloddSheetAction(this.state);
            case 4:
                return AdminRegisterKt.usageBodyRow(this.state);
            case 5:
                return AdminRegisterKt.usageBodyLabel(this.state);
            case 6:
                return AdminRegisterKt.usageBodyDetail(this.state);
            case 7:
                return AdminRegisterKt.internalControlHeader(this.state);
            case 8:
                return AdminRegisterKt.journalBodyRow(this.state);
            case 9:
                return BarcodeScanKt.resetScanState(this.state);
            case 10:
                return DutyFormsKt.decrementEventHour(this.state);
            case 11:
                return DutyFormsKt.incrementEventHour(this.state);
            case 12:
                return DutyFormsKt.stepMinutesBack(this.state);
            case 13:
                return DutyFormsKt.stepMinutesForward(this.state);
            case 14:
                return EventViewsKt.eventHourDown(this.state);
            case 15:
                return EventViewsKt.eventHourUp(this.state);
            case 16:
                return EventViewsKt.eventMinuteDown(this.state);
            case 17:
                return EventViewsKt.eventMinuteUp(this.state);
            case 18:
                return FlisKt.flisAdminClose(this.state);
            case 19:
                return FlisKt.flisAdminDismiss(this.state);
            case 20:
                return HorseCalendarKt.calEntryFormTimeField(this.state);
            case 21:
                return HorseCalendarKt.calEntryFormTagRow(this.state);
            case 22:
                return HorseCalendarKt.calEntryFormDateField(this.state);
            case 23:
                return HorseCalendarKt.calEntryFormTagField(this.state);
            case 24:
                return HorseWizardKt.wizardStepBack(this.state);
            case 25:
                return HorseWizardKt.wizardStepForward(this.state);
            case 26:
                return PostsKt.subtractHour(this.state);
            case 27:
                return PostsKt.addHour(this.state);
            case 28:
                return PostsKt.subtractQuarterHour(this.state);
            default:
                return PostsKt.addQuarterHour(this.state);
        }
    }
}
