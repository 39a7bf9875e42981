/*
 * Stand-in for the maker's MTA statistics SDK: its debug modes.
 */
package com.tencent.mta.track;

public enum DebugMode {
    DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
}
