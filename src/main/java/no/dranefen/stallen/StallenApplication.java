package no.dranefen.stallen;

import android.app.Application;

/**
 * Process-wide initialisers: installs the crash reporter.
 */
public final class StallenApplication extends Application {

	public static final int $stable = 8;

	@Override
	public void onCreate() {
		super.onCreate();
		// Installed here so it is in place before any activity starts.
		CrashReports.INSTANCE.install(this);
	}
}
