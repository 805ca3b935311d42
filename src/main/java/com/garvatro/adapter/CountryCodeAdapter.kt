/*
 * Lists countries with their dialling codes in a RecyclerView and passes a tapped country to
 * onClickListener, which ignores taps until it is set. filterList swaps in another list and
 * redraws every row, so a search can narrow what is shown.
 */
package com.garvatro.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.garvatro.R
import com.garvatro.model.CountryModel
import java.util.ArrayList

class CountryCodeAdapter(val mContext: Context, private var countryList: ArrayList<CountryModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onClickListener: ((CountryModel) -> Unit)? = null

    /**
     * This adapter has only one view type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.raw_country_code, parent, false)
        return CountryHolder(view)
    }

    override fun getItemCount(): Int = countryList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CountryHolder).apply {
            onBind(countryList[position])
            // The click reads countryList when tapped, so it uses whichever list is held at that
            // moment, such as the one from filterList.
            itemView.setOnClickListener {
                onClickListener?.invoke(countryList[position])
            }
        }
    }

    fun filterList(filterdNames: ArrayList<CountryModel>) {
        this.countryList = filterdNames
        notifyDataSetChanged()
    }

    class CountryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(model: CountryModel) {
            // Fills the code and name text views of the raw_country_code row.
            itemView.findViewById<AppCompatTextView>(R.id.tvCountryCode).text =
                model.dialling_code.toString()
            itemView.findViewById<AppCompatTextView>(R.id.tvCountryName).text =
                model.country.toString()
        }

    }
}
