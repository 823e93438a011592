package cn.cyvalor.jianye.ui.jiedai;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.xbu.R;

import java.net.URL;

public class EditNetUriActivity extends BaseActivity {

	private MyEditText et_ip;
	private MyEditText et_post;
	private String jiedai_uri = "" ;
	private String jiedai_post = "" ;
	private Button btn_clear_net_setting;
	
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setXBContentView(R.layout.activity_edit_uri);
		
		initHeader();
		initData();
		initView();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	private void initHeader() {
		setTitle("网络设置", "保存", "", true, true, true);
	}
	
	private void initData() {
		jiedai_uri = SharedPreferencesUtil.getStr(this, "jiedai_url", "http://jiedai.example//api2/");
		if(!jiedai_uri.startsWith("http://")){
			jiedai_uri = "http://" + jiedai_uri;
		}
		try{
			URL url = new URL(jiedai_uri);
			jiedai_uri = url.getHost();
			int port = url.getPort();
			if(port != -1){
				jiedai_post = "" + port;
			}
		}catch (Exception e){
			e.printStackTrace();
			jiedai_uri = "";
			jiedai_post = "";
		}
	}
	
	private void initView() {
		et_ip = (MyEditText)findViewById(R.id.et_ip);
		if(!StringUtils.isEmpty2(jiedai_uri)){
			et_ip.setText(jiedai_uri);
		}
		et_post = (MyEditText)findViewById(R.id.et_post);
		if(!StringUtils.isEmpty2(jiedai_post) || jiedai_post.equals("80")){
			et_post.setText(jiedai_post);
		}
		btn_clear_net_setting = (Button)findViewById(R.id.btn_clear_net_setting);
		btn_clear_net_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
					// Clearing sets RESULT_OK but keeps the screen open.
					SharedPreferencesUtil.saveStr(EditNetUriActivity.this, "jiedai_url", "");
					et_ip.setText("");
					et_post.setText("");
					showToast("清除成功");
					setResult(RESULT_OK);
				}catch (Exception e){
					showToast("清除失败");
				}
			}
		});
	}
	
	 public void onClick(View paramView){
    	 super.onClick(paramView);
    	 int i = paramView.getId();
    	 switch (i){
    	 default:return;
    	 }
     }
	
	@Override
	public void ringhtClick() {
		String str_ip = ""+et_ip.getText();
		String str_post = ""+et_post.getText();
		if(StringUtils.isEmpty2(str_ip)){
			showToast("ip为空");
		}else if(StringUtils.isEmpty2(str_post)){
			showToast("端口号为空");
		}else{
			try{
				// The assembled string goes through new URL before saving. If it is rejected, the
				// toast "设置失败" is shown and nothing is stored.
				SharedPreferencesUtil.saveStr(this, "jiedai_url", new URL("http://" + str_ip + ":" + str_post + "/api2/").toString());
				setResult(RESULT_OK);
				showToast("设置成功");
				finish();
			}catch (Exception e){
				showToast("设置失败");
			}
		}
		
	}
	
}
