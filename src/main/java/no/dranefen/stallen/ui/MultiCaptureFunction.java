/*
 * Wraps eleven one-argument actions, each needing up to four captured values plus the value
 * supplied at call time. They range from admin editors and barcode scanning to ride and
 * night-watch effects and a profile photo upload. Five constructors fill the slots first to fourth
 * in different orders. invoke reads the slots back by kind, casts each value and the call argument
 * to what the handler takes, and returns the handler's result. What counts is the slot a value
 * lands in, not the name of its parameter.
 */
package no.dranefen.stallen.ui;

import android.content.Context;
import android.net.Uri;

import controls.StockKind;

import coroutines.CoroutineScope;

import java.util.List;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.FeedItem;
import no.dranefen.stallen.Meal;
import no.dranefen.stallen.RideRecorder;

import runtime.ComposeState;
import runtime.MutableFlag;
import runtime.NavControllerRef;

import text.KeyInput;

// One-argument callback that passes four captured values and its argument to the handler chosen by kind.
public final class MultiCaptureFunction implements functions.UnaryFunction {

    /**
     * Values 0 to 9 select named handlers. Value 10, set by the last constructor, and any other
     * value reach profileCardPhoto.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Fixes kind 4 for onEntrySaved, which reads second, first, third and fourth in that order,
     * matching the states and flags stored here.
     */
    public MultiCaptureFunction(final ComposeState second, final MutableFlag first, final ComposeState third, final MutableFlag fourth) {
        this.kind = 4;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Stores its parameters in the order first, fourth, third, second, so an argument's position
     * maps to a different slot than in the other constructors.
     */
    public MultiCaptureFunction(final Object first, final Object fourth, final Object third, final ComposeState second, int kind) {
        this.kind = kind;
        this.first = first;
        this.fourth = fourth;
        this.third = third;
        this.second = second;
    }

    /**
     * Uses the same mapping as the previous constructor for first and fourth, but the last two go
     * to second and then third, and second may be any object.
     */
    public MultiCaptureFunction(final Object first, final Object fourth, final Object second, final Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.fourth = fourth;
        this.second = second;
        this.third = third;
    }

    /**
     * Stores its four values in straight order, first to fourth.
     */
    public MultiCaptureFunction(final Object first, final Object second, final Object third, final Object fourth, int kind, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixes kind 10, the default branch. The context goes into third and the store into fourth,
     * matching the casts in the profileCardPhoto call.
     */
    public MultiCaptureFunction(final CoroutineScope scope, final ComposeState doneState, final FarmStore store, final Context context) {
        this.kind = 10;
        this.first = scope;
        this.second = doneState;
        this.fourth = store;
        this.third = context;
    }

    @Override
    public Object invoke(final Object p0) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                String name = (String) p0;
                return AdminPagesKt.stockMealNameAction((StockKind) this.first, (Meal) this.fourth, (ComposeState) this.second, (ComposeState) this.third, name);
            }
            case 1: {
                String option = (String) p0;
                return AdminPagesKt.standingEditorOption((String) this.first, (ComposeState) this.second, (ComposeState) this.third, (ComposeState) this.fourth, option);
            }
            case 2: {
                Boolean ok = (Boolean) p0;
                return AdminPagesKt.ledgerAdminRow((CoroutineScope) this.first, (ComposeState) this.second, (ComposeState) this.third, (FarmStore) this.fourth, ok);
            }
            case 3: {
                List barcodes = (List) p0;
                // The argument is cast to a raw List, so the types of its elements are not checked
                // here.
                return BarcodeScanKt.scanResultAction((scanning.ScanHost) this.first, (functions.UnaryFunction) this.fourth, (ComposeState) this.second, (ComposeState) this.third, barcodes);
            }
            case 4: {
                String entered = (String) p0;
                return HorseCalendarKt.onEntrySaved((ComposeState) this.second, (MutableFlag) this.first, (ComposeState) this.third, (MutableFlag) this.fourth, entered);
            }
            case 5: {
                Double grainKg = (Double) p0;
                return HorseWizardKt.wizardSubmit((FarmStore) this.first, (FeedItem) this.second, (FarmUser) this.third, (Meal) this.fourth, grainKg);
            }
            case 6: {
                String selected = (String) p0;
                return OnboardingKt.pickAddressSuggestion((functions.UnaryFunction) this.first, (KVMatch) this.fourth, (functions.UnaryFunction) this.third, (ComposeState) this.second, selected);
            }
            case 7: {
                KeyInput typed = (KeyInput) p0;
                return PhoneFieldKt.onSmsCodeTextChanged((String) this.first, (functions.UnaryFunction) this.fourth, (functions.ComposableFunction2) this.third, (ComposeState) this.second, typed);
            }
            case 8: {
                NavControllerRef nav = (NavControllerRef) p0;
                // Kinds 8 and 9 both take a NavControllerRef argument, read first as the lifecycle
                // type and read fourth as a Context. Kind 9 differs by taking two Doubles from
                // second and third.
                return RideViewsKt.rideStartPopupEffect((androidx.lifecycle.v_2) this.first, (Context) this.fourth, (RideRecorder) this.third, (ComposeState) this.second, nav);
            }
            case 9: {
                NavControllerRef nav = (NavControllerRef) p0;
                return ScaffoldKt.registerNightWatchEffect((androidx.lifecycle.v_2) this.first, (Context) this.fourth, (Double) this.second, (Double) this.third, nav);
            }
            default: {
                Uri uri = (Uri) p0;
                return SheetsKt.profileCardPhoto((CoroutineScope) this.first, (ComposeState) this.second, (FarmStore) this.fourth, (Context) this.third, uri);
            }
        }
    }

}
