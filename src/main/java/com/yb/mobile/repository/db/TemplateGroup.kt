/*
 * Room entity for table TemplateGroup, keyed by a caller-supplied id.
 */
package com.yb.mobile.repository.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TemplateGroup(@PrimaryKey val id:Int,val name:String,val offset:Int)
