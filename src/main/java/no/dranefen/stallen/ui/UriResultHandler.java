/*
 * Adapts a Uri result into a call to one of three photo handlers, passing the captured nc.v_2,
 * Context and i2.e1_2 before the Uri.
 */
package no.dranefen.stallen.ui;

import android.content.Context;
import android.net.Uri;

import kotlin.jvm.functions.Function1;

/**
 * Shared lambda that receives a picked Uri; caseIndex picks which photo
 * handler runs with the captured scope, context and state.
 */
public final class UriResultHandler implements Function1 {
    public final int caseIndex;
    public final nc.v_2 scope;
    public final Context context;
    public final i2.e1_2 state;

    public UriResultHandler(nc.v_2 scope, Context context, i2.e1_2 state, int caseIndex) {
        this.caseIndex = caseIndex;
        this.scope = scope;
        this.context = context;
        this.state = state;
    }

    @Override
    public Object invoke(Object arg0) {
        // 0 goes to EventViewsKt, 1 to horsePhotoResult, and 2 or any other value to
        // horsePhotoSaved. A null Uri passes the cast and reaches the handler.
        switch (caseIndex) {
            case 0:
                return EventViewsKt.eventPhotoResult(scope, context, state, (Uri) arg0);
            case 1:
                return HorseWizardKt.horsePhotoResult(scope, context, state, (Uri) arg0);
            default:
                return HorseWizardKt.horsePhotoSaved(scope, context, state, (Uri) arg0);
        }
    }
}
