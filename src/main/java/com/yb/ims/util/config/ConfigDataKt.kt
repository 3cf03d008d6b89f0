/*
 * Maps a parsed YAML node to the matching ConfigItem subclass: scalars become ConfigValue, lists
 * ConfigList and maps ConfigMap, while YamlNull or any other node type yields null.
 */
@file:JvmName("ConfigDataKt")

package com.yb.ims.util.config

import com.charleskorn.kaml.YamlList
import com.charleskorn.kaml.YamlMap
import com.charleskorn.kaml.YamlNode
import com.charleskorn.kaml.YamlNull
import com.charleskorn.kaml.YamlScalar

fun toConfigItem(node: YamlNode): ConfigItem? {
    return when(node) {
        is YamlNull -> null
        is YamlScalar -> ConfigValue(node)
        is YamlList -> ConfigList(node)
        is YamlMap -> ConfigMap(node)
        else -> null
    }
}
