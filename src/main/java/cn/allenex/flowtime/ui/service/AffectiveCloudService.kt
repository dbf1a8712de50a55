/*
 * Runs as a foreground service that owns one AffectiveCloudBinder for the lifetime of the service.
 * onCreate builds the binder and a weak reference to it, and onBind hands the binder to clients.
 * onBind also posts a notification and promotes the service to the foreground. onDestroy clears
 * the binder's three callbacks and drops the strong reference.
 */
package cn.allenex.flowtime.ui.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import cn.allenex.flowtime.R

import app.affective.cloud.AffectiveCloudBinder

import java.lang.ref.WeakReference

class AffectiveCloudService : Service() {

    /**
     * The strong reference keeps the binder alive, so serviceRef resolves until onDestroy.
     */
    var worker: AffectiveCloudBinder? = null
    var serviceRef: WeakReference<AffectiveCloudBinder>? = null

    override fun onBind(intent: Intent): IBinder? {
        val CHANNEL_ID = "CHANNEL_ID"
        val builder = NotificationCompat.Builder(
                this, CHANNEL_ID
        ).apply {
            setSmallIcon(R.mipmap.ic_notification_logo)
            setContentTitle("Flowtime is working")
            setContentText("Flowtime is analyzing your meditation in the background.")
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
        }

        // From Android O a notification channel must exist before posting; creating an existing
        // channel again is a no-op.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                    CHANNEL_ID, "name", NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = "description"
            }
            getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }

        with(NotificationManagerCompat.from(this)) {
            val notificationId = 1
            notify(notificationId, builder.build())
        }

        // Uses the same id 1 as the notify call, so the foreground notification replaces the one
        // just posted rather than adding a second.
        startForeground(1, builder.build())
        return serviceRef?.get()
    }

    override fun onCreate() {
        super.onCreate()
        worker = AffectiveCloudBinder()
        serviceRef = WeakReference(worker)
    }

    override fun onDestroy() {
        // Clearing the callbacks keeps the binder from holding client objects after the service
        // ends.
        serviceRef?.let {
            it.get()?.initCallback = null
            it.get()?.callback = null
            it.get()?.restoreCallback = null
        }
        worker = null
        super.onDestroy()
    }
}
