/*
 * Captures sixteen values and, on invoke, passes them unchanged and in one fixed order to a
 * PhoneFieldKt function chosen by kind. Kind 0 calls onSaveClick, kind 1 calls onSaveLaterClick,
 * and any other value calls onSubmitImeAction. The three targets share one argument list, so one
 * field layout serves all of them.
 */
package no.dranefen.stallen.ui;

import no.dranefen.stallen.FarmStore;

public final class PhoneFieldThunk implements cc.a_2 {
    public final int kind;
    public final boolean enabled;
    public final nc.v_2 model;
    public final i2.e1_2 instructionsVM;
    public final i2.e1_2 snapState;
    public final i2.e1_2 lang;
    public final i2.e1_2 whoChecked;
    public final i2.e1_2 granted;
    public final i2.e1_2 mood;
    public final i2.e1_2 extra;
    public final FarmStore farmStore;
    public final i2.e1_2 cycle;
    public final i2.e1_2 rain;
    public final i2.e1_2 settings;
    public final i2.e1_2 store;
    public final cc.a_2 callback;
    public final b3.l_2 controller;

    public PhoneFieldThunk(boolean enabled, nc.v_2 model, i2.e1_2 instructionsVM, i2.e1_2 snapState, i2.e1_2 lang,
                           i2.e1_2 whoChecked, i2.e1_2 granted, i2.e1_2 mood, i2.e1_2 extra, FarmStore farmStore,
                           i2.e1_2 cycle, i2.e1_2 rain, i2.e1_2 settings, i2.e1_2 store, cc.a_2 callback,
                           b3.l_2 controller, int kind) {
        // kind is the last parameter but decides the target. Every other argument is stored as
        // given, with no null checks.
        this.kind = kind;
        this.enabled = enabled;
        this.model = model;
        this.instructionsVM = instructionsVM;
        this.snapState = snapState;
        this.lang = lang;
        this.whoChecked = whoChecked;
        this.granted = granted;
        this.mood = mood;
        this.extra = extra;
        this.farmStore = farmStore;
        this.cycle = cycle;
        this.rain = rain;
        this.settings = settings;
        this.store = store;
        this.callback = callback;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        // Arguments follow the constructor's parameter order. Adding or reordering a field means
        // changing the constructor and all three calls together.
        switch (kind) {
            case 0:
                return PhoneFieldKt.onSaveClick(enabled, model, instructionsVM, snapState, lang, whoChecked, granted, mood, extra, farmStore, cycle, rain, settings, store, callback, controller);
            case 1:
                return PhoneFieldKt.onSaveLaterClick(enabled, model, instructionsVM, snapState, lang, whoChecked, granted, mood, extra, farmStore, cycle, rain, settings, store, callback, controller);
            default:
                // Any kind other than 0 or 1, negative values included, ends up here.
                return PhoneFieldKt.onSubmitImeAction(enabled, model, instructionsVM, snapState, lang, whoChecked, granted, mood, extra, farmStore, cycle, rain, settings, store, callback, controller);
        }
    }
}
