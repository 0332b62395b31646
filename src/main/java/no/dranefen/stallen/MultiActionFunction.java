/*
 * Passes one argument and an untyped captured target to a static handler chosen by kind.
 */
package no.dranefen.stallen;

import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class MultiActionFunction implements Function1 {
    public final int kind;
    public final Object target;

    public MultiActionFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 expects a FarmStore target with a Boolean argument, kind 1 a MainActivity with a
        // Set, and any other kind a Map with a CareItem; a mismatch throws ClassCastException.
        switch (kind) {
            case 0: {
                return FarmStore.onRefreshResult((FarmStore) target, (Boolean) value);
            }
            case 1: {
                return MainActivity.onHealthPermissionsResult((MainActivity) target, (Set) value);
            }
            default: {
                return ModelsKt.encodeCareEntry((Map) target, (CareItem) value);
            }
        }
    }
}
