/*
 * Supplies a shared ja.d_2 singleton whose a method rejects every value by throwing; loading the
 * class also builds a nested class-keyed structure once.
 */
package app.util;

import app.health.util.StringBuilderUtils;
import no.dranefen.stallen.ui.ObjectUtils;

public final class UnsupportedHandler implements ja.d_2 {
    public static final UnsupportedHandler INSTANCE = new UnsupportedHandler();

    // Builds the nested class-keyed chain once; the result is not kept.
    static {
        Class<UnsupportedValue> innermostType = UnsupportedValue.class;
        Class<UnsupportedValue> innerType = UnsupportedValue.class;
        Class<UnsupportedValue> outerType = UnsupportedValue.class;
        // It has four levels, all keyed by UnsupportedValue.class, with 2, 3 and 4 passed going
        // outward from DateDismissHandler(1). INSTANCE, declared above, already exists when this
        // block runs.
        ObjectUtils.copyUnmodifiable(ObjectUtils.newClassMap(UnsupportedValue.class,
                ObjectUtils.createWithMap(ObjectUtils.newClassMap(outerType,
                ObjectUtils.createWithMap(ObjectUtils.newClassMap(innerType,
                ObjectUtils.createWithMap(ObjectUtils.newClassMap(innermostType, new DateDismissHandler(1)), 2)), 3)), 4)));
    }

    @Override
    public final void a(Object value, Object output) {
        // Throws what unsupportedOperation builds for value, so output is never used and the
        // method never returns normally.
        throw StringBuilderUtils.unsupportedOperation(value);
    }
}
