/*
 * On a one-argument invoke, runs toggleHorse for kind 0 or flisExtraToggle for any other kind,
 * always passing flag first.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

public final class InOutBoxLambda
        implements cc.c_2 {
    public final int kind;
    public final boolean flag;
    public final Object first;
    public final Object second;

    /**
     * first and second are untyped, so the caller must pair kind with matching values: a FarmStore
     * and a FarmUser for kind 0, two i2.e1_2 values otherwise.
     */
    public InOutBoxLambda(int kind, Object first, Object second, boolean flag) {
        this.kind = kind; this.flag = flag;
        this.first = first; this.second = second;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
        case 0:
            // first = store, second = user
            return HesterScreenKt$InOutBox$2$1.toggleHorse(flag,
                    (FarmStore) first,
                    (FarmUser) second, (c3.b_2) value);
        // Here the invoke argument is cast to String, whereas kind 0 casts it to c3.b_2.
        default:
            return FlisKt.flisExtraToggle(flag, (i2.e1_2) first,
                    (i2.e1_2) second, (String) value);
        }
    }
}
