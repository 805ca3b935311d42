// Stand-in for the Places SDK's autocomplete display mode
// (com.google.android.libraries.places.widget.model), a web service that needs Google's servers.
package com.google.android.libraries.places.widget.model

enum class AutocompleteActivityMode { OVERLAY }
