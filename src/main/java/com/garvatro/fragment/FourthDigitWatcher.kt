/*
 * Watches the last of four code boxes. After each edit it marks the box selected while it holds
 * text, sends focus back to the third box when it is cleared, and reports the text to the
 * fragment's view model.
 */
package com.garvatro.fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.garvatro.R
import com.garvatro.viewmodel.VerifyUserViewModel
import com.google.android.material.textfield.TextInputEditText

class FourthDigitWatcher(private val text: EditText, private val fragment:VerifyOTPFragment) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        if (s.isNullOrEmpty()){
            fragment.requireView().findViewById<TextInputEditText>(R.id.editTextOTP4).isSelected = false
            fragment.requireView().findViewById<TextInputEditText>(R.id.editTextOTP3).requestFocus()
        }else{
            // Filling the last box leaves focus where it is, since there is no later box to move
            // to.
            fragment.requireView().findViewById<TextInputEditText>(R.id.editTextOTP4).isSelected = true

        }

        fragment.viewModel.onEventReceived(VerifyUserViewModel.Event.FourthDigitChanged(s.toString()))
    }
}
