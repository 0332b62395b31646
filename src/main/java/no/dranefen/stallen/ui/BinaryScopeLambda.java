/*
 * Two-argument callback that forwards a captured text, flag, action and number, followed by the
 * composer and the unboxed changed value, to one of four labeled renderers picked by kind: 0
 * barcode scan, 1 calendar capsule, 2 event views, and any other value the horse screen.
 */
package no.dranefen.stallen.ui;

public final class BinaryScopeLambda implements cc.e_2 {
    // selects which lambda body invoke() runs
    public final int kind;
    public final String text;
    public final boolean flag;
    public final cc.a_2 action;
    public final int number;

    public BinaryScopeLambda(String text, boolean flag, cc.a_2 action, int number, int kind) {
        this.kind = kind;
        this.text = text;
        this.flag = flag;
        this.action = action;
        this.number = number;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        i2.p_2 composer = ((i2.p_2) composerValue);
        // A null changedValue throws NullPointerException on this unboxing, whatever the kind.
        int i = (Integer) changedValue;
        switch (this.kind) {
            case 0:
                return BarcodeScanKt.scanLabeledAction(this.text, this.flag, this.action, this.number, composer, i);
            case 1:
                return CalendarScreenKt.decideCapsule(this.text, this.flag, this.action, this.number, composer, i);
            case 2:
                return EventViewsKt.eventLabeledAction(this.text, this.flag, this.action, this.number, composer, i);
            // Kind 3 and every other value not matched above end here.
            default:
                return MinHestScreenKt.horseLabeledAction(this.text, this.flag, this.action, this.number, composer, i);
        }
    }
}
