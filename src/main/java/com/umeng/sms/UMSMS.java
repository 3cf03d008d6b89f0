/*
 * Sends and checks SMS verification codes for an 11-digit phone number, working through static
 * state that every caller shares. Both public entry points validate their input and use the busy
 * flag to refuse overlapping calls. If no request credentials exist yet, they run initSdk lazily
 * with the stored context and app secret, and only then start the task on a background thread.
 * initSdk reads the common SDK's appkey by reflection, gives the app details and the init URL to
 * an SmsInitTask, and stores the key and secret decoded from the reply. sendSignedRequest then
 * uses that key and secret to sign a body, such as one from buildCodeBody or buildCheckBody, with
 * HMAC-SHA256 headers and POSTs it.
 */
package com.umeng.sms;

import sms.sdk.core.CheckCodeTask;
import sms.sdk.core.GetCodeTask;
import sms.sdk.core.callback.SmsCallback;
import sms.sdk.core.http.HttpMethod;
import sms.sdk.core.request.SmsHostnameVerifier;
import sms.sdk.core.request.SmsInitTask;
import sms.sdk.core.request.SmsResponse;
import sms.sdk.core.request.SmsUtils;
import sms.sdk.core.util.ByteEncoder;
import sms.sdk.core.util.StringUtils2;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.sms.listener.UMSMSCheckListener;
import com.umeng.sms.listener.UMSMSCodeListener;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class UMSMS {

    /**
     * Application context stored by initSdk once a non-null context arrives; the lazy init in the
     * public methods reuses it, and the body builders read it for device info.
     */
    public static Context appContext;
    /**
     * Sent as the token field by buildCheckBody; nothing in this class assigns it.
     */
    public static String token;
    /**
     * Appkey read by reflection in initSdk, stored only after it proves non-empty.
     */
    public static String appkey;
    public static String appSecret;
    /**
     * Request key and secret decoded from the init reply; if either is non-empty, isConfigured is
     * true and initSdk short-circuits from then on. sendSignedRequest uses key as X-Ca-Key and
     * secret as the HMAC key.
     */
    public static String key;
    public static String secret;
    /**
     * Static list handed to the string-to-sign builder; sendSignedRequest clears it before each
     * signature.
     */
    public static final List<String> signedHeaders = new ArrayList<String>();

    /**
     * 避免多次调用和重复提交等问题
     */
    public static boolean busy = false;

    public static String getVersion() {
        return "1.1.0";
    }

    /**
     * 配置密钥，请务必在集成前调用，一般推荐在application中初始化
     *
     * @param context
     * @param appSecret
     */
    public static void setSMSSDKInfo(Context context, String appSecret) {
        initSdk(context, appSecret, null);
    }

    /**
     * 获取验证码
     *
     * @param tempId   模板id,如：666666
     * @param phoneNum 需要接收验证码的手机号
     * @param listener 执行结果监听
     */
    public static void getVerificationCode(final String phoneNum, final String tempId, final UMSMSCodeListener listener) {
        if (busy)
            return;
        busy = true;

        // Only exactly eleven ASCII digits pass: 13800138000 is accepted, while +8613800138000 or
        // a ten-digit number fails with -10001.
        if (TextUtils.isEmpty(phoneNum) || !phoneNum.matches("^(\\d{11})$")) {
            if (listener != null)
                listener.getCodeFailed(-10001, "please enter a valid mobile phone number");
            setBusy(false);
            return;
        }
        if (TextUtils.isEmpty(tempId)) {
            if (listener != null)
                listener.getCodeFailed(-10002, "tempId should not be null");
            setBusy(false);
            return;
        }

        // With credentials present the task starts at once; otherwise initSdk runs first and the
        // task starts only from its onSuccess.
        if (isConfigured()) {
            startGetCode(phoneNum, tempId, listener);
        } else {
            // initSdk stores appSecret only after the context and secret checks pass, so without
            // such an earlier setSMSSDKInfo call this reports -10005.
            if (TextUtils.isEmpty(appSecret)) {
                if (listener != null)
                    listener.getCodeFailed(-10005, "please configure SMS : UMSMS.setSMSSDKInfo(Context context, String appSecret)");
                setBusy(false);
                return;
            }
            // The failure branch reports the init error to the listener and clears busy; the
            // success branch leaves busy set and hands off to the task.
            initSdk(appContext, appSecret, new SmsCallback() {
                @Override
                public void onSuccess(JSONObject resp) throws JSONException {
                    startGetCode(phoneNum, tempId, listener);
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    if (listener != null)
                        listener.getCodeFailed(errCode, msg);
                    setBusy(false);
                }
            });
        }
    }

    /**
     * 校验验证码有效性
     *
     * @param code     待校验的验证码内容
     * @param phoneNum 需要校验验证码的手机号
     * @param listener 执行结果的监听
     */
    public static void commitVerificationCode(final String phoneNum, final String code, final UMSMSCheckListener listener) {
        if (busy)
            return;
        busy = true;

        // Same eleven-digit rule as getVerificationCode, reported through checkCodeFailed.
        if (TextUtils.isEmpty(phoneNum) || !phoneNum.matches("^(\\d{11})$")) {
            if (listener != null)
                listener.checkCodeFailed(-10001, "please enter a valid mobile phone number");
            setBusy(false);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            if (listener != null)
                listener.checkCodeFailed(-10003, "code should not be null");
            setBusy(false);
            return;
        }

        if (isConfigured()) {
            startCheckCode(phoneNum, code, listener);
        } else {
            if (TextUtils.isEmpty(appSecret)) {
                if (listener != null)
                    listener.checkCodeFailed(-10005, "please configure SMS : UMSMS.setSMSSDKInfo(Context context, String appSecret)");
                setBusy(false);
                return;
            }
            // Mirrors the lazy init in getVerificationCode: the check task starts only after
            // credentials are stored.
            initSdk(appContext, appSecret, new SmsCallback() {
                @Override
                public void onSuccess(JSONObject resp) throws JSONException {
                    startCheckCode(phoneNum, code, listener);
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    if (listener != null)
                        listener.checkCodeFailed(errCode, msg);
                    setBusy(false);
                }
            });
        }
    }

    public static void startGetCode(String phoneNum, String tempId, UMSMSCodeListener listener) {
        // Each call starts a new thread, so the listener is invoked from the task rather than on
        // the caller's thread.
        Thread getCode = new Thread(new GetCodeTask(tempId, phoneNum, listener));
        getCode.start();
    }

    public static void startCheckCode(String phoneNum, String code, UMSMSCheckListener listener) {
        Thread checkCode = new Thread(new CheckCodeTask(code, phoneNum, listener));
        checkCode.start();
    }

    public static boolean isConfigured() {
        // True when either value is non-empty; both are not required.
        return !TextUtils.isEmpty(key) || !TextUtils.isEmpty(secret);
    }

    /**
     * Returns the value just set so it can be used inline.
     */
    public static boolean setBusy(boolean busy) {
        UMSMS.busy = busy;
        return busy;
    }

    /**
     * When already configured, this calls the callback's onSuccess with an empty response and
     * returns. appContext and appSecret are kept even when a later step fails, which
     * lets a later lazy init retry.
     */
    public static synchronized void initSdk(Context context, String appSecret, SmsCallback callback) {
        // The method is synchronized on the class, so two lazy inits cannot interleave. If the
        // empty-response onSuccess throws a JSONException, busy is cleared here.
        if (isConfigured()) {
            if (callback != null) {
                try {
                    callback.onSuccess(new JSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                    setBusy(false);
                }
            }
            return;
        }
        if (context == null) {
            if (callback != null)
                callback.onFailure(-10006, "context should not be null");
            setBusy(false);
            return;
        }
        // Only the application-level context is kept, so an Activity passed in is not retained.
        appContext = context.getApplicationContext();

        if (TextUtils.isEmpty(appSecret)) {
            if (callback != null)
                callback.onFailure(-10007, "appSecret should not be null");
            setBusy(false);
            return;
        }
        UMSMS.appSecret = appSecret;

        // read the appkey of the common SDK by reflection
        String appkey;
        // If getApplicationContext returned null, the appkey is empty and the check below fails
        // with -10004.
        if (appContext == null) {
            appkey = "";
        } else {
            try {
                // Any reflection error or a non-String result leaves appkey null, and the check
                // below treats that like empty.
                Method getAppkey = UMUtils.class.getDeclaredMethod("getAppkey", Context.class);
                if (getAppkey != null) {
                    getAppkey.setAccessible(true);
                    Object result = getAppkey.invoke(UMUtils.class, appContext);
                    appkey = result instanceof String ? (String) result : null;
                } else {
                    appkey = null;
                }
            } catch (Throwable e) {
                appkey = null;
            }
        }
        if (TextUtils.isEmpty(appkey)) {
            if (callback != null)
                callback.onFailure(-10004, "please init common : UMConfigure.init(Context context, String appkey, String channel, int UMConfigure.DEVICE_TYPE_PHONE, String null)");
            setBusy(false);
            return;
        }
        UMSMS.appkey = appkey;

        try {
            JSONObject appInfo = buildAppInfo(appkey);
            SmsCallback smsCallback = new SmsCallback() {
                @Override
                public void onSuccess(JSONObject resp) throws JSONException {
                    // The reply's key and secret fields are read as integers and obscure as a
                    // string; getInt and getString throw JSONException when a field is missing.
                    Integer OpenInner = resp.getInt("key");
                    String PI = resp.getString("obscure");
                    Integer CF = resp.getInt("secret");

                    Map<String, String> result = new HashMap<String, String>();
                    try {
                        StringBuilder keystr = new StringBuilder();
                        StringBuilder secretstr = new StringBuilder();
                        // The smaller of the two integers is passed, with a flag telling which one
                        // it was: key 3 and secret 5 pass true and 3, while key 5 and secret 5
                        // pass false and 5.
                        if (OpenInner < CF) {
                            ((SmsUtils) null).decodeKeys(true, OpenInner, PI, keystr, secretstr);
                        } else {
                            ((SmsUtils) null).decodeKeys(false, CF, PI, keystr, secretstr);
                        }
                        result.put("key", keystr.toString());
                        result.put("secret", secretstr.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If decoding threw before the puts, the map is empty and key and secret keep
                    // their previous values, yet the caller's onSuccess is still invoked below.
                    if (result.containsKey("key") && result.containsKey("secret")) {
                        UMSMS.key = result.get("key");
                        UMSMS.secret = result.get("secret");
                    }
                    if (callback != null)
                        callback.onSuccess(resp);
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    // Only forwards the error; busy is cleared by the caller's own callback, as in
                    // the public methods.
                    if (callback != null)
                        callback.onFailure(errCode, msg);
                }
            };

            // execute is called only after the URL, the app info and this wrapping callback are
            // all set on the task.
            SmsInitTask task = new SmsInitTask();
            task.url = "https://ai.login.umeng.com/api/sms/init/v2";
            task.params = appInfo;
            task.callback = smsCallback;

            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onFailure(-10008, "init failed: " + e);
            setBusy(false);
        }
    }

    /**
     * Reads appContext and appSecret from static state, so it relies on initSdk having stored
     * both. Only JSON errors are caught here, so a null context or an empty signature list
     * propagates to the caller.
     */
    public static JSONObject buildAppInfo(String appkey) {
        JSONObject appInfo = new JSONObject();
        try {
            appInfo.put("appkey", appkey);
            appInfo.put("key", appSecret);
            appInfo.put("packageName", appContext.getPackageName());
            // Only the first name returned by getSignNames is sent.
            appInfo.put("signName", SmsUtils.getSignNames(appContext, appContext.getPackageName()).get(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    /**
     * Returns an empty string, not a partial body, if building the JSON fails.
     */
    public static String buildCodeBody(String tempId, String phoneNum) {
        JSONObject codeObject = null;
        String str = "";
        try {
            codeObject = new JSONObject();
            codeObject.put("templateId", tempId);
            codeObject.put("phoneNumber", phoneNum);
            codeObject.put("deviceInfo", buildDeviceInfo(appContext));
            str = codeObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String buildCheckBody(String code, String phoneNum) {
        JSONObject codeObject = null;
        String str = "";
        try {
            codeObject = new JSONObject();
            // Reads token as currently stored; if it is null, JSONObject.put drops the field.
            codeObject.put("token", token);
            codeObject.put("phoneNumber", phoneNum);
            codeObject.put("vcode", code);
            codeObject.put("deviceInfo", buildDeviceInfo(appContext));
            str = codeObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static SmsResponse sendSignedRequest(String host, String url, String body, String asyncInfo) throws Exception {
        HttpsURLConnection connection = null;

        SmsResponse response = null;
        // The body is normalized first, so the MD5 and the bytes written both come from the same
        // text.
        body = StringUtils2.normalize(body);

        Map<String, String> headers = new HashMap<String, String>(10);
        headers.put("Accept", "application/json");

        if (body == null) {
            throw new IllegalArgumentException("inStr can not be null");
        }
        byte[] bodyBytes;
        try {
            bodyBytes = body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        if (bodyBytes == null) {
            throw new IllegalArgumentException("bytes can not be null");
        }
        String md5;
        try {
            // Content-MD5 holds the encoded MD5 digest of the UTF-8 body bytes; it is already in
            // headers when the string to sign is built.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(bodyBytes);
            md5 = new String(ByteEncoder.encode(md.digest()).getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("unknown algorithm MD5");
        }
        headers.put("Content-MD5", md5);
        headers.put("Content-Type", "application/text; charset=UTF-8");

        String id = key;
        String secret = UMSMS.secret;

        // Nonce and timestamp come from separate clock reads, so they can differ slightly.
        headers.put("X-Ca-Nonce", "" + System.currentTimeMillis());
        headers.put("X-Ca-Key", id);
        headers.put("X-Ca-Stage", "RELEASE");

        // Cleared because the list is static and shared; without this, whatever an earlier request
        // left in it would enter this signature.
        signedHeaders.clear();
        HttpMethod method = HttpMethod.GET;

        // The host argument is sent as appkey and asyncInfo as verifyId; the same map feeds both
        // the string to sign and the final URL.
        Map<String, String> querys = new HashMap<String, String>(2);
        querys.put("appkey", host);
        querys.put("verifyId", asyncInfo);

        headers.put("X-Ca-Timestamp", String.valueOf(System.currentTimeMillis()));
        headers.put("X-Ca-Key", id);
        String sign;
        try {
            // HMAC-SHA256 is keyed with the UTF-8 bytes of the decoded secret; a null secret or
            // any crypto error surfaces as a RuntimeException.
            Mac hmacSha256 = Mac.getInstance("HmacSHA256");
            byte[] keyBytes = secret.getBytes("UTF-8");
            hmacSha256.init(new SecretKeySpec(keyBytes, 0, keyBytes.length, "HmacSHA256"));
            String stringToSign = SmsUtils.buildStringToSign(url, headers, querys, signedHeaders);
            byte[] signData = hmacSha256.doFinal(stringToSign.getBytes("UTF-8"));
            sign = new String(ByteEncoder.encode(signData).getBytes(), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        headers.put("X-Ca-Signature", sign);

        try {

            String targetUrl = SmsUtils.buildUrl(url, querys);
            URL httpUrl = new URL(targetUrl);

            connection = (HttpsURLConnection) httpUrl.openConnection();
            // Key and trust managers are passed as null, so the platform defaults apply.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());

            connection.setSSLSocketFactory(sc.getSocketFactory());//设置证书
            connection.setHostnameVerifier(new SmsHostnameVerifier(connection));
            // Sent as POST with 5-second connect and read timeouts.
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setReadTimeout(5000);

            // Headers are applied after signing, including X-Ca-Signature.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            OutputStream out = connection.getOutputStream();

            try {
                out.write(body.getBytes());
                out.flush();
            } finally {
                out.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a logged connection or write error; connection is null if opening
        // failed.
        response = SmsUtils.parseResponse(connection);
        return response;
    }

    public static JSONObject buildDeviceInfo(Context appContext) {
        JSONObject deviceObject = new JSONObject();//device info
        String umid;
        // umid is empty for a null context and null when reflection fails or returns a non-String;
        // put drops a null value, so the umid field is then omitted.
        if (appContext == null) {
            umid = "";
        } else {
            try {
                Method getUMId = UMUtils.class.getDeclaredMethod("getUMId", Context.class);
                if (getUMId != null) {
                    getUMId.setAccessible(true);
                    Object result = getUMId.invoke(UMUtils.class, appContext);
                    umid = result instanceof String ? (String) result : null;
                } else {
                    umid = null;
                }
            } catch (Throwable e) {
                umid = null;
            }
        }

        String idType = "";
        String deviceId;
        try {
            // If the device ID cannot be read, an empty object is returned with none of the fields
            // below.
            deviceId = SmsUtils.getDeviceId(appContext);
        } catch (Exception e) {
            return deviceObject;
        }
        try {
            // The static getDeviceIdType is invoked with a null receiver; any failure leaves
            // idType as the empty string.
            Method getDeviceIdType = DeviceConfig.class.getDeclaredMethod("getDeviceIdType");
            if (getDeviceIdType != null) {
                getDeviceIdType.setAccessible(true);
                Object result = getDeviceIdType.invoke(null);
                if (result instanceof String) {
                    idType = (String) result;
                }
            }
        } catch (Throwable e) {
            // the id type stays empty
        }
        try {
            deviceObject.put("umid", umid);
            deviceObject.put("idType", idType);
            deviceObject.put("deviceId", deviceId);
            deviceObject.put("os", "Android");
            // os and zone are fixed values, not read from the device.
            deviceObject.put("zone", "86");
        } catch (Exception e) {
        }
        return deviceObject;
    }
}
