package no.dranefen.stallen

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
     * Samples the weather at ([la], [lo]) off Main via [Weather] and sets it on
     * [RideRecorder]; a failed fetch sets null.
     */
    suspend fun ingest(la: Double, lo: Double) {
        // Fetch runs on IO; setWeather always runs, with null after failure.
        RideRecorder.weather = withContext(Dispatchers.IO) { ingestWeather(la, lo) }
    }
