/*
 * Snapshots the login user and character into one serializable value; each default reads its store
 * when the instance is built, and is null if that store is unset.
 */
package com.yb.mobile.store

import com.yb.mobile.store.character.UserCharacter
import com.yb.mobile.store.character.userCharacter
import com.yb.mobile.store.login.loginUserStore
import com.yb.oneapi.youngboardserver.LoginUser

import kotlinx.serialization.Serializable

@Serializable
data class YBoardAppData(
    val userInfo: LoginUser? = loginUserStore?.value ,
    val characterInfo: UserCharacter? = userCharacter?.value ,
)
