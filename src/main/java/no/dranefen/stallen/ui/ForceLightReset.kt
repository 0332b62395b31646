/*
 * Clears Spec.forceLight when the Compose effect that returned it is disposed.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.DisposableEffectResult
import no.dranefen.stallen.Spec

class ForceLightReset : DisposableEffectResult {
    override fun dispose() { Spec.forceLight = false }
}
