/*
 * Maps a list index to the key of the entry at that index.
 */
package com.gartaza.app.features.search.ui

class SearchItemsKey(
    private val key: (SearchEntry) -> Any,
    private val items: List<SearchEntry>,
) : (Int) -> Any {
    /**
     * Keys are non-null by type.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
