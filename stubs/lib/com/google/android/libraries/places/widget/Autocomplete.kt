// Stand-in for the Places SDK's autocomplete widget (com.google.android.libraries.places.widget), a
// web service that needs Google's servers. Its intent opens no real screen.
package com.google.android.libraries.places.widget

import android.content.Context
import android.content.Intent
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

object Autocomplete {

    /** The intent action of a place search; nothing here answers it. */
    const val ACTION = "com.google.android.libraries.places.widget.AUTOCOMPLETE"

    /** A result intent carries the chosen Place (Serializable) under this extra. */
    const val EXTRA_PLACE = "com.google.android.libraries.places.widget.PLACE"

    class IntentBuilder(mode: AutocompleteActivityMode, fields: List<Place.Field>) {

        fun build(context: Context): Intent = Intent(ACTION)
    }

    @JvmStatic
    fun getPlaceFromIntent(intent: Intent): Place = intent.getSerializableExtra(EXTRA_PLACE) as Place
}
