/*
 * Captures a FarmStore, a cc.c_2 action and an int slot, and on invoke passes them, followed by
 * the two invoke arguments, to one of nine content functions chosen by kind.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

// Store and action handlers with two extra inputs.
public final class StoreActionHandler implements cc.e_2 {
    public final int kind;
    public final FarmStore store;
    public final cc.c_2 action;
    public final int slot;

    public StoreActionHandler(FarmStore store, cc.c_2 action, int slot, int kind) {
        this.kind = kind;
        this.store = store;
        this.action = action;
        this.slot = slot;
    }

    /**
     * Both arguments are converted before the switch, whatever kind is set. A p1 that is not an
     * i2.p_2 throws ClassCastException, and a null p2 throws NullPointerException when unboxed to
     * int.
     */
    @Override public Object invoke(Object p1, Object p2) {
        i2.p_2 composer = (i2.p_2) p1;
        int changed = (Integer) p2;
        // Values 0 to 7 pick one function each; 8 and any other value go to startChecklistCard2.
        switch (kind) {
            case 0: return CalendarScreenKt.helpBoardPanel(store, action, slot, composer, changed);
            case 1: return DutiesScreenKt.recomposeDutyButtons(store, action, slot, composer, changed);
            case 2: return EventViewsKt.eventListSection(store, action, slot, composer, changed);
            case 3: return EventViewsKt.eventCardRow(store, action, slot, composer, changed);
            case 4: return EventViewsKt.eventAttachRow(store, action, slot, composer, changed);
            case 5: return OnboardingKt.onboardingStep(store, action, slot, composer, changed);
            case 6: return OnboardingKt.onboardingStepPage(store, action, slot, composer, changed);
            case 7: return OnboardingKt.startChecklistCard(store, action, slot, composer, changed);
            default: return OnboardingKt.startChecklistCard2(store, action, slot, composer, changed);
        }
    }
}
