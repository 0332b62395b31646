/*
 * Binds a callback and a HealthEntry so that a no-argument invoke can run one of four
 * HorseCalendarKt functions, picked by kind. Values 0 to 2 each map to one function, and any other
 * value goes to calEntryViewDetail.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.HealthEntry;

// Health entry callbacks used by horse calendar views.
public final class HealthEntryThunk implements cc.a_2 {
    public final int kind;
    public final cc.c_2 callback;
    public final HealthEntry entry;

    public HealthEntryThunk(cc.c_2 callback, HealthEntry entry, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.entry = entry;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return HorseCalendarKt.calUpcomingItem(callback, entry);
            case 1: return HorseCalendarKt.calKindViewItem(callback, entry);
            case 2: return HorseCalendarKt.calAllViewRow(callback, entry);
            default: return HorseCalendarKt.calEntryViewDetail(callback, entry);
        }
    }
}
