package no.dranefen.stallen;

import android.content.Context;

import kotlin.jvm.functions.Function0;

// Night-mode prompt actions bound to a context and a coordinate pair.
public final class NightModeThunk implements Function0 {
    /**
     * Both coordinates are boxed Doubles and may be null; they are handed on unchanged.
     */
    public final int kind;
    public final Context context;
    public final Double first;
    public final Double second;

    public NightModeThunk(Context context, Double first, Double second, int kind) {
        this.kind = kind;
        this.context = context;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Kind 0 declines the prompt, kind 1 accepts it, and any other value declines with haptic
        // feedback.
        switch (kind) {
            case 0: {
                Double first = this.first;
                Double second = this.second;
                return NightModeKt.declineNightPrompt(context, first, second);
            }
            case 1: {
                Double first = this.first;
                Double second = this.second;
                return NightModeKt.acceptNightPrompt(context, first, second);
            }
            default: {
                Double first = this.first;
                Double second = this.second;
                // Same inputs as the plain decline; only the callee differs.
                return NightModeKt.declineWithHaptic(context, first, second);
            }
        }
    }
}
