/*
 * Three path shapes, LINE, AREA and RING, with getEntries returning the shared entries list in
 * declaration order.
 */
package no.dranefen.stallen.map;

public enum PathShape {
    LINE,
    AREA,
    RING;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
