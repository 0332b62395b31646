/*
 * Adapts a one-argument callback to a shared mutable flag. Variant 0 treats the argument as a
 * String for the event text handler; any other variant unboxes it as a Boolean for the onboarding
 * toggle.
 */
package no.dranefen.stallen.ui;

import cc.UnaryFunction;
import i2.MutableFlag;

public final class OnboardingAdapter implements UnaryFunction {
    public final int variant;
    public final MutableFlag flag;

    public OnboardingAdapter(int variant, MutableFlag flag) {
        this.variant = variant;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (variant) {
            case 0:
                return EventViewsKt.onEventTextChanged(flag, (String) p1);
            default:
                {
                    boolean checked = (Boolean) p1;
                    return OnboardingKt.onOnboardingToggled(flag, checked);
                }
        }
    }
}
