/*
 * Wraps a YAML node, a scalar from toConfigItem, as a ConfigItem.
 */
package com.yb.ims.util.config

import com.charleskorn.kaml.YamlNode

class ConfigValue(node: YamlNode) : ConfigItem(node)
