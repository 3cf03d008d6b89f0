package com.yb.ims.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter

/**
 * One row of t_data: a clipboard, collection or draft entry. id 0 lets SQLite assign the key.
 */
@Entity(tableName = "t_data")
data class DatabaseBean(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val text: String?,
    val html: String? = null,
    val type: BeanType,
    val time: Long = System.currentTimeMillis(),
    val pinned: Boolean = false,
) {
    /** Stored by ordinal: keep the order. */
    enum class BeanType { CLIPBOARD, COLLECTION, DRAFT }

    class Converters {
        @TypeConverter
        fun fromType(type: BeanType?): Int? = type?.ordinal

        @TypeConverter
        fun toType(value: Int?): BeanType? = value?.let { BeanType.values()[it] }
    }
}
