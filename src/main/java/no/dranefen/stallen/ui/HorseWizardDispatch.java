/*
 * Captures a store, a user, two integers and a callback. On invoke it passes them in the order
 * store, user, intA, callback, intB, followed by the caller's Composer and Integer, to a
 * horse-wizard function or the training-section function chosen by kind.
 */
package no.dranefen.stallen.ui;

import functions.BiFunction;
import functions.ComposableFunction2;

/*
 * Shared lambda class: kind selects which body invoke runs.
 */
public final class HorseWizardDispatch implements BiFunction {
    public final int kind;
    public final no.dranefen.stallen.FarmStore store;
    public final no.dranefen.stallen.FarmUser user;
    public final int intA;
    public final ComposableFunction2 callback;
    public final int intB;

    /**
     * Fixes kind at 2, which no case names, so instances built here always run the default
     * training-section branch. Its parameters take the two integers first, unlike the other
     * constructor.
     */
    public HorseWizardDispatch(int intA, int intB, ComposableFunction2 callback, no.dranefen.stallen.FarmStore store, no.dranefen.stallen.FarmUser user) {
        this.kind = 2;
        this.store = store;
        this.user = user;
        this.intA = intA;
        this.callback = callback;
        this.intB = intB;
    }

    /**
     * General form where kind is supplied: 0 selects wizardStepContent and 1 selects
     * wizardSummaryContent. Any other value behaves like the first constructor.
     */
    public HorseWizardDispatch(no.dranefen.stallen.FarmStore store, no.dranefen.stallen.FarmUser user, ComposableFunction2 callback, int intA, int intB, int kind) {
        this.kind = kind;
        this.store = store;
        this.user = user;
        this.callback = callback;
        this.intA = intA;
        this.intB = intB;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // All three targets receive the same argument list. Swapping intA and intB at construction
        // would therefore pass each to the other's parameter without any error.
        switch (kind) {
            case 0:
                return HorseWizardKt.wizardStepContent(
                        this.store, this.user, this.intA, this.callback, this.intB, (runtime.Composer) p1, (Integer) p2);
            case 1:
                return HorseWizardKt.wizardSummaryContent(
                        this.store, this.user, this.intA, this.callback, this.intB, (runtime.Composer) p1, (Integer) p2);
            default:
                return TrainingSectionKt.trainingSectionContent(
                        this.store, this.user, this.intA, this.callback, this.intB, (runtime.Composer) p1, (Integer) p2);
        }
    }
}
