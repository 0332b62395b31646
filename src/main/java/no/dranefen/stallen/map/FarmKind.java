/*
 * Seven farm kinds, BUILDING to FOREST; getEntries hands out a single entries list created once at
 * class load, in declaration order.
 */
package no.dranefen.stallen.map;

public enum FarmKind {
    BUILDING,
    ARENA,
    ROUND_PEN,
    PADDOCK,
    TRACK,
    FIELD,
    FOREST;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
