/*
 * Decides which HTTP DNS features are enabled and verifies signed DNS responses. Most switches
 * follow one pattern: read a string from TransportConfigureManager, pass it with the device id to
 * MiscUtils.grayscaleUtdid, and return false on any Throwable; some first require a client check.
 * The master switch isOpenAmdcSwitch caches a metadata answer in the static amdcSwitchState byte.
 * isMainHosts combines a host test in TransportStrategy with a lazily filled built-in host list.
 * verifyResponse acts only when isUseSign passes; it then compares the response's signature
 * headers with a locally computed signature and throws on any failure.
 */
package com.alipay.mobile.common.transport.httpdns;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class AmdcStrategy {

    /**
     * Starts at 0xFE, which as a byte is -2, the uninitialised marker. isOpenAmdcSwitch moves it
     * to 1 or 0 when metadata has a value, or to -1 when it does not.
     */
    public static byte amdcSwitchState = (byte) 0xFE;     //-2 未初始化, -1 metaData未配置, 0 关闭, 1 开启

    private static final String TAG = "HDNS_Strategy";

    /**
     * getBuiltInHosts fills this list once and returns the list itself, so every caller sees the
     * same instance.
     */
    public final static ArrayList<String> builtInHostList = new ArrayList<String>();

    public static void logResponseInfo(String result, Map<String, List<String>> headerMap){
        try {
            if(headerMap != null){
                Set<Map.Entry<String, List<String>>> set = headerMap.entrySet();
                for(Map.Entry<String, List<String>> entry : set){
                    // Only the first value of each header is printed. An entry with an empty list
                    // throws here, and the catch below swallows it, which stops the loop at that
                    // header.
                    LogCatUtil.debug(TAG, "key:"+entry.getKey()+",value:"+entry.getValue().get(0));
                }
            }
            if (!TextUtils.isEmpty(result)) {
                LogCatUtil.debug(TAG, "result= " + result);
            }
        } catch (Throwable e){
            LogCatUtil.warn(TAG, "printResponseInfo ex:"+e);
        }
    }

    /**
     * 是否开启amdc延迟
     */
    public static boolean enableAmdcDelay(){
        try {
            String toggle = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.AMDC_DELAY);
            String utdId = DeviceInfoUtil.getDeviceId();
            // Grayscale rollout: the AMDC_DELAY config string and the device id decide per device
            // whether the delay is on.
            return MiscUtils.grayscaleUtdid(utdId, toggle);
        } catch (Throwable e){
            LogCatUtil.warn(TAG, "enableAmdcDelay ex= "+e.getMessage());
        }
        return false;
    }


    /**
     * 是否开启https
     */
    public static boolean enableAmdcHttps(){
        try {
            String toggle = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.AMDC_HTTPS);
            String utdId = DeviceInfoUtil.getDeviceId();
            // Same per-device grayscale decision as the delay switch, driven by the AMDC_HTTPS
            // config string.
            return MiscUtils.grayscaleUtdid(utdId, toggle);
        } catch (Throwable e){
            LogCatUtil.warn(TAG, "enableAmdcHttps ex= "+e.getMessage());
        }
        return false;
    }

    /**
     * 是否开启探测功能
     */
    public static boolean enableAmdcProbe(){
        try {
            // Probing is limited to the client that the MiscUtils check accepts; elsewhere it
            // stays off regardless of config.
            if (!MiscUtils.isInAlipayClient(TransportEnvUtil.getContext())) {
                return false;
            }
            String toggle = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.AMDC_PROBE);
            String utdId = DeviceInfoUtil.getDeviceId();
            return MiscUtils.grayscaleUtdid(utdId, toggle);
        } catch (Throwable e){
            LogCatUtil.warn(TAG, "enableAmdcProbe ex= "+e.getMessage());
        }
        return false;
    }

    /**
     * 是否开启thirdhttpdns功能
     */
    public static boolean enableThirdPartyHttpDns() {
        try {
            // Uses a different, narrower client check than enableAmdcProbe before the grayscale
            // test on HTTP_DNS_THIRD_PARTY.
            if (!MiscUtils.isInOnlyAlipayClient(TransportEnvUtil.getContext())) {
                return false;
            }
            String toggle = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.HTTP_DNS_THIRD_PARTY);
            String utdId = DeviceInfoUtil.getDeviceId();
            return MiscUtils.grayscaleUtdid(utdId, toggle);
        } catch (Throwable e) {
            LogCatUtil.warn(TAG, "enableThirdPartyHttpDns ex= " + e.getMessage());
        }
        return false;
    }

    public static synchronized ArrayList<String> getBuiltInHosts(){
        // Synchronized so that the first caller fills the list exactly once; later calls see a
        // non-empty list and return it directly. The order of the add calls sets the list order.
        if(!builtInHostList.isEmpty()){
            return builtInHostList;
        }
        builtInHostList.add("mobilegw.alipay.com");
        builtInHostList.add("mgw.alipay.com");
        builtInHostList.add("aquic.alipay.com");
        builtInHostList.add("amdc.alipay.com");
        builtInHostList.add("bkmobilegw.mybank.cn");
        builtInHostList.add("loggw.alipay.com");
        builtInHostList.add("datagw-edge.alipay.com");
        builtInHostList.add("rtsgz.alipay.com");

        builtInHostList.add("gw.alipayobjects.com");
        builtInHostList.add("mdn.alipayobjects.com");
        builtInHostList.add("v.alipayobjects.com");
        builtInHostList.add("restapi.ele.me");
        builtInHostList.add("h5.ele.me");
        builtInHostList.add("tb.ele.me");
        builtInHostList.add("vod-ant.youku.com");
        builtInHostList.add("vod-ant-f.youku.com");
        builtInHostList.add("h5.dingtalk.com");
        builtInHostList.add("g.alicdn.com");
        builtInHostList.add("market.m.taobao.com");
        builtInHostList.add("mdn.alicdn.com");

        return builtInHostList;
    }


    /**
     * 判断是否主域名
     * @param host
     * @return
     */
    public static boolean isMainHosts(String host){
        if(TextUtils.isEmpty(host)){
            LogCatUtil.warn(TAG, "isMainHosts : host is null.");
            return false;
        }
        if (TransportStrategy.isAlipayHost(host)){
            return true;
        }
        // Matching is an exact String.equals through contains, so a case or subdomain variant that
        // TransportStrategy does not accept returns false.
        ArrayList<String> hostList = getBuiltInHosts();
        if (hostList != null){
            if(hostList.contains(host)){
                return true;
            }
        }
        return false;
    }

    public final static boolean isOpenAmdcSwitch(){
        // The values 0 and 1 mean metadata already gave an answer, which then overrides the config
        // switch on every call.
        if(amdcSwitchState >= 0){  //metaData已经解析
            return amdcSwitchState==1;
        }else if(amdcSwitchState == (byte) 0xFE){   //尚未初始化
            // The metadata key use_amdc is read only while the state is -2; a null result means
            // the key is absent.
            Boolean openAmdcSwitch = TransportStrategy.getBooleanFromMetaData(TransportEnvUtil.getContext(), "use_amdc", null);
            if(openAmdcSwitch != null){
                amdcSwitchState=(byte) (openAmdcSwitch?1:0);
                return openAmdcSwitch;
            }else{
                // Marks metadata as absent, so later calls skip the lookup and go straight to the
                // DNS_SWITCH config below.
                amdcSwitchState = -1;
            }
        }
        String dnsSwitch = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.DNS_SWITCH);
        // Only the exact string T turns the switch on; null, empty or any other value leaves it
        // off.
        if (TextUtils.equals(dnsSwitch,"T")) {
            return true;
        }
        LogCatUtil.debug(TAG, "dnsSwitch is off");
        return false;
    }

    public static boolean isUseSign(){
        // Unlike the enable methods, this has no catch, so exceptions from the config or device
        // lookup propagate; in verifyResponse they escape before its try block.
        if(!MiscUtils.isInAlipayClient(TransportEnvUtil.getContext()))
            return false;
        String useSignSwitch = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.DNS_USE_SIGN);
        String utdId = DeviceInfoUtil.getDeviceId();
        if (MiscUtils.grayscaleUtdid(utdId, useSignSwitch))
            return true;
        return false;
    }

    public static boolean preloadHttpDns(){
        // Returns true unconditionally; no config or device lookup is consulted.
        return true;
    }

    public static void verifyResponse(String result, String utdId, Map<String, List<String>> headerMap){
        if(!isUseSign())
            return;
        // Any header that is not read stays an empty string, which the checks below treat as a
        // failure.
        String signFromAmdc = "";
        String ts = "";
        String amdcCode = "";
        try {
            if(MiscUtils.isDebugger(TransportEnvUtil.getContext())){
                logResponseInfo(null, headerMap);
            }
            if(headerMap != null){
                try{
                    // Headers are read in order. A missing one makes get return null and the
                    // chained get(0) throw, so the later headers are skipped too. For example,
                    // with x-amdc-ts missing, amdcCode stays empty even if its header is present.
                    signFromAmdc = headerMap.get("x-amdc-sign").get(0);
                    ts = headerMap.get("x-amdc-ts").get(0);
                    amdcCode = headerMap.get("x-amdc-code").get(0);
                }catch (Throwable t){
                    // 缺失的header保持为空串
                }
            }
            // These three server codes fail immediately, before any local signature is compared.
            if(TextUtils.equals(amdcCode, "7000") || TextUtils.equals(amdcCode, "7001") || TextUtils.equals(amdcCode, "7002")){
                logResponseInfo(result, headerMap);
                throw new Exception("x-amdc-code:"+amdcCode+",server signature verify fail");
            }
            // The local signature is built from the device id, the response body, the timestamp
            // header and DnsUtil.getAppId().
            String signData = DnsUtil.getSignData(utdId, result, ts, DnsUtil.getAppId());
            LogCatUtil.debug(TAG, "amdcRespSign:"+signFromAmdc+",localSign:"+signData);
            // 8001 covers a missing signature or timestamp, checked after signData is computed;
            // 8002 covers a signature that is present but unequal.
            if(TextUtils.isEmpty(signFromAmdc) || TextUtils.isEmpty(ts)){
                logResponseInfo(result, headerMap);
                throw new Exception("8001,client signature verify fail");
            }else if(!TextUtils.equals(signFromAmdc, signData)){
                logResponseInfo(result, headerMap);
                throw new Exception("8002,client signature verify fail");
            }
        }catch (Throwable t){
            // Every failure, including the plain Exceptions thrown above, is rethrown unwrapped
            // through sneakyThrow, so callers receive the original checked Exception even though
            // the method declares none.
            throw sneakyThrow(t);
        }
    }

    /**
     * 不经包装地重新抛出异常（包括受检异常）
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts throwing a
        // checked exception here. The RuntimeException return type only lets callers write throw
        // sneakyThrow(t) and is never actually returned.
        throw (T) thrown;
    }
}
