/*
 * Carries an emoji edit-and-generate request as a kotlinx-serializable data class, with mix
 * content described by several separate lists.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so decoding accepts input that leaves out any
 * field, and nothing here checks that the lists have matching lengths.
 */
@Serializable
data class EditEmojiGenerateRequest(
    val requestId: String?=null,
    val category: String?=null,
    val imageId: String?=null,

    val mixContentList: List<String>?=null,
    val mixContentTypeList: List<String>?=null,

    val mixContentPointXList: List<Long>?=null,
    val mixContentPointYList: List<Long>?=null,
    val mixContentDegreeList: List<Long>?=null,


    val mixContentOrderList: List<Long>?=null,
    val mixContentScaleRatioList: List<Long>?=null
)
