/*
 * Receives Firebase Cloud Messaging events for the app. New tokens are saved in Prefs and passed
 * to Kommunicate. Incoming data messages that Kommunicate does not claim become a system
 * notification. onMessageReceived reads the payload fields and hands them to sendNotification.
 * That method builds the tap intent, tries to download the image, makes sure the channel exists on
 * Android 8+ and picks the big-picture or plain builder.
 */
package com.garvatro.fcm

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

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.garvatro.R
import com.garvatro.activity.DashboardActivity
import com.garvatro.activity.OrderDetailActivity
import com.garvatro.app.CheckoutApp
import com.garvatro.prefs.Prefs
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.kommunicate.Kommunicate

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONException

class FirebaseIdService : FirebaseMessagingService() {
    /**
     * Both builders post to this id and createChannel registers it, so on Android 8+ the channel
     * must exist before notify is called.
     */
    private val CHANNEL_ID = "Chkout"

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is kept in Prefs for other app code and forwarded to Kommunicate so its chat
        // pushes also reach this device.
        Prefs(CheckoutApp.instance).deviceToken = token
        Kommunicate.updateDeviceToken(this, token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Kommunicate chat messages are handled by the Kommunicate SDK itself
        if (Kommunicate.isKmNotification(this, remoteMessage.data)) {
            return
        }
        super.onMessageReceived(remoteMessage)
        val title = remoteMessage.data["title"]
        val message = remoteMessage.data["message"]
        val imageURL = remoteMessage.data["image_url"]
        val orderId = remoteMessage.data["order_id"]
        sendNotification(title, message, remoteMessage.data["DealID"], imageURL, orderId)
    }

    private fun sendNotification(title: String?, message: String?, dealId: String?, imageUrl: String?, orderId: String?) {
        val notificationIntent = Intent()
        // The presence of order_id picks the screen. For example, order_id "42" opens
        // OrderDetailActivity with extra OrderId "42", while a payload without it opens
        // DashboardActivity with no extras.
        notificationIntent.setClass(
            this, if (orderId != null) OrderDetailActivity::class.java else DashboardActivity::class.java
        )
        if (orderId != null) {
            notificationIntent.putExtra("OrderId", orderId)
        }
        // CLEAR_TOP with SINGLE_TOP lets an existing instance of the target take the intent
        // through onNewIntent instead of stacking a new copy. NEW_TASK is needed because the
        // launch does not come from an activity.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so the shown notification always opens the latest order. FLAG_IMMUTABLE is
        // required from Android 12 on.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Load the optional notification image
        var bigPicture: Bitmap? = null
        try {
            bigPicture = getBitmapFromURL(imageUrl)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // This runs on every message, which is harmless. Creating a channel whose id already
        // exists does not reset the importance the user chose for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
        }
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The big-picture style is used only when the download produced a bitmap. Otherwise a
        // plain text notification is built.
        val notificationBuilder: NotificationCompat.Builder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (bigPicture != null) showBigNotification(
                    title,
                    message,
                    bigPicture,
                    defaultSoundUri,
                    pendingIntent
                ) else showNotification(title, message, defaultSoundUri, pendingIntent)
            } else {
                if (bigPicture != null) showBigNotification(
                    title,
                    message,
                    bigPicture,
                    defaultSoundUri,
                    pendingIntent
                ) else showNotification(title, message, defaultSoundUri, pendingIntent)
            }

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 0 means each new push replaces the previous notification rather than adding
        // another one.
        notificationManager.notify(0, notificationBuilder.build())
    }

    /**
     * Uses the same settings as showNotification plus BigPictureStyle, which shows the bitmap when
     * the notification is expanded. PRIORITY_MAX only takes effect below Android 8. On newer
     * versions the channel's IMPORTANCE_HIGH governs.
     */
    private fun showBigNotification(
        title: String?, message: String?, images: Bitmap,
        defaultSoundUri: Uri, pendingIntent: PendingIntent
    ): NotificationCompat.Builder {
        //**Notification for big images
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_checkout_notification)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigPictureStyle().bigPicture(images))
            .setColor(baseContext.resources.getColor(R.color.colorPrimaryDark))
            .setSound(defaultSoundUri)
            .setPriority(Notification.PRIORITY_MAX)
            .setContentIntent(pendingIntent)
    }

    private fun showNotification(
        title: String?, message: String?, defaultSoundUri: Uri,
        pendingIntent: PendingIntent
    ): NotificationCompat.Builder {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_checkout_notification)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setColor(baseContext.resources.getColor(R.color.colorPrimaryDark))
            .setSound(defaultSoundUri)
            .setPriority(Notification.PRIORITY_MAX)
            .setContentIntent(pendingIntent)
    }

    /**
     * Returns null on any IOException. A message without image_url passes null here, URL throws
     * MalformedURLException, which is an IOException, and the caller falls back to the plain
     * notification. decodeStream also returns null when the bytes are not a decodable image.
     */
    private fun getBitmapFromURL(image: String?): Bitmap? {
        return try {
            val url = URL(image)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            BitmapFactory.decodeStream(input)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * IMPORTANCE_HIGH lets notifications pop up as heads-up banners. Badges are turned off, and
     * VISIBILITY_PUBLIC shows full content on the lock screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createChannel() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(CHANNEL_ID,
            "Chkout",
            NotificationManager.IMPORTANCE_HIGH)
        channel.description = "Chkout Offers"
        channel.setShowBadge(false)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager.createNotificationChannel(channel)
    }
}
