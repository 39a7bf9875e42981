/*
 * Stand-in for the maker's skin library: which property of a view a skin id sets.
 */
package com.tencent.skin;

public enum SkinSupportType {
    Background
}
