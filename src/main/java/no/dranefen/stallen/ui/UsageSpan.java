/*
 * Three spans, WEEK, MONTH and YEAR, each with a fixed label returned by getLabel; getEntries
 * lists them in declaration order.
 */
package no.dranefen.stallen.ui;

/** Hvor langt tilbake forbruket regnes. */
public enum UsageSpan {
    WEEK("Uke"),
    MONTH("M\u00e5ned"),
    YEAR("\u00c5r");

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String label;

    UsageSpan(String label) {
        this.label = label;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return label;
    }
}
