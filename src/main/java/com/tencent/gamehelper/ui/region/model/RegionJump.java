/*
 * Groups an intent with its request and result codes.
 */
package com.tencent.gamehelper.ui.region.model;

import android.content.Intent;

public class RegionJump {
    public Intent intent;
    public int requestCode;
    public int resultCode;
}
