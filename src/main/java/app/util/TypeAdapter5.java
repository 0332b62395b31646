/*
 * Singleton encoder; a throws StringBuilderUtils.encodingError(value) on every call and leaves the
 * context unused.
 */
package app.util;

import app.health.util.StringBuilderUtils;
import no.dranefen.stallen.ui.ObjectUtils;

public final class TypeAdapter5 implements ja.d_2 {
    public static final TypeAdapter5 instance = new TypeAdapter5();

    static {
            // A single wrapping level, numbered 2, around DateDismissHandler(1).
            ObjectUtils.copyUnmodifiable(ObjectUtils.newClassMap(ProtobufTag.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtobufTag.class, new DateDismissHandler(1)), 2)));
    }

    @Override
    public final void a(Object value, Object context) {
            throw StringBuilderUtils.encodingError(value);
    }
}
