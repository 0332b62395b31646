/*
 * Maps one integer, captured at construction, to one of eighteen no-argument calls, so a single
 * class can stand in for many fixed providers and action handlers. Variants 0 and 1 return
 * calendar icons and 2 to 16 call various screen actions. Any other value, including 17 and
 * negatives, calls the update action.
 */
package no.dranefen.stallen.ui;

import cc.ComposableFunction2;

public final class IconProviderAdapter implements ComposableFunction2 {
    public final int variant;

    public IconProviderAdapter(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // No state besides variant is held, so each call with the same variant invokes the same
        // target. Whatever that target returns is passed back as is.
        switch (variant) {
            case 0:
                return CalIcons.primaryIcon();
            case 1:
                return CalIcons.secondaryIcon();
            case 2:
                return BarcodeScanKt.onBarcodeScanAction();
            case 3:
                return ChatScreenKt.onChatAction();
            case 4:
                return ConfirmPopupKt.onConfirm();
            case 5:
                return ConfirmPopupKt.onDismiss();
            case 6:
                return HayViewsKt.onHayAction();
            case 7:
                return HesterScreenKt.onHesterAction();
            case 8:
                return HorseCalendarKt.onCalendarAction();
            case 9:
                return HorseDeleteKt.onDeleteAction();
            case 10:
                return HorsePeekKt.onPeekAction();
            case 11:
                return LoginScreenKt.onLoginAction();
            case 12:
                return RideViewsKt.onRideAction();
            case 13:
                return ScaffoldKt.onScaffoldAction();
            case 14:
                return ScaffoldKt.onScaffoldSecondaryAction();
            case 15:
                return SheetsKt.onSheetAction();
            case 16:
                return SheetsKt.onSheetSecondaryAction();
            default:
                return UpdateRequiredKt.onUpdateAction();
        }
    }
}
