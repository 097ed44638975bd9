package com.gartaza.app.features.practice.ui

/**
 * Always returns null, so every item shares one content type.
 */
class QuestionItemType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // No content type is set; the item is still looked up so the index is bounds-checked.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
