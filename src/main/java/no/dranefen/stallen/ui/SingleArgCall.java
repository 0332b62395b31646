/*
 * Binds a label, so a one-argument callback can apply it to whatever argument it receives,
 * choosing among seven label functions by variant.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.Meal;

// Each variant forwards the captured label and the argument to a different UI function.
public final class SingleArgCall implements cc.UnaryFunction {
    public final int variant;
    public final String label;

    public SingleArgCall(String label, int variant) {
        this.variant = variant;
        this.label = label;
    }

    /**
     * Every branch except 5 casts the argument to FormState, while variant 5 expects a Meal.
     * Passing the other kind throws ClassCastException.
     */
    @Override
    public final Object invoke(Object arg) {
        switch (this.variant) {
            case 0: {
                return ChatScreenKt.muteBell(this.label, (e4.FormState) arg);
            }
            case 1: {
                return DutyFormsKt.applySemanticsLabel(this.label, (e4.FormState) arg);
            }
            case 2: {
                return HorseCalendarKt.onOptionalDateSet(this.label, (e4.FormState) arg);
            }
            case 3: {
                return HorseCalendarKt.stepButtonAction(this.label, (e4.FormState) arg);
            }
            case 4: {
                return HorseCalendarKt.calMonthArrowLabel(this.label, (e4.FormState) arg);
            }
            case 5: {
                return HorsePeekKt.mealMatchOrder(this.label, (Meal) arg);
            }
        }
        // Reached for variant 6 and for any other value outside 0 to 5.
        return PhoneFieldKt.setCountrySemantics(this.label, (e4.FormState) arg);
    }
}
