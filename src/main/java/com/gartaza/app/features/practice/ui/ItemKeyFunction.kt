/*
 * Resolves an index to a key by applying key to that item.
 */
package com.gartaza.app.features.practice.ui

class ItemKeyFunction(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
