package com.gartaza.app.features.subjects.ui

private object SubjectItemNullLambda : (Any?) -> Nothing? {
    /**
     * Returns null for every input; the argument is ignored.
     */
    override fun invoke(item: Any?): Nothing? = null
}
