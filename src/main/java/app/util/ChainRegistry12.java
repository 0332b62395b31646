/*
 * Singleton encoder whose encode always throws the error StringBuilderUtils.toError builds from
 * the value; the static block runs once on class load.
 */
package app.util;

import app.health.util.StringBuilderUtils;
import no.dranefen.stallen.ui.ObjectUtils;

public final class ChainRegistry12 implements encoding.ValueEncoder {
    public static final ChainRegistry12 INSTANCE = new ChainRegistry12();

    static {
        // Calls newClassMap with ProtoField.class seven times, innermost on a DateDismissHandler
        // made with 1, passing each inner map through createWithMap with 2, then 3, and so on up
        // to 7 before the next level, and hands the outermost to copyUnmodifiable.
        ObjectUtils.copyUnmodifiable(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, new DateDismissHandler(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw StringBuilderUtils.toError(value);
    }
}
