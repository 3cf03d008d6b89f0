/*
 * Specializes the generic HTTP worker for RPC gateway calls. The base worker drives the request
 * and calls these overrides as hooks. They add RPC headers (trace id, retry flag, encryption
 * markers, attribute version, client environment, cookies), choose between the external transport,
 * the DTN client and the plain HTTP client, and read retry, attribute and gateway-type headers
 * back from a 200 response. The choice of encryption comes from isUseSelfEncrypt and
 * isUseContentEncrypt, which are evaluated on every call and not cached, so header building,
 * cookie handling, length checks and monitoring all consult the same switches and request flags.
 * Monitoring helpers write into the current data container of the shared transport context, and
 * the go-main helpers set its link type and flags. Most hooks catch every Throwable and only log
 * it, so a failure in one leaves the request running with that step skipped.
 */
package com.alipay.mobile.common.transport.rpc;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.config.TransportMiscStrategy;
import com.alipay.mobile.common.transport.context.TransportContext;
import com.alipay.mobile.common.transport.ext.MMTPException;
import com.alipay.mobile.common.transport.http.GwCookieCacheHelper;
import com.alipay.mobile.common.transport.http.HttpException;
import com.alipay.mobile.common.transport.http.HttpManager;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.http.HttpWorker;
import com.alipay.mobile.common.transport.http.selfencrypt.ClientRpcPack;
import com.alipay.mobile.common.transport.http.selfencrypt.SelfEncryptUtils;
import com.alipay.mobile.common.transport.http.selfencrypt.contentcrypt.ContentEncryptUtils;
import com.alipay.mobile.common.transport.ipc.TransportIPCStrategy;
import com.alipay.mobile.common.transport.monitor.UErrorCodes;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;
import com.alipay.mobile.common.transport.rpc.attribute.RpcAttrManager;
import com.alipay.mobile.common.transport.rpc.attribute.RpcAttribute;
import com.alipay.mobile.common.transport.strategy.BifrostLibraryStrategy;
import com.alipay.mobile.common.transport.strategy.ExtTransportTunnelWatchdog;
import com.alipay.mobile.common.transport.strategy.RpcProcessStategy;
import com.alipay.mobile.common.transport.utils.DataItemsUtil;
import com.alipay.mobile.common.transport.utils.ExtParamsConstant;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.MpaasNetConfigUtil;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.common.transport.utils.RetryService;
import com.alipay.mobile.common.transport.utils.SharedPreUtils;
import com.alipay.mobile.common.transport.utils.TransportConstants;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.net.URL;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class RpcHttpWorker extends HttpWorker {
    /**
     * Marks the context as RPC work with bizType 1, which specialRpcGoMain later checks, and uses
     * the RPC id as the task id. The self-encryption pack is created only if self encryption
     * applies when the worker is built; otherwise this constructor leaves clientRpcPack unset.
     */
    public RpcHttpWorker(HttpManager mHttpManager, HttpUrlRequest httpUrlRequest) {
        super(mHttpManager, httpUrlRequest);
        mTransportContext.bizType= 1;
        mTransportContext.taskId = RpcCommUtils.getRpcId(getOriginRequest());
        if (isUseSelfEncrypt()) {
            clientRpcPack = new ClientRpcPack();
        }
    }

    @Override
    public void addClientEnv() {
        try {
            String netType = NetworkUtils.getNetworkType();
            // Quality is the QoS level and the RTO rounded to a whole number, joined by an
            // underscore; for a level of 2 and an RTO of 245.6 the text is "2_246".
            String qualityStr = AlipayQosService.getInstance().getQosLevel() + "_" + String.format("%.0f", Double.valueOf(AlipayQosService.getInstance().getRto()));
            boolean foreground = MiscUtils.isAtFrontDesk(TransportEnvUtil.getContext());
            // The final value is network type, quality and fg or bg, comma separated, and
            // setHeader replaces any earlier value of this header.
            String clientEnv;
            if (foreground) {
                clientEnv = netType + "," + qualityStr + "," + "fg";
            } else {
                clientEnv = netType + "," + qualityStr + "," + "bg";
            }
            getTargetHttpUriRequest().setHeader("x-mgw-client-env", clientEnv);
        } catch (Throwable throwable) {
            LogCatUtil.warn("HttpWorker", "addClientEnv ex= " + throwable);
        }
    }

    @Override
    public void addCookie2Header() {
        // Cookie text for the target URI is added in plain form first, so it stays in place
        // whenever content encryption is off, the cookie is empty or encryption returns nothing.
        String cookieStr = GwCookieCacheHelper.getCookieWrapper(mContext, getTargetUri().toString(), mTransportContext);
        getTargetHttpUriRequest().addHeader("Cookie", cookieStr);
        if(isUseContentEncrypt() && !TextUtils.isEmpty(cookieStr)){
            String cookie = ContentEncryptUtils.getEncryptValue(cookieStr);
            if (!TextUtils.isEmpty(cookie)) {
                // The plain value is removed before the encrypted one is added, so only one Cookie
                // header is sent, and X-Ant-Encrypt-Entity names the header that was encrypted.
                getTargetHttpUriRequest().removeHeaders("Cookie");
                getTargetHttpUriRequest().addHeader("Cookie", cookie);
                getTargetHttpUriRequest().addHeader("X-Ant-Encrypt-Entity", "Cookie");
            }
        }
    }

    @Override
    public void addDebugHeaders() {
        try {
            // The group-name header is sent only when MiscUtils.isDebugger holds and the request
            // is RPC, with its value read from shared preferences; an empty stored value adds
            // nothing.
            if(MiscUtils.isDebugger(mContext)){
                if(isRpcRequest()){
                    String header = SharedPreUtils.getStringData(mContext, "sofa-group-name");
                    if(!TextUtils.isEmpty(header)){
                        getTargetHttpUriRequest().addHeader("sofa-group-name", header);
                        LogCatUtil.debug("HttpWorker", "add debug header,key:sofa-group-name,value:" + header);
                    }
                }
            }
        } catch (Throwable e){
            LogCatUtil.warn("HttpWorker", "addDebugHeaders ex:" + e);
        }
    }

    @Override
    public void addRpcProtocolHeaders() {
        try {
            // Non-RPC requests get none of these headers.
            if (!isRpcRequest()) {
                return;
            }
            int rpcId = RpcCommUtils.getRpcId(getOriginRequest());
            getTargetHttpUriRequest().setHeader("RpcId", String.valueOf(rpcId));
            // The RPC id is appended to rpcUUID on the context itself, so a base of "abc" and id 7
            // give "abc_7", which is then sent as TRACEID; each call adds another suffix.
            mTransportContext.rpcUUID = mTransportContext.rpcUUID + "_" + rpcId;
            getTargetHttpUriRequest().setHeader("TRACEID", mTransportContext.rpcUUID);;
            LogCatUtil.debug("HttpWorker", "TRACEID:" + mTransportContext.rpcUUID);
            // Forced retry applies only to one fixed mock operation type with the request's
            // force-retry flag set. Otherwise retry support comes from RetryService, which
            // processResponseHeader updates from the gateway's own Retryable2 reply.
            boolean forceRetryConfig = getOriginRequest().isForceRetry() && TextUtils.equals(getOperationType(), "alipay.mock.test4");
            boolean retryable = (RetryService.getInstance().isSupportResend(getOperationType(), getOriginRequest().allowRetry) || forceRetryConfig);
            if (!retryable){
                //not retryable
                getTargetHttpUriRequest().addHeader("Retryable2", "0");
            } else {
                //retryable
                getTargetHttpUriRequest().addHeader("Retryable2", "1");
            }
            // The encryption marker headers follow the two switches independently, and each block
            // adds its own X-Content-Encoding value.
            if (isUseSelfEncrypt()) {
                getTargetHttpUriRequest().addHeader("x-mgs-encryption", "1");
                getTargetHttpUriRequest().addHeader("X-Content-Encoding", "mgss");
            }
            if (isUseContentEncrypt()) {
                getTargetHttpUriRequest().addHeader("X-Ant-Encrypt-Type", "AES128");
                getTargetHttpUriRequest().addHeader("X-Content-Encoding", "mgws");
            }

            // The attribute version is keyed by AppId and operation type, the same key
            // processResponseHeader stores under; for AppId "A1" and operation "x.y" the key is
            // "A1_x.y". A missing stored attribute sends version 0, and a request without an AppId
            // header sends no version.
            if (TransportStrategy.enableRpcAttr()) {
                Header appIdHeader = getTargetHttpUriRequest().getFirstHeader("AppId");
                if (appIdHeader != null) {
                    String appId = appIdHeader.getValue();
                    String key = appId + "_" + getOperationType();
                    RpcAttribute attr = RpcAttrManager.getInstance().getRpcAttr(key);
                    if (attr == null) {
                        getTargetHttpUriRequest().addHeader("rpc-attr-version", "0");
                    } else {
                        int version = attr.getVersion();
                        getTargetHttpUriRequest().addHeader("rpc-attr-version", String.valueOf(version));
                    }
                }
            }
            getTargetHttpUriRequest().addHeader("x-mgw-extension", "1");
        } catch (Throwable e) {
            LogCatUtil.warn("HttpWorker", "addRpcProtocolHeaders ex= " + e);
        }
    }

    @Override
    public void checkData(String remoteViewKey, String method, long readLen, long contentLen, HttpEntity httpEntity, boolean extParamsHasData) {
        try {
            // The base check runs first; the RPC report below is skipped when the ext params
            // already carry data.
            super.checkData(remoteViewKey, method, readLen, contentLen, httpEntity, extParamsHasData);
            if (extParamsHasData) {
                return;
            }
            // A length mismatch is reported only for RPC responses with a known length (-1 means
            // unknown) and without content encryption. For example, contentLen 1024 with readLen
            // 900 records a fatal RPC_ERROR monitor entry with both numbers and the API key.
            if (readLen != contentLen && isRpcRequest() && contentLen != -1 && !isUseContentEncrypt()) {
                MonitorLoggerModel model = new MonitorLoggerModel();
                model.setBizType("RPC");
                model.setSubType("RPC_ERROR");
                model.setParam1("RPC");
                model.setParam2("FATAL");
                model.setParam3("RPC_ERROR");
                model.setLoggerLevel(1);
                model.getExtPramas().put("API", remoteViewKey);
                model.getExtPramas().put("ReadLen", String.valueOf(readLen));
                model.getExtPramas().put("contentLen", String.valueOf(contentLen));
                model.getExtPramas().put("ERR_CODE", ExtParamsConstant.RPC_DATA_CHECK_ERROR);
                LogCatUtil.info("HttpWorker", model.toString());
                MonitorInfoUtil.record(model);
            }
        } catch (Throwable th) {
            LogCatUtil.warn("HttpWorker", "checkData2 ex= " + th);
        }
    }

    @Override
    public void clientTrafficLimit(String apiName) {
        try {
            // A limited API fails fast with an HttpException carrying code 40, before any network
            // work is done.
            if(TransportMiscStrategy.shouldLimitRpc(apiName)) {
                throw new HttpException(Integer.valueOf(40), apiName + " limit by client");
            }
        } catch (Throwable throwable) {
            // rethrowUnchecked lets the caught Throwable, including the HttpException above, leave
            // this method unchanged even though the method declares no checked exception.
            throw rethrowUnchecked(throwable);
        }
    }

    @Override
    public HttpResponse executeHttpClientRequest(HttpHost targetHost, HttpRequest request, HttpContext targetUri) {
        // Requests flagged for DTN go through the DTN client. The origin request must be an
        // RpcUrlRequest, or the cast throws.
        if(((RpcUrlRequest)getOriginRequest()).isEnableDtn()) {
            return RpcDtnClient.getInstance().execute(request, targetHost, targetUri);
        } else {
            return super.executeHttpClientRequest(targetHost, request, targetUri);
        }
    }

    @Override
    public String getTraceInfo() {
        try {
            // Trace info is the operation type. It is empty when there is no origin request, and
            // it is the class name if reading the operation type throws.
            if (getOriginRequest() == null) {
                return "";
            }
            return getOperationType();
        } catch (Throwable th) {
            LogCatUtil.error("HttpWorker", "[getTraceInfo] getTraceInfo Exception = " + th, th);
            return "RpcHttpWorker";
        }
    }

    @Override
    public boolean isCanUseExtTransport(TransportContext transportContext) {
        // DTN requests never use the external transport. This check and its cast sit outside the
        // try, so a failure here propagates instead of becoming false.
        if (((RpcUrlRequest)getOriginRequest()).isEnableDtn()) {
            transportContext.rpcChannelReason = RpcChannelReason.RPC_GO_DTN;
            return false;
        }
        // 判断是否兼容老版通过httpclient发起的Rpc请求：老版本如果不带Version头，就意味着使用不兼容的API
        try {
            // 仅来自于RPC的请求,才可以用Bifrost通道
            if (!isRpcRequest()) {
                LogCatUtil.warn("HttpWorker", "[isCanUseExtTransport] not rpc, return false.");
                return false;
            }

            // From here each failing check returns false at once, and the first one to fail
            // decides. Most record their reason on the passed context; the non-RPC,
            // new-sandbox-link and custom-gateway-over-http exits return false without a reason.
            if(MiscUtils.getBooleanFromMetaData(mContext, "new_sandbox_link"))	{
                LogCatUtil.debug("HttpWorker", "new sanbodx link, don't use bifrost");
                return false;
            }

            if(MpaasNetConfigUtil.isDefaultSystemHttpclient(mContext)) {
                transportContext.rpcChannelReason = RpcChannelReason.RPC_NET_CONFIG_HC;
                LogCatUtil.warn("HttpWorker", "isCanUseExtTransport false, useSystemHttpclient");
                return false;
            }

            // Only the exact tag value "true" forces the plain HTTP client.
            String forceHttpTag = mOriginRequest.getTag("force_http");
            if(!TextUtils.isEmpty(forceHttpTag) && TextUtils.equals(forceHttpTag, "true")) {
                LogCatUtil.warn("HttpWorker", "isCanUseExtTransport false, force http set.");
                transportContext.rpcChannelReason = RpcChannelReason.RPC_FORCE_HC;
                return false;
            }

            // When the app check fails, the enhanced network module switch must be on for the
            // external transport to be used.
            if(!MiscUtils.isInAlipayClient(mContext) && !TransportStrategy.isEnabledEnhanceNetworkModule()) {
                LogCatUtil.warn("HttpWorker", "isCanUseExtTransport false, not alipay.");
                transportContext.rpcChannelReason = RpcChannelReason.RPC_NOT_ALIPAY;
                return false;
            }

            // push进程中的Rpc请求不走ExtTransport
            if(MiscUtils.isPushProcess(mContext)) {
                LogCatUtil.info("HttpWorker", "===> Rpc push process does not use ExtTransport <===");
                transportContext.rpcChannelReason = RpcChannelReason.RPC_NOT_MAIN_PROCESS;
                return false;
            }
            // Requests without a Version header are treated as the old API style and stay on HTTP.
            if (!mOriginRequest.isContainerHeader("Version")) {
                LogCatUtil.warn("HttpWorker", "[isCanUseExtTransport] old version rpc, return false.");
                transportContext.rpcChannelReason = RpcChannelReason.RPC_OLD_VERSION;
                return false;
            }

            URL url = getTargetUri().toURL();
            // A custom gateway URL over plain http stays on HTTP; the tag is compared with "true"
            // without regard to case.
            String rpcGwTag = getOriginRequest().getTag(TransportConstants.KEY_IS_CUST_GW_URL);
            if(!TextUtils.isEmpty(rpcGwTag) && rpcGwTag.equalsIgnoreCase("true") && TextUtils.equals("http", url.getProtocol())) {
                LogCatUtil.debug("HttpWorker", "isCanUseExtTransport,http protocol do not use ExtTransport");
                return false;
            }

            //Rpc服务：如果是wap网络环境请求，则禁止使用bifrost
            if (isRpcRequest() && NetworkUtils.isWapNetwork()) {
                LogCatUtil.warn("HttpWorker", "wap network go https");
                transportContext.rpcChannelReason = RpcChannelReason.WAP_NET;
                return false;
            }
            if(!BifrostLibraryStrategy.getInstance().canUseBifrost())   {//加载bifrost失败的情况
                LogCatUtil.warn("HttpWorker", "canUseBifrost false, cause load library fail.");
                transportContext.rpcChannelReason = RpcChannelReason.BIFROST_LOAD_EXCEPTION;
                return false;
            }

            if(!RpcProcessStategy.getInstance().rpcGoPushProcess()) {//pushService异常
                LogCatUtil.warn("HttpWorker", "rpcGoPushProcess false, cause push process breakable.");
                transportContext.rpcChannelReason = RpcChannelReason.PUSH_PROCESS_BREAKABLE;
                return false;
            }
            // HTTP/2 RPC requests skip the URL check and are accepted once every earlier check has
            // passed.
            if(mOriginRequest.isRpcHttp2()) {
                return true;
            }
            if(!TransportStrategy.checkCanUseExtTransportByURL(url, mContext))  {
                transportContext.rpcChannelReason = RpcChannelReason.NOT_SUPPORT_EXTTRANSPORT_BYURL;
                return false;
            }
            return true;
        } catch (Throwable e) {
            // Any exception, for example from building the URL, is logged and the method returns
            // false.
            LogCatUtil.warn("HttpWorker", "isCanUseExtTransport ex= " + e);
        }
        return false;
    }

    @Override
    public boolean isUseContentEncrypt(){
       try {
           // Content encryption needs an RPC request and the global switch. A global default then
           // turns it on for every such request; without that default, the request's own flag
           // decides. Errors give false.
           if(!isRpcRequest()){
               return false;
           }
           if(!ContentEncryptUtils.isRpcContentEncryptOn()){
               return false;
           }
           if(ContentEncryptUtils.isDefaultGlobalContentEncrypt()){
               LogCatUtil.debug("HttpWorker", "isUseContentEncrypt, isDefaultGlobalContentEncrypt result= "+true);
               return true;
           }
           boolean useContentEncrypt = mOriginRequest.isEnableContentEncrypt();
           if(useContentEncrypt) {
               LogCatUtil.debug("HttpWorker", "isUseContentEncrypt result= " + useContentEncrypt);
           }
           return useContentEncrypt;
       }catch (Throwable e){
           LogCatUtil.warn("HttpWorker", "isUseContentEncrypt ex:"+e);
       }
       return false;
    }
    @Override
    public boolean isUseSelfEncrypt(){
        try {
            // With the switch off, no other condition is checked.
            if(!SelfEncryptUtils.isRpcEncryptSwitchOn()){//未打开rpc加密开关则直接返回false
                LogCatUtil.debug("HttpWorker", "rpcSelfEncryptSwitch is off");
                return false;
            }
            boolean isGet = TextUtils.equals(mOriginRequest.getRequestMethod(), "GET");

            if(MiscUtils.isDebugger(mContext)){
                LogCatUtil.debug("HttpWorker", "isRpc: "+isRpcRequest()+" ,isGetMethod: "+isGet+" ," +
                        "isNeedSelfEncrypt: "+ SelfEncryptUtils.isNeedSelfEncrypt() +" ," +
                        "isInGwWhiteList: "+SelfEncryptUtils.isInGwWhiteList(mOriginRequest.getUrl())+" ,"+
                        "isDefaultGlobalCrypt: "+SelfEncryptUtils.isDefaultGlobalCrypt());
            }

            // If any of these conditions fails, control falls through to the final false. The two
            // inner branches differ in which request flag decides: the disable flag under the
            // global default, the enable flag otherwise.
            if(isRpcRequest() && !isGet && SelfEncryptUtils.isNeedSelfEncrypt() &&
                    SelfEncryptUtils.isInGwWhiteList(mOriginRequest.getUrl())){//请求为rpcPost请求而且打开rpc加密开关且url在网关白名单内
                if(SelfEncryptUtils.isDefaultGlobalCrypt()){//默认全局加密 则判断disable操作被调用与否
                    return !mOriginRequest.isDisableEncrypt();
                }else {//默认全局不加密 则判断enable操作被调用与否
                    return mOriginRequest.isEnableEncrypt();
                }
            }
        }catch (Throwable e){
            LogCatUtil.warn("HttpWorker", "isUseSelfEncrypt ex:"+e);
        }
        return false;
    }

    @Override
    public void processMMTPException(Throwable e) {
        // Only MMTP errors on RPC requests are handled; all other errors are ignored here.
        if (isRpcRequest() && e instanceof MMTPException) {
            MMTPException mmtpException = (MMTPException)e;
            // Error code 1001 records a multi-main-process error, but only when more than one main
            // process exists.
            if (1001 == mmtpException.errorCode) {
                if (MiscUtils.isExistMultiMainProcess(TransportEnvUtil.getContext())) {
                    LogCatUtil.debug("HttpWorker", "recordMultiMainProcessError and global downgrade to local amnet");
                    TransportIPCStrategy.recordMultiMainProcessError();
                }
            }

            // With the tick switch set to T, every MMTP error counts a failure on the tunnel
            // watchdog; otherwise only code 1004 does.
            if (TextUtils.equals(TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.AMNET_DOWNGRADE_RPC_ERROR_TICK), "T")) {
                LogCatUtil.debug("HttpWorker", "mrpc error, tick failure");
                ExtTransportTunnelWatchdog.getInstance().mrpcFailureTick();
            } else if (1004 == mmtpException.errorCode) {
                LogCatUtil.debug("HttpWorker", "MMTP_EXP_IPC_ERROR happened, tick failure");
                ExtTransportTunnelWatchdog.getInstance().mrpcFailureTick();
            }
        }
    }

    @Override
    public void processResponseHeader(HttpUrlRequest request, HttpResponse httpResponse) {
        //非rpc请求
        if (!isRpcRequest()) {
            return;
        }
        //没有网络情况
        if (httpResponse == null) {
            return;
        }
        // Only a 200 response is parsed. Each of the three blocks below has its own try, so a
        // failure in one does not skip the others.
        if (httpResponse.getStatusLine().getStatusCode() != 200) {
            return;
        }
        try {
            //---解析是否可重试标签---------------------//
            Header retryTag = httpResponse.getFirstHeader("Retryable2");
            // The Retryable2 reply updates RetryService, so the Retryable2 header on the next
            // request follows the gateway. Values other than 1 or 0 leave the list unchanged.
            if (retryTag != null) {
                String retryable = retryTag.getValue();
                LogCatUtil.debug("HttpWorker", "response header [retryable] = " + retryable);
                String operationType = getOperationType();
                if (TextUtils.isEmpty(operationType)) {
                    LogCatUtil.debug("HttpWorker", "operationType is null,not rpc");
                } else {
                    /*
                     * 解析网关返回的Retryable tag，设置是否可以重试，网关返回"1"则表明可重试，"0"则表明不可重试
                     */
                    if (TextUtils.equals(retryable, "1")) {
                        try {
                            RetryService.getInstance().addOperationTypeToRetryList(operationType);
                        }catch (Throwable tr){
                            LogCatUtil.error("HttpWorker", tr);
                        }
                    } else if (TextUtils.equals(retryable, "0")) {
                        try {
                            RetryService.getInstance().removeOpetationTypeFromRetryList(operationType);
                        }catch (Throwable tr){
                            LogCatUtil.error("HttpWorker", tr);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogCatUtil.error("HttpWorker", "processRetry ", e);
        }
        try {
            // Attribute text is stored under the AppId of the sent request plus the operation
            // type, matching the key used for rpc-attr-version. An empty value stores nothing.
            if (!TextUtils.isEmpty(getOperationType())) {
                /**
                 * 解析网关返回的RpcAttr信息
                 */
                Header headerAttr = httpResponse.getFirstHeader("x-mgs-rpc-attr");
                if (headerAttr != null) {
                    String attrInfo = headerAttr.getValue();
                    if (!TextUtils.isEmpty(attrInfo)) {
                        Header appIdHeader = request.getHttpUriRequest().getFirstHeader("AppId");
                        String appId = appIdHeader.getValue();
                        String key = appId + "_" + getOperationType();
                        RpcAttrManager.getInstance().storeRpcAttr(key, attrInfo);
                    }
                }
            }
        } catch (Throwable e) {
            LogCatUtil.warn("HttpWorker", "processRpcServerAttr ex=" + e);
        }
        try {
            // gwType is recorded as "-" when the header is absent.
            Header gwTypeTag = httpResponse.getFirstHeader("gwType");
            if (gwTypeTag == null) {
                DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), "gwType", "-");
            } else {
                String gwType = gwTypeTag.getValue();
                LogCatUtil.debug("HttpWorker", "response header [gwType] = " + gwType);
                DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), "gwType", gwType);
            }
        } catch (Throwable e) {
            LogCatUtil.warn("HttpWorker", "processGwType ex= " + e);
        }
    }

    /**
     * 添加子类的一些遥测信息
     */
    @Override
    public void putSubCommonMonitor() {
        try {
            // RAW_URL goes into the perf map only when it is set. The three helpers then run in
            // order, and an exception in one skips those after it.
            if (!TextUtils.isEmpty(mOriginRequest.getRawUrl())) {
                DataItemsUtil.putData2Map(getTransportContext().perfMap, "RAW_URL", mOriginRequest.getRawUrl());
            }
            putRpcTypeMonitor();
            putResultStatusMonitor();
            putUErrorCode();
        } catch (Throwable e) {
            LogCatUtil.warn("HttpWorker", "putSubCommonMonitor ex=" + e);
        }
    }

    /**
     * 添加rpc类型的遥测信息
     */
    public final void putRpcTypeMonitor(){
        // Non-RPC requests record nothing here.
        if(!isRpcRequest()){
            return;
        }
        Header contentEncoding = getTargetContentType();
        // Only the rpc-ext content type marks isNewPro and copies aixSize and aixCost from the ext
        // params; a missing key passes a null value to the container.
        if(mOriginRequest != null && contentEncoding != null && TextUtils.equals(contentEncoding.getValue(), "application/rpc-ext")){
            DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(),"isNewPro", "T");
            Map<String, String> extParams = mTransportContext.extParams;
            if (extParams != null) {
                String aixSize = extParams.get("aixSize");
                String aixCost = mTransportContext.extParams.get("aixCost");
                DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(),"aixSize", aixSize);
                DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(),"aixCost", aixCost);
            }
        }
        // SLEN and CTEN run the encryption checks again, so they reflect the switches at
        // monitoring time.
        if(isUseSelfEncrypt()){
            DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(),"SLEN", "T");
        }
        if(isUseContentEncrypt()){
            DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(),"CTEN", "T");
        }
        Map<String, String> extParams = mTransportContext.extParams;
        if (extParams != null) {
            // RPC_SOURCE is copied only when it is present and non-empty.
            String rpcSource = extParams.get("RPC_SOURCE");
            if(!TextUtils.isEmpty(rpcSource)){
                DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), "RPC_SOURCE", rpcSource);
            }
        }
        String dataItem2DataContainer =  DataItemsUtil.getDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), "ERROR");

        if(TextUtils.isEmpty(dataItem2DataContainer)){
            DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), "RESP_NULL", "T");
        }
    }

    /**
     * 出错时补充本地错误码
     */
    public final void putUErrorCode() {
        // A local error code is filled in only when an ERROR item exists and no U_ERR_CODE was set
        // earlier, so a code written elsewhere is kept.
        String errStr = DataItemsUtil.getDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), "ERROR");
        if (TextUtils.isEmpty(errStr)) {
            return;
        }

        String uErrCode = DataItemsUtil.getDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), "U_ERR_CODE");
        if (TextUtils.isEmpty(uErrCode)) {
            // Cancellation takes precedence. Otherwise task timeout is the default, replaced by
            // the login-refresh code when the error text contains that fixed message. Each code
            // joins the local app-layer command type and the error code with an underscore.
            if (mOriginRequest.isCanceled()) {
                uErrCode = UErrorCodes.ErrCmdType.kEctAppLayerLocal + "_" + UErrorCodes.ErrorCode.kEctLocalCancel;
            } else {
                uErrCode = UErrorCodes.ErrCmdType.kEctAppLayerLocal + "_" + UErrorCodes.ErrorCode.kEctLocalTaskTimeout;
                if (errStr.contains("Login refresh check don't pass")) {
                    uErrCode = UErrorCodes.ErrCmdType.kEctAppLayerLocal + "_" + UErrorCodes.ErrorCode.kEctLocalLoginRefresh;
                }
            }
            DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), "U_ERR_CODE", uErrCode);
        }
    }

    @Override
    public void specialRpcGoMain() {
        try {
            // Only RPC work (bizType 1, set in the constructor) is considered. Each helper sets
            // link type 4 and at most its own flag, so running all three can set both the IPC
            // black-list flag and the global flag.
            if (mTransportContext.bizType != 1) {
                return;
            }
            applyIpcErrorGoMain();
            applyGlobalRpcGoMain();

            applyGoMainApiList();
        } catch (Throwable throwable) {
            LogCatUtil.warn("HttpWorker", "specialRpcGoMain ex:"+throwable);
        }
    }

    public final void putResultStatusMonitor() {
        // Without a response, nothing is recorded.
        if (mHttpResponse == null) {
            return;
        }
        try {
            String rts = "";
            Header retCodeHeader = mHttpResponse.getFirstHeader("Result-Status");
            if (retCodeHeader != null) {
                rts = retCodeHeader.getValue();
            }
            // Any non-empty Result-Status other than "1000" is recorded as GW_RS; a missing header
            // leaves the text empty and records nothing.
            if (!TextUtils.isEmpty(rts) && !TextUtils.equals(rts, "1000")) {
                DataItemsUtil.putDataItem2DataContainer(mTransportContext.getCurrentDataContainer(), "GW_RS", rts);
            }
        } catch (Throwable th) {
            LogCatUtil.warn("HttpWorker", "[putMonitorLogOfResponseHeader] Exception = " + th);
        }
    }

    public final void applyGoMainApiList() {
        // Only operations in the configured GO_MAIN_APIS list are considered.
        if (!TransportStrategy.isApiInList(getOperationType(), TransportConfigureItem.GO_MAIN_APIS.getStringValue())) {
            return;
        }
        String gwUrl = ReadSettingServerUrl.getInstance().getGWFURL(TransportEnvUtil.getContext());
        // When the configured gateway URL counts as online and the request URL lacks the fixed
        // domain substring checked here, the link type is left unchanged.
        if (MiscUtils.isOnlineUrl(gwUrl) && !getOriginRequest().getUrl().contains("alipay.com")) {
            return;
        }
        mTransportContext.choseExtLinkType = 4;
        LogCatUtil.debug("HttpWorker", "inMainRpcList,API:" + getOperationType() + ",linkType=" + mTransportContext.choseExtLinkType);
    }

    public final void applyIpcErrorGoMain() {
        String rolloutIpcErrorGoMainRate = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.IPC_ERROR_GO_MAIN);
        // The rollout is gated per device by MiscUtils.grayscaleUtdid, using the device id and the
        // configured rate; a device outside the rollout changes nothing.
        boolean enableIpcErrorGoMain = MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), rolloutIpcErrorGoMainRate);
        if (!enableIpcErrorGoMain) {
            return;
        }
        //call ipcError go main
        if (!TransportIPCStrategy.isInIPCBlackList(getOperationType())) {
            return;
        }
        // Only APIs on the IPC black list are marked, and the flag records why the link type
        // changed.
        mTransportContext.inIPCBlackList = true;
        mTransportContext.choseExtLinkType = 4;
        LogCatUtil.debug("HttpWorker", "IPC black rpc go main process,API= " + getOperationType() + ",linkType= " + mTransportContext.choseExtLinkType);
    }

    public final void applyGlobalRpcGoMain() {
        String rolloutIpcErrorAllGoMainRate = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.IPC_ERROR_ALL_RPC_GO_MAIN);
        // This uses the same per-device rollout as applyIpcErrorGoMain, but with the all-RPC rate,
        // and it also requires TransportIPCStrategy to report a global downgrade.
        boolean enableIpcErrorAllGoMain = MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), rolloutIpcErrorAllGoMainRate);
        if (!enableIpcErrorAllGoMain) {
            return;
        }
        if (!TransportIPCStrategy.shouldGlobalRpcDownLcalAmnet()) {
            return;
        }
        mTransportContext.globalRpcDownMain = true;
        mTransportContext.choseExtLinkType = 4;
        LogCatUtil.debug("HttpWorker", "globalRpcGoMain,API= " + getOperationType() + ",linkType= " + mTransportContext.choseExtLinkType);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The erased cast lets any Throwable be thrown without a throws clause. The declared
        // return type only lets callers write throw rethrowUnchecked(...), and the method never
        // returns.
        throw (T) thrown;
    }
}
