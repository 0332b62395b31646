/*
 * Binds a Context, a saved event and a state so that a no-argument invoke can call one of two
 * EventViewsKt functions with the same three values.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import no.dranefen.stallen.EventSaved;

// Actions on a saved event.
public final class SavedEventThunk implements cc.a_2 {
    public final int kind;
    public final EventSaved saved;
    public final i2.e1_2 state;
    public final Context context;

    /**
     * The two constructors differ only in parameter order. This order sets kind 0
     * (savedEventAction) and the other sets kind 1 (savedEventNote), so swapping the argument
     * order changes which action runs.
     */
    public SavedEventThunk(Context context, EventSaved saved, i2.e1_2 state) {
        this.kind = 0;
        this.context = context;
        this.saved = saved;
        this.state = state;
    }

    public SavedEventThunk(EventSaved saved, i2.e1_2 state, Context context) {
        this.kind = 1;
        this.saved = saved;
        this.state = state;
        this.context = context;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0: return EventViewsKt.savedEventAction(context, saved, state);
            default: return EventViewsKt.savedEventNote(context, saved, state);
        }
    }
}
