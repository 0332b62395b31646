/*
 * Four roof styles; getEntries returns one entries list, built once from values(), ordered as
 * declared.
 */
package no.dranefen.stallen.map;

public enum RoofStyle {
    LIGHT_STEEL,
    DARK_SLATE,
    RED,
    GREY;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
