/*
 * Tracks a coarse network state by combining system connectivity broadcasts, amnet link-state
 * callbacks and tunnel-type changes, and passes changes on to registered APNetworkChangedListener
 * objects. The constructor registers three inner listener objects. Each holds a back-reference to
 * the service and writes its public fields directly before calling notifyNetworkChanged. That
 * method holds back link state 3 for three seconds and rechecks the system network.
 * doNotifyNetworkChanged then drops repeats, adds an entry to a short history queue and calls each
 * listener. getNetworkRecord joins the start-up prefix, the latest change tag and the drained
 * history into one string.
 */
package com.alipay.mobile.common.transportext.biz.shared;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.amnet.api.AmnetListenerAdpter;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.netsdkextdependapi.processinfo.ProcessInfoUtil;
import com.alipay.mobile.common.transport.strategy.NetworkTunnelChangedListener;
import com.alipay.mobile.common.transport.strategy.NetworkTunnelStrategy;
import com.alipay.mobile.common.transport.strategy.TunnelChangeEventModel;
import com.alipay.mobile.common.transport.sys.connectivity.ZRigorousNetworkConnReceiverBus;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.common.transport.utils.inner.APNetworkInfoManager;
import com.alipay.mobile.common.transportext.api.APNetworkChangedEvent;
import com.alipay.mobile.common.transportext.api.APNetworkChangedListener;
import com.alipay.mobile.common.transportext.api.APNetworkDiagnoseResult;
import com.alipay.mobile.common.transportext.api.APNetworkStatusService;
import com.alipay.mobile.common.transportext.biz.mmtp.MainProcNetInfoReceiver;
import com.alipay.mobile.common.transportext.biz.mmtp.amnetadapt.AmnetHelper;
import com.alipay.mobile.common.transportext.biz.rpc.ProgressiveRpcManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * The default APNetworkStatusService.
 * 
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transportext", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transportext")
public class DefaultAPNetworkStatusService implements APNetworkStatusService{
	/**
	 * Last link state passed on by doNotifyNetworkChanged; starting at -1 means the first action-1
	 * event is never taken as a repeat, even when its state is 0.
	 */
	public int lastLinkState = -1;
    /**
     * Last link scene passed on, compared only for events whose link action is 2; -1 until the
     * first delivered event.
     */
    public int lastLinkScene = -1;
    /**
     * State reported to callers: 0 when the link is treated as working, 1 or 2 when a mobile or
     * Wi-Fi network is up but not validated, and 3 when the system reports no network.
     */
    public int networkState = 0;
    public int linkScene = -1;
    /**
     * Consecutive link failures counted by the amnet change callback; it is cleared by link codes
     * 2, 3 and 4 and after each system connectivity broadcast.
     */
    public int connectFailCount = 0;
    /**
     * Zero point for the elapsed times written into history entries.
     */
    public long processStartTime = -1;
    /***
     * when true, amnet link state changes are bypassed and the state is reset to ok
     */
    public boolean amnetTunnelAvailable = true;
    
    /**
     * Fixed prefix for getNetworkRecord, written once in the constructor as
     * state_startTime_wifiValidated_.
     */
    public final StringBuilder recordBuilder = new StringBuilder();
    /**
     * History of delivered changes, one "|state_elapsedMs_wifiValidated" entry each, trimmed in
     * doNotifyNetworkChanged and emptied by getNetworkRecord.
     */
    public final ConcurrentLinkedQueue<String> recordQueue = new ConcurrentLinkedQueue<String>();
    /**
     * Source and wall-clock time of the latest reset to state 0: prefix 1 is a system broadcast, 2
     * getNetworkEvent, 3 and 4 amnet recovery, and 5 the tunnel bypass; it stays -1_-1 until one
     * happens.
     */
    public String changeTag = "-1_-1";

    /**
     * Time of the last no-network monitor record; starting at 0 lets the first record through at
     * once.
     */
    public long lastPerfLogTime = 0;
    
    public DefaultAPNetworkStatusService(){
    	// processStartTime has to be read before the record prefix below is built, because the
    	// prefix embeds it.
    	processStartTime = ProcessInfoUtil.getProcessStartTime();
    	// The receiver, amnet listener and tunnel listener each keep this service and change its
    	// fields directly; the main-process info receiver shares the same bus.
    	ZRigorousNetworkConnReceiverBus.getInstance().addReceiver(new InnerSystemNetworkChangedBroadcastReceiver(this));
    	AmnetHelper.getAmnetManager().addGeneraEventListener(new InnerAmnetListenerAdapter(this));
    	NetworkTunnelStrategy.getInstance().addNetworkTunnelChangedListener(new InnerNetworkTunnelChangedListener(this));
    	ZRigorousNetworkConnReceiverBus.getInstance().addReceiver(MainProcNetInfoReceiver.getInstance());
    	this.networkState = 0;
    	// With state 0, start time 1000 and a validated Wi-Fi check, the prefix is "0_1000_true_".
    	this.recordBuilder.append(networkState).append("_").append(processStartTime).append("_").append(isWifiValidated()).append("_");
    }
    
	/**
	 * Keeps amnetTunnelAvailable in step with the tunnel strategy: a new tunnel type of 3 clears
	 * it and any other type sets it, while arguments that are not TunnelChangeEventModel are
	 * ignored.
	 */
	@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transportext", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transportext")
	public static class InnerNetworkTunnelChangedListener implements NetworkTunnelChangedListener{
		public final DefaultAPNetworkStatusService service;
		
		public InnerNetworkTunnelChangedListener(DefaultAPNetworkStatusService service){
			this.service = service;
		}
		
		@Override
		public void update(Observable o, Object arg) {
			if(arg != null && arg instanceof TunnelChangeEventModel){
				TunnelChangeEventModel event = (TunnelChangeEventModel)arg;
				LogCatUtil.info("APNetworkStatusService", "tunnel current: " + event.currentTunnelType + ", new: " + event.newTunnelType);
				if(event.newTunnelType == 3){
					service.amnetTunnelAvailable = false;
				}else{
					service.amnetTunnelAvailable = true;
				}
			}
		}
	}
    
	/**
	 * On each connectivity broadcast from the bus, resets the state to 0 if the system reports a
	 * network. It then sends the current state either way, so an unchanged state is dropped later
	 * by the repeat check.
	 */
	@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transportext", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transportext")
	public static class InnerSystemNetworkChangedBroadcastReceiver extends BroadcastReceiver {
		public final DefaultAPNetworkStatusService service;
		
		public InnerSystemNetworkChangedBroadcastReceiver(DefaultAPNetworkStatusService service){
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (NetworkUtils.isNetworkAvailable(TransportEnvUtil.getContext())) {
				// network state ok.
				service.networkState = 0;
				service.linkScene = -1;
				service.changeTag = "1_"+System.currentTimeMillis();
            }
			
            service.notifyNetworkChanged(new APNetworkChangedEvent(1, service.networkState, service.linkScene, service.connectFailCount));
            // The counter is cleared only after the event has been built, so the event still
            // carries the failures seen before this broadcast.
            service.connectFailCount = 0;
		}
	};
    
	/**
	 * Turns amnet callbacks into state changes, sends link-scene reports to ProgressiveRpcManager
	 * or to a monitor record, and resets the state when amnet initialisation completes.
	 */
	@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transportext", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transportext")
	public static class InnerAmnetListenerAdapter extends AmnetListenerAdpter {
		public final DefaultAPNetworkStatusService service;
		
		public InnerAmnetListenerAdapter(DefaultAPNetworkStatusService service){
			this.service = service;
		}
		
		@Override
		public void change(int state) {
			LogCatUtil.info("APNetworkStatusService", "native state changed: " + state);
			// While amnetTunnelAvailable is true, every link code is overridden: the state goes to
			// 0 and is sent without touching the failure count.
			if(service.amnetTunnelAvailable){
				LogCatUtil.info("APNetworkStatusService", "[change] amnetDowngraded");
				service.networkState = 0;
				service.linkScene = -1;
				service.changeTag = "5_"+System.currentTimeMillis();
				service.notifyNetworkChanged(new APNetworkChangedEvent(1, service.networkState, service.linkScene, service.connectFailCount));
				return;
			}
			// Codes 2, 3 and 4 clear the counter and codes 0 and 1 add one, so the sequence 1, 1,
			// 0 leaves it at 3; code 5 leaves the counter unchanged.
			if(state == 2 || state == 4 || state == 3){
				service.connectFailCount = 0;
			}else if(state == 1 || state == 0){
				service.connectFailCount ++;
			}
			LogCatUtil.info("APNetworkStatusService", "handleLinkState,connectFail count = " + service.connectFailCount + ",state= " + state);
			boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(TransportEnvUtil.getContext());
            // Recovery comes first: if the service had marked no network (3) and the system now
            // has one, the state returns to 0 whatever the link code is.
            if(service.networkState == 3 && isNetworkAvailable){
                //network available or switch network
            	service.networkState = 0;
            	service.linkScene = -1;
            	service.changeTag = "3_"+System.currentTimeMillis();
            	service.notifyNetworkChanged(new APNetworkChangedEvent(1, service.networkState, service.linkScene, service.connectFailCount));
            }else if (state == 0 || state == 5) {
                //network disconnected
                if (!isNetworkAvailable) {
                	// For codes 0 and 5 the system view picks the state: no network gives 3,
                	// unvalidated Wi-Fi gives 2 and unvalidated mobile gives 1. A validated
                	// network leaves the state unchanged and sends nothing.
                	service.networkState = 3;
                	service.notifyNetworkChanged(new APNetworkChangedEvent(1, service.networkState, service.linkScene, service.connectFailCount));
                }else if(NetworkUtils.isWiFiMobileNetwork(TransportEnvUtil.getContext())){
                	//updown flag
                	if (!service.isWifiValidated()) {
                		service.networkState = 2;
                    	service.notifyNetworkChanged(new APNetworkChangedEvent(1, service.networkState, service.linkScene, service.connectFailCount));
					}
                }else {
                	//flow flag
                	if (!isMobileValidated()) {
                		service.networkState = 1;
                    	service.notifyNetworkChanged(new APNetworkChangedEvent(1, service.networkState, service.linkScene, service.connectFailCount));
					} 
				}
            } else if (state == 4) {
                //network ok
            	if (!service.isWifiValidated_ignore && !service.isWifiValidated()) {
            		// Once the link reports code 4 on unvalidated Wi-Fi, this flag makes
            		// isWifiValidated return true while it stays set, so later codes 0 and 5 no
            		// longer yield state 2.
            		service.isWifiValidated_ignore = true;
            	}
            	service.networkState = 0;
            	service.linkScene = -1;
            	service.changeTag = "4_"+System.currentTimeMillis();
            	service.notifyNetworkChanged(new APNetworkChangedEvent(1, service.networkState, service.linkScene, service.connectFailCount));
            }
		}
		
		@Override
		public void linkScene(int scene,String inf) {
			// Empty info is ignored. Scene -100 writes a monitor record on the IO executor, and
			// any other scene needs info to be an integer RPC id.
			LogCatUtil.info("APNetworkStatusService", "linkScene: "+scene+"  inf:"+(TextUtils.isEmpty(inf)?"null":inf));
			try {
				if(TextUtils.isEmpty(inf)){
					return;
				}
				if(scene == -100){
					 NetworkAsyncTaskExecutor.executeIO(new Runnable(){
		                public void run(){
		                	// TrackResult is elapsedMs_state_info_failCount; with 5000 ms since
		                	// start, state 3 and a last link fail count of 2, it reads
		                	// "5000_3_<info>_2".
		                	long trackTime = System.currentTimeMillis()-ProcessInfoUtil.getProcessStartTime();
		                	// The state is read when the task runs, not when the scene was
		                	// reported.
		                	int ngStatus = service.networkState;
		                	final String trackResult = inf;
		                	int logCount = ProgressiveRpcManager.getInstance().getLastLinkFaildCount();
		                	
		                	
		                	MonitorLoggerModel loggerModel = new MonitorLoggerModel();
		    				loggerModel.setBizType("RPC");
		    				loggerModel.setSubType("RPC");
		    				loggerModel.setParam1("MMTP");
		    				loggerModel.setParam2("FATAL");
		    				loggerModel.setParam3("rpc_track");
		    				loggerModel.getExtPramas().put("WifiValidated", String.valueOf(service.isWifiValidated()));
		    				loggerModel.getExtPramas().put("MobileValidated", String.valueOf(DefaultAPNetworkStatusService.isMobileValidated()));
		    				loggerModel.getExtPramas().put("NetPermDenied", String.valueOf(service.isNetworkPermissionDenied()));

		    				loggerModel.getExtPramas().put("TrackResult",(trackTime+"_"+ngStatus+"_"+trackResult+"_"+logCount));
		    				
		    				MonitorInfoUtil.record(loggerModel);
		    				
		    				LogCatUtil.info("APNetworkStatusService", "TrafficCenter:"+loggerModel.toString());
		    				
		                }
		            });
					return;
				}
				// Non-numeric info throws NumberFormatException, which the catch below only logs,
				// so no task is posted.
				final int rpcId = Integer.parseInt(inf);
				// Scene 1 goes to shortScene and every other scene goes to rpcCallback with the
				// scene value, both through executeHighSerial.
				if(scene == 1){
					NetworkAsyncTaskExecutor.executeHighSerial(new Runnable(){
		                public void run(){
		                	ProgressiveRpcManager.getInstance().shortScene(rpcId);
		                	LogCatUtil.info("APNetworkStatusService", "linkScene："+scene+"  inf:"+inf);
		                }
		            });
				}else{
					NetworkAsyncTaskExecutor.executeHighSerial(new Runnable(){
		                public void run(){
		                	ProgressiveRpcManager.getInstance().rpcCallback(rpcId, scene);
		                	LogCatUtil.info("APNetworkStatusService", "linkScene："+scene+"  inf:"+inf);
		                }
		            });
				}
				
            } catch (Throwable e) {
            	LogCatUtil.error("APNetworkStatusService", "linkScene ex: " + e);
            }
		}
		
		@Override
		public void notifyInitOk() {
			// Resets to state 0; the repeat check drops the event if 0 was already the last
			// delivered state.
			service.networkState = 0;
            service.linkScene = -1;
            service.notifyNetworkChanged(new APNetworkChangedEvent(1, service.networkState, service.linkScene, service.connectFailCount));
		}
	};
    
	@TargetApi(Build.VERSION_CODES.M)
	public static boolean isMobileValidated(){
		boolean validated = true;
		try{
			if(!NetworkUtils.isDataMobileNetwork(TransportEnvUtil.getContext())){
				return true;
			}
			final ConnectivityManager connMgr = (ConnectivityManager) ExtTransportEnv.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			Network activeNetwork = connMgr.getActiveNetwork();
			final NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(activeNetwork);
			if(networkCapabilities != null){
				validated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
				LogCatUtil.info("APNetworkStatusService", "isMobileValidated:"+validated+" networkCapabilities:"+networkCapabilities);
			}
		}catch(Throwable e){
			LogCatUtil.error("APNetworkStatusService", "isMobileValidated ex: "+e);
		}
		
		return validated;
	}
   
    /**
     * set once the link got authenticated while wifi was not validated; later checks then report validated
     */
    public boolean isWifiValidated_ignore;
    
    @TargetApi(Build.VERSION_CODES.M)
	public final boolean isWifiValidated(){
		boolean validated = true;
		try{
			if(isWifiValidated_ignore){
				return true;
			}
			
			if(!NetworkUtils.isWiFiMobileNetwork(TransportEnvUtil.getContext())){
				return true;
			}
			
			final ConnectivityManager connMgr = (ConnectivityManager) ExtTransportEnv.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			Network activeNetwork = connMgr.getActiveNetwork();
			final NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(activeNetwork);
			if(networkCapabilities != null){
				validated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
				LogCatUtil.info("APNetworkStatusService", "isWifiValidated:"+validated+" networkCapabilities:"+networkCapabilities);
			}
		}catch(Throwable e){
			LogCatUtil.error("APNetworkStatusService", "isWifiValidated ex: "+e);
		}
		
		return validated;
	}
    
	@Override
	public APNetworkChangedEvent getNetworkEvent() {
		// Reading the event also repairs a stale state 3 once the system has a network again,
		// notifying listeners before returning.
		if(this.networkState == 3 && NetworkUtils.isNetworkAvailable(TransportEnvUtil.getContext())){
			//network ok
			this.networkState = 0;
			this.linkScene = -1;
			notifyNetworkChanged(new APNetworkChangedEvent(1, this.networkState, this.linkScene, this.connectFailCount));
			changeTag = "2_"+System.currentTimeMillis();
		}
		
		// The returned event carries link action 0, which neither repeat check in
		// doNotifyNetworkChanged compares.
		return new APNetworkChangedEvent(0,this.networkState,this.linkScene,this.connectFailCount);
	}
	
	@Override
	public APNetworkDiagnoseResult getDiagnoseResult(){
		int qos = AmnetHelper.getDiagnoseResult(2);
		
		LogCatUtil.debug("APNetworkStatusService", "APNetworkDiagnoseResult connRetryCount:" + connectFailCount + ",Qos:" + qos);
		
		// Pairs the current failure count with the amnet diagnose value.
		return new APNetworkDiagnoseResult(connectFailCount, qos);
	}
	
	@Override
	public boolean isNetworkPermissionDenied(){
		return AmnetHelper.isNetworkPermissionDenied();
	}
	
	/**
	 * check the network is available or not.
	 */
	@Override
	public boolean isNetworkAvailable() {
		// Only state 3 counts as unavailable, so unvalidated states 1 and 2 still return true.
		if (this.networkState == 3) {
			return false;
		}
		return true;
	}
	
	@Override
	public boolean isWap() {
		try {
			NetworkInfo activeNetworkInfo = ((ConnectivityManager) TransportEnvUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
				return false;
			}
			// Only mobile connections are checked. The APN from the extra info is lower-cased
			// before the comparison, so "CMWAP" also matches.
			if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
				return false;
			}
			String extraInfo = activeNetworkInfo.getExtraInfo();
			LogCatUtil.debug("APNetworkStatusService", "apn :" + extraInfo);
			if (extraInfo != null) {
				String apn = extraInfo.toLowerCase();
				if (apn.equals("cmwap") || apn.equals("3gwap") || apn.equals("uniwap") || apn.equals("ctwap")) {
					LogCatUtil.debug("APNetworkStatusService", "apn is wap:" + apn);
					return true;
				}
			}
		} catch (Throwable e) {
			LogCatUtil.warn("APNetworkStatusService", "isWap. exception = " + e);
		}
		return false;
	}
	
	@Override
	public String getNetworkRecord(){
		// Result is prefix, then change tag, then queued entries, e.g. "0_1000_true_" +
		// "4_<millis>" + "|3_5000_false"; polling empties the queue, so each entry appears in one
		// record only.
		StringBuilder builder = new StringBuilder();
		builder.append(this.recordBuilder.toString());
		builder.append(changeTag);
		// The lock stops two concurrent readers from splitting entries between their results; the
		// writer in doNotifyNetworkChanged does not take it.
		synchronized (this.recordQueue) {
			String s;
			while((s = this.recordQueue.poll()) != null){
				builder.append(s);
			}
		}
		return builder.toString();
	}
	
	@Override
	public int getNetType(){
		return APNetworkInfoManager.getInstance().getLastAPNetworkInfos().getNetworkType();
	}
	
	/**
	 * Guarded by this service's monitor for adding, removing and delivery.
	 */
	public final ArrayList<APNetworkChangedListener> listeners = new ArrayList<APNetworkChangedListener>();
	
	@Override
	public void addNetworkChangedListener(APNetworkChangedListener apNetworkChangedListener) {
		// Null is ignored and an equal listener already present is not added twice.
		if (apNetworkChangedListener == null) {
			LogCatUtil.warn("APNetworkStatusService", "[addNetworkChangedListener] apNetworkChangedListener is null.");
			return;
		}
		synchronized (this) {
			if (!this.listeners.contains(apNetworkChangedListener)) {
				this.listeners.add(apNetworkChangedListener);
			}
		}
	}
	
	@Override
	public void removeNetworkChangedListener(APNetworkChangedListener apNetworkChangedListener) {
		if (apNetworkChangedListener == null) {
			LogCatUtil.warn("APNetworkStatusService", "[removeNetworkChangedListener] apNetworkChangedListener is null.");
			return;
		}
		synchronized (this) {
			this.listeners.remove(apNetworkChangedListener);
		}
	}
	
	/**
	 * notify network changed
	 * @param apNetworkChangedEvent
	 */
	public final void notifyNetworkChanged(final APNetworkChangedEvent apNetworkChangedEvent){
		try{
			// Link state 3 is held for three seconds and sent only if the system still has no
			// network then, so a brief drop with quick reconnection reaches no listener. Other
			// states are delivered at once on the calling thread.
			if(apNetworkChangedEvent.getLinkState() == 3){
				LogCatUtil.debug("APNetworkStatusService", "notifyNetworkChanged, linkState == LINK_SHUTDOWN, delay 3s notify");
				NetworkAsyncTaskExecutor.schedule(new Runnable() {
					
					@Override
					public void run() {
						if(NetworkUtils.isNetworkAvailable(TransportEnvUtil.getContext())){
							LogCatUtil.debug("APNetworkStatusService", "notifyNetworkChanged, linkState == LINK_SHUTDOWN, network available, ignore notify");
						}else{
							LogCatUtil.debug("APNetworkStatusService", "notifyNetworkChanged, linkState == LINK_SHUTDOWN, notify");
							doNotifyNetworkChanged(apNetworkChangedEvent);
							
							try{
								int lnState = apNetworkChangedEvent.getLinkState();
								if(lnState == 3){
									final long currentTime = System.currentTimeMillis();
									// With the last record at time T, a no-network event at T+5
									// min writes nothing, while one at T+10 min writes a record
									// and becomes the new mark.
									if(currentTime - lastPerfLogTime >= TimeUnit.MINUTES.toMillis(10)){
										lastPerfLogTime = currentTime;
										final MonitorLoggerModel model = new MonitorLoggerModel();
										model.setBizType("RPC");
										model.setSubType("NET_ST");
										model.setParam1("RPC");
										model.setParam2("INFO");
										model.setParam3("NET_ST");
										final Map<String, String> intData = model.getExtPramas();
										intData.put("LINK_ST", String.valueOf(lnState));
										if(NetworkUtils.isNetworkAvailable(ExtTransportEnv.getAppContext())){
											intData.put("NET_AVA", "T");
										}else{
											intData.put("NET_AVA", "F");
										}
										if(MiscUtils.isAtFrontDesk(ExtTransportEnv.getAppContext())){
											intData.put("Ground", "Fg");
										}else{
											intData.put("Ground", "Bg");
										}
										MonitorInfoUtil.record(model);
										
										LogCatUtil.info("APNetworkStatusService", "perfNoNetLog:"+model.toString());
									}
								}
							}catch(Throwable e){
								LogCatUtil.error("APNetworkStatusService", "perfNoNetLog ex=" + e);
							}
						}
					}
				},3, TimeUnit.SECONDS);
			}else{
				doNotifyNetworkChanged(apNetworkChangedEvent);
			}
		}catch(Throwable e){
			LogCatUtil.warn("APNetworkStatusService", "[notifyNetworkChanged] fail to notify. exception = " + e, e);
		}
	}
	
	public final void doNotifyNetworkChanged(final APNetworkChangedEvent apNetworkChangedEvent){
		LogCatUtil.debug("APNetworkStatusService", "doNotifyNetworkChanged,linkState:"+apNetworkChangedEvent.getLinkState()+",linkScene:"+apNetworkChangedEvent.getLinkScene()+",connectFailCount:"+connectFailCount);
		// An action-1 event is dropped when its state equals the last delivered state, and an
		// action-2 event when its scene equals the last delivered scene. For example, two
		// successive action-1 events with state 0 deliver only the first.
		if(apNetworkChangedEvent.getLinkAction() == 1 && lastLinkState == apNetworkChangedEvent.getLinkState()){
			return;
		}
		if(apNetworkChangedEvent.getLinkAction() == 2 && lastLinkScene == apNetworkChangedEvent.getLinkScene()){
			return;
		}
		LogCatUtil.debug("APNetworkStatusService", "doNotifyNetworkChanged,linkState:"+apNetworkChangedEvent.getLinkState()+",linkScene:"+apNetworkChangedEvent.getLinkScene());
		// Trimming before adding keeps at most 11 entries: at 11, one is removed and one is added.
		if(this.recordQueue.size() > 10){
			this.recordQueue.poll();
		}
		// The entry records the service's networkState field and wall-clock time at delivery, not
		// the event's own state.
		this.recordQueue.offer("|"+networkState+"_"+(System.currentTimeMillis()-processStartTime)+"_"+isWifiValidated());
		// Both last values are updated before listeners run, even when there are none, so repeat
		// checks work with no listeners registered.
		lastLinkState = apNetworkChangedEvent.getLinkState();
		lastLinkScene = apNetworkChangedEvent.getLinkScene();
		// Unsynchronized fast exit; the list is checked again under the lock.
		if(this.listeners.isEmpty()){
			return;
		}
		synchronized (this) {
			if(!this.listeners.isEmpty()){
				// Looping over a copy keeps the loop intact when a listener adds or removes
				// listeners from inside its callback, since the lock is reentrant for that thread.
				for (APNetworkChangedListener apNetworkChangedListener: new ArrayList<APNetworkChangedListener>(this.listeners)) {
					if (apNetworkChangedListener == null) {
						LogCatUtil.warn("APNetworkStatusService", "[doNotifyNetworkChanged] apNetworkChangedListener is null.");
						continue;
					}
					long startTime = SystemClock.elapsedRealtime();
					try {
						// A throwing listener is logged and the loop continues; each call's
						// elapsed time is logged in finally.
						apNetworkChangedListener.onNetworkChanged(apNetworkChangedEvent);
					} catch (Throwable e) {
						LogCatUtil.warn("APNetworkStatusService", "[doNotifyNetworkChanged] fail to notify. listener = " + apNetworkChangedListener.getClass().getName() + ", Exception = " + e.toString(), e);
					} finally {
						long cost = SystemClock.elapsedRealtime() - startTime;
						LogCatUtil.info("APNetworkStatusService", "[doNotifyNetworkChanged] notified network changed. listener = " + apNetworkChangedListener.getClass().getName() + ", cost = " + cost);
					}
				}
			}
		}
	}
	
}
