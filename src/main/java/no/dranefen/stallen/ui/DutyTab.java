package no.dranefen.stallen.ui;

public enum DutyTab {
    /**
     * Each tab carries its shown Norwegian label.
     */
    MINE("Mine"),
    LEDIGE("Ledige"),
    TURNUS("Turnus");

    private static final vb.a_2 $ENTRIES = p9.fa_2.a(values());
    private final String label;

    DutyTab(String label) {
        this.label = label;
    }

    public static vb.a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return label;
    }
}
