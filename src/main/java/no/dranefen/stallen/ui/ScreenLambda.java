/*
 * Calls one of three screen builders with a store, a text and a count: adminTextRow for kind 0,
 * showPendingAlarmBanner for kind 1 and showUpdateRequiredScreen for any other kind.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class ScreenLambda
        implements cc.e_2 {
    public final int kind;
    public final FarmStore store;
    public final String text;
    public final int count;

    public ScreenLambda(FarmStore store, String text,
            int count, int kind) {
        this.kind = kind;
        this.store = store; this.text = text; this.count = count;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // The checks run in order and each one returns, so the last call needs no test. changed
        // must be a non-null Integer for the unboxing.
        if (kind == 0) {
            return AdminPagesKt.adminTextRow(store, text, count,
                    (i2.p_2) composer, ((Integer) changed).intValue());
        }
        if (kind == 1) {
            return AlarmBannerKt.showPendingAlarmBanner(store, text, count,
                    (i2.p_2) composer, ((Integer) changed).intValue());
        }
        return UpdateRequiredKt.showUpdateRequiredScreen(store, text, count,
                (i2.p_2) composer, ((Integer) changed).intValue());
    }
}
