/*
 * Declares a service that is initialised with the Application, can be terminated and reports its
 * inited state.
 */
package com.yb.ims.framework.util

import android.app.Application

interface IService {
	fun init(app: Application)
	fun terminate()
	val inited:Boolean
}
