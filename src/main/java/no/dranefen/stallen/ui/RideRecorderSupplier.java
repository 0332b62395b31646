/*
 * Binds one RideRecorder to a no-argument Function0 so that a screen can trigger one of eight
 * recorder actions later. Variant selects the action, and values 0 to 6 are matched directly.
 */
package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function0;
import no.dranefen.stallen.RideRecorder;

public final class RideRecorderSupplier implements Function0 {
    public final int variant;
    public final RideRecorder recorder;

    public RideRecorderSupplier(RideRecorder recorder, int variant) {
        this.variant = variant;
        this.recorder = recorder;
    }

    @Override
    public final Object invoke() {
        // Value 7, any larger value and any negative value all reach liveScreenStartRecording, so
        // no variant throws here.
        switch (variant) {
            case 0:
                return RideViewsKt.liveScreenOnResume(recorder);
            case 1:
                return RideViewsKt.saveScreenClose(recorder);
            case 2:
                return RideViewsKt.rideBannerOnClick(recorder);
            case 3:
                return RideViewsKt.rideStartPopupRecorder(recorder);
            case 4:
                return RideViewsKt.rideLiveRecorderStart(recorder);
            case 5:
                return RideViewsKt.rideLiveRecorderAction(recorder);
            case 6:
                return RideViewsKt.rideLiveRecorderCallback(recorder);
            default:
                return RideViewsKt.liveScreenStartRecording(recorder);
        }
    }
}
