/*
 * Captures a flag, the store, a meal, a text, five states and a mutable flag. On invoke it hands
 * all ten, in that same order, to one of two meal board actions. The two targets take identical
 * argument lists, so only the variant decides which one runs.
 */
package no.dranefen.stallen.ui;

import i2.MutableFlag;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.Meal;

// Each variant forwards the captured values to a different meal board action.
public final class HesterCall implements cc.ComposableFunction2 {
    public final int variant;
    public final boolean flag;
    public final FarmStore store;
    public final Meal meal;
    public final String text;
    public final i2.ComposeState firstState;
    public final i2.ComposeState secondState;
    public final i2.ComposeState thirdState;
    public final i2.ComposeState fourthState;
    public final i2.ComposeState fifthState;
    public final MutableFlag mutableFlag;

    /**
     * The variant comes from the caller and is not checked. 0 picks feedBoardMealSheet and every
     * other value picks onMuckPress.
     */
    public HesterCall(boolean flag, FarmStore store, Meal meal, String text, i2.ComposeState firstState, i2.ComposeState secondState, i2.ComposeState thirdState, i2.ComposeState fourthState, i2.ComposeState fifthState, MutableFlag mutableFlag, int variant) {
        this.variant = variant;
        this.flag = flag;
        this.store = store;
        this.meal = meal;
        this.text = text;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.mutableFlag = mutableFlag;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        // All fields are read into locals before the switch. Since every field is final, the order
        // of these reads does not change the result.
        i2.ComposeState fifth = this.fifthState;
        MutableFlag sixth = this.mutableFlag;
        boolean flag = this.flag;
        FarmStore store = this.store;
        Meal meal = this.meal;
        String text = this.text;
        i2.ComposeState first = this.firstState;
        i2.ComposeState second = this.secondState;
        i2.ComposeState third = this.thirdState;
        i2.ComposeState fourth = this.fourthState;
        switch (variant) {
            case 0: {
                return HesterScreenKt.feedBoardMealSheet(flag, store, meal, text, first, second, third, fourth, fifth, sixth);
            }
        }
        // Default branch, reached for any variant but 0. It passes exactly the same ten values as
        // case 0.
        return MuckBoardKt.onMuckPress(flag, store, meal, text, first, second, third, fourth, fifth, sixth);
    }
}
