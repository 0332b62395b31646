/*
 * A second dispatcher that captures a pair of values, serving eighteen actions from the horse
 * calendar, horse card, lessons, rides, settings sheets, stock and training screens. The
 * constructor stores kind and two untyped values. invoke casts the values to the selected
 * handler's parameter types, calls it and returns its result.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import coroutines.CoroutineScope;

import java.util.ArrayList;

import no.dranefen.stallen.BookingEntry;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.HealthEntry;
import no.dranefen.stallen.HorseHelper;
import no.dranefen.stallen.NightMode;
import no.dranefen.stallen.RideRecorder;
import no.dranefen.stallen.StockBarnBale;
import no.dranefen.stallen.StockEventRow;
import no.dranefen.stallen.StockKindRow;
import no.dranefen.stallen.StockReport;
import no.dranefen.stallen.ThemeStyle;
import no.dranefen.stallen.TrainingEntry;

import runtime.ComposeState;
import runtime.MutableFlag;

// Zero-argument callback that passes its two captured values to the handler chosen by kind.
public final class DispatchingThunkB implements functions.ComposableFunction2 {

    /**
     * Values 0 to 16 pick named handlers, and any other value falls through to onEntrySelected.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The types of first and second are not checked here; they must match what invoke expects for
     * the given kind.
     */
    public DispatchingThunkB(int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                // The handler takes second before first, so first must hold the HealthEntry and
                // second the state.
                return HorseCalendarKt.horseCalendarCardEntry((ComposeState) second, (HealthEntry) first);
            }
            case 1: {
                return HorseCardKt.askToHelp((FarmStore) first, (FarmUser) second);
            }
            case 2: {
                // Both captured values are function objects, and they are passed on together to
                // invokeBoth.
                return HorsePeekKt.invokeBoth((functions.ComposableFunction2) first, (functions.ComposableFunction2) second);
            }
            case 3: {
                return LessonViewsKt.selectEntry((BookingEntry) first, (ComposeState) second);
            }
            case 4: {
                return MinHestScreenKt.selectHelper((HorseHelper) first, (ComposeState) second);
            }
            case 5: {
                return RideViewsKt.rejectedLineAction((CoroutineScope) first, (ComposeState) second);
            }
            case 6: {
                return RideViewsKt.rideStartCardAction((RideRecorder) first, (FarmUser) second);
            }
            case 7: {
                return RideViewsKt.rideStartPopupUser((FarmUser) first, (MutableFlag) second);
            }
            case 8: {
                return ScaffoldKt.tickAndSelectTab((functions.UnaryFunction) first, (FarmTab) second);
            }
            case 9: {
                return SheetsKt.settingsSheetThemeStyle((Context) first, (ThemeStyle) second);
            }
            case 10: {
                return SheetsKt.nightModeSetting((Context) first, (NightMode) second);
            }
            case 11: {
                return SheetsKt.settingsSheetSave12((FarmStore) first, (functions.ComposableFunction2) second);
            }
            case 12: {
                return StockScreenKt.calibrateBale((StockBarnBale) first, (ComposeState) second);
            }
            case 13: {
                return StockScreenKt.stockItemSheet((StockEventRow) first, (ComposeState) second);
            }
            case 14: {
                // Again second is passed before first, so first holds the StockKindRow and second
                // the state.
                return StockScreenKt.barnLoadKindPicker((ComposeState) second, (StockKindRow) first);
            }
            case 15: {
                // Here second is a function rather than state, and first is cast to a raw
                // ArrayList with no check on its elements.
                return StockScreenKt.barnCardTap((ArrayList) first, (functions.UnaryFunction) second);
            }
            case 16: {
                return StockScreenKt.stockScreenRefresh((StockReport) first, (ComposeState) second);
            }
            // Reached for kind 17 and for any other value not listed.
            default: {
                return TrainingSectionKt.onEntrySelected((TrainingEntry) first, (ComposeState) second);
            }
        }
    }

}
