/*
 * Packages nine arguments for four SheetsKt quiet-hours functions and calls one, chosen by kind,
 * on each no-argument invoke. The arguments are a count, an enabled flag, an nc.v_2, a FarmStore
 * and five i2.e1_2 values.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class SheetsThunk implements cc.a_2 {
    public final int kind;
    public final int count;
    public final boolean enabled;
    public final nc.v_2 model;
    public final FarmStore farmStore;
    public final i2.e1_2 firstState;
    public final i2.e1_2 secondState;
    public final i2.e1_2 thirdState;
    public final i2.e1_2 fourthState;
    public final i2.e1_2 fifthState;

    public SheetsThunk(int count, boolean enabled, nc.v_2 model, i2.e1_2 firstState, i2.e1_2 secondState,
                       i2.e1_2 thirdState, FarmStore farmStore, i2.e1_2 fourthState, i2.e1_2 fifthState, int kind) {
        // All four targets take the same arguments in the same order, so instances built for
        // different actions differ only in kind.
        this.kind = kind;
        this.count = count;
        this.enabled = enabled;
        this.model = model;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.farmStore = farmStore;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // farmStore sits between thirdState and fourthState in each call. Any change to
                // that order must be made in all four calls and in the SheetsKt signatures.
                return SheetsKt.quietHoursCardToggle(this.count, this.enabled, this.model, this.firstState, this.secondState, this.thirdState, this.farmStore, this.fourthState, this.fifthState);
            case 1:
                return SheetsKt.quietHoursCardChange(this.count, this.enabled, this.model, this.firstState, this.secondState, this.thirdState, this.farmStore, this.fourthState, this.fifthState);
            case 2:
                return SheetsKt.quietHoursOption2(this.count, this.enabled, this.model, this.firstState, this.secondState, this.thirdState, this.farmStore, this.fourthState, this.fifthState);
            default:
                // Kind 3 and any value outside 0 to 2 reach quietHoursOption3.
                return SheetsKt.quietHoursOption3(this.count, this.enabled, this.model, this.firstState, this.secondState, this.thirdState, this.farmStore, this.fourthState, this.fifthState);
        }
    }
}
