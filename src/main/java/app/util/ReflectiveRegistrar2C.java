/*
 * Singleton implementing ja.d_2 whose a method always throws errorFor(value). Its static block
 * builds two createWithMap levels over FieldTag class maps, 2 around DateDismissHandler(1) and 3
 * around that, and passes the outermost map to copyUnmodifiable.
 */
package app.util;

import static app.health.util.StringBuilderUtils.errorFor;
import static no.dranefen.stallen.ui.ClassMapUtils.copyUnmodifiable;
import static no.dranefen.stallen.ui.ClassMapUtils.createWithMap;
import static no.dranefen.stallen.ui.ClassMapUtils.newClassMap;

public final class ReflectiveRegistrar2C implements ja.d_2 {
    /**
     * Set before the static block executes, because static initializers run in source order.
     */
    public static final ReflectiveRegistrar2C INSTANCE = new ReflectiveRegistrar2C();

    static {
        Class<FieldTag> cls = FieldTag.class;
        // The built result is not kept.
        copyUnmodifiable(newClassMap(FieldTag.class, createWithMap(newClassMap(cls, createWithMap(newClassMap(cls, new DateDismissHandler(1)), 2)), 3)));
    }

    @Override
    public final void a(Object value, Object context) {
        // The second argument is unused; only value determines what is thrown.
        throw errorFor(value);
    }
}
