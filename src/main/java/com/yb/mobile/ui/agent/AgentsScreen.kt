/*
 * Shows the agent market page, a header above a two-column grid of agent cells. AgentMarketScreen
 * records the page appearance and hosts the grid. GridCells resolves the agent list once from
 * remote config, decoding its JSON and keeping the default when decoding throws, then lays out one
 * AgentCell per agent in list order.
 */
package com.yb.mobile.ui.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.yb.ims.framework.umeng.Umeng
import com.yb.ims.framework.util.serialization.yJson
import com.yb.ims.utils.LogUtils
import com.yb.mobile.R
import com.yb.mobile.biz.agents.CharAgentConfig
import com.yb.mobile.components.YPageContainer
import com.yb.mobile.navigation.NavigationItem
import com.yb.mobile.service.config.YConfigService
import com.yb.mobile.ui.chat.PageHeader
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.utils.spm.usePageAppear

@Composable
fun AgentMarketScreen() {
    // Reports the Agents navigation item as shown before the page content is composed.
    usePageAppear(NavigationItem.Agents)

    YPageContainer(modifier = Modifier.fillMaxSize()) {
        // header
        PageHeader(stringResource(id = R.string.ai_characters))

        // The grid state is remembered here, so the scroll position survives recomposition of this
        // screen.
        GridCells(gridState = rememberLazyGridState())
    }
}

@Composable
fun GridCells(gridState: LazyGridState) {
    // Agent list from remote config; falls back to the default config when empty or unreadable
    val config = remember {
        var config = CharAgentConfig.defaultConfig

        try {
            val configString = YConfigService.getConfigString("char_agent_config", "")
            if (configString.isNotEmpty()) {
                val parsed = yJson.decodeFromString(CharAgentConfig.serializer(), configString)
                LogUtils.log("[YConfigService] getConfig() char_agent_config = $parsed")
                config = parsed
            }
        } catch (e: Exception) {
            // A lookup or parse failure is reported and swallowed; config still holds the default
            // because it is reassigned only after decoding succeeds.
            Umeng.reportException(e, "[YConfigService] 读取出错")
        }
        config
    }
    LazyVerticalGrid(
        columns = GridCells.Fixed(2), // 使用 columns 来指定列数
        modifier = Modifier.fillMaxSize(),
        state = gridState,
        contentPadding = PaddingValues(
            start = Constants.gapCommon,
            top = 0.dp,
            end = Constants.gapCommon,
            bottom = Constants.pBottomHeader,
        ),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // With a null key, items are identified by their position, and every item shares the same
        // null content type.
        itemsIndexed(
            items = config.agents,
            key = null,
            span = null,
            contentType = { _, _ ->
                null
            },
        ) { index, agent ->
            AgentCell(index, agent)
        }
    }
}
