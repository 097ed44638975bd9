/*
 * Renders an "Areas Needing Attention" section inside a lazy list item: a title, a gap, then one
 * WeakTopicCard per weak topic in the summary. Each weak topic is paired with a topic entity by
 * name, ignoring case, and a click on its card is sent to the caller's callbacks according to the
 * topic's recommended action.
 */
package com.gartaza.app.features.practice.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartaza.app.core.database.entity.TopicEntity
import com.gartaza.app.domain.model.ChapterPracticeSummary
import com.gartaza.app.domain.model.WeakTopic
import com.gartaza.app.domain.model.WeakTopicAction
import com.gartaza.app.features.practice.viewmodel.PracticeHubTab
import com.gartaza.app.theme.GartaZaColors
import com.gartaza.app.theme.GartaZaTypography

@Composable
internal fun LazyItemScope.ChapterPracticeHubItemContent(
    typography: GartaZaTypography,
    colors: GartaZaColors,
    summary: ChapterPracticeSummary,
    topics: List<TopicEntity>,
    onSelectTab: (PracticeHubTab) -> Unit,
    onStudyFlashcards: () -> Unit,
    onTakeQuiz: (String?) -> Unit
) {
    Text(
        text = "Areas Needing Attention",
        style = typography.sectionTitle,
        color = colors.primaryText
    )
    Spacer(Modifier.height(8.dp))

    // Routes a weak topic to the screen matching its recommended action
    fun onWeakTopicClick(weak: WeakTopic, matchedTopic: TopicEntity?) {
        when (weak.recommendedAction) {
            WeakTopicAction.REVISE -> onSelectTab(PracticeHubTab.NOTES)
            WeakTopicAction.FLASHCARDS -> onStudyFlashcards()
            // Only this branch uses the matched entity. With no name match the id is null, so a
            // weak topic "algebra" with no entity named "Algebra" calls onTakeQuiz(null).
            WeakTopicAction.PRACTICE_QUIZ -> onTakeQuiz(matchedTopic?.id)
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // An empty weakTopics list leaves only the title and spacer.
        summary.weakTopics.forEach { weakTopic ->
            val matchedTopic = topics.find { it.name.equals(weakTopic.topic, ignoreCase = true) }
            WeakTopicCard(
                topic = weakTopic,
                onClick = remember(weakTopic, onSelectTab, onStudyFlashcards, onTakeQuiz, matchedTopic) {
                    { onWeakTopicClick(weakTopic, matchedTopic) }
                }
            )
        }
    }
}
