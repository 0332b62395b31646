/*
 * Packs the arguments of one of three action handlers into a no-argument function. Each
 * constructor fixes kind and spreads its arguments over shared, loosely typed fields. invoke then
 * casts those fields back to the types the chosen handler expects. Because a field holds a
 * different kind of value for each kind, a constructor and its invoke branch must be changed
 * together.
 */
package no.dranefen.stallen.ui;

import android.content.Context;

import java.util.Map;

import coroutines.CoroutineScope;
import functions.ComposableFunction2;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.FarmUser;
import runtime.ComposeState;
import runtime.MutableFlag;

/** Action lambda; {@code kind} picks flisAdminEntryRow, riderWelcomeForm or alarmSoundItem. */
public final class MixedContentLambda implements ComposableFunction2 {
    public final int kind;
    public final boolean enabled;
    /**
     * state, store, label and dep1 change type with kind; each constructor shows what they hold.
     */
    public final Object state;
    public final Object store;
    public final ComposeState first;
    public final Object label;
    public final Object dep1;
    /**
     * Typed ComposeState, yet the first two constructors store a MutableFlag here and invoke casts
     * it back, so MutableFlag must be assignable to ComposeState for this to compile.
     */
    public final ComposeState second;

    /**
     * kind 1 for riderWelcomeForm: state holds the FarmUser, store and dep1 hold ComposeState
     * values, and label holds the String.
     */
    public MixedContentLambda(boolean enabled, String label, FarmUser user, ComposeState first, MutableFlag second,
            ComposeState store, ComposeState dep1) {
        this.kind = 1;
        this.enabled = enabled;
        this.label = label;
        this.state = user;
        this.first = first;
        this.second = second;
        this.store = store;
        this.dep1 = dep1;
    }

    /**
     * kind 0 for flisAdminEntryRow: state holds the CoroutineScope, store the FarmStore and dep1
     * the Map.Entry.
     */
    public MixedContentLambda(CoroutineScope scope, ComposeState first, FarmStore store, String label,
            Map.Entry entry, boolean enabled, MutableFlag second) {
        this.kind = 0;
        this.state = scope;
        this.first = first;
        this.store = store;
        this.label = label;
        this.dep1 = entry;
        this.enabled = enabled;
        this.second = second;
    }

    /**
     * kind 2 for alarmSoundItem: store holds the Context, label the sound, state the scope, and
     * second a plain ComposeState.
     */
    public MixedContentLambda(boolean enabled, Context context, SheetsKt$AlarmSoundsSheet$Sound sound,
            ComposeState first, CoroutineScope scope, ComposeState dep1, ComposeState second) {
        this.kind = 2;
        this.enabled = enabled;
        this.store = context;
        this.label = sound;
        this.first = first;
        this.state = scope;
        this.dep1 = dep1;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Reached by kind 2, the only other value a constructor sets.
            default:
                return SheetsKt.alarmSoundItem(enabled, (Context) store, (SheetsKt$AlarmSoundsSheet$Sound) label, first,
                        (CoroutineScope) state, (ComposeState) dep1, second);
            case 1:
                return OnboardingKt.riderWelcomeForm(enabled, (String) label, (FarmUser) state, first, (MutableFlag) second,
                        (ComposeState) store, (ComposeState) dep1);
            case 0:
                return FlisKt.flisAdminEntryRow((CoroutineScope) state, first, (FarmStore) store, (String) label,
                        (Map.Entry) dep1, enabled, (MutableFlag) second);
        }
    }
}
