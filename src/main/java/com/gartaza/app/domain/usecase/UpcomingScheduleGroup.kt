package com.gartaza.app.domain.usecase

import com.gartaza.app.domain.model.StudySessionItem
import java.time.LocalDate

/** The sessions of one day, under a heading such as "Today", "Tomorrow" or a date. */
data class UpcomingScheduleGroup(
    val label: String,
    val date: LocalDate,
    val sessions: List<StudySessionItem>,
)
