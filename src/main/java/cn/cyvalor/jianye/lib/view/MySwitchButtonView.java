/*
 * Shows a two-option toggle whose left side is labelled 物流 and right side 自提. A tap on the
 * unselected side repaints both buttons through setState, then reports the new side to
 * SwitchBtnListener; a tap on the side already selected does nothing.
 */
package cn.cyvalor.jianye.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.xbu.R;

public class MySwitchButtonView extends LinearLayout {

    private TextView right_button, left_button;

    /**
     * Starts as LEFT_STATE, but the constructors do not call setState, so the buttons look as the
     * layout draws them until setState or a tap repaints them.
     */
    private int current_state;//0 左边  1 右边

    public final static int LEFT_STATE = 0;
    public final static int RIGHT_STATE = 1;

    public int getCurrent_state() {
        return current_state;
    }

    /**
     * Changes only the stored value and does not repaint; setState changes the look as well.
     */
    public void setCurrent_state(int current_state) {
        this.current_state = current_state;
    }

    public MySwitchButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        current_state = LEFT_STATE;
        initView(context, attrs);
    }

    public MySwitchButtonView(Context context) {
        super(context);
        current_state = LEFT_STATE;
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_myswitch_layout, this);

        right_button = (TextView) findViewById(R.id.right_button);
        left_button = (TextView) findViewById(R.id.left_button);

        initListener();
    }

    private void initListener() {
        left_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (current_state != LEFT_STATE) {
                    setState(LEFT_STATE);
                    // The listener is called without a null check, so setSwitchBtnListener has to
                    // be called before the user can tap either button.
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
     * Any value other than LEFT_STATE selects the right side. The selected side gets the _f
     * background and white text, the other side the _p background and buyer_login_bg text. The
     * labels are rewritten each time, and the listener is not called here.
     */
    public void setState(int state) {
        if (state == LEFT_STATE) {
            left_button.setBackground(getResources().getDrawable(
                    R.drawable.switch_myview_left_back_f));
            right_button.setBackground(getResources().getDrawable(
                    R.drawable.switch_myview_right_back_p));
            left_button.setText("物流");
            right_button.setText("自提");
            left_button.setTextColor(getResources().getColor(R.color.white));
            right_button.setTextColor(getResources().getColor(R.color.buyer_login_bg));
            current_state = LEFT_STATE;
        } else {
            left_button.setBackground(getResources().getDrawable(
                    R.drawable.switch_myview_left_back_p));
            right_button.setBackground(getResources().getDrawable(
                    R.drawable.switch_myview_right_back_f));
            left_button.setText("物流");
            right_button.setText("自提");
            left_button.setTextColor(getResources().getColor(R.color.buyer_login_bg));
            right_button.setTextColor(getResources().getColor(R.color.white));
            current_state = RIGHT_STATE;
        }
    }

    public interface SwitchBtnListener {
        public void setSwitchState(int state);
    }

    public SwitchBtnListener switchBtnListener;

    public void setSwitchBtnListener(SwitchBtnListener switchBtnListener) {
        this.switchBtnListener = switchBtnListener;
    }
}
