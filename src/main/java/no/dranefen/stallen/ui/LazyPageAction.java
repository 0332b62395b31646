package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

/**
 * Two constructors pick the branch by their parameter order: the (String, scope, ...) form sets
 * kind 0 for demoSubCardContent, the (scope, handler, store, String, extra) form sets kind 1 for
 * barcodeScanAction.
 */
public final /* synthetic */ class LazyPageAction implements cc.a_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ String name;
    public final /* synthetic */ nc.v_2 scope;
    public final /* synthetic */ i2.e1_2 handler;
    public final /* synthetic */ i2.e1_2 extra;
    public final /* synthetic */ FarmStore store;

    public /* synthetic */ LazyPageAction(String s, nc.v_2 scope, i2.e1_2 handler, i2.e1_2 extra,
            FarmStore store) {
        this.kind = 0;
        this.name = s;
        this.scope = scope;
        this.handler = handler;
        this.extra = extra;
        this.store = store;
    }

    /**
     * Swapping arguments between the two constructors changes which action runs, since kind is
     * fixed by the overload, not passed in.
     */
    public /* synthetic */ LazyPageAction(nc.v_2 scope, i2.e1_2 handler, FarmStore store, String s,
            i2.e1_2 extra) {
        this.kind = 1;
        this.scope = scope;
        this.handler = handler;
        this.store = store;
        this.name = s;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        // Both branches pass the same five captured values in the same order; only the target
        // function differs.
        switch (kind) {
            case 0: {
                String n = this.name;
                nc.v_2 scr = this.scope;
                i2.e1_2 h = this.handler;
                i2.e1_2 ex = this.extra;
                FarmStore store = this.store;
                return AdminPagesKt.demoSubCardContent(n, scr, h, ex, store);
            }
            default: {
                String n = this.name;
                nc.v_2 scr = this.scope;
                i2.e1_2 h = this.handler;
                i2.e1_2 ex = this.extra;
                FarmStore store = this.store;
                return BarcodeScanKt.barcodeScanAction(n, scr, h, ex, store);
            }
        }
    }
}
