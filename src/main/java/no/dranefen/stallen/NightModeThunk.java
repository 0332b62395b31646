/*
 * Binds a context and two Double values so that a zero-argument callback can later hand them to
 * NightWatch.INSTANCE to decline or accept. Each branch returns Unit.INSTANCE, because the
 * callback must yield an Object.
 */
package no.dranefen.stallen;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Night-mode prompt actions bound to a context and a coordinate pair.
public final class NightModeThunk implements Function0 {
    public final int kind;
    public final Context context;
    public final Double first;
    /**
     * The pair is stored as boxed Doubles and forwarded as is, without being unboxed here.
     */
    public final Double second;

    public NightModeThunk(Context context, Double first, Double second, int kind) {
        this.kind = kind;
        this.context = context;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Kind 0 declines and kind 1 accepts; every other kind reaches the default, which also
        // declines.
        switch (kind) {
            case 0: {
                Double first = this.first;
                Double second = this.second;
                NightWatch.INSTANCE.decline(context, first, second);
                return Unit.INSTANCE;
            }
            case 1: {
                Double first = this.first;
                Double second = this.second;
                NightWatch.INSTANCE.accept(context, first, second);
                return Unit.INSTANCE;
            }
            default: {
                Double first = this.first;
                Double second = this.second;
                // Same inputs as the plain decline, after a haptic tick.
                Haptic.tick();
                NightWatch.INSTANCE.decline(context, first, second);
                return Unit.INSTANCE;
            }
        }
    }
}
