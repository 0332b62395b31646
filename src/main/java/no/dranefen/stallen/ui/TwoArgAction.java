/*
 * Holds three untyped values, a transform slot and two ints. When invoked with an i2.p_2 and an
 * int, it forwards them to a login field renderer or a user sheet renderer. Kind 0 reads the three
 * values as Strings and the transform as a cc.e_2. Any other kind reads a FarmStore, a FarmUser
 * and two cc.a_2 callbacks, taking the second callback from the transform slot. The two ints pass
 * through unchanged in both branches.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

public final /* synthetic */ class TwoArgAction implements cc.e_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object first;
    public final /* synthetic */ Object second;
    public final /* synthetic */ Object third;
    public final /* synthetic */ ob.e_2 transform;
    public final /* synthetic */ int offsetX;
    public final /* synthetic */ int offsetY;

    public /* synthetic */ TwoArgAction(Object first, Object second, Object third, ob.e_2 transform, int offsetX,
            int offsetY, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.transform = transform;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        switch (kind) {
            case 0: {
                String s1 = (String) first;
                String s2 = (String) second;
                String s3 = (String) third;
                // The field is declared as ob.e_2, so this cast also requires the stored object to
                // be a cc.e_2.
                cc.e_2 fn = (cc.e_2) transform;
                i2.p_2 comp = (i2.p_2) obj;
                int i = (Integer) obj1;
                return LoginScreenKt.loginFieldContent(s1, s2, s3, fn, offsetX, offsetY, comp, i);
            }
            default: {
                FarmStore store = (FarmStore) first;
                FarmUser user = (FarmUser) second;
                cc.a_2 fn = (cc.a_2) third;
                // The transform slot holds a callback for this kind, so it must also be a cc.a_2.
                cc.a_2 secondFn = (cc.a_2) transform;
                i2.p_2 comp = (i2.p_2) obj;
                int i = (Integer) obj1;
                return SheetsKt.userSheetContent(store, user, fn, secondFn, offsetX, offsetY, comp, i);
            }
        }
    }
}
