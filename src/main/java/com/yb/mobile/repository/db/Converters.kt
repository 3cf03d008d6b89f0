package com.yb.mobile.repository.db

import androidx.room.TypeConverter
import com.yb.ims.framework.util.serialization.yJson
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

class Converters {

    /**
     * Stores a list as one JSON array column, e.g. ["a", "b"] becomes ["a","b"], so an item may
     * hold a comma.
     */
    @TypeConverter
    fun listToString(value: List<String>): String {
        return yJson.encodeToString(ListSerializer(String.serializer()), value)
    }

    /**
     * Reads the column back: a JSON array is decoded, a column stored comma-joined before ("a,b")
     * becomes ["a", "b"], and the empty string an empty list.
     */
    @TypeConverter
    fun stringToList(value: String): List<String> {
        return if (value.isEmpty()) emptyList() else if (value.startsWith("[")) yJson.decodeFromString(ListSerializer(String.serializer()), value) else value.split(",")
    }
}
