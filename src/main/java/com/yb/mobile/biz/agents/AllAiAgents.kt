/*
 * Declares AllAiAgents as a singleton object with an empty body.
 */
package com.yb.mobile.biz.agents

object AllAiAgents
