/*
 * Holds the parsed root item and a Yaml parser with strict mode off.
 */
package com.yb.ims.util.config

import com.charleskorn.kaml.Yaml
import com.charleskorn.kaml.YamlConfiguration

class ConfigData {
    var root: ConfigItem? = null
    val yaml = Yaml(configuration = YamlConfiguration(strictMode = false))
}
