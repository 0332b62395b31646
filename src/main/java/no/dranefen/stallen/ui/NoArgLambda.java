/*
 * Runs one of thirty no-argument actions against a single captured e1_2 state. The kind picks a
 * static handler from several screens. Each handler receives only the state, and its return value
 * goes straight back to the caller of invoke().
 */
package no.dranefen.stallen.ui;

import cc.a_2;
import i2.e1_2;

public final class NoArgLambda implements a_2 {

    /**
     * The only value handed to every handler, so all thirty kinds act on whatever this state
     * holds.
     */
    public final e1_2 state;
    // Which of the merged lambda bodies invoke() runs.
    public final int kind;

    /**
     * Here kind comes before state in the parameter list. Any value outside 0 to 28 ends up in the
     * default branch.
     */
    public NoArgLambda(int kind, e1_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 28 each map to one handler; 29 or any other value, negative included, falls
        // to claimCardContent. For example, kind 4 calls toggleDatePicker(state).
        switch (kind) {
            case 0:{
                // Kinds 0 to 3 go to ChatScreenKt, 9 to 14 to EventViewsKt, and 20 onward to
                // HesterScreenKt. Callers pass these numbers directly, so renumbering a case
                // changes which handler existing callers reach.
                return ChatScreenKt.peopleRowClick(state);
            }
            case 1:{
                return ChatScreenKt.chatScreenSetup(state);
            }
            case 2:{
                return ChatScreenKt.peopleRow(state);
            }
            case 3:{
                return ChatScreenKt.chatScreenAction(state);
            }
            case 4:{
                return DutyFormsKt.toggleDatePicker(state);
            }
            case 5:{
                return EquipeViewKt.markConnectShown(state);
            }
            case 6:{
                return EquipeViewKt.clearSelectedResult(state);
            }
            case 7:{
                return EquipeViewKt.hideConnectPopup(state);
            }
            case 8:{
                return EquipeViewKt.toggleShowAll(state);
            }
            case 9:{
                return EventViewsKt.eventDismiss(state);
            }
            case 10:{
                return EventViewsKt.eventShare(state);
            }
            case 11:{
                return EventViewsKt.eventEdit(state);
            }
            case 12:{
                return EventViewsKt.eventCancel(state);
            }
            case 13:{
                return EventViewsKt.eventRefresh(state);
            }
            case 14:{
                return EventViewsKt.eventSelect(state);
            }
            case 15:{
                return FlisKt.stallRulesHeader(state);
            }
            case 16:{
                return FlisKt.dismissStallRules(state);
            }
            case 17:{
                return FlisKt.flisAdminRefresh(state);
            }
            case 18:{
                return FlisKt.flisAdminOpen(state);
            }
            case 19:{
                return GardenScreenKt.clearHorseSelection(state);
            }
            case 20:{
                return HesterScreenKt.feedBoardItem(state);
            }
            case 21:{
                return HesterScreenKt.invokeClaimCardAction(state);
            }
            case 22:{
                return HesterScreenKt.weekStripAction(state);
            }
            case 23:{
                return HesterScreenKt.carePopupAction(state);
            }
            case 24:{
                return HesterScreenKt.invokeInnUtBoardToggle(state);
            }
            case 25:{
                return HesterScreenKt.invokeInnUtBoardSelect(state);
            }
            case 26:{
                return HesterScreenKt.invokeInnUtBoardEdit(state);
            }
            case 27:{
                return HesterScreenKt.innUtBoardTitle(state);
            }
            case 28:{
                return HesterScreenKt.invokeWeekStrip(state);
            }
            default:{
                return HesterScreenKt.claimCardContent(state);
            }
        }
    }
}
