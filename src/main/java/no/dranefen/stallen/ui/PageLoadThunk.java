/*
 * Holds an index and one target object and, on invoke, calls one of three functions chosen by
 * kind. The target is cast to i2.e1_2 for kinds 0 and 1 and to FarmStore for any other kind.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

// Page-load callbacks that read Compose state or store items.
public final class PageLoadThunk implements cc.a_2 {
    public final int kind;
    public final Object target;
    public final int index;

    public PageLoadThunk(int index, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    /**
     * Shortcut that always builds kind 0, so the loadPage branch runs with the given state.
     */
    public PageLoadThunk(int index, i2.e1_2 state) {
        this.kind = 0;
        this.index = index;
        this.target = state;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return AdminPagesKt.loadPage(index, (i2.e1_2) target);
            case 1: return AdminPagesKt.standingEditorCount(index, (i2.e1_2) target);
            default: return HorseCardKt.moveHorseIn((FarmStore) target, index);
        }
    }
}
