package no.dranefen.stallen

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay

internal object MinuteClock {
  // Current wall-clock time in whole minutes since the epoch, observable as Compose state
  var minute: Long by mutableLongStateOf(System.currentTimeMillis() / 60_000)
    private set

  fun touch() {
    val curr = System.currentTimeMillis() / 60_000
    if (curr != minute) minute = curr
  }

  /**
   * Loops forever; only cancelling the calling coroutine ends it.
   */
  suspend fun run(): Nothing {
    while (true) {
      // Wake shortly after the next minute boundary
      val millisLeft = 60_000L - (System.currentTimeMillis() % 60_000L) + 50L
      // At 12_300 ms into a minute this waits 47_750 ms; the extra 50 ms keeps touch from still
      // reading the old minute.
      delay(millisLeft)
      touch()
    }
  }
}
