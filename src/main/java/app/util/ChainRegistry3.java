/*
 * Singleton encoder whose encode always throws the error StringBuilderUtils.toError builds from
 * the value; the static block runs once on class load.
 */
package app.util;

import app.health.util.StringBuilderUtils;
import no.dranefen.stallen.ui.ObjectUtils;

public final class ChainRegistry3 implements encoding.ValueEncoder {
    public static final ChainRegistry3 INSTANCE = new ChainRegistry3();

    static {
        // Calls newClassMap with ProtoField.class six times, innermost on a DateDismissHandler
        // made with 1, passing each inner map through createWithMap with 2 up to 6 before the next
        // level, then hands the outermost to copyUnmodifiable.
        ObjectUtils.copyUnmodifiable(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, new DateDismissHandler(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw StringBuilderUtils.toError(value);
    }
}
