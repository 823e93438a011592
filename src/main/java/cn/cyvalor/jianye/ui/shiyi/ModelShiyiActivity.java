/*
 * Renders a chosen cloth image onto a chosen model figure. It sends either a local photo path or a
 * server image id, together with typeID, modelID and a scale string, to ShiyiApi, then shows the
 * returned image URL in the PhotoView. The static showType, set before launch, decides in initData
 * how the first cloth is read from the Intent. Most paths then call loadGoodDetail, whose
 * goodDetailCallBack fills bu_items and requests the render through getUploadCallBack. The fields
 * current_buliao, save_data, bu_sames, bu_items, goodsList and their index fields carry the
 * selection between click handlers, activity results and HTTP callbacks. onCreate must bind views,
 * build the image options and create the share popup before initData runs, because initData relies
 * on options, the adapters and a non-null goodsList.
 */
package cn.cyvalor.jianye.ui.shiyi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XbuUrls;
import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.config.ShareConfig;
import cn.cyvalor.jianye.config.XBconfig;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Tools;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.lib.view.custom.HorizontalListView;
import cn.cyvalor.jianye.lib.view.photoview.PhotoView;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.FindDateBean;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.GoodsDetailBean;
import cn.cyvalor.jianye.model.LookAgainBean;
import cn.cyvalor.jianye.model.PhotoBean;
import cn.cyvalor.jianye.model.SellerGoodBean;
import cn.cyvalor.jianye.model.SellerProductDetailBean;
import cn.cyvalor.jianye.ui.pub.AddFriendtransitPage;
import cn.cyvalor.jianye.ui.pub.ApplyShopFriendActivity;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.pub.PublishSelectPictureAcivity;
import cn.cyvalor.jianye.ui.seller.SelectProductActivity;
import cn.cyvalor.jianye.ui.shiyi.adapter.BuliaoAdapter;
import cn.cyvalor.jianye.ui.shiyi.adapter.BuliaoItemsAdapter;
import cn.cyvalor.jianye.ui.shiyi.adapter.MoteAdapter;
import cn.cyvalor.jianye.ui.shiyi.adapter.MoteTypeAdapter;
import cn.cyvalor.jianye.ui.shiyi.adapter.ShareAdapter;
import cn.cyvalor.jianye.ui.shiyi.api.ModelApi;
import cn.cyvalor.jianye.ui.shiyi.api.ShiyiApi;
import cn.cyvalor.jianye.ui.shiyi.bean.ModelLibBean;
import cn.cyvalor.jianye.ui.shiyi.bean.ModelType;
import cn.cyvalor.jianye.ui.shiyi.bean.SameBuliaoBean;
import cn.cyvalor.jianye.ui.shiyi.dao.ModelLibDao;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The overridden hooks OnCropSuccess, OnCropFail, OnduoxuanTupian and OnErwmCallBack feed new
 * photos or scanned codes into the same selection fields that the list click handlers read, so
 * every entry point ends in the same render request.
 */
public class ModelShiyiActivity extends BaseForCropActivity {
	/**
	 * Log tag used by every LogUtil call in this class and in its inner callback classes.
	 */
	private String TAG = "BuyerShiyiActivity";
	private ImageView shiyi_title_img_back;
	private TextView sava_image;
	private ImageView shiyi_title_img_share;
	private PhotoView shiyi_image_view;
	private LinearLayout shiyi_bu_choice_content;
	private ImageView shiyi_img_bu_current_photo;
	private View shiyi_line_bu;
	private HorizontalListView shiyi_bu_choice_photos;
	private LinearLayout shiyi_mote_choice_content;
	private LinearLayout shiyi_mote_data;
	private HorizontalListView shiyi_mote_choice_photos;
	private LinearLayout shiyi_choice_bottom;
	private ImageView shiyi_imgview_down_arrow;
	private TextView shiyi_same_bu_tv;
	private HorizontalListView shiyi_choice_text;
	private ImageView shiyi_img_mote;
	private ImageView shiyi_img_photo;
	private LinearLayout shiyi_left_content_ll;
	private ImageButton shiyi_imgbtn_add_scale;
	private ImageButton shiyi_imgbtn_sub_scale;
	private ListView shiyi_bu_items;
	private RelativeLayout shiyi_bu_detail_ll;
	private ImageView img_shiyi_bu_detail_yuan;

	/**
	 * Launch modes read by initData's switch. Eight of them get their own setup there; any other
	 * value leaves the screen with only the model lists prepared and no cloth loaded.
	 */
	public enum ShiyiShowType {
		buyer_no_liao,// 买家没有拍照,直接进入试衣界面
		buyer_up_photo_nolist,// 买家相册上传照片,直接进入试衣界面
		buyer_up_photo_haslist,// 买家相册上传照片,带列表
		buyer_sao_photo,// 买家扫一扫上传照片,直接进入
		buyer_sou_photo_haslist,// 买家其他app传过来的搜索之后的照片
		buyer_sao_photo_haslist,// 买家扫一扫上传照片,带列表

		seller_no_liao,// 商家没类型拍照
		seller_up_photo_nolist,// 商家相册上传照片,直接进入试衣界面
		seller_up_photo_haslist,// 商家相册上传照片,带列表

		seller_shop_public,
		seller_sao_photo,
		seller_sao_photo_haslist,

		//一个商品单独进入--买家
		detail_for_id_nolist,
		find_buyer_comin,
		find_seller_comin,
		detail_for_id_nolist_seller //商家传过来 
	}

	/**
	 * Static, so a value set through setShowType before the activity starts is read in onCreate,
	 * and it stays set for later launches until a caller changes it.
	 */
	public static ShiyiShowType showType = ShiyiShowType.buyer_no_liao;

	public static void setShowType(ShiyiShowType type) {
		showType = type;
	}

	/**
	 * Scale strings sent with every render request. default_select_scale indexes this list, and
	 * the add and subtract buttons move that index by one, kept within 0 to 18.
	 */
	private static List<String> scaleArr = new ArrayList<String>();
	static {
		scaleArr.add("0.2");
		scaleArr.add("0.3");
		scaleArr.add("0.4");
		scaleArr.add("0.5");
		scaleArr.add("0.6");
		scaleArr.add("0.7");
		scaleArr.add("0.8");
		scaleArr.add("0.9");
		scaleArr.add("1");
		scaleArr.add("1.2");
		scaleArr.add("1.4");
		scaleArr.add("1.6");
		scaleArr.add("1.8");
		scaleArr.add("2");
		scaleArr.add("2.2");
		scaleArr.add("2.4");
		scaleArr.add("2.6");
		scaleArr.add("2.8");
		scaleArr.add("3");
	}

	/**
	 * Request code for the seller's product picker; onActivityResult uses it to merge the picked
	 * goods into bu_sames and goodsList.
	 */
	protected static final int SHOP_PICK_PRODUCT = 3054;

	private ImageView btn_share_xx;
	private View share_popu_view;
	private Button popu_forshiyi_share_submit;
	private PopupWindow popupWindow_share;
	private GridView gv_popu_content;
	private ShareAdapter shareAdapter;
	private BuliaoAdapter buliaoAdapter;
	private BuliaoItemsAdapter buliaoitemsAdapter;
	/**
	 * Goods behind the share popup and the detail button. The detail button reads
	 * goodsList.get(bu_sames_index), so it relies on this list and bu_sames lining up at that
	 * index where both are rebuilt together.
	 */
	private ArrayList<GoodBean> goodsList; // 相似商品list
	/**
	 * Snapshot of the photo or good first loaded as the cloth. Tapping the current-photo thumbnail
	 * compares it with current_buliao and switches back to it when they differ.
	 */
	private SameBuliaoBean save_data = new SameBuliaoBean(); // 保存从数据库，或者相机，或者图片选择的数据
	/**
	 * Cloth being rendered. A bu_url without "http" is sent as a local file to upload; one
	 * containing it means the server already holds the image, so only imgID is sent.
	 */
	private SameBuliaoBean current_buliao = new SameBuliaoBean();//当前试衣用到的布料数据
	private GoodBean curren_buliao_good = new GoodBean();//当前试衣用到的相似布料中的布料数据
	/**
	 * URL of the latest rendered image; share calls also pass it as the preview image.
	 */
	private String current_xiaoguo_url = "";// 当前小布图片url
	private String user_id = "";
	/**
	 * Whether the bottom choice panel is open; showChoiceContent reads it together with
	 * showChoiceType.
	 */
	private boolean ifShowChoice = true;// 是否显示布料等
	private int showChoiceType = 1;// 1：显示布料，2：显示模具
	private List<SameBuliaoBean> bu_items = new ArrayList<>();// 当前布料的图片列表
	/**
	 * Position of the selected photo in bu_items; it is reset to 0 whenever bu_items is rebuilt.
	 */
	private int bu_items_index = 0;// default 0
	private List<SameBuliaoBean> bu_sames = new ArrayList<>();// 相似布料
	/**
	 * -1 means no entry of bu_sames is selected. itemClickEvent treats any negative value as a new
	 * selection, so a tap always proceeds.
	 */
	private int bu_sames_index = 0;
	/**
	 * motes_all holds every stored model and motes_choice the subset shown in the model list; both
	 * hold the same bean objects, so a flag set through one list shows in the other.
	 */
	private List<ModelLibBean> motes_all = new ArrayList<>();// 所有的模具
	private List<ModelLibBean> motes_choice = new ArrayList<>();// 选中的模具
	private List<ModelType> motes_texts = new ArrayList<>();// 模具类型
	/**
	 * Records which model types already have a tab; only its keys are read.
	 */
	private HashMap<Integer, String> compareForType = new HashMap<>();
	/**
	 * Selected type tab; position 0 is the type-0 "全部" entry that is always added first and means
	 * no filtering.
	 */
	private int motes_texts_index = 0;// default 0
	private boolean ifBuyer = true;
	/**
	 * The _v variants are applied while the choice panel is open and the _g variants while it is
	 * closed.
	 */
	private RelativeLayout.LayoutParams params_left_v, params_left_g, params_photo_v, params_photo_g, params_mote_v, params_mote_g;
	private MoteAdapter moteAdapter;
	private MoteTypeAdapter moteTypeAdapter;
	public final int requestMoteLibCode = 9115;
	private ModelLibDao dao;
	/**
	 * The three ids sent with every render request; typeID and modelID start from the first stored
	 * model.
	 */
	private String imgID = "", typeID = "", modelID = "";
	/**
	 * Index into scaleArr; 2 selects "0.4".
	 */
	private int default_select_scale = 2;// 默认比例为：0.4
	/**
	 * Not reassigned anywhere in this class, so every share call passes false.
	 */
	private boolean isShareFriend = false;// 是否分享到朋友圈
	/**
	 * Tags for SameBuliaoBean.from: FromOthers marks a locally picked photo that is uploaded as a
	 * file; FromShop marks a good whose details are loaded from the server and whose visibility
	 * rules are checked on tap.
	 */
	private static final String FromOthers = "fromOthers";
	private static final String FromShop = "fromShop";
	/**
	 * Describes the first bu_sames entry. Its URL goes to buliaoAdapter.setFirstUrl, and local
	 * photos give it the ids "-1".
	 */
	private SameBuliaoBean firstItemBean = new SameBuliaoBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shiyi);
		// findViewForLayout has to run before initData: it sets user_id and options and creates
		// goodsList through iniPopuwindow, and initData uses all three.
		findViewForLayout();
		initData();
	}

	/**
	 * Message codes for handler. refresh_start rebuilds the model lists from the dao;
	 * refresh_finish only hides the progress dialog.
	 */
	final private int refresh_start = 981;
	final private int refresh_finish = 982;

	/**
	 * Binds the four adapters to the live list objects, so later code changes these lists in place
	 * and calls notifyDataSetChanged. Assigning a new list to one of these four fields afterwards
	 * would leave its adapter showing the old one.
	 */
	private void fitView() {
		moteAdapter = new MoteAdapter(context, motes_choice, inflater, ifBuyer, getImageLoader());
		shiyi_mote_choice_photos.setAdapter(moteAdapter);

		moteTypeAdapter = new MoteTypeAdapter(context, motes_texts, ifBuyer, inflater);
		shiyi_choice_text.setAdapter(moteTypeAdapter);

		buliaoAdapter = new BuliaoAdapter(context, bu_sames, inflater, ifBuyer, getImageLoader(), options);
		shiyi_bu_choice_photos.setAdapter(buliaoAdapter);

		buliaoitemsAdapter = new BuliaoItemsAdapter(context, bu_items, inflater, ifBuyer, getImageLoader(), options);
		shiyi_bu_items.setAdapter(buliaoitemsAdapter);
	}

	/**
	 * Runs from onCreate and again from GetCallBack after the first network fetch. Each run
	 * rebuilds the model lists from the dao and then also repeats the showType branch.
	 */
	private void initData() {
		if (dao == null) {
			dao = new ModelLibDao(ModelShiyiActivity.this);
		}
		motes_all.clear();
		motes_choice.clear();
		motes_texts.clear();
		compareForType.clear();

		// Replaces the list object with the dao result; motes_all is not given to an adapter, so
		// reassigning it here does not detach any view.
		motes_all = dao.queryData();

		// The "全部" tab has type 0 and starts selected; the tab click handler treats position 0 as
		// "show all models".
		ModelType modelTypeBean0 = new ModelType();
		modelTypeBean0.setIs_choice(true);
		modelTypeBean0.setType(0);
		modelTypeBean0.setTypeName("全部");
		motes_texts.add(modelTypeBean0);
		

		if (motes_all != null && motes_all.size() > 0) {

			for (int i = 0; i < motes_all.size(); i++) {
				ModelLibBean bean = motes_all.get(i);
				// The first stored model becomes the selected one and supplies typeID and modelID.
				// For example, type 3 and model "5" give a default image URL ending in
				// "model/3/5.jpg".
				if (i == 0) {
					// 启动APP的时候,设置默认按键
					typeID = "" + bean.getType();
					modelID = "" + bean.getModel();
					bean.setIs_choice(true);
				} else {
					bean.setIs_choice(false);
				}
				int type = bean.getType();
				String typeName = bean.getTypeName();
				// Adds each type once, in first-seen order. For example, models of types 1, 1, 2
				// produce the tabs 全部, 1, 2.
				if (!compareForType.containsKey(type)) {
					ModelType modelTypeBean = new ModelType();
					modelTypeBean.setIs_choice(false);
					modelTypeBean.setType(type);
					modelTypeBean.setTypeName(typeName);
					motes_texts.add(modelTypeBean);
					compareForType.put(type, "string");
				}
				motes_choice.add(bean);
			}
			
			// fitView runs only when the dao had models. With an empty dao, ModelApi.getAllClother
			// is called instead; GetCallBack stores the models and calls initData again, and the
			// handler's refresh path creates the adapters if they are still missing.
			fitView();
		} else {
			// load data from net
			ModelApi.getAllClother(app.getHttpUtil(), new GetCallBack());
		}
		// 初始化界面 根据 ShiyiShowType
		switch (showType) {
		// No cloth yet: the side controls, detail button and bottom bar are hidden, the model list
		// is preset for when the bar opens, and the default image of the selected model is shown.
		case buyer_no_liao: // 初始状态
		case seller_no_liao:
			shiyi_left_content_ll.setVisibility(View.GONE);
			shiyi_bu_detail_ll.setVisibility(View.GONE);
			shiyi_choice_bottom.setVisibility(View.GONE);
			ifShowChoice = false;
			showChoiceType = 2;
			showChoiceContent();
			current_xiaoguo_url = XbuUrls.TRY_CLOTHER + "model/" + typeID + "/" + modelID + ".jpg";
			this.getImageLoader().displayImage(current_xiaoguo_url, shiyi_image_view, options);
			break;

		// Takes the first good of a scan result as the current cloth. There is no break, so
		// control falls through into buyer_sao_photo_haslist, which reads the list and loads the
		// good's details.
		case buyer_sao_photo:
			Serializable saodata = getIntent().getSerializableExtra("data");
			if (saodata != null) {
				BuyerSearchBean buyerSearchBean = (BuyerSearchBean) saodata;
				if (buyerSearchBean.getRetCode() == 0) {
					BuyerSearchBean.Data datas = buyerSearchBean.getDatas();
					if (datas != null && datas.getGoodsList() != null && datas.getGoodsList().size() > 0) {
						goodsList = datas.getGoodsList();
						curren_buliao_good = goodsList.get(0);
						shiyi_img_bu_current_photo.setVisibility(View.VISIBLE);
						shiyi_line_bu.setVisibility(View.VISIBLE);
						getImageLoader().displayImage(curren_buliao_good.getUrl(), shiyi_img_bu_current_photo, options);
						current_buliao = new SameBuliaoBean();
						current_buliao.setGood_id(curren_buliao_good.getGoods_id());
						current_buliao.setSellerID(curren_buliao_good.getSeller_id());
					}
				} else {
					showToast("额，什么都没找到..");
				}
			}
			// 继续读取列表并加载布料详情
		case buyer_sao_photo_haslist:
			// The starting index comes from the Intent and defaults to 0.
			Serializable objec_buyer_sao_photo = getIntent().getSerializableExtra("data_list");
			bu_sames_index = getIntent().getIntExtra("index", 0);
			if (objec_buyer_sao_photo != null) {
				goodsList = (ArrayList<GoodBean>) objec_buyer_sao_photo;
				bu_sames.clear();
				for (int i = 0; i < goodsList.size(); i++) {
					GoodBean goodBean = goodsList.get(i);
					// Goods whose id starts with "-" are dropped, and i is stepped back so the
					// next element is not skipped. For example, ids "-1","7","8": "-1" is removed
					// at 0, i goes back to -1 and then to 0, which is now "7".
					if (goodBean.getGoods_id().startsWith("-")) {
						goodsList.remove(goodBean);
						i--;
						continue;
					}
					SameBuliaoBean bean = new SameBuliaoBean();
					// Image fallback order: url, then litpic, then an empty string.
					if (StringUtils.isEmpty2(goodBean.getUrl())) {
						if (StringUtils.isEmpty2(goodBean.getLitpic())) {
							bean.setBu_url("");
						} else {
							bean.setBu_url(goodBean.getLitpic());
						}

					} else {
						bean.setBu_url(goodBean.getUrl());
					}
					System.out.println("============" + goodBean.getUrl());
					bean.setIfChoice(false);
					bean.setGood_id(goodBean.getGoods_id());
					System.out.println("============" + goodBean.getGoods_id());
					bu_sames.add(bean);
				}
				if (buliaoAdapter != null) {
					buliaoAdapter.notifyDataSetChanged();
				}
				// bu_sames_index selects the current good from goodsList after the filtering
				// above; the bu_sames entries are all left unmarked here.
				curren_buliao_good = goodsList.get(bu_sames_index);
				shiyi_img_bu_current_photo.setVisibility(View.VISIBLE);
				shiyi_line_bu.setVisibility(View.VISIBLE);
				getImageLoader().displayImage(curren_buliao_good.getUrl(), shiyi_img_bu_current_photo, options);

			}
			// An empty seller id is replaced by user_id as the owner. The third argument is true
			// only when entered as buyer_sao_photo, so only that mode starts a similar-goods
			// search after rendering; resetSaveData true makes save_data remember this good.
			if (StringUtils.isEmpty2(curren_buliao_good.getSeller_id())) {
				loadGoodDetail(user_id + "", curren_buliao_good.getGoods_id() + "",
						showType == ShiyiShowType.buyer_sao_photo, true);
			} else {
				loadGoodDetail(curren_buliao_good.getSeller_id() + "", curren_buliao_good.getGoods_id() + "",
						showType == ShiyiShowType.buyer_sao_photo, true);
			}
			break;

		// A seller's own product: one GoodBean and one SameBuliaoBean are built from the
		// SellerProductDetailBean, with the first photo's midpic as the image, and both become
		// current before the details are loaded.
		case detail_for_id_nolist_seller:
			Serializable goodDetail_forseller = getIntent().getSerializableExtra("data");
			if (goodDetail_forseller != null) {
				try {
					if (goodsList == null) {
						goodsList = new ArrayList<GoodBean>();
					}
					goodsList.clear();
					bu_sames.clear();
					bu_items.clear();
					SellerProductDetailBean data = (SellerProductDetailBean) goodDetail_forseller;
					GoodBean goodForSeller_one = new GoodBean();
					goodForSeller_one.setGoods_id(data.getGoods_id());
					goodForSeller_one.setGoods_name(data.getGoods_name());
					goodForSeller_one.setGoods_date(data.getGoods_date());
					if (StringUtils.isEmpty2(data.getGoodstatus())) {
						goodForSeller_one.setGoods_status(data.getGoodstatus());
					} else {
						goodForSeller_one.setGoods_status(data.getGoodstatus());
					}

					ArrayList<SellerProductDetailBean.Photos> photos = data.getPhotos();
					if (photos != null && photos.size() > 0) {
						goodForSeller_one.setUrl(photos.get(0).getMidpic());
					}
					goodForSeller_one.setPrice(data.getPrice() + "");
					goodForSeller_one.setUnits(data.getUnits());
					goodForSeller_one.setIs_public(data.getIs_public());
					goodForSeller_one.setIs_friend(data.getIs_friend());
					goodForSeller_one.setHandle("1");
					goodForSeller_one.setSeller_id(data.getSeller_id());
					goodForSeller_one.setIs_choice(true);

					SameBuliaoBean sameBean = new SameBuliaoBean();
					sameBean.setGood_id(goodForSeller_one.getGoods_id());
					// The list entry's seller is the logged-in user, because this mode shows the
					// seller's own product.
					sameBean.setSellerID(user_id);
					sameBean.setBu_url(goodForSeller_one.getUrl());

					// 显示布料
					getImageLoader().displayImage(goodForSeller_one.getUrl(), shiyi_img_bu_current_photo, options);

					// 设置当前布料
					sameBean.setIfChoice(true);
					current_buliao = sameBean;
					curren_buliao_good = goodForSeller_one;
					if (StringUtils.isEmpty2(curren_buliao_good.getSeller_id())) {
						loadGoodDetail(user_id + "", curren_buliao_good.getGoods_id() + "", false, true);
					} else {
						loadGoodDetail(curren_buliao_good.getSeller_id() + "", curren_buliao_good.getGoods_id() + "",
								false, true);
					}

					bu_sames.add(sameBean);

					goodsList.add(goodForSeller_one);
					buliaoAdapter.notifyDataSetChanged();

					// 下拉小图按钮的隐藏
					shiyi_img_bu_current_photo.setVisibility(View.GONE);
					shiyi_line_bu.setVisibility(View.GONE);
					shiyi_bu_detail_ll.setVisibility(View.VISIBLE);

				} catch (Exception e) {
					// Any exception from the casts or the calls above ends this branch silently;
					// the stack trace is printed only in debug builds.
					if (XBconfig.DEBUG) {
						e.printStackTrace();
					}
				}
			}

			break;
		// Builds the current good from a FindDateInfo. Nothing is set up unless it has at least
		// one midpic. bu_sames_index -1 makes the detail button use curren_buliao_good instead of
		// goodsList.
		case find_buyer_comin:
			Serializable obj_find_buyer_comin = getIntent().getSerializableExtra("data");
			if (obj_find_buyer_comin != null) {
				try {
					FindDateBean.FindDateInfo data = (FindDateBean.FindDateInfo) obj_find_buyer_comin;
					curren_buliao_good = new GoodBean();
					curren_buliao_good.setGoods_id(data.getGoodsId());
					curren_buliao_good.setGoods_name(data.getGoodsName());
					curren_buliao_good.setGoods_date(data.getGoodsStatus());
					ArrayList<String> midpic = data.getMidpic();
					if (midpic != null && midpic.size() > 0) {
						curren_buliao_good.setUrl(midpic.get(0));
						curren_buliao_good.setPrice(data.getPrice() + "");
						curren_buliao_good.setIs_public(data.getIs_public());
						curren_buliao_good.setIs_friend(data.getIs_friend() + "");
						curren_buliao_good.setHandle("1");
						curren_buliao_good.setSeller_id(data.getUserId());
						bu_sames_index = -1;

						// 下拉小图按钮的显示
						shiyi_img_bu_current_photo.setVisibility(View.VISIBLE);
						shiyi_line_bu.setVisibility(View.VISIBLE);
						// 显示布料
						getImageLoader().displayImage(curren_buliao_good.getUrl(), shiyi_img_bu_current_photo, options);

						// 设置当前布料
						current_buliao = new SameBuliaoBean();
						current_buliao.setGood_id(curren_buliao_good.getGoods_id());
						current_buliao.setSellerID(curren_buliao_good.getSeller_id());

						if (StringUtils.isEmpty2(curren_buliao_good.getSeller_id())) {
							loadGoodDetail(user_id, curren_buliao_good.getGoods_id() + "", true, true);
						} else {
							loadGoodDetail(curren_buliao_good.getSeller_id() + "", curren_buliao_good.getGoods_id() + "",
									true, true);
						}
					}
				} catch (Exception e) {
					if (XBconfig.DEBUG) {
						e.printStackTrace();
					}
				}
			}
			break;
		// A single good opened by id. It is appended to goodsList so the share popup offers it;
		// goodsList is already non-null because iniPopuwindow ran during findViewForLayout.
		case detail_for_id_nolist:
			Serializable goodDetail = getIntent().getSerializableExtra("data");
			if (goodDetail != null) {
				try {
					GoodsDetailBean data = (GoodsDetailBean) goodDetail;
					curren_buliao_good = new GoodBean();
					curren_buliao_good.setGoods_id(data.getGoods_id());
					curren_buliao_good.setGoods_name(data.getGoods_name());
					curren_buliao_good.setGoods_date(data.getGoods_date());
					if (StringUtils.isEmpty2(data.getGoodstatus())) {
						curren_buliao_good.setGoods_status(data.getGoodstatus());
					} else {
						curren_buliao_good.setGoods_status(data.getGoodstatus());
					}

					List<PhotoBean> photos = data.getPhotos();
					if (photos != null && photos.size() > 0) {
						curren_buliao_good.setUrl(photos.get(0).getMidpic());
					}

					curren_buliao_good.setPrice(data.getPrice());
					curren_buliao_good.setUnits(data.getUnits());
					curren_buliao_good.setIs_public(data.getIs_public());
					curren_buliao_good.setIs_friend(data.getIs_friend());
					curren_buliao_good.setHandle("1");
					curren_buliao_good.setSeller_id(data.getSeller_id());

					// 下拉小图按钮的显示
					shiyi_img_bu_current_photo.setVisibility(View.VISIBLE);
					shiyi_line_bu.setVisibility(View.VISIBLE);
					// 显示布料
					getImageLoader().displayImage(curren_buliao_good.getUrl(), shiyi_img_bu_current_photo, options);

					// 设置当前布料

					current_buliao = new SameBuliaoBean();
					current_buliao.setGood_id(curren_buliao_good.getGoods_id());
					current_buliao.setSellerID(curren_buliao_good.getSeller_id());

					if (StringUtils.isEmpty2(curren_buliao_good.getSeller_id())) {
						loadGoodDetail(user_id + "", curren_buliao_good.getGoods_id() + "", true, true);
					} else {
						loadGoodDetail(curren_buliao_good.getSeller_id() + "", curren_buliao_good.getGoods_id() + "",
								true, true);
					}

					goodsList.add(curren_buliao_good);

				} catch (Exception e) {
					if (XBconfig.DEBUG) {
						e.printStackTrace();
					}
				}
			}
			break;
		// A list and a starting index passed in from another app. Missing urls fall back to
		// litpic, and every entry is tagged FromShop with its visibility fields, so taps on it go
		// through the access checks in the list click handler.
		case buyer_sou_photo_haslist: // 从别的app 搜索进入
			Serializable dataExtra = getIntent().getSerializableExtra("data");
			if (dataExtra != null) {
				goodsList = (ArrayList<GoodBean>) dataExtra;
				bu_sames_index = getIntent().getIntExtra("index", 0);
				curren_buliao_good = goodsList.get(bu_sames_index);
				shiyi_img_bu_current_photo.setVisibility(View.VISIBLE);
				shiyi_line_bu.setVisibility(View.VISIBLE);

				if (StringUtils.isEmpty2(curren_buliao_good.getUrl())) {
					curren_buliao_good.setUrl(curren_buliao_good.getLitpic());
				}
				getImageLoader().displayImage(curren_buliao_good.getUrl(), shiyi_img_bu_current_photo, options);
				current_buliao = new SameBuliaoBean();
				current_buliao.setGood_id(curren_buliao_good.getGoods_id());
				current_buliao.setSellerID(curren_buliao_good.getSeller_id());

				bu_sames.clear();
				for (int i = 0; i < goodsList.size(); i++) {
					GoodBean goodBean = goodsList.get(i);
					SameBuliaoBean bean = new SameBuliaoBean();
					if (StringUtils.isEmpty2(goodBean.getUrl())) {
						bean.setBu_url(goodBean.getLitpic());

					} else {
						bean.setBu_url(goodBean.getUrl());
					}
					// Only the entry at the starting index is marked selected, matching
					// curren_buliao_good.
					if (i == bu_sames_index) {
						bean.setIfChoice(true);
					} else {
						bean.setIfChoice(false);
					}
					bean.setGood_id(goodBean.getGoods_id());
					bean.setFrom(FromShop);
					bean.setSellerID(goodBean.getSeller_id());
					bean.setIs_public(goodBean.getIs_public());
					bean.setIs_friend(goodBean.getIs_friend());
					bean.setHandle(goodBean.getHandle());
					bu_sames.add(bean);
				}
				if (buliaoAdapter != null) {
					buliaoAdapter.notifyDataSetChanged();
				}

				if (StringUtils.isEmpty2(curren_buliao_good.getSeller_id())) {
					loadGoodDetail(user_id + "", curren_buliao_good.getGoods_id() + "", false, true);
				} else {
					loadGoodDetail(curren_buliao_good.getSeller_id() + "", curren_buliao_good.getGoods_id() + "", false,
							true);
				}

			}

			break;
		}
	}

	/**
	 * Posts to the handler instead of rebuilding directly, so the rebuild runs on the main looper
	 * after onActivityResult has returned.
	 */
	private void refreshMoteData() {
		handler.sendEmptyMessage(refresh_start);
	}

	/**
	 * Binds views and listeners, then runs initSubParams before showChoiceContent, because
	 * showChoiceContent applies those layout params. It ends by building options and the share
	 * popup.
	 */
	private void findViewForLayout() {
		// ifBuyer is true only for a user whose type is "1". It chooses green or orange styling,
		// the similar-goods label, and whether photo uploads start a similar search.
		ifBuyer = (user != null && user.getUserType().equals("1"));
		user_id = user.getMid() + "";
		shiyi_title_img_back = (ImageView) findViewById(R.id.shiyi_title_img_back);
		shiyi_title_img_back.setOnClickListener(this);
		sava_image = (TextView) findViewById(R.id.sava_image);
		sava_image.setOnClickListener(this);
		shiyi_title_img_share = (ImageView) findViewById(R.id.shiyi_title_img_share);
		shiyi_title_img_share.setOnClickListener(this);
		shiyi_image_view = (PhotoView) findViewById(R.id.shiyi_image_view);
		shiyi_bu_choice_content = (LinearLayout) findViewById(R.id.shiyi_bu_choice_content);
		shiyi_img_bu_current_photo = (ImageView) findViewById(R.id.shiyi_img_bu_current_photo);
		shiyi_img_bu_current_photo.setOnClickListener(this);
		shiyi_line_bu = findViewById(R.id.shiyi_line_bu);
		shiyi_bu_choice_photos = (HorizontalListView) findViewById(R.id.shiyi_bu_choice_photos);
		shiyi_bu_choice_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Entries tagged FromShop go through visibility checks before being selected; all
				// other entries are selected directly.
				if (bu_sames != null && bu_sames.size() > 0
						&& bu_sames.get(position).getFrom() != null
						&& bu_sames.get(position).getFrom().equals(FromShop)) {
					// The owner can always open their own good.
					if (bu_sames.get(position).getSellerID().equals(user.getMid())) {
						itemClickEvent(position);
					} else if (bu_sames.get(position).getIs_public().equals("1")) {
						itemClickEvent(position);

					} else if (bu_sames.get(position).getIs_public().equals("2")) {
						if (StringUtils.isEmpty(bu_sames.get(position).getIs_friend())) {
							return;
						}
						if (bu_sames.get(position).getIs_friend().equals("1")) {
							itemClickEvent(position);
						} else if (!StringUtils.isEmpty(bu_sames.get(position).getHandle()) && bu_sames.get(position).getHandle().equals("0")) {
							showToast("商家确认申请后才能查看");
						}else if(bu_sames.get(position).getIs_friend().equals("0") || StringUtils.isEmpty(bu_sames.get(position).getHandle())){

							// The dialog view and dialog are built once and reused on later taps;
							// their button listeners are set on each tap.
							if (beFriendView == null) {
								beFriendView = inflater.inflate(R.layout.dialog_tobefriends, null);
							}

							if (beFriends == null) {
								beFriends = new CustomDialog(ModelShiyiActivity.this, R.style.customDialog,
										beFriendView);
								beFriends.setCancelable(true);
							}

								// The listeners are set again on every tap so that they capture
								// this tap's position.
								beFriendView.findViewById(R.id.tobefriend_shenqing_tv)
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												beFriends.dismiss();
												Intent intent = new Intent(context, ApplyShopFriendActivity.class);
												intent.putExtra("friendId", bu_sames.get(position).getSellerID() + "");
												intent.putExtra("goodid", bu_sames.get(position).getGood_id());
												intent.putExtra("goodname", bu_sames.get(position).getGoods_name());
												intent.putExtra("imageurl", bu_sames.get(position).getLitpic());
												intent.putExtra("mid", app.getUserBean().getMid());
												startActivity(intent);
											}
										});
								beFriendView.findViewById(R.id.tobefriend_quxiao_tv)
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												beFriends.dismiss();
											}
										});
							beFriends.show();

						}
					} else {
						// Reached for any is_public value other than "1" or "2".
						showToast("该产品对所有人不公开！");
					}
				} else {
					itemClickEvent(position);
				}

			}

		});
		shiyi_mote_choice_content = (LinearLayout) findViewById(R.id.shiyi_mote_choice_content);
		shiyi_mote_data = (LinearLayout) findViewById(R.id.shiyi_mote_data);
		shiyi_mote_data.setOnClickListener(this);
		if (user != null && user.getUserType().equals("1")) {
			shiyi_mote_data.setBackgroundResource(R.drawable.btn_sel_shiyi_mote_data_green);
		} else {
			shiyi_mote_data.setBackgroundResource(R.drawable.btn_sel_shiyi_mote_data_orange);
		}
		shiyi_mote_choice_photos = (HorizontalListView) findViewById(R.id.shiyi_mote_choice_photos);
		shiyi_mote_choice_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes motes_choice, the filtered list the view shows, not motes_all.
				ModelLibBean mote_for_choice = motes_choice.get(position);
				// Tapping the already selected model sends no request; only the flag loop below
				// runs.
				if (!mote_for_choice.isIs_choice()) {
					typeID = mote_for_choice.getType() + "";
					modelID = mote_for_choice.getModel() + "";
					mote_for_choice.setIs_choice(true);
					moteAdapter.notifyDataSetChanged();
					// Without a cloth, only the model's default picture is shown; with one, the
					// cloth is rendered again on the newly chosen model.
					if (StringUtils.isEmpty2(current_buliao.getBu_url())) {
						// 如果没有试衣布料,就显示默认图片
						current_xiaoguo_url = XbuUrls.TRY_CLOTHER + "model/" + typeID + "/" + modelID + ".jpg";
						getImageLoader().displayImage(current_xiaoguo_url, shiyi_image_view, options);
					} else {
						// 将模特更新到服务器
						if (!current_buliao.getBu_url().contains("http")) {
							ShiyiApi.getUploadClother(app.getHttpUtil(), current_buliao.getBu_url(), imgID, typeID,
									modelID, scaleArr.get(default_select_scale), new getUploadCallBack(null, false));
						} else {
							ShiyiApi.getTryClother(app.getHttpUtil(), imgID, typeID, modelID,
									scaleArr.get(default_select_scale), new getUploadCallBack(null, false));
						}
					}
				}
				// Because motes_all and motes_choice share bean objects, this loop also clears the
				// previous choice in the visible list. Models are matched by type and model
				// string.
				for (int i = 0; i < motes_all.size(); i++) {
					ModelLibBean bean = motes_all.get(i);
					if (bean.getType() == mote_for_choice.getType() && bean.getModel().equals("" + mote_for_choice.getModel())) {
						bean.setIs_choice(true);
					} else {
						bean.setIs_choice(false);
					}
				}
			}

		});
		shiyi_choice_bottom = (LinearLayout) findViewById(R.id.shiyi_choice_bottom);
		shiyi_imgview_down_arrow = (ImageView) findViewById(R.id.shiyi_imgview_down_arrow);
		shiyi_imgview_down_arrow.setOnClickListener(this);
		shiyi_same_bu_tv = (TextView) findViewById(R.id.shiyi_same_bu_tv);
		if (ifBuyer) {
			shiyi_same_bu_tv.setText("相似布料");
		} else {
			shiyi_same_bu_tv.setText("");
		}
		shiyi_choice_text = (HorizontalListView) findViewById(R.id.shiyi_choice_text);
		shiyi_choice_text.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 restores every model; any other tab keeps only models of that tab's
				// type. Tapping the current tab only stores the index again.
				if (motes_texts_index != position && position == 0) {
					ModelType modelType_old = motes_texts.get(motes_texts_index); // 老的分类
					modelType_old.setIs_choice(false);
					ModelType modelType = motes_texts.get(position);// 新的分类
					modelType.setIs_choice(true);
					moteTypeAdapter.notifyDataSetChanged(); // 分类关系修改

					motes_choice.clear();
					motes_choice.addAll(motes_all);
					moteAdapter.notifyDataSetChanged();

				} else if (motes_texts_index != position) {
					ModelType modelType_old = motes_texts.get(motes_texts_index); // 老的分类
					modelType_old.setIs_choice(false);
					ModelType modelType = motes_texts.get(position);// 新的分类
					modelType.setIs_choice(true);
					moteTypeAdapter.notifyDataSetChanged(); // 分类关系修改
					// 只保留该分类的模特
					
					motes_choice.clear();
					for (int j = 0; j < motes_all.size(); j++) {
						ModelLibBean bean = motes_all.get(j);
						if (bean.getType() == modelType.getType()) {
							motes_choice.add(bean);
						}
					}
					moteAdapter.notifyDataSetChanged();

				}
				motes_texts_index = position;

			}

		});
		shiyi_img_mote = (ImageView) findViewById(R.id.shiyi_img_mote);
		shiyi_img_mote.setOnClickListener(this);
		shiyi_img_photo = (ImageView) findViewById(R.id.shiyi_img_photo);
		shiyi_img_photo.setOnClickListener(this);

		shiyi_left_content_ll = (LinearLayout) findViewById(R.id.shiyi_left_content_ll);
		shiyi_imgbtn_add_scale = (ImageButton) findViewById(R.id.shiyi_imgbtn_add_scale);
		shiyi_imgbtn_add_scale.setOnClickListener(this);
		shiyi_imgbtn_sub_scale = (ImageButton) findViewById(R.id.shiyi_imgbtn_sub_scale);
		shiyi_imgbtn_sub_scale.setOnClickListener(this);
		shiyi_bu_items = (ListView) findViewById(R.id.shiyi_bu_items);
		shiyi_bu_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Switches to another photo of the same good: imgID becomes that photo's server id
				// and the render request sends only ids, with no upload.
				if (bu_items_index != position) {
					bu_items.get(bu_items_index).setIfChoice(false);
					bu_items.get(position).setIfChoice(true);
					buliaoitemsAdapter.notifyDataSetChanged();
					bu_items_index = position;
					imgID = bu_items.get(position).getImgID();
					current_buliao.setImgID(bu_items.get(position).getImgID());
					ShiyiApi.getTryClother(app.getHttpUtil(), imgID, typeID, modelID,
							scaleArr.get(default_select_scale), new getUploadCallBack(null, false));
				}
			}
		});
		shiyi_bu_detail_ll = (RelativeLayout) findViewById(R.id.shiyi_bu_detail_ll);
		img_shiyi_bu_detail_yuan = (ImageView) findViewById(R.id.img_shiyi_bu_detail_yuan);
		// Starts the animation on the ring image of the detail button.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.shiyi_detai_yuan_anim);
		img_shiyi_bu_detail_yuan.startAnimation(anim);
		shiyi_bu_detail_ll.setOnClickListener(this);
		initSubParams();
		showChoiceContent();

		// The images are cached on disk, decoded with power-of-two subsampling and held as
		// RGB_565, which takes 2 bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		iniPopuwindow();
	}


	/**
	 * Selects an entry of bu_sames. It proceeds when the position differs or the index is
	 * negative; for example, after a crop sets the index to -1, a tap at 0 proceeds.
	 */
	private void itemClickEvent(final int position){
		if (bu_sames_index != position || bu_sames_index < 0) {
			// Clears every selection flag and refreshes the adapter before loading the new cloth.
			for (int i = 0; i < bu_sames.size(); i++) {
				bu_sames.get(i).setIfChoice(false);
			}
			if (!ifBuyer) {
			}
			buliaoAdapter.notifyDataSetChanged();
			bu_sames_index = position;
			SameBuliaoBean bean = bu_sames.get(position);
			if (bean.getFrom() != null) {
				// A local photo becomes the only entry of bu_items, gets a fresh timestamp imgID
				// and is uploaded as a file.
				if (bean.getFrom().equals(FromOthers)) {// 来自照相上传
					shiyi_bu_detail_ll.setVisibility(View.GONE);
					bu_items.clear();
					bu_items.add(bean);
					bu_items_index = 0;
					buliaoitemsAdapter.notifyDataSetChanged();
					String bu_url = bean.getBu_url();
					current_buliao.setBu_url(bu_url);
					imgID = System.currentTimeMillis() + "";
					ShiyiApi.getUploadClother(app.getHttpUtil(), bu_url, imgID, typeID, modelID,
							scaleArr.get(default_select_scale), new getUploadCallBack(null, false));
				} else if (bean.getFrom().equals(FromShop)) {
					// Both flags are false, so a good picked from the list starts no similar
					// search and leaves save_data untouched.
					loadGoodDetail(bean.getSellerID() + "", bean.getGood_id() + "", false, false);
				}
			} else {
				// Entries without a from tag (search results) are shown first as the single photo;
				// the detail load that follows replaces bu_items with the good's own photos.
				shiyi_bu_detail_ll.setVisibility(View.GONE);
				bu_items.clear();
				bu_items.add(bean);
				bu_items_index = 0;
				buliaoitemsAdapter.notifyDataSetChanged();
				String bu_url = bean.getBu_url();
				current_buliao.setBu_url(bu_url);
				loadGoodDetail(bean.getSellerID() + "", bean.getGood_id() + "", false, false);
			}

		}
	}
	/**
	 * Builds the two layout variants. The side column's bottom margin is 127dp when the panel is
	 * open and 47dp when closed, and the photo and model buttons sit 135dp or 55dp above the
	 * bottom, so every control moves by 80dp when the panel toggles.
	 */
	private void initSubParams() {
		params_left_v = new RelativeLayout.LayoutParams(AbViewUtil.dip2px(this, 42), RelativeLayout.LayoutParams.MATCH_PARENT);
		params_left_v.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params_left_v.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params_left_v.setMargins(AbViewUtil.dip2px(this, 10), AbViewUtil.dip2px(this, 48), 0,
				AbViewUtil.dip2px(this, 127));

		params_left_g = new RelativeLayout.LayoutParams(AbViewUtil.dip2px(this, 42), RelativeLayout.LayoutParams.MATCH_PARENT);
		params_left_g.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params_left_g.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params_left_g.setMargins(AbViewUtil.dip2px(this, 10), AbViewUtil.dip2px(this, 48), 0,
				AbViewUtil.dip2px(this, 47));

		params_photo_v = new RelativeLayout.LayoutParams(AbViewUtil.dip2px(this, 45), AbViewUtil.dip2px(this, 45));
		params_photo_v.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params_photo_v.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params_photo_v.setMargins(0, 0, AbViewUtil.dip2px(this, 65), AbViewUtil.dip2px(this, 135));

		params_photo_g = new RelativeLayout.LayoutParams(AbViewUtil.dip2px(this, 45), AbViewUtil.dip2px(this, 45));
		params_photo_g.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params_photo_g.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params_photo_g.setMargins(0, 0, AbViewUtil.dip2px(this, 65), AbViewUtil.dip2px(this, 55));

		params_mote_v = new RelativeLayout.LayoutParams(AbViewUtil.dip2px(this, 45), AbViewUtil.dip2px(this, 45));
		params_mote_v.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params_mote_v.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params_mote_v.setMargins(0, 0, AbViewUtil.dip2px(this, 10), AbViewUtil.dip2px(this, 135));

		params_mote_g = new RelativeLayout.LayoutParams(AbViewUtil.dip2px(this, 45), AbViewUtil.dip2px(this, 45));
		params_mote_g.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params_mote_g.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params_mote_g.setMargins(0, 0, AbViewUtil.dip2px(this, 10), AbViewUtil.dip2px(this, 55));
	}

	/**
	 * Applies ifShowChoice and showChoiceType: it sets the arrow icon, shows either the cloth list
	 * with its label or the model list with the type tabs, and moves the side controls to match.
	 */
	private void showChoiceContent() {
		if (ifShowChoice) {
			shiyi_imgview_down_arrow.setImageResource(R.drawable.icon_shiyi_down_arrow);
			if (showChoiceType == 1) {
				shiyi_bu_choice_content.setVisibility(View.VISIBLE);
				shiyi_mote_choice_content.setVisibility(View.GONE);
				shiyi_choice_text.setVisibility(View.GONE);
				shiyi_same_bu_tv.setVisibility(View.VISIBLE);
			} else {
				shiyi_mote_choice_content.setVisibility(View.VISIBLE);
				shiyi_bu_choice_content.setVisibility(View.GONE);
				shiyi_choice_text.setVisibility(View.VISIBLE);
				shiyi_same_bu_tv.setVisibility(View.GONE);
			}
			shiyi_left_content_ll.setLayoutParams(params_left_v);
			shiyi_img_mote.setLayoutParams(params_mote_v);
			shiyi_img_photo.setLayoutParams(params_photo_v);
		} else {
			shiyi_imgview_down_arrow.setImageResource(R.drawable.icon_shiyi_up_arrow);
			shiyi_bu_choice_content.setVisibility(View.GONE);
			shiyi_mote_choice_content.setVisibility(View.GONE);

			shiyi_left_content_ll.setLayoutParams(params_left_g);
			shiyi_img_mote.setLayoutParams(params_mote_g);
			shiyi_img_photo.setLayoutParams(params_photo_g);
		}
	}

	/**
	 * One dialog is shared by the list-tap and detail-button paths. Each path sets its own button
	 * listeners before calling show, so the last setter decides what the request button opens.
	 */
	private View beFriendView;
	private CustomDialog beFriends;

	/**
	 * Reads the status bar dimension id from the platform's internal R$dimen class by reflection
	 * and converts it to pixels, returning -1 if any step fails. iniPopuwindow subtracts it from
	 * the display height; for example, 1920 minus 72 gives a 1848-pixel popup.
	 */
	public static int getStatusHeight(Context context) {
		int statusHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	/**
	 * The popup view is inflated once, but the adapter is built again on every call and bound to
	 * the goodsList object current at that moment. Callbacks assign new lists to goodsList, so the
	 * share click calls this again before showing the popup.
	 */
	private void iniPopuwindow() {
		if (share_popu_view == null) {
			share_popu_view = inflater.inflate(R.layout.popuwindow_for_shiyi, null);
			gv_popu_content = (GridView) share_popu_view.findViewById(R.id.gv_popu_content);

			popu_forshiyi_share_submit = (Button) share_popu_view.findViewById(R.id.popu_forshiyi_share_submit);
			btn_share_xx = (ImageView) share_popu_view.findViewById(R.id.btn_share_xx);
			btn_share_xx.setOnClickListener(this);
			popu_forshiyi_share_submit.setOnClickListener(this);
			if (ifBuyer) {
				popu_forshiyi_share_submit.setBackgroundResource(R.drawable.btn_sel_green);
			} else {
				popu_forshiyi_share_submit.setBackgroundResource(R.drawable.btn_sel_orange);
			}
			// Creates goodsList on the first call; since this runs from findViewForLayout,
			// initData and the click handlers can rely on it being non-null.
			if (goodsList == null) {
				goodsList = new ArrayList<>();
			}
		}
		AbDisplayMetrics display = app.getDisplayMetrics();
		shareAdapter = new ShareAdapter(context, goodsList, inflater, ifBuyer, getImageLoader(), options, display);
		gv_popu_content.setAdapter(shareAdapter);
		shareAdapter.setOnChoiceListener(new ShareAdapter.ShareChoice() {
			@Override
			public void choice(int position) {
				if (goodsList != null && goodsList.size() > 0) {

					// The confirm button shows the chosen count over the list size capped at 20;
					// for example, 3 chosen out of 25 goods gives "确认（3/20）".
					int count = 0;
					final int size = goodsList.size();
					for (int i = 0; i < size; i++) {
						if (goodsList.get(i).isIs_choice()) {
							count++;
						}
					}
					popu_forshiyi_share_submit.setText(
							"确认（" + count + "/" + (size >= 20 ? "20" : size) + "）");
				}
			}
		});

		// The window is created once, full width, with the height computed from getStatusHeight.
		if (popupWindow_share == null) {
			popupWindow_share = new PopupWindow(share_popu_view, RelativeLayout.LayoutParams.MATCH_PARENT, display.displayHeight
					- getStatusHeight(ModelShiyiActivity.this));
			popupWindow_share.setFocusable(true);
			popupWindow_share.setOutsideTouchable(false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		// Most cases return at once; only btn_share_xx and popu_forshiyi_share_submit break out of
		// the switch and reach the popup dismissal at the end.
		case R.id.shiyi_title_img_back:
			onBackImgClick();
			return;
		case R.id.shiyi_img_bu_current_photo:
			if (save_data != null) {
				// Restores the saved cloth. A saved photo path that differs from the current one
				// (or with no current path) is uploaded again; otherwise a saved good id that
				// differs is reloaded from the server.
				if ((!StringUtils.isEmpty2(save_data.getBu_url()))
						&& (StringUtils.isEmpty2(current_buliao.getBu_url())
								|| !save_data.getBu_url().equals(current_buliao.getBu_url()))) {
					// 刚来一张图片,保存一次,点击这个读取
					shiyi_bu_detail_ll.setVisibility(View.GONE);
					imgID = save_data.getImgID();
					current_buliao = new SameBuliaoBean();
					current_buliao.setBu_url(save_data.getBu_url());
					current_buliao.setImgID(imgID);

					bu_sames_index = -1;
					if (ifBuyer) {

						bu_items.clear();
						SameBuliaoBean bean = new SameBuliaoBean();
						bean.setBu_url("file:///" + save_data.getBu_url());
						bean.setIfChoice(true);
						bu_items.add(bean);
						bu_items_index = 0;
						// 将bu_sames中的选中状态去掉
						for (int i = 0; i < bu_sames.size(); i++) {
							bu_sames.get(i).setIfChoice(false);
						}
						buliaoAdapter.notifyDataSetChanged();
						buliaoitemsAdapter.notifyDataSetChanged();
					}
					ShiyiApi.getUploadClother(app.getHttpUtil(), save_data.getBu_url(), save_data.getImgID(), typeID,
							modelID, scaleArr.get(default_select_scale), new getUploadCallBack(null, false));
				} else if ((!StringUtils.isEmpty2(save_data.getGood_id()))
						&& (StringUtils.isEmpty2(current_buliao.getGood_id())
								|| !save_data.getGood_id().equals(current_buliao.getGood_id()))) {
					// Good branch: the list selection is cleared and the good's details are
					// reloaded without resetting save_data.
					shiyi_bu_detail_ll.setVisibility(View.VISIBLE);
					bu_sames_index = -1;
					for (int i = 0; i < bu_sames.size(); i++) {
						bu_sames.get(i).setIfChoice(false);
					}
					buliaoAdapter.notifyDataSetChanged();
					if (StringUtils.isEmpty2(save_data.getSellerID())) {
						loadGoodDetail(user_id + "", save_data.getGood_id() + "", false, false);
					} else {
						loadGoodDetail(save_data.getSellerID() + "", save_data.getGood_id() + "", false, false);
					}
				}
			}
			return;

		case R.id.shiyi_mote_data:
			Intent intent = new Intent(this, ModelLibActivity.class);
			// On return, requestMoteLibCode triggers refreshMoteData, which rebuilds the model
			// lists from the dao.
			startActivityForResult(intent, requestMoteLibCode);
			return;

		case R.id.shiyi_imgview_down_arrow:
			ifShowChoice = !ifShowChoice;
			showChoiceContent();
			return;
		case R.id.shiyi_img_mote:
			shiyi_choice_bottom.setVisibility(View.VISIBLE);
			// If the model list is already open, nothing else changes; otherwise the panel is
			// switched to models.
			if (ifShowChoice && showChoiceType == 2) {
				return;
			}
			showChoiceType = 2;
			ifShowChoice = true;
			showChoiceContent();
			return;
		case R.id.shiyi_img_photo:
			// With a cloth loaded and the cloth list not showing, the panel switches to the cloth
			// list. With no cloth, or with the cloth list already showing, the picture chooser
			// opens with a buyer or seller crop mode.
			if (!StringUtils.isEmpty2(current_buliao.getBu_url()) && showChoiceType != 1) {// 已经选择布料,切换到布料列表
				if (showChoiceType == 2) {
					showChoiceType = 1;
					ifShowChoice = true;
					showChoiceContent();
				}
			} else {
				if (ifBuyer) {
					showChoiceDialog(CropType.need_crop_no_cropimage_shiyi_buyer);
				} else {
					// Sets the seller's picker limit on the static field before the chooser opens.
					PublishSelectPictureAcivity.currentCunt = 20;

					showChoiceDialog(CropType.need_crop_no_cropimage_shiyi_seller);
				}
			}
			return;
		case R.id.shiyi_imgbtn_add_scale:
			if (!StringUtils.isEmpty2(current_buliao.getBu_url())) {// 如果已经选择布料,重新上传图片
				// The index moves first and moves back if past the end. For example, 18 ("3")
				// becomes 19, size 19 minus 19 leaves 0, the maximum toast is shown and the index
				// returns to 18. Nothing happens without a cloth.
				default_select_scale++;
				int dif = scaleArr.size() - default_select_scale;
				if (dif >= 1) {

					if (!current_buliao.getBu_url().contains("http")) {
						ShiyiApi.getUploadClother(app.getHttpUtil(), current_buliao.getBu_url(), imgID, typeID,
								modelID, scaleArr.get(default_select_scale), new getUploadCallBack(null, false));
					} else {
						ShiyiApi.getTryClother(app.getHttpUtil(), imgID, typeID, modelID,
								scaleArr.get(default_select_scale), new getUploadCallBack(null, false));
					}
				} else {
					showToast("已经是最大刻度");
					default_select_scale--;
				}
			}

			return;
		case R.id.shiyi_imgbtn_sub_scale:
			if (!StringUtils.isEmpty2(current_buliao.getBu_url())) {// 如果已经选择布料,重新上传图片
				// For example, 0 ("0.2") becomes -1, the minimum toast is shown and the index
				// returns to 0.
				default_select_scale--;
				if (default_select_scale >= 0) {

					if (!current_buliao.getBu_url().contains("http")) {
						ShiyiApi.getUploadClother(app.getHttpUtil(), current_buliao.getBu_url(), imgID, typeID,
								modelID, scaleArr.get(default_select_scale), new getUploadCallBack(null, false));
					} else {
						ShiyiApi.getTryClother(app.getHttpUtil(), imgID, typeID, modelID,
								scaleArr.get(default_select_scale), new getUploadCallBack(null, false));
					}
				} else {
					showToast("已经是最小刻度");
					default_select_scale++;
				}
			}
			return;
		case R.id.shiyi_bu_detail_ll:
			// Both empty branches do nothing when there is no good to show.
			if (goodsList == null && StringUtils.isEmpty2(current_buliao.getGood_id())) {

			} else if (bu_sames_index <= -1 && StringUtils.isEmpty2(current_buliao.getGood_id())) {

			} else {
				GoodBean good;
				// A selected list entry takes its good from goodsList, and an index past the
				// list's end returns; with no selection, curren_buliao_good is used.
				if (bu_sames_index > -1) {
					if (bu_sames_index >= goodsList.size()) {
						return;
					}
					good = goodsList.get(bu_sames_index);
				} else {
					good = curren_buliao_good;
				}
				String seller_id = good.getSeller_id();

				// Goods with no_saw -100 are never opened.
				if (good.getNo_saw() == -100) {
					return;
				}

				// The owner's own good opens in the self view with lookBy "self".
				if (!StringUtils.isEmpty2(seller_id) && seller_id.equals(user.getMid())) {
					Intent intent2 = new Intent(context, ProductDetailsActivityForPub.class);
					intent2.putExtra("for_shiyi", true);
					intent2.putExtra("goodsId", good.getGoods_id());
					intent2.putExtra("sellerId", user.getMid());
					intent2.putExtra("lookBy", "self");
					startActivity(intent2);
					return;
				}

				// is_public "1": anyone can open it.
				if (good.getIs_public().equals("1")) { // 产品公开
					Intent intent2;
					if (user.getMid().equals(seller_id)) {
						intent2 = new Intent(this, ProductDetailsActivityForPub.class);
						intent2.putExtra("id", good.getGoods_id());
						intent2.putExtra("for_shiyi", true);
						intent2.putExtra("sellerId", seller_id);
						intent2.putExtra("lookBy", "self");
					} else {
						intent2 = new Intent(this, ProductDetailsActivityForPub.class);
						intent2.putExtra("sellerId", good.getSeller_id());
						intent2.putExtra("goodsId", good.getGoods_id());
						intent2.putExtra("for_shiyi", true);
					}
					startActivity(intent2);
					return;

				} else if (good.getIs_public().equals("2")) {// 产品加密
					// Friends-only goods follow the same rules as the list tap, but here the
					// request button opens AddFriendtransitPage with only the seller id.
					if (StringUtils.isEmpty(good.getIs_friend())) {
						return;
					}

					if (seller_id.equals(user.getMid())) {
						Intent intent2 = new Intent(this, ProductDetailsActivityForPub.class);
						intent2.putExtra("sellerId", good.getSeller_id());
						intent2.putExtra("goodsId", good.getGoods_id());
						intent2.putExtra("for_shiyi", true);
						intent2.putExtra("lookBy", "self");
						startActivity(intent2);
						return;
					}
					// 我们是朋友
					if (good.getIs_friend().equals("1")) {
						Intent intent2 = new Intent(this, ProductDetailsActivityForPub.class);
						intent2.putExtra("sellerId", good.getSeller_id());
						intent2.putExtra("goodsId", good.getGoods_id());
						intent2.putExtra("for_shiyi", true);
						startActivity(intent2);
						return;
					} else if (!StringUtils.isEmpty(good.getHandle()) && good.getHandle().equals("0")) {
						showToast("商家确认申请后才能查看");
						return;
					}else if(good.getIs_friend().equals("0") || StringUtils.isEmpty(good.getHandle())){
					
						if (beFriendView == null) {
							beFriendView = inflater.inflate(R.layout.dialog_tobefriends, null);
						}

						if (beFriends == null) {
							beFriends = new CustomDialog(ModelShiyiActivity.this, R.style.customDialog, beFriendView);
							beFriends.setCancelable(true);
						}

							beFriendView.findViewById(R.id.tobefriend_shenqing_tv)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											beFriends.dismiss();
											Intent intent = new Intent(ModelShiyiActivity.this,
													AddFriendtransitPage.class);
											intent.putExtra("sellerId", "" + seller_id);
											startActivity(intent);

										}
									});
							beFriendView.findViewById(R.id.tobefriend_quxiao_tv)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											beFriends.dismiss();
										}
									});

						beFriends.show();

					}
					return;
				}
				{
					// Reached when is_public is neither "1" nor "2".
					showToast("该产品对所有人不公开！");
				}

			}

			return;

		case R.id.sava_image:
			// Util.savaImage is given the PhotoView itself, not a URL.
			Util util = new Util();
			util.savaImage(shiyi_image_view, context);
			return;
		case R.id.shiyi_title_img_share: 
			// Sharing needs at least one cloth photo in bu_items.
			if (current_buliao == null || (bu_items == null || bu_items.size() == 0)) {
				showToast("请选择布料");
				return;
			}

			String des_text = "小布布料试衣效果图";
			if (goodsList == null || goodsList.size() <= 0) {
				String shareTitleURL = "";
				// Ids of 9 or more characters use the "local=" form, and shorter ones send the
				// current good id as imgID. A System.currentTimeMillis string has 13 digits, so
				// ids made for crop and picker photos always take the "local=" form.
				if (!StringUtils.isEmpty2(imgID) && imgID.length() >= 9) {
					// 自己布料试衣
					shareTitleURL = XbuUrls.TRY_CLOTHER + "getShare.php?local=" + imgID + "&typeID="
							+ typeID + "&modelID=" + modelID;
					System.out.println("shareTitleURL===>>>>>" + shareTitleURL);

				} else {
					shareTitleURL = XbuUrls.TRY_CLOTHER + "getShare.php?imgID=" + current_buliao.getGood_id()
							+ "&typeID=" + typeID + "&modelID=" + modelID;
					System.out.println("shareTitleURL===>>>>>" + shareTitleURL);
				}
				ShareConfig.showShare(ModelShiyiActivity.this, "小布布料试衣效果图", shareTitleURL, current_xiaoguo_url, des_text,
						isShareFriend);
			} else {

				// Rebuilds the adapter so the popup lists the current goodsList, then shows it at
				// the bottom.
				iniPopuwindow();
				popupWindow_share.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}

			return;

		case R.id.choose_product: {
			if (ifBuyer) {
				// For buyers only, the scanner opens with request code 3024 after the chooser
				// dialog is removed.
				AbDialogUtil.removeDialog(context);
				Intent intent2 = new Intent(this, CaptureActivity.class);
				intent2.putExtra("goOn", false);
				startActivityForResult(intent2, 3024);
			}
			return;
		}

		case R.id.btn_share_xx:
			// 让popuwindow消失
			break;
		case R.id.popu_forshiyi_share_submit:
			String shareTitleURL_mutl = "";
			String share_img_urls = "";
			String des_text_multi = "小布布料试衣效果图";
			String good_id = "";
			String image_id = "";
			// The saved good's id goes first in the shared list; otherwise a saved image id marks
			// the cloth as a local photo.
			if (save_data != null && !StringUtils.isEmpty2(save_data.getGood_id())) {
				good_id = save_data.getGood_id();
				share_img_urls = good_id + ",";
			} else if (save_data != null && !StringUtils.isEmpty2(save_data.getImgID())) {
				image_id = save_data.getImgID();
			}

			boolean flag = false;
			final int size = goodsList.size();
			// The single-good branch produces the same result as the loop below.
			if (size == 1) {
				GoodBean goodBean = goodsList.get(0);
				if (goodBean.isIs_choice()) {
					if (!good_id.equals(goodBean.getGoods_id())) {
						share_img_urls = share_img_urls + goodBean.getGoods_id() + ",";
					}
					flag = true;
				}
			} else {

				for (int i = 0; i < size; i++) {
					GoodBean goodBean = goodsList.get(i);
					if (goodBean.isIs_choice()) {
						flag = true;
						// The saved good is not repeated; each other chosen good adds its id
						// followed by a comma.
						if (!good_id.equals(goodBean.getGoods_id())) {
							share_img_urls = share_img_urls + goodBean.getGoods_id() + ",";
						}
					}
				}
			}

			// The trailing comma is cut off by substring(0, len - 1). For example, saved "A" with
			// "A" and "B" chosen builds "A,B," and sends "A,B".
			if (flag) {
				if (!StringUtils.isEmpty2(image_id)) {
					int len = share_img_urls.length();
					shareTitleURL_mutl = XbuUrls.TRY_CLOTHER + "getShare.php?local=" + imgID + "&imgID="
							+ share_img_urls.substring(0, len - 1) + "&typeID=" + typeID + "&modelID="
							+ modelID;
					System.out.println("shareTitleURL===>>>>>" + shareTitleURL_mutl);
				} else {
					int len = share_img_urls.length();
					shareTitleURL_mutl = XbuUrls.TRY_CLOTHER + "getShare.php?imgID="
							+ share_img_urls.substring(0, len - 1) + "&typeID=" + typeID + "&modelID="
							+ modelID;
					System.out.println("shareTitleURL===>>>>>" + shareTitleURL_mutl);
				}
				ShareConfig.showShare(ModelShiyiActivity.this, "小布布料试衣效果图", shareTitleURL_mutl,
						current_xiaoguo_url, des_text_multi, isShareFriend);
			} else {
				showToast("您还没有选择要分享的产品哦!");
			}
			break;

		default:
			// Unknown ids return here without touching the popup.
			return;
		}

		// Reached only from the popup's close and confirm buttons.
		if (popupWindow_share != null && popupWindow_share.isShowing()) {
			popupWindow_share.dismiss();
		}
	}

	@Override
	public void OnduoxuanTupian() {
		// Buyers get the scanner; sellers get the product picker in multi-choice mode, whose
		// result arrives under SHOP_PICK_PRODUCT.
		if (ifBuyer) {
			AbDialogUtil.removeDialog(context);
			Intent intent2 = new Intent(this, CaptureActivity.class);
			intent2.putExtra("goOn", false);
			startActivityForResult(intent2, 3024);
		} else {
			Intent intent5 = new Intent(this, SelectProductActivity.class);
			intent5.putExtra("if_choice_more", true);
			startActivityForResult(intent5, SHOP_PICK_PRODUCT);
			AbDialogUtil.removeDialog(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// -1 is Activity.RESULT_OK, so cancelled or failed results are ignored.
		if (resultCode != -1) {
			return;
		}
		switch (requestCode) {
		case SHOP_PICK_PRODUCT: // 从商品选择页返回
			Serializable srl = intent.getSerializableExtra("data");
			if (srl != null) {
				try {
					shiyi_choice_bottom.setVisibility(View.VISIBLE);
					
					@SuppressWarnings("unchecked")
					ArrayList<SellerGoodBean> result_list = (ArrayList<SellerGoodBean>) srl;
					if (goodsList == null) {
						goodsList = new ArrayList<GoodBean>();
					}
					List<SameBuliaoBean> n_bu_sames = new ArrayList<>();
					ArrayList<GoodBean> n_goodsList= new ArrayList<>();
					
					// Each pick becomes a GoodBean and a FromShop SameBuliaoBean owned by user_id.
					// The first pick becomes the current cloth and its details are loaded with
					// resetSaveData true.
					for(int i=0;i<result_list.size();i++) {
						SellerGoodBean data = result_list.get(i);
						GoodBean goodBean = new GoodBean();
						goodBean.setGoods_id(data.getGoods_id());
						goodBean.setGoods_name(data.getGoods_name());
						goodBean.setGoods_date(data.getGoods_date());
						goodBean.setUrl(data.getUrl());
						goodBean.setPrice(data.getPrice());
						goodBean.setUnits(data.getUnits());
						goodBean.setIs_public(data.getIs_public());
						goodBean.setIs_friend(data.getIs_friend() + "");
						goodBean.setHandle(data.getHandle());
						goodBean.setSeller_id(user_id);

						SameBuliaoBean sameBean = new SameBuliaoBean();
						sameBean.setGood_id(goodBean.getGoods_id());
						sameBean.setSellerID(user_id);
						sameBean.setGoods_name(data.getGoods_name());
						sameBean.setHandle(data.getHandle());
						sameBean.setLitpic(data.getLitpic());
						sameBean.setIs_public(data.getIs_public());
						sameBean.setIs_friend(data.getIs_friend() + "");
						sameBean.setBu_url(data.getUrl());
						sameBean.setFrom(FromShop);//来自商品
						if (i == 0) {
							getImageLoader().displayImage(goodBean.getUrl(), shiyi_img_bu_current_photo, options);
							sameBean.setIfChoice(true);
							current_buliao = sameBean;
							curren_buliao_good = goodBean;
							if (StringUtils.isEmpty2(curren_buliao_good.getSeller_id())) {
								loadGoodDetail(user_id + "", curren_buliao_good.getGoods_id() + "", false, true);
							} else {
								loadGoodDetail(curren_buliao_good.getSeller_id() + "",
										curren_buliao_good.getGoods_id() + "", false, true);
							}
						} else {
							sameBean.setIfChoice(false);
						}
						n_bu_sames.add(sameBean);
						n_goodsList.add(goodBean);
					}
					// The new picks are placed in front of the existing entries in both lists, so
					// the two lists keep the same order and the new first pick is at index 0.
					n_bu_sames.addAll(bu_sames);
					n_goodsList.addAll(goodsList);
					goodsList.clear();
					goodsList.addAll(n_goodsList);
					
					
					bu_sames.clear();
					bu_sames.addAll(n_bu_sames);
					bu_sames_index = 0;
					firstItemBean.setBu_url(bu_sames.get(0).getBu_url());
					firstItemBean.setSellerID(bu_sames.get(0).getSellerID());
					firstItemBean.setGood_id(bu_sames.get(0).getGood_id());
					buliaoAdapter.setFirstUrl(firstItemBean.getBu_url());
					// Both lists are cut to 100 from the end. For example, 80 new picks plus 30
					// old ones give 110, and the last 10 old ones are removed.
					if (bu_sames.size() > 100) {
						for (int j = bu_sames.size() - 1; j >= 100; j--) {
							bu_sames.remove(j);
						}
					}
					
					if (goodsList.size() > 100) {
						for (int j = goodsList.size() - 1; j >= 100; j--) {
							goodsList.remove(j);
						}
					}
					buliaoAdapter.notifyDataSetChanged();

					// 下拉小图按钮的隐藏
					shiyi_img_bu_current_photo.setVisibility(View.GONE);
					shiyi_line_bu.setVisibility(View.GONE);
					shiyi_bu_detail_ll.setVisibility(View.VISIBLE);
					
				} catch (Exception e) {
					if (XBconfig.DEBUG) {
						e.printStackTrace();
					}
				}
			}

			break;

		case requestMoteLibCode:
			refreshMoteData();
			break;
		// Multi-photo picker result: each file is mapped to a destination under
		// FILEPATH_SHIYI_IMAGE named from a date stamp plus its index. Tools.zoomImage reports to
		// the handler with SELECT_IMGAGE_FINISH, where the progress dialog shown here is
		// dismissed.
		case 1: // 从多张图片选择中返回
			Map<String, String> imageMap = new HashMap<String, String>();
			List<String> urls = new ArrayList<String>();
			List<String> li_myImageUrl = intent.getStringArrayListExtra("fileUrls");
			if (li_myImageUrl != null && li_myImageUrl.size() > 0) {
				for (int i = 0; i < li_myImageUrl.size(); i++) {

					String oriFile = li_myImageUrl.get(i);
					urls.add(oriFile);
					imageMap.put(oriFile, XBconfig.FILEPATH_SHIYI_IMAGE + "/"
							+ StringUtils.getDate("yyyyMMddHHmmssss") + i + ".png");

				}
				if (!urls.isEmpty() && urls.size() != 0) {
					Tools.zoomImage(urls, imageMap, handler, SELECT_IMGAGE_FINISH);
					mProgressDialog = ProgressDialog.show(ModelShiyiActivity.this, null, "请稍后...");
				} else
					return;
			}
			break;
		}
	}
 

	// 上传二维码到服务器
	@Override
	public void OnErwmCallBack(String result) {
		// Everything after "aid=" is taken as the goods id, including any later parameters; for
		// example, "…aid=5&x=1" gives "5&x=1". Any other result is sent whole as a supplier item
		// code.
		if (result.contains("aid=")) {
			String goodsId = result.substring(result.indexOf("aid=") + 4, result.length());
			SearchApi.goodsIdUpload(app.getHttpUtil(), user.getMid(), "1", goodsId, new SeachIdCallback());
		} else {
			SearchApi.supplierItemUpload(app.getHttpUtil(), user.getMid(), "1", result, "1", new SeachIdCallback());
		}
	}

	/**
	 * Handles the similar-goods search started after a buyer's photo upload. It replaces goodsList
	 * and bu_sames with the results and leaves none selected.
	 */
	class SearchCallBack extends AsyncHttpResponseHandler {
		private String up_load_file = "";

		public SearchCallBack(String up_load_file) {
			this.up_load_file = up_load_file;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "拍布SearchCallBack onSuccess = " + content);
			if (content != null) {
				if (content != null) {
					// Removes every leading U+FEFF byte-order mark so the JSON parser starts at
					// the first real character.
					if (content.startsWith("\ufeff")) {
						while (content.startsWith("\ufeff")) {
							content = content.substring(1);
							 System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>"+content);
						}
					}
				}

				BuyerSearchBean data = JsonUtils.getData(content, BuyerSearchBean.class);
				if (data != null) {
					if (data.getRetCode() == 0) {
						BuyerSearchBean.Data datas = data.getDatas();
						if (datas != null && datas.getGoodsList() != null && datas.getGoodsList().size() > 0) {
							// goodsList gets a new list object here; the share popup picks it up
							// when iniPopuwindow runs again.
							goodsList = datas.getGoodsList();
							bu_sames.clear();
							bu_sames_index = -1;
							for (int i = 0; i < goodsList.size(); i++) {
								GoodBean goodBean = goodsList.get(i);
								SameBuliaoBean bean = new SameBuliaoBean();
								bean.setBu_url(goodBean.getUrl());
								bean.setIfChoice(false);
								bean.setGood_id(goodBean.getGoods_id());
								bu_sames.add(bean);
							}
							buliaoAdapter.notifyDataSetChanged();
						}
					}
				}
			}

		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());

		}

		@Override
		public void onFinish() {

		}
	};

	@Override
	public void OnCropSuccess(String photo_path) {
		shiyi_choice_bottom.setVisibility(View.VISIBLE);
		// An empty path does nothing apart from showing the bottom bar.
		if (!StringUtils.isEmpty2(photo_path)) {
			// 设置布料显示图片
			imgID = System.currentTimeMillis() + "";// 用于试衣的
			current_buliao = new SameBuliaoBean();
			current_buliao.setBu_url(photo_path);
			current_buliao.setImgID(imgID);
			save_data = new SameBuliaoBean();// 保存数据
			save_data.setBu_url(photo_path);
			save_data.setImgID(imgID);

			if (ifBuyer) {
				// Buyers drop the old similar list. Passing photo_path to the callback makes it
				// open the cloth panel and start a new similar search.
				bu_sames.clear();
				bu_items.clear();
				bu_sames_index = -1;
				bu_items_index = 0;
				SameBuliaoBean bean = new SameBuliaoBean();
				bean.setBu_url("file:///" + photo_path);
				bean.setIfChoice(true);
				bu_items.add(bean);
				buliaoAdapter.notifyDataSetChanged();
				buliaoitemsAdapter.notifyDataSetChanged();

				ShiyiApi.getUploadClother(app.getHttpUtil(), photo_path, imgID, typeID, modelID,
						scaleArr.get(default_select_scale), new getUploadCallBack(photo_path, false));
				getImageLoader().displayImage("file:///" + photo_path, shiyi_img_bu_current_photo, options);
			} else { // 商家端
				
				// Sellers keep their list and put the photo in front as a FromOthers entry, with
				// "-1" ids in firstItemBean because a photo has no good.
				bu_items.clear();
				bu_sames_index = -1;
				bu_items_index = 0;
				SameBuliaoBean bean = new SameBuliaoBean();
				firstItemBean.setBu_url(photo_path);
				firstItemBean.setSellerID("-1");
				firstItemBean.setGood_id("-1");
				buliaoAdapter.setFirstUrl(firstItemBean.getBu_url());
				bean.setBu_url("" + photo_path);
				bean.setIfChoice(true);
				bean.setFrom(FromOthers);
				List<SameBuliaoBean> n_bu_sames = new ArrayList<>();
				n_bu_sames.add(bean);
				n_bu_sames.addAll(bu_sames);
				bu_sames.clear();
				bu_sames.addAll(n_bu_sames);
				bu_items.add(bean);
				buliaoAdapter.notifyDataSetChanged();
				buliaoitemsAdapter.notifyDataSetChanged();
				imgID = System.currentTimeMillis() + "";
				ShiyiApi.getUploadClother(app.getHttpUtil(), photo_path, imgID, typeID, modelID,
						scaleArr.get(default_select_scale), new getUploadCallBack(photo_path, false));

				// 下拉小图按钮的隐藏
				shiyi_img_bu_current_photo.setVisibility(View.GONE);
				shiyi_line_bu.setVisibility(View.GONE);

			}

			

			// The detail button is hidden because a local photo has no good details.
			shiyi_bu_detail_ll.setVisibility(View.GONE);
		}
	}

	/**
	 * usreId is the good's owner and goodsId the good. q_ifShowText becomes the callback flag that
	 * starts a similar search after the render, and resetSaveData makes the callback store the
	 * good in save_data.
	 */
	private void loadGoodDetail(String usreId, String goodsId, boolean q_ifShowText, boolean resetSaveData) {
		MyPublishListApi.goodDetail(this, app.getHttpUtil(), new goodDetailCallBack(q_ifShowText, resetSaveData),
				usreId, goodsId, user_id,user.getMid(),"");
	}

	/**
	 * Handles a scanned code lookup. On retCode 0 the first found good becomes current and its
	 * details load with both flags true; otherwise a nothing-found toast is shown.
	 */
	class SeachIdCallback extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			LogUtil.debugD(TAG, "拍布SeachIdCallback onSuccess = " + content);
			if (content != null) {
				if (content != null) {
					if (content.startsWith("\ufeff")) {
						while (content.startsWith("\ufeff")) {
							content = content.substring(1);
							if (XBconfig.DEBUG) {
								 System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>"+content);
							}
						}
					}
				}
				BuyerSearchBean data = JsonUtils.getData(content, BuyerSearchBean.class);
				if (data.getRetCode() == 0) {
					shiyi_choice_bottom.setVisibility(View.VISIBLE);
					BuyerSearchBean.Data datas = data.getDatas();
					if (datas != null && datas.getGoodsList() != null && datas.getGoodsList().size() > 0) {
						goodsList = datas.getGoodsList();
						curren_buliao_good = goodsList.get(0);
						shiyi_img_bu_current_photo.setVisibility(View.VISIBLE);
						shiyi_line_bu.setVisibility(View.VISIBLE);
						getImageLoader().displayImage(curren_buliao_good.getUrl(), shiyi_img_bu_current_photo,
								options);

						current_buliao = new SameBuliaoBean();
						current_buliao.setGood_id(curren_buliao_good.getGoods_id());
						current_buliao.setSellerID(curren_buliao_good.getSeller_id());
						if (StringUtils.isEmpty2(curren_buliao_good.getSeller_id())) {
							loadGoodDetail(user_id + "", curren_buliao_good.getGoods_id() + "", true, true);
						} else {
							loadGoodDetail(curren_buliao_good.getSeller_id() + "", curren_buliao_good.getGoods_id() + "",
									true, true);
						}
					}

				} else {
					showToast("额，什么都没找到..");
				}
			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			// The progress dialog opened here is closed on failure, or when the detail request
			// finishes.
			showProgressDialog();

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());

			removeProgressDialog();
			showToast("系统繁忙，请稍后再试！");
			System.out.println("查询失败");

		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");
		}
	};

	/**
	 * Replaces bu_sames and goodsList with goods similar to the current cloth's URL and clears the
	 * selection index.
	 */
	class LookAgainCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);

			LookAgainBean data = JsonUtils.getData(content, LookAgainBean.class);
			if (data != null) {
				System.out.println("相似面料结果>>>>>>>>>>>>>>>>\n" + content.toString());

				System.out.println("message=" + data.getMessage() + "result" + data.getResult() + data.toString());
				if (data.getResult() == 0) {
					// Accepts the results only when result is 0; each bu_sames entry keeps only
					// url and good id, and the index -1 leaves nothing selected.
					ArrayList<LookAgainBean.GoodsList> itemGoodsList = data.getDatas().getGoodsList();
					goodsList = data.getDatas().getGoodsList();
					bu_sames.clear();
					bu_sames_index = -1;
					for (int i = 0; i < itemGoodsList.size(); i++) {
						LookAgainBean.GoodsList goodBean = itemGoodsList.get(i);
						SameBuliaoBean bean = new SameBuliaoBean();
						bean.setBu_url(goodBean.getUrl());
						bean.setIfChoice(false);
						bean.setGood_id(goodBean.getGoods_id());
						bu_sames.add(bean);
						buliaoAdapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
		}

		@Override
		public void onFailure(Throwable error, String content) {

			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");

		}

	};

	/**
	 * Fetches the model catalogue when the dao is empty and stores part of it locally.
	 */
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
			if (!StringUtils.isEmpty2(content)) {
				LinkedList<ModelLibBean> data = parseData(content);
				if (data != null) {
					if (dao == null) {
						dao = new ModelLibDao(ModelShiyiActivity.this);
					}

					// Only the first two models are saved; for example, five returned models leave
					// two in the dao.
					int defalut_mote = 0;

					// 只保存前两个模特
					for (ModelLibBean bean : data) {
						if (defalut_mote >= 2) {
							break;
						}
						defalut_mote++;
						int type = bean.getType();
						String model = bean.getModel();
						// Each saved model gets its default image URL from its type and model, in
						// the same form initData uses.
						String local_url = XbuUrls.TRY_CLOTHER + "model/" + type + "/" + model + ".jpg";
						bean.setModel_url(local_url);
						dao.saveData(bean);
					}
					// initData runs again, now finds models in the dao, binds the adapters and
					// repeats the showType setup.
					initData();
				}
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();

		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			removeProgressDialog();
			if (XBconfig.DEBUG) {
				error.printStackTrace();
			}
		}

		public LinkedList<ModelLibBean> parseData(String jsonData) {
			// The TypeToken keeps the generic element type that Gson needs, since
			// LinkedList<ModelLibBean>.class cannot be written.
			Type listType = new TypeToken<LinkedList<ModelLibBean>>() {
			}.getType();
			Gson gson = new Gson();
			LinkedList<ModelLibBean> dataList = gson.fromJson(jsonData, listType);
			return dataList;
		}
	};

	/**
	 * Receives the rendered image URL for both upload and render requests. photo_path, when set,
	 * marks a fresh local photo; flag asks for a similar search on a server-hosted cloth.
	 */
	class getUploadCallBack extends AsyncHttpResponseHandler {
		String photo_path;
		private boolean flag;

		public getUploadCallBack(String photo_path, boolean b) {
			this.photo_path = photo_path;
			flag = b;
		}

		@Override
		public void onStart() {
			super.onStart();
			// Shows progress on start; onFinish hides it after both success and failure.
			showProgressDialog();
		}

		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			LogUtil.debugD("new getUploadCallBack()====>>>>" + content);
			if (!StringUtils.isEmpty2(content)) {
				// Any non-empty body is used directly as the image URL.
				current_xiaoguo_url = content;
				getImageLoader().displayImage(current_xiaoguo_url, shiyi_image_view, options);
				// A fresh photo opens the cloth panel, and buyers then search for similar goods
				// using the photo's path.
				if (!StringUtils.isEmpty2(photo_path)) {
					shiyi_left_content_ll.setVisibility(View.VISIBLE);
					ifShowChoice = true;
					showChoiceType = 1;
					showChoiceContent();
					if (ifBuyer) {
						loadSameBuliao(photo_path);
					}
				} else if (flag) {
					// Only server-hosted cloth images are sent to the similar-goods lookup.
					if (current_buliao.getBu_url().contains("http")) {
						SearchApi.pathUpload(ModelShiyiActivity.this, app.getHttpUtil(), new LookAgainCallBack(), current_buliao.getBu_url(),
								user_id, "");
					}
					return;
				}
			}

		}

		private void loadSameBuliao(String photo) {
			// Sends the photo path, the app's stored location and the role "1" for buyers or "2"
			// for sellers.
			SearchApi.upload(app.getHttpUtil(), user.getMid(), photo, app.mLatitude, app.mLongitude,
					ifBuyer ? "1" : "2", new SearchCallBack(photo_path));
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);

			if (XBconfig.DEBUG) {
				error.printStackTrace();
			}
			showToast("网络异常！");
		};

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		};
	};

	/**
	 * Loads a good's details, turns its photos into bu_items, updates current_buliao and requests
	 * the render.
	 */
	class goodDetailCallBack extends AsyncHttpResponseHandler {
		private boolean flag = false;// 是否查找相似布料
		private boolean resetSaveData = false; // 是否重置savedata

		public goodDetailCallBack(boolean flag, boolean resetSaveData) {
			this.flag = flag;
			this.resetSaveData = resetSaveData;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD(TAG, content);
			// Removes leading byte-order marks before parsing.
			if (content != null && content.startsWith("\ufeff")) {
				while (content.startsWith("\ufeff")) {
					content = content.substring(1);
				}
			}
			// An empty-string photos value, in double or single quotes, is replaced with null so
			// it parses as a missing list instead of a string in the list field.
			if (content.contains("\"photos\":\"\"")) {
				content = content.replaceAll("\"photos\":\"\"", "\"photos\":null");

			}
			if (content.contains("\"photos\":''")) {
				content = content.replaceAll("\"photos\":''", "\"photos\":null");
			}
			GoodsDetailBean data = JsonUtils.getData(content, GoodsDetailBean.class);
			if (data.getRetCode() == 0) {
				List<PhotoBean> photos = data.getPhotos();
				// A good without photos cannot be rendered, so only a toast is shown.
				if (photos != null) {
					shiyi_bu_detail_ll.setVisibility(View.VISIBLE);
					shiyi_left_content_ll.setVisibility(View.VISIBLE);
					// 如果选择的是布料相关
					ifShowChoice = true;
					showChoiceType = 1;
					showChoiceContent();

					// 设置第一个图片为试衣默认的
					String url = "";
					bu_items.clear();
					// The first photo is marked selected, supplies imgID and the main url, and
					// gets its render requested inside the loop. The list shows each photo's
					// litpic.
					for (int i = 0; i < photos.size(); i++) {
						// 创建布料信息,增加
						PhotoBean photoBean = photos.get(i);
						SameBuliaoBean bean = new SameBuliaoBean();
						if (i == 0) {
							bean.setIfChoice(true);
							url = photoBean.getUrl();// 设置图片的 url
							imgID = photoBean.getId();// 设置试衣用到的布料ID
							bu_items_index = 0;
							ShiyiApi.getTryClother(app.getHttpUtil(), imgID, typeID, modelID,
									scaleArr.get(default_select_scale), new getUploadCallBack(null, false));
						} else {
							bean.setIfChoice(false);
						}
						bean.setImgID(photoBean.getId());
						bean.setBu_url(photoBean.getLitpic());
						bu_items.add(bean);
					}
					if (buliaoitemsAdapter != null) {
						buliaoitemsAdapter.notifyDataSetChanged();
					}

					// 初始化保存基本数据
					if (resetSaveData) {
						save_data = new SameBuliaoBean();
						save_data.setImgID(imgID);
						save_data.setGood_id(data.getGoods_id());
						save_data.setSellerID(data.getSeller_id());
					}

					// current_buliao is updated in place, and the final render request carries
					// flag, so only this request can start the similar search.
					current_buliao.setImgID(imgID);
					current_buliao.setGood_id(data.getGoods_id());
					current_buliao.setSellerID(data.getSeller_id());
					current_buliao.setBu_url(url);
					ShiyiApi.getTryClother(app.getHttpUtil(), imgID, typeID, modelID,
							scaleArr.get(default_select_scale), new getUploadCallBack(null, flag));
				} else {
					showToast("没有图片资源，不能试衣哦！");
				}

			} else {
				showToast("数据出错！");
			}
		}

		@Override
		public void onStart() {
			LogUtil.debugD(TAG, "onStart");
			showProgressDialog();

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
			// Failure closes the progress dialog opened in onStart; success relies on the render
			// callback to close it.
			removeProgressDialog();

		}

		@Override
		public void onFinish() {
			LogUtil.debugD(TAG, "onFinish");

		}

	};

	@Override
	public void OnCropFail(String error_tx) {
		// A crop failure is only logged.
		LogUtil.debugE(TAG, error_tx);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the resized images that the multi-photo path wrote under FILEPATH_SHIYI_IMAGE.
		Tools.delAllFile(XBconfig.FILEPATH_SHIYI_IMAGE);
	}

	/**
	 * Message code that Tools.zoomImage sends once the resized images are ready.
	 */
	private static final int SELECT_IMGAGE_FINISH = 31;

	/**
	 * Created on the main thread, so its messages run there and can touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case refresh_start:
				showProgressDialog();
				if (dao == null) {
					dao = new ModelLibDao(ModelShiyiActivity.this);
				}

				dao = new ModelLibDao(ModelShiyiActivity.this);
				// Reads the model list stored by the model library screen.
				List<ModelLibBean> queryData = dao.queryData();

				// Remembers the selected model so it stays selected after the rebuild.
				ModelLibBean model_current_choice = null;
				for (int i = 0; i < motes_all.size(); i++) {
					ModelLibBean modelLibBean = motes_all.get(i);
					if (modelLibBean.isIs_choice()) {
						model_current_choice = modelLibBean;
						break;
					}
				}

				motes_all.clear();
				motes_choice.clear();
				// Remembers the current tab's type before the tabs are cleared. For example, if
				// type 2 was showing and still exists, its tab stays selected and the list stays
				// filtered to type 2.
				ModelType modelType_old = motes_texts.get(motes_texts_index); // 老的分类
				int current_model_type =  modelType_old.getType();
				motes_texts.clear();
				compareForType.clear();

				ModelType modelTypeBean0 = new ModelType();
				if(current_model_type==0){
					modelTypeBean0.setIs_choice(true);
				}else{
					modelTypeBean0.setIs_choice(false);
				}
				modelTypeBean0.setType(0);
				modelTypeBean0.setTypeName("全部");
				motes_texts.add(modelTypeBean0);

				for (int i = 0; i < queryData.size(); i++) {
					ModelLibBean bean = queryData.get(i);
					// The old choice is found again by type and model. If it is gone, no model is
					// selected and typeID and modelID keep their previous values.
					if (model_current_choice != null && bean.getType() == model_current_choice.getType() 
							&& bean.getModel().equals(model_current_choice.getModel())) {
						// 保持之前选中的模特
						typeID = bean.getType() + "";
						modelID = bean.getModel() + "";
						bean.setIs_choice(true);
					} else {
						bean.setIs_choice(false);
					}
					
					int type = bean.getType();
					String typeName = bean.getTypeName();
					if (!compareForType.containsKey(type)) {
						ModelType modelTypeBean = new ModelType();
						if(current_model_type!=0 && current_model_type==type){
							modelTypeBean.setIs_choice(true);
						}else{
							modelTypeBean.setIs_choice(false);
						}
						modelTypeBean.setType(type);
						modelTypeBean.setTypeName(typeName);
						motes_texts.add(modelTypeBean);
						compareForType.put(type, "string");
					}
					motes_all.add(bean);
					// motes_choice is refilled with the same filter as the remembered tab, where
					// type 0 keeps every model.
					if(current_model_type==0 || current_model_type==type){
						motes_choice.add(bean);
					}
				}
				// With no models at start (the first fetch failed) fitView never ran, so the
				// adapters are made here.
				if (moteAdapter == null) {
					fitView();
				} else {
					moteTypeAdapter.notifyDataSetChanged();
					moteAdapter.notifyDataSetChanged();
				}
				// refresh_finish is queued behind this message and hides the progress dialog.
				handler.sendEmptyMessage(refresh_finish);
				break;
			case refresh_finish:
				removeProgressDialog();
				break;
			case SELECT_IMGAGE_FINISH:
				mProgressDialog.dismiss();
				// An empty result means every resize failed; only a toast is shown.
				if(((List<String>) msg.obj).size() == 0){
					showToast("很抱歉,图片处理出错,请重试.");
					break;
					}	
				// 显示底部选择栏
				shiyi_choice_bottom.setVisibility(View.VISIBLE);
				
				List<String> li_zoomImage = (List<String>) msg.obj;
				String urlImg_path = "";
				List<SameBuliaoBean> n_bu_sames = new ArrayList<>();
				bu_items.clear();
				// Each resized image becomes a FromOthers entry placed in front of the list. The
				// first one becomes the current and saved cloth and the only bu_items entry.
				for (int i = 0; i < li_zoomImage.size(); i++) {
					SameBuliaoBean bean = new SameBuliaoBean();
					bean.setBu_url(li_zoomImage.get(i));
					bean.setFrom(FromOthers);
					if (i == 0) {
						urlImg_path = li_zoomImage.get(i);
						imgID = System.currentTimeMillis() + "";
						current_buliao = new SameBuliaoBean();
						current_buliao.setBu_url(urlImg_path);
						current_buliao.setImgID(imgID);
						save_data = new SameBuliaoBean();// 保存数据
						save_data.setBu_url(urlImg_path);
						save_data.setImgID(imgID);

						bu_items.add(bean);
					}
					n_bu_sames.add(bean);
				}
				n_bu_sames.addAll(bu_sames);
				bu_sames.clear();
				bu_sames.addAll(n_bu_sames);
				
				// The first entry is a local photo, so firstItemBean gets the ids "-1".
				firstItemBean.setBu_url(bu_sames.get(0).getBu_url());
				firstItemBean.setGood_id("-1");
				firstItemBean.setSellerID("-1");
				buliaoAdapter.setFirstUrl(firstItemBean.getBu_url());
				// The list is capped at 100 entries, removing from the end.
				if (bu_sames.size() > 100) {
					for (int j = bu_sames.size() - 1; j >= 100; j--) {
						bu_sames.remove(j);
					}
				}
				
				bu_sames_index = 0;
				bu_items_index = 0;
				buliaoAdapter.notifyDataSetChanged();
				buliaoitemsAdapter.notifyDataSetChanged();

				// Uploading with the path makes getUploadCallBack open the cloth panel, and for
				// buyers start a similar search.
				ShiyiApi.getUploadClother(app.getHttpUtil(), urlImg_path, imgID, typeID, modelID,
						scaleArr.get(default_select_scale), new getUploadCallBack(urlImg_path, false));
				
				// 设置下拉图标隐藏

				shiyi_img_bu_current_photo.setVisibility(View.GONE);
				shiyi_line_bu.setVisibility(View.GONE);
				shiyi_bu_detail_ll.setVisibility(View.GONE);
				
				break;
			}
		}
	};

}
