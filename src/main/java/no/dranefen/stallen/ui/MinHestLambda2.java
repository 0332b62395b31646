/*
 * Replays a horse profile call for a user with a compact flag and two ints. Kind 0 selects
 * horseProfileFacts and every other kind selects horseProfileFactsBody, and both get the composer
 * and the unboxed changed value.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmUser;

public final class MinHestLambda2
        implements cc.e_2 {
    public final int kind;
    public final FarmUser user;
    public final boolean compact;
    public final int allerRes;
    public final int govern;

    public MinHestLambda2(FarmUser user, boolean compact,
            int allerRes, int govern, int kind) {
        this.kind = kind;
        this.user = user; this.compact = compact;
        this.allerRes = allerRes; this.govern = govern;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // The early return makes the final call the fallback for every nonzero kind.
        if (kind == 0) {
            return MinHestScreenKt.horseProfileFacts(user, compact, allerRes, govern,
                    (i2.p_2) composer, ((Integer) changed).intValue());
        }
        return MinHestScreenKt.horseProfileFactsBody(user, compact, allerRes, govern,
                (i2.p_2) composer, ((Integer) changed).intValue());
    }
}
