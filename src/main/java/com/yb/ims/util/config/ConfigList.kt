/*
 * Wraps a YAML list node as a ConfigItem, adding no members.
 */
package com.yb.ims.util.config

import com.charleskorn.kaml.YamlNode

class ConfigList(node: YamlNode) : ConfigItem(node)
