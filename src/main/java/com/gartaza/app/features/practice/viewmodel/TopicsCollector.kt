/*
 * Stores each emitted topic list in the UI state along with question counts fetched from the DAO,
 * one count per topic plus one for the whole chapter.
 */
package com.gartaza.app.features.practice.viewmodel

import com.gartaza.app.core.database.entity.TopicEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class TopicsCollector(
    private val viewModel: ChapterPracticeHubViewModel
) : FlowCollector<List<TopicEntity>> {
    override suspend fun emit(value: List<TopicEntity>) {
        val topicCounts = mutableMapOf<String, Int>()
        for (topic in value) {
            topicCounts[topic.id] = viewModel.questionBankDao.countQuestionsForTopic(topic.id)
        }
        val chapterQuestionCount = viewModel.questionBankDao.countQuestionsForChapter(viewModel.chapterId)
        // This overwrites topicQuestionCounts and chapterQuestionCount, so whichever of this
        // collector and ChapterQuestionsCollector updates last decides the counts in state.
        viewModel._uiState.update {
            it.copy(
                availableTopics = value,
                topicQuestionCounts = topicCounts,
                chapterQuestionCount = chapterQuestionCount
            )
        }
    }
}
