/*
 * Runs a deferred call chosen by kind against a single target, and the type that target must have
 * follows from the kind.
 */
package no.dranefen.stallen;

import android.content.Context;

// Background tasks for the live link and crash reports; kind picks the task.
public final class LiveLinkTask implements Runnable {
    public final int kind;
    /**
     * Kinds 0 to 3 need a gd.v_2 here, and any other kind needs a Context. A mismatch throws
     * ClassCastException when the task runs, not when it is built.
     */
    public final Object target;

    public LiveLinkTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                LiveLink$connect$1.notifyOpened((gd.v_2) target);
                return;
            }
            case 1: {
                LiveLink$connect$1.notifyClosed((gd.v_2) target);
                return;
            }
            case 2: {
                LiveLink$connect$1.notifyMessage((gd.v_2) target);
                return;
            }
            case 3: {
                LiveLink$connect$1.notifyFailure((gd.v_2) target);
                return;
            }
            default: {
                // Kind 4 and every value outside 0 to 3 end here.
                CrashReports.sendPending((Context) target);
                return;
            }
        }
    }
}
