/*
 * Wraps one state holder in a two-argument function whose argument types depend on variant.
 * Variant 0 takes a ListState and a DrawScope for the PostIt drag handler. Variant 1 and any other
 * value take a Composer and an Integer and render the internet warning or the feedback content.
 */
package no.dranefen.stallen.ui;

import c3.DrawScope;
import cc.BiFunction;
import i2.ComposeState;
import i2.Composer;
import q3.ListState;

public final class ScreenItemAdapter implements BiFunction {
    public final int variant;
    public final ComposeState state;

    public ScreenItemAdapter(int variant, ComposeState state) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (variant) {
            case 0:
                {
                    // In this branch p2 is a DrawScope, not an Integer, so variant 0 cannot serve
                    // where a composable call is expected.
                    ListState listState = (ListState) p1;
                    DrawScope drawScope = (DrawScope) p2;
                    return HomeScreenKt$PostIt$3$1.dragChanged(state, listState, drawScope);
                }
            case 1:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    return AdminRegisterKt.internetWarning(state, composer, changed);
                }
            default:
                {
                    Composer composer = (Composer) p1;
                    int changed = (Integer) p2;
                    return FeedbackKt.feedbackContent(state, composer, changed);
                }
        }
    }
}
