/*
 * Captures a cc.a_2 callback, an i2.e1_2 and two i2.b1_2 values, and on a no-argument invoke
 * passes all four unchanged to a slide completion handler. Kind 0 calls finishSlide on the same
 * nested helper whose dragSlide MultiActionFactory's kind 0 uses; any other kind calls
 * HorseDeleteKt.onSlideComplete.
 */
package no.dranefen.stallen.ui;

public final /* synthetic */ class SlideToConfirmAction implements cc.a_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ cc.a_2 callback;
    public final /* synthetic */ i2.e1_2 scope;
    public final /* synthetic */ i2.b1_2 first;
    public final /* synthetic */ i2.b1_2 second;

    public /* synthetic */ SlideToConfirmAction(cc.a_2 callback, i2.e1_2 scope, i2.b1_2 first,
            i2.b1_2 second, int k) {
        this.kind = k;
        this.callback = callback;
        this.scope = scope;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                cc.a_2 fn = callback;
                i2.e1_2 st = scope;
                i2.b1_2 a1 = first;
                i2.b1_2 a2 = second;
                // The callback goes first here, ahead of the state and the two values.
                return HorseDeleteKt$SlideToConfirm$3$3$1.finishSlide(fn, st, a1, a2);
            }
            default: {
                cc.a_2 fn = callback;
                i2.e1_2 st = scope;
                i2.b1_2 a1 = first;
                i2.b1_2 a2 = second;
                return HorseDeleteKt.onSlideComplete(fn, st, a1, a2);
            }
        }
    }
}
