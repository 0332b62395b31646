/*
 * Packs up to six captured values of varied types into six untyped fields plus a variant number,
 * so one zero-argument callback class can serve eleven UI actions. Each constructor fixes which
 * field holds which value and, for all but one, which variant it is. invoke then casts the fields
 * back in the order its target expects. A constructor's field layout and its matching case in
 * invoke must change together, or the cast fails with ClassCastException only when the callback
 * runs.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import i2.MutableFlag;

import java.util.List;
import java.util.Set;

import no.dranefen.stallen.DutyCell;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.HorseLog;
import no.dranefen.stallen.Meal;
import no.dranefen.stallen.StockKindRow;

// Each variant forwards the captured values to a different UI function; what a field holds depends on the variant.
public final class DeferredUiCall implements cc.ComposableFunction2 {
    /**
     * Set to a fixed value by every constructor except the seven-argument one, which takes it from
     * the caller.
     */
    public final int variant;
    /**
     * Untyped so each variant can keep a different type here. It holds the list for 4, the set for
     * 5, the user for 6, 7 and 9, the duty cell for 3, the entry for 0, the text for 2 and a state
     * for 8 and for the caller-chosen variants.
     */
    public final Object subject;
    /**
     * Holds the store in every variant except 7, where it holds the second action instead.
     */
    public final Object store;
    /**
     * Holds a coroutine scope for variants 0, 2, 6, 7 and 9 and for the caller-chosen ones. It
     * holds a text for 3 and 4, a list for 5 and a state for 8.
     */
    public final Object scope;
    /**
     * Holds the meal for 3 and 4, an action for 5 and 6, the handler for 7, the Context for 9 and
     * the stock row for 2. It holds a state for 0, for 8 and for the caller-chosen variants.
     */
    public final Object detail;
    /**
     * Holds a state in every variant except 5, where it carries the second list.
     */
    public final Object state;
    /**
     * Holds a state in most variants, but the first action for 5, the horse log for 9 and the
     * second text for 3.
     */
    public final Object otherState;

    public DeferredUiCall(List list, FarmStore store, String text, Meal meal, i2.ComposeState firstState, i2.ComposeState secondState) {
        this.variant = 4;
        this.subject = list;
        this.store = store;
        this.scope = text;
        this.detail = meal;
        this.state = firstState;
        this.otherState = secondState;
    }

    public DeferredUiCall(Set set, List list, FarmStore store, List otherList, cc.ComposableFunction2 firstAction, cc.ComposableFunction2 secondAction) {
        this.variant = 5;
        this.subject = set;
        this.scope = list;
        this.store = store;
        this.state = otherList;
        this.otherState = firstAction;
        this.detail = secondAction;
    }

    /**
     * This is the only constructor whose variant comes from the caller, and nothing checks it. Any
     * variant without a case of its own runs the default pinSheet call, whose casts read the
     * fields in this constructor's layout.
     */
    public DeferredUiCall(nc.CoroutineScope scope, i2.ComposeState firstState, i2.ComposeState secondState, i2.ComposeState thirdState, FarmStore store, int variant, i2.ComposeState fourthState) {
        this.variant = variant;
        this.scope = scope;
        this.state = firstState;
        this.store = store;
        this.otherState = secondState;
        this.detail = thirdState;
        this.subject = fourthState;
    }

    /**
     * Variant 9 puts the horse log in otherState and the Context in detail, in the order
     * exportHorseCard receives them.
     */
    public DeferredUiCall(nc.CoroutineScope scope, i2.ComposeState firstState, FarmStore store, FarmUser user, HorseLog log, Context context) {
        this.variant = 9;
        this.scope = scope;
        this.state = firstState;
        this.store = store;
        this.subject = user;
        this.otherState = log;
        this.detail = context;
    }

    public DeferredUiCall(nc.CoroutineScope scope, FarmStore store, String text, StockKindRow row, i2.ComposeState firstState, i2.ComposeState secondState) {
        this.variant = 2;
        this.scope = scope;
        this.store = store;
        this.subject = text;
        this.detail = row;
        this.state = firstState;
        this.otherState = secondState;
    }

    public DeferredUiCall(DutyCell cell, FarmStore store, String text, String otherText, Meal meal, i2.ComposeState firstState) {
        this.variant = 3;
        this.subject = cell;
        this.store = store;
        this.scope = text;
        this.otherState = otherText;
        this.detail = meal;
        this.state = firstState;
    }

    /**
     * Variant 8 puts its five states into state, otherState, detail, subject and scope in that
     * order. invoke passes them on to clearLoginState in the same order.
     */
    public DeferredUiCall(FarmStore store, i2.ComposeState firstState, i2.ComposeState secondState, i2.ComposeState thirdState, i2.ComposeState fourthState, i2.ComposeState fifthState) {
        this.variant = 8;
        this.store = store;
        this.state = firstState;
        this.otherState = secondState;
        this.detail = thirdState;
        this.subject = fourthState;
        this.scope = fifthState;
    }

    public DeferredUiCall(FarmStore store, nc.CoroutineScope scope, i2.ComposeState firstState, i2.ComposeState secondState, FarmUser user, cc.ComposableFunction2 action) {
        this.variant = 6;
        this.store = store;
        this.scope = scope;
        this.state = firstState;
        this.otherState = secondState;
        this.subject = user;
        this.detail = action;
    }

    /**
     * Variant 7 puts the handler into detail and the action into the store field, and invoke casts
     * each back from there.
     */
    public DeferredUiCall(FarmUser user, nc.CoroutineScope scope, i2.ComposeState firstState, i2.ComposeState secondState, cc.BiFunction handler, cc.ComposableFunction2 action) {
        this.variant = 7;
        this.subject = user;
        this.scope = scope;
        this.state = firstState;
        this.otherState = secondState;
        this.detail = handler;
        this.store = action;
    }

    /**
     * Variant 0 keeps the pending entry in subject and its third state in detail.
     */
    public DeferredUiCall(PendingEntry entry, nc.CoroutineScope scope, i2.ComposeState firstState, i2.ComposeState secondState, FarmStore store, i2.ComposeState thirdState) {
        this.variant = 0;
        this.subject = entry;
        this.scope = scope;
        this.state = firstState;
        this.otherState = secondState;
        this.store = store;
        this.detail = thirdState;
    }

    @Override
    public final Object invoke() {
        // No field type is checked at construction. A value whose type does not match its
        // variant's cast only fails here, when the callback runs.
        switch (this.variant) {
            case 0: {
                return AdminPagesKt.bookingAdminAction((PendingEntry) this.subject, (nc.CoroutineScope) this.scope, (i2.ComposeState) this.state, (i2.ComposeState) this.otherState, (FarmStore) this.store, (i2.ComposeState) this.detail);
            }
            case 1: {
                return AdminRegisterKt.journalEntryCard((nc.CoroutineScope) this.scope, (i2.ComposeState) this.state, (FarmStore) this.store, (i2.ComposeState) this.otherState, (i2.ComposeState) this.detail, (MutableFlag) this.subject);
            }
            case 2: {
                return BarcodeScanKt.applyScannedStock((nc.CoroutineScope) this.scope, (FarmStore) this.store, (String) this.subject, (StockKindRow) this.detail, (i2.ComposeState) this.state, (i2.ComposeState) this.otherState);
            }
            case 3: {
                return CalendarScreenKt.invokeDayCard((DutyCell) this.subject, (FarmStore) this.store, (String) this.scope, (String) this.otherState, (Meal) this.detail, (i2.ComposeState) this.state);
            }
            case 4: {
                return CalendarScreenKt.helpSectionEntry((List) this.subject, (FarmStore) this.store, (String) this.scope, (Meal) this.detail, (i2.ComposeState) this.state, (i2.ComposeState) this.otherState);
            }
            case 5: {
                return HayViewsKt.saveHayChanges((Set) this.subject, (List) this.scope, (FarmStore) this.store, (List) this.state, (cc.ComposableFunction2) this.otherState, (cc.ComposableFunction2) this.detail);
            }
            case 6: {
                return HesterScreenKt.carePopupUserAction((FarmStore) this.store, (nc.CoroutineScope) this.scope, (i2.ComposeState) this.state, (i2.ComposeState) this.otherState, (FarmUser) this.subject, (cc.ComposableFunction2) this.detail);
            }
            case 7: {
                return LessonViewsKt.chooseHorse((FarmUser) this.subject, (nc.CoroutineScope) this.scope, (i2.ComposeState) this.state, (i2.ComposeState) this.otherState, (cc.BiFunction) this.detail, (cc.ComposableFunction2) this.store);
            }
            case 8: {
                return LoginScreenKt.clearLoginState((FarmStore) this.store, (i2.ComposeState) this.state, (i2.ComposeState) this.otherState, (i2.ComposeState) this.detail, (i2.ComposeState) this.subject, (i2.ComposeState) this.scope);
            }
            case 9: {
                return MinHestScreenKt.exportHorseCard((nc.CoroutineScope) this.scope, (i2.ComposeState) this.state, (FarmStore) this.store, (FarmUser) this.subject, (HorseLog) this.otherState, (Context) this.detail);
            }
        }
        // Default target for every variant outside 0 to 9. Only the seven-argument constructor can
        // produce such a variant.
        return SheetsKt.pinSheet((nc.CoroutineScope) this.scope, (i2.ComposeState) this.state, (FarmStore) this.store, (i2.ComposeState) this.otherState, (i2.ComposeState) this.detail, (i2.ComposeState) this.subject);
    }
}
