/*
 * Persists recall items and the answer attempts made on them in two SQLite tables through Room,
 * and reads them back as entity objects. Writes go through reusable insert, update and delete
 * helpers, each wrapped in its own transaction and run as a suspending call through
 * CoroutinesRoom.execute. Reads either run once as a suspending query or return a Flow that
 * re-runs its query whenever the recall_items table is written. Every query that returns items
 * maps the same eighteen columns into a RecallItemEntity by column name, and attempt queries map
 * seven columns into a RecallAttemptEntity. Pooled query objects must be handed back after use:
 * one-shot reads release them in a finally block, and flows release them when their callable is
 * finalized.
 */
package com.gartaza.app.core.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.gartaza.app.core.database.entity.RecallAttemptEntity;
import com.gartaza.app.core.database.entity.RecallItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements RecallDao against one RoomDatabase. Its only state is the database handle plus five
 * reusable write helpers built once in the constructor, so one instance can serve many calls. Read
 * methods build a fresh pooled RoomSQLiteQuery on every call instead of keeping one in a field,
 * because their bound arguments differ from call to call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecallDao_Impl implements RecallDao {
  // Database that every adapter, shared statement and query in this class runs against; it also
  // supplies the begin, mark-successful and end transaction calls used by the write methods.
  private final RoomDatabase __db;

  // Builds and binds the replacing insert for recall_items. Both insertOrUpdate (one item) and
  // insertAll (a list) go through it, so both share the same column order and the same conflict
  // behaviour.
  private final EntityInsertionAdapter<RecallItemEntity> __insertionAdapterOfRecallItemEntity;

  // Insert helper for recall_attempts rows; insertAttempt is its only user in this class.
  private final EntityInsertionAdapter<RecallAttemptEntity> __insertionAdapterOfRecallAttemptEntity;

  // Update helper that rewrites every column of an existing recall_items row found by id; the
  // update method is its only user.
  private final EntityDeletionOrUpdateAdapter<RecallItemEntity> __updateAdapterOfRecallItemEntity;

  // Reusable compiled DELETE by id. The delete method acquires it, binds the id and releases it
  // after each call; the shared helper hands out a fresh statement if the cached one is already in
  // use.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Same acquire, bind and release pattern as the by-id delete, but its WHERE clause matches
  // chapterId, so one call can remove many rows.
  private final SharedSQLiteStatement __preparedStmtOfDeleteForChapter;

  // Builds all write helpers up front. Each helper holds only its SQL text and its binding logic;
  // the SQL comes from createQuery and is compiled by the library when the helper is first used,
  // not here.
  public RecallDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter for items: insert(entity) acquires the statement, calls bind and executes it;
    // insert(list) repeats bind and execute for each element on the same statement.
    this.__insertionAdapterOfRecallItemEntity = new EntityInsertionAdapter<RecallItemEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row that collides on a unique or primary-key constraint is deleted
        // and the new row inserted, so calling this for an item that is already stored overwrites
        // all eighteen columns instead of failing. The eighteen placeholders must stay in the same
        // order as the bind calls below.
        return "INSERT OR REPLACE INTO `recall_items` (`id`,`chapterId`,`subjectId`,`questionType`,`prompt`,`expectedAnswer`,`explanation`,`optionsJson`,`recallState`,`lastStudiedTimestamp`,`lastRecalledTimestamp`,`recallAccuracy`,`recallAttempts`,`consecutiveCorrect`,`consecutiveIncorrect`,`confidence`,`intervalDays`,`nextReviewTimestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecallItemEntity entity) {
        // Bind positions are 1-based and follow the column list exactly: position 1 is id, 9 is
        // recallState and 18 is nextReviewTimestamp. Adding or reordering a column means changing
        // the SQL text and every index here together.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getChapterId());
        statement.bindString(3, entity.getSubjectId());
        statement.bindString(4, entity.getQuestionType());
        statement.bindString(5, entity.getPrompt());
        statement.bindString(6, entity.getExpectedAnswer());
        statement.bindString(7, entity.getExplanation());
        statement.bindString(8, entity.getOptionsJson());
        statement.bindString(9, entity.getRecallState());
        // The two last-event timestamps are the nullable fields. A null Long is written as SQL
        // NULL; passing it straight to bindLong would unbox it and throw a NullPointerException.
        // The readers turn NULL back into null.
        if (entity.getLastStudiedTimestamp() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getLastStudiedTimestamp());
        }
        if (entity.getLastRecalledTimestamp() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getLastRecalledTimestamp());
        }
        // The integer counters are widened to long because the statement API offers only bindLong
        // for whole numbers; SQLite stores them as INTEGER either way.
        statement.bindLong(12, entity.getRecallAccuracy());
        statement.bindLong(13, entity.getRecallAttempts());
        statement.bindLong(14, entity.getConsecutiveCorrect());
        statement.bindLong(15, entity.getConsecutiveIncorrect());
        // confidence is a float on the entity (the readers use getFloat) and is widened to double
        // for binding; widening a float to double and narrowing it back gives the same float, so
        // the value round-trips exactly.
        statement.bindDouble(16, entity.getConfidence());
        statement.bindLong(17, entity.getIntervalDays());
        statement.bindLong(18, entity.getNextReviewTimestamp());
      }
    };
    // Insert adapter for attempts, built like the item adapter; its seven placeholders line up
    // with the seven bind calls below.
    this.__insertionAdapterOfRecallAttemptEntity = new EntityInsertionAdapter<RecallAttemptEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE applies here too: an attempt that collides on a unique key replaces the older
        // row instead of making the insert fail.
        return "INSERT OR REPLACE INTO `recall_attempts` (`id`,`recallItemId`,`chapterId`,`userAnswer`,`wasCorrect`,`confidenceRating`,`timestamp`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecallAttemptEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getRecallItemId());
        statement.bindString(3, entity.getChapterId());
        statement.bindString(4, entity.getUserAnswer());
        // SQLite has no boolean type, so wasCorrect is stored as an integer: true binds 1 and
        // false binds 0. The attempt readers decode with != 0, so any non-zero stored value reads
        // back as true.
        final int _tmp = entity.getWasCorrect() ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, entity.getConfidenceRating());
        statement.bindLong(7, entity.getTimestamp());
      }
    };
    // Update adapter: handle(entity) binds and runs the statement and reports how many rows
    // changed, a count that this class does not use.
    this.__updateAdapterOfRecallItemEntity = new EntityDeletionOrUpdateAdapter<RecallItemEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT undoes just this statement and raises an error on a constraint violation. A
        // WHERE clause that matches no row is not a violation; it simply changes zero rows.
        return "UPDATE OR ABORT `recall_items` SET `id` = ?,`chapterId` = ?,`subjectId` = ?,`questionType` = ?,`prompt` = ?,`expectedAnswer` = ?,`explanation` = ?,`optionsJson` = ?,`recallState` = ?,`lastStudiedTimestamp` = ?,`lastRecalledTimestamp` = ?,`recallAccuracy` = ?,`recallAttempts` = ?,`consecutiveCorrect` = ?,`consecutiveIncorrect` = ?,`confidence` = ?,`intervalDays` = ?,`nextReviewTimestamp` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecallItemEntity entity) {
        // Positions 1 to 18 mirror the insert binding exactly, so a column added to one binder
        // must be added to the other at the same position.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getChapterId());
        statement.bindString(3, entity.getSubjectId());
        statement.bindString(4, entity.getQuestionType());
        statement.bindString(5, entity.getPrompt());
        statement.bindString(6, entity.getExpectedAnswer());
        statement.bindString(7, entity.getExplanation());
        statement.bindString(8, entity.getOptionsJson());
        statement.bindString(9, entity.getRecallState());
        if (entity.getLastStudiedTimestamp() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getLastStudiedTimestamp());
        }
        if (entity.getLastRecalledTimestamp() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getLastRecalledTimestamp());
        }
        statement.bindLong(12, entity.getRecallAccuracy());
        statement.bindLong(13, entity.getRecallAttempts());
        statement.bindLong(14, entity.getConsecutiveCorrect());
        statement.bindLong(15, entity.getConsecutiveIncorrect());
        statement.bindDouble(16, entity.getConfidence());
        statement.bindLong(17, entity.getIntervalDays());
        statement.bindLong(18, entity.getNextReviewTimestamp());
        // Position 19 feeds WHERE id = ? and is taken from the same entity as position 1. The row
        // is found by the entity's current id and its id column is rewritten to that same value,
        // so update cannot rename an item; an entity with id A1 only ever touches the row whose id
        // is A1.
        statement.bindString(19, entity.getId());
      }
    };
    // Shared delete-by-id statement; its single placeholder is bound by delete before each run.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM recall_items WHERE id = ?";
        return _query;
      }
    };
    // Shared delete-by-chapter statement with a single chapterId placeholder, bound by
    // deleteForChapter before each run.
    this.__preparedStmtOfDeleteForChapter = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM recall_items WHERE chapterId = ?";
        return _query;
      }
    };
  }

  // Writes one item, inserting it or overwriting the stored copy, and suspends until the write is
  // done. The Continuation parameter follows the Kotlin suspend-function calling convention; the
  // returned Object is either the result or the coroutine suspension marker.
  @Override
  public Object insertOrUpdate(final RecallItemEntity item,
      final Continuation<? super Unit> $completion) {
    // The true flag makes CoroutinesRoom run the callable in Room's transaction context rather
    // than on the plain query executor, so writes from different coroutines do not interleave
    // inside a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The explicit begin and end around a single insert give a clear roll-back point: if
        // insert throws, setTransactionSuccessful is skipped and nothing is kept.
        __db.beginTransaction();
        try {
          __insertionAdapterOfRecallItemEntity.insert(item);
          // Reached only after insert returns normally; this flag is what makes endTransaction
          // commit instead of rolling back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on both success and failure so the transaction is closed; without it the
          // connection would stay inside an open transaction and block later writers.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes a whole list of items in one transaction, each with the same replace-on-conflict rule
  // as insertOrUpdate.
  @Override
  public Object insertAll(final List<RecallItemEntity> items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All elements share one transaction, so a failure on the third of five items rolls back
          // the first two as well. An empty list runs no statement and commits an empty
          // transaction.
          __insertionAdapterOfRecallItemEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Records one answer attempt in recall_attempts, with the same begin, mark-successful and end
  // transaction steps as the item writes.
  @Override
  public Object insertAttempt(final RecallAttemptEntity attempt,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Only recall_attempts is written here, so the flows in this class, which watch
          // recall_items, do not emit again after an attempt is saved.
          __insertionAdapterOfRecallAttemptEntity.insert(attempt);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Rewrites an existing item found by its id. Unlike insertOrUpdate it never creates a row:
  // updating an id that is not stored completes without error and changes nothing.
  @Override
  public Object update(final RecallItemEntity item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, but the value is dropped, so callers cannot
          // tell a miss from a hit through this method.
          __updateAdapterOfRecallItemEntity.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes the item whose id equals the argument, inside a transaction run in Room's transaction
  // context.
  @Override
  public Object delete(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Takes the shared statement; it must be given back with release, which the outer finally
        // below does.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // The single placeholder is position 1; binding happens before the transaction starts.
        _stmt.bindString(_argIndex, id);
        try {
          // Opening the transaction inside the outer try means the statement is still released if
          // beginning the transaction throws.
          __db.beginTransaction();
          try {
            // Deleting an id that does not exist affects zero rows and is not an error; the
            // affected-row count is not returned to the caller.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Hands the statement back so the next delete can reuse the compiled SQL instead of
          // compiling it again.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes every item of one chapter with one statement in one transaction.
  @Override
  public Object deleteForChapter(final String chapterId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForChapter.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, chapterId);
        try {
          __db.beginTransaction();
          try {
            // With items A and B in chapter c1 and item C in chapter c2, passing c1 removes A and
            // B and leaves C. The statement names only recall_items, so attempt rows are not part
            // of it.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteForChapter.release(_stmt);
        }
      }
    }, $completion);
  }

  // Loads one item by id, or returns null when no row matches. The query object is built and bound
  // on the caller's thread before suspending, then read inside the callable that CoroutinesRoom
  // runs.
  @Override
  public Object getRecallItemById(final String id,
      final Continuation<? super RecallItemEntity> $completion) {
    // LIMIT 1 stops after the first match; if more than one row had this id, the query does not
    // fix which one comes first.
    final String _sql = "SELECT * FROM recall_items WHERE id = ? LIMIT 1";
    // acquire takes a pooled query object sized for one bound argument. It must be released
    // afterwards, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here and the bound query is captured by the callable.
    _statement.bindString(_argIndex, id);
    // A cancellation signal created for this call and handed to CoroutinesRoom.execute together
    // with the callable.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened: a single SELECT needs none, and the read runs on
    // Room's query executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RecallItemEntity>() {
      @Override
      @Nullable
      public RecallItemEntity call() throws Exception {
        // Runs the bound query; the cursor it returns must be closed, which the finally block
        // below does.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once, before any row is read, so the mapping does not
          // depend on the column order SELECT * returns; a missing column throws here instead of
          // yielding wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
          final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionType");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
          final int _cursorIndexOfExpectedAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "expectedAnswer");
          final int _cursorIndexOfExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation");
          final int _cursorIndexOfOptionsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "optionsJson");
          final int _cursorIndexOfRecallState = CursorUtil.getColumnIndexOrThrow(_cursor, "recallState");
          final int _cursorIndexOfLastStudiedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastStudiedTimestamp");
          final int _cursorIndexOfLastRecalledTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecalledTimestamp");
          final int _cursorIndexOfRecallAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAccuracy");
          final int _cursorIndexOfRecallAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAttempts");
          final int _cursorIndexOfConsecutiveCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveCorrect");
          final int _cursorIndexOfConsecutiveIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveIncorrect");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
          final int _cursorIndexOfIntervalDays = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalDays");
          final int _cursorIndexOfNextReviewTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewTimestamp");
          final RecallItemEntity _result;
          // moveToFirst returns false for an empty result, and that is the only path to a null
          // return; when it returns true just the first row is read.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpChapterId;
            _tmpChapterId = _cursor.getString(_cursorIndexOfChapterId);
            final String _tmpSubjectId;
            _tmpSubjectId = _cursor.getString(_cursorIndexOfSubjectId);
            final String _tmpQuestionType;
            _tmpQuestionType = _cursor.getString(_cursorIndexOfQuestionType);
            final String _tmpPrompt;
            _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
            final String _tmpExpectedAnswer;
            _tmpExpectedAnswer = _cursor.getString(_cursorIndexOfExpectedAnswer);
            final String _tmpExplanation;
            _tmpExplanation = _cursor.getString(_cursorIndexOfExplanation);
            final String _tmpOptionsJson;
            _tmpOptionsJson = _cursor.getString(_cursorIndexOfOptionsJson);
            final String _tmpRecallState;
            _tmpRecallState = _cursor.getString(_cursorIndexOfRecallState);
            final Long _tmpLastStudiedTimestamp;
            // The isNull check lets a stored NULL come back as null; the other branch reads the
            // long and boxes it into a Long.
            if (_cursor.isNull(_cursorIndexOfLastStudiedTimestamp)) {
              _tmpLastStudiedTimestamp = null;
            } else {
              _tmpLastStudiedTimestamp = _cursor.getLong(_cursorIndexOfLastStudiedTimestamp);
            }
            final Long _tmpLastRecalledTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastRecalledTimestamp)) {
              _tmpLastRecalledTimestamp = null;
            } else {
              _tmpLastRecalledTimestamp = _cursor.getLong(_cursorIndexOfLastRecalledTimestamp);
            }
            final int _tmpRecallAccuracy;
            // The four counters and intervalDays are read with getInt, matching the int values the
            // entity holds and the binders write.
            _tmpRecallAccuracy = _cursor.getInt(_cursorIndexOfRecallAccuracy);
            final int _tmpRecallAttempts;
            _tmpRecallAttempts = _cursor.getInt(_cursorIndexOfRecallAttempts);
            final int _tmpConsecutiveCorrect;
            _tmpConsecutiveCorrect = _cursor.getInt(_cursorIndexOfConsecutiveCorrect);
            final int _tmpConsecutiveIncorrect;
            _tmpConsecutiveIncorrect = _cursor.getInt(_cursorIndexOfConsecutiveIncorrect);
            final float _tmpConfidence;
            // confidence is read with getFloat to match the entity's float field and the widened
            // double written by the binders.
            _tmpConfidence = _cursor.getFloat(_cursorIndexOfConfidence);
            final int _tmpIntervalDays;
            _tmpIntervalDays = _cursor.getInt(_cursorIndexOfIntervalDays);
            final long _tmpNextReviewTimestamp;
            // nextReviewTimestamp is read as a primitive long with no null check, unlike the two
            // nullable timestamps above.
            _tmpNextReviewTimestamp = _cursor.getLong(_cursorIndexOfNextReviewTimestamp);
            // Arguments reach the constructor by position, in the table's column order. Swapping
            // two arguments of the same type, such as the prompt and expectedAnswer strings, would
            // still compile but put data in the wrong fields.
            _result = new RecallItemEntity(_tmpId,_tmpChapterId,_tmpSubjectId,_tmpQuestionType,_tmpPrompt,_tmpExpectedAnswer,_tmpExplanation,_tmpOptionsJson,_tmpRecallState,_tmpLastStudiedTimestamp,_tmpLastRecalledTimestamp,_tmpRecallAccuracy,_tmpRecallAttempts,_tmpConsecutiveCorrect,_tmpConsecutiveIncorrect,_tmpConfidence,_tmpIntervalDays,_tmpNextReviewTimestamp);
          } else {
            // No matching row gives null rather than an exception, so callers must handle the null
            // case.
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query object happen whether mapping succeeds or
          // throws. Release returns the object to the pool for reuse, so it must not be touched
          // after this point.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a cold Flow of the items in one chapter: it queries when collected, then queries and
  // emits again after each committed change to recall_items.
  @Override
  public Flow<List<RecallItemEntity>> observeRecallItemsForChapter(final String chapterId) {
    final String _sql = "SELECT * FROM recall_items WHERE chapterId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The chapterId is bound once when this method is called, and every re-query reuses that
    // binding; watching a different chapter needs a new Flow.
    _statement.bindString(_argIndex, chapterId);
    // createFlow watches the named table through Room's invalidation tracking. Any committed write
    // to recall_items, including one for another chapter, re-runs the callable and produces a
    // fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recall_items"}, new Callable<List<RecallItemEntity>>() {
      @Override
      @NonNull
      public List<RecallItemEntity> call() throws Exception {
        // Each run opens a new cursor over the same bound query object.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
          final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionType");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
          final int _cursorIndexOfExpectedAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "expectedAnswer");
          final int _cursorIndexOfExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation");
          final int _cursorIndexOfOptionsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "optionsJson");
          final int _cursorIndexOfRecallState = CursorUtil.getColumnIndexOrThrow(_cursor, "recallState");
          final int _cursorIndexOfLastStudiedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastStudiedTimestamp");
          final int _cursorIndexOfLastRecalledTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecalledTimestamp");
          final int _cursorIndexOfRecallAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAccuracy");
          final int _cursorIndexOfRecallAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAttempts");
          final int _cursorIndexOfConsecutiveCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveCorrect");
          final int _cursorIndexOfConsecutiveIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveIncorrect");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
          final int _cursorIndexOfIntervalDays = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalDays");
          final int _cursorIndexOfNextReviewTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewTimestamp");
          // The list is pre-sized to the row count. With no matching rows the Flow emits an empty
          // list, not null.
          final List<RecallItemEntity> _result = new ArrayList<RecallItemEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext both moves onto each row and
          // ends the loop after the last one.
          while (_cursor.moveToNext()) {
            final RecallItemEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpChapterId;
            _tmpChapterId = _cursor.getString(_cursorIndexOfChapterId);
            final String _tmpSubjectId;
            _tmpSubjectId = _cursor.getString(_cursorIndexOfSubjectId);
            final String _tmpQuestionType;
            _tmpQuestionType = _cursor.getString(_cursorIndexOfQuestionType);
            final String _tmpPrompt;
            _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
            final String _tmpExpectedAnswer;
            _tmpExpectedAnswer = _cursor.getString(_cursorIndexOfExpectedAnswer);
            final String _tmpExplanation;
            _tmpExplanation = _cursor.getString(_cursorIndexOfExplanation);
            final String _tmpOptionsJson;
            _tmpOptionsJson = _cursor.getString(_cursorIndexOfOptionsJson);
            final String _tmpRecallState;
            _tmpRecallState = _cursor.getString(_cursorIndexOfRecallState);
            final Long _tmpLastStudiedTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastStudiedTimestamp)) {
              _tmpLastStudiedTimestamp = null;
            } else {
              _tmpLastStudiedTimestamp = _cursor.getLong(_cursorIndexOfLastStudiedTimestamp);
            }
            final Long _tmpLastRecalledTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastRecalledTimestamp)) {
              _tmpLastRecalledTimestamp = null;
            } else {
              _tmpLastRecalledTimestamp = _cursor.getLong(_cursorIndexOfLastRecalledTimestamp);
            }
            final int _tmpRecallAccuracy;
            _tmpRecallAccuracy = _cursor.getInt(_cursorIndexOfRecallAccuracy);
            final int _tmpRecallAttempts;
            _tmpRecallAttempts = _cursor.getInt(_cursorIndexOfRecallAttempts);
            final int _tmpConsecutiveCorrect;
            _tmpConsecutiveCorrect = _cursor.getInt(_cursorIndexOfConsecutiveCorrect);
            final int _tmpConsecutiveIncorrect;
            _tmpConsecutiveIncorrect = _cursor.getInt(_cursorIndexOfConsecutiveIncorrect);
            final float _tmpConfidence;
            _tmpConfidence = _cursor.getFloat(_cursorIndexOfConfidence);
            final int _tmpIntervalDays;
            _tmpIntervalDays = _cursor.getInt(_cursorIndexOfIntervalDays);
            final long _tmpNextReviewTimestamp;
            _tmpNextReviewTimestamp = _cursor.getLong(_cursorIndexOfNextReviewTimestamp);
            // Built with the same positional argument order as the single-item read above.
            _item = new RecallItemEntity(_tmpId,_tmpChapterId,_tmpSubjectId,_tmpQuestionType,_tmpPrompt,_tmpExpectedAnswer,_tmpExplanation,_tmpOptionsJson,_tmpRecallState,_tmpLastStudiedTimestamp,_tmpLastRecalledTimestamp,_tmpRecallAccuracy,_tmpRecallAttempts,_tmpConsecutiveCorrect,_tmpConsecutiveIncorrect,_tmpConfidence,_tmpIntervalDays,_tmpNextReviewTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object stays alive because the Flow may run
          // this callable again after the next table change.
          _cursor.close();
        }
      }

      // Releases the pooled query object when the garbage collector finalizes the callable, since
      // no single point marks the last time the Flow will run it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Loads a chapter's items once without watching later changes; the query is the same as the
  // chapter Flow.
  @Override
  public Object getRecallItemsForChapterOnce(final String chapterId,
      final Continuation<? super List<RecallItemEntity>> $completion) {
    // There is no ORDER BY, so the list comes back in whatever order SQLite produces, and callers
    // should not rely on it.
    final String _sql = "SELECT * FROM recall_items WHERE chapterId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, chapterId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RecallItemEntity>>() {
      @Override
      @NonNull
      public List<RecallItemEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
          final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionType");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
          final int _cursorIndexOfExpectedAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "expectedAnswer");
          final int _cursorIndexOfExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation");
          final int _cursorIndexOfOptionsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "optionsJson");
          final int _cursorIndexOfRecallState = CursorUtil.getColumnIndexOrThrow(_cursor, "recallState");
          final int _cursorIndexOfLastStudiedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastStudiedTimestamp");
          final int _cursorIndexOfLastRecalledTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecalledTimestamp");
          final int _cursorIndexOfRecallAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAccuracy");
          final int _cursorIndexOfRecallAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAttempts");
          final int _cursorIndexOfConsecutiveCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveCorrect");
          final int _cursorIndexOfConsecutiveIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveIncorrect");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
          final int _cursorIndexOfIntervalDays = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalDays");
          final int _cursorIndexOfNextReviewTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewTimestamp");
          // An unknown chapterId yields an empty list rather than null.
          final List<RecallItemEntity> _result = new ArrayList<RecallItemEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecallItemEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpChapterId;
            _tmpChapterId = _cursor.getString(_cursorIndexOfChapterId);
            final String _tmpSubjectId;
            _tmpSubjectId = _cursor.getString(_cursorIndexOfSubjectId);
            final String _tmpQuestionType;
            _tmpQuestionType = _cursor.getString(_cursorIndexOfQuestionType);
            final String _tmpPrompt;
            _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
            final String _tmpExpectedAnswer;
            _tmpExpectedAnswer = _cursor.getString(_cursorIndexOfExpectedAnswer);
            final String _tmpExplanation;
            _tmpExplanation = _cursor.getString(_cursorIndexOfExplanation);
            final String _tmpOptionsJson;
            _tmpOptionsJson = _cursor.getString(_cursorIndexOfOptionsJson);
            final String _tmpRecallState;
            _tmpRecallState = _cursor.getString(_cursorIndexOfRecallState);
            final Long _tmpLastStudiedTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastStudiedTimestamp)) {
              _tmpLastStudiedTimestamp = null;
            } else {
              _tmpLastStudiedTimestamp = _cursor.getLong(_cursorIndexOfLastStudiedTimestamp);
            }
            final Long _tmpLastRecalledTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastRecalledTimestamp)) {
              _tmpLastRecalledTimestamp = null;
            } else {
              _tmpLastRecalledTimestamp = _cursor.getLong(_cursorIndexOfLastRecalledTimestamp);
            }
            final int _tmpRecallAccuracy;
            _tmpRecallAccuracy = _cursor.getInt(_cursorIndexOfRecallAccuracy);
            final int _tmpRecallAttempts;
            _tmpRecallAttempts = _cursor.getInt(_cursorIndexOfRecallAttempts);
            final int _tmpConsecutiveCorrect;
            _tmpConsecutiveCorrect = _cursor.getInt(_cursorIndexOfConsecutiveCorrect);
            final int _tmpConsecutiveIncorrect;
            _tmpConsecutiveIncorrect = _cursor.getInt(_cursorIndexOfConsecutiveIncorrect);
            final float _tmpConfidence;
            _tmpConfidence = _cursor.getFloat(_cursorIndexOfConfidence);
            final int _tmpIntervalDays;
            _tmpIntervalDays = _cursor.getInt(_cursorIndexOfIntervalDays);
            final long _tmpNextReviewTimestamp;
            _tmpNextReviewTimestamp = _cursor.getLong(_cursorIndexOfNextReviewTimestamp);
            _item = new RecallItemEntity(_tmpId,_tmpChapterId,_tmpSubjectId,_tmpQuestionType,_tmpPrompt,_tmpExpectedAnswer,_tmpExplanation,_tmpOptionsJson,_tmpRecallState,_tmpLastStudiedTimestamp,_tmpLastRecalledTimestamp,_tmpRecallAccuracy,_tmpRecallAttempts,_tmpConsecutiveCorrect,_tmpConsecutiveIncorrect,_tmpConfidence,_tmpIntervalDays,_tmpNextReviewTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released right after the run because this query object is used only once.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Loads every item of one subject once; chapterId plays no part in this filter, so items from
  // all chapters of the subject are returned.
  @Override
  public Object getRecallItemsForSubjectOnce(final String subjectId,
      final Continuation<? super List<RecallItemEntity>> $completion) {
    // subjectId is matched exactly as bound, and as with the chapter queries the order of the rows
    // is not fixed.
    final String _sql = "SELECT * FROM recall_items WHERE subjectId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, subjectId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RecallItemEntity>>() {
      @Override
      @NonNull
      public List<RecallItemEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
          final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionType");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
          final int _cursorIndexOfExpectedAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "expectedAnswer");
          final int _cursorIndexOfExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation");
          final int _cursorIndexOfOptionsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "optionsJson");
          final int _cursorIndexOfRecallState = CursorUtil.getColumnIndexOrThrow(_cursor, "recallState");
          final int _cursorIndexOfLastStudiedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastStudiedTimestamp");
          final int _cursorIndexOfLastRecalledTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecalledTimestamp");
          final int _cursorIndexOfRecallAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAccuracy");
          final int _cursorIndexOfRecallAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAttempts");
          final int _cursorIndexOfConsecutiveCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveCorrect");
          final int _cursorIndexOfConsecutiveIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveIncorrect");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
          final int _cursorIndexOfIntervalDays = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalDays");
          final int _cursorIndexOfNextReviewTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewTimestamp");
          // Sized to the number of rows for the subject; an empty result gives an empty list.
          final List<RecallItemEntity> _result = new ArrayList<RecallItemEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecallItemEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpChapterId;
            _tmpChapterId = _cursor.getString(_cursorIndexOfChapterId);
            final String _tmpSubjectId;
            _tmpSubjectId = _cursor.getString(_cursorIndexOfSubjectId);
            final String _tmpQuestionType;
            _tmpQuestionType = _cursor.getString(_cursorIndexOfQuestionType);
            final String _tmpPrompt;
            _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
            final String _tmpExpectedAnswer;
            _tmpExpectedAnswer = _cursor.getString(_cursorIndexOfExpectedAnswer);
            final String _tmpExplanation;
            _tmpExplanation = _cursor.getString(_cursorIndexOfExplanation);
            final String _tmpOptionsJson;
            _tmpOptionsJson = _cursor.getString(_cursorIndexOfOptionsJson);
            final String _tmpRecallState;
            _tmpRecallState = _cursor.getString(_cursorIndexOfRecallState);
            final Long _tmpLastStudiedTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastStudiedTimestamp)) {
              _tmpLastStudiedTimestamp = null;
            } else {
              _tmpLastStudiedTimestamp = _cursor.getLong(_cursorIndexOfLastStudiedTimestamp);
            }
            final Long _tmpLastRecalledTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastRecalledTimestamp)) {
              _tmpLastRecalledTimestamp = null;
            } else {
              _tmpLastRecalledTimestamp = _cursor.getLong(_cursorIndexOfLastRecalledTimestamp);
            }
            final int _tmpRecallAccuracy;
            _tmpRecallAccuracy = _cursor.getInt(_cursorIndexOfRecallAccuracy);
            final int _tmpRecallAttempts;
            _tmpRecallAttempts = _cursor.getInt(_cursorIndexOfRecallAttempts);
            final int _tmpConsecutiveCorrect;
            _tmpConsecutiveCorrect = _cursor.getInt(_cursorIndexOfConsecutiveCorrect);
            final int _tmpConsecutiveIncorrect;
            _tmpConsecutiveIncorrect = _cursor.getInt(_cursorIndexOfConsecutiveIncorrect);
            final float _tmpConfidence;
            _tmpConfidence = _cursor.getFloat(_cursorIndexOfConfidence);
            final int _tmpIntervalDays;
            _tmpIntervalDays = _cursor.getInt(_cursorIndexOfIntervalDays);
            final long _tmpNextReviewTimestamp;
            _tmpNextReviewTimestamp = _cursor.getLong(_cursorIndexOfNextReviewTimestamp);
            _item = new RecallItemEntity(_tmpId,_tmpChapterId,_tmpSubjectId,_tmpQuestionType,_tmpPrompt,_tmpExpectedAnswer,_tmpExplanation,_tmpOptionsJson,_tmpRecallState,_tmpLastStudiedTimestamp,_tmpLastRecalledTimestamp,_tmpRecallAccuracy,_tmpRecallAttempts,_tmpConsecutiveCorrect,_tmpConsecutiveIncorrect,_tmpConfidence,_tmpIntervalDays,_tmpNextReviewTimestamp);
            _result.add(_item);
          }
          // The list holds one entity per matched row, in cursor order.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a Flow of items whose next review time has arrived, earliest first, queried again
  // after each write to recall_items.
  @Override
  public Flow<List<RecallItemEntity>> observeDueRecallItems(final long currentTime) {
    // <= includes items due exactly at currentTime. With currentTime 1000 and items due at 1100,
    // 900 and 1000, the result is 900 then 1000, and 1100 is left out.
    final String _sql = "SELECT * FROM recall_items WHERE nextReviewTimestamp <= ? ORDER BY nextReviewTimestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // currentTime is fixed when the Flow is created; later runs still compare against it. Time
    // passing alone does not re-run the query, so an item becomes visible only through a new Flow
    // or a write that sets its due time at or below this value.
    _statement.bindLong(_argIndex, currentTime);
    // Only writes to recall_items trigger a re-run; saving an attempt in recall_attempts does not.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recall_items"}, new Callable<List<RecallItemEntity>>() {
      @Override
      @NonNull
      public List<RecallItemEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
          final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionType");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
          final int _cursorIndexOfExpectedAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "expectedAnswer");
          final int _cursorIndexOfExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation");
          final int _cursorIndexOfOptionsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "optionsJson");
          final int _cursorIndexOfRecallState = CursorUtil.getColumnIndexOrThrow(_cursor, "recallState");
          final int _cursorIndexOfLastStudiedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastStudiedTimestamp");
          final int _cursorIndexOfLastRecalledTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecalledTimestamp");
          final int _cursorIndexOfRecallAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAccuracy");
          final int _cursorIndexOfRecallAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAttempts");
          final int _cursorIndexOfConsecutiveCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveCorrect");
          final int _cursorIndexOfConsecutiveIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveIncorrect");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
          final int _cursorIndexOfIntervalDays = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalDays");
          final int _cursorIndexOfNextReviewTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewTimestamp");
          final List<RecallItemEntity> _result = new ArrayList<RecallItemEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecallItemEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpChapterId;
            _tmpChapterId = _cursor.getString(_cursorIndexOfChapterId);
            final String _tmpSubjectId;
            _tmpSubjectId = _cursor.getString(_cursorIndexOfSubjectId);
            final String _tmpQuestionType;
            _tmpQuestionType = _cursor.getString(_cursorIndexOfQuestionType);
            final String _tmpPrompt;
            _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
            final String _tmpExpectedAnswer;
            _tmpExpectedAnswer = _cursor.getString(_cursorIndexOfExpectedAnswer);
            final String _tmpExplanation;
            _tmpExplanation = _cursor.getString(_cursorIndexOfExplanation);
            final String _tmpOptionsJson;
            _tmpOptionsJson = _cursor.getString(_cursorIndexOfOptionsJson);
            final String _tmpRecallState;
            _tmpRecallState = _cursor.getString(_cursorIndexOfRecallState);
            final Long _tmpLastStudiedTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastStudiedTimestamp)) {
              _tmpLastStudiedTimestamp = null;
            } else {
              _tmpLastStudiedTimestamp = _cursor.getLong(_cursorIndexOfLastStudiedTimestamp);
            }
            final Long _tmpLastRecalledTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastRecalledTimestamp)) {
              _tmpLastRecalledTimestamp = null;
            } else {
              _tmpLastRecalledTimestamp = _cursor.getLong(_cursorIndexOfLastRecalledTimestamp);
            }
            final int _tmpRecallAccuracy;
            _tmpRecallAccuracy = _cursor.getInt(_cursorIndexOfRecallAccuracy);
            final int _tmpRecallAttempts;
            _tmpRecallAttempts = _cursor.getInt(_cursorIndexOfRecallAttempts);
            final int _tmpConsecutiveCorrect;
            _tmpConsecutiveCorrect = _cursor.getInt(_cursorIndexOfConsecutiveCorrect);
            final int _tmpConsecutiveIncorrect;
            _tmpConsecutiveIncorrect = _cursor.getInt(_cursorIndexOfConsecutiveIncorrect);
            final float _tmpConfidence;
            _tmpConfidence = _cursor.getFloat(_cursorIndexOfConfidence);
            final int _tmpIntervalDays;
            _tmpIntervalDays = _cursor.getInt(_cursorIndexOfIntervalDays);
            final long _tmpNextReviewTimestamp;
            _tmpNextReviewTimestamp = _cursor.getLong(_cursorIndexOfNextReviewTimestamp);
            _item = new RecallItemEntity(_tmpId,_tmpChapterId,_tmpSubjectId,_tmpQuestionType,_tmpPrompt,_tmpExpectedAnswer,_tmpExplanation,_tmpOptionsJson,_tmpRecallState,_tmpLastStudiedTimestamp,_tmpLastRecalledTimestamp,_tmpRecallAccuracy,_tmpRecallAttempts,_tmpConsecutiveCorrect,_tmpConsecutiveIncorrect,_tmpConfidence,_tmpIntervalDays,_tmpNextReviewTimestamp);
            _result.add(_item);
          }
          // Items tied on nextReviewTimestamp come back in an order the query does not fix.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Keeps the pooled query object for re-runs and hands it back only when the callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot version of the due query, with the same inclusive cutoff and the same ascending
  // order.
  @Override
  public Object getDueRecallItemsOnce(final long currentTime,
      final Continuation<? super List<RecallItemEntity>> $completion) {
    final String _sql = "SELECT * FROM recall_items WHERE nextReviewTimestamp <= ? ORDER BY nextReviewTimestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // currentTime is bound as a long, the same type nextReviewTimestamp is written with.
    _statement.bindLong(_argIndex, currentTime);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RecallItemEntity>>() {
      @Override
      @NonNull
      public List<RecallItemEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
          final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionType");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
          final int _cursorIndexOfExpectedAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "expectedAnswer");
          final int _cursorIndexOfExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation");
          final int _cursorIndexOfOptionsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "optionsJson");
          final int _cursorIndexOfRecallState = CursorUtil.getColumnIndexOrThrow(_cursor, "recallState");
          final int _cursorIndexOfLastStudiedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastStudiedTimestamp");
          final int _cursorIndexOfLastRecalledTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecalledTimestamp");
          final int _cursorIndexOfRecallAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAccuracy");
          final int _cursorIndexOfRecallAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAttempts");
          final int _cursorIndexOfConsecutiveCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveCorrect");
          final int _cursorIndexOfConsecutiveIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveIncorrect");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
          final int _cursorIndexOfIntervalDays = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalDays");
          final int _cursorIndexOfNextReviewTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewTimestamp");
          final List<RecallItemEntity> _result = new ArrayList<RecallItemEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecallItemEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpChapterId;
            _tmpChapterId = _cursor.getString(_cursorIndexOfChapterId);
            final String _tmpSubjectId;
            _tmpSubjectId = _cursor.getString(_cursorIndexOfSubjectId);
            final String _tmpQuestionType;
            _tmpQuestionType = _cursor.getString(_cursorIndexOfQuestionType);
            final String _tmpPrompt;
            _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
            final String _tmpExpectedAnswer;
            _tmpExpectedAnswer = _cursor.getString(_cursorIndexOfExpectedAnswer);
            final String _tmpExplanation;
            _tmpExplanation = _cursor.getString(_cursorIndexOfExplanation);
            final String _tmpOptionsJson;
            _tmpOptionsJson = _cursor.getString(_cursorIndexOfOptionsJson);
            final String _tmpRecallState;
            _tmpRecallState = _cursor.getString(_cursorIndexOfRecallState);
            final Long _tmpLastStudiedTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastStudiedTimestamp)) {
              _tmpLastStudiedTimestamp = null;
            } else {
              _tmpLastStudiedTimestamp = _cursor.getLong(_cursorIndexOfLastStudiedTimestamp);
            }
            final Long _tmpLastRecalledTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastRecalledTimestamp)) {
              _tmpLastRecalledTimestamp = null;
            } else {
              _tmpLastRecalledTimestamp = _cursor.getLong(_cursorIndexOfLastRecalledTimestamp);
            }
            final int _tmpRecallAccuracy;
            _tmpRecallAccuracy = _cursor.getInt(_cursorIndexOfRecallAccuracy);
            final int _tmpRecallAttempts;
            _tmpRecallAttempts = _cursor.getInt(_cursorIndexOfRecallAttempts);
            final int _tmpConsecutiveCorrect;
            _tmpConsecutiveCorrect = _cursor.getInt(_cursorIndexOfConsecutiveCorrect);
            final int _tmpConsecutiveIncorrect;
            _tmpConsecutiveIncorrect = _cursor.getInt(_cursorIndexOfConsecutiveIncorrect);
            final float _tmpConfidence;
            _tmpConfidence = _cursor.getFloat(_cursorIndexOfConfidence);
            final int _tmpIntervalDays;
            _tmpIntervalDays = _cursor.getInt(_cursorIndexOfIntervalDays);
            final long _tmpNextReviewTimestamp;
            _tmpNextReviewTimestamp = _cursor.getLong(_cursorIndexOfNextReviewTimestamp);
            _item = new RecallItemEntity(_tmpId,_tmpChapterId,_tmpSubjectId,_tmpQuestionType,_tmpPrompt,_tmpExpectedAnswer,_tmpExplanation,_tmpOptionsJson,_tmpRecallState,_tmpLastStudiedTimestamp,_tmpLastRecalledTimestamp,_tmpRecallAccuracy,_tmpRecallAttempts,_tmpConsecutiveCorrect,_tmpConsecutiveIncorrect,_tmpConfidence,_tmpIntervalDays,_tmpNextReviewTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after the single run.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a Flow of the items whose recallState is exactly the text WEAK, queried again after
  // each write to recall_items.
  @Override
  public Flow<List<RecallItemEntity>> observeWeakRecallItems() {
    // The state value is a literal in the SQL, so the query has no bind arguments, which is why
    // acquire is given 0.
    final String _sql = "SELECT * FROM recall_items WHERE recallState = 'WEAK'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recall_items"}, new Callable<List<RecallItemEntity>>() {
      @Override
      @NonNull
      public List<RecallItemEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
          final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionType");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
          final int _cursorIndexOfExpectedAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "expectedAnswer");
          final int _cursorIndexOfExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation");
          final int _cursorIndexOfOptionsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "optionsJson");
          final int _cursorIndexOfRecallState = CursorUtil.getColumnIndexOrThrow(_cursor, "recallState");
          final int _cursorIndexOfLastStudiedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastStudiedTimestamp");
          final int _cursorIndexOfLastRecalledTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecalledTimestamp");
          final int _cursorIndexOfRecallAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAccuracy");
          final int _cursorIndexOfRecallAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAttempts");
          final int _cursorIndexOfConsecutiveCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveCorrect");
          final int _cursorIndexOfConsecutiveIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveIncorrect");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
          final int _cursorIndexOfIntervalDays = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalDays");
          final int _cursorIndexOfNextReviewTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewTimestamp");
          final List<RecallItemEntity> _result = new ArrayList<RecallItemEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecallItemEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpChapterId;
            _tmpChapterId = _cursor.getString(_cursorIndexOfChapterId);
            final String _tmpSubjectId;
            _tmpSubjectId = _cursor.getString(_cursorIndexOfSubjectId);
            final String _tmpQuestionType;
            _tmpQuestionType = _cursor.getString(_cursorIndexOfQuestionType);
            final String _tmpPrompt;
            _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
            final String _tmpExpectedAnswer;
            _tmpExpectedAnswer = _cursor.getString(_cursorIndexOfExpectedAnswer);
            final String _tmpExplanation;
            _tmpExplanation = _cursor.getString(_cursorIndexOfExplanation);
            final String _tmpOptionsJson;
            _tmpOptionsJson = _cursor.getString(_cursorIndexOfOptionsJson);
            final String _tmpRecallState;
            _tmpRecallState = _cursor.getString(_cursorIndexOfRecallState);
            final Long _tmpLastStudiedTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastStudiedTimestamp)) {
              _tmpLastStudiedTimestamp = null;
            } else {
              _tmpLastStudiedTimestamp = _cursor.getLong(_cursorIndexOfLastStudiedTimestamp);
            }
            final Long _tmpLastRecalledTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastRecalledTimestamp)) {
              _tmpLastRecalledTimestamp = null;
            } else {
              _tmpLastRecalledTimestamp = _cursor.getLong(_cursorIndexOfLastRecalledTimestamp);
            }
            final int _tmpRecallAccuracy;
            _tmpRecallAccuracy = _cursor.getInt(_cursorIndexOfRecallAccuracy);
            final int _tmpRecallAttempts;
            _tmpRecallAttempts = _cursor.getInt(_cursorIndexOfRecallAttempts);
            final int _tmpConsecutiveCorrect;
            _tmpConsecutiveCorrect = _cursor.getInt(_cursorIndexOfConsecutiveCorrect);
            final int _tmpConsecutiveIncorrect;
            _tmpConsecutiveIncorrect = _cursor.getInt(_cursorIndexOfConsecutiveIncorrect);
            final float _tmpConfidence;
            _tmpConfidence = _cursor.getFloat(_cursorIndexOfConfidence);
            final int _tmpIntervalDays;
            _tmpIntervalDays = _cursor.getInt(_cursorIndexOfIntervalDays);
            final long _tmpNextReviewTimestamp;
            _tmpNextReviewTimestamp = _cursor.getLong(_cursorIndexOfNextReviewTimestamp);
            _item = new RecallItemEntity(_tmpId,_tmpChapterId,_tmpSubjectId,_tmpQuestionType,_tmpPrompt,_tmpExpectedAnswer,_tmpExplanation,_tmpOptionsJson,_tmpRecallState,_tmpLastStudiedTimestamp,_tmpLastRecalledTimestamp,_tmpRecallAccuracy,_tmpRecallAttempts,_tmpConsecutiveCorrect,_tmpConsecutiveIncorrect,_tmpConfidence,_tmpIntervalDays,_tmpNextReviewTimestamp);
            _result.add(_item);
          }
          // With no WEAK rows the Flow emits an empty list.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Handed back at finalization, as in the other flows, because the query may run again at
        // any later table change.
        _statement.release();
      }
    });
  }

  // Reads the WEAK items once, with the same filter as the observing version.
  @Override
  public Object getWeakRecallItemsOnce(final Continuation<? super List<RecallItemEntity>> $completion) {
    final String _sql = "SELECT * FROM recall_items WHERE recallState = 'WEAK'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RecallItemEntity>>() {
      @Override
      @NonNull
      public List<RecallItemEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
          final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionType");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
          final int _cursorIndexOfExpectedAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "expectedAnswer");
          final int _cursorIndexOfExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation");
          final int _cursorIndexOfOptionsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "optionsJson");
          final int _cursorIndexOfRecallState = CursorUtil.getColumnIndexOrThrow(_cursor, "recallState");
          final int _cursorIndexOfLastStudiedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastStudiedTimestamp");
          final int _cursorIndexOfLastRecalledTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecalledTimestamp");
          final int _cursorIndexOfRecallAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAccuracy");
          final int _cursorIndexOfRecallAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAttempts");
          final int _cursorIndexOfConsecutiveCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveCorrect");
          final int _cursorIndexOfConsecutiveIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveIncorrect");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
          final int _cursorIndexOfIntervalDays = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalDays");
          final int _cursorIndexOfNextReviewTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewTimestamp");
          final List<RecallItemEntity> _result = new ArrayList<RecallItemEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecallItemEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpChapterId;
            _tmpChapterId = _cursor.getString(_cursorIndexOfChapterId);
            final String _tmpSubjectId;
            _tmpSubjectId = _cursor.getString(_cursorIndexOfSubjectId);
            final String _tmpQuestionType;
            _tmpQuestionType = _cursor.getString(_cursorIndexOfQuestionType);
            final String _tmpPrompt;
            _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
            final String _tmpExpectedAnswer;
            _tmpExpectedAnswer = _cursor.getString(_cursorIndexOfExpectedAnswer);
            final String _tmpExplanation;
            _tmpExplanation = _cursor.getString(_cursorIndexOfExplanation);
            final String _tmpOptionsJson;
            _tmpOptionsJson = _cursor.getString(_cursorIndexOfOptionsJson);
            final String _tmpRecallState;
            _tmpRecallState = _cursor.getString(_cursorIndexOfRecallState);
            final Long _tmpLastStudiedTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastStudiedTimestamp)) {
              _tmpLastStudiedTimestamp = null;
            } else {
              _tmpLastStudiedTimestamp = _cursor.getLong(_cursorIndexOfLastStudiedTimestamp);
            }
            final Long _tmpLastRecalledTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastRecalledTimestamp)) {
              _tmpLastRecalledTimestamp = null;
            } else {
              _tmpLastRecalledTimestamp = _cursor.getLong(_cursorIndexOfLastRecalledTimestamp);
            }
            final int _tmpRecallAccuracy;
            _tmpRecallAccuracy = _cursor.getInt(_cursorIndexOfRecallAccuracy);
            final int _tmpRecallAttempts;
            _tmpRecallAttempts = _cursor.getInt(_cursorIndexOfRecallAttempts);
            final int _tmpConsecutiveCorrect;
            _tmpConsecutiveCorrect = _cursor.getInt(_cursorIndexOfConsecutiveCorrect);
            final int _tmpConsecutiveIncorrect;
            _tmpConsecutiveIncorrect = _cursor.getInt(_cursorIndexOfConsecutiveIncorrect);
            final float _tmpConfidence;
            _tmpConfidence = _cursor.getFloat(_cursorIndexOfConfidence);
            final int _tmpIntervalDays;
            _tmpIntervalDays = _cursor.getInt(_cursorIndexOfIntervalDays);
            final long _tmpNextReviewTimestamp;
            _tmpNextReviewTimestamp = _cursor.getLong(_cursorIndexOfNextReviewTimestamp);
            _item = new RecallItemEntity(_tmpId,_tmpChapterId,_tmpSubjectId,_tmpQuestionType,_tmpPrompt,_tmpExpectedAnswer,_tmpExplanation,_tmpOptionsJson,_tmpRecallState,_tmpLastStudiedTimestamp,_tmpLastRecalledTimestamp,_tmpRecallAccuracy,_tmpRecallAttempts,_tmpConsecutiveCorrect,_tmpConsecutiveIncorrect,_tmpConfidence,_tmpIntervalDays,_tmpNextReviewTimestamp);
            _result.add(_item);
          }
          // Returned once; later changes to item states are not reflected in this list.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a Flow of items in the MASTERED state, built like the WEAK observer but with a
  // different literal.
  @Override
  public Flow<List<RecallItemEntity>> observeMasteredRecallItems() {
    // The match is on the exact stored text, so any change to the state strings that writers store
    // must be repeated in these literals.
    final String _sql = "SELECT * FROM recall_items WHERE recallState = 'MASTERED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recall_items"}, new Callable<List<RecallItemEntity>>() {
      @Override
      @NonNull
      public List<RecallItemEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
          final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionType");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
          final int _cursorIndexOfExpectedAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "expectedAnswer");
          final int _cursorIndexOfExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation");
          final int _cursorIndexOfOptionsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "optionsJson");
          final int _cursorIndexOfRecallState = CursorUtil.getColumnIndexOrThrow(_cursor, "recallState");
          final int _cursorIndexOfLastStudiedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastStudiedTimestamp");
          final int _cursorIndexOfLastRecalledTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecalledTimestamp");
          final int _cursorIndexOfRecallAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAccuracy");
          final int _cursorIndexOfRecallAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAttempts");
          final int _cursorIndexOfConsecutiveCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveCorrect");
          final int _cursorIndexOfConsecutiveIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveIncorrect");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
          final int _cursorIndexOfIntervalDays = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalDays");
          final int _cursorIndexOfNextReviewTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewTimestamp");
          final List<RecallItemEntity> _result = new ArrayList<RecallItemEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecallItemEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpChapterId;
            _tmpChapterId = _cursor.getString(_cursorIndexOfChapterId);
            final String _tmpSubjectId;
            _tmpSubjectId = _cursor.getString(_cursorIndexOfSubjectId);
            final String _tmpQuestionType;
            _tmpQuestionType = _cursor.getString(_cursorIndexOfQuestionType);
            final String _tmpPrompt;
            _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
            final String _tmpExpectedAnswer;
            _tmpExpectedAnswer = _cursor.getString(_cursorIndexOfExpectedAnswer);
            final String _tmpExplanation;
            _tmpExplanation = _cursor.getString(_cursorIndexOfExplanation);
            final String _tmpOptionsJson;
            _tmpOptionsJson = _cursor.getString(_cursorIndexOfOptionsJson);
            final String _tmpRecallState;
            _tmpRecallState = _cursor.getString(_cursorIndexOfRecallState);
            final Long _tmpLastStudiedTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastStudiedTimestamp)) {
              _tmpLastStudiedTimestamp = null;
            } else {
              _tmpLastStudiedTimestamp = _cursor.getLong(_cursorIndexOfLastStudiedTimestamp);
            }
            final Long _tmpLastRecalledTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastRecalledTimestamp)) {
              _tmpLastRecalledTimestamp = null;
            } else {
              _tmpLastRecalledTimestamp = _cursor.getLong(_cursorIndexOfLastRecalledTimestamp);
            }
            final int _tmpRecallAccuracy;
            _tmpRecallAccuracy = _cursor.getInt(_cursorIndexOfRecallAccuracy);
            final int _tmpRecallAttempts;
            _tmpRecallAttempts = _cursor.getInt(_cursorIndexOfRecallAttempts);
            final int _tmpConsecutiveCorrect;
            _tmpConsecutiveCorrect = _cursor.getInt(_cursorIndexOfConsecutiveCorrect);
            final int _tmpConsecutiveIncorrect;
            _tmpConsecutiveIncorrect = _cursor.getInt(_cursorIndexOfConsecutiveIncorrect);
            final float _tmpConfidence;
            _tmpConfidence = _cursor.getFloat(_cursorIndexOfConfidence);
            final int _tmpIntervalDays;
            _tmpIntervalDays = _cursor.getInt(_cursorIndexOfIntervalDays);
            final long _tmpNextReviewTimestamp;
            _tmpNextReviewTimestamp = _cursor.getLong(_cursorIndexOfNextReviewTimestamp);
            _item = new RecallItemEntity(_tmpId,_tmpChapterId,_tmpSubjectId,_tmpQuestionType,_tmpPrompt,_tmpExpectedAnswer,_tmpExplanation,_tmpOptionsJson,_tmpRecallState,_tmpLastStudiedTimestamp,_tmpLastRecalledTimestamp,_tmpRecallAccuracy,_tmpRecallAttempts,_tmpConsecutiveCorrect,_tmpConsecutiveIncorrect,_tmpConfidence,_tmpIntervalDays,_tmpNextReviewTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Handed back at finalization, as in the other flows.
        _statement.release();
      }
    });
  }

  // Reads the MASTERED items once, with no ordering.
  @Override
  public Object getMasteredRecallItemsOnce(final Continuation<? super List<RecallItemEntity>> $completion) {
    final String _sql = "SELECT * FROM recall_items WHERE recallState = 'MASTERED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RecallItemEntity>>() {
      @Override
      @NonNull
      public List<RecallItemEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
          final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionType");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
          final int _cursorIndexOfExpectedAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "expectedAnswer");
          final int _cursorIndexOfExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation");
          final int _cursorIndexOfOptionsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "optionsJson");
          final int _cursorIndexOfRecallState = CursorUtil.getColumnIndexOrThrow(_cursor, "recallState");
          final int _cursorIndexOfLastStudiedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastStudiedTimestamp");
          final int _cursorIndexOfLastRecalledTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecalledTimestamp");
          final int _cursorIndexOfRecallAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAccuracy");
          final int _cursorIndexOfRecallAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAttempts");
          final int _cursorIndexOfConsecutiveCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveCorrect");
          final int _cursorIndexOfConsecutiveIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveIncorrect");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
          final int _cursorIndexOfIntervalDays = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalDays");
          final int _cursorIndexOfNextReviewTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewTimestamp");
          final List<RecallItemEntity> _result = new ArrayList<RecallItemEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecallItemEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpChapterId;
            _tmpChapterId = _cursor.getString(_cursorIndexOfChapterId);
            final String _tmpSubjectId;
            _tmpSubjectId = _cursor.getString(_cursorIndexOfSubjectId);
            final String _tmpQuestionType;
            _tmpQuestionType = _cursor.getString(_cursorIndexOfQuestionType);
            final String _tmpPrompt;
            _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
            final String _tmpExpectedAnswer;
            _tmpExpectedAnswer = _cursor.getString(_cursorIndexOfExpectedAnswer);
            final String _tmpExplanation;
            _tmpExplanation = _cursor.getString(_cursorIndexOfExplanation);
            final String _tmpOptionsJson;
            _tmpOptionsJson = _cursor.getString(_cursorIndexOfOptionsJson);
            final String _tmpRecallState;
            _tmpRecallState = _cursor.getString(_cursorIndexOfRecallState);
            final Long _tmpLastStudiedTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastStudiedTimestamp)) {
              _tmpLastStudiedTimestamp = null;
            } else {
              _tmpLastStudiedTimestamp = _cursor.getLong(_cursorIndexOfLastStudiedTimestamp);
            }
            final Long _tmpLastRecalledTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastRecalledTimestamp)) {
              _tmpLastRecalledTimestamp = null;
            } else {
              _tmpLastRecalledTimestamp = _cursor.getLong(_cursorIndexOfLastRecalledTimestamp);
            }
            final int _tmpRecallAccuracy;
            _tmpRecallAccuracy = _cursor.getInt(_cursorIndexOfRecallAccuracy);
            final int _tmpRecallAttempts;
            _tmpRecallAttempts = _cursor.getInt(_cursorIndexOfRecallAttempts);
            final int _tmpConsecutiveCorrect;
            _tmpConsecutiveCorrect = _cursor.getInt(_cursorIndexOfConsecutiveCorrect);
            final int _tmpConsecutiveIncorrect;
            _tmpConsecutiveIncorrect = _cursor.getInt(_cursorIndexOfConsecutiveIncorrect);
            final float _tmpConfidence;
            _tmpConfidence = _cursor.getFloat(_cursorIndexOfConfidence);
            final int _tmpIntervalDays;
            _tmpIntervalDays = _cursor.getInt(_cursorIndexOfIntervalDays);
            final long _tmpNextReviewTimestamp;
            _tmpNextReviewTimestamp = _cursor.getLong(_cursorIndexOfNextReviewTimestamp);
            _item = new RecallItemEntity(_tmpId,_tmpChapterId,_tmpSubjectId,_tmpQuestionType,_tmpPrompt,_tmpExpectedAnswer,_tmpExplanation,_tmpOptionsJson,_tmpRecallState,_tmpLastStudiedTimestamp,_tmpLastRecalledTimestamp,_tmpRecallAccuracy,_tmpRecallAttempts,_tmpConsecutiveCorrect,_tmpConsecutiveIncorrect,_tmpConfidence,_tmpIntervalDays,_tmpNextReviewTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reads the whole recall_items table once with no filter or ordering; the cost grows with table
  // size because every row becomes an entity in memory.
  @Override
  public Object getAllRecallItemsOnce(final Continuation<? super List<RecallItemEntity>> $completion) {
    final String _sql = "SELECT * FROM recall_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RecallItemEntity>>() {
      @Override
      @NonNull
      public List<RecallItemEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
          final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionType");
          final int _cursorIndexOfPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "prompt");
          final int _cursorIndexOfExpectedAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "expectedAnswer");
          final int _cursorIndexOfExplanation = CursorUtil.getColumnIndexOrThrow(_cursor, "explanation");
          final int _cursorIndexOfOptionsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "optionsJson");
          final int _cursorIndexOfRecallState = CursorUtil.getColumnIndexOrThrow(_cursor, "recallState");
          final int _cursorIndexOfLastStudiedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastStudiedTimestamp");
          final int _cursorIndexOfLastRecalledTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecalledTimestamp");
          final int _cursorIndexOfRecallAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAccuracy");
          final int _cursorIndexOfRecallAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "recallAttempts");
          final int _cursorIndexOfConsecutiveCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveCorrect");
          final int _cursorIndexOfConsecutiveIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveIncorrect");
          final int _cursorIndexOfConfidence = CursorUtil.getColumnIndexOrThrow(_cursor, "confidence");
          final int _cursorIndexOfIntervalDays = CursorUtil.getColumnIndexOrThrow(_cursor, "intervalDays");
          final int _cursorIndexOfNextReviewTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "nextReviewTimestamp");
          // Capacity equals the total number of rows in the table.
          final List<RecallItemEntity> _result = new ArrayList<RecallItemEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecallItemEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpChapterId;
            _tmpChapterId = _cursor.getString(_cursorIndexOfChapterId);
            final String _tmpSubjectId;
            _tmpSubjectId = _cursor.getString(_cursorIndexOfSubjectId);
            final String _tmpQuestionType;
            _tmpQuestionType = _cursor.getString(_cursorIndexOfQuestionType);
            final String _tmpPrompt;
            _tmpPrompt = _cursor.getString(_cursorIndexOfPrompt);
            final String _tmpExpectedAnswer;
            _tmpExpectedAnswer = _cursor.getString(_cursorIndexOfExpectedAnswer);
            final String _tmpExplanation;
            _tmpExplanation = _cursor.getString(_cursorIndexOfExplanation);
            final String _tmpOptionsJson;
            _tmpOptionsJson = _cursor.getString(_cursorIndexOfOptionsJson);
            final String _tmpRecallState;
            _tmpRecallState = _cursor.getString(_cursorIndexOfRecallState);
            final Long _tmpLastStudiedTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastStudiedTimestamp)) {
              _tmpLastStudiedTimestamp = null;
            } else {
              _tmpLastStudiedTimestamp = _cursor.getLong(_cursorIndexOfLastStudiedTimestamp);
            }
            final Long _tmpLastRecalledTimestamp;
            if (_cursor.isNull(_cursorIndexOfLastRecalledTimestamp)) {
              _tmpLastRecalledTimestamp = null;
            } else {
              _tmpLastRecalledTimestamp = _cursor.getLong(_cursorIndexOfLastRecalledTimestamp);
            }
            final int _tmpRecallAccuracy;
            _tmpRecallAccuracy = _cursor.getInt(_cursorIndexOfRecallAccuracy);
            final int _tmpRecallAttempts;
            _tmpRecallAttempts = _cursor.getInt(_cursorIndexOfRecallAttempts);
            final int _tmpConsecutiveCorrect;
            _tmpConsecutiveCorrect = _cursor.getInt(_cursorIndexOfConsecutiveCorrect);
            final int _tmpConsecutiveIncorrect;
            _tmpConsecutiveIncorrect = _cursor.getInt(_cursorIndexOfConsecutiveIncorrect);
            final float _tmpConfidence;
            _tmpConfidence = _cursor.getFloat(_cursorIndexOfConfidence);
            final int _tmpIntervalDays;
            _tmpIntervalDays = _cursor.getInt(_cursorIndexOfIntervalDays);
            final long _tmpNextReviewTimestamp;
            _tmpNextReviewTimestamp = _cursor.getLong(_cursorIndexOfNextReviewTimestamp);
            _item = new RecallItemEntity(_tmpId,_tmpChapterId,_tmpSubjectId,_tmpQuestionType,_tmpPrompt,_tmpExpectedAnswer,_tmpExplanation,_tmpOptionsJson,_tmpRecallState,_tmpLastStudiedTimestamp,_tmpLastRecalledTimestamp,_tmpRecallAccuracy,_tmpRecallAttempts,_tmpConsecutiveCorrect,_tmpConsecutiveIncorrect,_tmpConfidence,_tmpIntervalDays,_tmpNextReviewTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a Flow of how many items are due at currentTime, using the same inclusive <= test as
  // the due-item queries and emitting again after each recall_items write. As there, currentTime
  // stays fixed for the life of the Flow.
  @Override
  public Flow<Integer> observeDueCount(final long currentTime) {
    final String _sql = "SELECT COUNT(*) FROM recall_items WHERE nextReviewTimestamp <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentTime);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recall_items"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) with no GROUP BY yields exactly one row, so moveToFirst succeeds and the
          // value is read from column 0 by position.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // A fallback of 0 for an empty cursor keeps the emitted Integer non-null.
            _result = 0;
          }
          return _result;
        } finally {
          // Only the cursor is closed; the query object is kept for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns a Flow of the number of items in the WEAK state; with three WEAK rows and two MASTERED
  // rows it emits 3.
  @Override
  public Flow<Integer> observeWeakCount() {
    final String _sql = "SELECT COUNT(*) FROM recall_items WHERE recallState = 'WEAK'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recall_items"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns a Flow of the number of items in the MASTERED state; in the example above it would
  // emit 2.
  @Override
  public Flow<Integer> observeMasteredCount() {
    final String _sql = "SELECT COUNT(*) FROM recall_items WHERE recallState = 'MASTERED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recall_items"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns a Flow of the total row count of recall_items; an empty table gives 0, because COUNT
  // over no rows is 0.
  @Override
  public Flow<Integer> observeTotalCount() {
    final String _sql = "SELECT COUNT(*) FROM recall_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recall_items"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads at most limit attempts for one chapter once, newest first.
  @Override
  public Object getRecentAttemptsForChapter(final String chapterId, final int limit,
      final Continuation<? super List<RecallAttemptEntity>> $completion) {
    // DESC on timestamp puts the newest attempt first, and LIMIT cuts the result after that many
    // rows. With limit 3 and attempts at times 10, 20, 30, 40 and 50 the result is 50, 40, 30. A
    // limit of 0 gives an empty list; in SQLite a negative LIMIT means no upper bound.
    final String _sql = "SELECT * FROM recall_attempts WHERE chapterId = ? ORDER BY timestamp DESC LIMIT ?";
    // Two bind arguments: chapterId at position 1 and limit at position 2, in the order the
    // placeholders appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, chapterId);
    _argIndex = 2;
    // limit is an int widened to long for binding.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RecallAttemptEntity>>() {
      @Override
      @NonNull
      public List<RecallAttemptEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRecallItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "recallItemId");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
          final int _cursorIndexOfWasCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "wasCorrect");
          final int _cursorIndexOfConfidenceRating = CursorUtil.getColumnIndexOrThrow(_cursor, "confidenceRating");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<RecallAttemptEntity> _result = new ArrayList<RecallAttemptEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecallAttemptEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpRecallItemId;
            _tmpRecallItemId = _cursor.getString(_cursorIndexOfRecallItemId);
            final String _tmpChapterId;
            _tmpChapterId = _cursor.getString(_cursorIndexOfChapterId);
            final String _tmpUserAnswer;
            _tmpUserAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
            final boolean _tmpWasCorrect;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfWasCorrect);
            // Any non-zero stored integer decodes to true, matching the 1 and 0 encoding used when
            // attempts are inserted.
            _tmpWasCorrect = _tmp != 0;
            final int _tmpConfidenceRating;
            _tmpConfidenceRating = _cursor.getInt(_cursorIndexOfConfidenceRating);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            // Constructor arguments follow the seven-column order of recall_attempts.
            _item = new RecallAttemptEntity(_tmpId,_tmpRecallItemId,_tmpChapterId,_tmpUserAnswer,_tmpWasCorrect,_tmpConfidenceRating,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // The same newest-first, limited read as the chapter version, but across all chapters.
  @Override
  public Object getRecentAttempts(final int limit,
      final Continuation<? super List<RecallAttemptEntity>> $completion) {
    final String _sql = "SELECT * FROM recall_attempts ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is the only bind argument, since this query has no WHERE clause.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RecallAttemptEntity>>() {
      @Override
      @NonNull
      public List<RecallAttemptEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRecallItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "recallItemId");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
          final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
          final int _cursorIndexOfWasCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "wasCorrect");
          final int _cursorIndexOfConfidenceRating = CursorUtil.getColumnIndexOrThrow(_cursor, "confidenceRating");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<RecallAttemptEntity> _result = new ArrayList<RecallAttemptEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecallAttemptEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpRecallItemId;
            _tmpRecallItemId = _cursor.getString(_cursorIndexOfRecallItemId);
            final String _tmpChapterId;
            _tmpChapterId = _cursor.getString(_cursorIndexOfChapterId);
            final String _tmpUserAnswer;
            _tmpUserAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
            final boolean _tmpWasCorrect;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfWasCorrect);
            _tmpWasCorrect = _tmp != 0;
            final int _tmpConfidenceRating;
            _tmpConfidenceRating = _cursor.getInt(_cursorIndexOfConfidenceRating);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new RecallAttemptEntity(_tmpId,_tmpRecallItemId,_tmpChapterId,_tmpUserAnswer,_tmpWasCorrect,_tmpConfidenceRating,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reports the type converters this DAO needs. The list is empty because every column is a
  // string, number or boolean that this class converts inline.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
