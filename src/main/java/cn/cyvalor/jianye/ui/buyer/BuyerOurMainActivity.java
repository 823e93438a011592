/*
 * Lets the user pick main categories from two groups the app supplies, plus a third weave group
 * when show_addview is set. It also returns an optional description. Ids in the incoming
 * comma-separated product_id are matched against every group to preselect items, and the adapter
 * is given both the ids and the matched items. On commit, the adapter's current selection and the
 * trimmed description go back with result code 56.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.ChildrenTitle;
import cn.cyvalor.jianye.ui.buyer.adapter.OurMianListAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class BuyerOurMainActivity extends BaseActivity implements
		View.OnClickListener {
	private XListView xListview;
	private ArrayList<ChildrenTitle> miao_list_data;

	private ArrayList<ChildrenTitle> fuliao_list_data;

	private ArrayList<ChildrenTitle> Weave_list_data;

	private ArrayList<ArrayList<ChildrenTitle>> list_datas;
	
	/**
	 * Items whose id matched an incoming id; onClick replaces it with the adapter's selection
	 * before returning it.
	 */
	private ArrayList<ChildrenTitle> sele_item = new ArrayList<ChildrenTitle>();

	private OurMianListAdapter adapter;

	/**
	 * Decides whether the third group and the footer description box appear.
	 */
	private boolean show_addview;
	
	private View bottomView;
	
	private Button button_commit;
	
	private String product_id;
	
	private ArrayList<String> sele_product_id;
	
	private static final int OURMIAN_RECORD = 56;

	private EditText ourmain_edit;
	
	private String describe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_ourmain);
		show_addview = getIntent().getBooleanExtra("show_addview", false);
		product_id = getIntent().getStringExtra("product_id");
		describe = getIntent().getStringExtra("describe");
		initview();
		initListener();
	}

	private void initListener() {
		xListview.setPullLoadEnable(false);
		xListview.setPullRefreshEnable(false);
		button_commit.setOnClickListener(this);
	}

	private void initview() {
		setTitle("主营选择", "", "", true, false, false);
		xListview = (XListView) findViewById(R.id.xListview);
		button_commit = (Button) findViewById(R.id.button_commit);
		miao_list_data = new ArrayList<ChildrenTitle>();
		fuliao_list_data = new ArrayList<ChildrenTitle>();
		Weave_list_data = new ArrayList<ChildrenTitle>();
		list_datas = new ArrayList<ArrayList<ChildrenTitle>>();
		// User type "1" gets the green button background, and any other type gets orange.
		if(user.getUserType().equals("1")){
			button_commit.setBackground(getResources().getDrawable(R.drawable.btn_sele_green));
		}else{
			button_commit.setBackground(getResources().getDrawable(R.drawable.btn_sel_orange));
		}
		miao_list_data.addAll(app.getMianLiaoBarDatas(context));
		fuliao_list_data.addAll(app.getFuLiaoBarDatas(context));
		if(OtherUtil.getWeaveDatas(context)!=null){
		Weave_list_data.addAll(OtherUtil.getWeaveDatas(context));
		}
		list_datas.add(miao_list_data);
		list_datas.add(fuliao_list_data);
		// The weave group is added only when it is non-empty and show_addview is true, so
		// list_datas holds either two or three groups.
		if(Weave_list_data!=null&&Weave_list_data.size()>0&&show_addview){
			list_datas.add(Weave_list_data);
		}
		
		//判断传入的主营商品id是否为空
		if(product_id!=null&&!product_id.equals("")){
			sele_product_id = new ArrayList<String>();
			//是多个还是一个
			if(product_id.contains(",")){
				// For example, "12,34" yields "12" and "34"; an id with no comma goes to the else
				// branch as one entry.
				String[] split_id = product_id.split(",");
				for (int i = 0; i < split_id.length; i++) {
					//保存所有选中的id
					sele_product_id.add(split_id[i]);
				}
			}else{
				sele_product_id.add(product_id);
			}
			//循环id集合
			for (int z = 0; z < sele_product_id.size(); z++) {
				//循环总list
				for (int i = 0; i < list_datas.size(); i++) {
					//循环主营信息集合
					for (int j = 0; j <list_datas.get(i).size() ; j++) {
						//当选中id与list的id一致时
						if(sele_product_id.get(z).equals(list_datas.get(i).get(j).getId())){
							//保存对应的信息
							sele_item.add(list_datas.get(i).get(j));
						}
					}
				}
			}
		}
		//判断总的list
		if (list_datas != null && list_datas.size() > 0) {
			// The selection is passed only when there were incoming ids; otherwise the adapter
			// starts with nothing chosen.
			adapter = new OurMianListAdapter(this, list_datas);
			if (sele_product_id!=null && sele_product_id.size()>0) {
				adapter.setSele_id(sele_product_id);
				adapter.setSele_item(sele_item);
			}
			// The footer is always inflated but only attached when show_addview is set, so
			// ourmain_edit stays null otherwise, which onClick checks.
			bottomView = View
					.inflate(context, R.layout.ourmain_list_bottomview, null);
			if (show_addview) {
				ourmain_edit = (EditText) bottomView
						.findViewById(R.id.ourmain_edit);
				if(describe!=null&&!describe.equals("")){
					ourmain_edit.setText(describe);
				}
				// The footer is added before setAdapter, as ListView needs on older Android
				// versions for footers to show.
				xListview.addFooterView(bottomView);
				xListview.setAdapter(adapter);
			}else {
				xListview.setAdapter(adapter);
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_commit:
		String trim = "";
		 // Takes the adapter's live selection, which reflects the user's taps rather than only the
		 // preselected items.
		 sele_item = adapter.getSele_item();
			if (ourmain_edit!=null) {
				trim = ourmain_edit.getText().toString().trim();
			}
			// With nothing selected, a toast is shown and the screen stays open.
			if (sele_item != null && sele_item.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra("ourmian_list", sele_item);
				// The description is an empty string when the edit box was never shown.
				intent.putExtra("describe", trim);
				setResult(OURMIAN_RECORD, intent);
				finish();
			} else {
				showToast("请选择种类");
			}
			break;
		}
	}
}
