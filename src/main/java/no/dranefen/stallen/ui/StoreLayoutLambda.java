/*
 * Captures a store, an action and an index, and on invoke forwards those same three values, with
 * the composer and change flags, to one of twenty-two sheet, dialog or screen functions chosen by
 * kind. All callees share one parameter shape, so the branches differ only in the function called.
 * Kinds 0 to 20 each have a branch; any other kind, including a negative one, opens stockSheet.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class StoreLayoutLambda implements cc.e_2 {
    // Chooses which sheet or screen receives the captured values.
    public final int kind;
    public final cc.a_2 action;
    public final int index;
    public final FarmStore store;

    /**
     * Kind comes last; the store, action and index keep the same order in every call, so only kind
     * selects the behaviour.
     */
    public StoreLayoutLambda(FarmStore store, cc.a_2 action, int index, int kind) {
        this.kind = kind;
        this.store = store;
        this.action = action;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Case labels appear out of numeric order, but Java matches by value, so the order here
        // has no effect; a new kind needs a value not already used, since duplicate labels do not
        // compile.
        switch (this.kind) {
            // The default branch catches every kind outside 0 to 20; for example, kind 21 or kind
            // -1 shows stockSheet.
            default: {
                // As in every branch, changed must be a non-null Integer; unboxing null throws
                // NullPointerException.
                int changedFlags = (Integer)changed;
                return StockScreenKt.stockSheet(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 0: {
                int changedFlags = (Integer)changed;
                return FlisKt.flisSheet(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            // Kinds 16 to 20 all call SheetsKt functions, though their labels sit before kinds 1
            // to 15 in the source.
            case 18: {
                int changedFlags = (Integer)changed;
                return SheetsKt.settingsSheetPanel64(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 17: {
                int changedFlags = (Integer)changed;
                return SheetsKt.passwordSheetPanel(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 19: {
                int changedFlags = (Integer)changed;
                return SheetsKt.settingsSheetBody(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 20: {
                int changedFlags = (Integer)changed;
                return SheetsKt.settingsSheetPanel42(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 16: {
                int changedFlags = (Integer)changed;
                return SheetsKt.phoneListSheet(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 1: {
                int changedFlags = (Integer)changed;
                return FlisKt.stallRulesAdminDialog(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 2: {
                int changedFlags = (Integer)changed;
                return HelpScreenKt.invokeHelpScreen(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 3: {
                int changedFlags = (Integer)changed;
                return HesterScreenKt.feedHistorySheet(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 4: {
                int changedFlags = (Integer)changed;
                return HesterScreenKt.claimDaysSheet(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            // Kinds 5 to 11 all call HomeScreenKt functions.
            case 5: {
                int changedFlags = (Integer)changed;
                return HomeScreenKt.subBannerLayout(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 6: {
                int changedFlags = (Integer)changed;
                return HomeScreenKt.subBanner2(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 7: {
                int changedFlags = (Integer)changed;
                return HomeScreenKt.homeDetailSheet(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 8: {
                int changedFlags = (Integer)changed;
                return HomeScreenKt.subBannerDetail(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 9: {
                int changedFlags = (Integer)changed;
                return HomeScreenKt.subBanner(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 10: {
                int changedFlags = (Integer)changed;
                return HomeScreenKt.subInfoSheetButtons(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 11: {
                int changedFlags = (Integer)changed;
                return HomeScreenKt.addNoteSheet(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 12: {
                int changedFlags = (Integer)changed;
                return LessonViewsKt.drawLessonsScreen(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 13: {
                int changedFlags = (Integer)changed;
                return NotificationSettingsKt.settingsScreen(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 14: {
                int changedFlags = (Integer)changed;
                return PostsKt.renderAdminScreen(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            // Case 15 has no body, so it leaves the switch and reaches renderPostsAdmin below;
            // kind 14 is the other PostsKt branch, renderAdminScreen.
            case 15: 
        }
        int changedFlags = (Integer)changed;
        return PostsKt.renderPostsAdmin(this.store, this.action, this.index, (i2.p_2)composer, changedFlags);
    }
}
