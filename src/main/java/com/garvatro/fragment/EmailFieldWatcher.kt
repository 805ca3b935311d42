/*
 * Forwards each edit of the email field to the login fragment's view model as an email-changed
 * event, which that fragment's observer answers with an error or none.
 */
package com.garvatro.fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.garvatro.viewmodel.LoginViewModel

class EmailFieldWatcher(
    private val editText: EditText?,
    private val fragment: LoginFragment
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Nothing is sent when no field was passed in; the field itself is never read.
        editText?.let {
            this.fragment.viewModel.onEventReceived(LoginViewModel.Event.EmailFieldChanged(s.toString()))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
