/*
 * Carries a query outcome as an optional success flag, error message and list of UserInviterInfo
 * entries.
 */
package com.yb.oneapi.youngboardserver

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization accepts input where any of them is
 * missing.
 */
@Serializable
data  class InviterRankingListQueryResult(
    val success:Boolean? = null,
    val errorMsg:String? = null,
    val result:List<UserInviterInfo>? = null


){

}
