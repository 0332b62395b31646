/*
 * Two chat modes, PRAT and INNBOKS, each with a label and subtitle fixed in the constructor and
 * read through getLabel and getSubtitle; getEntries lists them in declaration order.
 */
package no.dranefen.stallen.ui;

enum ChatMode {
    PRAT("Prat", "Stallens egen tr\u00e5d"),
    INNBOKS("Innboks", "Beskjeder fra stallen");

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String label;
    private final String subtitle;

    ChatMode(String label, String subtitle) {
        this.label = label;
        this.subtitle = subtitle;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return label;
    }

    public final String getSubtitle() {
        return subtitle;
    }
}
