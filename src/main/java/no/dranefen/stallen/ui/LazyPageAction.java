/*
 * Captures a name, a coroutine scope, two Compose MutableState holders and a store, and runs one
 * of two actions when invoked with no arguments. Each constructor fixes the kind itself. The one
 * taking the name first sets 0 and routes to AdminPagesKt.demoSubCardContent; the one taking the
 * scope first sets 1 and routes to BarcodeScanKt.barcodeScanAction. Both targets receive name,
 * scope, handler, extra and store in that order, whatever order the constructor took them in.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final /* synthetic */ class LazyPageAction implements kotlin.jvm.functions.Function0 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ String name;
    public final /* synthetic */ kotlinx.coroutines.CoroutineScope scope;
    public final /* synthetic */ androidx.compose.runtime.MutableState handler;
    public final /* synthetic */ androidx.compose.runtime.MutableState extra;
    public final /* synthetic */ FarmStore store;

    public /* synthetic */ LazyPageAction(String s, kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState handler, androidx.compose.runtime.MutableState extra,
            FarmStore store) {
        this.kind = 0;
        this.name = s;
        this.scope = scope;
        this.handler = handler;
        this.extra = extra;
        this.store = store;
    }

    /**
     * The reordered parameters give this overload a signature distinct from the first, since both
     * take the same five types. The fields land in the same slots and only kind differs.
     */
    public /* synthetic */ LazyPageAction(kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState handler, FarmStore store, String s,
            androidx.compose.runtime.MutableState extra) {
        this.kind = 1;
        this.scope = scope;
        this.handler = handler;
        this.store = store;
        this.name = s;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                String n = this.name;
                kotlinx.coroutines.CoroutineScope scr = this.scope;
                androidx.compose.runtime.MutableState h = this.handler;
                androidx.compose.runtime.MutableState ex = this.extra;
                FarmStore store = this.store;
                return AdminPagesKt.demoSubCardContent(n, scr, h, ex, store);
            }
            // Reached only with kind 1, because no constructor sets any other value.
            default: {
                String n = this.name;
                kotlinx.coroutines.CoroutineScope scr = this.scope;
                androidx.compose.runtime.MutableState h = this.handler;
                androidx.compose.runtime.MutableState ex = this.extra;
                FarmStore store = this.store;
                return BarcodeScanKt.barcodeScanAction(n, scr, h, ex, store);
            }
        }
    }
}
