/*
 * Converts server emoji models into local entity objects, replacing every null field with an empty
 * string, zero, false or a default status.
 */
package com.yb.mobile.repository.db

import com.yb.oneapi.youngboardserver.EmojiCollection
import com.yb.oneapi.youngboardserver.EmojiInSquare

/**
 * Both lists keep only details with a url, so index i in the url list and in the id list refer to
 * the same detail.
 */
fun EmojiCollection.toEmojiCollectionE() = EmojiCollectionE(
    this.id ?: "",
    this.requestId ?: "",
    this.type ?: "",
    this.name ?: "",
    this.style ?: "",
    this.status ?: "SUCCESS",
    this.profileImageUrl ?: "",
    this.detailList?.filter { it.url != null }?.map { it.url!! } ?: emptyList(),
    this.detailList?.filter { it.url != null }?.map { it.id!!.toString() } ?: emptyList(),
    this.createTime ?: 0,
    this.targetGenerateCount ?: 0
)

fun EmojiInSquare.toEmojiInSquareE() = EmojiInSquareE(
    this.id ?: 0,
    this.emojiId ?: 0,
    this.publishTime ?: 0,
    this.templateUseCount ?: 0,
    this.contentName ?: "",
    this.contentType ?: "",
    this.emojiUrl ?: "",
    this.publishUserName ?: "",
    this.squareName ?: "",
    this.emojiLikeCount ?: 0,
    this.likedByMyself ?: false
)
