/*
 * Adapts a two-argument callback whose argument types depend on the kind.
 */
package no.dranefen.stallen;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StoreOrActivityPairAction implements Function2 {
    public final int kind;
    public final Object target;

    public StoreOrActivityPairAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Kind 0 needs a Function1 target with an Integer and a Boolean, which go to
        // FarmStore.forwardToggle. Any other kind needs a MainActivity target with a Composer and
        // an Integer change flag.
        switch (kind) {
            case 0: {
                return FarmStore.forwardToggle((Function1) target, (Integer) first, (Boolean) second);
            }
            default: {
                return MainActivity.themedContent((MainActivity) target, (Composer) first, (Integer) second);
            }
        }
    }
}
