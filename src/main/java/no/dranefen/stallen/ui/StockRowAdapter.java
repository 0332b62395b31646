/*
 * Adapts a one-argument callback for two unrelated handlers by storing most inputs as Object and
 * casting them back according to variant. Variant 0 handles a form change on the horse delete
 * screen, where the argument is a FormState. Any other variant handles a stock kind selection,
 * where the argument is an Integer index. The caller must pass values whose types match the chosen
 * variant, because the casts happen only when invoke runs.
 */
package no.dranefen.stallen.ui;

import cc.ComposableFunction2;
import cc.TernaryFunction;
import cc.UnaryFunction;
import e4.FormState;
import i2.ComposeState;
import i2.CropState;
import nc.CoroutineScope;
import no.dranefen.stallen.StockKindRow;
import u2.StockKind;

public final class StockRowAdapter implements UnaryFunction {
    public final int variant;
    public final Object titleOrKind;
    public final Object subtitleOrRow;
    public final Object callbackOrScope;
    public final ComposeState state;
    public final ComposeState secondState;
    public final Object cropOrHandler;

    /**
     * Nothing checks the types here, so a mismatch surfaces only later, as a ClassCastException
     * inside invoke.
     */
    public StockRowAdapter(Object titleOrKind, Object subtitleOrRow, Object callbackOrScope, ComposeState state, ComposeState secondState, Object cropOrHandler, int variant) {
        this.variant = variant;
        this.titleOrKind = titleOrKind;
        this.subtitleOrRow = subtitleOrRow;
        this.callbackOrScope = callbackOrScope;
        this.state = state;
        this.secondState = secondState;
        this.cropOrHandler = cropOrHandler;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (variant) {
            case 0:
                {
                    String title = (String) titleOrKind;
                    String subtitle = (String) subtitleOrRow;
                    ComposableFunction2 callback = (ComposableFunction2) callbackOrScope;
                    // This branch casts secondState to CropState, while the other branch passes it
                    // on as a plain ComposeState.
                    CropState crop = (CropState) secondState;
                    CropState otherCrop = (CropState) cropOrHandler;
                    FormState form = (FormState) p1;
                    return HorseDeleteKt.onDeleteFormChanged(title, subtitle, callback, state, crop, otherCrop, form);
                }
            default:
                {
                    StockKind kind = (StockKind) titleOrKind;
                    StockKindRow row = (StockKindRow) subtitleOrRow;
                    CoroutineScope scope = (CoroutineScope) callbackOrScope;
                    TernaryFunction handler = (TernaryFunction) cropOrHandler;
                    int index = (Integer) p1;
                    return StockScreenKt.onStockKindSelected(kind, row, scope, state, secondState, handler, index);
                }
        }
    }
}
