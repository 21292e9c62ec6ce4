/*
 * Returns the stored value for a DataStore preference key, or the given default when the key is
 * absent.
 */
package app.preferences

import androidx.datastore.preferences.core.Preferences

fun <T> Preferences.getPreferenceOrDefault(
    preferenceKey: Preferences.Key<T>,
    default: T
): T {
    return get(preferenceKey) ?: default
}
