/*
 * Shows a feed moment's video as a cover image with a play button, and plays it inline in a
 * PlayerView when tapped. bindData resets the player and fills in the text, thumbnail and size
 * only when the feed id changes. A tap reads the PlayState stored as the start button's tag, and
 * play() applies it. Starting playback dispatches ON_MOMENT_VIDEO_PAUSE with this feed's id; a
 * view that receives the event with a different id pauses and returns to its cover. The
 * full-screen button opens SimplePlayerActivity, and the position it reports through
 * onPlaybackEvent is seeked to and resumed inline.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.imagesave.MyImageLoader;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiParser;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment.model.MediaContent;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter2;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.moment.view.UIMomentSmallVideoLayout;
import com.tencent.gamehelper.utils.Callback;
import com.tencent.gamehelper.utils.DensityUtil;
import com.tencent.gamehelper.utils.GameHelperLog;
import com.tencent.gamehelper.utils.ViewInject;
import com.tencent.gamehelper.utils.ViewInjector;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.PlaybackListener;
import com.tencent.gamehelper.video.PlayerCallback;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.SimplePlayerActivity;
import com.tencent.gamehelper.video.VideoInfo;
import com.tencent.gamehelper.video.VideoManager;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.video.vicontroller.VideoControllerConfig;
import com.tencent.gamehelper.xw.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentVideoView extends ContentBaseView<FeedItem>
		implements View.OnClickListener, EventListener, MsgListener, PlaybackListener {

	private Context context;
	/**
	 * Per-view registry for ON_MOMENT_VIDEO_PAUSE, registered on attach and cleared on detach.
	 */
	private EventDispatcher eventRegistry;
	@ViewInject(value = R.id.video_layout)
	private ViewGroup videoLayout;
	@ViewInject(value = R.id.video_forward_bkg)
	private ViewGroup forwardBackground;
	@ViewInject(value = R.id.video_forward_text)
	private TextView forwardText;
	@ViewInject(value = R.id.video_text)
	private TextView videoText;
	@ViewInject(value = R.id.video_image)
	private ImageView videoImage;
	@ViewInject(value = R.id.video_mask)
	private View videoMask;
	@ViewInject(value = R.id.video_start)
	private ImageView videoStart;
	@ViewInject(value = R.id.video_view)
	private PlayerView videoView;

	private FeedItem feedItem;
	private ContextWrapper contextWrapper;
	private MyImageLoader imageLoader;
	/**
	 * Upper bound in pixels for the longer video side: three feed image sizes plus two grid
	 * spacings, set in the constructor and used by computeSize.
	 */
	private int imageSize;
	/**
	 * True once a START has run for the current feed, and reset on a new feed or on detach. It
	 * makes a view paused by another view's play RESTART rather than START, and it becomes the
	 * forcePlay flag in the full-screen play info.
	 */
	private boolean playStarted = false;

	private MsgCenter2 msgSubscriber;

	public ContentVideoView(Context context) {
		super(context);
		this.context = context;
		eventRegistry = new EventDispatcher();
		LayoutInflater.from(context).inflate(R.layout.feed_content_video_view, this, true);
		ViewInjector.of(this).inject();
		videoStart.setOnClickListener(this);
		imageLoader = MyImageLoader.getInstance(context, MyImageLoader.Type.FREQUENT);
		imageSize = context.getResources().getDimensionPixelSize(R.dimen.feed_normal_img_size)*3
				+ context.getResources().getDimensionPixelSize(R.dimen.moment_gridview_space)*2;
	}

	@Override
	protected void initMsgCenter(MsgCenter msgCenter) {
		this.msgCenter = msgCenter;
		msgSubscriber = new MsgCenter2(this.msgCenter);
		msgSubscriber.register(MsgId.MSG_TEST, this);
	}

	@Override
	public void onMessage(MsgId msgId, Object msg) {
		switch (msgId) {
			case MSG_TEST:
				break;
		}
	}

	@Override
	public void bind(Activity activity, MsgCenter msgCenter, ContextWrapper contextWrapper) {
		initMsgCenter(msgCenter);
		this.activity = activity;
		this.contextWrapper = contextWrapper;
		// The tag carries the start button's next PlayState; a freshly bound view starts from
		// scratch with the player hidden.
		videoStart.setTag(PlayState.START);
		videoView.setVisibility(GONE);
	}

	@Override
	public void bindData(FeedItem feedItem) {
		// A first bind or a different feed id resets the player and all content; the same id only
		// swaps the item reference, so rebinding the same feed keeps its playback and play state.
		if (this.feedItem == null || this.feedItem.f_feedId != feedItem.f_feedId) {
			this.feedItem = feedItem;
			// Back to the cover with the player stopped and released, so a previous feed's video
			// does not go on playing in a reused view.
			showCover();
			videoView.stop();
			videoView.release();
			videoStart.setTag(PlayState.START);
			playStarted = false;
			// For a forward, the content comes from the embedded original moment (see
			// getMomentContent), so size, thumbnail and main text are the original's.
			MediaContent momentContent = getMomentContent(feedItem);
			setVideoSize(momentContent.width, momentContent.height);
			if (momentContent.text != null && !TextUtils.isEmpty(momentContent.text)) {
				videoText.setVisibility(View.VISIBLE);
			} else {
				videoText.setVisibility(View.GONE);
			}
			imageLoader.displayImage(momentContent.thumb, videoImage, MyImageLoader.DEFAULT_OPTIONS);
			// type 7 is a forwarded moment
			if (feedItem.f_type == 7) {
				forwardText.setVisibility(View.VISIBLE);
				// The forwarding item's own content goes to forwardText, while videoText gets the
				// original's text with the forward prefix added.
				MediaContent forwardContent = (MediaContent) MediaContent.createFrom(feedItem);
				bindText(videoText, momentContent, feedItem, true);
				bindText(forwardText, forwardContent, feedItem, false);
				forwardBackground.setBackground(context.getResources().getDrawable(R.drawable.moment_forward_bkg_shape));
				int padding = DensityUtil.dp2px(context, 4);
				forwardBackground.setPadding(padding, padding, padding, padding);
				// Tapping the framed area opens the original moment by f_forwardId, passing the
				// wrapper's scene and the item's game id.
				forwardBackground.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, SingleMomentActivity.class);
						intent.putExtra("scene", contextWrapper.scene);
						intent.putExtra("feedGameId", feedItem.f_gameId);
						intent.putExtra("feedId", (long) feedItem.f_forwardId);
						context.startActivity(intent);
					}
				});
			} else {
				bindText(videoText, momentContent, feedItem, false);
				forwardText.setVisibility(View.GONE);
				// A non-forward clears the frame and the click handler that an earlier forward may
				// have left on this reused view.
				forwardBackground.setBackground(null);
				forwardBackground.setPadding(0, 0, 0, 0);
				forwardBackground.setOnClickListener(null);
				forwardBackground.setClickable(false);
			}
		} else {
			this.feedItem = feedItem;
		}
	}

	/**
	 * Non-forwards build content from the item itself; type 7 parses f_forwardMoment and builds
	 * from that data.
	 */
	private MediaContent getMomentContent(FeedItem feedItem) {
		MediaContent content = null;
		if (feedItem.f_type != 7) {
			content = (MediaContent) MediaContent.createFrom(feedItem);
		} else {
			FeedItem.ForwardMomentData forward = FeedItem.parseForwardMoment(feedItem.f_forwardMoment);
			content = (MediaContent) MediaContent.createFrom(forward);
		}
		return content;
	}

	/**
	 * Formats corner and text through the base view's helper, optionally adds the forward prefix,
	 * enables link taps, then parses emoji in the text the view now holds.
	 */
	private void bindText(TextView textView, MediaContent content, FeedItem feedItem, boolean isForward) {
		CharSequence sequence = helper.formatText(content.corner, content.text);
		textView.setText(isForward ? appendForwardPrefix(sequence, feedItem) : sequence);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		EmojiParser.parse(textView.getText(), context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.video_start:
				// The tag is set by bind, bindData, detach, the pause event or playback
				// completion.
				PlayState state = (PlayState) v.getTag();
				play(state);
				break;
		}
	}

	public enum PlayState {
		START,
		RESTART,
		RESUME;
	}

	/**
	 * Plays again from the tag's state only when the player is not already playing.
	 */
	public void resume() {
		if (videoView != null) {
			if (!videoView.isPlaying()) {
				play((PlayState) videoStart.getTag());
			}
		}
	}

	/**
	 * applyState drives the player, the adapter listener is told which feed plays, and the pause
	 * event then carries this feed id so other video views pause; eventProc here ignores its own
	 * id. Needs a prior bindData, since feedItem is read.
	 */
	public void play(PlayState state) {
		applyState(state);
		contextWrapper.adapterListener.onVideoPlay(feedItem);
		EventDispatcher.getInstance().dispatch(EventId.ON_MOMENT_VIDEO_PAUSE, Long.valueOf(this.feedItem.f_feedId));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with unregisterAll in onDetachedFromWindow.
		eventRegistry.register(EventId.ON_MOMENT_VIDEO_PAUSE, this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Leaving the window resets to the same state as a new feed: cover shown, player stopped
		// and released, next tap START.
		if (videoView != null) {
			showCover();
			videoView.stop();
			videoView.release();
			videoStart.setTag(PlayState.START);
			playStarted = false;
		}
		if (eventRegistry != null) {
			eventRegistry.unregisterAll();
		}
	}

	@Override
	public void eventProc(final EventId eventId, final Object object) {
		switch (eventId) {
			case ON_MOMENT_VIDEO_PAUSE:
				// The payload must be a Long feed id; the event from this view's own play() is
				// skipped.
				long feedId = (Long) object;
				if (feedId == this.feedItem.f_feedId) {
					return;
				} else {
					// Posted to the UI thread because the views are touched here. A playing view
					// is paused and will RESUME on the next tap, one that started and then stopped
					// will RESTART, and one that never started keeps START.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (videoView.isPlaying()) {
								videoView.pause();
								videoStart.setTag(PlayState.RESUME);
							} else {
								if (playStarted) {
									videoStart.setTag(PlayState.RESTART);
								}
							}
							showCover();
						}
					});
				}
				break;
		}
	}

	@Override
	public void onPlaybackEvent(int message, int errCode, Bundle bundle) {
		// Only the position message is handled. The full-screen player's position arrives through
		// the listener set in the full-screen callback, is seeked to, and playback resumes inline.
		if (message == VideoManager.MSG_PLAY_POSITION) {
			if (bundle != null) {
				long currentPosition = bundle.getLong("position");
				videoView.seekTo(currentPosition);
				videoView.resume();
			}
		}
	}

	private void setVideoSize(int width, int height) {
		// Non-positive dimensions leave both layouts at their current size, which also keeps
		// computeSize from dividing by zero.
		if (width > 0 && height > 0) {
			int[] size = computeSize(width, height);
			// The container and the player both get the computed size; each parent must use
			// RelativeLayout params for these casts.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
			params.width = size[0];
			params.height = size[1];
			videoLayout.setLayoutParams(params);

			params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
			params.width = size[0];
			params.height = size[1];
			videoView.setLayoutParams(params);
		}
	}

	/**
	 * START sets up a new player run and sets playStarted. RESTART and RESUME only show the player
	 * and call restart() or resume() on the player that START configured.
	 */
	private void applyState(PlayState state) {
		switch (state) {
			case START:
				// The callback and layout factory are installed before prepare(). The size is then
				// recomputed from the current feed before the video info is set and start() is
				// called.
				videoView.setActivity(activity);
				setPlayerCallback();
				videoView.setPlayMode(3);
				setLayoutFactory();
				videoView.prepare();
				MediaContent momentContent = getMomentContent(feedItem);
				VideoInfo video = momentContent.video;
				setVideoSize(momentContent.width, momentContent.height);
				showPlayer();
				applyVideoInfo(video);
				videoView.start();
				videoView.setStarted(true);
				playStarted = true;
				break;
			case RESTART:
				showPlayer();
				videoView.restart();
				videoView.setStarted(true);
				break;
			case RESUME:
				showPlayer();
				videoView.resume();
				break;
		}
	}

	private void applyVideoInfo(VideoInfo video) {
		// Copies URL type, format, play URL, vid and rotation from the VideoInfo into the player
		// through chained setters.
		videoView.setIsUrl(video.urlType).setFormat(video.format).setPlayUrl(video.playUrl).setVid(video.vid).setRotation(video.rotation);
	}

	private void setPlayerCallback() {
		// Only completion has an effect: the button's next state becomes RESTART and the cover
		// returns.
		videoView.setPlayerCallback(new PlayerCallback() {
			@Override
			public void onPrepared() {
			}

			@Override
			public void onPlay() {
			}

			@Override
			public void onCompletion() {
				// Posted to the main handler because it changes views.
				AppContext.getInstance().getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						videoStart.setTag(PlayState.RESTART);
						showCover();
					}
				});
			}

			@Override
			public void onPause() {
			}

			@Override
			public void onError() {
			}
		});
	}

	/**
	 * Hides the mask and start button and reveals the player; showCover does the exact reverse.
	 */
	private void showPlayer() {
		videoMask.setVisibility(GONE);
		videoStart.setVisibility(GONE);
		videoView.setVisibility(VISIBLE);
	}

	private void showCover() {
		videoMask.setVisibility(VISIBLE);
		videoStart.setVisibility(VISIBLE);
		videoView.setVisibility(GONE);
	}

	private void setLayoutFactory() {
		// The factory gives the player a small-video control layout whose full-screen button hands
		// playback over to SimplePlayerActivity.
		PlayerView.LayoutFactory layoutFactory = new PlayerView.LayoutFactory() {
			@Override
			public UIBaseLayout createLayout(Context context, ConfigVideo configVideo, VideoControllerConfig vConfig) {
				UIMomentSmallVideoLayout smallLayout = new UIMomentSmallVideoLayout(context, configVideo, vConfig);
				smallLayout.setFullScreenCallback(new Callback() {
					@Override
					public void callback(Object... args) {
						try {
							// Content is rebuilt from the current feedItem at tap time, so it
							// matches the latest bind.
							MediaContent content = getMomentContent(feedItem);
							if (content != null) {
								VideoInfo videoInfo = content.video;
								if (videoInfo != null) {
									// The inline player pauses and this view becomes the
									// VideoManager playback listener, so the position comes back
									// through onPlaybackEvent.
									videoView.pause();
									VideoManager.getInstance().setPlaybackListener(ContentVideoView.this);
									// Play info is a one-element JSON array with the video source,
									// forcePlay 1 if a START ran, the current inline position as
									// seekTo, the rotation, and showShare false.
									JSONArray arr = new JSONArray();
									JSONObject obj = new JSONObject();
									obj.put("vid",videoInfo.vid);
									obj.put("sIsUrl",videoInfo.urlType);
									obj.put("playUrl", videoInfo.playUrl);
									obj.put("forcePlay", playStarted?1:0);
									obj.put("seekTo", videoView.getCurrentPosition());
									obj.put("rotation",videoInfo.rotation);
									obj.put("showShare",false);
									arr.put(obj);
									Intent intent = new Intent(ContentVideoView.this.context, SimplePlayerActivity.class);
									intent.putExtra("start",0);
									intent.putExtra("width",content.width);
									intent.putExtra("height",content.height);
									GameHelperLog.d("datata","width = " + content.width+"height = " + content.height);
									intent.putExtra("playInfo", arr.toString());
									ContentVideoView.this.context.startActivity(intent);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				return smallLayout;
			}
		};
		videoView.setLayoutFactory(layoutFactory);
	}

	// keeps the area of a 16:9 box of imageSize width, bounded by imageSize on the longer side
	private int[] computeSize(int width, int height) {
		int[] target = new int[2];
		// With imageSize 320 the area is 57600. A 1280x720 video gives 320x180, 720x1280 gives
		// 180x320, and a square gives 240x240. A 1000x100 video would be 759 wide, so it is
		// clamped to 320x32.
		double area = imageSize / 16.0 * 9.0 * imageSize;
		// k is width over height. Height sqrt(area / k) times width height * k gives back area,
		// keeping ratio k.
		double k = width * 1.0 / height;
		double scaledHeight = Math.sqrt(area / k);
		double scaledWidth = scaledHeight * k;
		if (scaledWidth > scaledHeight && scaledWidth > imageSize) {
			scaledWidth = imageSize;
			scaledHeight = scaledWidth / k;
		} else if (scaledWidth <= scaledHeight && scaledHeight > imageSize) {
			scaledHeight = imageSize;
			scaledWidth = scaledHeight * k;
		}
		// The casts truncate toward zero.
		target[0] = (int) scaledWidth;
		target[1] = (int) scaledHeight;
		return target;
	}
}
