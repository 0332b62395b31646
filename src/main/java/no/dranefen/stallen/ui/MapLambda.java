/*
 * Serves two unrelated four-argument callbacks through one invoke(). One is a map drag handler
 * built from three e1_2 states; the other is a list item builder built from a list, a store and a
 * state. The constructor fixes kind, and the two Object fields hold whichever pair it was given.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import c3.b_2;
import cc.g_2;
import i2.e1_2;
import i2.p_2;
import k1.d_2;
import no.dranefen.stallen.FarmStore;

public final class MapLambda implements g_2 {

    public final Object first;
    public final Object second;
    public final e1_2 state;
    // Which of the merged lambda bodies invoke() runs.
    public final int kind;

    /**
     * Kind 0 expects invoke() arguments in the order (b_2, b_2, Float, Float).
     */
    public MapLambda(e1_2 state, e1_2 first, e1_2 second) {
        kind = 0;
        this.state = state;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 1 expects (d_2, Integer, p_2, Integer). The list goes into first and the store into
     * second.
     */
    public MapLambda(List list, FarmStore store, e1_2 state) {
        kind = 1;
        first = list;
        second = store;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (kind) {
            case 0:{
                return FarmMapScreenKt$FarmMapScreen$3$3$1.onMapDrag(state, (e1_2) first, (e1_2) second, (b_2) obj, (b_2) obj2, ((Float) obj3).floatValue(), ((Float) obj4).floatValue());
            }
            default:{
                // Here the second and fourth arguments are unboxed as Integer and the third is
                // cast to p_2, unlike kind 0, which reads two Floats.
                return GardenScreenKt.horseItemContent((List) first, (FarmStore) second, state, (d_2) obj, ((Integer) obj2).intValue(), (p_2) obj3, ((Integer) obj4).intValue());
            }
        }
    }
}
