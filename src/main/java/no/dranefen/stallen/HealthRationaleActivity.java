package no.dranefen.stallen;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;

/**
 * Rationale screen for health data access. Loads only the Spec style before
 * setting its content.
 */
public final class HealthRationaleActivity extends ComponentActivity {

	public static final int $stable = 8;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run after super.onCreate and before the content is set.
		Spec.INSTANCE.loadStyle(this);
		ComponentActivityKt.setContent(this, null, new HealthRationaleLambda());
	}
}
