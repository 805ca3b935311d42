/*
 * Serializable header data with category ids, menu flow and banner image; only iBrandID may be
 * null.
 */
package com.garvatro.model

import java.io.Serializable

data class HeaderModel(
        val iCategoryID: String,
        val iSubCategoryID: String,
        val menuFlow: String,
        val hBannerImage: String,
        val iBrandID: String?
): Serializable
