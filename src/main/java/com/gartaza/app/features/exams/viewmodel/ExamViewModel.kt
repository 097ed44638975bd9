package com.gartaza.app.features.exams.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.core.database.dao.PaperDao
import com.gartaza.app.domain.model.ChapterStatus
import com.gartaza.app.domain.model.Exam
import com.gartaza.app.domain.model.ExamChapterRevisionItem
import com.gartaza.app.domain.model.ExamRevisionCategory
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.ExamRepository
import com.gartaza.app.domain.repository.SubjectRepository
import com.gartaza.app.domain.usecase.DeleteExamUseCase
import com.gartaza.app.domain.usecase.GetExamsUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeParseException

/**
 * Exams and the open exam's syllabus. The state follows the stored exams, subjects and chapters,
 * so a chapter ticked here or a score recorded on a paper shows at once.
 */
class ExamViewModel(
    getExamsUseCase: GetExamsUseCase,
    private val examRepository: ExamRepository,
    private val deleteExamUseCase: DeleteExamUseCase,
    private val chapterRepository: ChapterRepository,
    subjectRepository: SubjectRepository,
    private val paperDao: PaperDao,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ExamUiState())
    val uiState: StateFlow<ExamUiState> = _uiState.asStateFlow()

    private val selectedExamId = MutableStateFlow<String?>(null)
    private val categoryFilter = MutableStateFlow<ExamRevisionCategory?>(null)

    init {
        viewModelScope.launch {
            combine(
                getExamsUseCase(), subjectRepository.getAllSubjects(), chapterRepository.observeAllChapters(),
                selectedExamId, categoryFilter,
            ) { exams, subjects, chapters, examId, filter ->
                val exam = exams.firstOrNull { it.id == examId }
                val syllabus = chapters
                    .filter { exam?.subjectId == null || it.subjectId == exam.subjectId }
                    .map(::ExamChapterRevisionItem)
                _uiState.value.copy(
                    exams = exams,
                    subjects = subjects,
                    selectedExam = exam,
                    revisionChapters = syllabus,
                    revisedChaptersCount = syllabus.count { it.isRevised },
                    needRevisionCount = syllabus.count { it.category == ExamRevisionCategory.NEED_REVISION },
                    practiceCount = syllabus.count { it.category == ExamRevisionCategory.PRACTICE },
                    strongCount = syllabus.count { it.category == ExamRevisionCategory.STRONG },
                    selectedCategoryFilter = filter,
                )
            }.collectLatest { state ->
                // The paper is read afresh with each change, so marks saved in the viewer show here.
                val paperId = state.selectedExam?.notes?.let { PAPER_TAG.find(it)?.groupValues?.get(1) }
                _uiState.value = state.copy(linkedPaper = paperId?.let { paperDao.getPaperById(it) })
            }
        }
    }

    /** Shows [examId]'s detail; an id no exam has shows none. */
    fun selectExam(examId: String) {
        selectedExamId.value = examId
    }

    /** Shows only the chapters of [category]; null shows them all. */
    fun filterRevisionCategory(category: ExamRevisionCategory?) {
        categoryFilter.value = category
    }

    /** Ticks a chapter revised (progress 100) or, when it already is, unticks it (progress 0). */
    fun toggleChapterRevised(chapterId: String, progress: Int) {
        viewModelScope.launch {
            val chapter = chapterRepository.getChapterById(chapterId) ?: return@launch
            chapterRepository.updateChapter(
                if (progress >= 100) chapter.copy(progress = 0, status = ChapterStatus.NOT_STARTED)
                else chapter.copy(progress = 100, status = ChapterStatus.COMPLETED),
            )
        }
    }

    /**
     * Adds an exam on [date] (YYYY-MM-DD, at the start of that day here). A blank title or an
     * unreadable date is refused with a message and returns false.
     */
    fun addExam(title: String, subjectId: String?, date: String): Boolean {
        val day = try {
            LocalDate.parse(date.trim())
        } catch (e: DateTimeParseException) {
            null
        }
        val error = when {
            title.isBlank() -> "Enter the exam's name"
            day == null -> "Enter the date as YYYY-MM-DD"
            else -> null
        }
        _uiState.update { it.copy(addExamError = error) }
        if (error != null || day == null) return false
        val targetDate = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        viewModelScope.launch { examRepository.saveExam(Exam(title = title.trim(), subjectId = subjectId, targetDate = targetDate)) }
        return true
    }

    fun clearAddExamError() = _uiState.update { it.copy(addExamError = null) }

    fun deleteExam(id: String) {
        viewModelScope.launch { deleteExamUseCase(id) }
    }

    private companion object {
        val PAPER_TAG = Regex("""\[PAPER_ID:([^\]]+)]""")
    }
}
