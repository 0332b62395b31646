/*
 * Adapts a one-argument callback into a call on the hay settings handlers, passing the stored
 * store and user together with the boolean the caller supplies.
 */
package no.dranefen.stallen.ui;

/*
 * Shared lambda class: kind selects which body invoke runs.
 */
public final class BooleanHandlerDispatch implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final no.dranefen.stallen.FarmStore store;
    public final no.dranefen.stallen.FarmUser user;

    public BooleanHandlerDispatch(no.dranefen.stallen.FarmStore store, no.dranefen.stallen.FarmUser user, int kind) {
        this.kind = kind;
        this.store = store;
        this.user = user;
    }

    @Override
    public final Object invoke(Object p1) {
        int kind = this.kind;
        // The argument is unboxed to a primitive boolean before the switch. A non-Boolean throws
        // ClassCastException and a null throws NullPointerException before any handler runs. Kind
        // 0 calls onHayEnabledChange; any other value calls onHayReminderChange.
        boolean value = (Boolean) p1;
        switch (kind) {
            case 0:
                return HayViewsKt.onHayEnabledChange(this.store, this.user, value);
            default:
                return HayViewsKt.onHayReminderChange(this.store, this.user, value);
        }
    }
}
