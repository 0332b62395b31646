/*
 * Implements a three-argument f_2 callback that renders one of ten sheet or popup bodies, chosen
 * by kind, from values captured at construction. Eight Object slots and one e1_2 slot hold those
 * values. Each constructor fixes kind and writes its arguments into the slots in its own
 * arrangement, often not the slot its parameter name suggests. invoke casts the slots back to the
 * types that constructor stored, casts its own three arguments to z_2, p_2 and Integer, and passes
 * everything to the matching screen function. Each constructor must match its case, because a slot
 * read with the wrong cast throws ClassCastException at render time.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import cc.a_2;
import cc.e_2;
import cc.f_2;

import g3.c_2;

import i1.z_2;

import i2.c1_2;
import i2.e1_2;
import i2.p_2;

import java.util.ArrayList;
import java.util.List;

import nc.v_2;

import no.dranefen.stallen.EquipeResult;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.RideRecorder;
import no.dranefen.stallen.StockKindRow;

import ob.j;

public final class ScreenDispatcher3 implements f_2 {
    /**
     * Eight constructors fix this to a constant and the shared one takes it from its last
     * parameter. Any value other than 0 to 8 runs the default branch.
     */
    public final int kind;
    /**
     * The slots are typed Object because different kinds store different types in the same field;
     * read each one only through the cast its own case applies.
     */
    public final Object primary;
    public final Object items;
    public final Object secondary;
    public final Object callback;
    public final Object store;
    public final Object extra;
    /**
     * The one typed slot: every constructor stores an e1_2 here, and every case passes it on to
     * its screen function.
     */
    public final e1_2 state;
    public final Object other;

    /**
     * Kind 0, for AdminPagesKt.adminDialogContent. Each parameter lands in the slot of the same
     * name, and the Context goes in other.
     */
    public ScreenDispatcher3(FarmStore store, e1_2 state, e1_2 primary, e1_2 items, e1_2 secondary, e1_2 callback, Context other, e1_2 extra) {
        this.kind = 0;
        this.store = store;
        this.state = state;
        this.primary = primary;
        this.items = items;
        this.secondary = secondary;
        this.callback = callback;
        this.other = other;
        this.extra = extra;
    }

    /**
     * Kind 1, for EquipeShareKt.equipeShareSheetContent. The v_2 value goes in store, the
     * EquipeResult in items, and the two strings in secondary and callback.
     */
    public ScreenDispatcher3(v_2 store, c_2 primary, Context other, EquipeResult items, String secondary, String callback, List extra, e1_2 state) {
        this.kind = 1;
        this.store = store;
        this.primary = primary;
        this.other = other;
        this.items = items;
        this.secondary = secondary;
        this.callback = callback;
        this.extra = extra;
        this.state = state;
    }

    // Shared by kinds 2 and 7.
    public ScreenDispatcher3(Object primary, FarmStore store, v_2 other, e1_2 state, e1_2 items, e1_2 secondary, e1_2 callback, e1_2 extra, int kind) {
        // Slots shift from the parameter names: the first argument goes to extra, items to
        // primary, secondary to items, callback to secondary and extra to callback. Case 2 reads
        // extra as a_2 for FeedbackKt and case 7 reads it as a List for OnboardingKt, so the first
        // argument's runtime type must suit the kind passed.
        this.kind = kind;
        this.extra = primary;
        this.store = store;
        this.other = other;
        this.state = state;
        this.primary = items;
        this.items = secondary;
        this.secondary = callback;
        this.callback = extra;
    }

    /**
     * Kind 3, for HesterScreenKt.claimDaysSheetList. Each argument goes to the slot of its own
     * name, including the v_2 value in callback and the String in other.
     */
    public ScreenDispatcher3(a_2 primary, List items, List secondary, v_2 callback, FarmStore store, Integer extra, e1_2 state, String other) {
        this.kind = 3;
        this.primary = primary;
        this.items = items;
        this.secondary = secondary;
        this.callback = callback;
        this.store = store;
        this.extra = extra;
        this.state = state;
        this.other = other;
    }

    /**
     * Kind 4, for HomeScreenKt.homeSheetContent. Arguments are rearranged: the first e1_2
     * parameter goes to state, the FarmStore to store, the a_2 to extra, the last e1_2 to
     * secondary and the j value to other.
     */
    public ScreenDispatcher3(v_2 callback, e1_2 store, e1_2 primary, e1_2 items, FarmStore secondary, j extra, a_2 state, e1_2 other) {
        this.kind = 4;
        this.callback = callback;
        this.store = secondary;
        this.extra = state;
        this.state = store;
        this.primary = primary;
        this.items = items;
        this.secondary = other;
        this.other = extra;
    }

    /**
     * Kind 5, for LessonViewsKt.drawHorsePickerContent. Every argument moves to another slot:
     * String to store, a_2 to items, List to secondary, Integer to callback, v_2 to extra and e_2
     * to other, while the two e1_2 values go to state and primary.
     */
    public ScreenDispatcher3(String primary, a_2 other, List items, Integer secondary, v_2 state, e_2 extra, e1_2 callback, e1_2 store) {
        this.kind = 5;
        this.store = primary;
        this.items = other;
        this.secondary = items;
        this.callback = secondary;
        this.extra = state;
        this.other = extra;
        this.state = callback;
        this.primary = store;
    }

    /**
     * Kind 6, for MinHestScreenKt.minHestSheetContent. The FarmStore named other goes to store,
     * the Integer named items goes to other, and the e1_2 named store goes to items.
     */
    public ScreenDispatcher3(ArrayList secondary, FarmUser callback, c1_2 extra, e1_2 state, e1_2 primary, FarmStore other, Integer items, e1_2 store) {
        this.kind = 6;
        this.secondary = secondary;
        this.callback = callback;
        this.extra = extra;
        this.state = state;
        this.primary = primary;
        this.store = other;
        this.other = items;
        this.items = store;
    }

    /**
     * Kind 8, for RideViewsKt.rideStartPopupContent. Arguments keep their own slot names, so store
     * here holds a FarmUser, not a FarmStore.
     */
    public ScreenDispatcher3(e1_2 state, FarmUser store, List items, RideRecorder secondary, v_2 callback, c1_2 extra, e1_2 primary, Context other) {
        this.kind = 8;
        this.state = state;
        this.store = store;
        this.items = items;
        this.secondary = secondary;
        this.callback = callback;
        this.extra = extra;
        this.primary = primary;
        this.other = other;
    }

    /**
     * Kind 9, for StockScreenKt.showStockItemSheet. The StockKindRow goes in other and the rest
     * keep their own names.
     */
    public ScreenDispatcher3(StockKindRow other, FarmStore store, e1_2 state, e1_2 primary, e1_2 items, e1_2 secondary, e1_2 callback, e1_2 extra) {
        this.kind = 9;
        this.other = other;
        this.store = store;
        this.state = state;
        this.primary = primary;
        this.items = items;
        this.secondary = secondary;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        Object scopeObject;
        switch(this.kind) {
            case 0: {
                scopeObject = scope;
                FarmStore farmStore = (FarmStore)this.store;
                e1_2 firstState = (e1_2)this.primary;
                e1_2 secondState = (e1_2)this.items;
                e1_2 thirdState = (e1_2)this.secondary;
                e1_2 fourthState = (e1_2)this.callback;
                Context context = (Context)this.other;
                e1_2 lastState = (e1_2)this.extra;
                z_2 cardScope = (z_2)scopeObject;
                p_2 composerValue = (p_2)composer;
                int changedFlags = ((Integer)changed).intValue();
                return AdminPagesKt.adminDialogContent(farmStore, this.state, firstState, secondState, thirdState, fourthState, context, lastState, cardScope, composerValue, changedFlags);
            }
            case 1: {
                scopeObject = scope;
                v_2 coroutineScope = (v_2)this.store;
                c_2 shareTarget = (c_2)this.primary;
                Context context = (Context)this.other;
                EquipeResult result = (EquipeResult)this.items;
                String firstText = (String)this.secondary;
                String secondText = (String)this.callback;
                List list = (List)this.extra;
                z_2 cardScope = (z_2)scopeObject;
                p_2 composerValue = (p_2)composer;
                int changedFlags = ((Integer)changed).intValue();
                return EquipeShareKt.equipeShareSheetContent(coroutineScope, shareTarget, context, result, firstText, secondText, list, this.state, cardScope, composerValue, changedFlags);
            }
            // Shares its slot layout with case 7 because both come from the shared constructor.
            // The difference is that extra is cast to a_2 at the call site here.
            case 2: {
                scopeObject = scope;
                Object content = this.extra;
                FarmStore farmStore = (FarmStore)this.store;
                v_2 coroutineScope = (v_2)this.other;
                e1_2 firstState = (e1_2)this.primary;
                e1_2 secondState = (e1_2)this.items;
                e1_2 thirdState = (e1_2)this.secondary;
                e1_2 fourthState = (e1_2)this.callback;
                z_2 cardScope = (z_2)scopeObject;
                p_2 composerValue = (p_2)composer;
                int changedFlags = ((Integer)changed).intValue();
                return FeedbackKt.feedbackSheetContent(((a_2)content), farmStore, coroutineScope, this.state, firstState, secondState, thirdState, fourthState, cardScope, composerValue, changedFlags);
            }
            case 3: {
                scopeObject = scope;
                a_2 onDismiss = (a_2)this.primary;
                List firstList = (List)this.items;
                List secondList = (List)this.secondary;
                v_2 coroutineScope = (v_2)this.callback;
                FarmStore farmStore = (FarmStore)this.store;
                Integer number = (Integer)this.extra;
                String text = (String)this.other;
                z_2 cardScope = (z_2)scopeObject;
                p_2 composerValue = (p_2)composer;
                int changedFlags = ((Integer)changed).intValue();
                return HesterScreenKt.claimDaysSheetList(onDismiss, firstList, secondList, coroutineScope, farmStore, number, this.state, text, cardScope, composerValue, changedFlags);
            }
            // These reads undo the rearrangement done by the kind 4 constructor. For example,
            // secondary holds the constructor's last e1_2 argument and other holds its j value.
            case 4: {
                scopeObject = scope;
                v_2 coroutineScope = (v_2)this.callback;
                FarmStore farmStore = (FarmStore)this.store;
                a_2 onDismiss = (a_2)this.extra;
                e1_2 mainState = (e1_2)this.state;
                e1_2 firstState = (e1_2)this.primary;
                e1_2 secondState = (e1_2)this.items;
                e1_2 thirdState = (e1_2)this.secondary;
                j pair = (j)this.other;
                z_2 cardScope = (z_2)scopeObject;
                p_2 composerValue = (p_2)composer;
                int changedFlags = ((Integer)changed).intValue();
                return HomeScreenKt.homeSheetContent(coroutineScope, farmStore, onDismiss, mainState, firstState, secondState, thirdState, pair, cardScope, composerValue, changedFlags);
            }
            case 5: {
                scopeObject = scope;
                String text = (String)this.store;
                a_2 onDismiss = (a_2)this.items;
                List list = (List)this.secondary;
                Integer number = (Integer)this.callback;
                v_2 coroutineScope = (v_2)this.extra;
                e_2 onPick = (e_2)this.other;
                e1_2 lastState = (e1_2)this.primary;
                z_2 cardScope = (z_2)scopeObject;
                p_2 composerValue = (p_2)composer;
                int changedFlags = ((Integer)changed).intValue();
                // this.state is passed just before lastState. In the kind 5 constructor, the
                // parameter named callback went to state and the one named store went to primary.
                return LessonViewsKt.drawHorsePickerContent(text, onDismiss, list, number, coroutineScope, onPick, this.state, lastState, cardScope, composerValue, changedFlags);
            }
            case 6: {
                scopeObject = scope;
                ArrayList list = (ArrayList)this.secondary;
                FarmUser user = (FarmUser)this.callback;
                c1_2 flag = (c1_2)this.extra;
                e1_2 mainState = (e1_2)this.state;
                e1_2 firstState = (e1_2)this.primary;
                FarmStore farmStore = (FarmStore)this.store;
                Integer number = (Integer)this.other;
                e1_2 lastState = (e1_2)this.items;
                z_2 cardScope = (z_2)scopeObject;
                p_2 composerValue = (p_2)composer;
                int changedFlags = ((Integer)changed).intValue();
                return MinHestScreenKt.minHestSheetContent(list, user, flag, mainState, firstState, farmStore, number, lastState, cardScope, composerValue, changedFlags);
            }
            // extra is cast to List here, so an instance built with kind 7 needs a List as the
            // shared constructor's first argument, whereas kind 2 needs an a_2 in that slot.
            case 7: {
                scopeObject = scope;
                List list = (List)this.extra;
                FarmStore farmStore = (FarmStore)this.store;
                v_2 coroutineScope = (v_2)this.other;
                e1_2 mainState = (e1_2)this.state;
                e1_2 firstState = (e1_2)this.primary;
                e1_2 secondState = (e1_2)this.items;
                e1_2 thirdState = (e1_2)this.secondary;
                e1_2 fourthState = (e1_2)this.callback;
                z_2 cardScope = (z_2)scopeObject;
                p_2 composerValue = (p_2)composer;
                int changedFlags = ((Integer)changed).intValue();
                return OnboardingKt.onboardingSheetContent(list, farmStore, coroutineScope, mainState, firstState, secondState, thirdState, fourthState, cardScope, composerValue, changedFlags);
            }
            case 8: {
                scopeObject = scope;
                FarmUser user = (FarmUser)this.store;
                List list = (List)this.items;
                RideRecorder recorder = (RideRecorder)this.secondary;
                v_2 coroutineScope = (v_2)this.callback;
                c1_2 flag = (c1_2)this.extra;
                e1_2 lastState = (e1_2)this.primary;
                Context context = (Context)this.other;
                z_2 cardScope = (z_2)scopeObject;
                p_2 composerValue = (p_2)composer;
                int changedFlags = ((Integer)changed).intValue();
                return RideViewsKt.rideStartPopupContent(this.state, user, list, recorder, coroutineScope, flag, lastState, context, cardScope, composerValue, changedFlags);
            }
            // Handles kind 9 and every kind not matched above; other must hold a StockKindRow for
            // the cast to succeed.
            default: {
                scopeObject = scope;
                StockKindRow row = (StockKindRow)this.other;
                FarmStore farmStore = (FarmStore)this.store;
                e1_2 firstState = (e1_2)this.primary;
                e1_2 secondState = (e1_2)this.items;
                e1_2 thirdState = (e1_2)this.secondary;
                e1_2 fourthState = (e1_2)this.callback;
                e1_2 lastState = (e1_2)this.extra;
                z_2 cardScope = (z_2)scopeObject;
                p_2 composerValue = (p_2)composer;
                int changedFlags = ((Integer)changed).intValue();
                return StockScreenKt.showStockItemSheet(row, farmStore, this.state, firstState, secondState, thirdState, fourthState, lastState, cardScope, composerValue, changedFlags);
            }
        }
    }
}
