/*
 * Captures a callback, an amount and a feed item so that a no-argument callback can later pass all
 * three to one of two HorseWizardKt functions. Variant chooses between them.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FeedItem;

public final class FeedItemSupplier implements cc.a_2 {
    public final int variant;
    public final cc.c_2 callback;
    public final double amount;
    public final FeedItem item;

    /**
     * amount is the first parameter and variant the second, unlike the field order. Any variant
     * other than 0 selects feedItemFromAmount.
     */
    public FeedItemSupplier(double amount, int variant, cc.c_2 callback, FeedItem item) {
        this.variant = variant;
        this.callback = callback;
        this.amount = amount;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0: {
                double amount = this.amount;
                FeedItem item = this.item;
                return HorseWizardKt.feedItemSupplied(callback, amount, item);
            }
            default: {
                double amount = this.amount;
                FeedItem item = this.item;
                return HorseWizardKt.feedItemFromAmount(callback, amount, item);
            }
        }
    }
}
