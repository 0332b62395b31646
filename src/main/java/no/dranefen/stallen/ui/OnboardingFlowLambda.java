/*
 * Holds a step list, a guide source and three MutableState values and, given a CardScope, Composer
 * and Integer, passes all of them to an onboarding composable. Kind 0 draws
 * OnboardingKt.onboardingStepsContent and every other kind OnboardingKt.onboardingStepsSummary.
 * Both branches pass identical arguments, so the same captured state drives the steps view and the
 * summary.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function3;
import layout.CardScope;
import snapshots.GuideSource;

import java.util.List;

public final class OnboardingFlowLambda implements Function3 {
    public final int kind;
    public final List steps;
    public final GuideSource source;
    public final MutableState first;
    public final MutableState second;
    public final MutableState third;
    /**
     * kind is the last parameter and is not checked; any value except 0 selects the summary.
     */
    public OnboardingFlowLambda(List steps, GuideSource source, MutableState first, MutableState second, MutableState third, int kind) {
        this.kind = kind;
        this.steps = steps;
        this.source = source;
        this.first = first;
        this.second = second;
        this.third = third;
    }
    @Override
    public Object invoke(Object a, Object b, Object c) {
        switch (kind) {
            case 0: {
                CardScope scope = (CardScope) a;
                Composer composer = (Composer) b;
                int slot = (Integer) c;
                return OnboardingKt.onboardingStepsContent(steps, source, first, second, third, scope, composer, slot);
            }
            default: {
                CardScope scope = (CardScope) a;
                Composer composer = (Composer) b;
                int slot = (Integer) c;
                return OnboardingKt.onboardingStepsSummary(steps, source, first, second, third, scope, composer, slot);
            }
        }
    }
}
