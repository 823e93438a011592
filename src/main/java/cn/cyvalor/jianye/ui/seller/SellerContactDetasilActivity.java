/*
 * Shows one contact read-only. The ContactBean extra fills the same form fields as the editor, and
 * every text field is disabled. setViewData copies each non-empty bean value into its view and
 * prepares the sex and degree beans the same way the editor does. No click listeners are attached
 * to the row layouts, so tapping them does nothing.
 */
package cn.cyvalor.jianye.ui.seller;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.ContactBean;
import cn.cyvalor.jianye.model.DegreeInfoBean;
import cn.cyvalor.jianye.model.SexInfoBean;
import cn.cyvalor.jianye.xbu.R;

/**
 *<br/>类描述:联系人详情
 */
public class SellerContactDetasilActivity extends BaseActivity {
	private EditText serial_number;//序号
	private EditText client_name;//联系人姓名
	private TextView formal_schooling;// 学历
	private EditText department; //  部门
	private EditText position; //  职务
	private EditText phone_nubmer; // 移动电话
	private EditText fixed_line; //固定电话
	
	private LinearLayout sele_pricelevel_layout; // 性别布局
	private LinearLayout sele_birthday_layout; // 出生日期布局
	
	private LinearLayout formal_schooling_layout; // 学历布局
	private LinearLayout number_layout; // 序号布局
	private TextView pricelevel; // 性别选择中文显示框
	private TextView birthday; // 出生日期 选择中文显示框

	private ContactBean contactBean;
	private SexInfoBean sexInfoBean;
	private DegreeInfoBean degreeInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_contactdetas_layout);
		initView();
	}

	/**
	 * Every view is looked up before the prefill, because setViewData writes into them.
	 */
	private void initView() {
		if (getIntent() != null) {
			contactBean = (ContactBean) getIntent().getSerializableExtra("contactBean");
		}
		setTitle("", "","", true, false, true);
		serial_number = (EditText) findViewById(R.id.serial_number);
		client_name = (EditText) findViewById(R.id.client_name);
		formal_schooling = (TextView) findViewById(R.id.formal_schooling);
		department = (EditText) findViewById(R.id.department);
		position = (EditText) findViewById(R.id.position);
		phone_nubmer = (EditText) findViewById(R.id.phone_nubmer);
		fixed_line = (EditText) findViewById(R.id.fixed_line);

		// Fields are disabled before the prefill; setText still works on disabled views, so the
		// values show but cannot be changed.
		serial_number.setEnabled(false);
		client_name .setEnabled(false);
		formal_schooling.setEnabled(false);
		department.setEnabled(false);
		position.setEnabled(false);
		phone_nubmer .setEnabled(false);
		fixed_line.setEnabled(false);

		sele_pricelevel_layout = (LinearLayout) findViewById(R.id.sele_pricelevel_layout);
		sele_birthday_layout = (LinearLayout) findViewById(R.id.sele_birthday_layout);

		formal_schooling_layout = (LinearLayout) findViewById(R.id.formal_schooling_layout);
		number_layout = (LinearLayout) findViewById(R.id.number_layout);
		pricelevel = (TextView) findViewById(R.id.pricelevel);

		birthday = (TextView) findViewById(R.id.birthday);
		// Without the extra the form stays blank and no title text is set here.
		if (contactBean != null){
			setTopTiltle("联系人");
			setViewData();
		}
	}
	
	/**
	 * Each field is written only when its bean value is non-empty, so blank values leave the
	 * layout's defaults in place.
	 */
	private  void setViewData(){

		sexInfoBean = new SexInfoBean();
		degreeInfoBean = new DegreeInfoBean();
		// The serial row appears only when getSep is non-empty and shows position plus one; for
		// example, position 2 reads 3.
		if (StringUtils.isNoEmpty(contactBean.getSep())) {
			number_layout.setVisibility(View.VISIBLE);
			serial_number.setText(""+(contactBean.getPosition() + 1));
			serial_number.setEnabled(false);
		}
		
		if (StringUtils.isNoEmpty(contactBean.getName())) {
			client_name.setText(contactBean.getName());
		}

		if (StringUtils.isNoEmpty(contactBean.getSexName())) {
			pricelevel.setText(contactBean.getSexName());
			sexInfoBean.setCodeName(contactBean.getSexName());
			sexInfoBean.setRId(contactBean.getSexRId());
		}

		if (StringUtils.isNoEmpty(contactBean.getDegreeName())) {
			formal_schooling.setText(contactBean.getDegreeName());
			degreeInfoBean.setRId(contactBean.getDegreeRId());
			degreeInfoBean.setDegreeName(contactBean.getDegreeName());
		}
		
		if (StringUtils.isNoEmpty(contactBean.getBirth())) {
			birthday.setText(contactBean.getBirth());
		}
		
		if (StringUtils.isNoEmpty(contactBean.getDepartName())) {
			department.setText(contactBean.getDepartName());
		}
		
		if (StringUtils.isNoEmpty(contactBean.getJobName())) {
			position.setText(contactBean.getJobName());
		}
		
		if (StringUtils.isNoEmpty(contactBean.getMobile())) {
			phone_nubmer.setText(contactBean.getMobile());
		}
		
		if (StringUtils.isNoEmpty(contactBean.getTel())) {
			fixed_line.setText(contactBean.getTel());
		}
		
	}
	
}
