package no.dranefen.stallen.ui;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import no.dranefen.stallen.Alarm;

/**
 * Shared lambda for the alarm banner; caseIndex picks which AlarmBannerKt
 * function runs with the captured alarm, state and context.
 */
public final class AlarmBannerCall implements Function0 {
    public final int caseIndex;
    public final Alarm alarm;
    public final i1.z_2 state;
    public final Context context;

    /**
     * The caller chooses caseIndex; fields are final, so one instance always runs the same
     * function.
     */
    public AlarmBannerCall(Alarm alarm, i1.z_2 state, Context context, int caseIndex) {
        this.caseIndex = caseIndex;
        this.alarm = alarm;
        this.state = state;
        this.context = context;
    }

    @Override
    public Object invoke() {
        // Any caseIndex other than 0 falls through to navigateToAlarm, so an out-of-range index
        // never throws here and silently navigates instead.
        switch (caseIndex) {
            case 0:
                return AlarmBannerKt.openAlarmInMaps(alarm, state, context);
            default:
                return AlarmBannerKt.navigateToAlarm(alarm, state, context);
        }
    }
}
