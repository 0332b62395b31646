/*
 * Provides a shared INSTANCE and an a method that only throws, while class loading nests seven
 * FieldProperty.class maps, with the numbers 2 to 7 from the inside out.
 */
package app.util;

import no.dranefen.stallen.ui.ObjectUtils;
import app.health.util.StringBuilderUtils;

public final class ChainRegistrar6 implements ja.d_2 {

    /**
     * Assigned before the static block runs, because static initializers execute in source order.
     */
    public static final ChainRegistrar6 INSTANCE = new ChainRegistrar6();

    static {
		// Builds the field property chain once; the result is not kept.
		ObjectUtils.finishClassMap(
			ObjectUtils.newClassMap(
				FieldProperty.class,
				ObjectUtils.createWithMap(
					ObjectUtils.newClassMap(
						FieldProperty.class,
						ObjectUtils.createWithMap(
							ObjectUtils.newClassMap(
								FieldProperty.class,
								ObjectUtils.createWithMap(
									ObjectUtils.newClassMap(
										FieldProperty.class,
										ObjectUtils.createWithMap(
											ObjectUtils.newClassMap(
												FieldProperty.class,
												ObjectUtils.createWithMap(
													ObjectUtils.newClassMap(
														FieldProperty.class,
														ObjectUtils.createWithMap(ObjectUtils.newClassMap(FieldProperty.class, new DateDismissHandler(1)), 2)),
													3)),
											4)),
									5)),
							6)),
					7)));
    }

    // Encoding is not supported; always throws.
    @Override
    public void a(Object callIdentifier, Object step6) {
		// Only callIdentifier feeds the failure; step6 is ignored.
		throw StringBuilderUtils.newFailure(callIdentifier);
    }
}
