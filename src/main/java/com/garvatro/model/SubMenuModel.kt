/*
 * Holds one submenu category and its items, read from JSON with Gson and Serializable so it can be
 * passed as a serialized object.
 */
package com.garvatro.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

public class SubMenuModel : Serializable {
    var subMenuCategoryID: String = ""
    var menuCategoryName: String = ""
    var tDescription: String = ""
    var sCategoryType: String = ""
    var itemMaxCount: String = ""
    var eStatus: String = ""


    /**
     * Gson fills this list from the JSON key MenuItem.
     */
    @SerializedName("MenuItem")
    var menuItem: ArrayList<SubMenuItem> = ArrayList()
}
