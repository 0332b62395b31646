package no.dranefen.stallen.ui;

enum Step {
    NUMBER,
    PASSWORD,
    CODE,
    NEW_PASSWORD,
    UNKNOWN,
    CREATE,
    JOIN,
    RECOVER,
    VERIFY;

    /**
     * Entries follow declaration order, so reordering changes ordinals.
     */
    private static final vb.a_2 $ENTRIES = p9.fa_2.a(values());

    public static vb.a_2 getEntries() {
        return $ENTRIES;
    }
}
