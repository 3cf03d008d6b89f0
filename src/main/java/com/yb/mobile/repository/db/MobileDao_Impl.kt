/*
 * Stores six entity types in SQLite and exposes four of them as ordered live lists. Each entity
 * has one bind helper that fills the insert's placeholders in column order; its update statement
 * reuses that helper and then binds the primary key again for WHERE, so the upsert adapter built
 * from the pair can fall back from insert to update. Every write goes through inTransaction and
 * every read through observe, which takes a per-row cursor reader. The NOT IN deletes remove rows
 * whose ids are absent from a given list, and the banner table can be cleared outright.
 */
package com.yb.mobile.repository.db

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the six tables of MobileDatabase. Every upsert is an insert that falls back to an
 * update by primary key, all rows of one call in one transaction; the list getters are Flows that
 * re-query whenever their table changes. List columns go through Converters (comma-joined text).
 */
public class MobileDao_Impl(
  __db: RoomDatabase,
) : MobileDao {
  private val __db: RoomDatabase = __db

  /**
   * Only bindEmojiCollectionE uses this instance, for the imageList and idList columns; nothing in
   * this class reads those columns back.
   */
  private val __converters: Converters = Converters()

  /**
   * The update binds the same three values at 1 to 3, then the id again at 4 for the WHERE, so the
   * row is found by its key and its id is rewritten to the same value.
   */
  private val __upsertionAdapterOfTemplateGroup: EntityUpsertionAdapter<TemplateGroup> =
      EntityUpsertionAdapter(object : EntityInsertionAdapter<TemplateGroup>(__db) {
    protected override fun createQuery(): String =
        "INSERT INTO `TemplateGroup` (`id`,`name`,`offset`) VALUES (?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: TemplateGroup) {
      bindTemplateGroup(statement, entity)
    }
  }, object : EntityDeletionOrUpdateAdapter<TemplateGroup>(__db) {
    protected override fun createQuery(): String =
        "UPDATE `TemplateGroup` SET `id` = ?,`name` = ?,`offset` = ? WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: TemplateGroup) {
      bindTemplateGroup(statement, entity)
      statement.bindLong(4, entity.id.toLong())
    }
  })

  private val __upsertionAdapterOfMemeGunsTemplateE: EntityUpsertionAdapter<MemeGunsTemplateE> =
      EntityUpsertionAdapter(object : EntityInsertionAdapter<MemeGunsTemplateE>(__db) {
    protected override fun createQuery(): String =
        "INSERT INTO `MemeGunsTemplateE` (`id`,`seq`,`userId`,`memeGunsType`,`templateName`,`coverImageUrl`,`dynamicCoverImageUrl`,`useCount`) VALUES (?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: MemeGunsTemplateE) {
      bindMemeGunsTemplateE(statement, entity)
    }
  }, object : EntityDeletionOrUpdateAdapter<MemeGunsTemplateE>(__db) {
    protected override fun createQuery(): String =
        "UPDATE `MemeGunsTemplateE` SET `id` = ?,`seq` = ?,`userId` = ?,`memeGunsType` = ?,`templateName` = ?,`coverImageUrl` = ?,`dynamicCoverImageUrl` = ?,`useCount` = ? WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: MemeGunsTemplateE) {
      bindMemeGunsTemplateE(statement, entity)
      // Eight SET columns take indices 1 to 8, so the WHERE id lands at 9.
      statement.bindLong(9, entity.id)
    }
  })

  private val __upsertionAdapterOfEmojiInSquareE: EntityUpsertionAdapter<EmojiInSquareE> =
      EntityUpsertionAdapter(object : EntityInsertionAdapter<EmojiInSquareE>(__db) {
    protected override fun createQuery(): String =
        "INSERT INTO `EmojiInSquareE` (`id`,`emojiId`,`publishTime`,`templateUseCount`,`contentName`,`contentType`,`emojiUrl`,`publishUserName`,`squareName`,`emojiLikeCount`,`likedByMyself`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: EmojiInSquareE) {
      bindEmojiInSquareE(statement, entity)
    }
  }, object : EntityDeletionOrUpdateAdapter<EmojiInSquareE>(__db) {
    protected override fun createQuery(): String =
        "UPDATE `EmojiInSquareE` SET `id` = ?,`emojiId` = ?,`publishTime` = ?,`templateUseCount` = ?,`contentName` = ?,`contentType` = ?,`emojiUrl` = ?,`publishUserName` = ?,`squareName` = ?,`emojiLikeCount` = ?,`likedByMyself` = ? WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: EmojiInSquareE) {
      bindEmojiInSquareE(statement, entity)
      // Eleven SET columns come first, so the WHERE id is index 12.
      statement.bindLong(12, entity.id)
    }
  })

  private val __upsertionAdapterOfTextAiAgentInfoE: EntityUpsertionAdapter<TextAiAgentInfoE> =
      EntityUpsertionAdapter(object : EntityInsertionAdapter<TextAiAgentInfoE>(__db) {
    protected override fun createQuery(): String =
        "INSERT INTO `TextAiAgentInfoE` (`id`,`name`,`text`,`count`,`agentChar`,`appId`,`code`) VALUES (?,?,?,?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: TextAiAgentInfoE) {
      bindTextAiAgentInfoE(statement, entity)
    }
  }, object : EntityDeletionOrUpdateAdapter<TextAiAgentInfoE>(__db) {
    protected override fun createQuery(): String =
        "UPDATE `TextAiAgentInfoE` SET `id` = ?,`name` = ?,`text` = ?,`count` = ?,`agentChar` = ?,`appId` = ?,`code` = ? WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: TextAiAgentInfoE) {
      bindTextAiAgentInfoE(statement, entity)
      statement.bindLong(8, entity.id)
    }
  })

  private val __upsertionAdapterOfEmojiCollectionE: EntityUpsertionAdapter<EmojiCollectionE> =
      EntityUpsertionAdapter(object : EntityInsertionAdapter<EmojiCollectionE>(__db) {
    protected override fun createQuery(): String =
        "INSERT INTO `EmojiCollectionE` (`id`,`requestId`,`type`,`name`,`style`,`status`,`profileImageUrl`,`imageList`,`idList`,`createTime`,`targetGenerateCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: EmojiCollectionE) {
      bindEmojiCollectionE(statement, entity)
    }
  }, object : EntityDeletionOrUpdateAdapter<EmojiCollectionE>(__db) {
    protected override fun createQuery(): String =
        "UPDATE `EmojiCollectionE` SET `id` = ?,`requestId` = ?,`type` = ?,`name` = ?,`style` = ?,`status` = ?,`profileImageUrl` = ?,`imageList` = ?,`idList` = ?,`createTime` = ?,`targetGenerateCount` = ? WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: EmojiCollectionE) {
      bindEmojiCollectionE(statement, entity)
      // EmojiCollectionE has a text key, so the WHERE value is bound with bindString, not
      // bindLong.
      statement.bindString(12, entity.id)
    }
  })

  private val __upsertionAdapterOfEmojiSquareBannerE: EntityUpsertionAdapter<EmojiSquareBannerE> =
      EntityUpsertionAdapter(object : EntityInsertionAdapter<EmojiSquareBannerE>(__db) {
    // id is autoGenerate: 0 binds as NULL, so SQLite assigns the next id.
    protected override fun createQuery(): String =
        "INSERT INTO `EmojiSquareBannerE` (`id`,`imageUrl`,`jumpLinkUrlAndriod`,`jumpLinkUrlH5`) VALUES (nullif(?, 0),?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: EmojiSquareBannerE) {
      bindEmojiSquareBannerE(statement, entity)
    }
  }, object : EntityDeletionOrUpdateAdapter<EmojiSquareBannerE>(__db) {
    protected override fun createQuery(): String =
        "UPDATE `EmojiSquareBannerE` SET `id` = ?,`imageUrl` = ?,`jumpLinkUrlAndriod` = ?,`jumpLinkUrlH5` = ? WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: EmojiSquareBannerE) {
      bindEmojiSquareBannerE(statement, entity)
      // Unlike the insert, the WHERE binds the raw id with no nullif; an entity with id 0 never
      // conflicts on insert, so it always gets a new row rather than reaching this update.
      statement.bindLong(5, entity.id.toLong())
    }
  })

  /**
   * Compiled once and shared across calls through acquire and release, since the SQL never
   * changes.
   */
  private val __preparedStmtOfDeleteAllEmojiSquareBanners: SharedSQLiteStatement =
      object : SharedSQLiteStatement(__db) {
    public override fun createQuery(): String = "DELETE FROM EmojiSquareBannerE"
  }

  /**
   * Int fields widen with toLong because the statement binds integers only as 64-bit values.
   */
  private fun bindTemplateGroup(statement: SupportSQLiteStatement, entity: TemplateGroup) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindString(2, entity.name)
    statement.bindLong(3, entity.offset.toLong())
  }

  private fun bindMemeGunsTemplateE(statement: SupportSQLiteStatement, entity: MemeGunsTemplateE) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.seq.toLong())
    statement.bindString(3, entity.userId)
    statement.bindString(4, entity.memeGunsType)
    statement.bindString(5, entity.templateName)
    statement.bindString(6, entity.coverImageUrl)
    statement.bindString(7, entity.dynamicCoverImageUrl)
    statement.bindLong(8, entity.useCount)
  }

  private fun bindEmojiInSquareE(statement: SupportSQLiteStatement, entity: EmojiInSquareE) {
    statement.bindLong(1, entity.id)
    statement.bindLong(2, entity.emojiId)
    statement.bindLong(3, entity.publishTime)
    statement.bindLong(4, entity.templateUseCount)
    statement.bindString(5, entity.contentName)
    statement.bindString(6, entity.contentType)
    statement.bindString(7, entity.emojiUrl)
    statement.bindString(8, entity.publishUserName)
    statement.bindString(9, entity.squareName)
    statement.bindLong(10, entity.emojiLikeCount)
    // Booleans are stored as 0 / 1.
    statement.bindLong(11, if (entity.likedByMyself) 1L else 0L)
  }

  private fun bindTextAiAgentInfoE(statement: SupportSQLiteStatement, entity: TextAiAgentInfoE) {
    statement.bindLong(1, entity.id)
    statement.bindString(2, entity.name)
    statement.bindString(3, entity.text)
    statement.bindLong(4, entity.count.toLong())
    statement.bindString(5, entity.agentChar)
    statement.bindString(6, entity.appId)
    statement.bindString(7, entity.code)
  }

  private fun bindEmojiCollectionE(statement: SupportSQLiteStatement, entity: EmojiCollectionE) {
    statement.bindString(1, entity.id)
    statement.bindString(2, entity.requestId)
    statement.bindString(3, entity.type)
    statement.bindString(4, entity.name)
    statement.bindString(5, entity.style)
    statement.bindString(6, entity.status)
    statement.bindString(7, entity.profileImageUrl)
    statement.bindString(8, __converters.listToString(entity.imageList))
    statement.bindString(9, __converters.listToString(entity.idList))
    statement.bindLong(10, entity.createTime)
    statement.bindLong(11, entity.targetGenerateCount)
  }

  private fun bindEmojiSquareBannerE(statement: SupportSQLiteStatement, entity: EmojiSquareBannerE) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindString(2, entity.imageUrl)
    statement.bindString(3, entity.jumpLinkUrlAndriod)
    statement.bindString(4, entity.jumpLinkUrlH5)
  }

  /**
   * Runs block in one transaction: every row of the call is written, or none is.
   */
  private suspend fun inTransaction(block: () -> Unit): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    // CoroutinesRoom.execute with true runs this on Room's transaction dispatcher;
    // setTransactionSuccessful is reached only when block returns, so an exception from any row
    // rolls back the earlier rows of the call and is rethrown to the suspending caller.
    public override fun call() {
      __db.beginTransaction()
      try {
        block()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * A Flow over one table: the query runs once on collection and again after every change to
   * tableName. The statement is released when the Flow's callable is finalized by Room.
   */
  private fun <T> observe(_sql: String, tableName: String, read: (Cursor) -> T): Flow<List<T>> {
    // Acquired once per Flow and reused by every re-query; the SQL takes no arguments, hence 0.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // false runs each read outside a transaction; invalidation of tableName alone triggers a
    // re-query.
    return CoroutinesRoom.createFlow(__db, false, arrayOf(tableName), object : Callable<List<T>> {
      public override fun call(): List<T> {
        // The cursor is read directly rather than copied, and the null signal means the read
        // cannot be cancelled midway.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Sized to the row count; an empty table gives an empty list, never null.
          val _result: MutableList<T> = ArrayList<T>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            _result.add(read(_cursor))
          }
          return _result
        } finally {
          // Closed even when read throws, and before the list is returned.
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Columns are found by name for every row, so their order in the table does not matter; rows
   * come back by id ascending.
   */
  public override fun getTemplateGroups(): Flow<List<TemplateGroup>> =
      observe("select * from TemplateGroup order by id asc", "TemplateGroup") { _cursor ->
    TemplateGroup(_cursor.getInt(getColumnIndexOrThrow(_cursor, "id")),
        _cursor.getString(getColumnIndexOrThrow(_cursor, "name")),
        _cursor.getInt(getColumnIndexOrThrow(_cursor, "offset")))
  }

  /**
   * An empty list still opens and commits a transaction but writes nothing.
   */
  public override suspend fun upsertTemplateGroups(templateGroups: List<TemplateGroup>): Unit =
      inTransaction { __upsertionAdapterOfTemplateGroup.upsert(templateGroups) }

  /**
   * Ordered by seq, not by id, so the list order is whatever seq holds.
   */
  public override fun getMemeGunsTemplates(): Flow<List<MemeGunsTemplateE>> =
      observe("select * from MemeGunsTemplateE order by seq asc", "MemeGunsTemplateE") { _cursor ->
    MemeGunsTemplateE(_cursor.getLong(getColumnIndexOrThrow(_cursor, "id")),
        _cursor.getInt(getColumnIndexOrThrow(_cursor, "seq")),
        _cursor.getString(getColumnIndexOrThrow(_cursor, "userId")),
        _cursor.getString(getColumnIndexOrThrow(_cursor, "memeGunsType")),
        _cursor.getString(getColumnIndexOrThrow(_cursor, "templateName")),
        _cursor.getString(getColumnIndexOrThrow(_cursor, "coverImageUrl")),
        _cursor.getString(getColumnIndexOrThrow(_cursor, "dynamicCoverImageUrl")),
        _cursor.getLong(getColumnIndexOrThrow(_cursor, "useCount")))
  }

  public override suspend fun upsertMemeGunsTemplates(memeGunsTemplates: List<MemeGunsTemplateE>): Unit =
      inTransaction { __upsertionAdapterOfMemeGunsTemplateE.upsert(memeGunsTemplates) }

  /**
   * Example: ids [3, 7] build DELETE ... NOT IN (?,?), bind 3 at 1 and 7 at 2, and remove every
   * other row. An empty list builds NOT IN (), which SQLite accepts and which matches every row,
   * so the whole table is emptied.
   */
  public override suspend fun deleteMemeGunsTemplatesNotIn(listOfId: ArrayList<Long>): Unit =
      inTransaction {
    // One placeholder per id, bound in order.
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("DELETE FROM MemeGunsTemplateE WHERE id NOT IN (")
    appendPlaceholders(_stringBuilder, listOfId.size)
    _stringBuilder.append(")")
    // Compiled per call because the placeholder count follows the list size; it runs inside the
    // surrounding transaction.
    val _stmt: SupportSQLiteStatement = __db.compileStatement(_stringBuilder.toString())
    var _argIndex: Int = 1
    // Indices start at 1, as SQLite placeholders do.
    for (_item: Long in listOfId) {
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    // The count of deleted rows is discarded; the function returns Unit.
    _stmt.executeUpdateDelete()
  }

  /**
   * Newest publishTime first. likedByMyself reads as true for any nonzero value, matching the 0 /
   * 1 written on bind.
   */
  public override fun getEmojiInSquares(): Flow<List<EmojiInSquareE>> =
      observe("select * from EmojiInSquareE order by publishTime desc", "EmojiInSquareE") { _cursor ->
    EmojiInSquareE(_cursor.getLong(getColumnIndexOrThrow(_cursor, "id")),
        _cursor.getLong(getColumnIndexOrThrow(_cursor, "emojiId")),
        _cursor.getLong(getColumnIndexOrThrow(_cursor, "publishTime")),
        _cursor.getLong(getColumnIndexOrThrow(_cursor, "templateUseCount")),
        _cursor.getString(getColumnIndexOrThrow(_cursor, "contentName")),
        _cursor.getString(getColumnIndexOrThrow(_cursor, "contentType")),
        _cursor.getString(getColumnIndexOrThrow(_cursor, "emojiUrl")),
        _cursor.getString(getColumnIndexOrThrow(_cursor, "publishUserName")),
        _cursor.getString(getColumnIndexOrThrow(_cursor, "squareName")),
        _cursor.getLong(getColumnIndexOrThrow(_cursor, "emojiLikeCount")),
        _cursor.getInt(getColumnIndexOrThrow(_cursor, "likedByMyself")) != 0)
  }

  public override suspend fun upsertEmojiInSquares(emojiInSquares: List<EmojiInSquareE>): Unit =
      inTransaction { __upsertionAdapterOfEmojiInSquareE.upsert(emojiInSquares) }

  /**
   * Rows by id ascending; count is read as Int and widened again on write.
   */
  public override fun getTextAiAgentInfos(): Flow<List<TextAiAgentInfoE>> =
      observe("select * from TextAiAgentInfoE order by id asc", "TextAiAgentInfoE") { _cursor ->
    TextAiAgentInfoE(_cursor.getLong(getColumnIndexOrThrow(_cursor, "id")),
        _cursor.getString(getColumnIndexOrThrow(_cursor, "name")),
        _cursor.getString(getColumnIndexOrThrow(_cursor, "text")),
        _cursor.getInt(getColumnIndexOrThrow(_cursor, "count")),
        _cursor.getString(getColumnIndexOrThrow(_cursor, "agentChar")),
        _cursor.getString(getColumnIndexOrThrow(_cursor, "appId")),
        _cursor.getString(getColumnIndexOrThrow(_cursor, "code")))
  }

  public override suspend fun upsertTextAiAgentInfos(textAiAgentInfos: ArrayList<TextAiAgentInfoE>): Unit =
      inTransaction { __upsertionAdapterOfTextAiAgentInfoE.upsert(textAiAgentInfos) }

  /**
   * EmojiCollectionE has no getter in this class; its rows are only written here and pruned by
   * deleteEmojiCollectionsNotIn.
   */
  public override suspend fun upsertEmojiCollections(emojiCollections: List<EmojiCollectionE>): Unit =
      inTransaction { __upsertionAdapterOfEmojiCollectionE.upsert(emojiCollections) }

  /**
   * Same pruning as deleteMemeGunsTemplatesNotIn, with string ids bound by bindString; an empty
   * list again clears the table.
   */
  public override suspend fun deleteEmojiCollectionsNotIn(listOfId: ArrayList<String>): Unit =
      inTransaction {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("DELETE FROM EmojiCollectionE WHERE id NOT IN (")
    appendPlaceholders(_stringBuilder, listOfId.size)
    _stringBuilder.append(")")
    val _stmt: SupportSQLiteStatement = __db.compileStatement(_stringBuilder.toString())
    var _argIndex: Int = 1
    for (_item: String in listOfId) {
      _stmt.bindString(_argIndex, _item)
      _argIndex++
    }
    _stmt.executeUpdateDelete()
  }

  /**
   * Entities with id 0 always take the insert path and get a fresh id, since NULL never conflicts
   * with an existing key.
   */
  public override suspend fun upsertEmojiSquareBanners(emojiSquareBanners: List<EmojiSquareBannerE>): Unit =
      inTransaction { __upsertionAdapterOfEmojiSquareBannerE.upsert(emojiSquareBanners) }

  /**
   * Each call is its own transaction, so clearing and then upserting banners through two calls is
   * not one atomic step.
   */
  public override suspend fun deleteAllEmojiSquareBanners(): Unit = inTransaction {
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllEmojiSquareBanners.acquire()
    try {
      _stmt.executeUpdateDelete()
    } finally {
      // Released in finally so the shared statement is free for the next call even after a
      // failure.
      __preparedStmtOfDeleteAllEmojiSquareBanners.release(_stmt)
    }
  }

}
