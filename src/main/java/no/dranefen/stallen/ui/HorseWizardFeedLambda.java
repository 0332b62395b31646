/*
 * Binds one feed item with its amount, handler and slot, so that invoking it with a Composer and
 * an Integer draws that item's row through HorseWizardKt.feedItemRow. The constructor takes amount
 * and slot first, but the call passes item, amount, handler and then slot.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import no.dranefen.stallen.FeedItem;

public final class HorseWizardFeedLambda implements Function2 {
    public final FeedItem item;
    public final double amount;
    public final Function1 handler;
    public final int slot;
    public HorseWizardFeedLambda(double amount, int slot, Function1 handler, FeedItem item) {
        this.item = item;
        this.amount = amount;
        this.handler = handler;
        this.slot = slot;
    }
    @Override
    public Object invoke(Object first, Object second) {
        Composer composer = (Composer) first;
        int force = (Integer) second;
        return HorseWizardKt.feedItemRow(item, amount, handler, slot, composer, force);
    }
}
