package app.util;

import no.dranefen.stallen.ui.ObjectUtils;
import app.health.util.StringBuilderUtils;

public final class ChainRegistrar3B implements ja.d_2 {

    /**
     * Loading the class runs the build below; a throw there becomes ExceptionInInitializerError.
     */
    public static final ChainRegistrar3B INSTANCE = new ChainRegistrar3B();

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
    public void a(Object backendType, Object builder) {
		// The builder argument is never read.
		throw StringBuilderUtils.newFailure(backendType);
    }
}
