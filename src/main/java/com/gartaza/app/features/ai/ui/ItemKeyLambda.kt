package com.gartaza.app.features.ai.ui

import com.gartaza.app.domain.model.AiMessage

// Item key for itemsIndexed: forwards the index and its message to the key function.
class ItemKeyLambda(
    private val key: Function2<Int, AiMessage, Any>,
    private val items: List<AiMessage>
) : Function1<Int, Any> {
    /**
     * The index must lie within items, or get throws; index 2 passes items[2].
     */
    override fun invoke(index: Int): Any {
            return key.invoke(
                index, items.get(index))
                                                }
}
