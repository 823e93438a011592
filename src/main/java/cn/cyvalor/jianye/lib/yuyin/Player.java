/*
 * Drives one MediaPlayer through play, pause, stop and release, with a main-looper Handler running
 * a tick that reposts itself every second while audio plays. The fields currentUrl and paused are
 * the shared state. playUrl resumes only when paused is set and the url matches currentUrl. stop,
 * setMediaPlayerNull, onCompletion and a failed playUrl clear both fields. setText works on its
 * own short-lived player, so it never touches that state.
 */
package cn.cyvalor.jianye.lib.yuyin;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * 语音播放。播放时每秒把已播放时间以 HH:mm:ss 写到构造时给的 TextView；播完时回调
 * OnCompletionCallListener.playOver（在主线程）。playUrl、setText 会同步准备音频，
 * 可在后台线程调用；对界面的修改都转到主线程。要在主线程创建。
 */
public class Player implements MediaPlayer.OnCompletionListener {

	public MediaPlayer mediaPlayer;
	private TextView timeView;
	private OnCompletionCallListener onPlayerOver;
	private String currentUrl;
	private boolean paused;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// The tick reposts only while playing, so the loop ends by itself after a pause or
			// completion.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				showTime(mediaPlayer.getCurrentPosition());
				handler.postDelayed(this, 1000);
			}
		}
	};

	public interface OnCompletionCallListener {
		void playOver();
	}

	public Player(TextView timeView) {
		this.timeView = timeView;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);
	}

	public void setOnPlayerOver(OnCompletionCallListener listener) {
		this.onPlayerOver = listener;
	}

	/**
	 * 播放本地路径或网址上的录音。暂停后再以同一地址调用时接着播放，否则从头播放。
	 */
	public synchronized void playUrl(String url) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(this);
		}
		try {
			// Example: after pausing on a.amr, playUrl("a.amr") skips the reset and start resumes
			// at the paused position. playUrl("b.amr") instead resets and starts at zero.
			if (!(paused && url != null && url.equals(currentUrl))) {
				mediaPlayer.reset();
				mediaPlayer.setDataSource(url);
				mediaPlayer.prepare();
				currentUrl = url;
			}
			paused = false;
			mediaPlayer.start();
			// Removing the tick first keeps a single tick loop when playUrl is called again during
			// playback.
			handler.removeCallbacks(tick);
			handler.post(tick);
		} catch (Exception e) {
			e.printStackTrace();
			// Clearing state here makes the next call prepare afresh instead of trying to resume.
			currentUrl = null;
			paused = false;
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public synchronized void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			paused = true;
		}
		handler.removeCallbacks(tick);
	}

	/** 停止播放，下次 playUrl 从头开始 */
	public synchronized void stop() {
		handler.removeCallbacks(tick);
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
				mediaPlayer.reset();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		currentUrl = null;
		paused = false;
	}

	/** 释放播放器；之后 playUrl 会重新创建 */
	public synchronized void setMediaPlayerNull() {
		handler.removeCallbacks(tick);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		currentUrl = null;
		paused = false;
	}

	/** 读出录音的时长并以 HH:mm:ss 显示，不播放 */
	public void setText(String url) {
		// A separate player is used so the one that may be playing is not reset. The finally block
		// releases it even when prepare throws.
		MediaPlayer probe = new MediaPlayer();
		try {
			probe.setDataSource(url);
			probe.prepare();
			showTime(probe.getDuration());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			probe.release();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(tick);
		paused = false;
		currentUrl = null;
		if (onPlayerOver != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (onPlayerOver != null) {
						onPlayerOver.playOver();
					}
				}
			});
		}
	}

	private void showTime(int millis) {
		if (timeView == null) {
			return;
		}
		// Example: 3725000 ms gives 3725 s, shown as 01:02:05. Negative values are clamped and
		// show 00:00:00.
		int seconds = Math.max(0, millis) / 1000;
		final String text = String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
		handler.post(new Runnable() {
			@Override
			public void run() {
				timeView.setText(text);
			}
		});
	}
}
