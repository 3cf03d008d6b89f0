package com.yb.mobile.components.apkupdate

/**
 * Where the update dialog is shown: on entering the app (welcome flow or main screen), or from the
 * about page, where it is asked for.
 */
enum class ApkUpdateDialogType {
    GUIDE_MAIN,
    ABOUT,
}
