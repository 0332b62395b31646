/*
 * Binds a boolean, a String and an i2.e1_2 value to an onToggleOption method, the one in
 * HorseWizardKt for variant 0 and the one in MinHestScreenKt otherwise, called on the no-argument
 * invoke.
 */
package no.dranefen.stallen.ui;

public final class ToggleStringThunk implements cc.a_2 {
    public final int variant;
    public final boolean flag;
    public final String text;
    public final i2.e1_2 state;

    /**
     * The last argument i is the variant.
     */
    public ToggleStringThunk(boolean z, String str, i2.e1_2 state, int i) {
        this.variant = i;
        this.flag = z;
        this.text = str;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return HorseWizardKt.onToggleOption(this.flag, this.text, this.state);
            default:
                return MinHestScreenKt.onToggleOption(this.flag, this.text, this.state);
        }
    }
}
