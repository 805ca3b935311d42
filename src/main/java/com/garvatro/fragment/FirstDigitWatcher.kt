/*
 * Watches the first of four code boxes. After each edit it marks the box selected while it holds
 * text, moves focus on to the second box, and reports the text to the fragment's view model.
 */
package com.garvatro.fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.garvatro.R
import com.garvatro.viewmodel.VerifyUserViewModel
import com.google.android.material.textfield.TextInputEditText

class FirstDigitWatcher(private val text: EditText,private val fragment:VerifyOTPFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Emptying this box only clears its selection, since there is no earlier box to step back
        // to.
        if (s.isNullOrEmpty()){
            fragment.requireView().findViewById<TextInputEditText>(R.id.editTextOTP1).isSelected = false
        }else{
            fragment.requireView().findViewById<TextInputEditText>(R.id.editTextOTP1).isSelected = true
            fragment.requireView().findViewById<TextInputEditText>(R.id.editTextOTP2).requestFocus()
        }

        fragment.viewModel.onEventReceived(VerifyUserViewModel.Event.FirstDigitChanged(s.toString()))
    }
}
