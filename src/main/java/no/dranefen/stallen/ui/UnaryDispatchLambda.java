/*
 * Maps one argument to a result through one of sixteen functions chosen by kind. The object
 * captures nothing but kind, so a single instance per kind can serve any number of calls.
 */
package no.dranefen.stallen.ui;

import java.util.Map;

import no.dranefen.stallen.BookingSession;
import no.dranefen.stallen.HorseLog;
import no.dranefen.stallen.Meal;
import no.dranefen.stallen.StockKindRow;

/**
 * One-argument lambda that passes its argument to one of several functions,
 * chosen by kind.
 */
public final class UnaryDispatchLambda implements cc.c_2 {

    public final int kind;

    public UnaryDispatchLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object arg) {
        // The argument is cast to the type the chosen function takes, so a mismatch throws
        // ClassCastException. Kinds 0 to 14 select named cases. A kind of 15 or any other value
        // goes to kindLabel, which takes a StockKindRow like kind 14 does.
        switch (kind) {
            case 0: return HorseCalendarKt.calEntryFormDate((e4.z_2) arg);
            case 1: return HorseDeleteKt.clearSemantics((e4.z_2) arg);
            case 2: return HorsePeekKt.mealSortKey((Meal) arg);
            // InstructorHomeKt and LessonViewsKt each have their own dayKey and startKey, and
            // kinds 3 to 6 keep them apart.
            case 3: return InstructorHomeKt.dayKey((BookingSession) arg);
            case 4: return InstructorHomeKt.startKey((BookingSession) arg);
            case 5: return LessonViewsKt.dayKey((BookingSession) arg);
            case 6: return LessonViewsKt.startKey((BookingSession) arg);
            case 7: return LoginScreenKt.createLoginState((i2.k0_2) arg);
            case 8: return MinHestScreenKt.mealSummaryText((Meal) arg);
            case 9: return MinHestScreenKt.statsStripItem((HorseLog) arg);
            case 10: return OnboardingKt.notifyStep((Map) arg);
            case 11: return OnboardingKt.guideMealLabel((Meal) arg);
            case 12: return PhoneFieldKt.setSmsCodeSemantics((e4.z_2) arg);
            case 13: return ScaffoldKt.ignoreOverlayText((String) arg);
            case 14: return StockScreenKt.stockKindLabel((StockKindRow) arg);
            default: return StockScreenKt.kindLabel((StockKindRow) arg);
        }
    }
}
