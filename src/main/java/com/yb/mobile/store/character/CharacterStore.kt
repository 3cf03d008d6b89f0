package com.yb.mobile.store.character

import android.annotation.SuppressLint

import com.yb.ims.framework.util.multiprocess.MultiProcessDataSync

/**
 * Null until assigned; YBoardAppData's default characterInfo is then null.
 */
@SuppressLint("StaticFieldLeak")
var userCharacter: MultiProcessDataSync<UserCharacter>? = null
