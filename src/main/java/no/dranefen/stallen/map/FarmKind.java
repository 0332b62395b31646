package no.dranefen.stallen.map;

import app.util.fa_2;

public enum FarmKind {
    BUILDING,
    ARENA,
    ROUND_PEN,
    PADDOCK,
    TRACK,
    FIELD,
    FOREST;

    /**
     * Entries follow declaration order; adding a kind changes the ordinals after it.
     */
    private static final vb.a_2 $ENTRIES = fa_2.a(values());

    public static vb.a_2 getEntries() {
        return $ENTRIES;
    }
}
