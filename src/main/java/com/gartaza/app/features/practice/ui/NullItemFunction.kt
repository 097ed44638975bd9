/*
 * Ignores any item and returns null; Nothing? admits only null.
 */
package com.gartaza.app.features.practice.ui

object NullItemFunction : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
