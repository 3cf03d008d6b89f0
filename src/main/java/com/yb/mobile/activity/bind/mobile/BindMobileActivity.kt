/*
 * Shows BindMobileScreen for the token from the launching intent. Every finish, including the
 * early one when that extra is missing, first passes the current login state to
 * loginRedirect.openScheme.
 */
package com.yb.mobile.activity.bind.mobile

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.yb.mobile.store.login.isLoggedIn
import com.yb.mobile.ui.theme.YoungBoardTheme
import com.yb.mobile.utils.activity.AfterScheme
import com.yb.mobile.utils.activity.applyActivityStyle

class BindMobileActivity : ComponentActivity() {
  val loginRedirect = AfterScheme(this, "yboard://app/home/mine")

  override fun finish() {
    loginRedirect.openScheme(isLoggedIn())
    super.finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    applyActivityStyle(this)
    // Without a token extra the activity finishes before setContent, so no screen is ever
    // composed.
    val token = intent.getStringExtra("token") ?: run {
      finish()
      return
    }
    setContent {
      YoungBoardTheme() {
        BindMobileScreen(token)
      }
    }
  }

  companion object
}
