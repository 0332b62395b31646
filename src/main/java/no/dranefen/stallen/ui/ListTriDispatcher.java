/*
 * Captures one list. On each three-argument call it passes the list first, then the call's
 * arguments, to one of four screen functions picked by kind.
 */
package no.dranefen.stallen.ui;

import java.util.List;

/** Dispatches invoke() to one of 4 lambda bodies chosen by {@code kind}. */
public final class ListTriDispatcher implements cc.f_2 {
    public final int kind;
    public final List list;

    public ListTriDispatcher(int kind, List list) {
        this.kind = kind; this.list = list;
    }

    /**
     * Kind 2 casts its first argument to i1.u0_2 rather than i1.z_2, so callers using that
     * selector must supply that type. Kinds above 2 or below 0 reach guideListItems.
     */
    @Override public final Object invoke(Object x0, Object x1, Object x2) {
        switch (kind) {
            case 0: return no.dranefen.stallen.ui.ChatScreenKt.chatAnimatedList(list, (a1.r_2) x0, (i2.p_2) x1, (Integer) x2);
            case 1: return no.dranefen.stallen.ui.HomeScreenKt.subBoarderNote(list, (i1.z_2) x0, (i2.p_2) x1, (Integer) x2);
            case 2: return no.dranefen.stallen.ui.HorsePeekKt.careItemChips(list, (i1.u0_2) x0, (i2.p_2) x1, (Integer) x2);
            default: return no.dranefen.stallen.ui.OnboardingKt.guideListItems(list, (i1.z_2) x0, (i2.p_2) x1, (Integer) x2);
        }
    }
}
