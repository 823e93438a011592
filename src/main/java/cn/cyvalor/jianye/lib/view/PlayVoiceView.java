/*
 * Plays a recorded voice clip from a stored path and shows a frame animation and background change
 * while it plays. A tap on the play area switches between two states. startAnim starts playback on
 * a worker thread through Player and starts the animation, while stopAnim with playStop ends both.
 * The boolean tag records the current state and is reported to OnPlayAnimListener. Player calls
 * playOver when a clip ends, which resets the view, and the delete icon stops everything, drops
 * the player and tells OnDelePlayListener.
 */
package cn.cyvalor.jianye.lib.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.yuyin.Player;
import cn.cyvalor.jianye.xbu.R;

/**
 * @Description: 播放语音
 */
public class PlayVoiceView extends LinearLayout implements Player.OnCompletionCallListener{
	//播放布局
	private FrameLayout play_layout;
	private ImageView dele_recorder; //删除录音
	private TextView tv_yuyin_time; //播放时间
	private Player player;
	//播放语音路劲
	private String descSoundPath;
	/**
	 * True while the animation runs; set by startAnim, cleared by stopAnim, and read by the
	 * play-area tap handler to choose between starting and stopping.
	 */
	private boolean tag;
	private View id_recorder_anim;
	/**
	 * Read once at construction; "1" selects one set of backgrounds and any other value selects
	 * the other set.
	 */
	private String user_type;
	private AnimationDrawable drawable;
	public OnPlayAnimListener onPlayAnimListener;
	public OnDelePlayListener onDelePlayListener;

	public PlayVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public PlayVoiceView(Context context) {
		super(context);
		initView(context, null);
	}

	private void initView(Context context, AttributeSet attrs){
		if (XBuApplication.getXbuClientApplication() != null) {
			user_type = XBuApplication.getXbuClientApplication().getUser_2().getUserType();
		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.playvoiceview_layout, this);
		play_layout = (FrameLayout) findViewById(R.id.play_layout);
		dele_recorder = (ImageView) findViewById(R.id.dele_recorder);
		tv_yuyin_time = (TextView) findViewById(R.id.tv_yuyin_times);
		if (tv_yuyin_time != null) {
			// A player is created here only when the time view exists; playRecord and
			// setdescSoundPath create one later if it is still null.
			player = new Player(tv_yuyin_time);
		}
		switchView();
		play_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!tag) {
					startAnim();
				} else {
					stopAnim();
					playStop();
				}
				if (onPlayAnimListener != null) {
					onPlayAnimListener.setTag(tag);
				}
			}
		});
		dele_recorder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion acts only when a listener is set. Nulling player makes the next
				// playRecord build a new Player that carries the completion callback.
				if (onDelePlayListener != null) {
					tv_yuyin_time.setText("");
					OnstopAnim();
					playStop();
					player = null;
					onDelePlayListener.delePlay();
				}
			}
		});
	}
	
	public void showDeleButton(){
		if (dele_recorder != null) {
			dele_recorder.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideDeleButton(){
		if (dele_recorder != null) {
			dele_recorder.setVisibility(View.GONE);
		}
	}

	public void OnstopAnim() {
		stopAnim();
	}

	public void OnStartAnim() {
		startAnim();
	}

	private void stopAnim() {
		// Only non-null after startAnim has run once, so stopping before any playback leaves tag
		// and backgrounds unchanged.
		if (id_recorder_anim != null) {
			id_recorder_anim.setBackground(getResources().getDrawable(R.drawable.play_image));
			drawable.stop();
			switchView();
			tag = false;
		}
	}

	private void startAnim() {
		if (id_recorder_anim != null) {
			// Resets the animation view left over from an earlier start before it is looked up
			// again.
			id_recorder_anim.setBackgroundResource(R.drawable.play);
			id_recorder_anim = null;
		}
		id_recorder_anim = findViewById(R.id.id_recorder_anim);
		// Playback starts before the animation. playRecord does nothing when no path has been set,
		// but the animation still runs.
		playRecord();
		id_recorder_anim.setBackgroundResource(R.drawable.play);
		drawable = (AnimationDrawable) id_recorder_anim.getBackground();
		drawable.start();
		// While playing, "1" uses play_bg_p and other types use seller_play_bg_f; switchView
		// applies the opposite pair for the idle state.
		if (user_type.equals("1")) {
			play_layout.setBackground(getResources().getDrawable(R.drawable.play_bg_p));
		}else{
			play_layout.setBackground(getResources().getDrawable(R.drawable.seller_play_bg_f));
		}
		tag = true;
	}
	
	private void switchView(){
		if (user_type.equals("1")) {
			play_layout.setBackground(getResources().getDrawable(R.drawable.play_bg_f));
		}else{
			play_layout.setBackground(getResources().getDrawable(R.drawable.seller_play_bg_p));
		}
	}

	/**
	 * 播放录音
	 */
	private void playRecord() {
		if (descSoundPath != null) {
			if (player ==null) {
				 player = new Player(tv_yuyin_time);
				 player.setOnPlayerOver(this);
			}
			// Set again on every play because a player created in initView or setdescSoundPath has
			// no completion callback.
			player.setOnPlayerOver(this);
			// playUrl runs on a new thread so the tap handler that called it is not blocked.
			new Thread(new Runnable() {
				@Override
				public void run() {
					player.playUrl(descSoundPath);
				}
			}).start();
		}
	}
	
	public void playStop(){
		if (player != null) {
			player.stop();
		}
	}

	@Override
	public void playOver() {
		// Called by Player when a clip ends; after a delete has nulled the player, the view is not
		// reset here.
		if (player != null) {
			player.stop();
			stopAnim();
		}
	}

	public void setdescSoundPath(String descSoundPaths) {
		this.descSoundPath = descSoundPaths;
		// The path is stored at once, while creating the player and passing the path to its
		// setText happen on a background thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (descSoundPath != null) {
					if (player ==null) {
						player = new Player(tv_yuyin_time);
					}
					player.setText(descSoundPath);
				}
			}
		}).start();
		
	}
	
	public interface OnPlayAnimListener {
		void setTag(boolean btag);
	}

	public void setOnPlayAnimListener(OnPlayAnimListener onPlayAnimListener){
		this.onPlayAnimListener = onPlayAnimListener;
	}

	public interface OnDelePlayListener {
		void delePlay();
	}

	public void setOnDelePlayListener(OnDelePlayListener onDelePlayListener) {
		this.onDelePlayListener = onDelePlayListener;
	}
}
