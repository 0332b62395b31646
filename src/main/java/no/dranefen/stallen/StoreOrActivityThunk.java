/*
 * Binds two untyped objects and a flag for a later zero-argument call. Kind 0 treats them as a
 * FarmStore and a feature name and sets that feature's enabled state, while any other kind treats
 * them as a MainActivity and a View and applies the system bar style.
 */
package no.dranefen.stallen;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class StoreOrActivityThunk implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    public StoreOrActivityThunk(int kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                return FarmStore.setFeatureEnabled((FarmStore) first, (String) second, flag);
            }
            default: {
                return MainActivity.applySystemBarStyle((MainActivity) first, (View) second, flag);
            }
        }
    }
}
