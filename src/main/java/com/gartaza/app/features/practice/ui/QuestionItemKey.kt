package com.gartaza.app.features.practice.ui

/**
 * Item key lookup for [androidx.compose.foundation.lazy.grid.LazyVerticalGrid]; delegates to the
 * captured key function with the item at the given index.
 */
class QuestionItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * items[index] throws IndexOutOfBoundsException if asked for an index outside items.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
