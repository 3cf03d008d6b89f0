/*
 * Defines a Room table of square banners; an id of 0 makes Room assign a new key on insert.
 */
package com.yb.mobile.repository.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class EmojiSquareBannerE(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    val imageUrl: String,
    val jumpLinkUrlAndriod: String,
    val jumpLinkUrlH5: String,
)
