package no.dranefen.stallen;

import android.os.Bundle;

import app.core.p_2;

/**
 * Rationale screen for health data access. Loads only the Spec style before
 * setting its content.
 */
public final class HealthRationaleActivity extends p_2 {

	public static final int $stable = 8;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run after super.onCreate and before the content is set.
		Spec.INSTANCE.loadStyle(this);
		d.g_2.a(this, ComposableSingletons$HealthRationaleActivityKt.INSTANCE.getLambda$1477863490$app_release());
	}
}
