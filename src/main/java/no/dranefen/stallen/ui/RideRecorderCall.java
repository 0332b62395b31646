/*
 * Binds a RideRecorder and a MutableState to one of five RideViewsKt functions, so the pair can be
 * handed out as a no-argument callback and the chosen function run later.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import no.dranefen.stallen.RideRecorder;

/**
 * Shared lambda for the ride views; caseIndex picks which RideViewsKt function
 * runs with the captured recorder and state.
 */
public final class RideRecorderCall implements Function0 {
    public final int caseIndex;
    public final RideRecorder recorder;
    public final MutableState state;

    public RideRecorderCall(RideRecorder recorder, MutableState state, int caseIndex) {
        this.caseIndex = caseIndex;
        this.recorder = recorder;
        this.state = state;
    }

    @Override
    public Object invoke() {
        // Cases 0 to 3 are matched exactly. 4, and every other value whether negative or too
        // large, runs liveScreenOnSwitch.
        switch (caseIndex) {
            case 0:
                return RideViewsKt.saveRideAction(recorder, state);
            case 1:
                return RideViewsKt.saveScreenPreview(recorder, state);
            case 2:
                return RideViewsKt.startPopupConfirm(recorder, state);
            case 3:
                return RideViewsKt.liveScreenUpdate(recorder, state);
            default:
                return RideViewsKt.liveScreenOnSwitch(recorder, state);
        }
    }
}
