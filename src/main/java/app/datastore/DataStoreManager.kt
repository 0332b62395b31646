package app.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking

/**
 * Simple class managing persistence using Jetpack DataStore preferences
 */
//TODO: make singleton
class DataStoreManager constructor(context: Context, dataStoreName: String) {
    private val dataStoreName = dataStoreName
    private val threadLocal = ThreadLocal<Any>()

    // creating the Datastore using the delegate property
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = dataStoreName,
        produceMigrations = { context -> listOf(SharedPreferencesMigration(context, this.dataStoreName)) },
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    )

    /**
     * One DataStore is kept per name in this process, so a second instance with the same name
     * reuses it.
     */
    private val dataStore: DataStore<Preferences> =
        synchronized(stores) { stores.getOrPut(dataStoreName) { context.dataStore } }

    private companion object {
        private val stores = HashMap<String, DataStore<Preferences>>()
    }

    fun update(transform: suspend (MutablePreferences) -> Unit) {
        // Blocks the calling thread until the edit is written to disk, so calling it from the main
        // thread stalls the UI. All changes made by transform are applied together as one write.
        runBlocking { dataStore.edit(transform) }
    }
}
