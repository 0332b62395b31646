/*
 * Binds one string to a kind. On invoke it passes the string, with the caller's Composer and
 * Integer, to one of ten text-rendering functions across the admin, register, flis, login, horse,
 * phone and sheet screens.
 */
package no.dranefen.stallen.ui;

import functions.BiFunction;

/*
 * Shared lambda class: kind selects which body invoke runs.
 */
public final class FormFieldDispatch implements BiFunction {
    public final int kind;
    public final String text;

    public FormFieldDispatch(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        // Both casts run before the switch, so a wrong argument type fails the same way whatever
        // the kind. p2 is unboxed to int, so a null p2 throws NullPointerException.
        runtime.Composer composer = (runtime.Composer) p1;
        int intValue = (Integer) p2;
        // Each kind from 0 to 8 has its own function; 9 and any value outside that range reach
        // sheetTitle.
        switch (kind) {
            case 0:
                return AdminPagesKt.pageTitle(
                        this.text, composer, intValue);
            case 1:
                return AdminPagesKt.fieldLabel(
                        this.text, composer, intValue);
            case 2:
                return AdminRegisterKt.registerFieldLabel(
                        this.text, composer, intValue);
            case 3:
                return FlisKt.flisLabel(
                        this.text, composer, intValue);
            case 4:
                return LoginScreenKt.loginErrorText(
                        this.text, composer, intValue);
            case 5:
                return MinHestScreenKt.horseInfoLabel(
                        this.text, composer, intValue);
            case 6:
                return MinHestScreenKt.horseInfoValue(
                        this.text, composer, intValue);
            case 7:
                return PhoneFieldKt.phoneLabel(
                        this.text, composer, intValue);
            case 8:
                return PhoneFieldKt.phoneError(
                        this.text, composer, intValue);
            default:
                return SheetsKt.sheetTitle(
                        this.text, composer, intValue);
        }
    }
}
