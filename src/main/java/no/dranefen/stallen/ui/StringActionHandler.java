/*
 * Turns a one-argument callback into a call that also carries two captured i2.e1_2 states. invoke
 * casts the incoming value to the type the selected target expects and passes it after both
 * states. Thirty targets, spread from AdminPagesKt through SheetsKt, share this class, and the
 * case number given at construction is the only thing that tells them apart.
 */
package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function1;
import no.dranefen.stallen.Alarm;

/**
 * Shared one-argument lambda over two captured states; caseIndex picks which
 * screen function handles the value.
 */
public final class StringActionHandler implements Function1 {
    /**
     * The argument type follows from this number. Most cases take a String, but 6 takes a Boolean,
     * 7 an Alarm, 9 and 10 an Integer and 28 an h4.l0_2, so a caller must pair the number with a
     * call site that supplies that type.
     */
    public final int caseIndex;
    public final i2.e1_2 firstState;
    public final i2.e1_2 secondState;

    public StringActionHandler(i2.e1_2 firstState, i2.e1_2 secondState, int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public Object invoke(Object arg0) {
        // Any value that matches no case, such as 29 or -1, runs SheetsKt.passwordSheetItem0 with
        // a String cast.
        switch (caseIndex) {
            case 0:
                return AdminPagesKt.setFieldTextAndClearError(firstState, secondState, (String) arg0);
            case 1:
                return AdminPagesKt.adminTextEntry(firstState, secondState, (String) arg0);
            case 2:
                return AdminPagesKt.adminNameEntry(firstState, secondState, (String) arg0);
            case 3:
                return AdminPagesKt.runBiosecurityAction(firstState, secondState, (String) arg0);
            case 4:
                return AdminPagesKt.adminPriceEntry(firstState, secondState, (String) arg0);
            case 5:
                return AdminRegisterKt.bindCheckField(firstState, secondState, (String) arg0);
            case 6:
                // Unboxed with booleanValue, so a null argument throws NullPointerException here
                // instead of reaching movementToggle, whereas the String cases let a null through.
                return AdminRegisterKt.movementToggle(firstState, secondState, ((Boolean) arg0).booleanValue());
            case 7:
                return AlarmBannerKt.selectAlarm(firstState, secondState, (Alarm) arg0);
            case 8:
                return DutyFormsKt.setEventTitle(firstState, secondState, (String) arg0);
            case 9:
                // The index cases unbox too: an Integer 2 reaches selectWeekendIndex as int 2,
                // while null throws NullPointerException.
                return DutyFormsKt.selectWeekendIndex(firstState, secondState, ((Integer) arg0).intValue());
            case 10:
                return DutyFormsKt.selectMealIndex(firstState, secondState, ((Integer) arg0).intValue());
            case 11:
                return EventViewsKt.eventTitleField(firstState, secondState, (String) arg0);
            case 12:
                return EventViewsKt.eventNoteField(firstState, secondState, (String) arg0);
            case 13:
                return EventViewsKt.eventTimeField(firstState, secondState, (String) arg0);
            case 14:
                return FlisKt.flisAdminPriceChanged(firstState, secondState, (String) arg0);
            case 15:
                return FlisKt.onAdminTextChanged(firstState, secondState, (String) arg0);
            case 16:
                return FlisKt.flisAdminNameChanged(firstState, secondState, (String) arg0);
            case 17:
                return FlisKt.stallRulesAdminText(firstState, secondState, (String) arg0);
            case 18:
                return FlisKt.flisExtraNoteChanged(firstState, secondState, (String) arg0);
            case 19:
                return HomeScreenKt.noteInputChanged(firstState, secondState, (String) arg0);
            case 20:
                return LoginScreenKt.onInputChange(firstState, secondState, (String) arg0);
            case 21:
                // onInputChanged also exists in PostsKt at case 27; the class prefix decides which
                // runs.
                return LoginScreenKt.onInputChanged(firstState, secondState, (String) arg0);
            case 22:
                return LoginScreenKt.bindFieldPair(firstState, secondState, (String) arg0);
            case 23:
                return LoginScreenKt.loginFieldChanged(firstState, secondState, (String) arg0);
            case 24:
                return LoginScreenKt.applyFieldValues(firstState, secondState, (String) arg0);
            case 25:
                return LoginScreenKt.loginPhoneChanged(firstState, secondState, (String) arg0);
            case 26:
                return PhoneFieldKt.onPhoneInputChanged(firstState, secondState, (String) arg0);
            case 27:
                return PostsKt.onInputChanged(firstState, secondState, (String) arg0);
            case 28:
                // As in every case, a wrong argument type shows up as ClassCastException at the
                // cast, before ScaffoldKt is entered.
                return ScaffoldKt.handleHeaderDrag(firstState, secondState, (h4.l0_2) arg0);
            default:
                return SheetsKt.passwordSheetItem0(firstState, secondState, (String) arg0);
        }
    }
}
