/*
 * Captures one calendar entry's slot, timestamp, texts, action and hour range. When invoked with a
 * Composer and an Integer, it passes all of them to a row composable: kind 0 uses
 * CalendarScreenKt.calendarEntryRow, any other kind OnboardingKt.onboardingEntryRow. Both branches
 * pass the same fields in the same order; only the target differs.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import graphics.CalendarSlot;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CalendarEntryLambda implements Function2 {
    public final int kind;
    public final CalendarSlot slot;
    public final long timestamp;
    public final String title;
    public final String subtitle;
    public final Function0 action;
    public final int startHour;
    public final int endHour;
    public CalendarEntryLambda(CalendarSlot slot, String title, String subtitle, long timestamp, Function0 action, int startHour, int endHour) {
        this.kind = 0;
        this.slot = slot;
        this.title = title;
        this.subtitle = subtitle;
        this.timestamp = timestamp;
        this.action = action;
        this.startHour = startHour;
        this.endHour = endHour;
    }
    /**
     * Kind 1: the parameters come in a different order from the first constructor, so the long
     * second argument is stored as timestamp, the third as title and the fourth as subtitle.
     */
    public CalendarEntryLambda(CalendarSlot slot, long title, String subtitle, String timestamp, Function0 action, int startHour, int endHour) {
        this.kind = 1;
        this.slot = slot;
        this.timestamp = title;
        this.title = subtitle;
        this.subtitle = timestamp;
        this.action = action;
        this.startHour = startHour;
        this.endHour = endHour;
    }
    @Override
    public Object invoke(Object first, Object second) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) first;
                int slot = (Integer) second;
                return CalendarScreenKt.calendarEntryRow(this.slot, timestamp, title, subtitle, action, startHour, endHour, composer, slot);
            }
            default: {
                Composer composer = (Composer) first;
                int title = (Integer) second;
                return OnboardingKt.onboardingEntryRow(slot, timestamp, this.title, subtitle, action, startHour, endHour, composer, title);
            }
        }
    }
}
