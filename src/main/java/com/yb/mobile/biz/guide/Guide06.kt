/*
 * Defines three keyboard guide sets, each pairing light and dark drawable steps with a condition
 * lambda that decides whether it may show. Every condition first calls GuideSet.canShow. It then
 * compares the current editor's package with this app's package and checks which other guides
 * MainPreference already records as shown. direct_step_1 and normal_step exclude each other: each
 * needs the other's flag unset, and they differ on whether the editor belongs to this app.
 * direct_step_2 needs direct_step_1 already shown, a chat app editor outside this app, and
 * emojiEditShownKey set.
 */
package com.yb.mobile.biz.guide

import com.yb.ims.R
import com.yb.ims.core.YIMS
import com.yb.ims.framework.MainPreference
import com.yb.ims.network.isChatAppEditor
import com.yb.mobile.utils.AppManager

object Guide06 {
    /**
     * Prepended to each GuideSet key to form its preference key, for example "guide_06_" +
     * "normal_step"; GuideSet.canShow reads the same prefix.
     */
    val keyPrefix = "guide_06_"

    /**
     * Each condition receives its own GuideSet as it, so it.canShow() checks that set's own shown
     * flag.
     */
    val guideSets = listOf(
        GuideSet(
            guide = listOf(
                GuideInfo(
                    R.drawable.guide_06_direct_step_1_light,
                    R.drawable.guide_06_direct_step_1_dark,
                )
            ),
            key = "direct_step_1",
            condition = {
                it.canShow() &&
                        YIMS.getInstance().currentInputEditorInfo?.packageName == AppManager.application.packageName &&
                        !isGuideShown("normal_step")
            }
        ),
        GuideSet(
            guide = listOf(
                GuideInfo(
                    R.drawable.guide_06_direct_step_2_light,
                    R.drawable.guide_06_direct_step_2_dark,
                )
            ),
            key = "direct_step_2",
            condition = {
                it.canShow() &&
                        YIMS.getInstance().currentInputEditorInfo?.packageName != AppManager.application.packageName &&
                        isChatAppEditor(YIMS.getInstance().currentInputEditorInfo) &&
                        isGuideShown("direct_step_1") &&
                        MainPreference.kv.decodeBool(emojiEditShownKey, false)
            }
        ),
        GuideSet(
            guide = listOf(
                GuideInfo(
                    R.drawable.guide_06_normal_step_1_light,
                    R.drawable.guide_06_normal_step_1_dark,
                ),
                GuideInfo(
                    R.drawable.guide_06_normal_step_2_light,
                    R.drawable.guide_06_normal_step_2_dark,
                ),
                GuideInfo(
                    R.drawable.guide_06_normal_step_3_light,
                    R.drawable.guide_06_normal_step_3_dark,
                    alignLeft = true,
                ),
            ),
            key = "normal_step",
            condition = {
                it.canShow() &&
                        YIMS.getInstance().currentInputEditorInfo?.packageName != AppManager.application.packageName &&
                        !isGuideShown("direct_step_1")

            }
        ),
    )

    /** Whether the guide stored under [keyPrefix] + [keySuffix] has already been shown. */
    fun isGuideShown(keySuffix: String): Boolean {
        // A missing key reads as false, so a guide never recorded counts as not shown.
        return MainPreference.kv.decodeBool(keyPrefix + keySuffix, false)
    }


    /**
     * Once this flag is true, canShow returns false for every guide set.
     */
    val toolbarDiyVisitedKey = "toolbar_diy_visited"

    /**
     * Only direct_step_2's condition reads this flag; it defaults to false when unset.
     */
    val emojiEditShownKey = "guide_emoji_edit_shown"
}
