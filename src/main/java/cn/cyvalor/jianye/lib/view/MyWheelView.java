/*
 * Shows a row with a text label that, when tapped, opens a bottom dialog holding a single wheel of
 * five fixed unit strings, then writes the chosen one back into the label. initView inflates the
 * row and fills the list. onClick builds the dialog through initSexWheel and hands it to
 * AbDialogUtil. The dialog's OK handler updates the label and then the optional
 * OnSpinnerSelectItemListener. setEditable decides whether taps open the dialog, while setContent
 * and getContent read and write the label directly.
 */
package cn.cyvalor.jianye.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.wheel.WheelView;
import cn.cyvalor.jianye.lib.view.wheel.adapters.ArrayWheelAdapter;
import cn.cyvalor.jianye.xbu.R;

/**
* @Description:  自定义滚动底部控件
*/
public class MyWheelView extends LinearLayout implements View.OnClickListener {
	/**价格条件**/
	public static final int PRICE_TERMS = 1;
	/**数量**/
	public static final int QUANTITY = 2;
	/**零散条件**/
	public static final int SCATTERED_PRICE = 3;

	private LinearLayout dahuo_price_layout;

	private TextView dahuo_text ;

	private LayoutInflater inflater;

	private Context context;

	/**  弹窗数据*/
	private String[] dateList;

	/**
	 * Inflated again by initSexWheel on every tap, so each dialog starts from fresh views and no
	 * wheel position carries over.
	 */
	private View mSexWheelView;//弹窗布局

	/**
	 * When false, taps on the row are ignored and the label can change only through setContent.
	 */
	private boolean is_editable = true;

	public OnSpinnerSelectItemListener onSpinnerSelectItemListener;

	public MyWheelView(Context context) {
		super(context);
		initView(context, null);
	}

	public MyWheelView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.spinnerpopupwindow, this);
		dahuo_price_layout = (LinearLayout) findViewById(R.id.dahuo_price_layout);
		dahuo_price_layout.setOnClickListener(this);
		dahuo_text = (TextView)findViewById(R.id.dahuo_text);
		// Fixed choice list that both the wheel adapter and the OK handler index into, so a wheel
		// position maps straight to an entry: position 3 gives "公斤".
		dateList = new String[5];
		dateList[0] = "米";
		dateList[1] = "码";
		dateList[2] = "磅";
		dateList[3] = "公斤";
		dateList[4] = "件";
	}



	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dahuo_price_layout:
			if (is_editable) {
				initSexWheel();
				AbDialogUtil.showDialog(mSexWheelView, Gravity.BOTTOM);
			}
			break;
		default:
			break;
		}
	}


	public void initSexWheel() {
		mSexWheelView = inflater.inflate(R.layout.dialog_one_wheel,null);
		final WheelView sexWheel = (WheelView) mSexWheelView.findViewById(R.id.wheelView1);
		sexWheel.setCyclic(false);
		sexWheel.setVisibleItems(6);
		sexWheel.setViewAdapter(new ArrayWheelAdapter<String>(context,dateList));
		// The wheel always opens on the first entry, not on the value currently shown in the
		// label.
		sexWheel.setCurrentItem(0);

		Button okBtn = (Button) mSexWheelView.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) mSexWheelView.findViewById(R.id.cancelBtn);

		okBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed through the button's own context before the label and
				// listener are updated.
				AbDialogUtil.removeDialog(v.getContext());
				dahuo_text.setText(dateList[sexWheel.getCurrentItem()]);
				if (onSpinnerSelectItemListener!= null) {
					onSpinnerSelectItemListener.setSelectItem(dateList[sexWheel.getCurrentItem()]);
				}
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(v.getContext());
			}
		});
	}

	public void setOnSpinnerSelectItemListener(OnSpinnerSelectItemListener onSpinnerSelectItemListener){
		this.onSpinnerSelectItemListener = onSpinnerSelectItemListener;
	}

	public interface OnSpinnerSelectItemListener {
		void setSelectItem(String type);
	}
	
	public void setContent(String content){
		// Null or empty content is ignored, leaving the previous label text in place.
		if (StringUtils.isNoEmpty(content)) {
			dahuo_text.setText(content);
		}
	}

	public String getContent(){
		// Returns "" instead of failing when the label was not found in the inflated layout.
		return (dahuo_text == null ? "" : dahuo_text.getText().toString());
	}
	
	public void setEditable(boolean bool){
		is_editable = bool;
	}

}
