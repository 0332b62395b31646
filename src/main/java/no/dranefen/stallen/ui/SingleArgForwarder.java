/*
 * Shares one stored action among ten one-argument handlers across admin, alarm, popup, calendar,
 * login and phone screens. Each call casts its argument to the type the chosen handler takes.
 */
package no.dranefen.stallen.ui;

// Passes the stored action and the single argument to the function chosen by variant.
public final class SingleArgForwarder implements cc.c_2 {
    public final int variant;
    public final cc.a_2 action;

    public SingleArgForwarder(cc.a_2 action, int variant) {
        this.variant = variant;
        this.action = action;
    }

    @Override
    public final Object invoke(Object arg) {
        // Seven of the ten targets take a p1.p0_2 argument. Variant 0 takes a c3.b_2, variant 3 an
        // e4.z_2 and variant 5 a String. A wrong argument type throws ClassCastException before
        // the handler runs.
        switch (variant) {
            case 0:
                return HesterScreenKt$HorseFeedBox$2$1.pressPeek(action, (c3.b_2) arg);
            case 1:
                return AdminPagesKt.adminFieldInput(action, (p1.p0_2) arg);
            case 2:
                return AdminPagesKt.adminFieldAction(action, (p1.p0_2) arg);
            case 3:
                return AlarmCountdownKt.applySemantics(action, (e4.z_2) arg);
            case 4:
                return ConfirmPopupKt.onKeyboardDone(action, (p1.p0_2) arg);
            case 5:
                return HorseCalendarKt.calVisitPopupItem(action, (String) arg);
            case 6:
                return LoginScreenKt.onFieldFocus(action, (p1.p0_2) arg);
            case 7:
                return LoginScreenKt.onFieldClick(action, (p1.p0_2) arg);
            case 8:
                return PhoneFieldKt.onPhoneKeyboardDone(action, (p1.p0_2) arg);
            // Variant 9 and any value outside 0 to 8 reach onPhoneKeyboardNext.
            default:
                return PhoneFieldKt.onPhoneKeyboardNext(action, (p1.p0_2) arg);
        }
    }
}
