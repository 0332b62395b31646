/*
 * Holds eight captured values in shared slots whose meaning depends on which constructor filled
 * them. The map constructor sets kind 0, and invoke then treats its two arguments as a projection
 * and a map scope. The popup constructor sets kind 1, and invoke treats the arguments as a
 * composer and an int. Each branch reads the slots back in the same arrangement they were stored
 * in and forwards them to a single drawing function.
 */
package no.dranefen.stallen.ui;

import coroutines.CoroutineScope;

import maps.MapScope;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.map.FarmPlan;
import no.dranefen.stallen.map.Proj;

import runtime.ComposeState;
import runtime.Composer;
import runtime.MutableFlag;

// Two-argument content callback: kind 0 draws the farm map, kind 1 the horse delete popup.
public final class MapOrDeleteFunction implements functions.BiFunction {

    public final int kind;
    /**
     * Holds the FarmPlan for kind 0 and the delete callback for kind 1.
     */
    public final Object target;
    public final ComposeState first;
    public final ComposeState second;
    public final ComposeState third;
    /**
     * alpha through delta are untyped because kind 0 stores ComposeState values in them, while
     * kind 1 stores a user, a string, a coroutine scope and a store.
     */
    public final Object alpha;
    public final Object beta;
    public final Object gamma;
    public final Object delta;

    /**
     * focus goes into third, while overlay through selected go into alpha through delta; the kind
     * 0 branch of invoke reverses exactly this mapping.
     */
    public MapOrDeleteFunction(final FarmPlan plan, final ComposeState p, final ComposeState h, final ComposeState overlay, final ComposeState ipExpr, final ComposeState role, final ComposeState selected, final ComposeState focus) {
        this.kind = 0;
        this.target = plan;
        this.first = p;
        this.second = h;
        this.alpha = overlay;
        this.beta = ipExpr;
        this.gamma = role;
        this.delta = selected;
        this.third = focus;
    }

    /**
     * Sets kind 1. asked is stored in the ComposeState-typed field third, which is possible only
     * because MutableFlag is assignable to ComposeState, and invoke casts it back.
     */
    public MapOrDeleteFunction(final functions.ComposableFunction2 delete, final FarmUser m, final String scope, final CoroutineScope dev, final FarmStore store, final ComposeState expanded, final ComposeState expr, final MutableFlag asked) {
        this.kind = 1;
        this.target = delete;
        this.alpha = m;
        this.beta = scope;
        this.gamma = dev;
        this.delta = store;
        this.first = expanded;
        this.second = expr;
        this.third = asked;
    }

    @Override
    public Object invoke(final Object p0, final Object p1) {
        final int kind = this.kind;
        switch (kind) {
            case 0: {
                FarmPlan plan = (FarmPlan) this.target;
                ComposeState p = this.first;
                ComposeState h = this.second;
                ComposeState overlay = (ComposeState) this.alpha;
                ComposeState ipExpr = (ComposeState) this.beta;
                ComposeState role = (ComposeState) this.gamma;
                ComposeState selected = (ComposeState) this.delta;
                ComposeState focus = this.third;
                // For the map branch the two call arguments are not a composer and an int: p0 must
                // be a Proj and p1 a MapScope.
                Proj pr = (Proj) p0;
                MapScope s = (MapScope) p1;
                return FarmMapScreenKt.farmMapContent(plan, p, h, overlay, ipExpr, role, selected, focus, pr, s);
            }
            // Every kind other than 0 takes this branch, which expects a Composer and a boxed
            // Integer as its arguments.
            default: {
                Composer composer = (Composer) p0;
                int i = (Integer) p1;
                return HorseDeleteKt.horseDeletePopupContent((functions.ComposableFunction2) this.target, (FarmUser) this.alpha, (String) this.beta, (CoroutineScope) this.gamma, (FarmStore) this.delta, this.first, this.second, (MutableFlag) this.third, composer, i);
            }
        }
    }

}
