package app.util;

import no.dranefen.stallen.ui.ObjectUtils;
import app.health.util.StringBuilderUtils;

public final class ChainRegistrar3 implements ja.d_2 {

    /**
     * First use of INSTANCE runs the build below; a throw there becomes
     * ExceptionInInitializerError.
     */
    public static final ChainRegistrar3 INSTANCE = new ChainRegistrar3();

    static {
		// Builds the field property chain once; the result is not kept.
		ObjectUtils.finishClassMap(
			ObjectUtils.newClassMap(
				FieldProperty.class,
				ObjectUtils.createWithMap(
					ObjectUtils.newClassMap(
						FieldProperty.class,
						ObjectUtils.createWithMap(ObjectUtils.newClassMap(FieldProperty.class, new DateDismissHandler(1)), 2)),
					3)));
    }

    // Encoding is not supported; always throws.
    @Override
    public void a(Object callIdentifier, Object view) {
		// Only the first argument reaches newFailure.
		throw StringBuilderUtils.newFailure(callIdentifier);
    }
}
