/*
 * Recomputes per-topic and chapter-wide question counts whenever the chapter's question list is
 * emitted, and writes both into the view model's UI state.
 */
package com.gartaza.app.features.practice.viewmodel

import com.gartaza.app.core.database.entity.QuestionBankEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ChapterQuestionsCollector(
    private val viewModel: ChapterPracticeHubViewModel
) : FlowCollector<List<QuestionBankEntity>> {
    override suspend fun emit(value: List<QuestionBankEntity>) {
        // Recount per topic from the emitted chapter questions, using the topics already in state
        val currentTopics = viewModel._uiState.value.availableTopics
        val topicCounts = mutableMapOf<String, Int>()
        for (topic in currentTopics) {
            // Only topics already in state get an entry, and a topic with no matching questions
            // gets zero. With topics A and B and questions tagged A, A, C, the map is {A=2, B=0}
            // and chapterQuestionCount is 3.
            topicCounts[topic.id] = value.count { it.topicId == topic.id }
        }
        viewModel._uiState.update {
            it.copy(
                topicQuestionCounts = topicCounts,
                chapterQuestionCount = value.size
            )
        }
    }
}
