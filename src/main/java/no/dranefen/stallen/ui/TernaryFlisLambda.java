/*
 * Three-argument callback that passes a captured FarmStore and three states, plus the i1.z_2
 * scope, composer and changed value, to one of two admin sections in FlisKt: kind 0 the flis
 * section, and any other value the stall rules section.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class TernaryFlisLambda implements cc.f_2 {
    // selects which lambda body invoke() runs
    public final int kind;
    public final FarmStore store;
    public final i2.e1_2 state1;
    public final i2.e1_2 state2;
    public final i2.e1_2 state3;

    public TernaryFlisLambda(FarmStore store, i2.e1_2 state1, i2.e1_2 state2, i2.e1_2 state3, int kind) {
        this.kind = kind;
        this.store = store;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
    }

    @Override
    public final Object invoke(Object scope, Object composerValue, Object changedValue) {
        // All three casts and the unboxing happen before the switch, so a wrong scope type or a
        // null changed value fails regardless of kind.
        i1.z_2 listRows = ((i1.z_2) scope);
        i2.p_2 composer = ((i2.p_2) composerValue);
        int i = (Integer) changedValue;
        switch (this.kind) {
            case 0:
                return FlisKt.flisAdminSection(this.store, this.state1, this.state2, this.state3, listRows, composer, i);
            default:
                return FlisKt.stallRulesAdminSection(this.store, this.state1, this.state2, this.state3, listRows, composer, i);
        }
    }
}
