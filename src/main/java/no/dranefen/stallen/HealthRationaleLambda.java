/*
 * Calls HealthRationaleContentKt.HealthRationaleContent with the composer and change flags cast
 * from the generic arguments, then returns Unit.INSTANCE.
 */
package no.dranefen.stallen;

import kotlin.Unit;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class HealthRationaleLambda implements Function2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        HealthRationaleContentKt.HealthRationaleContent((Composer) composer, (Integer) changed);
        return Unit.INSTANCE;
    }
}
