package no.dranefen.stallen.map;

import app.util.fa_2;

public enum Surface {
    GRUS,
    ASFALT,
    GRESS,
    BETONG;

    /**
     * Entries follow declaration order, so reordering changes ordinals.
     */
    private static final vb.a_2 $ENTRIES = fa_2.a(values());

    public static vb.a_2 getEntries() {
        return $ENTRIES;
    }
}
