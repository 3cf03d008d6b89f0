/*
 * Carries the outcome of a network availability check, together with the RPC api name, RPC id, a
 * scene label and a map of extra string data. The constructors set progressively more of these
 * values, and scene and extInfo can only be set afterwards through their setters. The fields are
 * public, so callers can also read or write them directly. toString reports availability, api,
 * scene and rpcId but leaves out extInfo.
 */
package com.alipay.mobile.common.transport.ext.diagnose.inner;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * network detect result
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", Level = "base-component", ExportJarName = "unknown",
    Product = ":android-phone-mobilesdk-transport")
public class NetworkStateInfo {

    public NetworkStateInfo(boolean isNetworkAvailable) {
        this.networkAvailable = isNetworkAvailable;
    }

    public NetworkStateInfo(boolean isNetworkAvailable, String api) {
        this.networkAvailable = isNetworkAvailable;
        this.api = api;
    }

    /**
     * Used by the network-sensitive check, which passes false, a fixed api label and the request's
     * RPC UUID.
     */
    public NetworkStateInfo(boolean isNetworkAvailable, String api, String rpcId) {
        this.networkAvailable = isNetworkAvailable;
        this.api = api;
        this.rpcId = rpcId;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

	public String getAPI() {
		return api;
	}

    public String getRpcId() {
        return rpcId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        // Unset strings print as 'null' inside the quotes.
        return "NetworkStateInfo{" +
                "networkAvailable=" + networkAvailable +
                ", API='" + api + '\'' +
                ", scene='" + scene + '\'' +
                ", rpcId='" + rpcId + '\'' +
                '}';
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    /**
	 * if network is available
	 */
	public boolean networkAvailable;
	
	public String api;

    public String scene;

    public String rpcId;

    /**
     * Holds whatever map the caller supplies.
     */
    public Map<String, String> extInfo;
}
