/*
 * Forwards one value from a UI callback to one of 30 admin, register, barcode-scan and calendar
 * functions. The kind fixed at construction picks the target, and the stored ComposeState is
 * always passed first. Both fields are final, so a given instance reaches the same target on every
 * call. The value is cast to the type its target takes (JoinCode, String, Boolean or Date), so
 * whoever calls invoke must supply a value that matches the kind.
 */
package no.dranefen.stallen.ui;

import java.util.Date;

import i2.ComposeState;
import cc.UnaryFunction;

public final class AdminActionDispatcher implements UnaryFunction {

    // Selects which screen function the value is forwarded to.
    public final int kind;
    /**
     * Handed unchanged as the first argument to every target, so all calls through one instance
     * act on the same state.
     */
    public final ComposeState state;

    public AdminActionDispatcher(int kind, ComposeState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 to 28 each name one target. Any other int, including negatives and values above
        // 28, falls to the default branch, so kind 29 and kind -1 both reach putOutDayNamedAction.
        switch (kind) {
            case 0:
                // A value that is not a JoinCode throws ClassCastException here, while null passes
                // the cast and is forwarded as null.
                return AdminPagesKt.peopleAdminAction(state, (JoinCode) obj);
            case 1:
                return AdminPagesKt.feedItemTitleAction(state, (String) obj);
            case 2:
                // booleanValue throws NullPointerException on a null value, so kinds 2, 3, 21 and
                // 27 need a non-null Boolean.
                return AdminPagesKt.feedItemToggled(state, ((Boolean) obj).booleanValue());
            case 3:
                return AdminPagesKt.feedItemEditorToggle(state, ((Boolean) obj).booleanValue());
            case 4:
                return AdminPagesKt.feedItemTextAction(state, (String) obj);
            case 5:
                return AdminPagesKt.areaNameAction(state, (String) obj);
            case 6:
                return AdminPagesKt.personEditorField2(state, (String) obj);
            case 7:
                return AdminPagesKt.personEditorField(state, (String) obj);
            case 8:
                return AdminPagesKt.personEditorRow(state, (String) obj);
            case 9:
                return AdminPagesKt.setFarmText(state, (String) obj);
            case 10:
                return AdminPagesKt.setPlanText(state, (String) obj);
            case 11:
                return AdminPagesKt.runPersonEditorAction(state, (String) obj);
            case 12:
                return AdminPagesKt.personEditor(state, (String) obj);
            case 13:
                return AdminPagesKt.personNameAction(state, (String) obj);
            case 14:
                return AdminPagesKt.setSloddText(state, (String) obj);
            case 15:
                return AdminPagesKt.setMealNameField(state, (String) obj);
            case 16:
                return AdminPagesKt.setMealText(state, (String) obj);
            case 17:
                return AdminPagesKt.personEditorAction(state, (String) obj);
            case 18:
                return AdminPagesKt.standingEditorField(state, (String) obj);
            case 19:
                return AdminPagesKt.standingEditorField2(state, (String) obj);
            case 20:
                return AdminPagesKt.areaEditorField(state, (String) obj);
            case 21:
                return AdminPagesKt.areaEditorToggle(state, ((Boolean) obj).booleanValue());
            case 22:
                return AdminRegisterKt.setCheckText(state, (String) obj);
            case 23:
                return AdminRegisterKt.setJournalText(state, (String) obj);
            case 24:
                return AdminRegisterKt.movementLabelField(state, (String) obj);
            case 25:
                return AdminRegisterKt.setUsageText(state, (String) obj);
            case 26:
                return AdminRegisterKt.onFieldChanged(state, (String) obj);
            case 27:
                return BarcodeScanKt.barcodeScanToggle(state, ((Boolean) obj).booleanValue());
            case 28:
                // Kind 28 is the only branch that takes a Date.
                return CalendarScreenKt.calendarDateSelected(state, (Date) obj);
            default:
                return CalendarScreenKt.putOutDayNamedAction(state, (String) obj);
        }
    }
}
