package com.gartaza.app.domain.model

/** Study goals; the defaults apply until the student saves their own. [examDate] is epoch ms. */
data class StudyPreferences(
    val dailyGoalMinutes: Int = 60,
    val examDate: Long? = null,
    val defaultSessionMinutes: Int = 45,
)
