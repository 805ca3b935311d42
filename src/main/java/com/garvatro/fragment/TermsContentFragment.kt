/*
 * Shows one of three storefront web pages in a WebView, picked by the "Title" argument, which also
 * fills the heading. The titles FAQ and Privacy Policy match without regard to case, and any other
 * title loads the terms page. JavaScript is on, and the back image pops the navigation back stack.
 */
package com.garvatro.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import com.garvatro.R
import com.garvatro.common.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_content.view.*

class TermsContentFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument turns into the literal text "null", which is shown as the title and
        // falls through to the terms page.
        val title = arguments?.getString("Title").toString()
        requireView().textViewTitle.text = title
        with(requireView().webView) {
            settings.javaScriptEnabled = true
        }
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to an external browser.
        requireView().webView.webViewClient = WebViewClient()
        if (title.equals("FAQ", true)) {
            requireView().webView.loadUrl("https://www.storefront.example/faq-1")
        } else if (title.equals("Privacy Policy", true)) {
            requireView().webView.loadUrl("https://www.storefront.example/privacy-policy")
        }else{
            requireView().webView.loadUrl("https://www.storefront.example/terms-and-conditions")
        }

        requireView().webView.setBackgroundColor(Color.BLACK);

        requireView().imageViewBack.setOnClickListener {
            navController.popBackStack()
        }

    }

    override fun layoutResourceId(): Int {
        return R.layout.fragment_content
    }
}
