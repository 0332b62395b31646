/*
 * Applies one feed item and amount to a recipe draft when invoked with no argument; all three
 * values are fixed at construction, and kind 0 routes them to the recipe row handler while any
 * other kind routes them to the feed action handler.
 */
package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function0;
import no.dranefen.stallen.FeedItem;

/**
 * Merged no-argument lambda applying a feed item amount to a recipe draft.
 */
public final class DraftFeedLambda implements Function0 {
    public final int kind;
    public final RecipeDraft draft;
    public final FeedItem item;
    public final double amount;

    public DraftFeedLambda(RecipeDraft draft, FeedItem item,
                           double amount, int kind) {
        this.kind = kind;
        this.draft = draft;
        this.item = item;
        this.amount = amount;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return MinHestScreenKt.bucketRecipeRow(draft, item, amount);
            default: return MinHestScreenKt.bucketFeedAction(draft, item, amount);
        }
    }
}
