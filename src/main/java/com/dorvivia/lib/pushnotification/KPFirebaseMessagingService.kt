/*
 * Turns a Firebase Cloud Messaging message into a system notification. onMessageReceived resets
 * the per-message fields and fills them from the notification payload and then from short data
 * keys. It chooses the tap intent and may stop early. notifyWithBigImage then loads an optional
 * big picture and calls buildNotification, which assembles styles and action buttons and hands the
 * result to showNotification. The fields are instance state shared by these methods, so
 * onMessageReceived must set them before the later steps read them.
 */
package com.dorvivia.lib.pushnotification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.app.NotificationCompat
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class KPFirebaseMessagingService : FirebaseMessagingService() {

    companion object

    /**
     * This is the target of a tap on the notification body. It is built from the dl key, or
     * otherwise from the app's own launch intent.
     */
    private var launchIntent: Intent? = null
    private var inBackground = false
    private var playDownload = false
    private var showActions = false
    private var channelId: String? = null
    private var title: String? = ""
    private var message: String = ""
    private var bigMessage: String? = ""
    private var shareText: String? = ""
    private var imageUrl: String? = ""
    private var bigImageUrl: String? = ""
    private var shareUrl: String? = ""
    private var downloadLink: String = ""
    private var promoText: String = ""
    private var messageType: String? = ""

    /**
     * This value is also the id passed to manager.notify and to ButtonReceiver, so messages
     * sharing an id replace one another.
     */
    private var notificationId = 100

    /**
     * Called when message is received.
     *
     * @params remoteMessage Object representing the message received from Firebase Cloud Messaging.
     *
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        val data = remoteMessage.data

        // Every field is reset first, because the same service instance can handle several
        // messages and would otherwise carry values over.
        inBackground = false
        playDownload = false
        showActions = false
        title = applicationContext.resources.getString(R.string.app_name)
        message = ""
        bigMessage = ""
        imageUrl = ""
        bigImageUrl = ""
        shareUrl = ""
        shareText = ""
        downloadLink = ""
        messageType = ""
        promoText = ""
        notificationId = 100
        channelId = resources.getString(R.string.default_notification_channel_id)

        // Values from the notification payload are applied first, so matching data keys below
        // override them.
        remoteMessage.getNotification()?.let {
            if (remoteMessage.getNotification()?.getTitle() != null) {
                title = remoteMessage.getNotification()?.getTitle()
            }

            if (remoteMessage.getNotification()?.getBody() != null) {
                message = remoteMessage.getNotification()?.getBody()!!
            }

            if (remoteMessage.getNotification()?.b() != null) {
                remoteMessage.getNotification()?.b()!!
            }

        }

        // The flag counts as set for "yes", "true" or "y" in any case; any other value clears it.
        // The pm and sac keys below follow the same rule.
        if (data.containsKey("ibg")) {// Check if message contains a in background notification
            try {
                val strIBG = data["ibg"]!!.toLowerCase()
                inBackground = (
                    strIBG.equals("yes", true) || strIBG.equals("true", true) ||
                        strIBG.equals("y", true)
                    )
            } catch (e: Exception) {
            }
        }

        if (data.containsKey("nid")) {// Check if message contains a notification-id
            try {
                // A non-numeric nid leaves the default of 100.
                notificationId = Integer.parseInt(data["nid"]!!)
            } catch (e: Exception) {
            }
        }

        if (data.containsKey("ttl")) {// Check if message contains a title
            title = data["ttl"]
        }

        if (data.containsKey("msg")) {// Check if message contains a message
            message = data["msg"]!!
        }

        if (data.containsKey("bmsg")) {// Check if message contains a big message
            bigMessage = data["bmsg"]
        }

        if (data.containsKey("type")) {// Check if message contains a message type
            messageType = data["type"]
        }

        if (data.containsKey("pm")) {// Check if message contains a play-me notification
            try {
                val strPM = data["pm"]!!.toLowerCase()
                playDownload =
                    (
                strPM.equals("yes", true) || strPM.equals("true", true) ||
                    strPM.equals("y", true)
                )
            } catch (e: Exception) {
            }
        }

        if (data.containsKey("iul")) {// Check if message contains a image url
            imageUrl = data["iul"]
        }

        if (data.containsKey("bul")) {// Check if message contains a big image url
            bigImageUrl = data["bul"]
        }

        if (data.containsKey("sac")) {// Check if message contains a show actions
            try {
                val strShowActions = data["sac"]!!.toLowerCase()
                showActions = (
                    strShowActions.equals("yes", true) || strShowActions.equals("true", true) ||
                        strShowActions.equals("y", true)
                    )
            } catch (e: Exception) {
            }
        }

        if (data.containsKey("shul")) {// Check if message contains a share url
            shareUrl = data["shul"]
        }

        if (data.containsKey("tsh")) {// Check if message contains a share text
            shareText = data["tsh"]
        }

        if (data.containsKey("pt")) {// Check if message contains a promo text
            promoText = data["pt"]!!
        }

        // A dl link naming another app that is already installed ends handling here, and no
        // notification is shown. Otherwise the link itself becomes the tap target.
        if (data.containsKey("dl")) {
            downloadLink = data["dl"]!!

            if (downloadLink.startsWith("market:")) {
                // Handle direct market app link
                var packageName = downloadLink.substringAfter("?").split("&").firstOrNull { it.startsWith("id=") }?.substring(3) ?: ""
                if (packageName.contains("&")) {
                    packageName = packageName.replace(downloadLink.substring(downloadLink.indexOf("&"), downloadLink.length), "")
                }

                // The app's own package is never suppressed. clearFirst is true, so each check
                // rescans the installed apps.
                if (!packageName.equals(applicationContext.packageName, true) &&
                    InstalledPackages.getInstalledPackageNames(applicationContext, true).contains(packageName)
                ) {
                    return
                }

            } else if (downloadLink.startsWith("https:") && downloadLink.contains("play.google.com")) {
                // Handle app link on google play
                var packageName = downloadLink.substringAfter("?").split("&").firstOrNull { it.startsWith("id=") }?.substring(3) ?: ""
                if (packageName.contains("&")) {
                    packageName = packageName.replace(downloadLink.substring(downloadLink.indexOf("&"), downloadLink.length), "")
                }

                // This is the same check as for market links, applied to https links on
                // play.google.com.
                if (!packageName.equals(applicationContext.packageName, true) &&
                    InstalledPackages.getInstalledPackageNames(applicationContext, true).contains(packageName)
                ) {
                    return
                }
            }

            // build the intent
            launchIntent = Intent(Intent.ACTION_VIEW, Uri.parse(downloadLink))
        } else {
            // Without dl, the notification reopens this app through its launcher entry.
            launchIntent = applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)
        }

        if (messageType.equals("adv", true)) {
            if (promoText.isNotEmpty()) {
            }
        }

        // When ibg is set, the message is still parsed but no notification is shown.
        if (!inBackground) {
            notifyWithBigImage(applicationContext)
        }
    }

    /**
     * Show notification with big image
     *
     */
    private fun notifyWithBigImage(context: Context) {
        // The loader must be initialised before loadImage is called here or in buildNotification.
        InstalledPackages.initImageLoader(context)
        if (null != bigImageUrl && bigImageUrl!!.isNotEmpty()) {
            // Loading is asynchronous, so buildNotification runs later from the loader callback.
            // It gets the bitmap on success and no bitmap on failure.
            ImageLoader.getInstance()
                .loadImage(
                    bigImageUrl,
                    object : SimpleImageLoadingListener() {
                        override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                            buildNotification(context, loadedImage)
                        }

                        override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                            buildNotification(context)
                        }
                    }
                )
        } else {

            // build notification
            buildNotification(context)
        }
    }

    /**
     * Create and show a custom notification containing the received FCM message.
     *
     */
    private fun buildNotification(context: Context, bigPicture: Bitmap? = null) {

        launchIntent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with FLAG_UPDATE_CURRENT means a later message whose intent matches an
        // earlier one updates that pending intent's extras instead of creating a new one.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0 /* Request code */,
            launchIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // Application icon to be set as notification icon
        var smallIcon = R.drawable.ic_stat_file_cloud_circle
        // A play-download message uses its own small icon and is also marked ongoing further down.
        if (playDownload) {
            smallIcon = R.drawable.ic_stat_notification_play_download
        }

        val notificationBuilder = NotificationCompat.Builder(this, channelId!!)
        notificationBuilder.setSmallIcon(smallIcon)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(message)
        notificationBuilder.setSound(soundUri)
        notificationBuilder.setContentIntent(pendingIntent)

        if (playDownload) {
            notificationBuilder.setOngoing(true)
            notificationBuilder.setAutoCancel(true)
        } else {
            notificationBuilder.setAutoCancel(true)
        }

        // When a big picture is also present, the picture style set next replaces this text style,
        // because a builder holds one style.
        if (null != bigMessage && bigMessage!!.isNotEmpty()) {
            val bigStyle = NotificationCompat.BigTextStyle()
            bigStyle.setBigContentTitle(title)
            bigStyle.setSummaryText(message)
            bigStyle.bigText(bigMessage)
            notificationBuilder.setStyle(bigStyle)
        }

        if (null != bigPicture) {
            notificationBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bigPicture))
        }

        // Add action buttons if set
        if (showActions) {
            // Each button sends a broadcast to ButtonReceiver carrying notificationId, so the
            // receiver can dismiss this notification. CLOSE_ACTION matches no branch there, so it
            // only dismisses.
            var actionIntent = Intent(context, ButtonReceiver::class.java)
            actionIntent.action = "CLOSE_ACTION"
            actionIntent.putExtra("NOTIFICATION_ID", notificationId)
            // All three broadcasts share request code notificationId, but their actions differ, so
            // each gets its own PendingIntent.
            var piAction = PendingIntent.getBroadcast(
                this,
                notificationId,
                actionIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            notificationBuilder.addAction(
                R.drawable.ic_stat_close,
                "Close",
                piAction
            )

            // A share URL wins over share text. The Share button appears only when one of them is
            // non-empty.
            val strShare = when {
                shareUrl.isNullOrEmpty().not() -> shareUrl!!
                shareText.isNullOrEmpty().not() -> shareText!!
                else -> ""
            }

            if (strShare.isNotEmpty()) {
                actionIntent = Intent(context, ButtonReceiver::class.java)
                actionIntent.action = "SHARE_ACTION"
                actionIntent.putExtra("NOTIFICATION_ID", notificationId)
                actionIntent.putExtra("SHARE_DATA", strShare)
                piAction = PendingIntent.getBroadcast(
                    this,
                    notificationId,
                    actionIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                notificationBuilder.addAction(
                    R.drawable.ic_stat_share,
                    "Share",
                    piAction
                )
            }

            actionIntent = Intent(context, ButtonReceiver::class.java)
            actionIntent.action = "OPEN_ACTION"
            actionIntent.putExtra("NOTIFICATION_ID", notificationId)
            // downloadLink is empty when the message had no dl key; the receiver then only
            // dismisses the notification.
            actionIntent.putExtra("DOWNLOAD_LINK", downloadLink)
            piAction = PendingIntent.getBroadcast(
                this,
                notificationId,
                actionIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            notificationBuilder.addAction(
                R.drawable.ic_stat_open_in_new,
                "Open",
                piAction
            )
        }

        // The listener handles no callbacks, so this image is fetched in the background and is not
        // placed in this notification.
        if (null != imageUrl && imageUrl!!.isNotEmpty()) {
            ImageLoader.getInstance()
                .loadImage(
                    imageUrl,
                    object : SimpleImageLoadingListener() {}
                )
        }

        // The large icon is the launcher icon for every message.
        notificationBuilder.setLargeIcon(
            BitmapFactory.decodeResource(
                context.resources,
                R.mipmap.ic_launcher
            )
        )

        // Build the notification
        val notification = notificationBuilder.build()

        // show notification
        showNotification(context, notification)
    }

    /**
     * Method to show notification.
     *
     * @params context android Context
     * @params notification Object representing the notification to be shown.
     *
     */
    private fun showNotification(context: Context, notification: Notification?) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, a notification needs a channel. Creating one with an
            // existing id does not reset the user's settings for it.
            val channel = NotificationChannel(
                channelId,
                context.applicationContext.resources.getString(R.string.app_name) + " Notifications",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            manager.createNotificationChannel(channel)
        }

        // Posting with an id already on screen replaces that notification.
        manager.notify(notificationId, notification)
    }
}
