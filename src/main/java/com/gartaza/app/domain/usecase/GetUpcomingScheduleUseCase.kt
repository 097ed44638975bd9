/*
 * Merges three repository streams into one stream of upcoming study sessions grouped by day, and
 * recomputes the result whenever any source emits. Sessions with no scheduled start are dropped.
 * The rest are sorted by start time and mapped to the device's local date. Each is then labelled
 * with subject and chapter names looked up by id. Groups are emitted in the order Today, Tomorrow,
 * then each later date in ascending order.
 */
package com.gartaza.app.domain.usecase

import com.gartaza.app.core.util.DateTimeUtils
import com.gartaza.app.domain.model.StudySessionItem
import com.gartaza.app.domain.repository.ChapterRepository
import com.gartaza.app.domain.repository.PlannerRepository
import com.gartaza.app.domain.repository.SubjectRepository
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Retrieves and groups upcoming study sessions from the planner.
 *
 * Aggregates planner sessions with subject/chapter details and groups them
 * into date-based buckets: Today, Tomorrow, and individual future days.
 */
class GetUpcomingScheduleUseCase @Inject constructor(
    private val plannerRepository: PlannerRepository,
    private val subjectRepository: SubjectRepository,
    private val chapterRepository: ChapterRepository,
) {
    /**
     * Because this uses combine, nothing is emitted until each of the three repository flows has
     * emitted at least once.
     */
    operator fun invoke(): Flow<List<UpcomingScheduleGroup>> {
        // Combine planner sessions with subjects and chapters to get names
        return combine(
            plannerRepository.observeUpcomingSessions(),
            subjectRepository.getAllSubjects(),
            chapterRepository.observeAllChapters(),
        ) { sessions, subjects, chapters ->
            
            val subjectMap = subjects.associateBy { it.id }
            val chapterMap = chapters.associateBy { it.id }
            
            val zoneId = ZoneId.systemDefault()
            // Evaluated inside the lambda, so "today" is re-read on every emission. It uses the
            // same system default zone as zoneId, so session dates and the Today and Tomorrow keys
            // agree.
            val todayDate = LocalDate.now()
            val tomorrowDate = todayDate.plusDays(1)
            
            // Map sessions to StudySessionItem
            val sessionItems = sessions
                .filter { it.scheduledStart != null }
                .sortedBy { it.scheduledStart!! }
                .map { session ->
                    val scheduledStartMs = session.scheduledStart!!
                    // Days are split by the device's time zone. An instant late in the evening in
                    // one zone can fall on the next calendar day in a zone further east.
                    val localDate = Instant.ofEpochMilli(scheduledStartMs)
                        .atZone(zoneId)
                        .toLocalDate()
                        
                    // Falls back to "General Study" when the session has no subjectId or the id is
                    // not in the subject list.
                    val subName = session.subjectId?.let { subjectMap[it]?.name } ?: "General Study"
                    // Stays null in the same cases, so consumers must handle a missing chapter
                    // name.
                    val chapterName = session.chapterId?.let { chapterMap[it]?.name }
                    val timeStr = DateTimeUtils.formatTime(scheduledStartMs)
                    
                    localDate to StudySessionItem(
                        session = session,
                        subjectName = subName,
                        chapterName = chapterName,
                        formattedTime = timeStr
                    )
                }
                
            // groupBy keeps the original order within each list, so sessions in a day stay sorted
            // by start time.
            val groupedByDate = sessionItems.groupBy({ it.first }, { it.second })
            
            val resultList = mutableListOf<UpcomingScheduleGroup>()
            
            // Today
            val todayItems = groupedByDate[todayDate]
            if (!todayItems.isNullOrEmpty()) {
                resultList.add(
                    UpcomingScheduleGroup(
                        label = "Today",
                        date = todayDate,
                        sessions = todayItems
                    )
                )
            }
            
            // Tomorrow
            val tomorrowItems = groupedByDate[tomorrowDate]
            if (!tomorrowItems.isNullOrEmpty()) {
                resultList.add(
                    UpcomingScheduleGroup(
                        label = "Tomorrow",
                        date = tomorrowDate,
                        sessions = tomorrowItems
                    )
                )
            }
            
            // Future days
            val futureDates = groupedByDate.keys.filter { it.isAfter(tomorrowDate) }.sorted()
            for (date in futureDates) {
                val items = groupedByDate[date] ?: emptyList()
                resultList.add(
                    UpcomingScheduleGroup(
                        label = DateTimeUtils.formatDateHeader(date),
                        date = date,
                        sessions = items
                    )
                )
            }
            
            // Empty when no session falls today or later.
            resultList
        }
    }
}
