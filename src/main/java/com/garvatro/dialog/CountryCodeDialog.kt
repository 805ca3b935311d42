/*
 * Full-screen dialog for choosing a country from a searchable list. At construction it loads the
 * country list from ReadCountryFromJson and binds it to CountryCodeAdapter. Each search text
 * change builds a filtered copy and hands it to the adapter, while countryList keeps the full set.
 * Picking a row passes the CountryModel to onClickListener, if set, and dismisses.
 */
package com.garvatro.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.adapter.CountryCodeAdapter
import com.garvatro.model.CountryModel
import com.garvatro.utils.ReadCountryFromJson
import android.app.Dialog
import kotlinx.android.synthetic.main.dialog_country_code.*
import java.util.Locale

class CountryCodeDialog(val mContext: Context) :
    Dialog(mContext, R.style.CustomDialog) {

    private lateinit var mAdapter: CountryCodeAdapter
    /**
     * Unfiltered list; filter always searches this one, so clearing the query restores every
     * country.
     */
    private var countryList: ArrayList<CountryModel>
    var onClickListener: ((CountryModel) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_country_code)
        countryList = arrayListOf()
        countryList.addAll(ReadCountryFromJson().instance.parseJson(mContext))
        // Must run before the text watcher is added, because filter uses the lateinit mAdapter
        // that setAdapter assigns.
        setAdapter()

        edSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                filter(s.toString())
            }

        })
        window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    private fun setAdapter() {
        val mLayoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = mLayoutManager
        mAdapter = CountryCodeAdapter(mContext, countryList)
        recyclerView.adapter = mAdapter
        mAdapter.onClickListener = {
            onClickListener?.let { it1 ->
                it1(it)
            }

            dismiss()

        }
    }


    private fun filter(text: String) {
        val filteredList: ArrayList<CountryModel> = ArrayList()
        for (item in countryList) {
            // Case-insensitive substring match on the country name, so a query of "ind" matches
            // "India". An empty query matches every entry, and a null country name throws at the
            // !! assertion.
            if (item.country?.lowercase(Locale.getDefault())?.contains(text.lowercase(Locale.getDefault()))!!
            ) {
                filteredList.add(item)
            }
        }

        mAdapter.filterList(filteredList)
    }

}
