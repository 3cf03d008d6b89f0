/*
 * Turns one log event held as Wire protobuf messages into a Base64 schema record, and converts
 * stored batches of such records for upload. The create overloads fill the public message fields;
 * doRender then calls buildSchemaBytes, which stamps device, app and sampling data onto the common
 * fields, fills an empty appId on the event fields, and wraps the common, event and business parts
 * in one AntTrackerAllFieldsPB. doRender appends a "$$" separator and drops records over a size
 * limit. The static decodeSchemaUploadContent later splits a "$$"-joined batch, decrypts items
 * marked "1_", and re-encodes them all as one AntTrackerReportDatasPB.
 */
package com.alipay.mobile.common.logging.render;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.anttracker.common.AntTrackerAllFieldsPB;
import com.alipay.anttracker.common.AntTrackerCommonFieldsPB;
import com.alipay.anttracker.common.AntTrackerReportDatasPB;
import com.alipay.bifrost.BifrostModifiers;
import com.alipay.fulllink.msg.ProtobufUtil;
import com.alipay.mobile.common.logging.api.DeviceInfo;
import com.alipay.mobile.common.logging.api.IRender;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.logging.api.encrypt.LogEncryptClient;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.logging.helper.DeviceHWRenderHelper;
import com.alipay.mobile.common.logging.helper.ExternParamHelper;
import com.alipay.mobile.common.logging.strategy.EventStrategyManager;
import com.alipay.mobile.common.logging.strategy.GlobalLogConfigService;
import com.alipay.mobile.common.logging.strategy.LogStrategyManager;
import com.alipay.mobile.common.logging.strategy.StoreFloodManager;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.common.logging.util.LogsdkInnerParamUtil;
import com.alipay.mobile.common.logging.util.NetUtil;
import com.alipay.mobile.common.logging.util.inner.LoggingHelper;
import com.squareup.wire.Message;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.TimeZone;

import okio.ByteString;

/**
 * 普通日志的渲染器，支持Schema类型
 */
@SuppressWarnings("rawtypes")
public class SchemaRender implements IRender  {

    /**
     * Must be an AntTrackerCommonFieldsPB. buildSchemaBytes casts it and writes into it, so the
     * caller's object is changed on each render.
     */
    public Message commonFields;
    public Message eventFields;
    /**
     * Used only when bizCustomFieldsBytes is null; the byte form wins when both are set.
     */
    public Message bizCustomFields;
    /**
     * Already serialized business fields, wrapped as they are without being built again; set by
     * the byte[] create overload.
     */
    public byte[] bizCustomFieldsBytes;
    
    
    /**
     * create a SchemaRender instance
     */
    public static SchemaRender create(Message commonFields, Message eventFields, Message bizCustomFields) {
        // Only bizCustomFields is set here, so bizCustomFieldsBytes stays null and the message is
        // serialized at build time.
        SchemaRender renderInstance = new SchemaRender();
        renderInstance.commonFields = commonFields;
        renderInstance.eventFields = eventFields;
        renderInstance.bizCustomFields = bizCustomFields;
        return renderInstance;
    }


    /**
     * 解析Schema上传内容
     */
    public static String decodeSchemaUploadContent(String uploadContent, File caller, String floodEvent){
        // With no encryption client the content comes back unchanged; on any batch-level failure
        // it becomes an empty string.
        String ret = uploadContent;
        final LogEncryptClient logEncryptClient = LoggerFactory.getLogContext().getLogEncryptClient();
        if (null != logEncryptClient){
            // The separator is escaped because split takes a regex. It matches the "$$" that
            // doRender appends to each record, so each piece is one record; empty pieces are
            // skipped below.
            String[] logSchemas = uploadContent.split("\\$\\$");
            try {
                AntTrackerReportDatasPB reportDatas = new AntTrackerReportDatasPB();
                reportDatas.pdatas = new ArrayList<AntTrackerAllFieldsPB>();
                for (String logItem : logSchemas){
                    AntTrackerAllFieldsPB dataItem = null;
                    if (!TextUtils.isEmpty(logItem)){
                    	// Items without the "1_" prefix are plain Base64 and are passed to
                    	// ProtobufUtil straight after decoding.
                    	if(!logItem.startsWith("1_")){
	                        dataItem = (AntTrackerAllFieldsPB) ProtobufUtil.a(AntTrackerAllFieldsPB.class, Base64.decode(logItem));
                    	}else{
	                        String decryptedStr = null;
	                        try {
	                            // The two-character prefix is stripped before decryption, and the
	                            // decrypted text is itself Base64 that is then decoded.
	                            decryptedStr = logEncryptClient.decrypt(logItem.substring(2));
	                            if (!TextUtils.isEmpty(decryptedStr)) {
	                                dataItem = (AntTrackerAllFieldsPB) ProtobufUtil.a(AntTrackerAllFieldsPB.class, Base64.decode(decryptedStr));
	                            }else{
	                                LoggerFactory.getTraceLogger().error("SchemaRender", "decrypt fail, item= "+logItem.substring(2));
	                            }
	                        }
	                        catch (Throwable ex){
	                            //解密失败时跳过该条
	                            ex.toString();
	                            caller.getName();
	                        }
                    	}
                        // A null item, from an empty decrypt result or a decrypt exception, is
                        // left out of the batch, so one bad record does not drop the rest.
                        if(dataItem!=null){
                            // The flood rate for the item's bizType is stamped only while the
                            // delayed-upload time window is hit.
                            if(StoreFloodManager.getInstance().getDelayUploadConfig().hitDelayTimeConfig()){
                                int floodRate = StoreFloodManager.getInstance().getFloodRate(dataItem.commonFields.bizType);
                                dataItem.commonFields.floodRate = floodRate;
                            }
                            // The floodEvent label is copied only when it names a flood discharge;
                            // other labels leave the field unset.
                            if(!TextUtils.isEmpty(floodEvent) && floodEvent.contains("floodDischarge")){
                                dataItem.commonFields.floodEvent = floodEvent;
                            }
                            reportDatas.pdatas.add(dataItem);
                        }
                    }
                }
                
                // All surviving items are written as one report message, so the output is a single
                // Base64 string and not a "$$"-joined list.
                byte[] temp = ProtobufUtil.b(reportDatas);
                ret = Base64.encode(temp);
            }
            catch (Throwable ex){
                LoggerFactory.getTraceLogger().error("SchemaRender", "decodeSchema ex2:"+ex.toString()+" ,len= "+logSchemas.length);
                // An empty string tells the caller the whole batch could not be rebuilt.
                ret = "";
            }
        }

        return ret;
    }

    /**
     * Builds the serialized AntTrackerAllFieldsPB for this render. If the common fields are null
     * or of another type, the catch below leaves commonFields null in the output, while the event
     * and business parts are still written.
     */
    public final byte[] buildSchemaBytes(){
        Message tmp = commonFields;
        AntTrackerCommonFieldsPB commonFieldsPB = null;
        try {
            commonFieldsPB = (AntTrackerCommonFieldsPB ) tmp;

            // A positive eventTime supplied by the caller is kept; only a missing or non-positive
            // one is replaced. logTime is always the build time.
            if(commonFieldsPB.eventTime==null || commonFieldsPB.eventTime<=0)
                commonFieldsPB.eventTime = System.currentTimeMillis();
            commonFieldsPB.logTime = System.currentTimeMillis();

            commonFieldsPB.platformId = LoggerFactory.getLogContext().getProductId();
            commonFieldsPB.clientVersion = LoggerFactory.getLogContext().getProductVersion();
            commonFieldsPB.clientId = LoggerFactory.getLogContext().getClientId();
            commonFieldsPB.sessionId = LoggerFactory.getLogContext().getSessionId();
            commonFieldsPB.userId = LoggerFactory.getLogContext().getUserId();
            commonFieldsPB.isForground = LoggingHelper.getInstance().isForeGround();
            commonFieldsPB.clientIP = LoggingHelper.getInstance().getClientIP();
            commonFieldsPB.appSession = LoggingHelper.getInstance().getAppSession();
            // Starts from the bizType and sampleLevel rate, then may be lowered by the per-event
            // rate below, so the result is the smaller of the two. For example, a business rate of
            // 100 with an event rate of 10 gives 10.
            commonFieldsPB.sampleRate = LogStrategyManager.getInstance().getHitTestRate(commonFieldsPB.bizType, commonFieldsPB.sampleLevel);
            if (GlobalLogConfigService.getInstance().enableSchemaSample()) {
                int sampleRatePerEvent = EventStrategyManager.getInstance().getSampleRate(commonFieldsPB.eventId);
                //针对对应的埋点,做细粒度的按事件维度做采样率的调整
                if (commonFieldsPB.sampleRate > sampleRatePerEvent)
                    commonFieldsPB.sampleRate = sampleRatePerEvent;
            }
            commonFieldsPB.sysVersion = Build.VERSION.RELEASE;
            commonFieldsPB.sysType = "android";
            commonFieldsPB.netType = NetUtil.getNetworkTypeOptimizedV2AfterStartup(LoggerFactory.getLogContext().getApplicationContext());
            commonFieldsPB.carrier = NetUtil.getCarrier(LoggerFactory.getLogContext().getApplicationContext());
            commonFieldsPB.deviceModel = Build.MODEL;
            commonFieldsPB.channelId = LoggerFactory.getLogContext().getChannelId();
            commonFieldsPB.utdid = LoggerFactory.getLogContext().getDeviceId();
            commonFieldsPB.language = LoggerFactory.getLogContext().getLanguage();
            commonFieldsPB.cpuCoreNum = DeviceHWRenderHelper.getNumCoresOfCPUAfterStartup();
            commonFieldsPB.cpuMaxFreq = DeviceHWRenderHelper.getCPUMaxFreqMHzAfterStartup();
            commonFieldsPB.totalMem = (int)DeviceHWRenderHelper.getTotalMemAfterStartup(LoggerFactory.getLogContext().getApplicationContext());
            commonFieldsPB.hpVersion = LoggerFactory.getLogContext().getHotpatchVersion();
            commonFieldsPB.hpDesc = LoggerFactory.getLogContext().getHotpatchDesc();
            commonFieldsPB.hpBundleVersion = LoggerFactory.getLogContext().getHotpatchBundleVersion();
            commonFieldsPB.resolution = DeviceInfo.getResolutionAfterStartup(LoggerFactory.getLogContext().getApplicationContext());
            commonFieldsPB.processName= LoggerFactory.getProcessInfo().getProcessAlias();
            commonFieldsPB.seqId = BaseRender.generateSequence();
            commonFieldsPB.adId = LogsdkInnerParamUtil.getAndroidId(LoggerFactory.getLogContext().getApplicationContext());
            commonFieldsPB.innerVersion = LoggerFactory.getLogContext().getReleaseCode();
            commonFieldsPB.timeZone = TimeZone.getDefault().getID();
            commonFieldsPB.voiceOver = DeviceInfo.getInstance(LoggerFactory.getLogContext().getApplicationContext()).getIsAccessibilityEnabled();
            commonFieldsPB.romVersion = LoggerFactory.getDeviceProperty().getRomVersion();
            commonFieldsPB.brand = LoggerFactory.getDeviceProperty().getBrandName();
            commonFieldsPB.rtabi = ExternParamHelper.getRuntimeAbi();
            commonFieldsPB.appMode = ExternParamHelper.getAppMode();
            commonFieldsPB.groupTag = GlobalLogConfigService.getInstance().getGroupTag();
            commonFieldsPB.editionId = ExternParamHelper.getEditionId();
            
            // Only the storage param is used for the common appId, unlike the event appId below,
            // which tries the context param first.
            commonFieldsPB.appId = LoggerFactory.getLogContext().getStorageParam("appID");
        }
        catch (Throwable ex){
            //保护异常，不应影响业务流程
            TraceLogger traceLogger = LoggerFactory.getTraceLogger();
            BifrostModifiers.logErrorWithPrefix(ex, new StringBuilder("setCommonFields ex:"), traceLogger, "SchemaRender");
            // Set to null so a half-filled common message is not sent if an exception happened
            // partway through the stamping.
            commonFieldsPB = null;
        }

        //appID赋值
        Message mayNeedAppIdTmp = eventFields;
        if(eventFields != null){
            Class eventClazz = mayNeedAppIdTmp.getClass();
            try {
                // getDeclaredField sees only fields declared on the event class itself, not
                // inherited ones. A class with no appId field throws, and the ignore below leaves
                // the event as it is.
                Field appIdField = eventClazz.getDeclaredField("appId");
                Object appIdRaw = appIdField.get(mayNeedAppIdTmp);
                String appIdValue = appIdRaw == null ? null : String.valueOf(appIdRaw);
                // An appId the caller already set is kept; the context param is tried first, then
                // the storage param.
                if(TextUtils.isEmpty(appIdValue)){
                    appIdValue = LoggerFactory.getLogContext().getContextParam("appID");
                    if(TextUtils.isEmpty(appIdValue))
                        appIdValue = LoggerFactory.getLogContext().getStorageParam("appID");
                    appIdField.set(mayNeedAppIdTmp, appIdValue);
                }
            }
            catch (Throwable ex){
                //ignore
            }
        }

        AntTrackerAllFieldsPB allFieldsPB = new AntTrackerAllFieldsPB();
        allFieldsPB.commonFields = commonFieldsPB;

        if(eventFields != null){
            allFieldsPB.eventFields = ByteString.of(ProtobufUtil.b(eventFields));
        }
        else{
            allFieldsPB.eventFields = null;
        }

        // Raw bytes take precedence over the message form; with neither set, bizFields stays null.
        if(bizCustomFieldsBytes!=null){
            allFieldsPB.bizFields = ByteString.of(bizCustomFieldsBytes);
        }
        else if(bizCustomFields != null){
            allFieldsPB.bizFields = ByteString.of(ProtobufUtil.b(bizCustomFields));
        }
        else{
            allFieldsPB.bizFields = null;
        }

        byte[] output = ProtobufUtil.b(allFieldsPB);
        return output;
    }



    /**
     * Returns one Base64 record ending in "$$", or an empty string when building fails or the
     * record is too long.
     */
    @Override
    public String doRender() {
        try {
            //生成Schema数据
            byte[] output = buildSchemaBytes();

            // The "$$" suffix is the separator that decodeSchemaUploadContent later splits on.
            String result = Base64.encode(output)+"$$";

            String bizType = ((AntTrackerCommonFieldsPB) commonFields).bizType;
            String eventId = ((AntTrackerCommonFieldsPB) commonFields).eventId;
            // Per-bizType size budget: storyline gets 100K, aixsample, edgemining and any bizType
            // starting with "ad" get 32K, all others 16K. A null bizType that reaches startsWith
            // throws and ends in the catch below, giving an empty string.
            int tempMaxLength = 16 * 1024; //16K
            if(TextUtils.equals(bizType, RenderConstant.BIZ_TYPE_STORYLINE)){
                tempMaxLength = 100 * 1024; //100K
            }
            else if(TextUtils.equals(bizType, RenderConstant.BIZ_TYPE_AIXSAMPLE) ||
                TextUtils.equals(bizType, RenderConstant.BIZ_TYPE_EDGEMINING) ||
                bizType.startsWith("ad")){
                tempMaxLength = 32 * 1024; //32K
            }

            // The check allows 1.5 times the budget, measured in characters of the Base64 string
            // including "$$". For 16K that is 16384 * 3 / 2 = 24576 characters.
            int bufferLimit = tempMaxLength * 3/2;
            if (result.length() > bufferLimit) {
                //丢弃
                LoggerFactory.getTraceLogger().warn("SchemaRender", "bizType= " + bizType + " length= "
                    + result.length() + ",tempMaxLength= " + tempMaxLength + ", abandon it");
                // The dropped record is reported as a LogLength behaviour event carrying bizType,
                // eventId and length, so oversize logs can be tracked.
                Behavor behavor = new Behavor();
                behavor.setSeedID("LogLength");
                behavor.setParam1(bizType);
                behavor.setParam2(eventId);
                behavor.setParam3(result.length() + "");
                behavor.addExtParam("schema", "T");

                Message mayNeedSpmTmp = eventFields;
                if(mayNeedSpmTmp != null){
                    Class eventClazz = mayNeedSpmTmp.getClass();
                    try {
                        // getField finds only public fields, inherited ones included. A missing
                        // spm field just leaves the spm ext param out.
                        Field spmField = eventClazz.getField("spm");
                        Object spmValue = spmField.get(mayNeedSpmTmp);
                        behavor.addExtParam("spm", spmValue+"");
                    } catch (NoSuchFieldException e) {
                        //ignore
                    } catch (IllegalAccessException e) {
                        //ignore
                    }
                }
                behavor.setLoggerLevel(3);
                behavor.setBehaviourPro("LogMonitor");
                LoggerFactory.getBehavorLogger().event(null, behavor);
            } else {
                return result;
            }
        }
        catch (Throwable ex){
            LoggerFactory.getTraceLogger().warn("SchemaRender", "doRender ex: "+ex.toString(), ex);
        }

        // Reached after the oversize drop and after any exception, so callers always get a
        // non-null string.
        return ""; //置空，上层不用再判断是否空
    }


    public Message getCommonFields() {
        return this.commonFields;
    }

    public Message getEventFields() {
        return this.eventFields;
    }

    public Message getBizCustomFields() {
        return this.bizCustomFields;
    }
    
    public byte[] getBizCustomFieldsBytes() {
        return this.bizCustomFieldsBytes;
    }

    @Override
    public Object getModel() {
        // The common fields message serves as the model for this render.
        return this.commonFields;
    }
    
    /**
     * Only bizCustomFieldsBytes is set here, so buildSchemaBytes wraps these bytes directly and
     * bizCustomFields stays null.
     */
    public static SchemaRender create(Message commonFields, Message eventFields, byte[] bizCustomFieldsBytes) {
        SchemaRender renderInstance = new SchemaRender();
        renderInstance.commonFields = commonFields;
        renderInstance.eventFields = eventFields;
        renderInstance.bizCustomFieldsBytes = bizCustomFieldsBytes;
        return renderInstance;
    }
}
