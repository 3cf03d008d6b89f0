/*
 * Loads a schema by id and works out which of its option switches can be shown, along with the
 * currently selected state of each. selectSchema sets currentSchema, then reads the "switches"
 * list from the schema's config tree and decodes it into Schema.Switch objects. It then calls
 * updateSwitchStates, which asks Rime for each option's value. That call does nothing until
 * selectSchema has set visibleSwitches, so selectSchema must run first.
 */
package com.yb.ims.data.schema

import com.charleskorn.kaml.Yaml
import com.charleskorn.kaml.YamlConfiguration
import com.yb.ims.ime.core.Rime
import com.yb.ims.util.config.ConfigItem
import com.yb.ims.util.config.ConfigList
import com.yb.ims.util.config.ConfigMap
import com.yb.ims.util.config.toConfigItem
import com.yb.ims.utils.LogUtils
import kotlinx.serialization.builtins.ListSerializer

object SchemaManager {
    @JvmField
    val defaultSchema = Schema()

    lateinit var currentSchema: Schema

    lateinit var visibleSwitches: List<Schema.Switch>

    @JvmStatic
    fun selectSchema(schemaId: String) {
        // An empty id falls back to "luna_pinyin". If the Schema constructor throws, defaultSchema
        // is used instead.
        val id = schemaId.ifEmpty { "luna_pinyin" }
        currentSchema = runCatching { Schema(id) }.getOrDefault(defaultSchema)

        val config = currentSchema.config
        val switches: List<Schema.Switch>? = if (config != null) {
            val path = "switches"
            LogUtils.logError("read: $path")
            // Walk the config tree along the slash-separated path
            val item: ConfigItem? = if (path != "/") {
                var current: ConfigItem? = config.data.root
                // "switches" splits into the single segment ["switches"]. Each segment must be
                // found in a ConfigMap, otherwise current becomes null and no switches are read.
                for (key in path.trimEnd('/').split('/')) {
                    if (current !is ConfigMap) {
                        current = null
                        break
                    }
                    current = current.map.entries.entries
                        .associate { (k, v) -> k.content to toConfigItem(v) }
                        .entries.firstOrNull { it.key == key }?.value
                }
                current
            } else {
                config.data.root
            }
            if (item != null) {
                val list = item as? ConfigList
                    ?: throw IllegalArgumentException("Expected element to be ConfigList bus is ${item::class.simpleName}")
                // With strictMode off, keys in a switch entry that Switch does not declare are
                // ignored rather than failing the decode.
                val yaml = Yaml(configuration = YamlConfiguration(strictMode = false))
                yaml.decodeFromYamlNode(ListSerializer(Schema.Switch.serializer()), list.node)
            } else {
                null
            }
        } else {
            null
        }

        // Switches with null or empty states are dropped, so only switches that have states to
        // show are kept.
        visibleSwitches = switches?.filter { !it.states.isNullOrEmpty() } ?: emptyList()

        updateSwitchStates()
    }

    @JvmStatic
    fun updateSwitchStates() {
        if (!::visibleSwitches.isInitialized) return
        val switches = visibleSwitches
        if (switches.isEmpty()) return

        switches.forEach { s ->
            s.enabled = if (!s.options.isNullOrEmpty()) {
                // For a multi-option switch, enabled is the index of the first option Rime reports
                // as on. For example, options [a, b, c] with b on gives 1, and none on gives 0. A
                // name-only switch gets 1 or 0.
                s.options!!.indexOfFirst { Rime.getRimeOption(it) }.takeIf { it >= 0 } ?: 0
            } else if (Rime.getRimeOption(s.name!!)) {
                1
            } else {
                0
            }
        }
    }
}
