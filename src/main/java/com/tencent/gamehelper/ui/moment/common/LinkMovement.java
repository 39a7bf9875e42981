package com.tencent.gamehelper.ui.moment.common;

import android.text.method.LinkMovementMethod;

/**
 * Lets the clickable names and comments of a text answer taps.
 */
public class LinkMovement extends LinkMovementMethod {
}
