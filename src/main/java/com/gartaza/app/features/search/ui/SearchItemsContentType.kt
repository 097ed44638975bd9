/*
 * Maps a list index to the content type of the entry at that index.
 */
package com.gartaza.app.features.search.ui

class SearchItemsContentType(
    private val contentType: (SearchEntry) -> Any?,
    private val items: List<SearchEntry>,
) : (Int) -> Any? {
    /**
     * An index outside items throws, so a null result can come only from contentType.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
