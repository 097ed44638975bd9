/*
 * A single stateless function that ignores its argument and always returns null.
 */
package com.gartaza.app.features.subjects.ui

internal object SubjectItemNullLambda : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
