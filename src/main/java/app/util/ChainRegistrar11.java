/*
 * Exposes one shared instance of a ja.d_2 implementation whose a method only throws, while class
 * loading runs a static block that nests twelve ObjectUtils.newClassMap maps for
 * FieldProperty.class. The innermost map wraps a DateDismissHandler(1), and each outer one wraps
 * ObjectUtils.createWithMap of the map inside it, with the numbers 2 to 12 from inside out. The
 * outermost map is then passed to ObjectUtils.finishClassMap.
 */
package app.util;

import no.dranefen.stallen.ui.ObjectUtils;
import app.health.util.StringBuilderUtils;

public final class ChainRegistrar11 implements ja.d_2 {

    /**
     * Static initializers run in source order, so INSTANCE is assigned before the nested maps
     * below are built.
     */
    public static final ChainRegistrar11 INSTANCE = new ChainRegistrar11();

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
															7)),
													8)),
											9)),
									10)),
							11)),
					12)));
    }

    // Encoding is not supported; always throws.
    @Override
    public void a(Object callIdentifier, Object head) {
		// The exception comes from StringBuilderUtils.newFailure on the first argument alone; head
		// is never read.
		throw StringBuilderUtils.newFailure(callIdentifier);
    }
}
