/*
 * Each of the three constructors fixes the variant and fills the two Object fields, source and
 * callback, with the types its target needs. text, flag, action and index keep one meaning
 * throughout. invoke casts the two Object fields back, adds the caller's composer and unboxed
 * changed value, and calls a chat image row, a calendar action button row or a brand mark entry.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

// Forwards a recomposition to one of several screen functions, chosen by variant.
public final class ScreenForwarderOne implements cc.e_2 {
    public final int variant;
    public final String text;
    /**
     * Holds a FarmStore for variant 0, a j3.f_2 for variant 1 and a w2.p_2 for variant 2.
     */
    public final Object source;
    public final boolean flag;
    /**
     * Holds a cc.c_2 for variant 0, a w2.p_2 for variant 1 and a String label for variant 2.
     */
    public final Object callback;
    public final cc.a_2 action;
    public final int index;

    /**
     * Declared first but builds variant 1: the slot goes into source and the modifier into
     * callback.
     */
    public ScreenForwarderOne(String text, j3.f_2 slot, boolean flag, w2.p_2 modifier, cc.a_2 action, int index) {
        variant = 1;
        this.text = text;
        source = slot;
        this.flag = flag;
        callback = modifier;
        this.action = action;
        this.index = index;
    }

    public ScreenForwarderOne(FarmStore store, String text, boolean flag, cc.c_2 callback, cc.a_2 action, int index) {
        variant = 0;
        source = store;
        this.text = text;
        this.flag = flag;
        this.callback = callback;
        this.action = action;
        this.index = index;
    }

    /**
     * Variant 2 form: two Strings follow the modifier. The first is kept as text and the second as
     * callback, so swapping them at a call site swaps the text and label the brand mark entry
     * receives.
     */
    public ScreenForwarderOne(w2.p_2 modifier, String text, String label, boolean flag, cc.a_2 action, int index) {
        variant = 2;
        source = modifier;
        this.text = text;
        callback = label;
        this.flag = flag;
        this.action = action;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Only 0 and 1 are matched. Every other value reaches the brand mark branch and its casts.
        switch (variant) {
            case 0: {
                FarmStore store = (FarmStore) source;
                cc.c_2 callback = (cc.c_2) this.callback;
                i2.p_2 composer = (i2.p_2) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return ChatScreenKt.chatImageRow(store, text, flag, callback, action, index, composer, changed);
            }
            case 1: {
                j3.f_2 slot = (j3.f_2) source;
                w2.p_2 modifier = (w2.p_2) callback;
                i2.p_2 composer = (i2.p_2) composerArg;
                int changed = ((Integer) changedArg).intValue();
                // text is passed first here, before the slot, while the chat branch passes the
                // store first.
                return HorseCalendarKt.calActionButtonRow(text, slot, flag, modifier, action, index, composer, changed);
            }
            default: {
                w2.p_2 modifier = (w2.p_2) source;
                String callback = (String) this.callback;
                i2.p_2 composer = (i2.p_2) composerArg;
                int changed = ((Integer) changedArg).intValue();
                return TrainingChartsKt.brandMarkEntry(modifier, text, callback, flag, action, index, composer, changed);
            }
        }
    }
}
