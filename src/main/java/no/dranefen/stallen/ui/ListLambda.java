/*
 * Captures a list and an e1_2 state. On each three-argument invoke() it passes them, ahead of the
 * cast arguments, to one of four static card or sheet builders picked by kind.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import cc.f_2;
import i1.z_2;
import i2.e1_2;
import i2.p_2;

public final class ListLambda implements f_2 {

    /**
     * A raw List, passed on as it is; each builder decides what element type it expects.
     */
    public final List list;
    public final e1_2 state;
    // Which of the merged lambda bodies invoke() runs.
    public final int kind;

    public ListLambda(List list, e1_2 state, int kind) {
        this.kind = kind;
        this.list = list;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Unboxed before dispatch, so a null third argument throws for every kind. Kind 3 or any
        // unlisted value reaches renderNewSessionSheet.
        int intValue = ((Integer) obj3).intValue();
        switch (kind) {
            case 0:{
                return AdminPagesKt.planSloddSheetCard(list, state, (z_2) obj, (p_2) obj2, intValue);
            }
            case 1:{
                return AdminRegisterKt.internalControlList(list, state, (z_2) obj, (p_2) obj2, intValue);
            }
            case 2:{
                return EventViewsKt.eventListCard(list, state, (z_2) obj, (p_2) obj2, intValue);
            }
            default:{
                return TrainingSectionKt.renderNewSessionSheet(list, state, (z_2) obj, (p_2) obj2, intValue);
            }
        }
    }
}
