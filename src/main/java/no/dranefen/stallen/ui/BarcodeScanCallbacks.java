/*
 * Routes two callbacks to scan handlers, casting the one shared target to the type each handler
 * needs, so target must match whichever callback is used.
 */
package no.dranefen.stallen.ui;

public final class BarcodeScanCallbacks implements w9.e_2, w9.c_2 {
    public final Object target;

    public BarcodeScanCallbacks(Object target) {
        this.target = target;
    }

    @Override
    public void y(w9.h_2 task) {
        BarcodeScanKt.onScanComplete((z.v0_2)this.target, task);
    }

    @Override
    public void e(Object result) {
        BarcodeScanKt.onBarcodeResult((InputCollectBody)this.target, result);
    }
}
