/*
 * Captures five values in untyped slots and, when invoked with a scope, a composer and change
 * flags, casts them back and forwards them to the screen content function chosen by kind. Each
 * branch fixes which slot must hold which type. The two typed constructors place their arguments
 * so that the matching branch reads them back in constructor parameter order.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import no.dranefen.stallen.EquipeResult;
import no.dranefen.stallen.FarmInfo;
import no.dranefen.stallen.FarmState;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import no.dranefen.stallen.Meal;

public final class ScreenContentLambda3 implements cc.f_2 {
    // Chooses which content function receives the captured values.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Stores the values in slot order, which kinds 0 to 4 read back unchanged: first to fifth map
     * straight onto the first five parameters of their callee.
     */
    public ScreenContentLambda3(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Fixes kind 5 and puts state in third and the users in fourth and fifth, because
     * horseCardContent reads first, second, fourth, fifth, third; the call thus gets (text, store,
     * user, otherUser, state).
     */
    public ScreenContentLambda3(String text, FarmStore store, FarmUser user, FarmUser otherUser, i2.e1_2 state) {
        this.kind = 5;
        this.first = text;
        this.second = store;
        this.fourth = user;
        this.fifth = otherUser;
        this.third = state;
    }

    /**
     * Fixes kind 6, which has no case label and so runs the default branch; myHorseContent reads
     * first, second, fifth, third, fourth, giving (user, store, number, state, otherState).
     */
    public ScreenContentLambda3(FarmUser user, FarmStore store, Integer number, i2.e1_2 state, i2.e1_2 otherState) {
        this.kind = 6;
        this.first = user;
        this.second = store;
        this.fifth = number;
        this.third = state;
        this.fourth = otherState;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // Kinds 3 and 4 cast the scope to i1.u_2 and the rest cast it to i1.z_2, so the scope
        // supplied must fit the branch.
        switch (this.kind) {
            default: {
                int changedFlags = (Integer)changed;
                return MinHestScreenKt.myHorseContent((FarmUser)this.first, (FarmStore)this.second, (Integer)this.fifth, (i2.e1_2)this.third, (i2.e1_2)this.fourth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 5: {
                int changedFlags = (Integer)changed;
                return HorseCardKt.horseCardContent((String)this.first, (FarmStore)this.second, (FarmUser)this.fourth, (FarmUser)this.fifth, (i2.e1_2)this.third, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 4: {
                int changedFlags = (Integer)changed;
                return HesterScreenKt.mealRow((FarmStore)this.first, (List)this.second, (Meal)this.third, (String)this.fourth, (cc.c_2)this.fifth, (i1.u_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 3: {
                int changedFlags = (Integer)changed;
                return EquipeShareKt.shareResultRow((g3.c_2)this.first, (EquipeResult)this.second, (String)this.third, (String)this.fourth, (List)this.fifth, (i1.u_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 2: {
                int changedFlags = (Integer)changed;
                return DutiesScreenKt.dutyTabContent((DutyTab)this.first, (FarmStore)this.second, (cc.a_2)this.third, (FarmState)this.fourth, (cc.c_2)this.fifth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 1: {
                int changedFlags = (Integer)changed;
                return AdminPagesKt.storeSettingsEditor((nc.v_2)this.first, (FarmStore)this.second, (i2.e1_2)this.third, (i2.e1_2)this.fourth, (i2.e1_2)this.fifth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
            }
            case 0: 
        }
        int changedFlags = (Integer)changed;
        return AdminPagesKt.farmInfoEditor((FarmInfo)this.first, (d.k_2)this.second, (i2.e1_2)this.third, (i2.e1_2)this.fourth, (i2.e1_2)this.fifth, (i1.z_2)scope, (i2.p_2)composer, changedFlags);
    }
}
