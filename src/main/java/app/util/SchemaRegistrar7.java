/*
 * Singleton ja.d_2 whose a method throws for any value. Its static block runs after INSTANCE is
 * set and wraps a DateDismissHandler(1) in two FieldTag.class annotations, with tag 2 between
 * them, before calling build.
 */
package app.util;

public final class SchemaRegistrar7 implements ja.d_2 {
    public static final SchemaRegistrar7 INSTANCE = new SchemaRegistrar7();

    static {
        Class<FieldTag> firstKey = FieldTag.class;
        no.dranefen.stallen.ui.ObjectUtils.build(no.dranefen.stallen.ui.ObjectUtils.withAnnotation(FieldTag.class,
                no.dranefen.stallen.ui.ObjectUtils.withTag(no.dranefen.stallen.ui.ObjectUtils.withAnnotation(firstKey, new DateDismissHandler(1)), 2)));
    }

    @Override
    public final void a(Object value, Object output) {
        throw app.health.util.StringBuilderUtils.unsupportedValue(value);
    }
}
