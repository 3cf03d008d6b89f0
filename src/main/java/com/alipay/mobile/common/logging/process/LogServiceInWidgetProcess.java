/*
 * Worker service in the widget process that applies one kind of log-context update. An intent
 * whose action is the package name plus ".monitor.action.UPDATE_LOG_CONTEXT" and whose "type"
 * extra is "userID" sets the log context's user ID without committing. Every other intent is
 * ignored.
 */
package com.alipay.mobile.common.logging.process;

import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.tianyan.mobilesdk.coco.OreoServiceUnlimitedIntentService;

public class LogServiceInWidgetProcess extends OreoServiceUnlimitedIntentService {
    public LogServiceInWidgetProcess() {
        super("LogServiceInWidget"); 
    }
    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return; 
        } 

        String action = intent.getAction();
        BaseBundle  bundle = intent.getExtras();
        if (TextUtils.isEmpty(action) || bundle == null) {
            return;
        } 
         
         // The expected action is built from this process's package name, so senders must use the
         // same prefix.
         if (action.equals(getPackageName() + ".monitor.action.UPDATE_LOG_CONTEXT")){
         	String  type = bundle.getString("type");
         	String  value = bundle.getString("value");
			if("userID".equals(type)){
				// value is passed as is and may be null when the "value" extra is absent.
				LoggerFactory.getLogContext().setUserIdNoCommit(value);
			}
         	return;
         }

    }

}
