/*
 * Binds a farm info value and a state holder into a three-argument function that renders the farm
 * info inside a BoxScope as a card, a header or a footer, depending on variant.
 */
package no.dranefen.stallen.ui;

import cc.TernaryFunction;
import i1.BoxScope;
import i2.ComposeState;
import i2.Composer;
import no.dranefen.stallen.FarmInfo;

public final class AdminScreenAdapter implements TernaryFunction {
    public final int variant;
    public final FarmInfo info;
    public final ComposeState state;

    public AdminScreenAdapter(FarmInfo info, ComposeState state, int variant) {
        this.variant = variant;
        this.info = info;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        int which = variant;
        BoxScope boxScope = (BoxScope) p1;
        Composer composer = (Composer) p2;
        int changed = (Integer) p3;
        // Variant 0 gives the card, 1 the header and any other value the footer. All three casts
        // run before the switch, so a wrong argument type fails whatever the variant is.
        switch (which) {
            case 0:
                return AdminScreenKt.farmInfoCard(info, state, boxScope, composer, changed);
            case 1:
                return AdminScreenKt.farmInfoHeader(info, state, boxScope, composer, changed);
            default:
                return AdminScreenKt.farmInfoFooter(info, state, boxScope, composer, changed);
        }
    }
}
