/*
 * Pairs an async AI input request with its query result, which stays null until assigned.
 */
package com.yb.mobile.viewmodel

import com.yb.oneapi.youngboardserver.AiAsyncInputGenerateRequest
import com.yb.oneapi.youngboardserver.AiAsyncInputResultQueryResult

class AgentCollect(val request: AiAsyncInputGenerateRequest) {
    var queryResult: AiAsyncInputResultQueryResult? = null
}
