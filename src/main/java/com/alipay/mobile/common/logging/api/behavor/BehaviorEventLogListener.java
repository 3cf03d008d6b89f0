/*
 * Callback receiving a behaviors string together with its Behavor record.
 */
package com.alipay.mobile.common.logging.api.behavor;

public interface BehaviorEventLogListener {
	void onEvent(String behaviors, Behavor fields);
}
