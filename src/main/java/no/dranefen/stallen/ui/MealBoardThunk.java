/*
 * Works as a deferred action with no arguments over one meal and the store: invoke calls
 * feedBoardItem for kind 0 and undoAllMucks for any other kind, each with the same six captured
 * values.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.Meal;

public final class MealBoardThunk
        implements cc.a_2 {
    public final int kind;
    public final FarmStore first;
    public final Meal second;
    public final i2.e1_2 third;
    public final i2.e1_2 fourth;
    public final i2.e1_2 fifth;
    public final i2.e1_2 sixth;

    /**
     * Meal is taken before FarmStore, and invoke keeps that order, so second comes before first in
     * both calls.
     */
    public MealBoardThunk(Meal second,
            FarmStore first,
            i2.e1_2 third, i2.e1_2 fourth,
            i2.e1_2 fifth, i2.e1_2 sixth, int kind) {
        this.kind = kind;
        this.second = second; this.first = first;
        this.third = third; this.fourth = fourth;
        this.fifth = fifth; this.sixth = sixth;
    }

    @Override
    public Object invoke() {
        // Nothing runs until invoke is called, and each call runs the target again, so invoking
        // twice runs it twice.
        switch (kind) {
        case 0:
            return HesterScreenKt.feedBoardItem(second, first, third, fourth, fifth, sixth);
        default:
            return MuckBoardKt.undoAllMucks(second, first, third, fourth, fifth, sixth);
        }
    }
}
