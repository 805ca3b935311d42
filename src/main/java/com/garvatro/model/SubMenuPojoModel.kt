package com.garvatro.model

import java.io.Serializable

public class SubMenuPojoModel : Serializable {
    var subMenuCategoryID:String =""
    var menuCategoryName :String = ""
    var tDescription :String =""
    var sCategoryType :String = ""
    var itemMaxCount :String = ""
    var eStatus :String = ""


    /**
     * Serializing this model also serializes every SubMenuPojoItem in MenuItem.
     */
    var MenuItem :ArrayList<SubMenuPojoItem> = ArrayList()

}
