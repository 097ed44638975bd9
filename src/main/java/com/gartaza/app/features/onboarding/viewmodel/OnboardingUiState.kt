package com.gartaza.app.features.onboarding.viewmodel

import com.gartaza.app.core.model.AppTheme

/** A subject the user can pick during onboarding; the name is its identity. */
data class SubjectOption(val name: String)

/** Subjects offered before the user adds any of their own. */
internal val PredefinedSubjects = listOf(
    "Mathematics", "Physics", "Chemistry", "Biology", "English",
    "History", "Geography", "Economics", "Computer Science",
).map(::SubjectOption)

/**
 * Everything the onboarding steps show. Custom subjects join [allAvailableSubjects] and are
 * tagged by [selectedCustomSubjects]; [selectedSubjects] holds every chosen name.
 */
data class OnboardingUiState(
    val name: String = "",
    val institution: String = "",
    val targetExam: String = "",
    val reminderEnabled: Boolean = true,
    val nameError: String? = null,
    val allAvailableSubjects: List<SubjectOption> = PredefinedSubjects,
    val selectedSubjects: Set<String> = emptySet(),
    val selectedCustomSubjects: Set<String> = emptySet(),
    val subjectsError: String? = null,
    val customSubjectError: String? = null,
    val dailyGoalMinutes: Int = 60,
    val examDate: Long? = null,
    val themeMode: AppTheme = AppTheme.SYSTEM,
    val isSaving: Boolean = false,
)
