/*
 * Keeps the app's settings as key/value pairs in one private SharedPreferences file: contact
 * details, location, checkout credentials, device token and login and popup flags. Each getter
 * reads its key with a fallback, and each setter takes an editor, puts one value and calls apply,
 * so later reads see the change at once while the disk write runs in the background. clearPrefs
 * empties the whole file, after which every getter gives its fallback again.
 */
package com.garvatro.prefs

import android.content.Context
import android.content.SharedPreferences

class Prefs (val context: Context) {

    /**
     * clearPrefs and the prefs getter both open the file by this name; if they differed, clearing
     * would miss the stored values.
     */
    private val APPSETTINGS = "AppSetting"
    var email: String
        get() = prefs.getString(EMAIL, "") ?: ""
        set(value) {
            val editor = prefs.edit()
            editor.putString(EMAIL, value)
            editor.apply()
        }

    var uniqueId: String
        get() = prefs.getString(UNIQUE_ID, "") ?: ""
        set(value) {
            val editor = prefs.edit()
            editor.putString(UNIQUE_ID, value)
            editor.apply()
        }

    /**
     * Keys are read only inside accessors, which run after construction, so declaring some keys
     * below the properties that use them, as with POP_UP, does no harm.
     */
    private val CHECKOUT_API_KEY = "checkout_api_key"
    private val CHECKOUT_ACCESSTOKEN = "checkout_accesstoken"
    private val CHECKOUT_USERID = "checkout_userid"

    private val UNIQUE_ID = "chkout_uniqueid"


    private val CHECKOUT_PROJECTID = "checkout_projectid"
    private val IS_LOGIN = "isLogin"
    private val LATITUDE = "latitude"
    private val LONGITUDE = "longitude"
    private val COOKING_INSTRUCTION = "cooking_instuction"
    private val DEVICE_TOKEN = "devicetoken"
    private val EMAIL = "email"
    private val MOBILE = "mobile"
    private var USERNAME = "username"





    /**
     * After this, both flags read false, most strings read empty, and latitude, longitude and the
     * API key read their built-in default strings.
     */
    fun clearPrefs(){
        val prefs  = context.getSharedPreferences(APPSETTINGS,Context.MODE_PRIVATE)
        prefs.edit().clear().apply()
    }


    /**
     * getBoolean returns a plain boolean, so this never yields null despite the nullable type, and
     * gives false until a flag is stored.
     */
    fun getIsPopup(): Boolean? = prefs.getBoolean(POP_UP, false)

    fun setIsPopUp(value: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean(POP_UP, value)
        editor.apply()
    }


    var mobileNo: String
        get() = prefs.getString(MOBILE, "") ?: ""
        set(value) {
            val editor = prefs.edit()
            editor.putString(MOBILE, value)
            editor.apply()
        }

    var userName: String
        get() = prefs.getString(USERNAME, "") ?: ""
        set(value) {
            val editor = prefs.edit()
            editor.putString(USERNAME, value)
            editor.apply()
        }


    private var POP_UP = "isPopup"

    /**
     * An unset latitude reads as a fixed default string rather than an empty one, unlike the
     * contact fields.
     */
    var latitude: String
        get() = prefs.getString(LATITUDE,"25.2048") ?: ""
        set(value){
            val editor = prefs.edit()
            editor.putString(LATITUDE,value)
            editor.apply()
        }

    var longitude: String
        get() = prefs.getString(LONGITUDE,"55.2708") ?: ""
        set(value){
            val editor = prefs.edit()
            editor.putString(LONGITUDE,value)
            editor.apply()
        }

    var checkOutApiKey: String
        get() = prefs.getString(CHECKOUT_API_KEY,"YOUR_CHECKOUT_API_KEY") ?: ""
        set(value) {
            val editor = prefs.edit()
            editor.putString(CHECKOUT_API_KEY, value)
            editor.apply()
        }


    var checkOutAccessToken: String
        get() = prefs.getString(CHECKOUT_ACCESSTOKEN,"") ?: ""
        set(value) {
            val editor = prefs.edit()
            editor.putString(CHECKOUT_ACCESSTOKEN, value)
            editor.apply()
        }


    var checkOutUserId: String
        get() = prefs.getString(CHECKOUT_USERID,"") ?: ""
        set(value) {
            val editor = prefs.edit()
            editor.putString(CHECKOUT_USERID, value)
            editor.apply()
        }


    var checkOutProjectId: String
        get() = prefs.getString(CHECKOUT_PROJECTID,"") ?: ""
        set(value) {
            val editor = prefs.edit()
            editor.putString(CHECKOUT_PROJECTID, value)
            editor.apply()
        }

    /**
     * Nullable, unlike the other strings: putting null removes the key, and the getter then reads
     * the empty default.
     */
    var cookingInstruction: String?
        get() = prefs.getString(COOKING_INSTRUCTION,"")
        set(value) {
            val editor = prefs.edit()
            editor.putString(COOKING_INSTRUCTION, value)
            editor.apply()
        }

    var deviceToken: String?
        get() = prefs.getString(DEVICE_TOKEN,"")
        set(value) {
            val editor = prefs.edit()
            editor.putString(DEVICE_TOKEN, value)
            editor.apply()
        }

    /**
     * Read-only, so the flag changes only through an explicit setIsLogin call.
     */
    val isLogin: Boolean
        get() = prefs.getBoolean(IS_LOGIN,false)

    fun setIsLogin(value: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean(IS_LOGIN, value)
        editor.apply()
    }

    /**
     * The file is looked up by name on every access instead of being held in a field.
     */
    private val prefs: SharedPreferences
        get() = context.getSharedPreferences(APPSETTINGS, Context.MODE_PRIVATE)

}
