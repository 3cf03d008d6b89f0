/*
 * Declares an empty singleton object in the repository package, holding no state.
 */
package com.yb.mobile.repository

object AgentChar
