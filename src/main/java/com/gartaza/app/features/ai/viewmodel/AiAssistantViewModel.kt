package com.gartaza.app.features.ai.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.core.ai.AiChatClient
import com.gartaza.app.domain.model.AiConfig
import com.gartaza.app.domain.model.AiConversation
import com.gartaza.app.domain.model.AiMessage
import com.gartaza.app.domain.model.AiTutorMode
import com.gartaza.app.domain.model.NamedApiKey
import com.gartaza.app.domain.model.Note
import com.gartaza.app.domain.model.PracticeDifficulty
import com.gartaza.app.domain.model.QuickAction
import com.gartaza.app.domain.model.StudyContext
import com.gartaza.app.domain.repository.AiConversationRepository
import com.gartaza.app.domain.repository.AiMessageRepository
import com.gartaza.app.domain.repository.NoteRepository
import com.gartaza.app.domain.usecase.CreateConversationUseCase
import com.gartaza.app.domain.usecase.DeleteConversationUseCase
import com.gartaza.app.domain.usecase.GetConversationUseCase
import com.gartaza.app.domain.usecase.GetStudyContextUseCase
import com.gartaza.app.domain.usecase.SaveAiConfigUseCase
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The AI assistant chat: opens the conversation [runInitializeSession] picks, streams replies from
 * the chat API into the stored messages, and keeps the settings, tutor mode, difficulty and study
 * context that shape each request.
 */
class AiAssistantViewModel(
    conversationId: String?,
    chapterId: String?,
    subjectId: String?,
    val getConversationUseCase: GetConversationUseCase,
    val createConversationUseCase: CreateConversationUseCase,
    private val deleteConversationUseCase: DeleteConversationUseCase,
    private val getStudyContextUseCase: GetStudyContextUseCase,
    private val saveAiConfigUseCase: SaveAiConfigUseCase,
    private val conversationRepository: AiConversationRepository,
    private val messageRepository: AiMessageRepository,
    private val noteRepository: NoteRepository,
    private val aiConfig: Flow<AiConfig>,
    private val chatClient: AiChatClient,
) : ViewModel() {

    internal val _uiState = MutableStateFlow(AiAssistantUiState())
    val uiState: StateFlow<AiAssistantUiState> = _uiState.asStateFlow()

    private var messagesJob: Job? = null
    private var generationJob: Job? = null

    init {
        viewModelScope.launch { aiConfig.collect(AiConfigCollector(this@AiAssistantViewModel)) }
        viewModelScope.launch {
            // The session rule reads the conversation list, so its first state is in place before
            // the rule runs; later changes keep arriving after.
            val conversations = conversationRepository.observeConversations()
            val collector = ConversationsCollector(this@AiAssistantViewModel)
            collector.emit(conversations.first())
            launch { conversations.collect(collector) }
            runInitializeSession(this@AiAssistantViewModel, conversationId, chapterId, subjectId)
        }
    }

    /** Shows [conversation]: its stored messages and, when it has a subject or chapter, its study context. */
    fun loadConversation(conversation: AiConversation) {
        generationJob?.cancel()
        messagesJob?.cancel()
        _uiState.update {
            it.copy(currentConversation = conversation, messages = emptyList(), isLoading = true, studyContext = null, isContextVisible = true)
        }
        messagesJob = viewModelScope.launch {
            if (conversation.subjectId != null || conversation.chapterId != null) {
                val context = getStudyContextUseCase(conversation.subjectId, conversation.chapterId)
                if (context.subjectName != null || context.chapterName != null) _uiState.update { it.copy(studyContext = context) }
            }
            val collector = MessagesCollector(this@AiAssistantViewModel)
            messageRepository.observeMessages(conversation.id).collect {
                collector.emit(it)
                _uiState.update { state -> state.copy(isLoading = false) }
            }
        }
    }

    fun onInputTextChanged(text: String) = _uiState.update { it.copy(inputText = text) }

    /** Sends the typed text; blank text, or a reply still in progress, sends nothing. */
    fun sendMessage() {
        val text = _uiState.value.inputText.trim()
        if (text.isEmpty() || _uiState.value.isGenerating) return
        _uiState.update { it.copy(inputText = "") }
        ask(text)
    }

    fun executeQuickAction(action: QuickAction) = ask(action.prompt)

    /** Sends [prompt] as the student's message (quick study round, flashcard prompt). */
    fun triggerQuickStudyAction(prompt: String) = ask(prompt)

    /** Streams a new reply in place of the assistant message [messageId], from the messages before it. */
    fun regenerateMessage(messageId: String) = replyAgain(messageId)

    /** Asks again for a reply that failed or was stopped before any text arrived. */
    fun retryMessage(messageId: String) = replyAgain(messageId)

    /** Ends the reply in progress; the text received so far is kept. */
    fun stopGeneration() {
        generationJob?.cancel()
    }

    /** Files [content] as a note under the conversation's subject and chapter, titled by its first line. */
    fun saveMessageAsNote(content: String) {
        val conversation = _uiState.value.currentConversation ?: return
        viewModelScope.launch {
            val title = content.lineSequence().map { it.trim().trimStart('#', '*', ' ') }
                .firstOrNull { it.isNotEmpty() }?.take(60) ?: conversation.title
            noteRepository.saveNote(
                Note(title = title, content = content, subjectId = conversation.subjectId, chapterId = conversation.chapterId),
            )
            _uiState.update { it.copy(notice = "Saved to notes: $title") }
        }
    }

    fun openHistorySheet() = _uiState.update { it.copy(isHistorySheetOpen = true) }

    fun openSettingsSheet() = _uiState.update { it.copy(isSettingsSheetOpen = true) }

    fun closeSheets() = _uiState.update { it.copy(isHistorySheetOpen = false, isSettingsSheetOpen = false) }

    fun selectConversation(conversation: AiConversation) {
        closeSheets()
        if (conversation.id != _uiState.value.currentConversation?.id) loadConversation(conversation)
    }

    /** Deletes a conversation with its messages; deleting the open one opens the next most recent, or a new one. */
    fun deleteConversation(id: String) {
        viewModelScope.launch {
            // A reply still streaming into it is stopped first, so nothing is saved after the delete.
            if (_uiState.value.currentConversation?.id == id) generationJob?.cancelAndJoin()
            deleteConversationUseCase(id)
            if (_uiState.value.currentConversation?.id == id) {
                val next = _uiState.value.conversations.map { it.conversation }.firstOrNull { it.id != id }
                loadConversation(next ?: createConversationUseCase())
            }
        }
    }

    /**
     * Stores the settings sheet's [draft]. The key and model in use join the saved lists when they
     * are not there yet; a blank key stays unsaved (requests then go without one). A blank base
     * URL or model is refused.
     */
    fun saveAiConfig(draft: AiConfig) {
        if (draft.baseUrl.isBlank() || draft.model.isBlank()) {
            _uiState.update { it.copy(notice = "Enter a base URL and a model") }
            return
        }
        val key = draft.apiKey.trim()
        val keys = if (key.isEmpty() || draft.savedKeys.any { it.key == key }) draft.savedKeys
            else draft.savedKeys + NamedApiKey(name = "Key ${draft.savedKeys.size + 1}", key = key)
        val model = draft.model.trim()
        val models = if (model in draft.savedModels) draft.savedModels else draft.savedModels + model
        viewModelScope.launch {
            saveAiConfigUseCase(draft.copy(savedKeys = keys, savedModels = models))
            _uiState.update { it.copy(isSettingsSheetOpen = false, notice = "AI settings saved") }
        }
    }

    fun setTutorMode(mode: AiTutorMode) = _uiState.update { it.copy(tutorMode = mode) }

    fun setPracticeDifficulty(difficulty: PracticeDifficulty) = _uiState.update { it.copy(practiceDifficulty = difficulty) }

    /** Folds or unfolds the context banner; the context is still sent. */
    fun toggleChapterContextVisibility() = _uiState.update { it.copy(isContextVisible = !it.isContextVisible) }

    /** Stops sending the study context with this conversation's requests. */
    fun clearContext() = _uiState.update { it.copy(studyContext = null) }

    fun consumeNotice() = _uiState.update { it.copy(notice = null) }

    private fun ask(text: String) {
        val conversation = _uiState.value.currentConversation ?: return
        val now = System.currentTimeMillis()
        val question = AiMessage(UUID.randomUUID().toString(), conversation.id, "user", text, now)
        val isFirstQuestion = _uiState.value.messages.none { it.role == "user" }
        generate(conversation, UUID.randomUUID().toString(), now + 1, _uiState.value.messages + question) {
            messageRepository.saveMessage(question)
            // Every question moves the conversation to the top of the history; the first one
            // also names a conversation that has no name of its own.
            val title = if (isFirstQuestion && conversation.title == "New Conversation") text.take(40) else conversation.title
            val updated = conversation.copy(title = title, updatedAt = now)
            conversationRepository.updateConversation(updated)
            _uiState.update { if (it.currentConversation?.id == updated.id) it.copy(currentConversation = updated) else it }
        }
    }

    private fun replyAgain(messageId: String) {
        val conversation = _uiState.value.currentConversation ?: return
        val messages = _uiState.value.messages
        val index = messages.indexOfFirst { it.id == messageId }
        if (index <= 0) return
        generate(conversation, messageId, messages[index].createdAt, messages.subList(0, index)) {}
    }

    /**
     * Streams the reply to [history] into the message [replyId], saved as it grows. A failure is
     * stored as an "error" message in its place, as is a reply stopped before any text arrived.
     */
    private fun generate(
        conversation: AiConversation,
        replyId: String,
        createdAt: Long,
        history: List<AiMessage>,
        before: suspend () -> Unit,
    ) {
        if (_uiState.value.isGenerating) return
        _uiState.update { it.copy(isGenerating = true) }
        fun reply(role: String, text: String) = AiMessage(replyId, conversation.id, role, text, createdAt)
        generationJob = viewModelScope.launch {
            val streamed = Ref.ObjectRef<String>().apply { element = "" }
            var failure: String? = null
            try {
                before()
                messageRepository.saveMessage(reply("assistant", ""))
                val config = _uiState.value.aiConfig ?: aiConfig.first()
                chatClient.streamReply(config, requestFor(config, history))
                    .conflate()
                    .onEach { messageRepository.saveMessage(reply("assistant", it)) }
                    .collect(StreamChunkCollector(streamed))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                failure = e.message ?: e.javaClass.simpleName
            } finally {
                withContext(NonCancellable) {
                    messageRepository.saveMessage(
                        when {
                            failure != null -> reply("error", "Couldn't get a reply. $failure")
                            streamed.element.isBlank() -> reply("error", "No reply arrived.")
                            else -> reply("assistant", streamed.element)
                        },
                    )
                    _uiState.update { it.copy(isGenerating = false) }
                }
            }
        }
    }

    /** The system prompt (own or default, tutor mode, difficulty, study context), then the chat so far. */
    private fun requestFor(config: AiConfig, history: List<AiMessage>): List<Pair<String, String>> {
        val state = _uiState.value
        val system = buildString {
            append(config.systemPrompt ?: DEFAULT_SYSTEM_PROMPT)
            append("\n\nTutor mode: ").append(state.tutorMode.instruction)
            append("\nPitch explanations and practice questions at ${state.practiceDifficulty.label.lowercase()} difficulty.")
            state.studyContext?.let { append("\n\n").append(it.describe()) }
        }
        val chat = history.filter { it.role == "user" || (it.role == "assistant" && it.content.isNotBlank()) }
        return listOf("system" to system) + chat.map { it.role to it.content }
    }

    private fun StudyContext.describe() = buildString {
        append("The student is studying")
        subjectName?.let { append(' ').append(it) }
        chapterName?.let { append(if (subjectName != null) ", chapter \"" else " the chapter \"").append(it).append('"') }
        chapterProgress?.let { append(" (").append(it).append("% done)") }
        append('.')
        if (subjectNotes.isNotEmpty()) append("\nTheir notes:\n").append(subjectNotes.joinToString("\n\n"))
    }

    private companion object {
        const val DEFAULT_SYSTEM_PROMPT =
            "You are GartaZa Assistant, a patient study tutor. Keep answers accurate, clear and focused on learning."
    }
}
