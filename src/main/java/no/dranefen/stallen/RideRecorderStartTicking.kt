package no.dranefen.stallen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
     * Start the tick driver on [scope]. Every second it ticks while RECORDING; while
     * PAUSED it resets the tick clock, runs the watchdog and pushes to the server.
     */
    fun startTicking(scope: CoroutineScope) {
        scope.launch {
            if (!isActive) return@launch
            while (true) {
                // Delay comes first, so the first tick lands one second after launch.
                delay(1000L)
                if (RideRecorder.phase == RidePhase.RECORDING) {
                    RideRecorder.tick()
                } else if (RideRecorder.phase == RidePhase.PAUSED) {
                    // Zeroing lastTickAt means resuming starts from a fresh tick clock.
                    RideRecorder.lastTickAt = 0L
                    RideRecorder.watch()
                    // Periodic push without the flag; other phases do nothing each second.
                    RideRecorder.pushServer()
                }
                // Cancellation is also honoured inside delay, which throws on cancel.
                if (!isActive) return@launch
            }
        }
    }
