/*
 * Builds the Cells fixture that the practice tests read back, writing through the container's
 * repositories, the question-bank DAO and the flashcard use case. Each call takes ids returned by
 * the one before it, so the subject must be saved before the chapter, and the chapter added before
 * its topics and rows.
 */
package com.gartaza.app.practice

import com.gartaza.app.core.GartaZaAppContainer
import com.gartaza.app.core.database.entity.QuestionBankEntity
import com.gartaza.app.domain.model.Chapter
import com.gartaza.app.domain.model.Flashcard
import com.gartaza.app.domain.model.FlashcardDifficulty
import com.gartaza.app.domain.model.Mistake
import com.gartaza.app.domain.model.Note
import com.gartaza.app.domain.model.Subject

/**
 * A Biology chapter "Cells" made for the practice jobs: topics Organelles (three questions, one
 * mistake), Membranes (one question, three mistakes) and Cytoskeleton (none), a note, two
 * flashcards due now and a mistake whose subject is gone.
 */
suspend fun GartaZaAppContainer.seedCellsChapter(): Chapter {
    val subject = Subject(name = "Biology", isCustom = false).also { subjectRepository.saveSubject(it) }
    val chapter = chapterRepository.addChapter(subject.id, "Cells", "How living cells are built")
    val organelles = topicRepository.addTopic(chapter.id, "Organelles")
    val membranes = topicRepository.addTopic(chapter.id, "Membranes")
    topicRepository.addTopic(chapter.id, "Cytoskeleton")
    // Every multiple-choice row sits under Organelles with the same three options. Mitochondria is
    // the second option, so PracticeTest answers q1 correctly by typing the letter b.
    fun mcq(id: String, text: String, answer: String, explanation: String? = null) =
        QuestionBankEntity(id, subject.id, chapter.id, organelles.id, text, "MCQ", "Nucleus", "Mitochondria", "Ribosome", null, answer, explanation, 1)
    // These rows have no options, and the caller picks the topic, which is how q4 ends up alone
    // under Membranes.
    fun open(id: String, topicId: String, text: String, answer: String) =
        QuestionBankEntity(id, subject.id, chapter.id, topicId, text, "SHORT", null, null, null, null, answer, null, 2)
    // q1 to q3 make the three-question Organelles quiz. Cytoskeleton gets no rows, which is why
    // its quiz shows the empty-bank message.
    database.questionBankDao().insertAll(
        listOf(
            mcq("q1", "Powerhouse of the cell?", "Mitochondria", "It makes ATP"),
            mcq("q2", "Where are proteins made?", "Ribosome"),
            open("q3", organelles.id, "What holds the DNA?", "Nucleus"),
            open("q4", membranes.id, "Name the membrane model", "Fluid mosaic"),
        ),
    )
    noteRepository.saveNote(Note(title = "Cell notes", content = "Cells have organelles.", subjectId = subject.id, chapterId = chapter.id))
    // The cards are saved in this order, and the review session shows the ATP card as Card 1 of 2.
    saveFlashcardUseCase.saveBatch(
        listOf("What is ATP?" to "Energy currency", "What is a cell wall?" to "A rigid layer").map { (q, a) ->
            Flashcard(question = q, answer = a, subjectId = subject.id, chapterId = chapter.id, difficulty = FlashcardDifficulty.MEDIUM)
        },
    )
    // These get createdAt 0, 1 and 2, the oldest of all. The mistake bank lists newest first, so
    // they come after the powerhouse mistake (10) and the orphan (20).
    repeat(3) { mistakeRepository.saveMistake(Mistake(question = "Name the membrane model", correctAnswer = "Fluid mosaic", explanation = null, subjectId = subject.id, chapterId = chapter.id, createdAt = it.toLong())) }
    mistakeRepository.saveMistake(Mistake(question = "Powerhouse of the cell?", correctAnswer = "Mitochondria", explanation = "It makes ATP", subjectId = subject.id, chapterId = chapter.id, createdAt = 10L))
    // The subject id "gone" matches no saved subject, so turning this mistake into a flashcard is
    // refused.
    mistakeRepository.saveMistake(Mistake(question = "Orphan question", correctAnswer = "x", explanation = null, subjectId = "gone", chapterId = null, createdAt = 20L))
    // The chapter is returned so that callers can seed more rows against its id.
    return chapter
}
