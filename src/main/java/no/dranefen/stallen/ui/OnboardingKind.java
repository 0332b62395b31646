package no.dranefen.stallen.ui;

public enum OnboardingKind {
    OWNER,
    RIDER;

    /**
     * Entries follow declaration order, so reordering changes ordinals.
     */
    private static final vb.a_2 $ENTRIES = p9.fa_2.a(values());

    public static vb.a_2 getEntries() {
        return $ENTRIES;
    }
}
