/*
 * Turns a per-item content-type lambda into a lookup by list index over a fixed item list.
 */
package com.gartaza.app.features.practice.ui


class DueQueueItemsContentType(private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,) : Function1<Int, Any?> {
    /**
     * Same index lookup as the key mapper, but the content type may be null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
