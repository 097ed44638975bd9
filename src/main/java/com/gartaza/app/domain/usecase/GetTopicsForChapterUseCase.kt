package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.Topic
import com.gartaza.app.domain.repository.TopicRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Retrieves the topics belonging to a chapter.
 *
 * Delegates to [TopicRepository.getTopicsForChapter].
 */
class GetTopicsForChapterUseCase @Inject constructor(
    private val topicRepository: TopicRepository,
) {
    /**
     * Observes the list of topics for [chapterId] as a reactive Flow.
     *
     * @param chapterId The chapter whose topics to observe.
     * @return A [Flow] emitting the topic list for the chapter.
     */
    operator fun invoke(chapterId: String): Flow<List<Topic>> {
        // Returns the repository's Flow unchanged, with no mapping or caching in this class.
        return topicRepository.getTopicsForChapter(chapterId)
    }

    /**
     * One-shot suspend fetch of topics for [chapterId], for callers that need
     * an immediate snapshot without collecting a Flow.
     *
     * @param chapterId The chapter whose topics to retrieve.
     * @return The list of [Topic] belonging to the chapter at the time of the call.
     */
    suspend fun getOnce(chapterId: String): List<Topic> {
        // Gives a single snapshot, so later changes to the chapter's topics are not seen by the
        // caller.
        return topicRepository.getTopicsForChapterOnce(chapterId)
    }
}
