/*
 * Wraps the security library's string and binary encrypt and decrypt calls for headers and bodies,
 * and offers switches that decide whether content encryption applies. Each crypto method resolves
 * its key the same way: it reads the gateway URL from settings, asks APGwEnvUtils whether that URL
 * counts as online for the security guard, and passes that flag to MpaasPropertiesUtil.getAppkey.
 * It then calls SecurityUtil with that appkey and an empty second argument. The string methods
 * turn any exception into null, while the binary methods log and rethrow.
 */
package com.alipay.mobile.common.transport.http.selfencrypt.contentcrypt;

import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.security.SecurityUtil;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.http.HttpUrlRequest;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.MpaasNetConfigUtil;
import com.alipay.mobile.common.transport.utils.MpaasPropertiesUtil;
import com.alipay.mobile.common.transport.utils.ReadSettingServerUrl;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.common.transport.utils.env.APGwEnvUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 加解密工具
 *
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class ContentEncryptUtils {

	
	private static final String TAG = "ContentEncryptUtils";

    /**
     * 获取解密后的内容
     * @param headerValue    加密的header值
     * @return    解密后的值，失败返回null
     */
    public static String getDecryptValue(String headerValue) {
    	try {
    		// The appkey depends on which gateway is configured, because the online flag derived
    		// from this URL selects the appkey that MpaasPropertiesUtil returns.
    		String gatewayUrl = ReadSettingServerUrl.getInstance().getGWFURL(TransportEnvUtil.getContext());
            boolean isReqOnline4SecurityGuard = APGwEnvUtils.isReqOnline4SecurityGuard(gatewayUrl);
            String appkey = MpaasPropertiesUtil.getAppkey("", isReqOnline4SecurityGuard, TransportEnvUtil.getContext());
            return SecurityUtil.staticSafeDecrypt(appkey, "", headerValue);
			
		} catch (Exception e) {
			LogCatUtil.error(TAG, "getDecryptValue ex:"+e.toString());
			return null;
		}
    	
    }

	/**
	 * Decrypts a binary body. When the library returns null, the input array comes back unchanged,
	 * so the return value alone does not show whether decryption happened; only the warn log does.
	 * A null or empty input is also returned as is.
	 */
	public static byte[] getDecryptedContent(byte[] encryptData) {
		LogCatUtil.info(TAG, "start body decrypted");
		try {
			if (encryptData != null && encryptData.length > 0) {
				String gatewayUrl = ReadSettingServerUrl.getInstance().getGWFURL(TransportEnvUtil.getContext());
				boolean isReqOnline4SecurityGuard = APGwEnvUtils.isReqOnline4SecurityGuard(gatewayUrl);
				String appkey = MpaasPropertiesUtil.getAppkey("", isReqOnline4SecurityGuard, TransportEnvUtil.getContext());
				byte[] decryptOut = SecurityUtil.staticBinarySafeDecrypt(appkey, "", encryptData);
				// A null result is treated as a soft failure and falls back to the ciphertext
				// rather than throwing.
				if (decryptOut != null ) {
					LogCatUtil.info(TAG, "after decrypted, decryptContent len: " + decryptOut.length + ", origin data len: " +
							encryptData.length + ", appKey= " + appkey);
					return decryptOut;
				} else{
					LogCatUtil.warn(TAG, "decrypted failed, origin data len: " +
							encryptData.length + ", appKey= " + appkey);
					return encryptData;
				}
			} else{
				LogCatUtil.info(TAG, "getDecryptedContent, encryptData is null");
				return encryptData;
			}
		} catch (Exception e) {
			// Exceptions, unlike a null decrypt result, are rethrown after logging, so a library
			// failure aborts the caller instead of falling back.
			LogCatUtil.error(TAG, "getDecryptedContent encryptData len=" + encryptData.length + ",ex:" + e.toString());
			throw e;
		}
	}
    
    /**
     * 获取加密后的内容
     * @param headerValue    待加密的header值
     * @return    加密后的值，失败返回null
     */
	public static String getEncryptValue(String headerValue) {
    	try {
			// Resolves the key the same way as getDecryptValue, so encryption and decryption use
			// the same appkey for the same gateway.
			String gatewayUrl = ReadSettingServerUrl.getInstance().getGWFURL(TransportEnvUtil.getContext());
			boolean isReqOnline4SecurityGuard = APGwEnvUtils.isReqOnline4SecurityGuard(gatewayUrl);
			String appkey = MpaasPropertiesUtil.getAppkey("", isReqOnline4SecurityGuard, TransportEnvUtil.getContext());
			String reslut= SecurityUtil.staticSafeEncrypt(appkey, "", headerValue);
			// Logs only whether a result was produced on every call.
			LogCatUtil.info(TAG, "getEncryptValue, result is null= " + (reslut == null));
            return reslut;
		} catch (Exception e) {
			LogCatUtil.error(TAG, "getEncryptValue ex:"+e.toString());
			return null;
		}
	}
	
	/**
	 * 获取加密实体
	 * @param data    原实体数据
	 * @param req     请求，加密后的数据会写入其中
	 * @return    加密实体
	 */
	public static AbstractHttpEntity getEncryptedEntity(byte[] data, HttpUrlRequest req) {
		// The data argument must be non-null, since its length is read here before the try block.
		LogCatUtil.info(TAG, "start body encrypted, data len= " + data.length);
		try {
			AbstractHttpEntity encryptRequest = null;
			// Empty bodies skip encryption and leave the request's stored data untouched; only
			// non-empty bodies are encrypted.
			if (data.length > 0) {
				String gatewayUrl = ReadSettingServerUrl.getInstance().getGWFURL(TransportEnvUtil.getContext());
				boolean isReqOnline4SecurityGuard = APGwEnvUtils.isReqOnline4SecurityGuard(gatewayUrl);
				String appkey = MpaasPropertiesUtil.getAppkey("", isReqOnline4SecurityGuard, TransportEnvUtil.getContext());
				byte[] encryptData = SecurityUtil.staticBinarySafeEncrypt(appkey, "", data);
				// Replacing the request data keeps req consistent with the entity body. For
				// example, a 100-byte body leaves req holding the ciphertext, not the 100
				// plaintext bytes.
				req.setReqData(encryptData);
				encryptRequest = new ByteArrayEntity(encryptData);
				LogCatUtil.info(TAG, "after encrypted, len: " + encryptData.length + ", appKey= " + appkey);
			} else{
				encryptRequest = new ByteArrayEntity(data);
			}
			return encryptRequest;
		} catch (Exception e){
			LogCatUtil.error(TAG, "getEncryptedEntity, data len=" + data.length + " ,ex:" + e.toString());
			throw e;
		} 
	}

	public static boolean isDefaultGlobalContentEncrypt(){
		// Reads the default from network config for the current context, with no per-device
		// grayscale check, unlike isRpcContentEncryptOn.
		return MpaasNetConfigUtil.isDefaultGlobalContentEncrypt(TransportEnvUtil.getContext());
	}
	
	/**
	 * 是否开启rpc内容加密开关
	 */
    public static boolean isRpcContentEncryptOn(){
        try {
            String toggle = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.RPC_CONTENT_ENCRYPT);
            String utdId = DeviceInfoUtil.getDeviceId();
            // The RPC_CONTENT_ENCRYPT config string and the device id go to
            // MiscUtils.grayscaleUtdid, which decides per device whether this one is in the
            // enabled group; any Throwable yields false.
            return MiscUtils.grayscaleUtdid(utdId, toggle);
        } catch (Throwable e){
            LogCatUtil.warn(TAG, "isRpcContentEncryptOn ex= "+e.getMessage());
        }
        return false;
    }
}
