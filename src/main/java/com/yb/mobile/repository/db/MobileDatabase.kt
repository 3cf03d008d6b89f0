/*
 * Builds the Room database over six entity tables, with Converters handling the list columns.
 */
package com.yb.mobile.repository.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@TypeConverters(Converters::class)
@Database(
    entities = [EmojiCollectionE::class, EmojiSquareBannerE::class,
        MemeGunsTemplateE::class, TemplateGroup::class,
        EmojiInSquareE::class, TextAiAgentInfoE::class], version = 24
)
abstract class MobileDatabase : RoomDatabase() {

    abstract fun mobileDao(): MobileDao

    companion object {
        @Volatile
        var instance: MobileDatabase? = null
    }
}
