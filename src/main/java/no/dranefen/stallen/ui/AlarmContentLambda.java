/*
 * Binds text, flag, time, content and changed when constructed. On invoke it forwards them with
 * the two arguments to a switch row when kind is 0, or to the banner pill for any other kind.
 */
package no.dranefen.stallen.ui;

import cc.e_2;

import cc.a_2;

import cc.c_2;

import i2.p_2;

public final class AlarmContentLambda implements e_2 {
    public final int kind;

    public final String text;

    public final boolean flag;

    public final long time;

    /**
     * Declared as ob.e_2, but cast to c_2 for kind 0 and to a_2 for every other kind. The object
     * passed in must therefore also implement the interface its kind needs, or invoke throws
     * ClassCastException.
     */
    public final ob.e_2 content;

    public final int changed;

    public AlarmContentLambda(String text, boolean flag, long time, ob.e_2 content, int changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.flag = flag;
        this.time = time;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object var1, Object var2) {
        switch(this.kind) {
            case 0:
                return AdminPagesKt.switchRow(this.text, this.flag, this.time, (c_2)this.content, this.changed, (p_2)var1, (Integer)var2);
            default:
                return AlarmBannerKt.drawBannerPill(this.text, this.flag, this.time, (a_2)this.content, this.changed, (p_2)var1, (Integer)var2);
        }
    }
}
