/*
 * Card content for a ride's save step: given a CardScope, Composer and Integer, it passes the
 * recorder and gait analysis to RideViewsKt.rideSaveCard for kind 0 or to
 * RideViewsKt.saveScreenAnalysis for kind 1.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function3;
import layout.CardScope;
import no.dranefen.stallen.RideRecorder;

public final class RideViewLambda implements Function3 {
    public final int kind;
    public final GaitAnalysis analysis;
    public final RideRecorder recorder;
    public RideViewLambda(GaitAnalysis analysis, RideRecorder recorder) {
        this.kind = 0;
        this.analysis = analysis;
        this.recorder = recorder;
    }
    /**
     * Takes the same two values in reverse order. Only the argument order selects kind 1, and both
     * targets still receive recorder first.
     */
    public RideViewLambda(RideRecorder recorder, GaitAnalysis analysis) {
        this.kind = 1;
        this.recorder = recorder;
        this.analysis = analysis;
    }
    @Override
    public Object invoke(Object first, Object second, Object third) {
        int code = kind;
        CardScope scope = (CardScope) first;
        Composer composer = (Composer) second;
        int slot = (Integer) third;
        switch (code) {
            case 0:
                return RideViewsKt.rideSaveCard(recorder, analysis, scope, composer, slot);
            default:
                return RideViewsKt.saveScreenAnalysis(recorder, analysis, scope, composer, slot);
        }
    }
}
