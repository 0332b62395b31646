/*
 * Holds a single MutableSharedFlow shared by every caller of getArrived.
 */
package no.dranefen.stallen;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * Shared signal that a push message has arrived.
 */
public final class PushBus {

	public static final PushBus INSTANCE = new PushBus();

	private static final MutableSharedFlow arrived;

	public static final int $stable = 8;

	private PushBus() {
	}

	public final MutableSharedFlow getArrived() {
		return arrived;
	}

	static {
		// Replay 1 lets a new collector receive the last emitted value. With 5 extra buffer slots,
		// emitters suspend once six values wait on a slow collector.
		arrived = SharedFlowKt.MutableSharedFlow(1, 5, BufferOverflow.SUSPEND);
	}
}
