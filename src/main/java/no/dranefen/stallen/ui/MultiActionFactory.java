/*
 * Holds three untyped slots. When invoked with two arguments, it casts the slots and the arguments
 * to the types one of five targets needs and forwards them. Kind 0 handles a slide drag from a
 * q3.u_2 value and a Float, and kinds 1 to 4 render content from an i2.p_2 and an int. The general
 * constructor accepts any kind, while the two typed ones fix kind at 2 and 4 and both put the
 * value read as state into first.
 */
package no.dranefen.stallen.ui;

import java.util.List;

import no.dranefen.stallen.ChatScope;
import no.dranefen.stallen.FarmState;
import no.dranefen.stallen.FarmStore;
import no.dranefen.stallen.RideRecorder;

public final /* synthetic */ class MultiActionFactory implements cc.e_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object first;
    public final /* synthetic */ Object second;
    public final /* synthetic */ Object third;

    public /* synthetic */ MultiActionFactory(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Puts the store in second and the two states in first and third, the slots the kind 2 branch
     * casts back.
     */
    public /* synthetic */ MultiActionFactory(FarmStore store, i2.e1_2 state, i2.e1_2 otherState) {
        this.kind = 2;
        this.second = store;
        this.first = state;
        this.third = otherState;
    }

    /**
     * Fixes kind 4, which the default branch serves: the recorder goes to second, the callback to
     * third and the state to first.
     */
    public /* synthetic */ MultiActionFactory(RideRecorder recorder, cc.c_2 onRideComplete,
            i2.e1_2 state) {
        this.kind = 4;
        this.second = recorder;
        this.third = onRideComplete;
        this.first = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        switch (kind) {
            case 0: {
                i2.e1_2 st = (i2.e1_2) first;
                i2.b1_2 a1 = (i2.b1_2) second;
                i2.b1_2 a2 = (i2.b1_2) third;
                q3.u_2 change = (q3.u_2) obj;
                // The Float is only cast, not unboxed, so unlike the int of the other kinds a null
                // is not rejected at this line.
                Float f = (Float) obj1;
                return HorseDeleteKt$SlideToConfirm$3$3$1.dragSlide(st, a1, a2, change, f);
            }
            case 1: {
                ChatScope scope = (ChatScope) first;
                // The raw List is passed on without checking its element type.
                List list = (List) second;
                FarmState state = (FarmState) third;
                i2.p_2 comp = (i2.p_2) obj;
                int i = (Integer) obj1;
                return ChatScreenKt.chatScopeContent(scope, list, state, comp, i);
            }
            case 2: {
                FarmStore store = (FarmStore) second;
                i2.e1_2 st = (i2.e1_2) first;
                i2.e1_2 st1 = (i2.e1_2) third;
                i2.p_2 comp = (i2.p_2) obj;
                int i = (Integer) obj1;
                return LoginScreenKt.showFarmPicker(store, st, st1, comp, i);
            }
            case 3: {
                i2.e1_2 st = (i2.e1_2) first;
                i2.e1_2 st1 = (i2.e1_2) second;
                i2.e1_2 st2 = (i2.e1_2) third;
                i2.p_2 comp = (i2.p_2) obj;
                int i = (Integer) obj1;
                return LoginScreenKt.renderFormFields(st, st1, st2, comp, i);
            }
            // Any kind other than 0 to 3 ends here, not only 4.
            default: {
                RideRecorder recorder = (RideRecorder) second;
                cc.c_2 onRideComplete = (cc.c_2) third;
                i2.e1_2 st = (i2.e1_2) first;
                i2.p_2 comp = (i2.p_2) obj;
                int i = (Integer) obj1;
                return RideViewsKt.liveScreenContent(recorder, onRideComplete, st, comp, i);
            }
        }
    }
}
