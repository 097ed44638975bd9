/*
 * Turns a per-item key lambda into a lookup by list index that returns a non-null key.
 */
package com.gartaza.app.features.practice.ui


class DueQueueItemsKey(private val key: (Any?) -> Any,
    private val items: List<Any?>,) : Function1<Int, Any> {
    /**
     * Maps a list index to the key of the item at that index. An index outside items throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
