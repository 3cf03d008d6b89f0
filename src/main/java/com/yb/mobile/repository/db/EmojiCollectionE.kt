/*
 * Defines a Room table of emoji collections keyed by a string id; its two list columns are stored
 * through the registered Converters.
 */
package com.yb.mobile.repository.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class EmojiCollectionE(
    @PrimaryKey val id: String,
    val requestId: String,
    val type: String,
    val name: String,
    val style: String,
    val status: String,
    val profileImageUrl: String,
    val imageList: List<String>,
    val idList: List<String>,
    val createTime: Long,
    val targetGenerateCount: Long,
)
