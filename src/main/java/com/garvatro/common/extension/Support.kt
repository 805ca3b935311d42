package com.garvatro.common.extension

import android.content.Context
import com.garvatro.prefs.Prefs
import io.kommunicate.Kommunicate

/**
 * The "Need help" action: signs the user from Prefs into the support chat and opens the
 * conversation.
 */
fun initLoginData(context: Context) {
    val prefs = Prefs(context)
    Kommunicate.login(context, prefs.checkOutUserId, prefs.userName, prefs.email)
    Kommunicate.openConversation(context)
}
