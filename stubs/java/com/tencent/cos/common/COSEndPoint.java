/*
 * Stand-in for the maker's COS storage regions.
 */
package com.tencent.cos.common;

public enum COSEndPoint {
    COS_GZ
}
