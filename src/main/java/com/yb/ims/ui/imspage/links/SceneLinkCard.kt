/*
 * Draws a fixed-height card for one SceneCardEntity, with a cover image on the left and a column
 * of title, intro and action buttons on the right. Tapping the send pill builds a "url"
 * ShareContent from the card's intro, title and link and hands it to WechatShare. Tapping the
 * optional jump pill opens jumpButtonLink with an ACTION_VIEW intent and logs it. The card keeps
 * no state of its own: each click reads the entity at that moment, and the share call uses the
 * Context captured from composition.
 */
package com.yb.ims.ui.imspage.links

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.ActivityUtils
import com.yb.ims.framework.share.ShareContent
import com.yb.ims.framework.share.wechat.WechatShare
import com.yb.ims.theme.YPreview
import com.yb.ims.theme.YTheme
import com.yb.ims.theme.helper.LayoutModeInfo
import com.yb.ims.theme.helper.scaleSp
import com.yb.ims.utils.LogUtils
import com.yb.mobile.components.UrlImage
import com.yb.mobile.ui.base.noRippleClickable
import com.yb.oneapi.youngboardserver.SceneCardEntity

@Composable
internal fun SceneLinkCard(
    data: SceneCardEntity,
    modifier: Modifier = Modifier,
    onOpen: () -> Unit = {},
    onSend: () -> Unit = {}
) {
    val context = LocalContext.current
    // Maximum card width is keyboardDesignWidth times dpRate, read as dp; for example, 375 × 0.9
    // caps the card at 337.5dp.
    val maxCardWidth = LayoutModeInfo.current.keyboardDesignWidth * LayoutModeInfo.current.dpRate
    // 171dp height minus 16dp padding on top and bottom leaves 139dp, which is exactly the image
    // height, so the cover fills the inner height.
    Row(modifier = modifier
        .widthIn(max = maxCardWidth.dp)
        .height(171.dp)
        .background(YTheme.getColor("surface"), RoundedCornerShape(10.dp))
        .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        UrlImage(
            data.cardImageUrl,
            data.cardTitle,
            Modifier
                .size(102.dp, 139.dp)
                .clip(RoundedCornerShape(10.dp)))
        Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
            // A null title renders as an empty line, and long titles are cut to one line with an
            // ellipsis.
            Text(
                text = data.cardTitle ?: "",
                style =  TextStyle(fontWeight = FontWeight.Normal),
                color = YTheme.getColor("text"),
                fontSize = 18.scaleSp(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Weight with fill=true makes the intro take all vertical space left in the column,
            // which pushes the button row to the bottom of the card.
            Text(
                modifier = Modifier.weight(1f, true),
                text = data.cardIntro ?: "",
                color = YTheme.getColor("textSub"),
                fontSize = 13.scaleSp(),
                lineHeight = 21.scaleSp(),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Row (horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top){
                // The end padding comes before the background, so the 12dp sits outside the pill;
                // together with the row's 8dp spacing this leaves a 20dp gap before the jump pill.
                Box(
                    Modifier
                        .padding(end = 12.dp)
                        .height(28.dp)
                        .background(YTheme.getColor("surface"), RoundedCornerShape(14.dp))
                        .border(1.dp, YTheme.getColor("border"), RoundedCornerShape(14.dp))
                        .padding(horizontal = 12.dp)
                        .noRippleClickable {
                            // The share payload is built on every click from the entity's current
                            // fields, and null is passed as the third argument of share.
                            val shareContent = ShareContent(content = data.cardIntro, contentType = "url" ,title = data.cardTitle , url = data.jumpButtonLink)
                            WechatShare.share(context, shareContent, null)
                        }
                ) {
                    Text("发送",
                        modifier = Modifier.align(Alignment.Center),
                        fontSize  = 13.scaleSp(),
                        fontWeight = FontWeight(500),
                        color = YTheme.getColor("text"))
                }
                // The jump pill appears only when its text is non-null and non-empty; this check
                // is what lets the later !! on jumpButtonText hold.
                if (!data.jumpButtonText.isNullOrEmpty()) {
                    Box(
                        Modifier
                            .height(28.dp)
                            .padding(end = 12.dp)
                            .background(YTheme.getColor("primary"), RoundedCornerShape(14.dp))
                            .border(1.dp, YTheme.getColor("border"), RoundedCornerShape(14.dp))
                            .padding(horizontal = 12.dp)
                            .noRippleClickable {
                                // The link goes to Uri.parse exactly as stored, and it is logged
                                // only after startActivity has been called.
                                ActivityUtils.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.jumpButtonLink)))
                                LogUtils.logInfo("情景链接跳转：${data.jumpButtonLink}")
                            }
                    ) {
                        Text(
                            data.jumpButtonText!!,
                            modifier = Modifier.align(Alignment.Center),
                            fontSize = 13.scaleSp(),
                            color = YTheme.getColor("textOnPrimary"),
                            fontWeight = FontWeight(500)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Preview of the card under the app theme, using a sample entity whose very long intro shows the
 * two-line ellipsis and whose non-empty jumpButtonText makes both pills visible.
 */
@Preview(showBackground = true, showSystemUi = true, name = "1-Movie Card UI Preview")
@Composable
fun MovieCardPreview() {
    YPreview {
        // Only data is given, so the modifier and both callbacks keep their defaults.
        SceneLinkCard(
            data = SceneCardEntity(
                cardTitle = "耽美",
                cardImageUrl = "https://app.example:8002/client/download?url=http://images.example/avatar.50.jpg",
                cardIntro = "上述醒来在一个陌生的基地里被两个男人困住上述醒来在一个陌生的基地里被两个男人困住上述醒来在一个陌生的基地里被两个男人困住上述醒来在一个陌生的基地里被两个男人困住上述醒来在一个陌生的基地里被两个男人困住上述醒来在一个陌生的基地里被两个男人困住上述醒来在一个陌生的基地里被两个男人困住上述醒来在一个陌生的基地里被两个男人困住上述醒来在一个陌生的基地里被两个男人困住",
                jumpButtonLink = "http://203.0.113.10:8080/index.html", // 替换为资源路径
                jumpButtonText = "跳转"
            )
        )
    }
}
