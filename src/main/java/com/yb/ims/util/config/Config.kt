/*
 * Loads a named YAML file and returns it as a Config. The copy under the files directory's
 * yboard/build folder is preferred over the one under the data directory. The text is parsed with
 * ConfigData's Yaml instance, and toConfigItem turns the root node into the tree stored in
 * data.root.
 */
package com.yb.ims.util.config

import com.charleskorn.kaml.YamlException
import com.yb.ims.data.DataManager
import com.yb.ims.utils.LogUtils
import java.io.File

/**
 * Config provides functions for loading YAML files
 */

class Config(val data: ConfigData = ConfigData()) {

    companion object {

        /**
         * load()
         *
         * Load YAML config file.
         */

        fun load(fileName: String): Config? {
            val data = ConfigData()
            val userBuildDir = File(DataManager.filesDirectory, "yboard/build")
            val systemBuildDir = File(DataManager.dataDir, "yboard/build")
            val userFile = File(userBuildDir, "${fileName}.yaml")
            val systemFile = File(systemBuildDir, "${fileName}.yaml")

            // For name "keys", filesDirectory/yboard/build/keys.yaml wins if both copies exist; if
            // neither exists, the user path is kept only for the warning and null is returned.
            val path = when {
                userFile.exists() -> userFile.absolutePath
                systemFile.exists() -> systemFile.absolutePath
                else -> userFile.absolutePath
            }

            val file = File(path)

            if (!file.exists()) {
                LogUtils.logWarning("Nonexistent config file $path")
                return null
            }

            LogUtils.logInfo("Loading config file $path")

            try {
                val config = file.readText()
                val node = data.yaml.parseToYamlNode(config)
                data.root = toConfigItem(node)

                return Config(data)
            } catch (exception: YamlException) {
                LogUtils.logError("Error parsing YAML", exception)
            }

            return null
        }

    }
}
