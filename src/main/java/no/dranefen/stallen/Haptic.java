/*
 * Keeps one View in a static field and fires haptic feedback on it: press uses constant 0 and tick
 * uses 3.
 */
package no.dranefen.stallen;

import android.view.View;

/**
 * Tiny global haptic trigger bound to a View.
 */
public final class Haptic {

	public static final Haptic INSTANCE = new Haptic();

	public static final int $stable = 8;

	private static View view;

	private Haptic() {
	}

	public final View getView() {
		return view;
	}

	/**
	 * Returns null when no view has been set, otherwise the Boolean from performHapticFeedback.
	 */
	public static Boolean press() {
		View v = Haptic.view;
		if (v == null) {
			return null;
		}
		return v.performHapticFeedback(0);
	}

	public static void setView(View view) {
		Haptic.view = view;
	}

	public static Boolean tick() {
		View v = Haptic.view;
		if (v == null) {
			return null;
		}
		return v.performHapticFeedback(3);
	}
}
