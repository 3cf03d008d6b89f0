/*
 * Receives container fatal-event broadcasts and keeps the most recent event name for a limited
 * number of readers. Registration happens only inside the host client, and every step is gated by
 * the nbEventSwitch config. Each matching broadcast is handled on the IO executor. The handler
 * stores the event in lastEvent and sets remainingEvents to 5, so getContainerInfo returns that
 * event to the next five callers. For white-screen, error-page and start-fail events with
 * nbNetworkCheck on, it builds a NetworkStateInfo and asks triggerDetection to run a network
 * check, at most once every five minutes. Start-fail events can also trigger a DTN dump.
 */
package com.alipay.mobile.common.transport.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.config.DtnConfigVersionSpecific;
import com.alipay.mobile.common.transport.ext.ExtTransportOffice;
import com.alipay.mobile.common.transport.ext.diagnose.inner.NetworkStateInfo;
import com.alipay.mobile.common.transport.http.zhttpclient.IZHttpClient;
import com.alipay.mobile.common.transport.http.zhttpclient.ZHttpClientFactory;
import com.alipay.mobile.common.transport.utils.inner.NetSystemApiUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 接收H5容器的致命事件广播，记录最近发生的事件并触发网络检测。
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class APContainerListener extends BroadcastReceiver {
    
    
    /**
     * Counts how many more getContainerInfo calls may still return lastEvent. Each such call
     * lowers it by one until it reaches 0.
     */
    public int remainingEvents = 0;
    
    public String lastEvent = null;

    public static APContainerListener instance;
    
    /**
     * 5 × 60 × 1000 = 300000 ms, the minimum gap between two network-state notifications.
     */
    public final long detectIntervalMillis = 5 * 60 * 1000; 

    
    /**
     * Starts at 0, so the first qualifying event always passes the interval check.
     */
    public long lastDetectionTime = 0;

    /**
     * Lazy singleton with a lock-free fast path. The second null check inside the lock keeps two
     * racing threads from creating two instances.
     */
    public static APContainerListener getInstance() {
        if(instance != null){
            return instance;
        }
        synchronized (APContainerListener.class){
            if(instance != null){
                return instance;
            }
            if(instance == null){
                instance = new APContainerListener();
            }
        }
        return instance;
    }



    
    /**
     * Synchronized on the instance, the same monitor the broadcast handler takes when writing
     * lastEvent. Example: after one event, calls one to five return it and the sixth returns null
     * until a new event arrives. When the switch is off it returns null without using up a read.
     */
    public synchronized String getContainerInfo(){
        if(!DtnConfigVersionSpecific.getInstance().nbEventSwitch){
            return null;
        }
        if (remainingEvents > 0) {
            remainingEvents--;
            return lastEvent;
        }
        return null;
    }

    /**
     * Passes through the extension's last diagnosis map and turns any failure into null.
     */
    public Map<String, String> getLastNetworkDiagnose(){
        try {
            return ExtTransportOffice.getInstance().lastNetworkDiagnose();
        }catch (Throwable throwable){
            LogCatUtil.error("APContainerListener",  "getLastNetworkDiagnose ex=" + throwable);
            return null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if(!DtnConfigVersionSpecific.getInstance().nbEventSwitch){
                return;
            }
            // Only the container fatal-event action is handled; any other action that reaches this
            // receiver is ignored.
            final String action = intent.getAction();
            if (!TextUtils.equals("AntContainerFatalEventNotification", action)) { 
                return;
            }
            // The extras are read inside the runnable, on the IO thread, rather than on the thread
            // that receives the broadcast.
            NetworkAsyncTaskExecutor.executeIO(new Runnable() {
                @Override
                public void run() {
                    String event = intent.getStringExtra("event");
                    String eventId = intent.getStringExtra("eventid");
                    String appId = intent.getStringExtra("appid");
                    String url = intent.getStringExtra("url");
                    // A broadcast with an empty event keeps the previous lastEvent and its
                    // remaining count.
                    if (!TextUtils.isEmpty(event)) {
                        synchronized (APContainerListener.this) {
                            lastEvent = event;
                        }
                        // Each new non-empty event restarts the count at five, whatever was left
                        // from the earlier event.
                        remainingEvents = 5; 
                    }

                    // The log shows lastEvent, which is the previous broadcast's event if this one
                    // carried none.
                    LogCatUtil.warn("APContainerListener", "onReceive, action = " + action + ",event = " + lastEvent + ",eventId = " + eventId + ",appId = " + appId + ",url" + url);
                    // Only these three event names, with the nbNetworkCheck config on, lead to a
                    // network check. Other events are only stored and logged.
                    if (!TextUtils.isEmpty(event) && (TextUtils.equals(event, "FatalEventWhiteScreen") ||
                            TextUtils.equals(event, "FatalEventErrorPage") ||
                            TextUtils.equals(event, "FatalEventStartFail"))
                            && DtnConfigVersionSpecific.getInstance().nbNetworkCheck
                    ) {
                        // Scene tag for container fatal events. The event name always goes into
                        // extInfo, and the app id only when present.
                        NetworkStateInfo networkStateInfo = new NetworkStateInfo(false, "com.container.fatalevent");
                        final HashMap<String,String> extInfo = new HashMap<String,String>();
                        extInfo.put("KEY_RES_TYPE", event);
                        if(!TextUtils.isEmpty(appId)){
                            extInfo.put("APPID", appId);
                        }
                        networkStateInfo.setExtInfo(extInfo);
                        triggerDetection(networkStateInfo);

                        // A start failure can also ask the HTTP client for a DTN dump, labeled
                        // with the current millisecond time. This only happens when the dtnDump
                        // config is on and a client exists.
                        if(TextUtils.equals(event, "FatalEventStartFail") && DtnConfigVersionSpecific.getInstance().dtnDump) {
                            IZHttpClient iZHttpClient = ZHttpClientFactory.getZHttpClient();
                            if (iZHttpClient != null) {
                                 iZHttpClient.triggerDtnDump(String.valueOf(System.currentTimeMillis()));
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            LogCatUtil.warn("APContainerListener", "onReceive ex= ", e);
        }
    }

    /**
     * Registers only when running inside the host client, and then only for the fatal-event
     * action. Any failure is logged and leaves the receiver unregistered.
     */
    public void register(){
        try {
            if(!MiscUtils.isInAlipayClient(TransportEnvUtil.getContext())){
                return;
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction("AntContainerFatalEventNotification"); 
            NetSystemApiUtils.registerReceiver(TransportEnvUtil.getContext(), this, filter);
        }catch (Exception e){
            LogCatUtil.warn("APContainerListener", "register ex= ", e);
        }
    }

    private APContainerListener(){
    }

    public void triggerDetection(NetworkStateInfo networkStateInfo) {
        // Example: the last detection at t=0 and a new event at t=200000 give 200000 > 300000,
        // which is false, so the event is dropped. An event at t=300001 passes, and the timestamp
        // moves there.
        if (System.currentTimeMillis() - lastDetectionTime > detectIntervalMillis) { 
            lastDetectionTime = System.currentTimeMillis();
            LogCatUtil.info("APContainerListener", "triggerDetection,API=" + networkStateInfo.getAPI() + "SCENE=" + networkStateInfo.getScene());
            ExtTransportOffice.getInstance().networkStateNotify(networkStateInfo);
        }
    }


}
