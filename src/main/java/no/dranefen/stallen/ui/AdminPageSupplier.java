/*
 * Bundles a coroutine scope, a store and five state holders into a no-argument function that runs
 * one of two submit handlers when invoked. Variant 0 runs the admin page submit and variant 1 runs
 * the feedback submit. Both handlers take the same seven values in the same order.
 */
package no.dranefen.stallen.ui;

import cc.ComposableFunction2;
import i2.ComposeState;
import nc.CoroutineScope;
import no.dranefen.stallen.FarmStore;

public final class AdminPageSupplier implements ComposableFunction2 {
    public final int variant;
    public final CoroutineScope scope;
    public final ComposeState firstState;
    public final ComposeState secondState;
    public final ComposeState thirdState;
    public final FarmStore store;
    public final ComposeState fourthState;
    public final ComposeState fifthState;

    /**
     * The variant comes from which constructor is used, not from an argument. This one, with the
     * scope first, yields variant 0, the admin page submit.
     */
    public AdminPageSupplier(CoroutineScope scope, ComposeState firstState, ComposeState secondState, ComposeState thirdState, FarmStore store, ComposeState fourthState, ComposeState fifthState) {
        variant = 0;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.store = store;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
    }

    /**
     * Putting the store first selects variant 1, which routes invoke to the feedback submit. The
     * two overloads differ only in parameter order, so swapping the first two arguments changes
     * the behaviour.
     */
    public AdminPageSupplier(FarmStore store, CoroutineScope scope, ComposeState firstState, ComposeState secondState, ComposeState thirdState, ComposeState fourthState, ComposeState fifthState) {
        variant = 1;
        this.store = store;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
    }

    @Override
    public final Object invoke() {
        int which = variant;
        ComposeState fourth = fourthState;
        ComposeState fifth = fifthState;
        CoroutineScope coroutineScope = scope;
        ComposeState first = firstState;
        ComposeState second = secondState;
        ComposeState third = thirdState;
        FarmStore farmStore = store;
        switch (which) {
            case 0:
                return AdminPagesKt.onAdminPageSubmit(coroutineScope, first, second, third, farmStore, fourth, fifth);
            default:
                return FeedbackKt.onFeedbackSubmit(coroutineScope, first, second, third, farmStore, fourth, fifth);
        }
    }
}
