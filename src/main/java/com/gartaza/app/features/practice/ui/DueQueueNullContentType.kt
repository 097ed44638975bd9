/*
 * A content-type mapper that gives every item the same null type.
 */
package com.gartaza.app.features.practice.ui


object DueQueueNullContentType : Function1<Any?, Nothing?> {
    /**
     * Ignores its argument and always returns null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
