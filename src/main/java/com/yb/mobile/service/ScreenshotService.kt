/*
 * On creation, the service promotes itself to a foreground service with a minimal notification on
 * the "Screen Capture ID" channel; binding is not supported.
 */
package com.yb.mobile.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import androidx.core.app.NotificationCompat

class ScreenshotService : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        val notification = NotificationCompat.Builder(this, "Screen Capture ID")
            .setSmallIcon(com.yb.mobile.R.drawable.ic_launcher)
            .build()
        // startForeground rejects a notification id of zero.
        startForeground(1, notification)
    }
}
