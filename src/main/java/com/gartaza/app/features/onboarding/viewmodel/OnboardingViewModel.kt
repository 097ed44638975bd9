package com.gartaza.app.features.onboarding.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartaza.app.core.datastore.GartaZaPreferencesDataSource
import com.gartaza.app.core.model.AppTheme
import com.gartaza.app.core.reminder.AlarmScheduler
import com.gartaza.app.domain.model.Student
import com.gartaza.app.domain.repository.StudentRepository
import com.gartaza.app.domain.repository.StudyPreferencesRepository
import com.gartaza.app.domain.usecase.AddSubjectUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalTime

/**
 * Holds the onboarding answers until [finishSetup] stores them: profile, subjects (database),
 * study preferences, reminder (scheduled at the stored time when on) and theme, then marks
 * onboarding completed.
 */
class OnboardingViewModel(
    private val addSubjectUseCase: AddSubjectUseCase,
    private val studentRepository: StudentRepository,
    private val studyPreferencesRepository: StudyPreferencesRepository,
    private val preferencesDataSource: GartaZaPreferencesDataSource,
    private val alarmScheduler: AlarmScheduler,
) : ViewModel() {

    private val _uiState = MutableStateFlow(OnboardingUiState())
    val uiState: StateFlow<OnboardingUiState> = _uiState.asStateFlow()

    fun updateName(name: String) = _uiState.update { it.copy(name = name, nameError = null) }

    fun updateInstitution(institution: String) = _uiState.update { it.copy(institution = institution) }

    fun updateTargetExam(targetExam: String) = _uiState.update { it.copy(targetExam = targetExam) }

    fun updateReminderEnabled(enabled: Boolean) = _uiState.update { it.copy(reminderEnabled = enabled) }

    fun updateDailyGoal(minutes: Int) = _uiState.update { it.copy(dailyGoalMinutes = minutes) }

    fun updateExamDate(epochMillis: Long?) = _uiState.update { it.copy(examDate = epochMillis) }

    fun updateThemeMode(theme: AppTheme) = _uiState.update { it.copy(themeMode = theme) }

    /** A profile needs a name; a blank one is refused with a message. */
    fun validateProfile(): Boolean {
        val valid = _uiState.value.name.isNotBlank()
        if (!valid) _uiState.update { it.copy(nameError = "Please enter your name") }
        return valid
    }

    /** At least one subject must be chosen. */
    fun validateSubjects(): Boolean {
        val valid = _uiState.value.selectedSubjects.isNotEmpty()
        _uiState.update { it.copy(subjectsError = if (valid) null else "Choose at least one subject") }
        return valid
    }

    fun toggleSubject(name: String) = _uiState.update {
        val selected = if (name in it.selectedSubjects) {
            it.selectedSubjects - name
        } else {
            it.selectedSubjects + name
        }
        it.copy(selectedSubjects = selected, subjectsError = null)
    }

    /**
     * Adds a custom subject, chosen at once. Blank names and names already listed (ignoring case)
     * are refused with a message and return false.
     */
    fun addSubject(name: String): Boolean {
        val trimmed = name.trim()
        val state = _uiState.value
        val error = when {
            trimmed.isEmpty() -> "Enter a subject name"
            state.allAvailableSubjects.any { it.name.equals(trimmed, ignoreCase = true) } ->
                "\"$trimmed\" is already in the list"
            else -> null
        }
        if (error != null) {
            _uiState.update { it.copy(customSubjectError = error) }
            return false
        }
        _uiState.update {
            it.copy(
                allAvailableSubjects = it.allAvailableSubjects + SubjectOption(trimmed),
                selectedSubjects = it.selectedSubjects + trimmed,
                selectedCustomSubjects = it.selectedCustomSubjects + trimmed,
                customSubjectError = null,
                subjectsError = null,
            )
        }
        return true
    }

    fun clearCustomSubjectError() = _uiState.update { it.copy(customSubjectError = null) }

    /** Stores every answer, marks onboarding completed, then calls [onDone]. */
    fun finishSetup(onDone: () -> Unit) {
        val state = _uiState.value
        if (state.isSaving) return
        _uiState.update { it.copy(isSaving = true) }
        viewModelScope.launch {
            studentRepository.saveStudent(
                Student(
                    name = state.name.trim(),
                    institution = state.institution.trim().ifEmpty { null },
                    targetExam = state.targetExam.trim().ifEmpty { null },
                ),
            )
            studyPreferencesRepository.savePreferences(
                studyPreferencesRepository.getPreferencesOnce().copy(
                    dailyGoalMinutes = state.dailyGoalMinutes,
                    examDate = state.examDate,
                ),
            )
            state.allAvailableSubjects
                .filter { it.name in state.selectedSubjects }
                .forEach { addSubjectUseCase(it.name, isCustom = it.name in state.selectedCustomSubjects) }
            preferencesDataSource.setDailyReminderEnabled(state.reminderEnabled)
            if (state.reminderEnabled) alarmScheduler.scheduleDailyReminder(LocalTime.parse(preferencesDataSource.dailyReminderTime.first()))
            preferencesDataSource.setTheme(state.themeMode)
            preferencesDataSource.completeOnboarding()
            onDone()
        }
    }
}
