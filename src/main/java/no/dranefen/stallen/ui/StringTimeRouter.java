/*
 * Renders a time-based label or countdown from a held long, value and int. Kinds 0 to 2 treat the
 * value as a String for three label functions, and any other kind treats it as a Function0 for the
 * alarm countdown.
 */
package no.dranefen.stallen.ui;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Merged (Composer, Int) lambda holding a time value; the held object is a String,
 * or a callback for the countdown.
 */
public final class StringTimeRouter implements Function2 {
    public final int kind;
    public final Object value;
    public final long time;
    public final int flags;

    /**
     * Always sets kind 0 and accepts only a String, so it cannot build a countdown.
     */
    public StringTimeRouter(int flags,
                            long time, String value) {
        this.kind = 0;
        this.value = value;
        this.time = time;
        this.flags = flags;
    }

    /**
     * Accepts any Object as value; if it does not match what kind expects, the cast in invoke
     * throws ClassCastException.
     */
    public StringTimeRouter(long time, Object value,
                            int flags, int kind) {
        this.kind = kind;
        this.time = time;
        this.value = value;
        this.flags = flags;
    }

    @Override public Object invoke(Object p0, Object p1) {
        Composer p0c = (Composer) p0;
        int p1i = (int) p1;
        switch (kind) {
            case 0: return CalendarScreenKt.calendarDayLabel(time, (String) value, flags, p0c, p1i);
            case 2: return TrainingSectionKt.sessionTimeLabel(time, (String) value, flags, p0c, p1i);
            case 1: return HesterScreenKt.horseTimeLabel(time, (String) value, flags, p0c, p1i);
            default: return AlarmCountdownKt.alarmCountdownContent(time, (Function0) value, flags, p0c, p1i);
        }
    }
}
