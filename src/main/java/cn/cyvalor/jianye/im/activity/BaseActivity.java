/*
 * Base for the app's screens, holding state and lifecycle hooks they share. On creation it
 * registers the activity on a shared activity stack, sends volume keys to the music stream and
 * caches the application and its user bean. On destruction it leaves the stack. Resume and pause
 * are reported to the analytics agent.
 */
package cn.cyvalor.jianye.im.activity;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.util.ActivityStackUtil;
import cn.cyvalor.jianye.model.LoginBean;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity{
	public LoginBean userBean;
	public ActivityStackUtil activityStackUtil;
	public XBuApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The activity is pushed before super.onCreate, so it is already on the stack while
		// subclass setup runs.
		activityStackUtil = ActivityStackUtil.getInstance();
		activityStackUtil.pushActivity(this);
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		app = (XBuApplication) getApplication();
        // The user bean is read once, at creation. Later changes in the application are not seen
        // here.
        userBean = app.getUserBean();
	}
	@Override
	protected void onDestroy() {
		activityStackUtil.popActivity(this);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	public void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}
	

}
