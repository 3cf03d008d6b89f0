/*
 * Room entity for TextAiAgentInfoE; every field has a default, and appId defaults to id's text, so
 * id 7 gives "7".
 */
package com.yb.mobile.repository.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TextAiAgentInfoE(
    @PrimaryKey val id: Long=0L,
    val name: String="",
    val text: String="",
    val count: Int=0,
    val agentChar :String="",
    val appId:String=id.toString(),
    val code:String=""
)
