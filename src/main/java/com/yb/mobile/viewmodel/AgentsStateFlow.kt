/*
 * Turns each agent entity list from the source flow into one AgentsState, keeping emission order.
 */
package com.yb.mobile.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/** 把列表映射为 AgentsState 的冷 Flow。 */
class AgentsStateFlow(private val source: kotlinx.coroutines.flow.Flow<List<com.yb.mobile.repository.db.TextAiAgentInfoE>>) : kotlinx.coroutines.flow.Flow<AgentsState> {
    /**
     * Each collect restarts the source; nothing is cached.
     */
    override suspend fun collect(collector: FlowCollector<AgentsState>) =
        source.collect { collector.emit(AgentsState(it)) }
}
