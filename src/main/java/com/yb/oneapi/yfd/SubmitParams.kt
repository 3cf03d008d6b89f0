/*
 * Builds a serializable submission payload made of a form code, its field list, a work number and
 * an app id. The companion factories fill in a fixed form code and five fixed field identifiers in
 * order. They leave the work number and app id at their defaults.
 */
package com.yb.oneapi.yfd

import kotlinx.serialization.Serializable

@Serializable
data class SubmitParams(
    val formCode: String = "f85031229ed6375b2",
    val formDetail: FormDetail = FormDetail(),
    val workNo: String = "000000",
    val appId: Int = 0
) {
    /**
     * Both factories build a new instance on each call and share no state.
     */
    companion object {
        // 专门处理 request 和 response 参数的方法
        fun createWithRequestResponse(
            field1: String,
            field2: String,
            request: String,
            response: String,
            field5: String
        ): SubmitParams {
            // Field order follows the five parameters, so request and response go to the third and
            // fourth identifiers.
            return SubmitParams(
                formCode = "f85031229ed6375b2",
                formDetail = FormDetail(
                    listOf(
                        FormField("kb80281ce0fa5584a", field1),        // 第1个参数
                        FormField("kb7c27a1a21b7b361", field2),        // 第2个参数
                        FormField("k923bae0ffff9bc2e", request),       // 请求参数
                        FormField("kaccc19c2afe5a9a6", response),      // 响应参数
                        FormField("k9a55e4febbd69379", field5)         // 第5个参数
                    )
                )
            )
        }

        // 使用可空参数的方法
        fun createWithOptionalFields(
            field1: String?,
            field2: String?,
            field3: String?,
            field4: String?,
            field5: String
        ): SubmitParams {
            // Uses a different form code; null inputs become empty strings, while field5 must be
            // non-null.
            return SubmitParams(
                formCode = "f890cb29931569dd8",
                formDetail = FormDetail(
                    listOf(
                        FormField("kb1aa56033f425cfd", field1 ?: ""),
                        FormField("k975d6b759b7ee40d", field2 ?: ""),
                        FormField("kbf5780469b667a78", field3 ?: ""),
                        FormField("k9679a3e0df3606af", field4 ?: ""),
                        FormField("kb094db483fda3d90", field5)
                    )
                )
            )
        }
    }
}
