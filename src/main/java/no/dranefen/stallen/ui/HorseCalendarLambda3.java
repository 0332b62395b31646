/*
 * Captures a store, a visit, an action and an index and, when invoked with a composer and change
 * flags, draws one of two visit popups picked by kind.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.Visit;

public final class HorseCalendarLambda3
implements cc.e_2 {
    // Chooses which visit popup is drawn.
    public final int kind;
    public final int index;
    public final FarmStore store;
    public final cc.a_2 action;
    public final Visit visit;

    public HorseCalendarLambda3(FarmStore store, Visit visit, cc.a_2 action, int index, int kind) {
        this.kind = kind;
        this.store = store;
        this.visit = visit;
        this.action = action;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Kind 0 falls out of the empty case to showVisitPopup; any other value reaches
        // calVisitPopup. Both get the same captured arguments in the same order.
        switch (this.kind) {
            default: {
                int changedFlags = (Integer)changed;
                return HorseCalendarKt.calVisitPopup(this.store, this.visit, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 0: 
        }
        int changedFlags = (Integer)changed;
        return HorseCalendarKt.showVisitPopup(this.store, this.visit, this.action, this.index, (i2.p_2)composer, changedFlags);
    }
}
