/*
 * A two-button toggle inflated from a layout. Clicking the side that is not already active calls
 * setState, which swaps the text colors and background drawables, and the new state is then
 * reported to the registered SwitchBtnListener. current_state is the field both click handlers
 * compare against and setState updates. The drawable set is chosen from the application's current
 * user type on every redraw, so that user must be available whenever the view is built or
 * switched.
 */
package cn.cyvalor.jianye.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.xbu.R;

/**
 * 切换按钮
 */
public class SwitchButtonView extends LinearLayout {

	private TextView left_button, right_button;

	/**
	 * setState tells only these two values apart: 0 selects the left button, and any other value
	 * is handled like RIGHT_STATE.
	 */
	public static final int LEFT_STATE = 0;
	public static final int RIGHT_STATE = 1;

	public int getCurrent_state() {
		return current_state;
	}

	/**
	 * Only stores the value: the backgrounds and text colors stay as they were until setState
	 * runs. The click handlers compare against this value, so setting RIGHT_STATE here makes a
	 * later right click do nothing.
	 */
	public void setCurrent_state(int current_state) {
		this.current_state = current_state;
	}

	private int current_state = LEFT_STATE;

	public SwitchButtonView(Context context) {
		super(context);
		initView(context, null);
	}

	public SwitchButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	/**
	 * Inflates the layout into this view and binds both buttons, which every later method uses.
	 * The initial backgrounds are the LEFT_STATE ones, which agrees with the field's default.
	 */
	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_switch_layout, this);

		right_button = (TextView) findViewById(R.id.right_button);
		left_button = (TextView) findViewById(R.id.left_button);
		right_button.setText("通讯录");
		left_button.setText("商聊");
		// Users whose type equals "1" get the myview drawable set and every other type gets the
		// view set. equals is called on getUserType()'s result, so that result must not be null.
		if(XBuApplication.getXbuClientApplication().getUser_2().getUserType().equals("1")){
			left_button.setBackground(getResources().getDrawable(R.drawable.switch_myview_left_back_f));
			right_button.setBackground(getResources().getDrawable(R.drawable.switch_myview_right_back_p));
		}else{
			left_button.setBackground(getResources().getDrawable(R.drawable.switch_view_left_back_f));
			right_button.setBackground(getResources().getDrawable(R.drawable.switch_view_right_back_p));
		}
		initListener();
	}

	private void initListener() {
		left_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click on the side that is already active is ignored, so the listener fires
				// only on a real change. A listener must have been set by then, because it is
				// called without a check.
				if (current_state != LEFT_STATE) {
					setState(LEFT_STATE);
					switchBtnListener.setSwitchState(LEFT_STATE);
				}

			}
		});

		right_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (current_state != RIGHT_STATE) {
					setState(RIGHT_STATE);
					switchBtnListener.setSwitchState(RIGHT_STATE);
				}

			}
		});
	}

	/**
	 * 点击事件在这里实现，类似监听
	 */
	public SwitchBtnListener switchBtnListener;
	//外部调用即可 setSwitchBtnListener()
	public interface SwitchBtnListener {
		public void setSwitchState(int state);
	}

	//外部调用即可 setSwitchBtnListener()
	public void setSwitchBtnListener(SwitchBtnListener switchBtnListener) {
		this.switchBtnListener = switchBtnListener;
	}
	//状态为0，通讯录为false
	public void setState(int state) {
		if (state == LEFT_STATE) {
			left_button.setText("商聊");
			right_button.setText("通讯录");
			left_button.setTextColor(getResources().getColor(R.color.white));
			right_button.setTextColor(getResources().getColor(R.color.gray));
			if(XBuApplication.getXbuClientApplication().getUser_2().getUserType().equals("1")){
				left_button.setBackground(getResources().getDrawable(R.drawable.switch_myview_left_back_f));
				right_button.setBackground(getResources().getDrawable(R.drawable.switch_myview_right_back_p));
			}else{
				left_button.setBackground(getResources().getDrawable(R.drawable.switch_view_left_back_f));
				right_button.setBackground(getResources().getDrawable(R.drawable.switch_view_right_back_p));
			}
			current_state = LEFT_STATE;
		} else {
			if(XBuApplication.getXbuClientApplication().getUser_2().getUserType().equals("1")){
				left_button.setBackground(getResources().getDrawable(R.drawable.switch_myview_left_back_p));
				right_button.setBackground(getResources().getDrawable(R.drawable.switch_myview_right_back_f));
			}else{
				left_button.setBackground(getResources().getDrawable(R.drawable.switch_view_left_back_p));
				right_button.setBackground(getResources().getDrawable(R.drawable.switch_view_right_back_f));
			}

			left_button.setText("商聊");
			right_button.setText("通讯录");
			left_button.setTextColor(getResources().getColor(R.color.gray));
			right_button.setTextColor(getResources().getColor(R.color.white));
			current_state = RIGHT_STATE;
		}

	}

}
