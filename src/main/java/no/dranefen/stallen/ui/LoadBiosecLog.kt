/*
 * Builds a plain-text contact log from the store's per-day rows and publishes it, then marks
 * loading as finished.
 */
package no.dranefen.stallen.ui

import androidx.compose.runtime.MutableState
import no.dranefen.stallen.FarmInfo
import no.dranefen.stallen.FarmStore

internal  suspend fun loadBiosecLog(store: FarmStore, info: FarmInfo?, log: MutableState<String>, loaded: MutableState<Boolean>): Unit {
                val b = store.fetchBiosecLog()
                // With no rows the log keeps its previous value, yet loaded is still set to true
                // below.
                if (b.rows.isNotEmpty()) {
                    // A missing start date drops the date phrase from the header.
                    val from = b.from?.let { " fra " + CalDate.full(it) } ?: ""
                    val head = "Kontaktlogg – smittevern, ${info?.name ?: "Stallen"}$from.\n" +
                        "Hvem som har vært aktive i Stallen-appen per dag (ikke registrert fysisk oppmøte).\n"
                    log.value = head + "\n" + b.rows.joinToString("\n") { "${CalDate.full(it.day)}  ${it.name}" }
                }
                loaded.value = true
            }
