package no.dranefen.stallen.map;

import app.util.fa_2;

/** How the roof leaves the eave line. */
public enum RoofProfile {
    MANSARD,
    GABLE,
    HALL;

    /**
     * Entries follow declaration order, so reordering changes ordinals.
     */
    private static final vb.a_2 $ENTRIES = fa_2.a(values());

    public static vb.a_2 getEntries() {
        return $ENTRIES;
    }
}
