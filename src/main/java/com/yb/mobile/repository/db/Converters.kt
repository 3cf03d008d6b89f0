package com.yb.mobile.repository.db

import androidx.room.TypeConverter

class Converters {

    /**
     * Stores a list as one comma-joined column, e.g. ["a", "b"] becomes "a,b".
     */
    @TypeConverter
    fun listToString(value: List<String>): String {
        return value.joinToString(separator = ",")
    }

    /**
     * Reads the column back: "a,b" becomes ["a", "b"], and the empty string an empty list.
     */
    @TypeConverter
    fun stringToList(value: String): List<String> {
        return if (value.isEmpty()) emptyList() else value.split(",")
    }
}
