/*
 * Serves cached data from the DAO as Flows and refreshes it from the server. The get methods
 * return DAO Flows unchanged. The update methods call the server (or, for agents, use a fixed
 * list), map each response into entity objects and write them through the DAO, so collectors of
 * those Flows see the new rows. Each networked step catches and logs exceptions instead of
 * rethrowing them.
 */
package com.yb.mobile.repository

import com.yb.ims.utils.LogUtils
import com.yb.mobile.repository.db.EmojiInSquareE
import com.yb.mobile.repository.db.EmojiSquareBannerE
import com.yb.mobile.repository.db.MemeGunsTemplateE
import com.yb.mobile.repository.db.MobileDao
import com.yb.mobile.repository.db.TemplateGroup
import com.yb.mobile.repository.db.TextAiAgentInfoE
import com.yb.mobile.repository.db.toEmojiCollectionE
import com.yb.mobile.repository.db.toEmojiInSquareE
import com.yb.oneapi.youngboardserver.MemeGunsTemplate
import com.yb.oneapi.youngboardserver.SquareEmojiLikeRequest
import com.yb.oneapi.youngboardserver.SquareEmojiQueryRequest
import com.yb.oneapi.youngboardserver.queryEmojiCollection
import com.yb.oneapi.youngboardserver.queryEmojiSquare
import com.yb.oneapi.youngboardserver.queryEmojiSquareBanner
import com.yb.oneapi.youngboardserver.queryMemeGunsTemplateList
import com.yb.oneapi.youngboardserver.sendEmojiSquareLike
import kotlinx.coroutines.flow.Flow

class NetworkRepository(private val dao: MobileDao) : MobileRepository {

    override fun getTemplateGroups(): Flow<List<TemplateGroup>> = dao.getTemplateGroups()

    /**
     * Writes four hard-coded agents without any server call; because the ids 1 to 4 are fixed,
     * repeated calls target the same four records.
     */
    override suspend fun updateAgents() {
        val textAgents = arrayListOf<TextAiAgentInfoE>()
        textAgents.add(
            TextAiAgentInfoE(1, "暖心学长", "我是你的暖心学长", 3469, "love")
        )
        textAgents.add(
            TextAiAgentInfoE(2, "夸夸甜妹", "你也太棒了吧", 1012, "praise")
        )
        textAgents.add(
            TextAiAgentInfoE(3, "宫斗娘娘", "臣妾做不到啊", 3456, "zhenhuan")
        )
        textAgents.add(
            TextAiAgentInfoE(4, "毒舌怼姐", "怼怼更健康", 4562, "digg")
        )
        dao.upsertTextAiAgentInfos(textAgents)
    }

    override fun getMemeGunsTemplates(): Flow<List<MemeGunsTemplateE>> = dao.getMemeGunsTemplates()

    override suspend fun updateTemplates() {
        try {
            val result = queryMemeGunsTemplateList()
            if (result.success == true && result.result?.size!! > 0) {
                LogUtils.logInfo("updateTemplates success")
                val templateGroupList = result.result!!
                val groups = mutableListOf<TemplateGroup>()
                val templates = mutableListOf<MemeGunsTemplate>()
                var index = 0
                // Each group's offset is one plus the number of templates in all earlier groups.
                // Group sizes 3 and 5 give group 0 offset 1 and group 1 offset 4.
                var offset = 1
                for (group in templateGroupList) {
                    groups.add(TemplateGroup(index, group.groupName!!, offset))
                    offset += group.templateList!!.size
                    templates.addAll(group.templateList!!)
                    index += 1
                }

                // A missing id becomes 0L here, the same as in the entities built below, so this
                // keep list matches the ids being upserted.
                val allTemplateIds = ArrayList(templates.map { it.id ?: 0L })
                val memeGunsList = mutableListOf<MemeGunsTemplateE>()
                // This index shadows the group counter and is the template's position in the
                // flattened list across all groups. With group sizes 3 and 5, the second group's
                // first template gets position 3, one less than that group's offset of 4.
                templates.forEachIndexed { index, it ->
                    memeGunsList.add(
                        MemeGunsTemplateE(
                            it.id ?: 0L, index, it.userId ?: "", it.memeGunsType ?: "", it.templateName ?: "",
                            it.coverImageUrl ?: "", it.dynamicCoverImageUrl ?: "", it.useCount ?: 0L
                        )
                    )
                }
                // Deleting before the upsert drops stored templates the server no longer returns.
                // The groups are written last.
                dao.deleteMemeGunsTemplatesNotIn(allTemplateIds)
                dao.upsertMemeGunsTemplates(memeGunsList)
                //保存分组
                dao.upsertTemplateGroups(groups)
            } else {
                LogUtils.logDebug("updateTemplates error ${result.errorMsg}")
            }
        } catch (t: Exception) {
            LogUtils.logException(t)
        }
    }

    override fun getEmojiInSquares(): Flow<List<EmojiInSquareE>> = dao.getEmojiInSquares()

    override fun getTextAiAgentInfos(): Flow<List<TextAiAgentInfoE>> = dao.getTextAiAgentInfos()

    override suspend fun updateSquare() {
        try {
            // The request uses fixed arguments, so each refresh asks for the same slice of the
            // square.
            val result = queryEmojiSquare(
                SquareEmojiQueryRequest(
                    listOf("default"), "LATEST", 1, 50
                )
            )
            if (result.success == true && result.result?.size!! > 0) {
                LogUtils.logInfo("updateSquare success ${result.result?.size!!}")
                val frames = result.result!!.map { it.toEmojiInSquareE() }
                // No rows are deleted here, so entries missing from a newer response stay stored.
                dao.upsertEmojiInSquares(frames)
            } else {
                LogUtils.logDebug("updateSquare error ${result.errorMsg}")
            }
        } catch (t: Exception) {
            LogUtils.logException(t)
        }
    }

    override suspend fun likeEmojiInSquare(e: EmojiInSquareE) {
        try {
            // Sends the opposite of the current like state, so one call toggles it.
            val result = sendEmojiSquareLike(
                SquareEmojiLikeRequest(
                    e.id, !e.likedByMyself
                )
            )
            if (result.success == true) {
                LogUtils.logInfo("likeEmojiInSquare success")
                // The entity passed in is changed in place only after the server reports success.
                // For example, liked false with a count of 7 becomes liked true with a count of 8,
                // and that row is then stored.
                e.likedByMyself = !e.likedByMyself
                e.emojiLikeCount = if (e.likedByMyself) e.emojiLikeCount + 1 else e.emojiLikeCount - 1
                dao.upsertEmojiInSquares(listOf(e))
            } else {
                LogUtils.logDebug("likeEmojiInSquare error ${result.errorMsg}")
            }
        } catch (t: Exception) {
            LogUtils.logException(t)
        }
    }

    private suspend fun updateEmojiBanner() {
        try {
            LogUtils.logInfo("updateEmojiBanner")
            val result = queryEmojiSquareBanner()
            // Returns early unless success agrees with whether a result is present. Success true
            // with a list proceeds; a null success, or success true with no result, returns.
            if (result.success != (result.result != null)) {
                LogUtils.logDebug("queryEmoji error ${result.errorMsg}")
                return
            }
            val list = result.result!!
            val entities = list.map {
                EmojiSquareBannerE(0, it.imageUrl ?: "", it.jumpLinkUrlAndriod ?: "", it.jumpLinkUrlH5 ?: "")
            }
            // The whole banner table is cleared and then refilled, so only the latest response
            // remains.
            dao.deleteAllEmojiSquareBanners()
            dao.upsertEmojiSquareBanners(entities)
        } catch (t: Exception) {
            LogUtils.logException(t)
        }
    }

    private suspend fun updateEmojiCollections() {
        try {
            LogUtils.logInfo("queryEmoji")
            val result = queryEmojiCollection()
            // Uses the same agreement check as the banner update before reading the collection
            // list.
            if (result.success != (result.result != null)) {
                LogUtils.logDebug("queryEmoji error ${result.errorMsg}")
                return
            }
            val emojiCollectionDetailList = result.result!!
            val emojiCollectionList = emojiCollectionDetailList.emojiCollectionList!!
            val entities = emojiCollectionList.map { it.toEmojiCollectionE() }
            // Stored collections whose ids are not among the new entities are deleted before the
            // upsert.
            val allIds = ArrayList(entities.map { it.id })
            dao.deleteEmojiCollectionsNotIn(allIds)
            dao.upsertEmojiCollections(entities)
        } catch (t: Exception) {
            LogUtils.logException(t)
        }
    }
}
