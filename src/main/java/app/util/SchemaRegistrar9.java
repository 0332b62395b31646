/*
 * Singleton ja.d_2 whose a method throws for every value via StringBuilderUtils.unsupportedValue.
 */
package app.util;

public final class SchemaRegistrar9 implements ja.d_2 {
    public static final SchemaRegistrar9 INSTANCE = new SchemaRegistrar9();

    static {
        Class<FieldTag> firstKey = FieldTag.class;
        Class<FieldTag> secondKey = FieldTag.class;
        Class<FieldTag> thirdKey = FieldTag.class;
        // Runs once at class load, after INSTANCE exists. A DateDismissHandler(1) is wrapped in
        // four withAnnotation calls on FieldTag.class, with withTag 2, 3 and 4 applied from the
        // innermost outward, and build is called last.
        no.dranefen.stallen.ui.ObjectUtils.build(no.dranefen.stallen.ui.ObjectUtils.withAnnotation(FieldTag.class,
                no.dranefen.stallen.ui.ObjectUtils.withTag(no.dranefen.stallen.ui.ObjectUtils.withAnnotation(thirdKey,
                no.dranefen.stallen.ui.ObjectUtils.withTag(no.dranefen.stallen.ui.ObjectUtils.withAnnotation(secondKey,
                no.dranefen.stallen.ui.ObjectUtils.withTag(no.dranefen.stallen.ui.ObjectUtils.withAnnotation(firstKey, new DateDismissHandler(1)), 2)), 3)), 4)));
    }

    @Override
    public final void a(Object value, Object output) {
        throw app.health.util.StringBuilderUtils.unsupportedValue(value);
    }
}
