/*
 * Builds the country list from a bundled raw JSON resource. The whole resource is read as UTF-8
 * text, then each entry of its countryCodes array becomes a CountryModel with code, name and
 * dialling code, plus fixed 0 and false. JSON errors are printed and swallowed, so callers get an
 * empty or partial list instead of an exception.
 */
package com.garvatro.utils

import android.content.Context

import com.garvatro.R
import com.garvatro.model.CountryModel

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import org.json.JSONException
import org.json.JSONObject

class ReadCountryFromJson {

    private fun loadJSONFromRawResource(mContext: Context): String? {
        return try {
            val inputStream = mContext.resources.openRawResource(R.raw.countrylist)
            val bufferedReader =
                BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
            bufferedReader.readText()
        } catch (ex: IOException) {
            ex.printStackTrace()
            null
        }
    }

    fun parseJson(mContext: Context): ArrayList<CountryModel> {
        val countryModels = ArrayList<CountryModel>()
        try {
            val root = JSONObject(loadJSONFromRawResource(mContext))
            val countryArray = root.getJSONArray("countryCodes")
            // A missing key throws JSONException and ends the loop; entries added before it stay
            // in the returned list.
            if (countryArray.length() > 0) {
                for (i in 0 until countryArray.length()) {
                    val countryJson = countryArray.getJSONObject(i)
                    val countryModel = CountryModel(
                        countryJson.getString("country_code"),
                        countryJson.getString("country_name"),
                        countryJson.getString("dialling_code"),
                        0,
                        false
                    )
                    countryModels.add(countryModel)
                }
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return countryModels
    }

    /**
     * Each object holds its own INSTANCE, so instance reuses an object only when it is called
     * repeatedly on the same ReadCountryFromJson.
     */
    private var INSTANCE: ReadCountryFromJson? = null


    val instance: ReadCountryFromJson
        get() {
            if (INSTANCE == null) {
                INSTANCE = ReadCountryFromJson()
            }
            return INSTANCE as ReadCountryFromJson
        }

}
