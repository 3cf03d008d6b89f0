/*
 * Defines the repository contract: the get functions return Flows of stored lists for callers to
 * collect, and the suspend functions do one-shot work that must run in a coroutine, such as
 * updates or liking a square emoji.
 */
package com.yb.mobile.repository

import com.yb.mobile.repository.db.EmojiInSquareE
import com.yb.mobile.repository.db.MemeGunsTemplateE
import com.yb.mobile.repository.db.TemplateGroup
import com.yb.mobile.repository.db.TextAiAgentInfoE
import kotlinx.coroutines.flow.Flow

interface MobileRepository {

    fun getTemplateGroups(): Flow<List<TemplateGroup>>

    suspend fun updateAgents()

    fun getMemeGunsTemplates(): Flow<List<MemeGunsTemplateE>>

    suspend fun updateTemplates()

    fun getEmojiInSquares(): Flow<List<EmojiInSquareE>>

    fun getTextAiAgentInfos(): Flow<List<TextAiAgentInfoE>>

    suspend fun updateSquare()

    suspend fun likeEmojiInSquare(e: EmojiInSquareE)
}
