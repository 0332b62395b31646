/*
 * Draws one of twenty-two small composables that depend only on a held int. Kind, fixed at
 * construction, selects the function, and each invoke casts its two arguments to a Composer and an
 * int and forwards them after the held value. Nothing else is stored, so the same instance always
 * renders the same content.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/**
 * Merged (Composer, Int) lambda that passes a held int to the composable picked by {@code kind}.
 */
public final class IntRouter implements Function2 {
    public final int kind;
    /**
     * Sent as the first argument to every target, ahead of the per-call int; the two are never
     * combined.
     */
    public final int flags;

    public IntRouter(int flags, int kind) {
        this.kind = kind;
        this.flags = flags;
    }

    @Override public Object invoke(Object p0, Object p1) {
        Composer p0c = (Composer) p0;
        // A null or non-Integer second argument fails at this cast.
        int p1i = (int) p1;
        switch (kind) {
            case 17: return RideViewsKt.pendingLineContent(flags, p0c, p1i);
            case 0: return AdminScreenKt.rowLineContent(flags, p0c, p1i);
            case 10: return HorseCalendarKt.calLineBreak(flags, p0c, p1i);
            case 12: return NotificationSettingsKt.alarmNoteOf(flags, p0c, p1i);
            case 9: return HomeScreenKt.subFeatureList(flags, p0c, p1i);
            case 6: return HomeScreenKt.subAlarmPromise(flags, p0c, p1i);
            case 19: return RideViewsKt.rejectedLineHeader(flags, p0c, p1i);
            case 14: return RideViewsKt.rejectedLineFooter(flags, p0c, p1i);
            case 13: return OnboardingKt.guideWatermark(flags, p0c, p1i);
            case 1: return CalendarScreenKt.calendarRowSpacer(flags, p0c, p1i);
            case 2: return ChatScreenKt.rowRule(flags, p0c, p1i);
            case 3: return ChatScreenKt.typingDots(flags, p0c, p1i);
            case 4: return ChatScreenKt.channelGlyph(flags, p0c, p1i);
            case 5: return HomeScreenKt.hairline(flags, p0c, p1i);
            case 8: return HomeScreenKt.smallPrint(flags, p0c, p1i);
            case 7: return HomeScreenKt.subHowItWorks(flags, p0c, p1i);
            case 18: return RideViewsKt.rideBannerContent(flags, p0c, p1i);
            case 11: return NotificationSettingsKt.soundWarningOf(flags, p0c, p1i);
            case 15: return RideViewsKt.rideBanner(flags, p0c, p1i);
            case 16: return RideViewsKt.ridePendingLine(flags, p0c, p1i);
            case 20: return ScaffoldKt.scaffoldDivider(flags, p0c, p1i);
            // Kinds 0 to 20 all have cases, so this branch covers 21 and every other value,
            // negatives included.
            default: return StockScreenKt.cellLine(flags, p0c, p1i);
        }
    }
}
