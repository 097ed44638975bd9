/*
 * Maps a list index to the key of items[index]; out-of-range indexes throw.
 */
package com.gartaza.app.features.subjects.ui

internal class SubjectItemKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
