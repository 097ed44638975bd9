package com.gartaza.app.features.practice.ui

import kotlin.jvm.internal.Lambda

object DueQueueTabContentItems1 : Lambda<Void?>(1),
    Function1<Any?, Void?> {
    /**
     * Ignores its argument and always returns null.
     */
    override fun invoke(it: Any?): Void? = null
}
