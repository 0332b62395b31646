/*
 * Captures a float, two ints and either a String or a cc.a_2 value, and on invoke(obj, obj2)
 * forwards them with the two call arguments, cast to i2.p_2 and Integer, to wizardStepLabel or
 * LogoReveal.
 */
package no.dranefen.stallen.ui;

public final class WizardRevealLambda implements cc.e_2 {
    public final Object content;
    public final int index;
    public final float value;
    public final int intA;
    public final int intB;

    /**
     * A String in the first position selects index 0; the other constructor, with the float first
     * and a cc.a_2 second, selects index 1, and content holds whichever non-float value was given.
     */
    public WizardRevealLambda(String str, float f, int i, int i2) {
        index = 0;
        content = str;
        value = f;
        intA = i;
        intB = i2;
    }

    public WizardRevealLambda(float f, cc.a_2 composableFunction2, int i, int i2) {
        index = 1;
        value = f;
        content = composableFunction2;
        intA = i;
        intB = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (index) {
            case 0:
                {
                    String str = (String) content;
                    i2.p_2 composer = (i2.p_2) obj;
                    int intValue = ((Integer) obj2).intValue();
                    return HorseWizardKt.wizardStepLabel(str, value, intA, intB, composer, intValue);
                }
            default:
                {
                    cc.a_2 composableFunction2 = (cc.a_2) content;
                    i2.p_2 composer = (i2.p_2) obj;
                    int intValue = ((Integer) obj2).intValue();
                    return LogoRevealKt.LogoReveal(value, composableFunction2, intA, intB, composer, intValue);
                }
        }
    }
}
