/*
 * Bundles a flag, the value held in bCoScope, a farm store, a sheet state and farm details. On a
 * three-argument call it hands all five, in that order, plus the three arguments to an admin-page
 * function chosen by kind. The result is returned as is.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmInfo;
import no.dranefen.stallen.FarmStore;

/** Dispatches invoke() to one of 2 lambda bodies chosen by {@code kind}. */
public final class FarmInfoTriDispatcher implements cc.f_2 {
    public final int kind;
    public final boolean flag;
    public final nc.v_2 bCoScope;
    public final FarmStore farm;
    public final i2.e1_2 sheetTask;
    public final FarmInfo farmInfo;

    /**
     * kind comes last among the parameters; the five captured values keep their parameter order
     * when forwarded.
     */
    public FarmInfoTriDispatcher(boolean flag, nc.v_2 bCoScope,
                          FarmStore farm, i2.e1_2 sheetTask,
                          FarmInfo farmInfo, int kind) {
        this.kind = kind; this.flag = flag; this.bCoScope = bCoScope; this.farm = farm;
        this.sheetTask = sheetTask; this.farmInfo = farmInfo;
    }

    @Override public final Object invoke(Object x0, Object x1, Object x2) {
        // Kind 0 selects onFarmInfoAdminAction; any other value, not just 1, selects
        // onMuckAdminAction.
        switch (kind) {
            case 0: return no.dranefen.stallen.ui.AdminPagesKt.onFarmInfoAdminAction(flag, bCoScope, farm, sheetTask, farmInfo, (i1.z_2) x0, (i2.p_2) x1, (Integer) x2);
            default: return no.dranefen.stallen.ui.AdminPagesKt.onMuckAdminAction(flag, bCoScope, farm, sheetTask, farmInfo, (i1.z_2) x0, (i2.p_2) x1, (Integer) x2);
        }
    }
}
