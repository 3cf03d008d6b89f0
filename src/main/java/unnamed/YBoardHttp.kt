/*
 * Shared OkHttp client with 30-second connect and read timeouts, plus JSON content-type constants.
 */
package unnamed

import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient

object YBoardHttp {
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
    /**
     * Holds no charset, unlike jsonMediaType.
     */
    val jsonMimeType = "application/json"
    val jsonMediaType = "application/json; charset=utf-8".toMediaType()
}
