package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.CarerHorse
import no.dranefen.stallen.CarerTask
import no.dranefen.stallen.FarmStore

/**
 * Toggles [task] for [horse] on [day], clears [busyTask] and passes any failure (or null) to [onProblem].
 */
internal suspend fun carerTaskTick(
    store: FarmStore, horse: CarerHorse, task: CarerTask, day: String,
    onProblem: (String?) -> Unit, busyTask: MutableState<CarerTask?>,
) {
    // The new state is the inverse of the task's current done flag, so a stale task value would
    // toggle the wrong way.
    val failure = store.carerTick(horse.horse_id, task, !task.isDone, day)
    // The busy marker is cleared before reporting, so a failure never leaves it set.
    busyTask.value = null
    onProblem(failure)
}
