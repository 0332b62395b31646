package app.util;

import no.dranefen.stallen.ui.ObjectUtils;
import app.health.util.StringBuilderUtils;

public final class ChainRegistrar1B implements ja.d_2 {

    /**
     * Loading the class runs the build below; a throw there becomes ExceptionInInitializerError.
     */
    public static final ChainRegistrar1B INSTANCE = new ChainRegistrar1B();

    static {
		// Builds the field property once; the result is not kept.
		ObjectUtils.finishClassMap(ObjectUtils.newClassMap(FieldProperty.class, new DateDismissHandler(1)));
    }

    // Encoding is not supported; always throws.
    @Override
    public void a(Object backendType, Object builder) {
		throw StringBuilderUtils.newFailure(backendType);
    }
}
