package no.dranefen.stallen;

import qc.z_2;

/**
 * Shared signal that a push message has arrived.
 */
public final class PushBus {

	public static final PushBus INSTANCE = new PushBus();

	private static final qc.t_2 arrived;

	public static final int $stable = 8;

	private PushBus() {
	}

	public final qc.t_2 getArrived() {
		return arrived;
	}

	static {
		// Created once at class load; every caller shares this instance.
		arrived = z_2.a(1, 5, null);
	}
}
