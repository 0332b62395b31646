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

    /**
     * Entries follow declaration order; NONE stays first so its ordinal is zero.
     */
    private static final vb.a_2 $ENTRIES = p9.fa_2.a(values());

    public static vb.a_2 getEntries() {
        return $ENTRIES;
    }
}
