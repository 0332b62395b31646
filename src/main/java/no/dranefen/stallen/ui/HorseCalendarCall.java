package no.dranefen.stallen.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Shared lambda for the horse calendar; caseIndex picks which HorseCalendarKt
 * function runs with the captured callback and kind.
 */
public final class HorseCalendarCall implements Function0 {
    public final int caseIndex;
    public final Function1 callback;
    public final CalKind kind;

    public HorseCalendarCall(Function1 callback, CalKind kind, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Only 0 and 1 pick kindView and onKindSelected; every other value runs lastSeenForKind
        // with the same callback and kind.
        switch (caseIndex) {
            case 0:
                return HorseCalendarKt.kindView(callback, kind);
            case 1:
                return HorseCalendarKt.onKindSelected(callback, kind);
            default:
                return HorseCalendarKt.lastSeenForKind(callback, kind);
        }
    }
}
