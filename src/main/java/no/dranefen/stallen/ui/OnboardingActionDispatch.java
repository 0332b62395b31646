/*
 * Captures a string, a coroutine scope and three state holders. On a no-argument call it forwards
 * all five, in constructor order, to the onboarding screen's continue or skip handler.
 */
package no.dranefen.stallen.ui;

import functions.ComposableFunction2;

/*
 * Shared lambda class: kind selects which body invoke runs.
 */
public final class OnboardingActionDispatch implements ComposableFunction2 {
    public final int kind;
    public final String text;
    public final coroutines.CoroutineScope scope;
    public final runtime.ComposeState stateA;
    public final runtime.ComposeState stateB;
    public final runtime.ComposeState stateC;

    public OnboardingActionDispatch(String text, coroutines.CoroutineScope scope, runtime.ComposeState stateA, runtime.ComposeState stateB, runtime.ComposeState stateC, int kind) {
        this.kind = kind;
        this.text = text;
        this.scope = scope;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
    }

    @Override
    public final Object invoke() {
        // Kind 0 runs onContinueClick and every other value runs onSkipClick, so two actions can
        // share the same captured scope and states and differ only in kind.
        switch (kind) {
            case 0:
                return OnboardingKt.onContinueClick(
                        this.text, this.scope, this.stateA, this.stateB, this.stateC);
            default:
                return OnboardingKt.onSkipClick(
                        this.text, this.scope, this.stateA, this.stateB, this.stateC);
        }
    }
}
