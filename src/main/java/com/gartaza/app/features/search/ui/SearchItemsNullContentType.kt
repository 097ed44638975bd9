/*
 * Content-type function that gives every list item a null type.
 */
package com.gartaza.app.features.search.ui

// Default content type for list items: every item maps to null.
object SearchItemsNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
