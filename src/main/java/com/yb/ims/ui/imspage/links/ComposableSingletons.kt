/*
 * Keeps one composable lambda that draws SceneLinkCard from a fixed SceneCardEntity, so every
 * caller reading it shares the same instance.
 */
package com.yb.ims.ui.imspage.links

import androidx.compose.runtime.Composable

import com.yb.oneapi.youngboardserver.SceneCardEntity

/**
 * Sample scene link card filled with a movie entry.
 */
internal object ComposableSingletons {
    /**
     * Created once, when the object is first used; the five strings are passed by position, so
     * each value's meaning follows SceneCardEntity's constructor order.
     */
    val sceneLinkCardLambda:@Composable ()->Unit = {
        SceneLinkCard(SceneCardEntity("https://img.alicdn.com/tfs/TB1Zzv9QFXXXXXQXVXXXXXXXXXX-102-139.png",
                "电影卡片", "这是一部很好看的电影", "打开", "alipays://platformapi/startapp?appId=20000067&url=https%3A%2F%2Fm.taopiaopiao.com%2Ftickets%2Fmoviemain%2Fpages%2Fshow-detail%2Findex.html%3Fshowid%3D1433316%26shared-by-app%3Dalipay%26page-from%3Dalipay&fxzjshareChinfo=ch_share__chsub_CopyLink&chInfo=ch_share__chsub_CopyLink&apshareid=00000000-0000-0000-0000-000000000000&shareBizType=TPP_COMMON_SHARE"))
    }
}
