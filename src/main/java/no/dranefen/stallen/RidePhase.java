package no.dranefen.stallen;

import app.util.fa_2;

public enum RidePhase {
	IDLE,
	RECORDING,
	PAUSED,
	FINISHED;

	/**
	 * Built once from values(); reordering the constants changes the entry order.
	 */
	private static final vb.a_2 $ENTRIES = fa_2.a(values());

	public static vb.a_2 getEntries() {
		return $ENTRIES;
	}
}
