/*
 * Stand-in for the maker's place search SDK: the places a suggestion search found.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

import java.util.List;

public class SuggestionResultObject extends BaseObject {
    public List<SuggestionData> data;

    public static class SuggestionData {
        public String title;
        public String address;
        public String city;
        public Location location;
    }

    public static class Location {
        public double lat;
        public double lng;
    }
}
