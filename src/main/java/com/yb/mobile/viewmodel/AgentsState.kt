/*
 * Immutable list state for the text AI agent records.
 */
package com.yb.mobile.viewmodel

import com.yb.mobile.repository.db.TextAiAgentInfoE

data class AgentsState(val itemList: List<TextAiAgentInfoE> = emptyList())
