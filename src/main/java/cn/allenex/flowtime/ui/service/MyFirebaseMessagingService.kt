package cn.allenex.flowtime.ui.service

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // from is asserted non-null, so a message without a sender throws here.
        Log.d("onMessageReceived", "From: " + remoteMessage.from!!)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d("FirebaseMessaging", "Message data payload: " + remoteMessage.data)
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            // body may be null when the notification payload has no body text.
            Log.d("FirebaseMessaging", "Message Notification Body: ${it.body}")
        }
    }

    override fun onNewToken(token: String) {
        // Only the refresh event is logged. The token itself is neither logged nor stored here.
        Log.d("FirebaseMessaging", "Refreshed token")
    }
}
