/*
 * Serves six different row and card composables through one two-argument callback. The left, right
 * and action fields are typed only by what variant implies. invoke casts them back and adds the
 * caller's composer and unboxed changed value, along with highlighted, width and height, which
 * keep one meaning in every branch. Variants 2 and 4 have dedicated constructors, while the
 * general constructor takes variant explicitly.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import no.dranefen.stallen.BookingSession;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.HealthEntry;

// The left, right and action fields hold different types depending on variant.
public final class HealthBookingForwarder implements cc.e_2 {
    public final int variant;
    /**
     * Holds, by variant: a HealthEntry (0), a FarmStore (1), a String (2), a List (3), a cc.a_2
     * (4), or a j3.f_2 (5 and any other value).
     */
    public final Object left;
    /**
     * Holds a String in every branch except variant 1, where it is a BookingSession, and variant
     * 4, where it is a cc.a_2.
     */
    public final Object right;
    public final boolean highlighted;
    /**
     * invoke reads this field as a cc.a_2 in variants 0, 2 and 4 and in the default branch, and as
     * a cc.c_2 in variants 1 and 3.
     */
    public final ob.e_2 action;
    public final int width;
    public final int height;

    /**
     * General form: variant comes last and must agree with the types given for left, right and
     * action, because only the casts in invoke check them.
     */
    public HealthBookingForwarder(Object left, Object right, boolean highlighted, ob.e_2 action, int width, int height, int variant) {
        this.variant = variant;
        this.left = left;
        this.right = right;
        this.highlighted = highlighted;
        this.action = action;
        this.width = width;
        this.height = height;
    }

    /**
     * Variant 2 form: right comes before left in the parameter list, so the first String becomes
     * right.
     */
    public HealthBookingForwarder(String right, String left, boolean highlighted, cc.a_2 action, int width, int height) {
        variant = 2;
        this.right = right;
        this.left = left;
        this.highlighted = highlighted;
        this.action = action;
        this.width = width;
        this.height = height;
    }

    /**
     * Variant 4 form: highlighted comes first, followed by the action and the two other callbacks.
     */
    public HealthBookingForwarder(boolean highlighted, cc.a_2 action, cc.a_2 left, cc.a_2 right, int width, int height) {
        variant = 4;
        this.highlighted = highlighted;
        this.action = action;
        this.left = left;
        this.right = right;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Each branch casts only what its target needs. Value 5, any larger value and any negative
        // value reach the default branch and the about-link content.
        switch (variant) {
            case 0: {
                HealthEntry entry = (HealthEntry) left;
                String right = (String) this.right;
                cc.a_2 action = (cc.a_2) this.action;
                i2.p_2 composer = (i2.p_2) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return HorseCalendarKt.logRow(entry, right, highlighted, action, width, height, composer, changed);
            }
            case 1: {
                FarmStore store = (FarmStore) left;
                BookingSession session = (BookingSession) right;
                cc.c_2 callback = (cc.c_2) this.action;
                i2.p_2 composer = (i2.p_2) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return LessonViewsKt.drawLessonCard(store, session, highlighted, callback, width, height, composer, changed);
            }
            case 2: {
                String right = (String) this.right;
                String left = (String) this.left;
                cc.a_2 action = (cc.a_2) this.action;
                i2.p_2 composer = (i2.p_2) composerArg;
                int changed = ((Integer) changedArg).intValue();
                // right is passed before left, matching the parameter order of the variant 2
                // constructor.
                return LoginScreenKt.renderRecoveryCode(right, left, highlighted, action, width, height, composer, changed);
            }
            case 3: {
                List list = (List) left;
                String right = (String) this.right;
                cc.c_2 callback = (cc.c_2) this.action;
                i2.p_2 composer = (i2.p_2) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return OnboardingKt.onboardingListRow(list, right, highlighted, callback, width, height, composer, changed);
            }
            case 4: {
                cc.a_2 action = (cc.a_2) this.action;
                cc.a_2 left = (cc.a_2) this.left;
                cc.a_2 right = (cc.a_2) this.right;
                i2.p_2 composer = (i2.p_2) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return RideViewsKt.endPopupBody(highlighted, action, left, right, width, height, composer, changed);
            }
            default: {
                j3.f_2 slot = (j3.f_2) left;
                String right = (String) this.right;
                cc.a_2 action = (cc.a_2) this.action;
                i2.p_2 composer = (i2.p_2) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return SheetsKt.aboutLinkContent(slot, right, highlighted, action, width, height, composer, changed);
            }
        }
    }
}
