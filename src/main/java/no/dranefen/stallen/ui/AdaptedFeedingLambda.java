/*
 * Bundles eleven single-argument callbacks from several screens into one class. The kind field
 * picks which screen function invoke forwards to, and that function receives the two captured
 * objects plus the incoming value. The constructors only store fields. invoke casts first, second
 * and value to the types the chosen target expects, so each kind must be paired with captured
 * objects of matching types, or the cast throws ClassCastException when the callback fires.
 */
package no.dranefen.stallen.ui;

import i2.c1_2;

import java.util.List;
import java.util.Map;

import no.dranefen.stallen.ChatScope;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.Meal;
import no.dranefen.stallen.RideRecorder;

public final class AdaptedFeedingLambda implements cc.c_2 {
    // selects which lambda body invoke() runs
    public final int kind;
    /**
     * Captured object whose type depends on kind: a FarmStore for kinds 2, 3, 4 and 7, and a
     * RideRecorder for kind 9 and the default branch.
     */
    public final Object first;
    public final Object second;

    /**
     * General constructor with no check on kind; the caller must supply first and second in the
     * types that kind's case casts them to.
     */
    public AdaptedFeedingLambda(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Fixed to kind 1, with the arguments swapped on storage: flag goes to first and state to
     * second, which is the order case 1 casts them back in.
     */
    public AdaptedFeedingLambda(i2.e1_2 state, c1_2 flag) {
        this.kind = 1;
        this.second = state;
        this.first = flag;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return AdminPagesKt$ListRow$1$1.onPressStartConfirm(
                        (i2.c3_2) this.first,
                        (i2.e1_2) this.second,
                        (c3.b_2) value
                );
            case 1:
                return AdminRegisterKt.onInternalControlChanged(
                        (i2.e1_2) this.second,
                        (c1_2) this.first,
                        (Boolean) value
                );
            case 2:
                return ChatScreenKt.chatScopeSelected(
                        (FarmStore) this.first,
                        (ChatScope) this.second,
                        (String) value
                );
            case 3:
                return ChatScreenKt.chatScreenScopeSelected(
                        (FarmStore) this.first,
                        (i2.e1_2) this.second,
                        (ChatScope) value
                );
            case 4:
                return DutiesScreenKt.onDayPicked(
                        (FarmStore) this.first,
                        (cc.a_2) this.second,
                        (String) value
                );
            case 5:
                return HesterScreenKt.hesterScreenMealItem(
                        (FarmStore.NextFeeding) this.first,
                        (i2.e1_2) this.second,
                        (Meal) value
                );
            case 6:
                return ImageCropSheetKt.onCropInput(
                        (i2.b1_2) this.first,
                        (i2.e1_2) this.second,
                        (d3.e0_2) value
                );
            case 7:
                return NotificationSettingsKt.prefToggled(
                        (FarmStore) this.first,
                        (String) this.second,
                        (Boolean) value
                );
            case 8:
                return RideGaitKt.gaitChartContent(
                        (List) this.first,
                        (List) this.second,
                        (f3.e_2) value
                );
            case 9:
                return RideViewsKt.rideOverlayAction(
                        (RideRecorder) this.first,
                        (FarmStore) this.second,
                        (String) value
                );
            // Reached for kind 10 and for any value outside 0 to 9, so an unexpected kind is not
            // rejected but routed here, where the RideRecorder, i2.e1_2 and Map casts then apply.
            default:
                return RideViewsKt.startPopupFromMap(
                        (RideRecorder) this.first,
                        (i2.e1_2) this.second,
                        (Map) value
                );
        }
    }
}
