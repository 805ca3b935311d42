/*
 * Watches the second of four code boxes, marking it selected while it holds text and reporting
 * each edit to the fragment's view model.
 */
package com.garvatro.fragment

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.garvatro.R
import com.garvatro.viewmodel.VerifyUserViewModel
import com.google.android.material.textfield.TextInputEditText

class SecondDigitWatcher(private val text: EditText,private val fragment:VerifyOTPFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Clearing the box sends focus back to the first box and filling it sends focus on to the
        // third, so typing or deleting walks through the boxes in order.
        if (s.isNullOrEmpty()){
            fragment.requireView().findViewById<TextInputEditText>(R.id.editTextOTP2).isSelected = false
            fragment.requireView().findViewById<TextInputEditText>(R.id.editTextOTP1).requestFocus()
        }else{
            fragment.requireView().findViewById<TextInputEditText>(R.id.editTextOTP2).isSelected = true
            fragment.requireView().findViewById<TextInputEditText>(R.id.editTextOTP3).requestFocus()
        }

        fragment.viewModel.onEventReceived(VerifyUserViewModel.Event.SecondDigitChanged(s.toString()))
    }
}
