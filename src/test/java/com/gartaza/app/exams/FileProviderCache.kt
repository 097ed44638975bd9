/*
 * Empties FileProvider's private static sCache map through reflection, holding the map's own lock
 * while clearing it.
 */
package com.gartaza.app.exams

import androidx.core.content.FileProvider

/**
 * FileProvider keeps each authority's folders in a static cache, resolved against the data
 * directory of the first test that shared a file; Robolectric gives every test a new one. Tests
 * that share files clear it before and after, so no test sees another's folders.
 */
internal fun clearFileProviderCache() {
    val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null)
    synchronized(cache) { (cache as MutableMap<*, *>).clear() }
}
