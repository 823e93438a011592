/*
 * Edits or creates one contact. A ContactBean extra fills the form. Tapping a row opens a sex
 * picker, a degree picker or a date dialog. The save button writes the form back into the bean and
 * returns it to the caller. setViewData and onActivityResult both fill the sexInfoBean and
 * degreeInfoBean fields, which ringhtClick copies into the bean on save. initView must run before
 * initListener, because the listeners go on layouts that initView looks up.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MonPickerDialog;
import cn.cyvalor.jianye.model.ContactBean;
import cn.cyvalor.jianye.model.DegreeInfoBean;
import cn.cyvalor.jianye.model.SexInfoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.Calendar;

/**
 *<br/>类描述:编辑联系人
 */
public class SellerContactActivity extends BaseActivity {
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
	private MonPickerDialog timeDialog; // 时间选择显示框
	/**
	 * Last date confirmed in the dialog; startMonth is one-based, so a March pick stores 3.
	 */
	private int startYear,startMonth,startDay;
	/**
	 * Null when the activity was opened without a contactBean extra, in which case ringhtClick
	 * creates a new bean.
	 */
	private ContactBean contactBean;
	/**
	 * Both picker beans stay null for a new contact until a picker returns a value; when editing,
	 * setViewData creates them.
	 */
	private SexInfoBean sexInfoBean;
	private DegreeInfoBean degreeInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_sellercontact_layout);
		initView();
		initListener();
	}

	private void initView() {
		if (getIntent() != null) {
			contactBean = (ContactBean) getIntent().getSerializableExtra("contactBean");
		}
		setTitle("", "保存","", true, false, true);
		serial_number = (EditText) findViewById(R.id.serial_number);
		client_name = (EditText) findViewById(R.id.client_name);
		formal_schooling = (TextView) findViewById(R.id.formal_schooling);
		department = (EditText) findViewById(R.id.department);
		position = (EditText) findViewById(R.id.position);
		phone_nubmer = (EditText) findViewById(R.id.phone_nubmer);
		fixed_line = (EditText) findViewById(R.id.fixed_line);

		sele_pricelevel_layout = (LinearLayout) findViewById(R.id.sele_pricelevel_layout);
		sele_birthday_layout = (LinearLayout) findViewById(R.id.sele_birthday_layout);

		formal_schooling_layout = (LinearLayout) findViewById(R.id.formal_schooling_layout);
		number_layout = (LinearLayout) findViewById(R.id.number_layout);
		pricelevel = (TextView) findViewById(R.id.pricelevel);

		birthday = (TextView) findViewById(R.id.birthday);
		// Prefill runs only after every view is found, because setViewData writes into them;
		// without the extra the form stays blank under the add title.
		if (contactBean != null){
			setTopTiltle("联系人");
			setViewData();
		} else{
			setTopTiltle("添加联系人");;
		}
	}
	
	private void initListener(){
		sele_pricelevel_layout.setOnClickListener(this);
		sele_birthday_layout.setOnClickListener(this);
		formal_schooling_layout.setOnClickListener(this);
	}
	

	/**
	 * Each picker is started with its own request code, 1117 for sex and 1118 for degree, and its
	 * choice comes back through onActivityResult; the birthday row opens the date dialog in place
	 * instead.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sele_pricelevel_layout: // 性别
			Intent intent = new Intent(SellerContactActivity.this, SellerSelectSexActivity.class);
			startActivityForResult(intent, 1115 + 2);
			break;
		case R.id.formal_schooling_layout: // 学历
			Intent intends = new Intent(SellerContactActivity.this, SellerDegreeActivity.class);
			startActivityForResult(intends, 1115 + 3);
			break;
		case R.id.sele_birthday_layout: // 生日
			showMonPicker();
			break;
		default:
			break;
		}
	}
	
	private  void setViewData(){

		// Both beans start empty, so saving without picking again keeps the contact's existing sex
		// and degree ids and names.
		sexInfoBean = new SexInfoBean();
		degreeInfoBean = new DegreeInfoBean();
		// The serial row is shown only when getSep is non-empty; it displays the zero-based
		// position plus one, so position 0 reads 1, and it cannot be edited.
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
	
	/**
	 * Saves only when a name is entered; otherwise the toast shows and the activity stays open. A
	 * new contact gets position -1. Every text field, empty or not, overwrites the bean, which
	 * goes back with result code 1119 before finish.
	 */
	public void ringhtClick() {
		super.ringhtClick();
		if (contactBean == null){
			contactBean = new ContactBean();
			contactBean.setPosition(-1);
		}
		
		if (StringUtils.isNoEmpty(client_name.getText().toString())){
			contactBean.setName(client_name.getText().toString());
			
			// Null only for a new contact that never picked a sex; the bean's sex fields are then
			// left untouched.
			if (sexInfoBean != null){
				contactBean.setSexRId(sexInfoBean.getRId());
				contactBean.setSexName(sexInfoBean.getCodeName());
			}

			if (degreeInfoBean != null){
				contactBean.setDegreeRId(degreeInfoBean.getRId());
				contactBean.setDegreeName(degreeInfoBean.getDegreeName());
			}

			contactBean.setBirth(birthday.getText().toString());
			contactBean.setDepartName(department.getText().toString());
			contactBean.setJobName(position.getText().toString());
			contactBean.setMobile(phone_nubmer.getText().toString());
			contactBean.setTel(fixed_line.getText().toString());
			
			Intent intent = new Intent();
			intent.putExtra("contactBean", contactBean);
			setResult(1119,intent);
			finish();
		}else{
			showToast("请输入名称");
		}
		

	}

	/**
	 * Branches on resultCode, 1117 for a sex and 1118 for a degree, and replaces the stored bean
	 * with what the picker returned. The label changes only for a non-empty name. If the extra is
	 * absent, the field becomes null and the save skips it.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { // 接受返回值的函数
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1115 + 2 && data != null) {
			sexInfoBean = (SexInfoBean) data.getSerializableExtra("sexInfoBean");
			if (sexInfoBean != null && StringUtils.isNoEmpty(sexInfoBean.getCodeName())) {
				pricelevel.setText(sexInfoBean.getCodeName());
			}

		}

		if (resultCode == 1115 + 3 && data != null) {
			degreeInfoBean = (DegreeInfoBean) data.getSerializableExtra("degreeInfoBean");
			if (degreeInfoBean != null && StringUtils.isNoEmpty(degreeInfoBean.getDegreeName())) {
				formal_schooling.setText(degreeInfoBean.getDegreeName());
			}

		}
	}
	
	/**
	 * Builds the dialog once, seeded with today's date, and reuses it, so reopening shows the date
	 * last left on the picker. The date is read from the picker only when the positive button is
	 * pressed; cancel does nothing.
	 */
	public void showMonPicker() {
		if (timeDialog == null) {
			Calendar localCalendar = Calendar.getInstance();
			timeDialog = new MonPickerDialog(SellerContactActivity.this, null, localCalendar.get(Calendar.YEAR),
					localCalendar.get(Calendar.MONTH), localCalendar.get(Calendar.DAY_OF_MONTH), 0); // 定义时间弹出框
			// 选择完成时干的事
			timeDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					DatePicker datePicker = timeDialog.getDatePicker();
					startYear = datePicker.getYear();
					// DatePicker months are zero-based; the text is not zero-padded, so 5 March
					// 1990 becomes 1990-3-5.
					startMonth = datePicker.getMonth() + 1;
					startDay = datePicker.getDayOfMonth();
					birthday.setText(startYear + "-" + startMonth + "-" + startDay);
				}
			});
			// 点击取消时干的事
			timeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			});
		}
		timeDialog.show(); // 显示时间选择框
	}
}
