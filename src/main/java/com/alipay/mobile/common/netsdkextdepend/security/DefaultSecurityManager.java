/*
 * Implements the network SDK's security adapter by handing work to two external security stacks:
 * SecurityGuardManager for request signing and static encryption, and TrustedTerminalManager
 * modules for trusted signing and dynamic crypto. Request signing enters through signature, which
 * picks one of two orderings; each ordering calls doTeeSignature and doSecurityGuardSignature and
 * merges their outcomes into one SignResult that carries fallback flags and error codes. The
 * static, dynamic and storage encrypt/decrypt methods are independent thin wrappers that look up
 * their component from the EnvUtil context on every call. The class keeps no instance state; the
 * log tag is its only field.
 */
package com.alipay.mobile.common.netsdkextdepend.security;

import android.content.ContextWrapper;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.blueshield.IDynamicCryptoModule;
import com.alipay.blueshield.ITrustedSignatureModule;
import com.alipay.blueshield.TrustedTerminalManager;
import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;
import com.alipay.mobile.common.netsdkextdepend.selfutil.InnerLoggerUtils;
import com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerAdapter;
import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-netsdkextdepend", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-netsdkextdepend")
public class DefaultSecurityManager extends SecurityManagerAdapter {

    /**
     * Shared by every log call here, so all signing and crypto messages from this class can be
     * filtered together.
     */
    private static final String LOG_TAG = "mynet_SecurityManager";

    /**
     * Entry point for request signing. Requests that pass checkSignVersionInWallet go to one of
     * the two orderings. Any other request goes to signatureExt, and any Throwable from it becomes
     * an empty sign result, so this branch never throws.
     */
    @Override
    public SignResult signature(SignRequest signRequest) {
        if (signRequest.checkSignVersionInWallet()) {
            InnerLoggerUtils.info(LOG_TAG,
                    "[doSignature] useTeesdkFirst:" + signRequest.useTeesdkFirst + ", signType:"
                            + signRequest.signType + ", operationType:" + signRequest.operationType);
            // Example: useTeesdkFirst=true goes to doSignatureTeeFirst (TEE, then SecurityGuard as
            // fallback); false goes to doSignatureSecurityGuardFirst (SecurityGuard, then TEE only
            // for isAlipayClient requests).
            return signRequest.useTeesdkFirst ? doSignatureTeeFirst(signRequest) : doSignatureSecurityGuardFirst(signRequest);
        } else {
            InnerLoggerUtils.info(LOG_TAG, "[signature] ext signtype, do signatureExt");
            try {
                return signatureExt(signRequest);
            } catch (Throwable e) {
                InnerLoggerUtils.warn(LOG_TAG, "[signature] Exception: " + e.toString(), e);
                return SignResult.newEmptySignData();
            }
        }
    }

    /**
     * Tries the TEE signer first, without the signSwi flag. Only when that fails does it call
     * SecurityGuard and mark the returned result as a TEE fallback.
     */
    public final SignResult doSignatureTeeFirst(SignRequest signRequest) {
        SignResult result = doTeeSignature(signRequest, false);
        // Set before the success check, so a successful TEE result also reports that the TEE-first
        // path was used.
        result.useTeesdkFirst = true;
        if (result.isSuccess()) {
            return result;
        }
        // Pre-built so that a throwing SecurityGuard call still yields a non-null result for the
        // flags set below.
        SignResult result3 = new SignResult();
        try {
            result3 = doSecurityGuardSignature(signRequest);
        } catch (SecException e) {
            InnerLoggerUtils.error(LOG_TAG, "[doSignatureTeeFirst] Exception: " + e.toString(), e);
            // Only SecException carries a numeric code. Other Throwables leave result3 exactly as
            // constructed.
            result3.setErrorCode(String.valueOf(e.getErrorCode()));
        } catch (Throwable e) {
            InnerLoggerUtils.warn(LOG_TAG, "[doSignatureTeeFirst] Exception: " + e.toString(), e);
        }
        // Example: the TEE returns error code "E1" and SecurityGuard then signs successfully. The
        // caller gets the SecurityGuard signature with teesdkFailed=true and teeErrorCode="E1", so
        // the TEE failure stays visible.
        result3.useTeesdkFirst = true;
        result3.teesdkFailed = true;
        result3.teeErrorCode = result.getErrorCode();
        return result3;
    }

    /**
     * Tries SecurityGuard first and uses the TEE signer only as a downgrade, and only for requests
     * with isAlipayClient set.
     */
    public final SignResult doSignatureSecurityGuardFirst(SignRequest signRequest) {
        SignResult result = new SignResult();
        // Holds the SecException code from the SecurityGuard attempt, not a TEE code. It stays
        // null when SecurityGuard succeeds or fails without a SecException.
        String teesdkError = null;
        try {
            result = doSecurityGuardSignature(signRequest);
        } catch (SecException e) {
            InnerLoggerUtils.error(LOG_TAG, "[doSignatureSecurityGuardFirst] Exception: " + e.toString(), e);
            teesdkError = String.valueOf(e.getErrorCode());
            result.setErrorCode(teesdkError);
        } catch (Throwable e) {
            InnerLoggerUtils.warn(LOG_TAG, "[doSignatureSecurityGuardFirst] Exception: " + e.toString(), e);
        }
        if (result.isSuccess()) {
            return result;
        }
        // Other clients get the failed SecurityGuard result as is, with no TEE attempt.
        if (!signRequest.isAlipayClient) {
            return result;
        }
        InnerLoggerUtils.info(LOG_TAG, "[doSignatureSecurityGuardFirst] SecurityGuard downgrade to teesdk!");
        // invoke=true adds signSwi=1 to the TEE parameters; only this downgrade path passes true.
        SignResult result2 = doTeeSignature(signRequest, true);
        result2.teesdkFailed = !result2.isSuccess();
        // When SecurityGuard threw a SecException, its code replaces the TEE result's error code,
        // whether or not the TEE call succeeded.
        if (teesdkError != null) {
            result2.setErrorCode(teesdkError);
        }
        return result2;
    }

    /**
     * Builds a parameter map for ITrustedSignatureModule.getSign and turns the returned
     * header-style map into a SignResult. Failures are logged and reported through the result
     * rather than thrown; when getSign returns null, the result is left as constructed.
     */
    public final SignResult doTeeSignature(SignRequest input, boolean invoke) {
        SignResult result = new SignResult();
        String authCode = "";
        ITrustedSignatureModule trustSignModule = null;
        long getModuleStart = System.currentTimeMillis();
        try {
            // Module lookup is guarded on its own, so a failing TrustedTerminalManager leaves
            // trustSignModule null. That null is then reported as the "No Trusted Sign Module"
            // error below instead of escaping as an exception.
            trustSignModule = TrustedTerminalManager.getInstance(EnvUtil.getContext()).getModule(ITrustedSignatureModule.class);
            long getModuleCost = System.currentTimeMillis() - getModuleStart;
            // Only lookups slower than 50 ms are logged, which keeps routine calls quiet.
            if (getModuleCost > 50) {
                InnerLoggerUtils.info(LOG_TAG, "doTeeSignature, trustSignModule cost: " + getModuleCost);
            }
        } catch (Throwable e) {
            InnerLoggerUtils.warn(LOG_TAG, "[doTeeSignature] TrustedTerminalManager#getModule ex=" + e);
        }
        Map<String, Object> paramMap = null;
        Map<String, String> signResultData = null;
        try {
            if (trustSignModule == null) {
                result.setErrorCode("No Trusted Sign Module");
            } else {
                paramMap = new HashMap<String, Object>();
                paramMap.put("appKey", input.appkey);
                // Uses the same auth code hook as the SecurityGuard path, so an override of
                // getAuthCodeForSecurityGuard affects both signers.
                authCode = getAuthCodeForSecurityGuard(input);
                paramMap.put("authCode", authCode);
                if (invoke) {
                    paramMap.put("signSwi", 1);
                }
                // Sign types map to the numeric signType codes below as given. A type that matches
                // none of the three branches sends no signType key, and result.signType is set
                // only for HMAC-SHA1 and trusted-normal.
                if (input.isSignTypeMD5()) {
                    paramMap.put("signType", 0);
                } else if (input.isSignTypeHmacSha1()) {
                    paramMap.put("signType", 1);
                    result.signType = SignRequest.SIGN_TYPE_HMAC_SHA1;
                } else if (input.isSignTypeTrustedSignNormal()) {
                    paramMap.put("signType", 4);
                    result.signType = SignRequest.SIGN_TYPE_TRUSTED_SIGN_NORMAL;
                }
                paramMap.put("signData", input.content);
                paramMap.put("api", input.operationType);
                paramMap.put("env", 0);
                // Any exception from getSign is caught below and sets teesdkFailed on the result.
                signResultData = trustSignModule.getSign(paramMap);
            }
            if (signResultData != null) {
                String sign = signResultData.get("x-djy-sign");
                String color = signResultData.get("x-djy-color");
                String error = signResultData.get("x-djy-error");
                String lib = signResultData.get("x-sg-switch");
                // A non-empty x-djy-sign alone decides success. Missing lib and color values
                // become empty strings, so callers never see null in those fields on success.
                if (!TextUtils.isEmpty(sign)) {
                    result.sign = sign;
                    result.lib = TextUtils.isEmpty(lib) ? "" : lib;
                    result.color = TextUtils.isEmpty(color) ? "" : color;
                    result.setSuccess(true);
                } else {
                    // With no signature, the module's x-djy-error value, or an empty string,
                    // becomes the error code.
                    result.setSuccess(false);
                    result.setErrorCode(TextUtils.isEmpty(error) ? "" : error);
                }
            }
        } catch (Throwable e) {
            InnerLoggerUtils.warn(LOG_TAG, "[doTeeSignature] trustSignModule.doTeeSignature ex=" + e);
            result.teesdkFailed = true;
        } finally {
            // Runs on every outcome, including exceptions, and logs the raw module response with
            // the request identifiers.
            InnerLoggerUtils.info(LOG_TAG, "[doTeeSignature] get teesdk sign result=" + signResultData + ", requestType: " + input.signType + ", appKey: " + input.appkey + ", authCode: " + authCode + ", opt: " + input.operationType + ", success: " + result.isSuccess());
        }
        return result;
    }

    /**
     * Signs input.content through ISecureSignatureComponent. A missing manager or component gives
     * an empty sign result, while a SecException is rethrown for the caller to turn into an error
     * code.
     */
    public final SignResult doSecurityGuardSignature(SignRequest input) throws SecException {
        SignResult result = new SignResult();
        SecurityGuardManager sgMng = SecurityGuardManager.getInstance(EnvUtil.getContext());
        if (sgMng == null) {
            InnerLoggerUtils.warn(LOG_TAG, "[doSecurityGuardSignature] request data sign fail, sgMng is null");
            return SignResult.newEmptySignData();
        }
        ISecureSignatureComponent ssComp = sgMng.getSecureSignatureComp();
        if (ssComp == null) {
            InnerLoggerUtils.warn(LOG_TAG, "[doSecurityGuardSignature] request data sign fail, ssComp is null");
            return SignResult.newEmptySignData();
        }
        // The content travels under the INPUT key. For Atlas the map also gets an ATLAS entry, so
        // the map has to exist before the type switch.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("INPUT", input.content);
        SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
        paramContext.paramMap = paramMap;
        paramContext.appKey = input.appkey;
        // Maps the sign type to a requestType code as given. For MD5, and for any type matching no
        // branch, result.signType stays unset; when no branch matches, requestType is not set
        // either.
        if (input.isSignTypeMD5()) {
            paramContext.requestType = 4;
            // result's type is null
        } else if (input.isSignTypeHmacSha1()) {
            paramContext.requestType = 3;
            result.signType = SignRequest.SIGN_TYPE_HMAC_SHA1;
        } else if (input.isSignTypeAtlas()) {
            paramMap.put("ATLAS", "a");
            paramContext.requestType = 5;
            result.signType = SignRequest.SIGN_TYPE_ATLAS;
        }
        String authCode = getAuthCodeForSecurityGuard(input);
        try {
            // Success is set only after signRequest returns, so a thrown SecException leaves the
            // result unsuccessful in the finally log.
            result.sign = ssComp.signRequest(paramContext, authCode);
            result.setSuccess(true);
        } catch (SecException e) {
            throw e;
        } finally {
            // Logs the outcome whether signing returned or threw.
            InnerLoggerUtils.warn(LOG_TAG, "[doSecurityGuardSignature] Get security signed string: " + result.sign + ",  requestType: "
                    + paramContext.requestType + ",  appKey: " + paramContext.appKey + ", authCode = " + authCode + ", success = "
                    + result.isSuccess());
        }
        return result;
    }

    /**
     * Binary static encryption through the static data encrypt component. The 16 code is passed as
     * given, and needProcessValue goes in before decodeString, the reverse of this method's
     * parameter order. Any failure is logged and yields null.
     */
    @Override
    public byte[] staticBinarySafeEncrypt(String algorithmIndex, String decodeString, byte[]needProcessValue) {
        try {
            SecurityGuardManager sgMng = SecurityGuardManager.getInstance(EnvUtil.getContext());
            if (sgMng == null) {
                InnerLoggerUtils.warn(LOG_TAG, "[staticBinarySafeEncrypt] sgMng is null");
                return null;
            }
            return sgMng.getStaticDataEncryptComp().staticBinarySafeEncrypt(16, algorithmIndex, needProcessValue, decodeString);
        }catch (SecException e) {
            InnerLoggerUtils.error(LOG_TAG,"staticBinarySafeEncrypt secException, code= " + e.getErrorCode());
        } catch (Throwable e) {
            InnerLoggerUtils.error(LOG_TAG,"staticBinarySafeEncrypt ex= " + e.toString());
        }
       return null;
    }

    /**
     * String form of the static encryption: the same 16 code, the same swapped argument order, and
     * null on any failure.
     */
    @Override
    public String staticSafeEncrypt(String algorithmIndex, String decodeString, String needProcessValue) {
        try {
            SecurityGuardManager sgMng = SecurityGuardManager.getInstance(EnvUtil.getContext());
            if (sgMng == null) {
                InnerLoggerUtils.warn(LOG_TAG, "[staticSafeEncrypt] sgMng is null");
                return null;
            }

            return sgMng.getStaticDataEncryptComp().staticSafeEncrypt(16, algorithmIndex, needProcessValue, decodeString);

        } catch (SecException e) {
            InnerLoggerUtils.error(LOG_TAG,"staticSafeEncrypt secException, code= " + e.getErrorCode());
        }catch (Throwable e) {
            InnerLoggerUtils.error(LOG_TAG,"staticSafeEncrypt ex= " + e.toString());
        }
        return null;
    }

    /**
     * Binary static decryption, mirroring staticBinarySafeEncrypt: null on a missing manager or
     * any exception.
     */
    @Override
    public byte[] staticBinarySafeDecrypt(String algorithmIndex, String decodeString,byte[] needProcessValue) {
        try {
            SecurityGuardManager sgMng = SecurityGuardManager.getInstance(EnvUtil.getContext());
            if (sgMng == null) {
                InnerLoggerUtils.warn(LOG_TAG, "[staticBinarySafeDecrypt] sgMng is null");
                return null;
            }
            return sgMng.getStaticDataEncryptComp().staticBinarySafeDecrypt(16, algorithmIndex, needProcessValue, decodeString);
        }catch (SecException e) {
            InnerLoggerUtils.error(LOG_TAG,"staticBinarySafeDecrypt secException, code= " + e.getErrorCode());
        } catch (Throwable e) {
            InnerLoggerUtils.error(LOG_TAG,"staticBinarySafeDecrypt ex= " + e.toString());
        }
       return null;
    }

    /**
     * String static decryption. Unlike the other static wrappers, its failure logs include the
     * input value.
     */
    @Override
    public String staticSafeDecrypt(String algorithmIndex, String decodeString, String needProcessValue) {
        try {
            SecurityGuardManager sgMng = SecurityGuardManager.getInstance(EnvUtil.getContext());
            if (sgMng == null) {
                InnerLoggerUtils.warn(LOG_TAG, "[staticSafeDecrypt] sgMng is null");
                return null;
            }

            return sgMng.getStaticDataEncryptComp().staticSafeDecrypt(16, algorithmIndex, needProcessValue, decodeString);

        } catch (SecException e) {
            InnerLoggerUtils.error(LOG_TAG,"staticSafeDecrypt secException, code= " + e.getErrorCode()+",needProcessValue= "+needProcessValue);
        }catch (Throwable e) {
            InnerLoggerUtils.error(LOG_TAG,"staticSafeDecrypt ex= " + e.toString()+",needProcessValue= "+needProcessValue);
        }
        return null;
    }

    /**
     * Reads the apdid from the security SDK's token result. Any Throwable, such as a failed SDK
     * lookup, gives an empty string instead of an exception.
     */
    @Override
    public String getApDid(){
        try {
            return APSecuritySdk.getInstance(EnvUtil.getContext()).getTokenResult().apdid;
        } catch (Throwable e) {
            InnerLoggerUtils.warn(LOG_TAG, "[getApDid] Exception = " +e);
        }
        return "";
    }

    /**
     * Supplies the auth code for both signing paths. Here it is always empty; because the method
     * is not final, a subclass can override it.
     */
    @Override
    public String getAuthCodeForSecurityGuard(SignRequest input) {
        return "";
    }
    
    /**
     * The storage encrypt/decrypt overloads all fail fast with IllegalStateException when EnvUtil
     * has no context. None of them catches errors, so a context that is not a ContextWrapper
     * raises ClassCastException at the cast.
     */
    @Override
    public byte[] encrypt(byte[] byteArray) {
        if(EnvUtil.getContext() == null){
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        return TaobaoSecurityEncryptor.encrypt((ContextWrapper)EnvUtil.getContext(), byteArray);
    }

    /**
     * String overload of the storage encryption, with the same context precondition.
     */
    @Override
    public String encrypt(String str) {
        if(EnvUtil.getContext() == null){
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        return TaobaoSecurityEncryptor.encrypt((ContextWrapper)EnvUtil.getContext(), str);
    }

    /**
     * Decrypts bytes scoped to extrUserId; pair it with the encrypt overload that takes the same
     * id.
     */
    @Override
    public byte[] decrypt(byte[] byteArray, String extrUserId) {
        if(EnvUtil.getContext() == null){
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        return TaobaoSecurityEncryptor.decrypt((ContextWrapper)EnvUtil.getContext(), byteArray, extrUserId);
    }

    /**
     * Byte decryption without a user id, matching the encrypt(byte[]) overload.
     */
    @Override
    public byte[] decrypt(byte[] byteArray) {
        if(EnvUtil.getContext() == null){
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        return TaobaoSecurityEncryptor.decrypt((ContextWrapper)EnvUtil.getContext(), byteArray);
    }
    
    /**
     * String decryption, matching encrypt(String).
     */
    @Override
    public String decrypt(String str) {
        if(EnvUtil.getContext() == null){
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        return TaobaoSecurityEncryptor.decrypt((ContextWrapper)EnvUtil.getContext(), str);
    }
    
    /**
     * Byte encryption scoped to extrUserId, matching decrypt(byte[], String).
     */
    @Override
    public byte[] encrypt(byte[] byteArray, String extrUserId) {
        if(EnvUtil.getContext() == null){
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        return TaobaoSecurityEncryptor.encrypt((ContextWrapper)EnvUtil.getContext(), byteArray, extrUserId);
    }
    
    /**
     * Base64 string encryption through IDynamicCryptoModule. The lookup and the call are guarded
     * separately, so a lookup failure and an operation failure are logged apart. Both end in null,
     * and callers must treat null as failure.
     */
    @Override
    public String dynamicEncryptStringBase64(String inputData){
        IDynamicCryptoModule dynamicCryptoModule = null; 
        try {
            dynamicCryptoModule = TrustedTerminalManager.getInstance(EnvUtil.getContext()).getModule(IDynamicCryptoModule.class);
        } catch (Throwable e) {
            InnerLoggerUtils.error(LOG_TAG, "[dynamicEncryptStringBase64] dynamicCryptoModule ex = " +e.toString());
        }  
        try {
            if (dynamicCryptoModule == null) {
                InnerLoggerUtils.warn(LOG_TAG, "dynamicEncryptStringBase64, dynamicCryptoModule is null");
                return null;
            }
            return dynamicCryptoModule.encryptStringBase64(inputData);
        } catch (Throwable t) {
            InnerLoggerUtils.warn(LOG_TAG, "[dynamicEncryptStringBase64] Exception = " +t);
            return null;
        }
    }
    

    /**
     * Base64 string decryption with the same two-step guard and null on any failure.
     */
    @Override
    public String dynamicDecryptStringBase64(String inputData){
        IDynamicCryptoModule dynamicCryptoModule = null; 
        try {
            dynamicCryptoModule = TrustedTerminalManager.getInstance(EnvUtil.getContext()).getModule(IDynamicCryptoModule.class);
        } catch (Throwable e) {
            InnerLoggerUtils.error(LOG_TAG, "[dynamicDecryptStringBase64] dynamicCryptoModule ex = " +e.toString());
        }  
        try {
            if (dynamicCryptoModule == null) {
                InnerLoggerUtils.warn(LOG_TAG, "dynamicDecryptStringBase64, dynamicCryptoModule is null");
                return null;
            }
            return dynamicCryptoModule.decryptStringBase64(inputData);
        } catch (Throwable t) {
            InnerLoggerUtils.warn(LOG_TAG, "[dynamicDecryptStringBase64] Exception = " +t);
            return null;
        }
    }
    

    /**
     * Byte-array form of the dynamic encryption: null when the module is unavailable or the call
     * throws.
     */
    @Override
    public byte[] dynamicEncrypt(byte[] inputData){
        IDynamicCryptoModule dynamicCryptoModule = null; 
        try {
            dynamicCryptoModule = TrustedTerminalManager.getInstance(EnvUtil.getContext()).getModule(IDynamicCryptoModule.class);
        } catch (Throwable e) {
            InnerLoggerUtils.error(LOG_TAG, "[dynamicEncrypt] dynamicCryptoModule ex = " +e.toString());
        }  
        try {
            if (dynamicCryptoModule == null) {
                InnerLoggerUtils.warn(LOG_TAG, "dynamicEncrypt, dynamicCryptoModule is null");
                return null;
            }
            return dynamicCryptoModule.encrypt(inputData);
        } catch (Throwable t) {
            InnerLoggerUtils.warn(LOG_TAG, "[dynamicEncrypt] Exception = " +t);
            return null;
        }
    }

    /**
     * Byte-array form of the dynamic decryption, following the same null-on-failure rule as the
     * other dynamic wrappers.
     */
    @Override
    public byte[] dynamicDecrypt(byte[] inputData){
        IDynamicCryptoModule dynamicCryptoModule = null; 
        try {
            dynamicCryptoModule = TrustedTerminalManager.getInstance(EnvUtil.getContext()).getModule(IDynamicCryptoModule.class);
        } catch (Throwable e) {
            InnerLoggerUtils.error(LOG_TAG, "[dynamicDecrypt] dynamicCryptoModule ex = " +e.toString());
        }  
        try {
            if (dynamicCryptoModule == null) {
                InnerLoggerUtils.warn(LOG_TAG, "dynamicDecrypt, dynamicCryptoModule is null");
                return null;
            }
            return dynamicCryptoModule.decrypt(inputData);
        } catch (Throwable t) {
            InnerLoggerUtils.warn(LOG_TAG, "[dynamicDecrypt] Exception = " +t);
            return null;
        }
    }

}
