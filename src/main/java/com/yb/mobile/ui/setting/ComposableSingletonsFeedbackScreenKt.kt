/*
 * Keeps two reusable composable lambdas for the feedback screen: a green 16sp hint read from
 * string resources, and a centred error line. The error line's receiver is
 * AnimatedVisibilityScope, so it can only be passed as AnimatedVisibility content.
 */
package com.yb.mobile.ui.setting

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.yb.mobile.R
import com.yb.mobile.ui.theme.Constants
import com.yb.mobile.ui.theme.constants.C

object ComposableSingletonsFeedbackScreenKt {
  @JvmField
  val issueHint: @Composable () -> Unit = {
    Text(stringResource(R.string.issue_hint), color = C.forestGreen, fontSize = 16.sp)
  }

  /**
   * With Color.Unspecified, the colour comes from the bodySmall style or the ambient content
   * colour. The full-width modifier is what lets centred alignment span the whole row.
   */
  @JvmField
  val errorMessage: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
      text = "此处显示错误信息",
      modifier = Modifier.fillMaxWidth(fraction = 1.0f).padding(Constants.defaultPadding),
      color = Color.Unspecified,
      textAlign = TextAlign.Center,
      style = MaterialTheme.typography.bodySmall
    )
  }
}
