package com.yb.ims.util.config

import com.charleskorn.kaml.YamlNode

/**
 * 配置树的节点（值、列表或映射），保留原始 YAML 节点
 */
abstract class ConfigItem(val node: YamlNode)
