package com.gartaza.app.features.search.ui

/** Maps an item index to the content type of the item at that index. */
class SearchItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Index must be within items, or List.get throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
