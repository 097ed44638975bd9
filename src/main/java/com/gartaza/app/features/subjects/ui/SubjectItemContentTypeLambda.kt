/*
 * Maps a list index to its item's content type; an index outside items throws.
 */
package com.gartaza.app.features.subjects.ui

internal class SubjectItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
