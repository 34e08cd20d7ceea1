/*
 * Handles taps on notification action buttons. It reads the action and extras set by
 * KPFirebaseMessagingService and dismisses the notification named by NOTIFICATION_ID. It then
 * either opens DOWNLOAD_LINK in a viewer or offers SHARE_DATA through a share chooser.
 */
package com.dorvivia.lib.pushnotification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationManagerCompat

class ButtonReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        // With no NOTIFICATION_ID extra the id is 0, so cancel targets notification 0.
        val id = intent.getIntExtra("NOTIFICATION_ID", 0)
        val action = intent.action

        // A null or empty action does nothing at all. Any other action, including CLOSE_ACTION, at
        // least dismisses the notification.
        if (null != action && action.isNotEmpty()) {
            val notificationManager =
                NotificationManagerCompat.from(context.applicationContext)
            notificationManager.cancel(id)

            // Actions are matched ignoring case, so "open_action" is handled the same way.
            if (action.equals("OPEN_ACTION", true)) {

                val url = intent.getStringExtra("DOWNLOAD_LINK")

                if (null != url && url.isNotEmpty()) {
                    val launchIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // NEW_TASK is needed because a receiver's context has no activity task to
                    // start into. CLEAR_TASK clears that task before the viewer starts.
                    launchIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    context.startActivity(launchIntent)
                }

            } else if (action.equals("SHARE_ACTION", true)) {

                val shareData = intent.getStringExtra("SHARE_DATA")

                // An empty share string only dismisses the notification, since no chooser is
                // shown.
                if (null != shareData && shareData.isNotEmpty()) {
                    val share = Intent(Intent.ACTION_SEND)
                    share.type = "text/plain"
                    share.putExtra(Intent.EXTRA_TEXT, shareData)
                    val chooserIntent = Intent.createChooser(
                        share,
                        context.resources.getString(R.string.share_using)
                    )
                    chooserIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    context.startActivity(chooserIntent)
                }
            }
        }
    }
}
