/*
 * Encodes a BoundingBox through an encoding context, using the shared singleton instance. Five
 * static ja.c_2 values are built once at class load, each from a field name and a map keyed by
 * ProtobufTag.class that holds a DateDismissHandler numbered 1 to 5. The a method passes them to
 * the context's c method in that fixed order.
 */
package app.util;

import app.health.util.StringBuilderUtils;
import java.io.IOException;
import no.dranefen.stallen.ui.ObjectUtils;

public final class BoundingBoxAdapter implements ja.d_2 {
    public static final BoundingBoxAdapter instance = new BoundingBoxAdapter();

    /**
     * The numbers 1 through 5 follow the field order xMin, yMin, xMax, yMax, confidenceScore, so
     * renumbering one changes what that name maps to.
     */
    public static final ja.c_2 xMinDescriptor = new ja.c_2("xMin", StringBuilderUtils.toPropertyMap(ObjectUtils.newClassMap(ProtobufTag.class, new DateDismissHandler(1))));

    public static final ja.c_2 yMinDescriptor = new ja.c_2("yMin", StringBuilderUtils.toPropertyMap(ObjectUtils.newClassMap(ProtobufTag.class, new DateDismissHandler(2))));

    public static final ja.c_2 xMaxDescriptor = new ja.c_2("xMax", StringBuilderUtils.toPropertyMap(ObjectUtils.newClassMap(ProtobufTag.class, new DateDismissHandler(3))));

    public static final ja.c_2 yMaxDescriptor = new ja.c_2("yMax", StringBuilderUtils.toPropertyMap(ObjectUtils.newClassMap(ProtobufTag.class, new DateDismissHandler(4))));

    public static final ja.c_2 confidenceScoreDescriptor = new ja.c_2("confidenceScore", StringBuilderUtils.toPropertyMap(ObjectUtils.newClassMap(ProtobufTag.class, new DateDismissHandler(5))));

    @Override
    public final void a(Object writer, Object stream) throws IOException {
        // Both casts throw ClassCastException if the caller passes objects of other types.
        BoundingBox detection = (BoundingBox) writer;
        ja.e_2 context = (ja.e_2) stream;

        // Throws NullPointerException when writer is null, before anything reaches the context.
        detection.getClass();

        // Every field is written without a value.
        context.c(xMinDescriptor, null);
        context.c(yMinDescriptor, null);
        context.c(xMaxDescriptor, null);
        context.c(yMaxDescriptor, null);
        context.c(confidenceScoreDescriptor, null);
    }
}
