/*
 * Implements the androidx.lifecycle.t_2 method f and forwards each owner and event, with the
 * stored c1_2 flag, to HomeScreenKt.observeNotifWarning for kind 0 or
 * OnboardingKt.startChecklistCard otherwise.
 */
package no.dranefen.stallen.ui;

import i2.c1_2;

public final class LifecycleObserverAdapter implements androidx.lifecycle.t_2 {
    public final c1_2 flag;
    public final int kind;

    public LifecycleObserverAdapter(int kind, c1_2 flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override // androidx.lifecycle.t_2
    public final void f(androidx.lifecycle.v_2 owner, androidx.lifecycle.o_2 event) {
        // kind is final, so one instance sends every event to the same handler.
        switch (kind) {
            case 0:
                HomeScreenKt.observeNotifWarning(flag, owner, event);
                return;
            default:
                OnboardingKt.startChecklistCard(flag, owner, event);
                return;
        }
    }
}
