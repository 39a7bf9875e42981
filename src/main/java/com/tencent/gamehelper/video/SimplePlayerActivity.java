package com.tencent.gamehelper.video;

import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.xw.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The full-screen player: entry "start" of the "playInfo" JSON array ({playUrl, seekTo, ...}),
 * from its seekTo on. A tap closes it, and where it stopped goes back to the inline player.
 */
public class SimplePlayerActivity extends BaseActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_player);
        videoView = (VideoView) findViewById(R.id.simple_player_video);
        try {
            JSONObject info = new JSONArray(getIntent().getStringExtra("playInfo")).getJSONObject(getIntent().getIntExtra("start", 0));
            videoView.setVideoPath(info.optString("playUrl"));
            videoView.seekTo((int) info.optLong("seekTo"));
            videoView.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        Bundle bundle = new Bundle();
        bundle.putLong("position", videoView.getCurrentPosition());
        VideoManager.getInstance().notifyPlaybackEvent(VideoManager.MSG_PLAY_POSITION, 0, bundle);
        super.finish();
    }
}
