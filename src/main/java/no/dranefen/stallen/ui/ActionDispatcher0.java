/*
 * Packs thirty UI actions into one object type. The constructor stores a selector and one e1_2
 * value, and invoke passes that value to the matching static handler in HorseCardKt, HorsePeekKt,
 * HorseWizardKt, InstructorHomeKt, LessonViewsKt, LoginScreenKt, MinHestScreenKt or MuckBoardKt.
 * The selector is final, so an instance runs the same handler on every call, and invoke returns
 * whatever that handler returns.
 */
package no.dranefen.stallen.ui;

import cc.a_2;

import i2.e1_2;

public final class ActionDispatcher0 implements a_2 {
    /**
     * Picks the handler. Values 0 to 28 map to the explicit cases, and any other value, such as 29
     * or a negative number, falls to MuckBoardKt.dismissUndoPrompt.
     */
    public final int kind;
    /**
     * The value passed unchanged to whichever handler kind selects; it is never read or checked
     * here, so a null reaches the handler as is.
     */
    public final e1_2 state;

    public ActionDispatcher0(int kind, e1_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override // cc.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0: return HorseCardKt.onHorseCardClick(this.state);
            case 1: return HorseCardKt.onHorseCardDismiss(this.state);
            case 2: return HorsePeekKt.onDragStart(this.state);
            case 3: return HorseWizardKt.onHorseWizardClose(this.state);
            case 4: return InstructorHomeKt.onConfirmLogout(this.state);
            case 5: return InstructorHomeKt.onConfirmDelete(this.state);
            case 6: return InstructorHomeKt.openInstructorMenu(this.state);
            case 7: return InstructorHomeKt.cancelLogout(this.state);
            case 8: return InstructorHomeKt.cancelDelete(this.state);
            case 9: return LessonViewsKt.hideScreen(this.state);
            case 10: return LessonViewsKt.openScreen(this.state);
            case 11: return LessonViewsKt.clearEntry(this.state);
            case 12: return LoginScreenKt.onFieldChanged(this.state);
            case 13: return MinHestScreenKt.helperCardsRow(this.state);
            case 14: return MinHestScreenKt.minHestScreenRowNine(this.state);
            case 15: return MinHestScreenKt.helperCards(this.state);
            case 16: return MinHestScreenKt.helperCardRow(this.state);
            case 17: return MinHestScreenKt.minHestScreenRowThirteen(this.state);
            case 18: return MinHestScreenKt.minHestScreenRowEighteen(this.state);
            case 19: return MinHestScreenKt.horseEditorRowButton(this.state);
            case 20: return MinHestScreenKt.careCardRow(this.state);
            case 21: return MinHestScreenKt.careCardAction(this.state);
            case 22: return MinHestScreenKt.horseEditorRowSecond(this.state);
            case 23: return MinHestScreenKt.minHestRowAction(this.state);
            case 24: return MinHestScreenKt.onSessionsReset(this.state);
            case 25: return MinHestScreenKt.minHestButton(this.state);
            case 26: return MinHestScreenKt.clearSelection(this.state);
            case 27: return MinHestScreenKt.minHestScreenRowEleven(this.state);
            case 28: return MinHestScreenKt.horseEditorRow(this.state);
            // Catch-all branch: an out-of-range kind runs this handler instead of throwing. A
            // mistyped kind therefore shows up as an undo-prompt dismissal, not an exception.
            default: return MuckBoardKt.dismissUndoPrompt(this.state);
        }
    }
}
