/*
 * Singleton encoder whose a method throws the exception from
 * StringBuilderUtils.encodingError(value) on every call, so no value of this kind reaches the
 * context. Its static block builds the deepest ProtobufTag map nesting among these encoders.
 */
package app.util;

import app.health.util.StringBuilderUtils;
import no.dranefen.stallen.ui.ObjectUtils;

public final class TypeAdapter6 implements ja.d_2 {
    public static final TypeAdapter6 instance = new TypeAdapter6();

    static {
            // Ten wrapping levels numbered 2 through 11, each a createWithMap around a ProtobufTag
            // class map, with DateDismissHandler(1) innermost; the outermost map passes through
            // copyUnmodifiable.
            ObjectUtils.copyUnmodifiable(ObjectUtils.newClassMap(ProtobufTag.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtobufTag.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtobufTag.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtobufTag.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtobufTag.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtobufTag.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtobufTag.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtobufTag.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtobufTag.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtobufTag.class, ObjectUtils.createWithMap(ObjectUtils.newClassMap(ProtobufTag.class, new DateDismissHandler(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11)));
    }

    @Override
    public final void a(Object value, Object context) {
            throw StringBuilderUtils.encodingError(value);
    }
}
