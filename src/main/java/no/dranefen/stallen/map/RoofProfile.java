package no.dranefen.stallen.map;

/** How the roof leaves the eave line. */
public enum RoofProfile {
    MANSARD,
    GABLE,
    HALL;

    /**
     * Entries follow declaration order, so reordering changes ordinals.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
