/*
 * Bundles the captured inputs for three single-argument actions: building a scanner view from a
 * Context, reacting to a sheet switch's Boolean, and applying a Set of grants. Each constructor
 * fixes the selector and stores its values in the seven shared generic fields. invoke() casts them
 * back in the positions that constructor used, so a field's type depends on which constructor
 * built the instance.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

/** Single-argument lambdas for barcode scanning, the sheets and the training section. */
public final class SectionLambda implements cc.c_2 {
    public final int kind;

    public final Object argA;
    public final Object argB;
    public final Object argC;
    public final i2.e1_2 argD;
    public final i2.e1_2 argE;
    public final Object argF;
    public final Object argG;

    /**
     * callback goes into argF and stateB into argE. invoke() for kind 0 therefore passes argD,
     * argF, argE, which keeps the caller's order stateA, callback, stateB.
     */
    public SectionLambda(z9.u_2 scanner, AtomicBoolean handled, cc.a_2 action, i2.e1_2 stateA, cc.c_2 callback, i2.e1_2 stateB, androidx.lifecycle.v_2 lifecycle) {
        this.kind = 0;
        this.argA = scanner;
        this.argB = handled;
        this.argC = action;
        this.argD = stateA;
        this.argF = callback;
        this.argE = stateB;
        this.argG = lifecycle;
    }

    /**
     * stateC is stored in argB and farmStore in argC. invoke() reads them back from that swapped
     * layout, so the handler still gets the values in the order passed here.
     */
    public SectionLambda(nc.v_2 scope, i2.e1_2 stateA, i2.e1_2 stateB, i2.e1_2 stateC, FarmStore farmStore, i2.e1_2 stateD, i2.e1_2 stateE) {
        this.kind = 1;
        this.argA = scope;
        this.argD = stateA;
        this.argE = stateB;
        this.argB = stateC;
        this.argC = farmStore;
        this.argF = stateD;
        this.argG = stateE;
    }

    public SectionLambda(Context context, FarmUser farmUser, nc.v_2 scope, i2.e1_2 stateA, i2.e1_2 stateB, FarmStore farmStore, i2.e1_2 stateC) {
        this.kind = 2;
        this.argA = context;
        this.argB = farmUser;
        this.argC = scope;
        this.argD = stateA;
        this.argE = stateB;
        this.argF = farmStore;
        this.argG = stateC;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return BarcodeScanKt.createScannerView((z9.u_2) this.argA, (AtomicBoolean) this.argB, (cc.a_2) this.argC, this.argD, (cc.c_2) this.argF, this.argE, (androidx.lifecycle.v_2) this.argG, (Context) obj);
            case 1:
                // The argument is unboxed from Boolean, so a null value throws
                // NullPointerException before the handler runs.
                return SheetsKt.onSheetSwitchChanged((nc.v_2) this.argA, this.argD, this.argE, (i2.e1_2) this.argB, (FarmStore) this.argC, (i2.e1_2) this.argF, (i2.e1_2) this.argG, ((Boolean) obj).booleanValue());
            default:
                return TrainingSectionKt.applySourceGrants((Context) this.argA, (FarmUser) this.argB, (nc.v_2) this.argC, this.argD, this.argE, (FarmStore) this.argF, (i2.e1_2) this.argG, (Set) obj);
        }
    }
}
