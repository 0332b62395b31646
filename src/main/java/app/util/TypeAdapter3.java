/*
 * Singleton encoder; every call to a throws the exception built by
 * StringBuilderUtils.encodingError for the given value, and the context is never touched.
 */
package app.util;

import app.health.util.StringBuilderUtils;
import no.dranefen.stallen.ui.ObjectUtils;

public final class TypeAdapter3 implements ja.d_2 {
    public static final TypeAdapter3 instance = new TypeAdapter3();

    static {
            // Three wrapping levels, numbered 2, 3 and 4, around DateDismissHandler(1).
            ObjectUtils.copyUnmodifiable(ObjectUtils.newClassMap(ProtobufTag.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtobufTag.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtobufTag.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtobufTag.class, new DateDismissHandler(1)), 2)), 3)), 4)));
    }

    @Override
    public final void a(Object value, Object context) {
            throw StringBuilderUtils.encodingError(value);
    }
}
