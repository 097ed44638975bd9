package com.gartaza.app.features.ai.viewmodel

import com.gartaza.app.domain.model.AiConfig
import com.gartaza.app.domain.model.AiConversation
import com.gartaza.app.domain.model.AiConversationItem
import com.gartaza.app.domain.model.AiMessage
import com.gartaza.app.domain.model.AiTutorMode
import com.gartaza.app.domain.model.PracticeDifficulty
import com.gartaza.app.domain.model.StudyContext

/**
 * What the assistant screen shows. [studyContext] is the chapter/subject context sent with each
 * request (null once cleared); [isContextVisible] only folds its banner. [notice] is a one-off
 * message the screen shows once.
 */
data class AiAssistantUiState(
    val currentConversation: AiConversation? = null,
    val conversations: List<AiConversationItem> = emptyList(),
    val messages: List<AiMessage> = emptyList(),
    val aiConfig: AiConfig? = null,
    val inputText: String = "",
    val isLoading: Boolean = true,
    val isGenerating: Boolean = false,
    val studyContext: StudyContext? = null,
    val isContextVisible: Boolean = true,
    val tutorMode: AiTutorMode = AiTutorMode.EXPLAIN,
    val practiceDifficulty: PracticeDifficulty = PracticeDifficulty.MEDIUM,
    val isHistorySheetOpen: Boolean = false,
    val isSettingsSheetOpen: Boolean = false,
    val notice: String? = null,
)
