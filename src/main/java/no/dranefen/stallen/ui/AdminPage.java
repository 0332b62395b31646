/*
 * Lists twenty-six admin pages with NONE first, so NONE has ordinal 0; getEntries returns them in
 * declaration order, and inserting a constant shifts every later ordinal.
 */
package no.dranefen.stallen.ui;

public enum AdminPage {
    NONE,
    POSTS,
    SLODD,
    PEOPLE,
    STANDING,
    STOCK,
    JOURNAL,
    CONTROL,
    SUBSCRIPTION,
    FARM,
    LOGO,
    MEALS,
    FEEDITEMS,
    CAREITEMS,
    SECTIONS,
    AREAS,
    CHANNELS,
    PADDOCKS,
    BIOSECURITY,
    RELEASE,
    LEDGER,
    FLIS,
    RULES,
    BOOKING,
    MODULES,
    MUCK;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
