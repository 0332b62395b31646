package app.util;

import no.dranefen.stallen.ui.ObjectUtils;
import app.health.util.StringBuilderUtils;

public final class ChainRegistrar2 implements ja.d_2 {

    /**
     * First use of INSTANCE runs the build below; a throw there becomes
     * ExceptionInInitializerError.
     */
    public static final ChainRegistrar2 INSTANCE = new ChainRegistrar2();

    static {
		// Builds the field property chain once; the result is not kept.
		ObjectUtils.finishClassMap(
			ObjectUtils.newClassMap(
				FieldProperty.class,
				ObjectUtils.createWithMap(ObjectUtils.newClassMap(FieldProperty.class, new DateDismissHandler(1)), 2)));
    }

    // Encoding is not supported; always throws.
    @Override
    public void a(Object path, Object entry) {
		// entry is never read.
		throw StringBuilderUtils.newFailure(path);
    }
}
