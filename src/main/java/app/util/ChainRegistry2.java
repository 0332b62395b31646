/*
 * Singleton encoder whose encode always throws the error StringBuilderUtils.toError builds from
 * the value; the static block runs once on class load.
 */
package app.util;

import app.health.util.StringBuilderUtils;
import no.dranefen.stallen.ui.ObjectUtils;

public final class ChainRegistry2 implements encoding.ValueEncoder {
    public static final ChainRegistry2 INSTANCE = new ChainRegistry2();

    static {
        // Calls newClassMap with ProtoField.class three times, innermost on a DateDismissHandler
        // made with 1, wrapping levels through createWithMap with 2 and 3, then hands the result
        // to copyUnmodifiable.
        ObjectUtils.copyUnmodifiable(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, new DateDismissHandler(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw StringBuilderUtils.toError(value);
    }
}
