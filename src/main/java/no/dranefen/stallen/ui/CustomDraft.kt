/*
 * A portion being edited whose fields are Compose state, so composables that read them recompose
 * when they change.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import no.dranefen.stallen.bucketAmountLabel

/**
 * En egendefinert porsjon som redigeres.
 */
internal class CustomDraft(name: String = "", unit: String = "dl", amount: Double = 1.0) {
    var name by mutableStateOf(name)
    var unit by mutableStateOf(unit)
    var amount by mutableStateOf(amount)
    /**
     * Recomputed on each read from amount and unit, so it follows edits; with the defaults it is
     * bucketAmountLabel(1.0, "dl").
     */
    val amountText get() = bucketAmountLabel(amount, unit)
}
