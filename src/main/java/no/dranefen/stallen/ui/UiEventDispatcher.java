/*
 * Routes a single-argument event to one of thirty handlers. Each handler gets the captured i2.e1_2
 * state and the event value cast to the type it expects. Kinds 0 to 6 go to HorseCalendarKt, 7 to
 * 19 to HorseWizardKt, and 20 upward to LoginScreenKt. Kind 0 takes a Boolean, 3 a HealthEntry, 4
 * a CalKind, 5 and 6 a CalPopup, and every other kind a String, so each invoke must pass a value
 * that matches the instance's kind.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.HealthEntry;

public final /* synthetic */ class UiEventDispatcher implements cc.c_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ i2.e1_2 state;

    /**
     * Kind is not range-checked, so values above 28 and negative values both fall to the default
     * branch.
     */
    public /* synthetic */ UiEventDispatcher(int kind, i2.e1_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                // Unboxing makes a null event throw here, while the String and object kinds pass a
                // null on to their handler.
                boolean b = (Boolean) obj;
                return HorseCalendarKt.onEntryFormToggle(state, b);
            }
            case 1: {
                return HorseCalendarKt.calEntryFormText(state, (String) obj);
            }
            case 2: {
                return HorseCalendarKt.calEntryFormTextRow(state, (String) obj);
            }
            case 3: {
                return HorseCalendarKt.selectEntry(state, (HealthEntry) obj);
            }
            case 4: {
                return HorseCalendarKt.horseCalendarCardKind(state, (CalKind) obj);
            }
            case 5: {
                // Kinds 5 and 6 take the same CalPopup type but call different handlers.
                return HorseCalendarKt.openPopup(state, (CalPopup) obj);
            }
            case 6: {
                return HorseCalendarKt.calVisitPopupShow(state, (CalPopup) obj);
            }
            case 7: {
                // Thirteen wizard kinds in a row take a String and differ only in the handler
                // called.
                return HorseWizardKt.onWizardTextInput(state, (String) obj);
            }
            case 8: {
                return HorseWizardKt.onWizardTextEdit(state, (String) obj);
            }
            case 9: {
                return HorseWizardKt.onWizardTextChange(state, (String) obj);
            }
            case 10: {
                return HorseWizardKt.setWizardText(state, (String) obj);
            }
            case 11: {
                return HorseWizardKt.updateWizardText(state, (String) obj);
            }
            case 12: {
                return HorseWizardKt.applyWizardText(state, (String) obj);
            }
            case 13: {
                return HorseWizardKt.storeWizardText(state, (String) obj);
            }
            case 14: {
                return HorseWizardKt.putWizardText(state, (String) obj);
            }
            case 15: {
                return HorseWizardKt.writeWizardText(state, (String) obj);
            }
            case 16: {
                return HorseWizardKt.assignWizardText(state, (String) obj);
            }
            case 17: {
                return HorseWizardKt.recordWizardText(state, (String) obj);
            }
            case 18: {
                return HorseWizardKt.saveWizardText(state, (String) obj);
            }
            case 19: {
                return HorseWizardKt.enterWizardText(state, (String) obj);
            }
            case 20: {
                return LoginScreenKt.onLoginTextInput(state, (String) obj);
            }
            case 21: {
                return LoginScreenKt.onFieldInput(state, (String) obj);
            }
            case 22: {
                return LoginScreenKt.setLoginText(state, (String) obj);
            }
            case 23: {
                return LoginScreenKt.updateInputState(state, (String) obj);
            }
            case 24: {
                return LoginScreenKt.applyFieldChange(state, (String) obj);
            }
            case 25: {
                return LoginScreenKt.updatePhoneField(state, (String) obj);
            }
            case 26: {
                return LoginScreenKt.updateFieldValue(state, (String) obj);
            }
            case 27: {
                return LoginScreenKt.onFieldEdit(state, (String) obj);
            }
            case 28: {
                return LoginScreenKt.setFieldValue(state, (String) obj);
            }
            // Kind 29 and any unlisted kind update the login text.
            default: {
                return LoginScreenKt.updateLoginText(state, (String) obj);
            }
        }
    }
}
