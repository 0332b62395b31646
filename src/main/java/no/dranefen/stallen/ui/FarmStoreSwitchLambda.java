/*
 * Routes a composable invocation to one of twenty-nine screen functions. Each takes the store, a
 * captured int and the two invocation arguments. The caller picks the target by passing kind to
 * the constructor, and the value is fixed for the life of the object, so one class serves many
 * call sites.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

/**
 * Two-argument composable lambda that passes the store and a captured int to
 * one of several screen composables, chosen by kind.
 */
public final class FarmStoreSwitchLambda implements cc.e_2 {

    public final int kind;
    public final FarmStore store;
    public final int index;

    /**
     * Kind is not checked here. Values 0 to 28 select a named case, and every other value,
     * negative or above 28, reaches the default branch, updateCard.
     */
    public FarmStoreSwitchLambda(FarmStore store, int index, int kind) {
        this.kind = kind;
        this.store = store;
        this.index = index;
    }

    /**
     * Casts the first argument to i2.p_2 and unboxes the second as an Integer, so a null or
     * non-Integer second argument throws before any target runs. For example, kind 12 calls
     * FlisKt.FlisCard2(store, index, c, it).
     */
    @Override
    public Object invoke(Object p0, Object p1) {
        i2.p_2 c = (i2.p_2) p0;
        int it = ((Integer) p1).intValue();
        switch (kind) {
            case 0: return AdminPagesKt.LogoCardSlot(store, index, c, it);
            case 1: return AdminRegisterKt.usageBody(store, index, c, it);
            case 2: return AdminRegisterKt.renderInternalControlBody(store, index, c, it);
            case 3: return AdminRegisterKt.showJournalBody(store, index, c, it);
            case 4: return CalendarScreenKt.calendarDutyRow(store, index, c, it);
            case 5: return CalendarScreenKt.swapRequestRow(store, index, c, it);
            case 6: return CalendarScreenKt.effortCard2(store, index, c, it);
            case 7: return CalendarScreenKt.effortCard(store, index, c, it);
            case 8: return CalendarScreenKt.calendarSelectionRow(store, index, c, it);
            case 9: return ChatScreenKt.chatScreen(store, index, c, it);
            case 10: return ChatScreenKt.peopleRow(store, index, c, it);
            case 11: return DutiesScreenKt.recomposeLedgerCard(store, index, c, it);
            case 12: return FlisKt.FlisCard2(store, index, c, it);
            case 13: return FlisKt.flisCardFooter(store, index, c, it);
            case 14: return FlisKt.flisDetailRow(store, index, c, it);
            case 15: return FlisKt.flisCardHeader(store, index, c, it);
            case 16: return FlisKt.flisCardContent(store, index, c, it);
            case 17: return FlisKt.flisCardBody(store, index, c, it);
            case 18: return FlisKt.rebuildStallRulesCard(store, index, c, it);
            case 19: return FlisKt.stallRulesCardBody(store, index, c, it);
            case 20: return GardenScreenKt.restartAreaStrip(store, index, c, it);
            case 21: return GardenScreenKt.recomposeAreaStrip(store, index, c, it);
            case 22: return GardenScreenKt.recomposeHorseLocations(store, index, c, it);
            case 23: return GardenScreenKt.recomposeHorseLocationsSection(store, index, c, it);
            case 24: return HesterScreenKt.invokeHesterScreen(store, index, c, it);
            case 25: return HesterScreenKt.innUtBoard(store, index, c, it);
            case 26: return HesterScreenKt.invokeClaimCard(store, index, c, it);
            // This recomposeAreaStrip is a different function from the GardenScreenKt one at kind
            // 21. Adding or moving a case shifts which value callers must pass.
            case 27: return HomeScreenKt.recomposeAreaStrip(store, index, c, it);
            case 28: return HomeScreenKt.weatherCard(store, index, c, it);
            default: return HomeScreenKt.updateCard(store, index, c, it);
        }
    }
}
