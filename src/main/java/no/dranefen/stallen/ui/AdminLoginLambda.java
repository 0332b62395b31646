/*
 * Holds the values a composable call needs and forwards them, with the two invocation arguments,
 * to one of two functions. The constructor that is called decides the target. The two overloads
 * differ only in whether the name or the modifier comes first, and that order fixes kind.
 */
package no.dranefen.stallen.ui;

/**
 * Two-argument composable lambda that passes its captured values to the admin
 * login action (kind 0) or the login screen's secondary action (kind 1).
 */
public final class AdminLoginLambda implements cc.e_2 {

    public final int kind;
    public final String name;
    public final j3.f_2 state;
    public final w2.p_2 modifier;
    public final cc.a_2 callback;
    public final int index;

    public AdminLoginLambda(String name, j3.f_2 state, w2.p_2 modifier,
            cc.a_2 callback, int index) {
        this.kind = 0;
        this.name = name;
        this.state = state;
        this.modifier = modifier;
        this.callback = callback;
        this.index = index;
    }

    public AdminLoginLambda(w2.p_2 modifier, String name, j3.f_2 state,
            cc.a_2 callback, int index) {
        this.kind = 1;
        this.modifier = modifier;
        this.name = name;
        this.state = state;
        this.callback = callback;
        this.index = index;
    }

    /**
     * Casts the first argument to i2.p_2 and unboxes the second, so a null or non-Integer second
     * argument fails here. Both targets get the captured values in the same order.
     */
    @Override
    public Object invoke(Object p0, Object p1) {
        i2.p_2 c = (i2.p_2) p0;
        int it2 = ((Integer) p1).intValue();
        switch (kind) {
            case 0: return AdminPagesKt.adminLoginAction(name, state, modifier, callback, index, c, it2);
            default: return LoginScreenKt.showSecondaryAction(name, state, modifier, callback, index, c, it2);
        }
    }
}
