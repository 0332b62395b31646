/*
 * Wraps one callback with an integer selector so a single class can serve as any of thirty
 * no-argument click handlers across the admin, alarm, barcode, calendar, chat and confirm-popup
 * screens. A caller builds an instance with the callback and a kind. When the UI later calls
 * invoke, the switch forwards the stored callback to the matching static handler and returns that
 * handler's result. Both fields are final, so an instance built with kind 14 keeps routing to
 * onPrevMonthClick for its whole life.
 */
package no.dranefen.stallen.ui;

import functions.ComposableFunction2;

/*
 * Shared lambda class: kind selects which body invoke runs.
 */
public final class ActionDispatch implements ComposableFunction2 {
    /**
     * Selects the handler. Values 0 to 28 each have their own case, and every other value,
     * negatives included, reaches the default branch.
     */
    public final int kind;
    /**
     * The callback is handed unchanged to whichever handler kind selects; this class never calls
     * it itself.
     */
    public final ComposableFunction2 action;

    public ActionDispatch(ComposableFunction2 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Handler names repeat across screens (AdminPagesKt and ChatScreenKt both have
        // onBackClick), so the kind number, not the method name, tells them apart. Renumbering
        // cases would reroute existing callers without any error.
        switch (kind) {
            case 0:
                return AdminPagesKt.onBackClick(this.action);
            case 1:
                return AdminPagesKt.onCloseClick(this.action);
            case 2:
                return AdminPagesKt.onSaveClick(this.action);
            case 3:
                return AdminPagesKt.onCancelClick(this.action);
            case 4:
                return AdminRegisterKt.onRegisterBackClick(this.action);
            case 5:
                return AdminRegisterKt.onRegisterSubmitClick(this.action);
            case 6:
                return AdminRegisterKt.onRegisterCancelClick(this.action);
            case 7:
                return AdminScreenKt.onMenuClick(this.action);
            case 8:
                return AdminScreenKt.onAddClick(this.action);
            case 9:
                return AdminScreenKt.onEditClick(this.action);
            case 10:
                return AdminScreenKt.onDeleteClick(this.action);
            case 11:
                return AlarmBannerKt.onAlarmDismiss(this.action);
            case 12:
                return AlarmCountdownKt.onCountdownCancel(this.action);
            case 13:
                return BarcodeScanKt.onScanCancel(this.action);
            case 14:
                return CalendarScreenKt.onPrevMonthClick(this.action);
            case 15:
                return CalendarScreenKt.onNextMonthClick(this.action);
            case 16:
                return CalendarScreenKt.onTodayClick(this.action);
            case 17:
                return CalendarScreenKt.onAddEventClick(this.action);
            case 18:
                return CalendarScreenKt.onDayClose(this.action);
            case 19:
                return CalendarScreenKt.onDayOpen(this.action);
            case 20:
                return CalendarScreenKt.onDialogDismiss(this.action);
            case 21:
                return CalendarScreenKt.onDialogConfirm(this.action);
            case 22:
                return ChatScreenKt.onSendClick(this.action);
            case 23:
                return ChatScreenKt.onAttachClick(this.action);
            case 24:
                return ChatScreenKt.onBackClick(this.action);
            case 25:
                return ChatScreenKt.onNewChannelClick(this.action);
            case 26:
                return ChatScreenKt.onDismissClick(this.action);
            case 27:
                return ChatScreenKt.onSettingsClick(this.action);
            case 28:
                return ConfirmPopupKt.onConfirmClick(this.action);
            // Catches kind 29 and any unlisted value, so an unknown kind runs the confirm popup's
            // cancel handler instead of failing.
            default:
                return ConfirmPopupKt.onCancelClick(this.action);
        }
    }
}
