/*
 * Lists try-on models in two panes: categories on the left and a photo grid on the right showing
 * all models or one category. onCreate binds the views, reads the locally saved models and sizes
 * the panes. It then builds adapters over the shared lists textChoices and moteChoices and
 * requests the model list. The response callback refills those same lists in place and notifies
 * the adapters. Downloading a model from the grid saves it locally and marks it chosen.
 */
package cn.cyvalor.jianye.ui.shiyi;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.config.XBconfig;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.ui.shiyi.adapter.MoteLibAdapter;
import cn.cyvalor.jianye.ui.shiyi.adapter.MoteLibTypeAdapter;
import cn.cyvalor.jianye.ui.shiyi.api.ModelApi;
import cn.cyvalor.jianye.ui.shiyi.bean.ModelLibBean;
import cn.cyvalor.jianye.ui.shiyi.bean.ModelType;
import cn.cyvalor.jianye.ui.shiyi.dao.ModelLibDao;
import cn.cyvalor.jianye.xbu.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ModelLibActivity extends BaseActivity {

	private String TAG = "MoteLibActivity";
	
	private ImageView shiyi_title_img_back;

	private ListView mote_text_list;
	
	private GridView mote_photo_list;
	
	private MoteLibTypeAdapter motelibtypeAdapter;

	private MoteLibAdapter motelibAdapter;
	
	/**
	 * Replaced in initData, which runs before the adapters are built, so the adapters get the
	 * user-based value.
	 */
	private boolean ifBuyer = true;//默認是買家

	private List<ModelType> textChoices = new ArrayList<ModelType>();//模特類型選擇
	//主要防止重複添加模特類型
	private HashMap<Integer, String> compareForType = new HashMap<Integer, String>();

	/**
	 * Index into textChoices of the highlighted category; 0 is the "全部" entry, which shows every
	 * model.
	 */
	private int textChoices_index = 0;//記錄模特類型中哪一項已選中
	
	private List<ModelLibBean> allModel = new ArrayList<ModelLibBean>();//模特實體類
	
	private List<ModelLibBean> moteChoices = new ArrayList<ModelLibBean>();//模特選擇
	
	/**
	 * Keys are "type|model" of locally saved models; the response uses them to pre-mark those
	 * models as chosen.
	 */
	private HashMap<String, String> compareForIsDownload = new HashMap<String, String>();
	
	private List<ModelLibBean> moteCheck;
	
	private ModelLibDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mote_lib);
		findViewForLayout();
		initData();
		// Needs the views from findViewForLayout and ifBuyer from initData. It creates the
		// adapters that the response callback notifies, so it must run before loadData.
		fitView();
		loadData();
	}

	/**
	 * 加載數據
	 */
	private void loadData() {
		ModelApi.getAllClother(app.getHttpUtil(), new GetCallBack());
	}

	/**
	 * 调整布局
	 */
	private void fitView() {
		//获取屏幕宽
		AbDisplayMetrics display = this.app.getDisplayMetrics();
		//计算显示宽度
		int mote_text_list_w = (int)((display.displayWidth * 100.0 / 480.0));
		int mote_photo_list_w = display.displayWidth - mote_text_list_w;
		int mote_photo_margin = AbViewUtil.dip2px(this, 8);
		
		LinearLayout.LayoutParams moteTextLayoutParams = new LinearLayout.LayoutParams(
				mote_text_list_w, LinearLayout.LayoutParams.MATCH_PARENT);
		
		LinearLayout.LayoutParams motePhotoLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		motePhotoLayoutParams.setMargins(mote_photo_margin, mote_photo_margin, mote_photo_margin, mote_photo_margin);

		mote_text_list.setLayoutParams(moteTextLayoutParams);
		
		mote_photo_list.setLayoutParams(motePhotoLayoutParams);
		
		mote_photo_list.setHorizontalSpacing(12);
		
		motelibtypeAdapter = new MoteLibTypeAdapter(context, textChoices, ifBuyer, inflater);
		mote_text_list.setAdapter(motelibtypeAdapter);
		
		motelibAdapter = new MoteLibAdapter(context, moteChoices, inflater, ifBuyer, getImageLoader(), mote_photo_list_w);
		mote_photo_list.setAdapter(motelibAdapter);

		motelibAdapter.setOnMoteDownLoadListener(new MoteLibAdapter.onMoteDownLoadListener() {

			@Override
			public void moteDownLoad(ModelLibBean downLoadLib) {
				// dao is normally set in initData; this only creates one if it is missing.
				if (dao == null) {
					dao = new ModelLibDao(ModelLibActivity.this);
				}
				dao.saveData(downLoadLib);
				// Marks every loaded entry with the same type and model as chosen; these are the
				// same objects moteChoices holds, so the grid shows the change when redrawn.
				for(int i = 0; i < allModel.size(); i ++){
					ModelLibBean lib = allModel.get(i);
					if(lib.getType() == downLoadLib.getType() && lib.getModel().equals(downLoadLib.getModel())){
						lib.setIs_choice(true);
					}
				}
				// Tells the launching screen that the saved set changed.
				setResult(RESULT_OK);
			}
			
		});
		
	}

	private void initData() {
		// With no user, or any user type other than "1", the screen runs in non-buyer mode.
		ifBuyer = user!=null && user.getUserType().equals("1");

		dao = new ModelLibDao(this);
		moteCheck = dao.queryData();
		if(moteCheck != null){
			for(int i = 0; i < moteCheck.size(); i++){
				ModelLibBean bean = moteCheck.get(i);
				compareForIsDownload.put(bean.getType() + "|" + bean.getModel(), "string");
			}
		}
	}

	private void findViewForLayout() {
		shiyi_title_img_back = (ImageView) findViewById(R.id.shiyi_title_img_back);
		shiyi_title_img_back.setOnClickListener(this);

		mote_text_list = (ListView) findViewById(R.id.mote_text_list);
		mote_text_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the selected category does nothing. Otherwise the highlight moves and
				// moteChoices is rebuilt: the first entry copies every model, while any other
				// keeps only models whose type equals the category's type.
				if(textChoices_index != position){
					if(position == 0){
						textChoices.get(textChoices_index).setIs_choice(false);
						ModelType type = textChoices.get(position);
						type.setIs_choice(true);
						motelibtypeAdapter.notifyDataSetChanged();

						textChoices_index = position;
						moteChoices.clear();
						moteChoices.addAll(allModel);
						motelibAdapter.notifyDataSetChanged();
					}else{
						textChoices.get(textChoices_index).setIs_choice(false);
						ModelType type = textChoices.get(position);
						type.setIs_choice(true);
						motelibtypeAdapter.notifyDataSetChanged();

						textChoices_index = position;
						moteChoices.clear();
						for(int i = 0; i < allModel.size(); i++){
							ModelLibBean mote = allModel.get(i);
							if(mote.getType() == type.getType()){
								moteChoices.add(mote);
							}
						}
						motelibAdapter.notifyDataSetChanged();
					}
				}
			}
			
		});
		mote_photo_list = (GridView) findViewById(R.id.mote_photo_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shiyi_title_img_back:
			onBackImgClick();
			break;
		default:
			break;
		}
	}

	class GetCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			LogUtil.debugD(TAG, "content==>>>>" + content);
			// An empty response returns before anything is cleared, so the previous lists stay
			// shown.
			if(StringUtils.isEmpty2(content)){
				return;
			}
			allModel.clear();
			moteChoices.clear();
			
			textChoices.clear();
			compareForType.clear();
			textChoices_index = 0;
			
			// If parsing yields null, the lists stay empty, yet both adapters are still notified
			// so the cleared lists are redrawn.
			LinkedList<ModelLibBean> data = parseData(content);
			if(data != null){
				// The "全部" entry takes type 0 and starts selected, matching textChoices_index 0.
				// Seeding compareForType with 0 keeps models of type 0 from adding a second entry.
				ModelType textbean0 = new ModelType();
				textbean0.setIs_choice(true);
				textbean0.setType(0);
				textbean0.setTypeName("全部");
				textChoices.add(textbean0);
				compareForType.put(0, "string");
				for(ModelLibBean bean:data){
					int type = bean.getType();
					String model =  bean.getModel();
					// For example, type 3 and model "a1" give TRY_CLOTHER + "model/3/a1.jpg".
					String model_url = XbuUrls.TRY_CLOTHER + "model/" + type + "/" + bean.getModel() + ".jpg";
					bean.setModel_url(model_url);
					if(compareForIsDownload.containsKey(type + "|" + model)){
						bean.setIs_choice(true);
					}else{
						bean.setIs_choice(false);
					}
					allModel.add(bean);
					moteChoices.add(bean);
					// Categories appear in the order their first model arrives in the response.
					if(!compareForType.containsKey(type)){//判断是否添加过该类型模特
						compareForType.put(type, "string");//若没有就添加
						ModelType textbean = new ModelType();
						textbean.setIs_choice(false);
						textbean.setType(type);
						textbean.setTypeName(bean.getTypeName() + "");
						textChoices.add(textbean);
					}
				}
			}
			motelibAdapter.notifyDataSetChanged();
			motelibtypeAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			// A failure only prints its stack trace when debugging is on; the lists keep their
			// earlier contents.
			if (XBconfig.DEBUG) {
				error.printStackTrace();
			}
		}


		public LinkedList<ModelLibBean> parseData(String jsonData) {
			Type listType = new TypeToken<LinkedList<ModelLibBean>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<ModelLibBean> resultData = gson.fromJson(jsonData,
					listType);
			return resultData;
		}
	}
}
