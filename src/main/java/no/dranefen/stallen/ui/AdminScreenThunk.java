/*
 * Wraps thirty different admin actions as one no-argument Kotlin function class, so each admin
 * button or dismiss handler can be an instance of the same type. The constructor fixes which
 * action runs, through kind, and the state it acts on. invoke then switches on kind and forwards
 * that same state to the matching AdminPagesKt, AdminRegisterKt or AdminScreenKt function,
 * returning whatever that function returns.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.MutableState;

// Zero-argument callback that passes its captured state to the admin handler chosen by kind.
public final class AdminScreenThunk implements kotlin.jvm.functions.Function0 {

    /**
     * Selects the handler in invoke. Values 0 to 28 name specific actions, and any other value,
     * negative or above 28, falls through to openFarm.
     */
    public final int kind;
    /**
     * The one state holder handed to whichever handler kind selects; the same holder object is
     * passed on every call.
     */
    public final MutableState state;

    /**
     * kind is not checked here, so an out-of-range value is accepted and later routes to openFarm
     * rather than failing.
     */
    public AdminScreenThunk(int kind, MutableState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Example: kind 9 returns openAreas(state), kind 28 returns openFarmSettings(state), and
        // kind 29 reaches the default branch.
        switch (kind) {
            case 0: {
                return AdminPagesKt.adminPageSwitch(state);
            }
            case 1: {
                return AdminPagesKt.planSloddSheet(state);
            }
            case 2: {
                return AdminPagesKt.adminRowAction(state);
            }
            case 3: {
                return AdminPagesKt.onModulesAdminDismiss(state);
            }
            case 4: {
                return AdminRegisterKt.toggleCheckState(state);
            }
            case 5: {
                return AdminRegisterKt.onMovementToggle(state);
            }
            case 6: {
                return AdminRegisterKt.internalControlToggle(state);
            }
            case 7: {
                return AdminRegisterKt.journalBodyStep(state);
            }
            case 8: {
                return AdminRegisterKt.onJournalToggle(state);
            }
            case 9: {
                return AdminScreenKt.openAreas(state);
            }
            case 10: {
                return AdminScreenKt.openStock(state);
            }
            case 11: {
                return AdminScreenKt.openFlis(state);
            }
            case 12: {
                return AdminScreenKt.openCareItems(state);
            }
            case 13: {
                return AdminScreenKt.openSections(state);
            }
            case 14: {
                return AdminScreenKt.openMeals(state);
            }
            case 15: {
                return AdminScreenKt.openFeedItems(state);
            }
            case 16: {
                return AdminScreenKt.openChannels(state);
            }
            case 17: {
                return AdminScreenKt.openBiosecurity(state);
            }
            case 18: {
                return AdminScreenKt.dismissConfirm(state);
            }
            case 19: {
                return AdminScreenKt.openRelease(state);
            }
            case 20: {
                return AdminScreenKt.openLedger(state);
            }
            case 21: {
                return AdminScreenKt.openPeople(state);
            }
            case 22: {
                return AdminScreenKt.openPaddocks(state);
            }
            case 23: {
                return AdminScreenKt.openModules(state);
            }
            case 24: {
                return AdminScreenKt.openSubscription(state);
            }
            case 25: {
                return AdminScreenKt.openStanding(state);
            }
            case 26: {
                return AdminScreenKt.openPosts(state);
            }
            case 27: {
                return AdminScreenKt.openSlodd(state);
            }
            case 28: {
                return AdminScreenKt.openFarmSettings(state);
            }
            default: {
                return AdminScreenKt.openFarm(state);
            }
        }
    }

}
