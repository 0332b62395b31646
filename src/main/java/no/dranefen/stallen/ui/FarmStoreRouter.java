/*
 * Routes every invoke to one of thirty store-backed composables: twenty-nine by case and one by
 * default. Each instance fixes the store, a callback, an int and the kind. Every invoke casts its
 * arguments to a Composer and an int, then forwards all five values, in the same order, to the
 * composable for that kind. That composable's return value comes back untouched. Kind never
 * changes after construction, so one instance always draws the same screen.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import no.dranefen.stallen.FarmStore;

/**
 * Merged (Composer, Int) lambda; {@code kind} picks the store-backed screen that is recomposed.
 */
public final class FarmStoreRouter implements Function2 {
    /**
     * Selects the target: 0 through 28 each have their own case, and any other value, such as 29
     * or -1, goes to the feedback sheet.
     */
    public final int kind;
    public final FarmStore store;
    public final Function0 action;
    /**
     * Passed as the third argument to every target, separate from the int that arrives with each
     * invoke.
     */
    public final int flags;

    public FarmStoreRouter(FarmStore store,
                           Function0 action,
                           int flags, int kind) {
        this.kind = kind;
        this.store = store;
        this.action = action;
        this.flags = flags;
    }

    @Override public Object invoke(Object p0, Object p1) {
        Composer p0c = (Composer) p0;
        // Unboxing cast: a null second argument throws NullPointerException and a non-Integer one
        // throws ClassCastException, before any target runs.
        int p1i = (int) p1;
        switch (kind) {
            case 0: return AdminPagesKt.storeAdminPage(store, action, flags, p0c, p1i);
            case 1: return AdminPagesKt.biosecurityAdminScreen(store, action, flags, p0c, p1i);
            case 13: return AdminPagesKt.storeAdminCard(store, action, flags, p0c, p1i);
            case 24: return CalendarScreenKt.putOutDaySheet(store, action, flags, p0c, p1i);
            case 27: return FarmMapScreenKt.farmMapScreen(store, action, flags, p0c, p1i);
            case 7: return AdminPagesKt.storeAdminDetails(store, action, flags, p0c, p1i);
            case 5: return AdminPagesKt.channelsAdminSection(store, action, flags, p0c, p1i);
            case 8: return AdminPagesKt.subscriptionAdminItem(store, action, flags, p0c, p1i);
            case 26: return DutyFormsKt.rebuildRegisterWeekendPopup(store, action, flags, p0c, p1i);
            case 18: return AdminPagesKt.ModulesAdminSlot(store, action, flags, p0c, p1i);
            case 16: return AdminPagesKt.showModulesAdmin(store, action, flags, p0c, p1i);
            case 17: return AdminPagesKt.modulesAdminItem(store, action, flags, p0c, p1i);
            case 6: return AdminPagesKt.mealsAdminPage(store, action, flags, p0c, p1i);
            case 9: return AdminPagesKt.feedItemsAdminSection(store, action, flags, p0c, p1i);
            case 2: return AdminPagesKt.storeAdminList(store, action, flags, p0c, p1i);
            case 10: return AdminPagesKt.storeAdminSettings(store, action, flags, p0c, p1i);
            case 14: return AdminPagesKt.storeAdminDialog(store, action, flags, p0c, p1i);
            case 11: return AdminPagesKt.storeAdminSection(store, action, flags, p0c, p1i);
            case 15: return AdminPagesKt.bookingAdmin(store, action, flags, p0c, p1i);
            case 4: return AdminPagesKt.logoAdmin(store, action, flags, p0c, p1i);
            case 3: return AdminPagesKt.storeAdminEditor(store, action, flags, p0c, p1i);
            case 12: return AdminPagesKt.areasAdminItem(store, action, flags, p0c, p1i);
            case 22: return AdminRegisterKt.journalSheet(store, action, flags, p0c, p1i);
            case 20: return AdminRegisterKt.movementSheet(store, action, flags, p0c, p1i);
            case 19: return AdminRegisterKt.internalControlSheet(store, action, flags, p0c, p1i);
            case 23: return BarcodeScanKt.barcodeScanScreen(store, action, flags, p0c, p1i);
            case 25: return ChatScreenKt.inboxRow(store, action, flags, p0c, p1i);
            case 21: return AdminRegisterKt.showUsageSheet(store, action, flags, p0c, p1i);
            // The default sits above case 28, but Java matches case labels first, so kind 28 still
            // reaches the map editor and only unlisted values fall here.
            default: return FeedbackKt.rerunFeedbackSheet(store, action, flags, p0c, p1i);
            case 28: return FarmMapScreenKt.farmMapEditor(store, action, flags, p0c, p1i);
        }
    }
}
