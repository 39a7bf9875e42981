/*
 * Parses a filter category and its list of subcategories from JSON.
 */
package com.tencent.gamehelper.ui.region.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionCategory
{
    public String name;
    public int selectMode;
    public List<RegionSubCategory> subCategories;

    /**
     * Returns null for null input. Missing keys fall back to "" or 0, and subCategories is always
     * a non-null list, empty when catList is absent. Each subcategory gets this category's name as
     * its parent name.
     */
    public static RegionCategory parse(JSONObject jsonData) {
        if(jsonData == null) {
            return null;
        }
        RegionCategory category = new RegionCategory();
        category.name = jsonData.optString("name");

        category.selectMode = jsonData.optInt("isSelM");

        category.subCategories = new ArrayList<>();
        JSONArray array = jsonData.optJSONArray("catList");
        if(array != null && array.length() > 0) {
            for(int i = 0; i < array.length(); i++) {
                JSONObject jObj = array.optJSONObject(i);
                // A non-object element in the array adds a null entry, because fromJson returns
                // null for null input.
                RegionSubCategory subCategory = RegionSubCategory.fromJson(jObj, category.name);
                category.subCategories.add(subCategory);
            }
        }
        return category;
    }
}
