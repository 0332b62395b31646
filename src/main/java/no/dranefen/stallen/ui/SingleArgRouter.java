/*
 * Provides one-argument functions such as labels, sort keys, drawing blocks and semantics blocks,
 * holding no state besides kind. Each invoke casts the argument to the type that kind's target
 * takes and returns that target's result unchanged. Kinds 0 through 28 each have a case, and any
 * other value uses the last sort key.
 */
package no.dranefen.stallen.ui;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function1;
import no.dranefen.stallen.BiosecRow;
import no.dranefen.stallen.BookingEntry;
import no.dranefen.stallen.CareItem;
import no.dranefen.stallen.ChatMessage;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.HealthEntry;
import no.dranefen.stallen.Meal;

/**
 * Merged stateless one-argument lambda (labels, sort keys, drawing and semantics blocks).
 */
public final class SingleArgRouter implements Function1 {
    /**
     * Must match the type of every argument later passed, since the cast depends on it; kind 16
     * expects a FarmUser and kind 25 a HealthEntry, and a mismatch throws ClassCastException.
     */
    public final int kind;

    public SingleArgRouter(int kind) {
        this.kind = kind;
    }

    @Override public Object invoke(Object p0) {
        switch (kind) {
            case 0: return AdminPagesKt$BiosecurityAdmin$1$1.formatRow((BiosecRow) p0);
            case 1: return AdminPagesKt$LogoCard$2$1.clearLogo((dd.t_2) p0);
            // Boxed Boolean cast: unlike a primitive cast, null passes through to the target.
            case 2: return AdminPagesKt$StandingEditor$1$3$1$1.boolToDigit((Boolean) p0);
            case 3: return AdminScreenKt$AdminScreen$3$1$13$1$3$1.applyResult((dd.t_2) p0);
            case 4: return OnboardingKt.invitedPersonLabel((InvitedPerson) p0);
            case 5: return AdminPagesKt.purringMealLabel((Meal) p0);
            case 6: return AdminPagesKt.entryLabel((dd.g_2) p0);
            case 7: return AlarmCountdownKt.ignoreSemantics((e4.z_2) p0);
            case 8: return AlarmCountdownKt.ignoreSemanticsBlock((e4.z_2) p0);
            case 9: return CalendarScreenKt.mealLabel((Meal) p0);
            case 10: return ChatScreenKt.messageRowMarker((Boolean) p0);
            case 11: return ChatScreenKt.messageImage((Bitmap) p0);
            case 12: return ChatScreenKt.messageKey((ChatMessage) p0);
            case 14: return ChatScreenKt.messageRow((ChatMessage) p0);
            // Case 13 sits after case 14; the order of the labels does not affect matching.
            case 13: return ChatScreenKt.emptyStringAction((String) p0);
            case 15: return EventViewsKt.bookingEntryLabel((BookingEntry) p0);
            case 16: return FeedPrinter.horseNameSortKey((FarmUser) p0);
            case 17: return FeedPrinter.sectionSortKey((FarmUser) p0);
            case 18: return HayViewsKt.describeCloseButton((e4.z_2) p0);
            // Takes a boxed Integer, so the count arrives as an object and may be null.
            case 19: return HayViewsKt.pluralHorseWord((Integer) p0);
            case 21: return HesterScreenKt.careItemSortKey((CareItem) p0);
            case 22: return HesterScreenKt.careSortKey((CareItem) p0);
            case 23: return HesterScreenKt.drawAwayInOutBox((f3.e_2) p0);
            case 20: return HesterScreenKt.inOutBoxUser((FarmUser) p0);
            case 24: return HomeScreenKt.noteBoardCanvas((f3.e_2) p0);
            case 25: return HorseCalendarKt.calEntryTypeDown((HealthEntry) p0);
            case 26: return HorseCalendarKt.kindSortKey((HealthEntry) p0);
            case 27: return HorseCalendarKt.calHeader((e4.z_2) p0);
            case 28: return HorseCalendarKt.horseCalendarCardOrder((HealthEntry) p0);
            // Covers 29 and above, as well as negatives.
            default: return HorseCalendarKt.horseCalendarCardSortKey((HealthEntry) p0);
        }
    }
}
