package com.garvatro.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.garvatro.prefs.Prefs

/**
 * Keeps the cooking instruction in Prefs as it is typed, so the next checkout starts with it.
 */
class CookingTextWatcher(var text: EditText?, var activity: CheckoutActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        text?.let {
            Prefs(activity).cookingInstruction = s.toString()
        }
    }
}
