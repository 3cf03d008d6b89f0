/*
 * Builds one "D-LM" full-link log record as a single string of fields appended through
 * LoggingUtil, ending with "$$". render(String,int) wraps an already merged payload under the
 * fixed biz type "fulllink" at level INFO, while render(Message) reads the fields of a wire
 * protobuf message by tag number from LinkTransactionService.getFieldMap and places them into the
 * same column layout. Both paths cap the sample rate by the server strategy rate and copy device
 * and environment values into the shared LogContext's biz extern params before merging them with
 * extra device info. Both then append a generated sequence before the payload.
 */
package com.alipay.mobile.common.logging.render;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.fulllink.msg.FieldInfo;
import com.alipay.mobile.common.logging.api.DeviceInfo;
import com.alipay.mobile.common.logging.api.LogContext;
import com.alipay.mobile.common.logging.api.LogEvent;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.abtest.AbtestInfoGetter;
import com.alipay.mobile.common.logging.helper.ExternParamHelper;
import com.alipay.mobile.common.logging.process.LinkTransactionService;
import com.alipay.mobile.common.logging.strategy.GlobalLogConfigService;
import com.alipay.mobile.common.logging.strategy.LogStrategyManager;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.NetUtil;
import com.alipay.mobile.common.logging.util.inner.LoggingHelper;
import com.squareup.wire.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 链路事件格式渲染器
 *
 */
public class LinkPerformanceRender extends BaseRender {
	
	/**
	 * Tag numbers used as keys into a message's field map; tags greater than PB_TAG_SAMPLERATE are
	 * not named here and are appended in ascending order at the end of render(Message). The fields
	 * are static but not final, so an assignment changes which fields every render reads.
	 */
	public static int PB_TAG_BIZTYPE = 1;
	public static int PB_TAG_LOGLEVEL = 2;
	public static int PB_TAG_ENTITYID = 3;
	public static int PB_TAG_SPMID = 4;
	public static int PB_TAG_XPATH = 5;
	public static int PB_TAG_UCID = 6;
	public static int PB_TAG_SAMPLERATE = 7;
	
	public LinkPerformanceRender(LogContext logContext){
		super(logContext);
	}
	
	/**
	 * Returns null for a null mergeParam; otherwise the header is fixed to log type "c", biz type
	 * "fulllink", level "2" and count "1", and the link version, link id, block link and spmForH5
	 * columns are written empty.
	 */
	public String render(String mergeParam, int sampleRate) {
		if (mergeParam == null)
			return null;
		
		StringBuilder logBuilder = new StringBuilder();
		String bizType = "fulllink";
		
		logBuilder.append("D-LM");
		// 日志类型
		LoggingUtil.appendParam(logBuilder, "c");
		// 业务类型
		LoggingUtil.appendParam(logBuilder, bizType);
		// 日志级别：INFO
		LoggingUtil.appendParam(logBuilder, "2");
		// 日志条数：固定为1
		LoggingUtil.appendParam(logBuilder, "1");
		// 输出日志时间
		LoggingUtil.appendParam(logBuilder, LoggingUtil.getNowTime());
		// 产品标识
		LoggingUtil.appendParam(logBuilder, logContext.getProductId());
		// 产品版本
		LoggingUtil.appendParam(logBuilder, logContext.getProductVersion());
		// 编译版本，等于产品版本
		LoggingUtil.appendParam(logBuilder, logContext.getProductVersion());
		// 渠道Id
		LoggingUtil.appendParam(logBuilder, logContext.getChannelId());
		// 源Id
		LoggingUtil.appendParam(logBuilder, logContext.getSourceId());
		// 补丁版本
		LoggingUtil.appendParam(logBuilder, logContext.getHotpatchVersion());
		// 工作空间
		LoggingUtil.appendParam(logBuilder, "");
		// 用户Id
		LoggingUtil.appendParam(logBuilder, logContext.getUserId());
		// 应用会话Id
		LoggingUtil.appendParam(logBuilder,  logContext.getSessionId());
		// 链路version：当前为空
		LoggingUtil.appendParam(logBuilder, "");
		// 链路id 当前为空
		LoggingUtil.appendParam(logBuilder, "");
		// for block link 当前为空
		LoggingUtil.appendParam(logBuilder, "");
		// spmForH5 当前为空
		LoggingUtil.appendParam(logBuilder, "");
		// 采样率：由外部指定
		int sampleRateValue = 1000;
		// The strategy rate for "fulllink" at INFO is converted with Integer.valueOf and combined
		// with the caller's rate: if either is negative the result is 1000, otherwise the smaller
		// one. For example caller 200 and config 500 give 200, caller 800 and config -1 give 1000;
		// if the lookup or conversion throws, the 1000 default is kept.
		try{
			int sampleRateConfig = Integer.valueOf(LogStrategyManager.getInstance()
					.getHitTestRate(bizType, LogEvent.Level.INFO.levelInt));
			
			if (sampleRateConfig < 0 || sampleRate < 0) {
				sampleRateValue = 1000;
			} else {
				sampleRateValue = sampleRate < sampleRateConfig ? sampleRate : sampleRateConfig;
			}
		} catch(Throwable t){
			//ignore
		}
		LoggingUtil.appendParam(logBuilder, String.valueOf(sampleRateValue));
		// 日志群Id
		LoggingUtil.appendParam(logBuilder, "");
		// 客户端Id
		LoggingUtil.appendParam(logBuilder, logContext.getClientId());
		// 设备Id
		LoggingUtil.appendParam(logBuilder, logContext.getDeviceId());
		// 设备用户Id
		LoggingUtil.appendParam(logBuilder, "");
		
		// 额外的paramExt1
		// 设备制造商
		LoggingUtil.appendParam(logBuilder, Build.MANUFACTURER);
		// 设备的模型
		LoggingUtil.appendParam(logBuilder, Build.MODEL);
		// 设备的版本
		LoggingUtil.appendParam(logBuilder, Build.VERSION.RELEASE);
		// 网络
		LoggingUtil.appendParam(logBuilder, NetUtil.getNetworkTypeOptimized(logContext.getApplicationContext()));
        // 设备语言
		LoggingUtil.appendParam(logBuilder, logContext.getLanguage());
		// 屏幕分辨率
		LoggingUtil.appendParam(logBuilder, DeviceInfo.getInstance(logContext.getApplicationContext()).
				getResolution());
		// groupTag
	    String  groupTag = GlobalLogConfigService.getInstance().getGroupTag();
	    // Each non-empty value below is written into logContext rather than into this builder, so
	    // it reaches the output only through getBizExternParams further down; an empty value is
	    // skipped and whatever the context holds for that key is not touched here.
	    if (!TextUtils.isEmpty(groupTag)) {
	    	logContext.putBizExternParams(RenderConstant.KEY_BIZ_EXTERN_PARAM_GROUPTAG, groupTag);
	    }
	    // appMode
	    String appMode = ExternParamHelper.getAppMode();
	    if (!TextUtils.isEmpty(appMode)) {
	    	logContext.putBizExternParams(RenderConstant.KEY_BIZ_EXTERN_PARAM_APPMODE, appMode);
	    }
	    // editionId
	    String editionId = ExternParamHelper.getEditionId();
	    if (!TextUtils.isEmpty(editionId)) {
	    	logContext.putBizExternParams(RenderConstant.KEY_BIZ_EXTERN_PARAM_EDITIONID, editionId);
	    }
	    // rtabi
	    String rtabi = ExternParamHelper.getRuntimeAbi();
	    if (!TextUtils.isEmpty(rtabi)) {
	    	logContext.putBizExternParams(RenderConstant.KEY_BIZ_EXTERN_PARAM_RUNTIME_ABI, rtabi);
	    }
	    // clientIP
	    String clientIP = LoggingHelper.getInstance().getClientIP();
	    if (!TextUtils.isEmpty(clientIP)) {
	    	logContext.putBizExternParams(RenderConstant.KEY_BIZ_EXTERN_PARAM_CLIENT_IP, clientIP);
	    }
	    // supportAbi
	    String supportAbi = ExternParamHelper.getSupportedAbis();
	    if (!TextUtils.isEmpty(supportAbi)) {
	    	logContext.putBizExternParams(RenderConstant.KEY_BIZ_EXTERN_PARAM_SUPPORTED_ABIS, supportAbi);
	    }
	    // lowEnd
	    String lowEnd = ExternParamHelper.getLowEnd();
	    if (!TextUtils.isEmpty(lowEnd)) {
	    	logContext.putBizExternParams(RenderConstant.KEY_EXTERN_PARAM_LOW_END, lowEnd);
	    }
        /* pkgType */
        String pkgType = ExternParamHelper.getPkgType();
        if (!TextUtils.isEmpty(pkgType)) {
            logContext.putBizExternParams(RenderConstant.KEY_EXTERN_PARAM_PKG_TYPE, pkgType);
        }
	    
		// Device info is added first and the biz extern params second, so when both hold the same
		// key the value from logContext wins.
		HashMap<String, String> deviceInfoMap = new HashMap<String, String>();
		deviceInfoMap.putAll(ExternParamHelper.getDeviceInfoMore());
		deviceInfoMap.putAll(logContext.getBizExternParams());
		
		// 设备信息扩展参数，有则输出，无则为空.
		LoggingUtil.appendExtParam(logBuilder, deviceInfoMap); // 输出扩展参数
		// The sequence number goes after the extension parameters and before the merged link data,
		// which appendMergeParam writes as the last field before the terminator.
		LoggingUtil.appendParam(logBuilder,BaseRender.generateSequence());
		// 合并的链路数据
		LoggingUtil.appendMergeParam(logBuilder, mergeParam);

		// The trace line shows the full record before the "$$" terminator is added.
		LoggerFactory.getTraceLogger().info("LinkPerformanceRender", "fulllink_perf: " + logBuilder.toString());
		
		// The "$$" terminator closes the record.
		logBuilder.append("$$");
		return logBuilder.toString();
	}

    /**
     * Returns null for a null message or a null or empty field map. Outside the try blocks the map
     * must hold tags 2 through 6, since their values are read directly and a missing one throws
     * NullPointerException to the caller.
     */
    public String render(Message message) {
        if (message == null)
            return null;

        Map<Integer, FieldInfo> messageMap = LinkTransactionService.getFieldMap(message);
        if(messageMap == null || messageMap.size() == 0){
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("D-LM");
        // 日志类型 c
        LoggingUtil.appendParam(sb, "c");
        // 业务类型
        LoggingUtil.appendParam(sb, LinkTransactionService.getBizTypeFromMessage(message));
        // 日志级别
        LoggingUtil.appendParam(sb, (messageMap.get(PB_TAG_LOGLEVEL).intValue + 1)+"");
        // 日志条数：固定为1
        LoggingUtil.appendParam(sb, "1");
        // 输出日志时间
        LoggingUtil.appendParam(sb, LoggingUtil.getNowTime());
        // 产品标识
        LoggingUtil.appendParam(sb, logContext.getProductId());
        // 产品版本
        LoggingUtil.appendParam(sb, logContext.getProductVersion());
        // 编译版本，等于产品版本
        LoggingUtil.appendParam(sb, logContext.getProductVersion());
        // 渠道Id
        LoggingUtil.appendParam(sb, logContext.getChannelId());
        // 源Id
        LoggingUtil.appendParam(sb, logContext.getSourceId());
        // 补丁版本
        LoggingUtil.appendParam(sb, logContext.getHotpatchVersion());
        // 工作空间
        LoggingUtil.appendParam(sb, "");
        // 用户Id
        LoggingUtil.appendParam(sb, logContext.getUserId());
        // 应用会话Id
        LoggingUtil.appendParam(sb,  logContext.getSessionId());

        // 传过来的数据
        String spmIdStr = messageMap.get(PB_TAG_ENTITYID).stringValue;
        // The entity id, spm id, spmForH5 and xpath fill the four columns that render(String,int)
        // leaves empty, so both records keep the same layout up to the sample rate.
        LoggingUtil.appendParam(sb, spmIdStr);
        String spmId = messageMap.get(PB_TAG_SPMID).stringValue;
        LoggingUtil.appendParam(sb, spmId);
        // spmId对应的abtest信息
        AbtestInfoGetter abtestInfoGetter = logContext.getAbtestInfoGetter();
        // spmForH5 stays empty unless an abtest getter exists, the spm id is non-empty and the
        // getter returns a non-empty value; anything it throws is swallowed and the column is
        // written empty.
        String spmForH5 = "";
        try{
            String str = messageMap.get(PB_TAG_SPMID).stringValue;
            if(abtestInfoGetter!=null && !TextUtils.isEmpty(str)){
                spmForH5 = abtestInfoGetter.getLogForSpmID(str);
                if(TextUtils.isEmpty(spmForH5)){
                    spmForH5 = "";
                }
            }
        }catch (Throwable e) {}
        LoggingUtil.appendParam(sb, spmForH5);
        // XPATH
        String xpathId = messageMap.get(PB_TAG_XPATH).stringValue;
        LoggingUtil.appendParam(sb, xpathId);
        // 采样率：取消息与服务端配置中较小的值
        int sampleRateValue = 1000;
        // The message's own rate (tag 7) is compared with the strategy rate for the message's biz
        // type (tag 1) at the shifted level: a negative on either side gives 1000, else the
        // smaller wins, so a message rate of 100 against a strategy rate of 1000 gives 100. A
        // missing tag 7 or tag 1 throws inside the try and leaves 1000.
        try{
            int sampleRateConfig = messageMap.get(PB_TAG_SAMPLERATE).intValue ;
            int sampleRateFromServer = Integer.valueOf(LogStrategyManager.getInstance()
                    .getHitTestRate(messageMap.get(PB_TAG_BIZTYPE).stringValue, messageMap.get(PB_TAG_LOGLEVEL).intValue + 1));

            if (sampleRateFromServer < 0 || sampleRateConfig < 0) {
                sampleRateValue = 1000;
            } else {
                sampleRateValue = sampleRateConfig < sampleRateFromServer ? sampleRateConfig : sampleRateFromServer;
            }
        } catch(Throwable t){
            //ignore
        }
        LoggingUtil.appendParam(sb, String.valueOf(sampleRateValue));
        // 日志群Id
        LoggingUtil.appendParam(sb, "");
        // 客户端Id
        LoggingUtil.appendParam(sb, logContext.getClientId());
        // 设备Id
        LoggingUtil.appendParam(sb, logContext.getDeviceId());
        //日志自带的一个ucid或sid
        LoggingUtil.appendParam(sb, messageMap.get(PB_TAG_UCID).stringValue);

        // 额外的paramExt1
        // 设备制造商
        LoggingUtil.appendParam(sb, Build.MANUFACTURER);
        // 设备的模型
        LoggingUtil.appendParam(sb, Build.MODEL);
        // 设备的版本
        LoggingUtil.appendParam(sb, Build.VERSION.RELEASE);
        // 网络
        LoggingUtil.appendParam(sb, NetUtil.getNetworkTypeOptimized(logContext.getApplicationContext()));
        // 设备语言
        LoggingUtil.appendParam(sb, logContext.getLanguage());
        // 屏幕分辨率
        LoggingUtil.appendParam(sb, DeviceInfo.getInstance(logContext.getApplicationContext()).
                getResolution());
        // groupTag
        String  groupTag = GlobalLogConfigService.getInstance().getGroupTag();
        if (!TextUtils.isEmpty(groupTag)) {
            logContext.putBizExternParams(RenderConstant.KEY_BIZ_EXTERN_PARAM_GROUPTAG, groupTag);
        }
        // appMode
        String appMode = ExternParamHelper.getAppMode();
        if (!TextUtils.isEmpty(appMode)) {
            logContext.putBizExternParams(RenderConstant.KEY_BIZ_EXTERN_PARAM_APPMODE, appMode);
        }
        // editionId
        String editionId = ExternParamHelper.getEditionId();
        if (!TextUtils.isEmpty(editionId)) {
            logContext.putBizExternParams(RenderConstant.KEY_BIZ_EXTERN_PARAM_EDITIONID, editionId);
        }
        // rtabi
        String rtabi = ExternParamHelper.getRuntimeAbi();
        if (!TextUtils.isEmpty(rtabi)) {
            logContext.putBizExternParams(RenderConstant.KEY_BIZ_EXTERN_PARAM_RUNTIME_ABI, rtabi);
        }
        // clientIP
        String clientIP = LoggingHelper.getInstance().getClientIP();
        if (!TextUtils.isEmpty(clientIP)) {
            logContext.putBizExternParams(RenderConstant.KEY_BIZ_EXTERN_PARAM_CLIENT_IP, clientIP);
        }
        // supportAbi
        String supportAbi = ExternParamHelper.getSupportedAbis();
        if (!TextUtils.isEmpty(supportAbi)) {
            logContext.putBizExternParams(RenderConstant.KEY_BIZ_EXTERN_PARAM_SUPPORTED_ABIS, supportAbi);
        }
        // lowEnd
        String lowEnd = ExternParamHelper.getLowEnd();
        if (!TextUtils.isEmpty(lowEnd)) {
            logContext.putBizExternParams(RenderConstant.KEY_EXTERN_PARAM_LOW_END, lowEnd);
        }
        /* pkgType */
        String pkgType = ExternParamHelper.getPkgType();
        if (!TextUtils.isEmpty(pkgType)) {
            logContext.putBizExternParams(RenderConstant.KEY_EXTERN_PARAM_PKG_TYPE, pkgType);
        }

        HashMap<String, String> deviceInfoMap = new HashMap<String, String>();
        deviceInfoMap.putAll(ExternParamHelper.getDeviceInfoMore());
        deviceInfoMap.putAll(logContext.getBizExternParams());

        // Only this path adds bundle update info: the "bundleUpdates=" entry is built when the
        // context has a non-empty value and the global bundle-update biz list contains "fulllink",
        // and it is handed to appendExtParam next to the device map.
        StringBuilder bundleUpdateBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(this.logContext.getBundleUpdate())
                && GlobalLogConfigService.getInstance().getBundleUpdateBiz().contains("fulllink")){
            bundleUpdateBuilder.append("bundleUpdates=" + this.logContext.getBundleUpdate());
        }

        // 设备信息扩展参数，有则输出，无则为空.
        LoggingUtil.appendExtParam(sb, deviceInfoMap, bundleUpdateBuilder); // 输出扩展参数

        LoggingUtil.appendParam(sb,BaseRender.generateSequence());

        // 采样率之后的其余字段
        int tag = PB_TAG_SAMPLERATE;
        while (true){
            tag ++;
            if(tag > messageMap.size()){
                break;
            }else{
                LoggingUtil.appendParam(sb,messageMap.get(tag).stringValue);
            }
        }

        // Unlike render(String,int), only the record's length is traced, not its content.
        LoggerFactory.getTraceLogger().info("LinkPerformanceRender", "commonPB_perf: " + sb.length());

        sb.append("$$");

        return sb.toString();
    }
}
