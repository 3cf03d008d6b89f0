/*
 * Wraps a YamlMap as a ConfigItem, keeping it reachable as map.
 */
package com.yb.ims.util.config

import com.charleskorn.kaml.YamlMap

class ConfigMap(val map: YamlMap) : ConfigItem(map)
