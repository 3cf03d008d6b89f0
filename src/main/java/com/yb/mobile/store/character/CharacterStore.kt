package com.yb.mobile.store.character

import android.annotation.SuppressLint
import android.app.Application

import com.yb.ims.framework.util.multiprocess.MultiProcessDataSync

/**
 * Null until assigned; YBoardAppData's default characterInfo is then null.
 */
@SuppressLint("StaticFieldLeak")
var userCharacter: MultiProcessDataSync<UserCharacter>? = null

/**
 * Creates userCharacter once per process, starting from an empty character until one is stored.
 */
fun initCharacterStore(application: Application) {
    if (userCharacter != null) {
        return
    }
    userCharacter = MultiProcessDataSync(application, "USER_CHARACTER", UserCharacter.serializer(), UserCharacter())
}

/**
 * The stored character as the keyboard reads it (characterStore?.data); null until
 * initCharacterStore has run.
 */
val characterStore: CharacterStore?
    get() = userCharacter?.let { CharacterStore(it) }

class CharacterStore(private val store: MultiProcessDataSync<UserCharacter>) {
    val data: UserCharacter?
        get() = store.value
}
