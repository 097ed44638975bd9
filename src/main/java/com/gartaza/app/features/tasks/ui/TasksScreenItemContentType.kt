package com.gartaza.app.features.tasks.ui

internal class TasksScreenItemContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Default content type: the item is read but no type is assigned
        items[index]
        // All items share one null content type, so compositions are reused interchangeably.
        return null
    }
}
