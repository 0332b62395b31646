/*
 * Pairs a captured label and int with the two call-time values and forwards all four to one of
 * fourteen composable helpers chosen by the selector. Every helper gets them in the same order:
 * the label, the captured int, the first argument cast to i2.p_2, then the unboxed second
 * argument.
 */
package no.dranefen.stallen.ui;

/** Two-argument composable lambdas that capture a text and an int. */
public final class HorseScreenLambda implements cc.e_2 {
    public final int kind;
    public final String label;
    public final int index;

    /**
     * The parameters come in the order index, label, kind, unlike the field order. Swapping index
     * and kind at a call site still compiles, since both are int, but selects the wrong helper.
     */
    public HorseScreenLambda(int index, String label, int kind) {
        this.kind = kind;
        this.label = label;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // This local index is the second call-time argument, not the captured this.index. Unboxing
        // throws NullPointerException if that argument is null and ClassCastException if it is not
        // an Integer. Kind 13 and any value above 13 or below 0 go to labelCell.
        int index = (Integer) obj2;
        switch (this.kind) {
            case 0:
                return ChatScreenKt.seenNames(this.label, this.index, (i2.p_2) obj, index);
            case 1:
                return FlisKt.darkFieldContent(this.label, this.index, (i2.p_2) obj, index);
            case 2:
                return HesterScreenKt.sectionRule(this.label, this.index, (i2.p_2) obj, index);
            case 3:
                return HomeScreenKt.sectionLabel(this.label, this.index, (i2.p_2) obj, index);
            case 4:
                return HorseCalendarKt.sectionLabel(this.label, this.index, (i2.p_2) obj, index);
            case 5:
                return HorseCalendarKt.calFailureLine(this.label, this.index, (i2.p_2) obj, index);
            case 6:
                return HorseWizardKt.wizardStepLabel(this.label, this.index, (i2.p_2) obj, index);
            case 7:
                return HorseWizardKt.wizardStepText(this.label, this.index, (i2.p_2) obj, index);
            case 8:
                return LoginScreenKt.renderFieldLabel(this.label, this.index, (i2.p_2) obj, index);
            case 9:
                return NotificationSettingsKt.pushProblemCardOf(this.label, this.index, (i2.p_2) obj, index);
            case 10:
                return PostsKt.renderFieldLabel(this.label, this.index, (i2.p_2) obj, index);
            case 11:
                return StockScreenKt.saveProblemDialog(this.label, this.index, (i2.p_2) obj, index);
            case 12:
                return StockScreenKt.saveProblemMessage(this.label, this.index, (i2.p_2) obj, index);
            default:
                return StockScreenKt.labelCell(this.label, this.index, (i2.p_2) obj, index);
        }
    }
}
