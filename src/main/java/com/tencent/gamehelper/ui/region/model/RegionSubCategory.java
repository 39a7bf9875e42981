/*
 * Parses one selectable subcategory from JSON.
 */
package com.tencent.gamehelper.ui.region.model;

import org.json.JSONObject;

public class RegionSubCategory
{
    public int categoryId;
    public String subName;
    public String parentName;
    public boolean checked;

    /**
     * Returns null for null input. parentName comes from the caller, and checked is not read from
     * JSON, so it starts false; missing cId or cName give 0 or "".
     */
    public static RegionSubCategory fromJson(JSONObject jObj, String parentName) {
        if(jObj == null) return null;
        RegionSubCategory subCategory = new RegionSubCategory();
        subCategory.categoryId = jObj.optInt("cId");
        subCategory.subName = jObj.optString("cName");
        subCategory.parentName = parentName;
        return subCategory;
    }
}
