/*
 * Enumerates five building styles, BARN through ROUND_HOUSE; getEntries returns one shared entries
 * list built once from values() in declaration order.
 */
package no.dranefen.stallen.map;

/** How a building farm is built. */
public enum BuildingStyle {
    BARN,
    HOUSE,
    HALL,
    JETTY,
    ROUND_HOUSE;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
