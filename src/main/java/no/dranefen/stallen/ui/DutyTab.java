/*
 * Three duty tabs, each carrying a fixed display label returned by getLabel; getEntries gives the
 * shared entries list in declaration order.
 */
package no.dranefen.stallen.ui;

public enum DutyTab {
    MINE("Mine"),
    LEDIGE("Ledige"),
    TURNUS("Turnus");

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String label;

    DutyTab(String label) {
        this.label = label;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return label;
    }
}
