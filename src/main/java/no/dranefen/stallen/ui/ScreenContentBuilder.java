/*
 * Keeps one i2.e1_2 state. When invoked with three arguments, it passes that state, a receiver, an
 * i2.p_2 and an int to one of eleven content functions picked by kind. Most kinds take an i1.z_2
 * receiver, but kind 0 expects an i1.c2 and kind 5 an a1.r_2, so the caller must match the
 * receiver type to the kind or the cast fails. The state is the only captured value, and every
 * branch shares it.
 */
package no.dranefen.stallen.ui;

public final /* synthetic */ class ScreenContentBuilder implements cc.f_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ i2.e1_2 state;

    /**
     * Both kind and state come from the caller, and nothing checks kind against a range.
     */
    public /* synthetic */ ScreenContentBuilder(int kind, i2.e1_2 state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj1, Object obj2) {
        switch (kind) {
            case 0: {
                i1.c2 box = (i1.c2) obj;
                i2.p_2 comp = (i2.p_2) obj1;
                // The third argument must be a non-null Integer for every kind, because it is
                // unboxed before the call.
                int i = (Integer) obj2;
                return AdminScreenKt.journalRow(state, box, comp, i);
            }
            case 1: {
                i1.z_2 card = (i1.z_2) obj;
                i2.p_2 comp = (i2.p_2) obj1;
                int i = (Integer) obj2;
                return EventViewsKt.eventCardContent(state, card, comp, i);
            }
            case 2: {
                i1.z_2 card = (i1.z_2) obj;
                i2.p_2 comp = (i2.p_2) obj1;
                int i = (Integer) obj2;
                return EventViewsKt.eventListContent(state, card, comp, i);
            }
            case 3: {
                i1.z_2 card = (i1.z_2) obj;
                i2.p_2 comp = (i2.p_2) obj1;
                int i = (Integer) obj2;
                return FlisKt.stallRulesAdminSheet(state, card, comp, i);
            }
            case 4: {
                i1.z_2 card = (i1.z_2) obj;
                i2.p_2 comp = (i2.p_2) obj1;
                int i = (Integer) obj2;
                return HelpScreenKt.renderAdminShellContent(state, card, comp, i);
            }
            case 5: {
                // The only branch whose receiver is an a1.r_2.
                a1.r_2 scope = (a1.r_2) obj;
                i2.p_2 comp = (i2.p_2) obj1;
                int i = (Integer) obj2;
                return HorseCalendarKt.horseCalendarCardSection(state, scope, comp, i);
            }
            case 6: {
                i1.z_2 card = (i1.z_2) obj;
                i2.p_2 comp = (i2.p_2) obj1;
                int i = (Integer) obj2;
                return LessonViewsKt.drawLessonsEntryContent(state, card, comp, i);
            }
            case 7: {
                i1.z_2 card = (i1.z_2) obj;
                i2.p_2 comp = (i2.p_2) obj1;
                int i = (Integer) obj2;
                return MinHestScreenKt.emergencyCardBody(state, card, comp, i);
            }
            case 8: {
                i1.z_2 card = (i1.z_2) obj;
                i2.p_2 comp = (i2.p_2) obj1;
                // Like every branch, the state goes first and the receiver second, ahead of the
                // composer and the int.
                int i = (Integer) obj2;
                return OnboardingKt.riderWelcomeContent(state, card, comp, i);
            }
            case 9: {
                i1.z_2 card = (i1.z_2) obj;
                i2.p_2 comp = (i2.p_2) obj1;
                int i = (Integer) obj2;
                return OnboardingKt.OwnerGuide2(state, card, comp, i);
            }
            // Kind 10 and any other value outside 0 to 9 render the stock screen content.
            default: {
                i1.z_2 card = (i1.z_2) obj;
                i2.p_2 comp = (i2.p_2) obj1;
                int i = (Integer) obj2;
                return StockScreenKt.showStockScreenContent(state, card, comp, i);
            }
        }
    }
}
