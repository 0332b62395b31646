/*
 * Adapts a scan listener callback. When a ScanResult arrives, it is passed to onBarcodeScanned
 * after the handler, state, scope, callback and extra state captured at construction.
 */
package no.dranefen.stallen.ui;

import z.ScanResult;
import jb.ScanHandler;
import t0.ScanScope;
import cc.UnaryFunction;
import i2.ComposeState;

public final class BarcodeScanCallback implements z.ScanListener {
    public final ScanHandler handler;
    public final ScanScope scope;
    public final ComposeState state;
    public final UnaryFunction callback;
    public final ComposeState extraContext;

    /**
     * The state parameter comes before scope here, the reverse of the order in which the fields
     * are declared.
     */
    public BarcodeScanCallback(ScanHandler event, ComposeState composeState, ScanScope scope, UnaryFunction unaryFunction,
            ComposeState composeState2) {
        this.handler = event;
        this.state = composeState;
        this.scope = scope;
        this.callback = unaryFunction;
        this.extraContext = composeState2;
    }

    @Override
    public final void onResult(ScanResult result) {
        BarcodeScanKt.onBarcodeScanned(handler, state, scope, callback, extraContext, result);
    }
}
