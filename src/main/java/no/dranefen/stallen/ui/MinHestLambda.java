/*
 * Captures a FarmStore, a FarmUser, a cc.a_2 value, a flag and two ints, and on invoke(obj, obj2)
 * passes them with the call arguments, cast to i2.p_2 and Integer, to profileCard for index 0 or
 * bucketBodyStatus for index 1.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;

public final class MinHestLambda implements cc.e_2 {
    public final cc.a_2 content;
    public final int index;
    public final boolean flag;
    public final FarmStore store;
    public final FarmUser user;
    public final int intA;
    public final int intB;

    /**
     * The two constructors differ only in whether the cc.a_2 value comes before or after the
     * boolean, and that order alone picks the branch: here index 1.
     */
    public MinHestLambda(FarmStore store, FarmUser user, cc.a_2 content, boolean flag, int intA, int intB) {
        this.index = 1;
        this.store = store;
        this.user = user;
        this.content = content;
        this.flag = flag;
        this.intA = intA;
        this.intB = intB;
    }

    /**
     * Boolean before cc.a_2 selects index 0; both branches then pass the values in the same order
     * whichever constructor was used.
     */
    public MinHestLambda(FarmStore store, FarmUser user, boolean flag, cc.a_2 content, int intA, int intB) {
        this.index = 0;
        this.store = store;
        this.user = user;
        this.flag = flag;
        this.content = content;
        this.intA = intA;
        this.intB = intB;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (index) {
            case 0:
                {
                    i2.p_2 composer = (i2.p_2) obj;
                    int intValue = ((Integer) obj2).intValue();
                    return MinHestScreenKt.profileCard(store, user, content, flag, intA, intB, composer, intValue);
                }
            default:
                {
                    i2.p_2 composer = (i2.p_2) obj;
                    int intValue = ((Integer) obj2).intValue();
                    return MinHestScreenKt.bucketBodyStatus(store, user, content, flag, intA, intB, composer, intValue);
                }
        }
    }
}
