package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.repository.TopicRepository

/**
 * Use case: Delete a topic by its ID.
 */
class DeleteTopicUseCase(private val topicRepository: TopicRepository) {
    /**
     * Passes the id straight through with no blank or existence check.
     */
    suspend operator fun invoke(topicId: String) {
        topicRepository.deleteTopicById(topicId)
    }
}
