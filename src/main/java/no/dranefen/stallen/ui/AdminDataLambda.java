/*
 * Bundles up to five captured values with a branch number and, on invoke(), casts them back to the
 * types one of six top-level functions expects and calls it. The three Object slots hold different
 * types per branch, so each constructor must fill them in the layout its branch casts for; a
 * mismatch throws ClassCastException only when invoke() runs, not at construction. In every branch
 * the values reach the target in the same order the constructor took them.
 */
package no.dranefen.stallen.ui;

import java.util.Set;

import no.dranefen.stallen.AreaInfo;
import no.dranefen.stallen.FarmStore;

public final class AdminDataLambda implements cc.a_2 {
    public final i2.e1_2 state;
    public final int index;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object state1;

    /**
     * General form taking any index, including 2, 4 and 5, which no other constructor sets; obj,
     * obj2 and obj3 must be of the types that index casts to.
     */
    public AdminDataLambda(Object obj, i2.e1_2 composeState, i2.e1_2 composeState2, Object obj2, Object obj3, int i) {
        this.index = i;
        this.first = obj;
        this.state = composeState;
        this.state1 = composeState2;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Fixes index 1, so invoke() calls onPlanSloddSheetAction with these five values in this
     * order.
     */
    public AdminDataLambda(cc.a_2 composableFunction2, i2.e1_2 state, i2.c1_2 mutableFlag, i2.e1_2 composeState, FarmStore farmStore) {
        this.index = 1;
        this.first = composableFunction2;
        this.state = state;
        this.second = mutableFlag;
        this.state1 = composeState;
        this.third = farmStore;
    }

    /**
     * Fixes index 3; the third string is stored in state1, which is why that branch casts state1
     * to String rather than to i2.e1_2.
     */
    public AdminDataLambda(String str, cc.c_2 unaryFunction, String str2, String str3, i2.e1_2 composeState) {
        this.index = 3;
        this.first = str;
        this.second = unaryFunction;
        this.third = str2;
        this.state1 = str3;
        this.state = composeState;
    }

    /**
     * Fixes index 0; the set goes into third and the second i2.e1_2 value into state1, matching
     * the casts in case 0.
     */
    public AdminDataLambda(String str, AreaInfo areaInfo, Set set, i2.e1_2 composeState, i2.e1_2 composeState2) {
        this.index = 0;
        this.first = str;
        this.second = areaInfo;
        this.third = set;
        this.state = composeState;
        this.state1 = composeState2;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                {
                    String str = (String) first;
                    AreaInfo areaInfo = (AreaInfo) second;
                    Set set = (Set) third;
                    // The locals swap names with the fields: local state is field state1 and is
                    // passed last, after field state, so areaEditorSave gets the two values in
                    // constructor order.
                    i2.e1_2 state = (i2.e1_2) this.state1;
                    i2.e1_2 state2 = this.state;
                    return AdminPagesKt.areaEditorSave(str, areaInfo, set, state2, state);
                }
            case 1:
                {
                    cc.a_2 composableFunction2 = (cc.a_2) first;
                    i2.c1_2 mutableFlag = (i2.c1_2) second;
                    i2.e1_2 state2 = this.state;
                    i2.e1_2 state = (i2.e1_2) this.state1;
                    FarmStore farmStore = (FarmStore) third;
                    return AdminPagesKt.onPlanSloddSheetAction(composableFunction2, state2, mutableFlag, state, farmStore);
                }
            case 2:
                {
                    FarmStore farmStore = (FarmStore) first;
                    i2.e1_2 state = (i2.e1_2) this.state1;
                    i2.e1_2 state2 = this.state;
                    i2.e1_2 state3 = (i2.e1_2) second;
                    i2.e1_2 state4 = (i2.e1_2) third;
                    return FlisKt.saveFlisAdmin(farmStore, state2, state, state3, state4);
                }
            case 3:
                {
                    String str = (String) first;
                    cc.c_2 unaryFunction = (cc.c_2) second;
                    String str2 = (String) third;
                    String str3 = (String) state1;
                    i2.e1_2 state = this.state;
                    return HorseCalendarKt.calOptionalDateField(str, unaryFunction, str2, str3, state);
                }
            case 4:
                {
                    nc.v_2 coroutineScope = (nc.v_2) first;
                    i2.e1_2 state = (i2.e1_2) this.state1;
                    i2.e1_2 state2 = this.state;
                    cc.e_2 biFunction = (cc.e_2) second;
                    cc.a_2 composableFunction2 = (cc.a_2) third;
                    return LessonViewsKt.chooseNoHorse(coroutineScope, state2, state, biFunction, composableFunction2);
                }
            // Cases 4 and 5 differ only in whether second is cast to cc.e_2 or to FarmStore; any
            // index above 4 or below 0 lands here.
            default:
                {
                    nc.v_2 coroutineScope = (nc.v_2) first;
                    i2.e1_2 state = (i2.e1_2) this.state1;
                    i2.e1_2 state2 = this.state;
                    FarmStore farmStore = (FarmStore) second;
                    cc.a_2 composableFunction2 = (cc.a_2) third;
                    return StockScreenKt.stockSetupAction(coroutineScope, state2, state, farmStore, composableFunction2);
                }
        }
    }
}
