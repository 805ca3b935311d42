/*
 * Filters DetailActivity's menu as the user types. Queries of three or more characters are passed
 * on, and anything shorter clears the filter.
 */
package com.garvatro.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class FilterTextWatcher(var text: EditText?, var activity: DetailActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        text?.let {
            // For example, "pa" sends "" and shows the full menu, while "pan" sends "pan". This
            // runs only when the watched field is non-null.
            if (s!!.isNotEmpty() && s.length > 2)
                activity.filterMenu(s.toString())
            else
                activity.filterMenu("")
        }
    }
}
