/*
 * Captures a title, an action, an index, flags and three mixed values, and on invoke sends them
 * with a composer and change flags to one of three layout functions. Each of the three
 * constructors fixes its own kind and types its parameters to match the casts in that kind's
 * branch, so the slots of a constructed object fit the branch it takes.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class SheetActionLambda implements cc.e_2 {
    // Chooses which layout function receives the captured values.
    public final int kind;
    public final cc.a_2 action;
    public final String title;
    public final Object value;
    public final Object target;
    public final Object extra;
    public final int index;
    public final int flags;

    public SheetActionLambda(String title, j3.f_2 target, String value, w2.p_2 extra, cc.a_2 action, int index, int flags) {
        this.kind = 0;
        this.title = title;
        this.target = target;
        this.value = value;
        this.extra = extra;
        this.action = action;
        this.index = index;
        this.flags = flags;
    }

    /**
     * Sets kind 2, which has no case label and so reaches the default branch, sheetFrame; value
     * stays an Object and is passed on uncast.
     */
    public SheetActionLambda(cc.a_2 action, String title, Object value, cc.a_2 target, cc.f_2 extra, int index, int flags) {
        this.kind = 2;
        this.action = action;
        this.title = title;
        this.value = value;
        this.target = target;
        this.extra = extra;
        this.index = index;
        this.flags = flags;
    }

    /**
     * Sets kind 1, read by screenTopBar, with the store held in target and the change callback in
     * extra.
     */
    public SheetActionLambda(FarmStore target, String title, String value, cc.c_2 extra, cc.a_2 action, int index, int flags) {
        this.kind = 1;
        this.target = target;
        this.title = title;
        this.value = value;
        this.extra = extra;
        this.action = action;
        this.index = index;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Only the constructors set kind, and only to 0, 1 or 2, so the default branch is reached
        // only by kind 2.
        switch (this.kind) {
            default: {
                cc.a_2 secondAction = (cc.a_2)this.target;
                cc.f_2 content = (cc.f_2)this.extra;
                i2.p_2 composerValue = (i2.p_2)composer;
                int changedFlags = (Integer)changed;
                return SheetsKt.sheetFrame(this.action, this.title, this.value, secondAction, content, this.index, this.flags, composerValue, changedFlags);
            }
            case 1: {
                FarmStore store = (FarmStore)this.target;
                String label = (String)this.value;
                cc.c_2 onChange = (cc.c_2)this.extra;
                i2.p_2 composerValue = (i2.p_2)composer;
                int changedFlags = (Integer)changed;
                return ScaffoldKt.screenTopBar(store, this.title, label, onChange, this.action, this.index, this.flags, composerValue, changedFlags);
            }
            case 0: 
        }
        // Kind 0 falls through its empty case to adminSection, which takes title first and the
        // action after the options.
        j3.f_2 targetValue = (j3.f_2)this.target;
        String label = (String)this.value;
        w2.p_2 options = (w2.p_2)this.extra;
        i2.p_2 composerValue = (i2.p_2)composer;
        int changedFlags = (Integer)changed;
        return AdminScreenKt.adminSection(this.title, targetValue, label, options, this.action, this.index, this.flags, composerValue, changedFlags);
    }
}
