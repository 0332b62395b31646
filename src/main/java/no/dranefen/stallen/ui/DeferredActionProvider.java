/*
 * Captures a boolean and two untyped objects, then on a no-argument invoke hands them to one of
 * seven screen actions picked by kind. Each branch casts subject and detail back to the concrete
 * types its target needs, so the constructor used must put each value in the slot that kind reads.
 * The three constructors differ in slot placement: the second fixes kind at 1 and puts the area in
 * detail and the state in subject. The flag's position in the call also varies per target, first
 * for some and last for others.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.AreaInfo;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.Meal;
import no.dranefen.stallen.SectionDef;

public final /* synthetic */ class DeferredActionProvider implements cc.a_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object subject;
    public final /* synthetic */ Object detail;
    public final /* synthetic */ boolean flag;

    /**
     * Puts the state in detail, matching kinds 2, 3 and 4, which cast detail to i2.e1_2 and
     * subject to a Meal, FarmUser or SectionDef.
     */
    public /* synthetic */ DeferredActionProvider(boolean flag, Object subject, i2.e1_2 state, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.subject = subject;
        this.detail = state;
    }

    public /* synthetic */ DeferredActionProvider(boolean flag, AreaInfo area,
            i2.e1_2 state) {
        this.kind = 1;
        this.flag = flag;
        this.detail = area;
        this.subject = state;
    }

    /**
     * Puts the store in subject, matching kinds 0, 5 and the default, which cast subject to
     * FarmStore and read detail as an AreaInfo, a FarmUser or a String respectively.
     */
    public /* synthetic */ DeferredActionProvider(FarmStore store, boolean flag, int kind, Object detail) {
        this.kind = kind;
        this.subject = store;
        this.detail = detail;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                FarmStore store = (FarmStore) subject;
                no.dranefen.stallen.AreaInfo area = (no.dranefen.stallen.AreaInfo) detail;
                boolean f = flag;
                return AdminPagesKt.sloddRowToggleAction(store, area, f);
            }
            case 1: {
                // Reads the same AreaInfo slot as kind 0, but the state comes from subject, as the
                // second constructor stores it.
                no.dranefen.stallen.AreaInfo area = (no.dranefen.stallen.AreaInfo) detail;
                i2.e1_2 st = (i2.e1_2) subject;
                boolean f = flag;
                return AdminPagesKt.planSloddRow(f, area, st);
            }
            case 2: {
                Meal meal = (Meal) subject;
                i2.e1_2 st = (i2.e1_2) detail;
                boolean f = flag;
                return CalendarScreenKt.putOutMealAction(f, meal, st);
            }
            case 3: {
                FarmUser user = (FarmUser) subject;
                i2.e1_2 st = (i2.e1_2) detail;
                boolean f = flag;
                return HayViewsKt.toggleHorseSelection(f, user, st);
            }
            case 4: {
                SectionDef section = (SectionDef) subject;
                i2.e1_2 st = (i2.e1_2) detail;
                boolean f = flag;
                return HorseWizardKt.toggleSection(f, section, st);
            }
            case 5: {
                FarmStore store = (FarmStore) subject;
                FarmUser user = (FarmUser) detail;
                boolean f = flag;
                return MinHestScreenKt.awayCard(store, user, f);
            }
            // Kind 6 and any other value outside 0 to 5 end here, reading detail as a String
            // preference key.
            default: {
                FarmStore store = (FarmStore) subject;
                String prefKey = (String) detail;
                boolean f = flag;
                return NotificationSettingsKt.prefToggleInverted(store, prefKey, f);
            }
        }
    }
}
