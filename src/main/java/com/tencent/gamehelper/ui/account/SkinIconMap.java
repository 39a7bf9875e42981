package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.xw.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The job and rank icons of the role cards by key ("bns" + job, "cod" + rank, "nz" + job,
 * "tiandao" + career); a key the skin has no icon for gets the card's own fallback.
 */
public class SkinIconMap {
    public static final Map<String, Integer> icons = new HashMap<String, Integer>();

    static {
        icons.put("bns1", R.drawable.bns1);
        icons.put("cod1", R.drawable.cod1);
        icons.put("nz1", R.drawable.nz1);
        icons.put("tiandao0", R.drawable.tiandao0);
    }
}
