/*
 * Turns each MemeGunsTemplateE list from the source flow into one TemplateState, keeping emission
 * order.
 */
package com.yb.mobile.viewmodel

import kotlinx.coroutines.flow.FlowCollector

/** 把列表映射为 TemplateState 的冷 Flow。 */
class TemplateStateFlow(private val source: kotlinx.coroutines.flow.Flow<List<com.yb.mobile.repository.db.MemeGunsTemplateE>>) : kotlinx.coroutines.flow.Flow<TemplateState> {
    /**
     * Each collect restarts the source; nothing is cached.
     */
    override suspend fun collect(collector: FlowCollector<TemplateState>) =
        source.collect { collector.emit(TemplateState(it)) }
}
