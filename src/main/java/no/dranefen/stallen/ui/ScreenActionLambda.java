/*
 * Captures one untyped value and an int, and on invoke(obj, obj2) casts the captured value to the
 * type its branch needs and passes it, the int and the two call arguments, cast to i2.p_2 and
 * Integer, to one of four functions chosen by the index.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.Meal;

public final class ScreenActionLambda implements cc.e_2 {
    public final Object captured;
    public final int index;
    public final int argument;

    /**
     * The captured int comes first and the branch number second; index 0 expects a HelpStep, 1 a
     * Meal, 2 a GaitAnalysis and any other value a cc.c_2.
     */
    public ScreenActionLambda(int arg, int index, Object captured) {
        this.index = index;
        this.captured = captured;
        this.argument = arg;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (index) {
            case 0:
                {
                    HelpStep step = (HelpStep) captured;
                    i2.p_2 composer = (i2.p_2) obj;
                    int intValue = ((Integer) obj2).intValue();
                    return HelpScreenKt.invokeStepCard(step, argument, composer, intValue);
                }
            case 1:
                {
                    Meal meal = (Meal) captured;
                    i2.p_2 composer = (i2.p_2) obj;
                    int intValue = ((Integer) obj2).intValue();
                    return MinHestScreenKt.mealTag(meal, argument, composer, intValue);
                }
            case 2:
                {
                    GaitAnalysis analysis = (GaitAnalysis) captured;
                    i2.p_2 composer = (i2.p_2) obj;
                    int intValue = ((Integer) obj2).intValue();
                    return RideGaitKt.rideGaitCardContent(analysis, argument, composer, intValue);
                }
            // Index 3 and any out-of-range index reach rideLiveScreen.
            default:
                {
                    cc.c_2 function = (cc.c_2) captured;
                    i2.p_2 composer = (i2.p_2) obj;
                    int intValue = ((Integer) obj2).intValue();
                    return RideViewsKt.rideLiveScreen(function, argument, composer, intValue);
                }
        }
    }
}
