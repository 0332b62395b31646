/*
 * Singleton encoder whose encode always throws the error StringBuilderUtils.toError builds from
 * the value; the static block runs once on class load.
 */
package app.util;

import app.health.util.StringBuilderUtils;
import no.dranefen.stallen.ui.ObjectUtils;

public final class ChainRegistry4 implements encoding.ValueEncoder {
    public static final ChainRegistry4 INSTANCE = new ChainRegistry4();

    static {
        // Calls newClassMap with ProtoField.class eleven times, innermost on a DateDismissHandler
        // made with 1, passing each inner map through createWithMap with 2, then 3, and so on up
        // to 11 before the next level, and hands the outermost to copyUnmodifiable, so deepening
        // the chain means adding one newClassMap and one createWithMap pair.
        ObjectUtils.copyUnmodifiable(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, new DateDismissHandler(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw StringBuilderUtils.toError(value);
    }
}
