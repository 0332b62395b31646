package no.dranefen.stallen.map;

import app.util.fa_2;

/** How a building farm is built. */
public enum BuildingStyle {
    BARN,
    HOUSE,
    HALL,
    JETTY,
    ROUND_HOUSE;

    /**
     * Entries follow declaration order, so reordering the constants changes every ordinal-based
     * index.
     */
    private static final vb.a_2 $ENTRIES = fa_2.a(values());

    public static vb.a_2 getEntries() {
        return $ENTRIES;
    }
}
