/*
 * Pairs a FarmStore with an e1_2 state. On each two-argument invoke() it hands both to
 * scaffoldContent for kind 0, or to storeSheetContent for any other kind.
 */
package no.dranefen.stallen.ui;

import cc.e_2;
import i2.e1_2;
import i2.p_2;
import no.dranefen.stallen.FarmStore;

public final class IndexedLambda implements e_2 {

    public final FarmStore store;
    public final e1_2 state;
    // Which of the merged lambda bodies invoke() runs.
    public final int kind;

    public IndexedLambda(FarmStore store, int kind, e1_2 state) {
        this.kind = kind;
        this.store = store;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unboxed first, so a null second argument fails whatever the kind.
        int intValue = ((Integer) obj2).intValue();
        switch (kind) {
            case 0:{
                return ScaffoldKt.scaffoldContent(store, state, (p_2) obj, intValue);
            }
            default:{
                return SheetsKt.storeSheetContent(store, state, (p_2) obj, intValue);
            }
        }
    }
}
