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
    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
