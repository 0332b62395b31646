package no.dranefen.stallen.ui

import androidx.lifecycle.t_2
import androidx.lifecycle.v_2
import i2.j0_2

/** Removes the checklist card's lifecycle observer when the effect is disposed. */
class StartChecklistCardDispose(
    private val owner: v_2,
    private val observer: t_2,
) : j0_2 {
    override fun dispose() {
        // Unregisters the observer so the owner's lifecycle stops calling it after disposal.
        owner.lifecycle.b(observer)
    }
}
