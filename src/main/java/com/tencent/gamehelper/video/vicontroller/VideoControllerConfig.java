package com.tencent.gamehelper.video.vicontroller;

/**
 * The settings of a player's controls (none are needed yet).
 */
public class VideoControllerConfig {
}
