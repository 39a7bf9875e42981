/*
 * Stand-in for the maker's honour picture library: whether its settings have arrived.
 */
package com.tencent.honor_img;

public class HonorImgManager {
    public static boolean initialized;
}
