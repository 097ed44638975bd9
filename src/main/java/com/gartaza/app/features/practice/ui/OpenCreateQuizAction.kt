/*
 * Bundles a topic with a callback, so invoking it passes topic.id to onOpenCreateQuiz.
 */
package com.gartaza.app.features.practice.ui

import com.gartaza.app.core.database.entity.TopicEntity

internal class OpenCreateQuizAction(
    private val onOpenCreateQuiz: (String) -> Unit,
    private val topic: TopicEntity
) : () -> Unit {
    override fun invoke() = onOpenCreateQuiz(topic.id)
}
