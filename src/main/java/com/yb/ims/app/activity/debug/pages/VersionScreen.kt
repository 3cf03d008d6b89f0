/*
 * A debug page that stacks three read-only sections in one vertically scrolling column: build-info
 * rows, a bordered panel whose two tabs choose which store is encoded and shown in a JSON viewer,
 * and a list of global config entries. The only local state is the selected tab index and a
 * snapshot of the config values, both kept with remember across recompositions. A button in the
 * panel opens the login activity from the composition's context.
 */
package com.yb.ims.app.activity.debug.pages

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yb.ims.framework.config.YBoardBuildConfig
import com.yb.mobile.activity.LoginActivity
import com.yb.mobile.components.JsonViewer
import com.yb.mobile.service.config.YConfigService
import com.yb.mobile.service.config.getConfigKeys
import com.yb.mobile.store.character.userCharacter
import com.yb.mobile.store.login.loginUserStore
import com.yb.mobile.ui.theme.constants.C

@Composable
fun VersionScreen() {
    // Read on every recomposition, not remembered, so the rows reflect whatever the build config
    // returns at that moment.
    val versionInfo = YBoardBuildConfig.getBuildInfo()
    val context = LocalContext.current

    // Only 0 and 1 are ever assigned: 0 shows the login store and 1 the character store.
    var tabSelected by remember { mutableStateOf(0) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.verticalScroll(rememberScrollState())
    ) {
        Text(text = "版本信息", style = TextStyle(color = Color.Black, fontSize = 16.sp))
        // Each entry becomes one row split by weights 2:3, so the key takes 40% of the width and
        // the value 60%.
        versionInfo.forEach { (key, value) ->
            Row(
                modifier = Modifier.fillMaxWidth(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "$key:",
                    modifier = Modifier.weight(2f),
                    lineHeight = 14.sp,
                    style = TextStyle(color = Color.Black, fontSize = 12.sp)
                )
                Text(
                    text = value,
                    modifier = Modifier.weight(3f),
                    lineHeight = 14.sp,
                    style = TextStyle(color = Color.Gray, fontSize = 12.sp)
                )
            }
        }



        Row (modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
            Text(text = "登录信息", modifier = Modifier.weight(1f), style = TextStyle(color = Color.Black, fontSize = 16.sp))
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxWidth(1f).border(1.dp, Color.Gray).padding(8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TabButton("登录信息", tabSelected == 0) { tabSelected = 0 }
                TabButton("人设信息", tabSelected == 1) { tabSelected = 1 }
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = "去登录",
                    modifier = Modifier.background(C.gradientStartBlue, RoundedCornerShape(6.dp)).padding(6.dp).clickable {
                        // Built and started only inside the click handler, so composing the screen
                        // never launches anything.
                        val intent = Intent(context, LoginActivity::class.java)
                        context.startActivity(intent)
                    },
                    color = Color.White
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Both stores are dereferenced with !!, so the store for the chosen tab must be
            // non-null whenever this panel composes. The JSON string is rebuilt on each
            // recomposition, so switching tabs swaps the viewer content at once.
            val content = if (tabSelected == 0) loginUserStore!!.encodeValue() else userCharacter!!.encodeValue()
            JsonViewer(content)
        }

        // remember has no keys, so the keys and values are read once when the screen enters
        // composition. Later config changes appear only after the screen leaves and re-enters
        // composition.
        var configs by remember {
            mutableStateOf(getConfigKeys().map { key ->
                key to YConfigService.getConfigString(key)
            })
        }
        Row (modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
            Text(text = "全局配置", modifier = Modifier.weight(1f), style = TextStyle(color = Color.Black, fontSize = 16.sp))
        }
        configs.forEach { pair ->
            Text(text = "${pair.first}:", lineHeight = 14.sp, style = TextStyle(color = Color.Black, fontSize = 10.sp))
            // Script configs show their cached evaluation result instead of the source
            if (pair.second.contains("\"use strict\"")) {
                // A missing cache entry falls back to a fixed placeholder label, so an uncomputed
                // script still gets a visible line.
                val result = YConfigService.scriptCache[pair.first] ?: "暂未计算"
                Text(text = result, lineHeight = 14.sp, style = TextStyle(color = Color.Blue, fontSize = 10.sp))
            } else {
                // Non-script values are shown verbatim in light gray, with no formatting or
                // truncation.
                Text(text = pair.second, lineHeight = 14.sp, style = TextStyle(color = Color.LightGray, fontSize = 10.sp))
            }
        }

    }
}
