/*
 * Shows a status row for an AI reply: an icon plus text saying thinking, analysing an image, or
 * finished with elapsed seconds. Two remembered timestamps drive it: mountTime for when thinking
 * began, and finishedTime, which stays zero until output appears. An effect keyed on the response
 * data sets or clears finishedTime, and every label is derived from the two values.
 */
package com.yb.ims.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import com.yb.ims.R
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.scaleDp
import com.yb.ims.theme.helper.scaleSp
import com.yb.mobile.components.AnimImage
import com.yb.mobile.utils.compose.hooks.ResponseState
import com.yb.oneapi.youngboardserver.AiAsyncInputResultQueryResult

@Composable
@Preview
fun ThoughtHint(
    response: ResponseState<AiAsyncInputResultQueryResult> = ResponseState(),
    image: String? = null,
    modifier: Modifier = Modifier
) {
    var mountTime by remember {
        mutableLongStateOf(System.currentTimeMillis())
    }
    // 当结束思考后，finishedTime会被设置值，
    // 当输出内容被重置时，会将finishedTime重置为0
    var finishedTime by remember {
        mutableStateOf(0L)
    }
    // Reruns whenever response.data changes. The first non-empty outputResult stamps the finish
    // time once. Output that is emptied after finishing counts as a new round, so mountTime
    // restarts as well.
    LaunchedEffect(key1 = response.data, block = {
        val outputResult = response.data?.outputResult
        if (!outputResult.isNullOrEmpty() && finishedTime == 0L) {
            finishedTime = System.currentTimeMillis()
        } else if (finishedTime != 0L && response.data?.outputResult.isNullOrEmpty()) {
            finishedTime = 0L
            mountTime = System.currentTimeMillis()
        }
    })
    val finished = finishedTime > 0L
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 6.scaleDp()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The drawable switches on finished, so the icon changes once output arrives.
        AnimImage(
            img = if (finished) R.drawable.ic_sheep_cover else R.drawable.ic_sheep_cover_anim,
            modifier = Modifier.Companion.size(18.scaleDp())
        )
        Spacer(modifier = Modifier.Companion.width(6.scaleDp()))
        // Elapsed seconds truncate by integer division: 2500 ms gives 2, shown as （用时 2s）, while
        // anything under 1000 ms gives 0 and the suffix is dropped. The image-analysis text
        // appears only while thinkingResult is still empty and an image was passed.
        Text(
            text = if (finished) "已完成思考${if ((finishedTime - mountTime) / 1000 == 0L) "" else ("（用时 ${(finishedTime - mountTime) / 1000}s）")}"
            else if (response.data?.thinkingResult.isNullOrEmpty() && image != null) "正在进行图片分析…"
            else "正在思考…",
            style = TextStyle(
                color = YTheme.getColor("textSub"),
                fontSize = 12.scaleSp(),
                fontFamily = YTheme.fontFamilies["alipuhui"],
                lineHeight = 18.scaleSp()
            )
        )
    }
}
