/*
 * Draws a store sheet backed by a held list: kind 0 goes to the plan sheet slot, kind 1 to the
 * second calibrate sheet, and every other value to the first calibrate sheet. Each receives the
 * store, list, callback and index before the per-call Composer and int.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import no.dranefen.stallen.FarmStore;

/**
 * Merged (Composer, Int) lambda for list-backed sheets of the store.
 */
public final class ListRouter implements Function2 {
    public final int kind;
    public final FarmStore store;
    public final List list;
    public final Function0 action;
    public final int index;

    public ListRouter(FarmStore store, List list, Function0 action, int index, int kind) {
        this.kind = kind;
        this.store = store;
        this.list = list;
        this.action = action;
        this.index = index;
    }

    @Override public Object invoke(Object arg0, Object arg1) {
        Composer p0c = (Composer) arg0;
        int   p1i = (int) arg1;
        switch (kind) {
            case 1:  return StockScreenKt.calibrateSheet2(store, list, action, index, p0c, p1i);
            default: return StockScreenKt.calibrateSheet (store, list, action, index, p0c, p1i);
            // Reached for kind 0 even though it follows the default label.
            case 0:  return AdminPagesKt.PlanSloddSheetSlot(store, list, action, index, p0c, p1i);
        }
    }
}
