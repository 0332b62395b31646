/*
 * Stores a target, a long packedValue, an ob.e_2 and an int flags value. The two-argument invoke
 * forwards them, with the composer and the unboxed changed int, to a function picked by kind. Kind
 * 0 calls CalendarScreenKt.decideButton, kind 1 calls ChatScreenKt.seenSection, and any other kind
 * calls ScaffoldKt.renderAlarmChip.
 */
package no.dranefen.stallen.ui;

public final class ScreenContentLambda implements cc.e_2 {
    public final int kind;
    public final long packedValue;
    public final int flags;
    public final Object target;
    public final ob.e_2 composableFunction2;

    public ScreenContentLambda(Object target, long packedValue, ob.e_2 composableFunction2, int flags, int kind) {
        this.kind = kind;
        this.target = target;
        this.packedValue = packedValue;
        this.composableFunction2 = composableFunction2;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Each branch casts the fields to what its target takes. target is a j3.f_2 for kind 0 and
        // a String otherwise. composableFunction2 is a cc.a_2 for kind 0 and the default branch,
        // and a cc.e_2 for kind 1.
        switch (kind) {
            case 0:
                return CalendarScreenKt.decideButton((j3.f_2) target, packedValue, (cc.a_2) composableFunction2, flags, (i2.p_2) composer, ((Integer) changed).intValue());
            case 1:
                return ChatScreenKt.seenSection((String) target, packedValue, (cc.e_2) composableFunction2, flags, (i2.p_2) composer, ((Integer) changed).intValue());
            default:
                return ScaffoldKt.renderAlarmChip((String) target, packedValue, (cc.a_2) composableFunction2, flags, (i2.p_2) composer, ((Integer) changed).intValue());
        }
    }
}
