// Stand-in for the Kommunicate support chat SDK (io.kommunicate.Kommunicate), a hosted service that
// can't be had here. State is kept in memory; the conversation is shown as a plain dialog.
package io.kommunicate

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

object Kommunicate {

    /** A push whose data carries this key belongs to the chat; any other push is the app's. */
    const val PUSH_KEY = "kmChat"

    var deviceToken: String? = null
        private set
    var userId: String? = null
        private set
    var displayName: String? = null
        private set
    var email: String? = null
        private set

    fun updateDeviceToken(context: Context, token: String) {
        deviceToken = token
    }

    fun isKmNotification(context: Context, data: Map<String, String>): Boolean =
        data.containsKey(PUSH_KEY)

    /** Keeps the signed-in chat user until the next login. */
    fun login(context: Context, userId: String, displayName: String, email: String) {
        this.userId = userId
        this.displayName = displayName
        this.email = email
    }

    /** Shows that the support conversation opened for the signed-in user; needs an Activity. */
    fun openConversation(context: Context) {
        if (context !is Activity) return
        val message = if (userId == null) "Not signed in to the support chat."
        else "Conversation with support opened for $displayName."
        AlertDialog.Builder(context)
            .setTitle("Support chat")
            .setMessage(message)
            .setPositiveButton("Close", null)
            .show()
    }
}
