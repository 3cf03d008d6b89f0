/*
 * Starts an Alipay account-authorization flow from the login screen and finishes login once an
 * auth code comes back. alipayLogin drives an OpenAuthTask by hand: it blocks re-entry and rapid
 * repeat starts, creates a random request id, picks an installed client that passes the checks,
 * builds an alipays scheme from the auth parameters, turns that scheme into a payload and launches
 * the client with it. Each failure before the launch posts an error result through the task and
 * returns early. finishAlipayLogin is the return path: it takes auth_code from the result bundle
 * and hands it to thirdPartyLogin.
 */
package com.yb.mobile.store.login.platform

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import com.alipay.sdk.auth.OpenAuthTask
import com.alipay.sdk.m.e.b
import com.yb.mobile.activity.LoginActivity
import com.yb.mobile.store.login.thirdPartyLogin
import org.json.JSONException
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Random

fun alipayLogin(ctx: LoginActivity) {
    val bundle = HashMap<String, String>()
    bundle.put(
        "url",
        "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init"
    )
    val activityW = WeakReference<Activity>(ctx)
    val openAuthTask = OpenAuthTask(ctx)
    val bizTypel = OpenAuthTask.BizType.AccountAuth
    val bundleMap = bundle
    // The callback holds the activity only through a WeakReference, so a pending authorization
    // does not keep the login screen alive.
    val callback = AlipayAuthCallback(activityW) {}
    val authHandler = com.alipay.sdk.m.d.a_2()
    val md = openAuthTask
    val type = bizTypel
    val infoMap = bundleMap
    val cb = callback
    val hAuth = authHandler

    md.c = cb
    if (md.a) {
        md.d.post(md.b(4000, "\u8be5 OpenAuthTask \u5df2\u5728\u6267\u884c"))
        return
    }
    // The flag is set before the remaining checks, and none of the early returns below clear it.
    md.a = true
    val mkt = SystemClock.elapsedRealtime()
    // Throttles repeated starts across all tasks through the shared static timestamp. For example,
    // a last start at 10000 ms and a current time of 12500 ms give 2500 <= 3000, so the call is
    // rejected and the timestamp is left unchanged.
    if (mkt - OpenAuthTask.f <= 3000) {
        md.d.post(md.b(5000, "3s \u5185\u91cd\u590d\u652f\u4ed8"))
        return
    } else {
        OpenAuthTask.f = mkt
    }
    // 32-character request id of upper-case letters, lower-case letters and digits
    val random = Random()
    val sb = StringBuilder()
    // Each of the 32 positions picks one class at random: 65 to 90 maps to 'A' to 'Z', 97 to 122
    // maps to 'a' to 'z', or else one digit is appended.
    for (i in 0..31) {
        when (random.nextInt(3)) {
            0 -> sb.append(Math.round(Math.random() * 25 + 65).toInt().toChar())
            1 -> sb.append(Math.round(Math.random() * 25 + 97).toInt().toChar())
            2 -> sb.append(Random().nextInt(10))
        }
    }
    val targetId = sb.toString()

    val aliInfo =
        HashMap(infoMap)

    aliInfo["mqpPkgName"] = md.b.packageName
    aliInfo["mqpScene"] = "sdk"
    // first installed Alipay client whose signature checks pass
    val clientInfo: b? = com.alipay.sdk.m.c.a_2.a ?.let { clients ->
        clients.firstNotNullOfOrNull { client ->
            client ?: return@firstNotNullOfOrNull null
            val packageInfo =
                runCatching {
                    md.b.packageManager.getPackageInfo(
                        client.a,
                        PackageManager.GET_SIGNATURES or PackageManager.GET_META_DATA
                    )
                }.getOrNull()
            val sig = packageInfo ?.signatures
            val clientInfo = if (packageInfo == null || sig.isNullOrEmpty()) null else {
                b(packageInfo, client.b, client.c)
            }
            clientInfo?.takeIf { !it.a() && !it.b() }
        }
    }

    // This also covers a null client list, because the lookup above then yields null.
    if (clientInfo == null || clientInfo.a() || clientInfo.b()) {
        md.d.post(
            md.b(4001, "\u652f\u4ed8\u5b9d\u672a\u5b89\u88c5\u6216\u7b7e\u540d\u9519\u8bef"))
        return
    }

    // A missing package info or version code counts as 0, which fails the minimum-version check.
    if ((clientInfo.a ?.versionCode ?: 0) < 122) {
        md.d.post(
            md.b(4001, "\u652f\u4ed8\u5b9d\u672a\u5b89\u88c5\u6216\u7b7e\u540d\u9519\u8bef"))
        return
    }

    val scheme = try {
        if (type == null) throw RuntimeException("missing bizType")
        val url = Uri.Builder().scheme("alipays").authority("platformapi").path("startapp")
            .appendQueryParameter("appId", type.appId)
        // Only Deduct adds extra launch parameters; the AccountAuth type used here leaves the URL
        // unchanged.
        when (type) {
            OpenAuthTask.BizType.Deduct -> url.appendQueryParameter("appClearTop", "false")
                .appendQueryParameter("startMultApp", "YES")
            else -> {}
        }
        for (entry in aliInfo) url.appendQueryParameter(
            entry.key,
            entry.value
        )
        url.build().toString()
    } catch (t: Throwable) {
        md.d.post(md.b(4000, "\u4e1a\u52a1\u53c2\u6570\u9519\u8bef"))
        return
    }

    // The callback is registered under the request id before the payload is built, so that a
    // result can be routed back by that id.
    OpenAuthTask.e.put(targetId, cb)
    var bizTokenSign = try {
        md.a(mkt, targetId, type, scheme)
    } catch (_: JSONException) {
        null
    }

    /**
     * 如果为空弹错误
     */
    if (TextUtils.isEmpty(bizTokenSign)) {
        md.d.post(md.b(4000, "\u53c2\u6570\u9519\u8bef"))
        return
    }

    /**
     * 这里是 调起支付宝的代码解析，然后登录成功后触发回到原来的app
     */
    val data = Uri.Builder()
        .scheme("alipays")
        .authority("platformapi")
        .path("startapp")
        .appendQueryParameter("appId", "20001129").apply {

            appendQueryParameter("payload", bizTokenSign)
        }.build()


    // Setting the package restricts the intent to the client chosen above rather than to any app
    // that handles alipays links.
    val alipayIntent = Intent(Intent.ACTION_VIEW, data)
        .apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            setPackage(clientInfo.a!!.packageName)
        }

    try {
        if (!TextUtils.isEmpty(targetId)) {
            com.alipay.sdk.m.d.b.b.put(targetId, hAuth)
        }
        // If startActivity throws, the function returns without posting an error result.
        md.b.startActivity(alipayIntent)
    } catch (t: Throwable) {
        return
    }
}

/**
 * 支付宝登录成功后回调
 */
suspend fun finishAlipayLogin(
    bundle: Bundle,
    activity: Activity?,
    onLoginEnd: (isSuccess: Boolean) -> Unit
) {

    // A missing auth_code throws here, so the activity is not finished and onLoginEnd is not
    // called.
    val code =
        bundle.getString("auth_code") ?: throw Exception("auth_code is null")

    thirdPartyLogin("alipay", code)

    // The activity is finished only after thirdPartyLogin returns.
    activity?.finish()
    onLoginEnd(true)
}
