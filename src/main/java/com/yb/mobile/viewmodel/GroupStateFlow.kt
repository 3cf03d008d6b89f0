/*
 * Turns each template group list from the source flow into one GroupState, keeping emission order.
 */
package com.yb.mobile.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/** 把列表映射为 GroupState 的冷 Flow。 */
class GroupStateFlow(private val source: kotlinx.coroutines.flow.Flow<List<com.yb.mobile.repository.db.TemplateGroup>>) : kotlinx.coroutines.flow.Flow<GroupState> {
    /**
     * Each collect restarts the source; nothing is cached.
     */
    override suspend fun collect(collector: FlowCollector<GroupState>) =
        source.collect { collector.emit(GroupState(it)) }
}
