/*
 * Builds list keys by passing each index and the element at that index to the given key function.
 */
package com.gartaza.app.features.tasks.ui

internal class TasksScreenItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
