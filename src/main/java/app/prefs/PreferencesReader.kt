package app.prefs

import android.content.SharedPreferences

/**
 * Lector de SharedPreferences.
 */
class PreferencesReader(
    private val prefs: SharedPreferences,
    private val filterKeys: Set<String>?
) {

    /**
     * Lee todos los pares key-value relevantes de SharedPreferences.
     * Filtra por keySet si se proporciono uno, y aplana los Sets a Lists.
     *
     * @return mapa de preferencias relevantes aplanadas.
     */
    fun readAll(): Map<String, Any?> {
        val allEntries = prefs.all
        // A null filter keeps every entry; an empty set yields an empty map.
        val relevantEntries = if (filterKeys != null) {
            allEntries.filterKeys { it in filterKeys }
        } else {
            allEntries
        }

        // Set values become Lists in the set's iteration order; all other values pass through
        // unchanged.
        return relevantEntries.mapValues { (_, value) ->
            if (value is Set<*>) value.toList() else value
        }
    }
}
