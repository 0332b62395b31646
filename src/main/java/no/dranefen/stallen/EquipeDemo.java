/*
 * Singleton exposing one fixed EquipeData value, built once in the static initializer and returned
 * unchanged by getLinked.
 */
package no.dranefen.stallen;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EquipeDemo {
	public static final EquipeDemo INSTANCE = new EquipeDemo();
	private static final EquipeData linked;
	public static final int $stable;

	private EquipeDemo() {
	}

	public final EquipeData getLinked() {
		return linked;
	}

	static {
		List profiles = CollectionsKt.listOf(new EquipeProfile(42, "Ola Nordmann"));
		Integer num = 1;
		// The list holds one profile and five results. The fourth result passes null and an empty
		// string where the others pass an Integer and a score string. The Double timestamp is read
		// from the clock when the class initializes, so every later getLinked call sees that same
		// moment.
		linked = new EquipeData(true, Boolean.TRUE, "Ola Nordmann", profiles, CollectionsKt.listOf(new EquipeResult[] {new EquipeResult(1, num, num, "68.723", "2026-08-16T11:34:00.000Z", "Skien Rideklubb", "Medelsvår B:5", "Ola Nordmann", "Tinka", "Skien RK", "NOR", "D"), new EquipeResult(2, 2, 3, "0/71.2", "2026-08-02T14:11:00.000Z", "Grenland Horse Show", "1.10 m Two phases", "Ola Nordmann", "Tinka", "Skien RK", "NOR", "H"), new EquipeResult(3, 3, 7, "64.410", "2026-06-21T09:00:00.000Z", "Larvik Rideklubb", "LB:2", "Ola Nordmann", "Tinka", "Skien RK", "NOR", "D"), new EquipeResult(4, 4, null, "", "2026-09-12T10:00:00.000Z", "Ås Rideklubb", "MB:1", "Ola Nordmann", "Tinka", "Skien RK", "NOR", "D"), new EquipeResult(5, 5, 2, "4/68.9", "2026-05-30T12:00:00.000Z", "Drammen Rideklubb", "1.00 m", "Ola Nordmann", "Tinka", "Skien RK", "NOR", "H")}), Double.valueOf(System.currentTimeMillis()), Boolean.FALSE, null);
		$stable = 8;
	}
}
