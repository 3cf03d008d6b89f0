/*
 * Declares one singleton object with no members, so it holds no state.
 */
package com.yb.mobile.ui.setting

object AgreementLinks
