/*
 * Singleton ja.d_2 that throws for every value given to a. At class load it builds a single
 * untagged FieldTag.class annotation around a DateDismissHandler(1).
 */
package app.util;

public final class SchemaRegistrar8 implements ja.d_2 {
    public static final SchemaRegistrar8 INSTANCE = new SchemaRegistrar8();

    static {
        no.dranefen.stallen.ui.ObjectUtils.build(no.dranefen.stallen.ui.ObjectUtils.withAnnotation(FieldTag.class, new DateDismissHandler(1)));
    }

    @Override
    public final void a(Object value, Object output) {
        throw app.health.util.StringBuilderUtils.unsupportedValue(value);
    }
}
