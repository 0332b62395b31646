/*
 * Captures one d.k_2 launcher and, on each no-argument invoke, passes it to the screen function
 * that kind selects, returning that function's result unchanged.
 */
package no.dranefen.stallen.ui;

// Zero-argument callbacks bound to one launcher.
public final class KStateThunk implements cc.a_2 {
    /**
     * Values 0 to 6 pick one function each, while 7 and every value outside 0..6 fall through to
     * onSourceRowDismissed.
     */
    public final int kind;
    public final d.k_2 launcher;

    public KStateThunk(d.k_2 launcher, int kind) {
        this.kind = kind;
        this.launcher = launcher;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return AdminPagesKt.onLogoCardClick(launcher);
            case 1: return ChatScreenKt.chatScreenAction(launcher);
            case 2: return EventViewsKt.eventCloseAction(launcher);
            case 3: return HorseWizardKt.wizardStepAction(launcher);
            case 4: return HorseWizardKt.wizardBackAction(launcher);
            case 5: return SheetsKt.profileCardAction0Zero(launcher);
            case 6: return TrainingSectionKt.onSourceRowClicked(launcher);
            default: return TrainingSectionKt.onSourceRowDismissed(launcher);
        }
    }
}
