/*
 * Routes a single argument into a held state object. Kind, fixed at construction, chooses one of
 * twenty-one setters and also decides what type the argument is cast to, so each caller must pass
 * the type its kind expects. Kinds 0 through 19 have cases, and any other value goes to the
 * secondary text setter.
 */
package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function1;
import no.dranefen.stallen.StockKindRow;

/**
 * Merged one-argument lambda that writes its argument into a held state; {@code kind} picks the target.
 */
public final class OneArgRouter implements Function1 {
    public final int kind;
    public final i2.e1_2 state;

    public OneArgRouter(int kind, i2.e1_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override public Object invoke(Object p0) {
        switch (kind) {
            case 4: return RideViewsKt.rideSaveField(state, (String) p0);
            case 10: return StockScreenKt.kindEditorCommit(state, (String) p0);
            // Casting Object to boolean unboxes a Boolean, so a null argument throws
            // NullPointerException rather than reading as false.
            case 3: return PostsKt.setNotifyEnabled(state, (boolean) p0);
            case 14: return StockScreenKt.onKindNameChanged(state, (String) p0);
            // A wrong argument type fails only inside the selected branch, as a ClassCastException
            // at this call.
            case 6: return ScaffoldKt.selectTab(state, (FarmTab) p0);
            case 11: return StockScreenKt.kindEditorText(state, (String) p0);
            case 2: return PostsKt.setExpiryEnabled(state, (boolean) p0);
            case 19: return TrainingSectionKt.setSessionName(state, (String) p0);
            default: return TrainingSectionKt.setSecondaryText(state, (String) p0);
            // Follows default in the source, yet kind 1 still reaches the pinned setter.
            case 1: return PostsKt.setPinned(state, (boolean) p0);
            case 7: return SheetsKt.stallenSheetEnabled(state, (f2.d2) p0);
            case 0: return PostsKt.updateDraftBody(state, (String) p0);
            case 17: return StockScreenKt.selectStockRow(state, (StockKindRow) p0);
            case 15: return StockScreenKt.stockScreenSelectKind(state, (StockKindRow) p0);
            case 18: return StockScreenKt.stockScreenRemoveKind(state, (StockKindRow) p0);
            case 5: return ScaffoldKt.setOverlayRoute(state, (String) p0);
            case 8: return SheetsKt.alarmSoundsEffect(state, (i2.k0_2) p0);
            case 9: return StockScreenKt.kindEditorEdit(state, (String) p0);
            case 16: return StockScreenKt.stockScreenEditKind(state, (StockKindRow) p0);
            case 13: return StockScreenKt.kindEditorNameChanged(state, (String) p0);
            case 12: return StockScreenKt.setKindName(state, (String) p0);
        }
    }
}
