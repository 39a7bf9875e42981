package com.tencent.gamehelper.video;

/**
 * The settings a player hands its control layout (none are needed yet).
 */
public class ConfigVideo {
}
