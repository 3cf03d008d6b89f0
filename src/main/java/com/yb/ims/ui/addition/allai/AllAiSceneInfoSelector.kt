/*
 * Function object that returns a YBoardState's allAiSceneInfo, for use wherever a
 * state-to-scene-info selector is expected.
 */
package com.yb.ims.ui.addition.allai

import com.yb.ims.core.YBoardState
import com.yb.mobile.biz.agents.AllAiSceneInfo

internal object AllAiSceneInfoSelector : (YBoardState) -> AllAiSceneInfo {
  override fun invoke(state: YBoardState): AllAiSceneInfo = state.allAiSceneInfo
}
