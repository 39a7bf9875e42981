/*
 * Wraps a VideoView that fills the frame and, on prepare, lays factory-built controls over it.
 * Playback calls go straight to the VideoView and, when a PlayerCallback is set, report to it:
 * start and resume report onPlay, pause reports onPause, the video's end reports onCompletion, and
 * prepare reports onPrepared. The usual order is setLayoutFactory and setPlayUrl, then prepare,
 * then start.
 */
package com.tencent.gamehelper.video;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.video.vicontroller.VideoControllerConfig;

/**
 * A video player in a layout: Android's VideoView playing the video's URL, under the controls its
 * layout factory makes.
 */
public class PlayerView extends FrameLayout {
    private final VideoView videoView;
    private PlayerCallback playerCallback;
    private LayoutFactory layoutFactory;
    /**
     * Made once by prepare and reused afterwards; null until then.
     */
    private UIBaseLayout controls;
    private String playUrl;

    public interface LayoutFactory {
        UIBaseLayout createLayout(Context context, ConfigVideo configVideo, VideoControllerConfig config);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        // The video is added first so that the controls added later by prepare draw above it in
        // the FrameLayout.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playerCallback != null) {
                    playerCallback.onCompletion();
                }
            }
        });
    }

    public void setActivity(Activity activity) {
    }

    public void setPlayerCallback(PlayerCallback callback) {
        playerCallback = callback;
    }

    /** 3: inline in a feed (the only mode the app uses). */
    public void setPlayMode(int mode) {
    }

    public void setLayoutFactory(LayoutFactory factory) {
        layoutFactory = factory;
    }

    /** Puts the factory's controls over the video. */
    public void prepare() {
        // The guard keeps repeated prepare calls from adding controls twice. A factory set after a
        // prepare that made no controls takes effect on the next prepare.
        if (controls == null && layoutFactory != null) {
            controls = layoutFactory.createLayout(getContext(), new ConfigVideo(), new VideoControllerConfig());
            addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (playerCallback != null) {
            // onPrepared fires here before any video is loaded; it does not wait for the
            // VideoView.
            playerCallback.onPrepared();
        }
    }

    public PlayerView setIsUrl(int urlType) {
        return this;
    }

    public PlayerView setFormat(int format) {
        return this;
    }

    public PlayerView setPlayUrl(String url) {
        playUrl = url;
        return this;
    }

    public PlayerView setVid(String vid) {
        return this;
    }

    public PlayerView setRotation(int degrees) {
        // This int overload rotates only the video and leaves the controls as they are;
        // View.setRotation(float) would turn the whole frame.
        videoView.setRotation(degrees);
        return this;
    }

    public void start() {
        // The stored URL is loaded again on every start, so setPlayUrl must come first.
        videoView.setVideoPath(playUrl);
        resume();
    }

    public void restart() {
        // Rewinds and plays without reloading the source.
        videoView.seekTo(0);
        resume();
    }

    public void resume() {
        videoView.start();
        // onPlay is reported as soon as play is requested, before the video has actually begun.
        if (playerCallback != null) {
            playerCallback.onPlay();
        }
    }

    public void pause() {
        videoView.pause();
        if (playerCallback != null) {
            playerCallback.onPause();
        }
    }

    public void stop() {
        // After stopPlayback the VideoView needs its path set again, so call start rather than
        // resume to play once more.
        videoView.stopPlayback();
    }

    public void release() {
        videoView.stopPlayback();
    }

    public void setStarted(boolean started) {
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void seekTo(long position) {
        // VideoView takes int milliseconds, so the long position is narrowed here.
        videoView.seekTo((int) position);
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }
}
