/*
 * Serializable web page share payload: required URL, optional title, description and image URL.
 */
package com.yb.ims.framework.share

import kotlinx.serialization.Serializable

@Serializable
data class WebPageShareData(var url: String, var title: String? = null,
                            var description: String? = null, var imageUrl: String? = null)
