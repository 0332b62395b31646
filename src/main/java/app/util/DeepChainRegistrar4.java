package app.util;

import no.dranefen.stallen.ui.ObjectUtils;
import app.health.util.StringBuilderUtils;

public final class DeepChainRegistrar4 implements ja.d_2 {

    /**
     * Touching INSTANCE loads the class and runs the chain build below; a throw there surfaces as
     * ExceptionInInitializerError.
     */
    public static final DeepChainRegistrar4 INSTANCE = new DeepChainRegistrar4();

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
								ObjectUtils.createWithMap(ObjectUtils.newClassMap(FieldProperty.class, new DateDismissHandler(1)), 2)),
							3)),
					4)));
    }

    // Encoding is not supported; always throws.
    @Override
    public void a(Object callIdentifier, Object view) {
        // The second argument is never read; nesting depths run 2 to 4.
        throw StringBuilderUtils.newFailure(callIdentifier);
    }
}
