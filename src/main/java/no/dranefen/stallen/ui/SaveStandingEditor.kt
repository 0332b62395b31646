package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmStore

/**
 * Each flag becomes one character, so a seven-day list like true, false, true, false, false,
 * false, false is sent as "1010000"; the string length always equals the list length.
 */
private fun boolToDigit(value: Boolean): CharSequence {
    return if (value) "1" else "0"
}

/** Lagrer den faste jobben; dagene kodes som en streng av «1» og «0», og tomme datoer sendes som null. */
suspend fun saveStandingEditor(
    store: FarmStore,
    onClose: () -> Unit,
    userId: MutableState<Int>,
    mealKey: MutableState<String>,
    on: MutableState<List<Boolean>>,
    fromDay: MutableState<String>,
    toDay: MutableState<String>,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
) { val problem: String? = store.addStanding(
    userId.value,
    mealKey.value,
    on.value.joinToString(separator = "", transform = ::boolToDigit),
    fromDay.value.ifEmpty { null },
    toDay.value.ifEmpty { null },
); busy.value = false; if (problem == null) onClose() else error.value = problem }
