/*
 * Shows the apply-to-open-shop screen, whose single commit button leads to the shop details form.
 * onCreate inflates the layout, then initview finds the button and initListener registers this
 * activity as its click listener, so initview must run first.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.xbu.R;

public class BuyerApplyForOpenShopActivity extends BaseActivity implements
		View.OnClickListener {
	private Button button_commit;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_applyforopenshop);
		context = this;
		initview();
		initListener();
	}

	private void initview() {
		setTitle("申请开店", "","", true, false, false);
		button_commit = (Button) findViewById(R.id.button_commit);
	}

	private void initListener() {
		button_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_commit:
			intent = new Intent(this, BuyerOpenShopFillInDateAcitvity.class);
			// finish() does not stop this method. The intent built above is still started after
			// the switch, so the form replaces this screen instead of opening on top of it.
			finish();
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

}
