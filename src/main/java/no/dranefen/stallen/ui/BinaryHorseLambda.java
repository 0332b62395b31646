/*
 * Two-argument callback with two fixed variants set by its constructors. Kind 0 renders a calendar
 * day cell from a number and a w2.p_2 value, and kind 1 renders a login mode link from a text.
 * Both variants share the three flags, the action and the extra number, and invoke appends the
 * composer and changed value before forwarding.
 */
package no.dranefen.stallen.ui;

public final class BinaryHorseLambda implements cc.e_2 {
    // selects which lambda body invoke() runs
    public final int kind;
    public final int number;
    /**
     * Holds the w2.p_2 from the first constructor or the String from the second; invoke casts it
     * according to kind, so the two never mix.
     */
    public final Object payload;
    public final boolean flag1;
    public final boolean flag2;
    public final boolean flag3;
    public final cc.a_2 action;
    public final int number2;

    public BinaryHorseLambda(int number, w2.p_2 modifier, boolean flag1, boolean flag2, boolean flag3, cc.a_2 action, int number2) {
        this.kind = 0;
        this.number = number;
        this.payload = modifier;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.action = action;
        this.number2 = number2;
    }

    /**
     * Kind 1 constructor. Unlike the first, it takes number after action, and renderModeLink
     * receives number and number2 in that same order after action.
     */
    public BinaryHorseLambda(String text, boolean flag1, boolean flag2, boolean flag3, cc.a_2 action, int number, int number2) {
        this.kind = 1;
        this.payload = text;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.action = action;
        this.number = number;
        this.number2 = number2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                // The number here comes first in the call, ahead of the payload, while in the kind
                // 1 call it follows the action.
                return HorseCalendarKt.calDayCellContent(this.number, ((w2.p_2) this.payload), this.flag1, this.flag2, this.flag3, this.action, this.number2, ((i2.p_2) composer), (Integer) changed);
            default:
                return LoginScreenKt.renderModeLink(((String) this.payload), this.flag1, this.flag2, this.flag3, this.action, this.number, this.number2, ((i2.p_2) composer), (Integer) changed);
        }
    }
}
