/*
 * Names an input schema by id and loads its built config. Switch is a serializable schema switch
 * entry.
 */
package com.yb.ims.data.schema

import com.yb.ims.util.config.Config
import kotlinx.serialization.Serializable

/**
 * 输入方案：读取 yboard/build/<id>.schema.yaml；默认方案没有配置
 */
class Schema(val id: String? = null) {
    /**
     * A null id leaves config null; otherwise "<id>.schema" goes to Config.load.
     */
    val config: Config? = id?.let { Config.load("$it.schema") }

    /** 方案 switches 列表中的一项开关；enabled 为当前选中的状态序号 */
    @Serializable
    data class Switch(
        val name: String? = null,
        val options: List<String>? = null,
        val states: List<String>? = null,
        var enabled: Int = 0,
    )
}
