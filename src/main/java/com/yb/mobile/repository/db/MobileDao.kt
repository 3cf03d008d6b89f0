/*
 * Declares Room queries over the mobile tables. Each get function returns a Flow that emits again
 * whenever its table changes. Upserts insert new rows or replace rows with the same primary key.
 * The delete functions remove rows by an id list or all at once.
 */
package com.yb.mobile.repository.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface MobileDao {

    @Query("select * from TemplateGroup order by id asc")
    fun getTemplateGroups(): Flow<List<TemplateGroup>>

    @Upsert
    suspend fun upsertTemplateGroups(templateGroups: List<TemplateGroup>)

    @Query("select * from MemeGunsTemplateE order by seq asc")
    fun getMemeGunsTemplates(): Flow<List<MemeGunsTemplateE>>

    @Upsert
    suspend fun upsertMemeGunsTemplates(memeGunsTemplates: List<MemeGunsTemplateE>)

    /**
     * Removes every template whose id is not in the list, so an empty list clears the whole table.
     */
    @Query("DELETE FROM MemeGunsTemplateE WHERE id NOT IN (:listOfId)")
    suspend fun deleteMemeGunsTemplatesNotIn(listOfId: ArrayList<Long>)

    @Query("select * from EmojiInSquareE order by publishTime desc")
    fun getEmojiInSquares(): Flow<List<EmojiInSquareE>>

    @Upsert
    suspend fun upsertEmojiInSquares(emojiInSquares: List<EmojiInSquareE>)

    @Query("select * from TextAiAgentInfoE order by id asc")
    fun getTextAiAgentInfos(): Flow<List<TextAiAgentInfoE>>

    @Upsert
    suspend fun upsertTextAiAgentInfos(textAiAgentInfos: ArrayList<TextAiAgentInfoE>)

    @Upsert
    suspend fun upsertEmojiCollections(emojiCollections: List<EmojiCollectionE>)

    /**
     * Follows the same rule as for templates: an empty list deletes every collection.
     */
    @Query("DELETE FROM EmojiCollectionE WHERE id NOT IN (:listOfId)")
    suspend fun deleteEmojiCollectionsNotIn(listOfId: ArrayList<String>)

    @Upsert
    suspend fun upsertEmojiSquareBanners(emojiSquareBanners: List<EmojiSquareBannerE>)

    /**
     * Empties the banner table. Banners with id 0 get fresh keys, so an upsert inserts them rather
     * than replacing old ones.
     */
    @Query("DELETE FROM EmojiSquareBannerE")
    suspend fun deleteAllEmojiSquareBanners()
}
