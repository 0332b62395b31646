/*
 * Singleton encoder whose encode always throws the error toError builds from the value; the static
 * block runs once on class load.
 */
package app.util;

import app.health.util.StringBuilderUtils;
import no.dranefen.stallen.ui.ObjectUtils;

public final class ChainRegistry6 implements encoding.ValueEncoder {
    public static final ChainRegistry6 INSTANCE = new ChainRegistry6();

    static {
        // Calls newClassMap with ProtoField.class twice, the inner one on a DateDismissHandler
        // made with 1, joined by createWithMap with 2, then hands the result to copyUnmodifiable.
        ObjectUtils.copyUnmodifiable(ObjectUtils.newClassMap(ProtoField.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtoField.class, new DateDismissHandler(1)), 2)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw StringBuilderUtils.toError(value);
    }
}
