/*
 * Stand-in for the maker's place search SDK: what a suggestion search looks for.
 */
package com.tencent.lbssearch.object.param;

public class SuggestionParam {
    public String keyword;

    public SuggestionParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
