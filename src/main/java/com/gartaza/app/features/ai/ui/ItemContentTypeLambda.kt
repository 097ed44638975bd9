package com.gartaza.app.features.ai.ui

import com.gartaza.app.domain.model.AiMessage

// Content type for itemsIndexed: touches the item, no content type is set.
class ItemContentTypeLambda(
    private val items: List<AiMessage>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
            // Still throws for an out-of-range index, even though the result is unused.
            items.get(index)
            return null
                                                }
}
