/*
 * Captures six values: farm, meal, a string, a list, an action and an int. On a two-argument call
 * it forwards them in that order, plus the arguments, to feedBoxes or rerenderMuckBoxes. Both
 * targets take the same parameter list, so one set of fields serves both.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.Meal;

/** Dispatches invoke() to one of 2 lambda bodies chosen by {@code kind}. */
public final class MealBiDispatcher implements cc.e_2 {
    public final int kind;
    public final FarmStore farm;
    public final Meal meal;
    public final String s;
    public final List list;
    public final cc.c_2 action;
    public final int k;

    /**
     * kind is taken last and is not forwarded; k is a separate captured int that both targets
     * receive.
     */
    public MealBiDispatcher(FarmStore farm, Meal meal,
                     String s, List list,
                     cc.c_2 action, int k, int kind) {
        this.kind = kind; this.farm = farm; this.meal = meal; this.s = s;
        this.list = list; this.action = action; this.k = k;
    }

    @Override public final Object invoke(Object x0, Object x1) {
        // Only kind 0 picks feedBoxes; every other selector goes to rerenderMuckBoxes.
        switch (kind) {
            case 0: return HesterScreenKt.feedBoxes(farm, meal, s, list, action, k, (i2.p_2) x0, (Integer) x1);
            default: return MuckBoardKt.rerenderMuckBoxes(farm, meal, s, list, action, k, (i2.p_2) x0, (Integer) x1);
        }
    }
}
