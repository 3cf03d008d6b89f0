/*
 * Defines a Room table of meme guns templates keyed by a Long id, which MobileDao lists by seq
 * ascending.
 */
package com.yb.mobile.repository.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class MemeGunsTemplateE(
    @PrimaryKey
    val id: Long,
    val seq: Int,
    val userId: String,
    val memeGunsType: String,
    val templateName: String,
    val coverImageUrl: String,//封面图
    val dynamicCoverImageUrl:String,//动态封面图
    val useCount: Long,//使用次数
)
