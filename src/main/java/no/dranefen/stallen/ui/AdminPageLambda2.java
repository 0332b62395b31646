/*
 * Holds a farm store, an admin page, an action and an index, and on invoke passes them with the
 * composer and change flags to one of two admin page item functions picked by kind.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class AdminPageLambda2
implements cc.e_2 {
    // Chooses which page item is drawn.
    public final int kind;
    public final int index;
    public final FarmStore store;
    public final cc.a_2 action;
    public final AdminPage page;

    public AdminPageLambda2(FarmStore store, AdminPage page, cc.a_2 action, int index, int kind) {
        this.kind = kind;
        this.store = store;
        this.page = page;
        this.action = action;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Kind 0 matches the empty case, leaves the switch and draws adminPageItem; every other
        // kind takes the default branch and draws adminMorePageItem.
        switch (this.kind) {
            default: {
                int changedFlags = (Integer)changed;
                return AdminPagesKt.adminMorePageItem(this.store, this.page, this.action, this.index, (i2.p_2)composer, changedFlags);
            }
            case 0: 
        }
        int changedFlags = (Integer)changed;
        return AdminPagesKt.adminPageItem(this.store, this.page, this.action, this.index, (i2.p_2)composer, changedFlags);
    }
}
