/*
 * Three states, OPEN, PENDING and TAKEN; getEntries returns a list built once.
 */
package no.dranefen.stallen;


public enum HelpState {
	OPEN,
	PENDING,
	TAKEN;

	private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

	public static kotlin.enums.EnumEntries getEntries() {
		return $ENTRIES;
	}
}
