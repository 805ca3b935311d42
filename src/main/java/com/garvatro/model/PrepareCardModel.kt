/*
 * Carries three string values: payID, self and redirect.
 */
package com.garvatro.model

data class PrepareCardModel(val payID: String,
                            val self: String,
                            val redirect: String) {
}
