/*
 * Loads one purchase request from the server and shows it, with actions that depend on how the
 * screen was opened and on the account type. onCreate reads the extras, initView sets panel
 * visibility and click handlers, and initData sends the detail request.
 * SellerProductDetailCallBack then fills the header counts, the photo carousel, the attribute rows
 * in product_info_ly and the quote list. That callback also stores phone, BuyerName, Title,
 * share_Url, picUrls, cate and collect_index, which the click handlers and helpers read later, so
 * those actions depend on a finished load. initData runs again after a quote result, a quote
 * deletion, an edit refresh or a quote change signalled from ProductDetailsActivityForPub, and
 * each run rebuilds the rows.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FavourtApi;
import cn.cyvalor.jianye.api.MyPublishListApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.config.ShareConfig;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.PlayVoiceView;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.lib.view.sliding.AbSlidingPlayView;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.SellerProductDetailBean;
import cn.cyvalor.jianye.ui.buyer.adapter.SellerQuoteAdapter;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.ui.seller.SellerNewQuotedPriceActivity;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * user, app and inflater are not declared in this class; they are inherited members. The listeners
 * registered below keep a reference to this instance so that other screens can make it reload.
 */
public class BuyerPublishDetail extends BaseActivity {
	private Context context;
	private Intent intent;
	/**
	 * Purchase id taken from the "id" extra. It is sent with the detail, collect, close and
	 * contact calls and passed to the edit and quote screens.
	 */
	private String goodId;
	private AbSlidingPlayView detail_photo;
	private LinearLayout product_info_ly;
	private TextView pro_detail_name;
	private TextView pro_detail_price;
	private TextView pro_detail_goodstutas;
	private TextView pro_detail_desci;
	private TextView detail_text;
	private LinearLayout buyer_layout;
	private LinearLayout buyer_edit;
	private LinearLayout buyer_exit;
	private AbRoundImageView buyer_head;
	private TextView buyer_name;
	private TextView quote_number;
	private TextView win_he_bidding;
	private TextView seller_browse;
	private TextView collect_number;
	private PlayVoiceView pro_detail_playVoiceView;
	private LinearLayout buyer_detail_boom;
	private LinearLayout seller_detail_boom;
	private LinearLayout product_collect;
	private LinearLayout detail_phone;
	private LinearLayout detail_convesion;
	private LinearLayout detail_quote;
	private LinearLayout lv_seller_quote;
	private View itemView;
	private TextView indexName;
	private TextView indexA;
	private TextView indexB;
	private TextView indexC;
	private TextView indexD;
	private ImageView indexImgA;
	private ImageView indexImgB;
	private ImageView indexImgC;
	private ImageView indexImgD;
	private ImageView collect_image;
	private TextView collect_text;
	private ImageView search_image;
	private TextView title_text;
	/**
	 * Stays empty unless Enter is FIND_ENTER or MYNEED_ENTER, because only those branches in
	 * onCreate read the "buyerId" extra. It feeds the detail request, the chat target, the share
	 * link, the quote screen and the buyer screen.
	 */
	private String buyerId = "";

	// 从主界面进入标记
	private static final String FIND_ENTER = "FindEnter";
	// 从我的需求进入标记
	private static final String MYNEED_ENTER = "myneed";
	/**
	 * Entry marker from the "Enter" extra. Any value other than the two constants, including null,
	 * leaves the title and panel visibility as the layout defines them.
	 */
	private String Enter;
	/**
	 * Passed unchanged as the last argument of every detail request.
	 */
	private String extra;
	private int subCate;
	/**
	 * Overwritten only when a response carries a non-empty mobile number, so a reload without one
	 * keeps the earlier number. It stays null if no response has supplied one.
	 */
	private String phone;
	private String BuyerName;
	private String Title;
	private String des_text;
	/**
	 * initData replaces this with a new empty list before each request, so the carousel click
	 * handler sees size 0 until a response with photos arrives.
	 */
	private ArrayList<String> picUrls;
	/**
	 * The detail callback sets this to 1 for category "1" and to 2 for "11"; any other category
	 * keeps the earlier value, which is 0 on the first load. getV2 reads it, so it must be set
	 * before the attribute rows are built.
	 */
	private int cate;
	// 是否收藏
	private boolean hasCollect;
	// 是否找到商品
	private boolean ISFIND = false;
	private TextView seller_text;
	private View seller_quote_layouts;

	private String index = "";

	/**
	 * Kinds passed to createBarView to choose the label set: 1 gives the softness labels, 2 the
	 * thickness labels and 3 the elasticity labels.
	 */
	private int SOFT = 1;
	private int THICK = 2;
	private int ELASTIC = 3;

	private TextView v1;
	private TextView v2;
	private View itemV;
	/**
	 * Scratch value used only while CollectNeedssCallBack updates the count.
	 */
	private int number;
	/**
	 * Favourite count currently shown. It is reset from getFavor_count on each load and moved by
	 * one on each successful add or delete, so the label changes without a reload.
	 */
	private int collect_index;
	private SellerQuoteAdapter sellerQuoteAdapter;
	/**
	 * Serves as the request code when opening the quote screen and as the result code checked in
	 * onActivityResult. A reload happens only when that screen returns 97 as its result.
	 */
	private static final int SELLER_QUOTED_SUCCESS = 97;
	// 分享的图片和Url的地址
	private String share_phoneUrl;
	/**
	 * Null until a detail response arrives. The share handler refuses to share while it is null or
	 * empty.
	 */
	private String share_Url;
	// 分享的卖家需求的名称
	private String need_name;

	/**
	 * The extras are read before initView because initView needs Enter. buyerId is read after
	 * initView but before initData, the first step that uses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyerpublis_detail);
		context = this;
		title_text = (TextView) findViewById(R.id.title_text);
		intent = getIntent();
		goodId = intent.getStringExtra("id");
		Enter = intent.getStringExtra("Enter");
		extra = intent.getStringExtra("extra");
		initView(Enter);
		// Both recognised entries set the same title and read buyerId. With any other Enter the
		// title keeps the layout text and buyerId stays empty.
		if (Enter != null) {
			if (Enter.equals(FIND_ENTER)) {// 逛一逛里面
				title_text.setText("采购详情");
				buyerId = intent.getStringExtra("buyerId");
			} else if (Enter.equals(MYNEED_ENTER)) {// 我的需求进入
				title_text.setText("采购详情");
				buyerId = intent.getStringExtra("buyerId");
			}
		}
		initData();
	}

	/**
	 * Binds the views and decides what is visible from Enter and the account type. From
	 * FIND_ENTER, user type "1" loses the buyer row, both bottom bars and the quote list, while
	 * other types get the buyer row, the seller bottom bar, the collect button and the quote list.
	 */
	private void initView(String Enter) {
		detail_photo = (AbSlidingPlayView) findViewById(R.id.detail_photo);
		findViewById(R.id.toptitle_meunu_img).setOnClickListener(this);
		product_info_ly = (LinearLayout) findViewById(R.id.product_info_ly);
		pro_detail_name = (TextView) findViewById(R.id.pro_detail_name);
		pro_detail_price = (TextView) findViewById(R.id.pro_detail_price);
		pro_detail_goodstutas = (TextView) findViewById(R.id.pro_detail_goodstutas);
		pro_detail_desci = (TextView) findViewById(R.id.pro_detail_desci);
		detail_text = (TextView) findViewById(R.id.detail_text);
		quote_number = (TextView) findViewById(R.id.quote_number);
		win_he_bidding = (TextView) findViewById(R.id.win_he_bidding);
		seller_browse = (TextView) findViewById(R.id.seller_browse);
		collect_number = (TextView) findViewById(R.id.collect_number);
		pro_detail_playVoiceView = (PlayVoiceView) findViewById(R.id.pro_detail_playVoiceView);
		buyer_layout = (LinearLayout) findViewById(R.id.buyer_layout);// 卖家点击进入该买家信息，主界面买家不可点击
		buyer_layout.setOnClickListener(this);// 我的买家信息
		buyer_head = (AbRoundImageView) findViewById(R.id.buyer_head);
		buyer_name = (TextView) findViewById(R.id.buyer_name);
		collect_image = (ImageView) findViewById(R.id.collect_image);
		collect_text = (TextView) findViewById(R.id.collect_text);
		buyer_detail_boom = (LinearLayout) findViewById(R.id.buyer_detail_boom);
		seller_text = (TextView) findViewById(R.id.seller_text);
		seller_detail_boom = (LinearLayout) findViewById(R.id.seller_detail_boom);
		detail_phone = (LinearLayout) findViewById(R.id.detail_phone);// 卖家电话
		detail_convesion = (LinearLayout) findViewById(R.id.detail_convesion);// 卖家点击私信
		detail_quote = (LinearLayout) findViewById(R.id.detail_quote);// 卖家报价
		lv_seller_quote = (LinearLayout) findViewById(R.id.lv_seller_quote);// 进入报价列表
		seller_quote_layouts = findViewById(R.id.seller_quote_layouts);// 报价参布局
		product_collect = (LinearLayout) findViewById(R.id.product_collect);// 卖家是否收藏
		// 采购管理
		buyer_edit = (LinearLayout) findViewById(R.id.buyer_edit);// 卖家买家重新编辑
		buyer_exit = (LinearLayout) findViewById(R.id.buyer_exit);// 卖家买家关闭采购
		search_image = (ImageView) findViewById(R.id.search_image);
		if (FIND_ENTER.equals(Enter)) {// 主界面
			if (user.getUserType().equals("1")) {// 买家没我的买家信息和下部分布局
				seller_text.setVisibility(View.GONE);
				buyer_layout.setVisibility(View.GONE);
				buyer_detail_boom.setVisibility(View.GONE);
				seller_detail_boom.setVisibility(View.GONE);
				lv_seller_quote.setVisibility(View.GONE);
			} else {// 卖家可以进入买家信息
				seller_text.setText("我的报价");
				buyer_layout.setVisibility(View.VISIBLE);
				buyer_detail_boom.setVisibility(View.GONE);
				seller_detail_boom.setVisibility(View.VISIBLE);
				product_collect.setVisibility(View.VISIBLE);
				lv_seller_quote.setVisibility(View.VISIBLE);
			}
		} else if (MYNEED_ENTER.equals(Enter)) {
			seller_text.setText("卖家报价");
			buyer_layout.setVisibility(View.GONE);
			buyer_detail_boom.setVisibility(View.VISIBLE);
			seller_detail_boom.setVisibility(View.GONE);
			product_collect.setVisibility(View.GONE);
		}
		// Listeners are attached even to views hidden above. A GONE view receives no clicks, so
		// visibility alone decides which of these actions can be used.
		product_collect.setOnClickListener(this);
		detail_phone.setOnClickListener(this);
		detail_convesion.setOnClickListener(this);
		detail_quote.setOnClickListener(this);// 卖家报价
		buyer_edit.setOnClickListener(this);
		buyer_exit.setOnClickListener(this);
		search_image.setOnClickListener(this);
		// 点击查看大图
		detail_photo.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				// With no photos loaded the list is empty and a tap does nothing. Otherwise the
				// full list and the tapped position go to the image viewer.
				if (picUrls.size() > 0) {
					Intent intent = new Intent(BuyerPublishDetail.this,
							ShowImageActivity.class);
					intent.putStringArrayListExtra("images", picUrls);
					intent.putExtra("index", position);
					startActivity(intent);
				}

			}
		});
		// Registered through a static setter on BuyerPublishReeditActivity. After an edit,
		// setflesh runs initData on this instance, which is how the edit button's result reaches
		// this screen.
		BuyerPublishReeditActivity
				.setPublishReeditListener(new BuyerPublishReeditActivity.PublishReeditListener() {
					@Override
					public void setflesh() {
						initData();
					}
				});
	}

	/**
	 * The request depends on account type and entry. Type "1" uses buyDetails, with the member id
	 * before buyerId from FIND_ENTER and the two swapped otherwise. Other types use buyDetail with
	 * buyerId first. Every route uses a new SellerProductDetailCallBack, which clears and redraws
	 * the page.
	 */
	private void initData() {
		picUrls = new ArrayList<String>();
		if (user.getUserType().equals("1")) {
			// 买家产品详情
			if (FIND_ENTER.equals(Enter)) {
				MyPublishListApi.buyDetails(context, app.getHttpUtil(),
						new SellerProductDetailCallBack(), user.getMid(),
						buyerId, goodId, extra);
			} else {
				MyPublishListApi.buyDetails(context, app.getHttpUtil(),
						new SellerProductDetailCallBack(), buyerId,
						user.getMid(), goodId, extra);
			}
		} else {
			// 买家产品详情
			MyPublishListApi.buyDetail(context, app.getHttpUtil(),
					new SellerProductDetailCallBack(), buyerId, user.getMid(),
					goodId, extra);
		}

	}

	/**
	 * super.onClick runs first for every click. The switch then handles only the ids whose
	 * listener is set to this activity.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.toptitle_meunu_img:
			finish();
			break;
		// This only shows a confirmation dialog; the close request is sent from the dialog's right
		// button.
		case R.id.buyer_exit:
			showDeleDialog();
			break;
		case R.id.product_collect:// 收藏
			// The icon, label and hasCollect flip before the server answers. The count changes
			// only in CollectNeedssCallBack on retCode 0. A network failure flips them back, and a
			// rejected request leaves the flipped state in place. The un-collected icon is the
			// same for both account types.
			if (!hasCollect) {
				SellerFavorNeeds();
			} else {
				SellerdelFavorGoods();
			}
			showCollectState(!hasCollect);
			break;
		case R.id.detail_convesion:// 跳转会话
			// The chat target is buyerId behind a fixed prefix, so with an empty buyerId the
			// target is the prefix alone. Before any load BuyerName is null, and concatenating it
			// with "" gives the text "null".
			String targetIds = "0xb" + buyerId + "";
			String conversationType = BuyerName + "";
			// If RongIM.getInstance returns null, nothing happens and the contact count is not
			// increased either.
			if (RongIM.getInstance() != null) {
				RongIM.getInstance().startPrivateChat(context, targetIds,
						conversationType);
				// 商家列表拨打电话接口
				OtherUtil.increaseContact(user.getMid(), goodId);
			}
			break;
		case R.id.buyer_edit:// 编辑采购
			// Only the id is passed. This screen refreshes through the listener registered in
			// initView, not through a result.
			Intent editIntent = new Intent(this,
					BuyerPublishReeditActivity.class);
			editIntent.putExtra("id", goodId);// 采购ID
			startActivity(editIntent);
			break;
		case R.id.detail_quote:// 报价
			// The quote screen gets both the goods id and the buyer id. A successful quote comes
			// back through onActivityResult.
			Intent intent = new Intent(this,
					SellerNewQuotedPriceActivity.class);
			// 传入需要报价商品的ID
			intent.putExtra("goodId", goodId);
			intent.putExtra("buyerId", buyerId);// 买家ID，方便后面判断用
			startActivityForResult(intent, SELLER_QUOTED_SUCCESS);// 注意，必须用这种跳转否则跳转不返回data
			break;
		case R.id.buyer_layout:// 点击买家信息
			// Opens the buyer's own list of needs, keyed only by buyerId.
			Intent isIntent = new Intent(this, BuyerMyNeedsActivity.class);
			isIntent.putExtra("user_id", buyerId);// 只传入userId
			startActivity(isIntent);
			break;
		case R.id.search_image:// 分享
			// The link appends "&user_id=" and buyerId to need_url, so need_url is expected to
			// carry a query already. The image is the first carousel photo, and des_text is the
			// description or its generated fallback from the last load.
			if (share_Url != null && !share_Url.equals("")) {
				ShareConfig.showShare(context, need_name, share_Url
						+ "&user_id=" + buyerId + "", share_phoneUrl, des_text,
						true);
			} else {
				showToast("分享失败");
			}

			break;
		case R.id.detail_phone:// 拨打电话
			// phone is still null when no response has provided a number, and this toast is shown
			// instead of dialling.
			if (StringUtils.isEmpty(phone)) {
				showToast("电话号码为空");
			} else {
				OtherUtil.call(context, phone);
				// 商家列表拨打电话接口
				OtherUtil.increaseContact(user.getMid(), goodId);
			}
			break;
		}

	}

	// 卖家收藏供求
	private void SellerFavorNeeds() {
		// Sends the title stored by the last detail load. The callback's "add" type makes a
		// success raise the count.
		FavourtApi.addFavorNeeds(app.getHttpUtil(),
				new CollectNeedssCallBack("add"), user.getMid(), goodId, Title);

	}

	// 卖家取消收藏供求
	private void SellerdelFavorGoods() {
		// The callback's "del" type makes a success lower the count, and a network failure
		// restores the collected look.
		FavourtApi.delFavourNeeds(app.getHttpUtil(),
				new CollectNeedssCallBack("del"), user.getMid(), goodId);

	}

	/**
	 * Inflates a new bar row into the shared itemView and index fields and sets its labels.
	 * addBarView must follow, because only addBarView attaches itemView to product_info_ly and it
	 * writes to these same fields. A kind other than SOFT, THICK or ELASTIC keeps the labels from
	 * the layout.
	 */
	private void createBarView(Context activity, int index) {
		itemView = LayoutInflater.from(activity).inflate(
				R.layout.item_good_info_bars, null);

		indexName = (TextView) itemView.findViewById(R.id.indexName);
		indexA = (TextView) itemView.findViewById(R.id.indexA);
		indexB = (TextView) itemView.findViewById(R.id.indexB);
		indexC = (TextView) itemView.findViewById(R.id.indexC);
		indexD = (TextView) itemView.findViewById(R.id.indexD);
		indexImgA = (ImageView) itemView.findViewById(R.id.indexImgA);
		indexImgB = (ImageView) itemView.findViewById(R.id.indexImgB);
		indexImgC = (ImageView) itemView.findViewById(R.id.indexImgC);
		indexImgD = (ImageView) itemView.findViewById(R.id.indexImgD);

		// Only the kind name and the four level labels change; the level itself is applied by
		// addBarView.
		if (index == SOFT) {
			indexName.setText("柔软指数：");
			indexA.setText("超软");
			indexB.setText("柔软");
			indexC.setText("适中");
			indexD.setText("挺括");
		} else if (index == THICK) {
			indexName.setText("厚度指数：");
			indexA.setText("薄");
			indexB.setText("适中");
			indexC.setText("厚");
			indexD.setText("很厚");
		} else if (index == ELASTIC) {
			indexName.setText("弹力指数：");
			indexA.setText("无弹");
			indexB.setText("微弹");
			indexC.setText("良好");
			indexD.setText("超弹");
		}
		indexName.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * Highlights the level that matches tag "1" to "4" in the row built last. Account type "1"
	 * gets the green colour and drawable, and other types get orange. Example: a softness value of
	 * "2" colours indexB and shows indexImgB. Any other tag highlights nothing, but the row is
	 * still added.
	 */
	private void addBarView(String tag, Context contex) {
		if (app.getUserBean().getUserType().equals("1")) {

			if (tag.equals("1")) {
				indexA.setTextColor(contex.getResources().getColor(
						R.color.buyer_login_bg));
				indexImgA
						.setBackground(contex
								.getResources()
								.getDrawable(
										R.drawable.shape_goodinfo_index_bar_bg_green));
				indexImgA.setVisibility(View.VISIBLE);
			}
			if (tag.equals("2")) {
				indexB.setTextColor(contex.getResources().getColor(
						R.color.buyer_login_bg));
				indexImgB
						.setBackground(contex
								.getResources()
								.getDrawable(
										R.drawable.shape_goodinfo_index_bar_bg_green));
				indexImgB.setVisibility(View.VISIBLE);

			}
			if (tag.equals("3")) {
				indexC.setTextColor(contex.getResources().getColor(
						R.color.buyer_login_bg));
				indexImgC
						.setBackground(contex
								.getResources()
								.getDrawable(
										R.drawable.shape_goodinfo_index_bar_bg_green));
				indexImgC.setVisibility(View.VISIBLE);

			}
			if (tag.equals("4")) {

				indexD.setTextColor(contex.getResources().getColor(
						R.color.buyer_login_bg));
				indexImgD
						.setBackground(contex
								.getResources()
								.getDrawable(
										R.drawable.shape_goodinfo_index_bar_bg_green));
				indexImgD.setVisibility(View.VISIBLE);
			}
		} else {
			if (tag.equals("1")) {
				indexA.setTextColor(contex.getResources().getColor(
						R.color.seller_background));
				indexImgA
						.setBackground(contex
								.getResources()
								.getDrawable(
										R.drawable.shape_goodinfo_index_bar_bg_orange));
				indexImgA.setVisibility(View.VISIBLE);
			}
			if (tag.equals("2")) {
				indexB.setTextColor(contex.getResources().getColor(
						R.color.seller_background));
				indexImgB
						.setBackground(contex
								.getResources()
								.getDrawable(
										R.drawable.shape_goodinfo_index_bar_bg_orange));
				indexImgB.setVisibility(View.VISIBLE);

			}
			if (tag.equals("3")) {
				indexC.setTextColor(contex.getResources().getColor(
						R.color.seller_background));
				indexImgC
						.setBackground(contex
								.getResources()
								.getDrawable(
										R.drawable.shape_goodinfo_index_bar_bg_orange));
				indexImgC.setVisibility(View.VISIBLE);

			}
			if (tag.equals("4")) {

				indexD.setTextColor(contex.getResources().getColor(
						R.color.seller_background));
				indexImgD
						.setBackground(contex
								.getResources()
								.getDrawable(
										R.drawable.shape_goodinfo_index_bar_bg_orange));
				indexImgD.setVisibility(View.VISIBLE);
			}
		}
		// The row is attached only after it is highlighted, so bars appear in the order the
		// callback builds them.
		product_info_ly.addView(itemView);
	}

	/**
	 * 将产品参数的各项取值拼接成以逗号分隔的文字
	 * 
	 * @param split
	 * @param subCate
	 * @param type
	 * @return
	 */
	private String getV2(String[] split, String subCate, String type) {
		// Turns each code through app.getContent, using the current cate, subCate and the field
		// type as lookup keys, and joins the results with commas. Example: "3,5" split into two
		// codes gives lookup(3) + "," + lookup(5), with no trailing comma. An empty array gives an
		// empty string.
		String valueText = "";
		for (int i = 0; i < split.length; i++) {
			// A comma is added after every element except the last.
			if (i != split.length - 1) {
				valueText = valueText
						+ app.getContent(context, cate, subCate, type,
								split[i])
						+ ",";
			} else {
				valueText = valueText
						+ app.getContent(context, cate, subCate, type,
								split[i]);
			}

		}

		return valueText;

	}

	/**
	 * 初始化SellerQuoteAdapter
	 * 
	 * @param lv_seller_quote
	 * @param quotes
	 */
	public void initSellerQuoteAdapter(LinearLayout lv_seller_quote,
			ArrayList<SellerProductDetailBean.quotesBean> quotes) {
		// A new adapter is built on every load that has quotes, drawing into lv_seller_quote, and
		// the items are added starting at position 0.
		sellerQuoteAdapter = new SellerQuoteAdapter(context, lv_seller_quote);
		sellerQuoteAdapter.addItems(quotes, 0);
		// 删除报价后刷新
		sellerQuoteAdapter
				.OndeleQuoteListener(new SellerQuoteAdapter.DeleQuoteListener() {
					@Override
					public void onDele() {
						initData();
					}
				});
		// 报价变动后刷新
		ProductDetailsActivityForPub
				.OndeleQuoteListener(new ProductDetailsActivityForPub.QuoteListener() {

					@Override
					public void onRefresh() {
						initData();
					}

					@Override
					public void HSonRefresh() {

					}
				});
	}

	/**
	 * 买家取消供求信息
	 * 
	 */
	class BuyCancelCallBack extends AsyncHttpResponseHandler {

		/**
		 * retCode 0 closes the screen after setting the result. Other codes show the server
		 * message, or a fixed failure text when the message is empty.
		 */
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			PostResultBean bean = JsonUtils.getData(content,
					PostResultBean.class);
			// A response that cannot be parsed shows the retry message and keeps the screen open.
			if (bean != null) {
				String message = bean.getMessage();
				if (bean.getRetCode() == 0) {// 操作成功
					showToast("撤销成功");
					// On a successful close the caller receives Myneed_tag before this screen
					// finishes.
					setResult(BuyerMyNeedsActivity.Myneed_tag);
					finish();
				} else {
					if (StringUtils.isEmpty(message)) {
						showToast("撤销失败");
					} else {
						showToast(message);
					}
				}
			} else {
				showToast("撤销失败,请稍后重试");
			}
		}

		/**
		 * The progress dialog shows when the close request starts and is removed in onFinish,
		 * whatever the outcome.
		 */
		@Override
		public void onStart() {
			showProgressDialog();
		}

		/**
		 * A network failure shows no message of its own; onFinish still removes the progress
		 * dialog.
		 */
		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			removeProgressDialog();
		}

	}

	/**
	 * Holds the dialog view inflated most recently; each showDeleDialog call inflates a new one.
	 */
	private View mView_chexiao;

	/**
	 * Builds the close-confirmation dialog with the buyer colour on the title and both buttons.
	 * The left button only dismisses it. The right button sends buyCancel with the member id and
	 * goodId, using the HTTP helper fetched from the application singleton.
	 */
	private void showDeleDialog() {

		mView_chexiao = inflater.inflate(R.layout.dialog_text_button, null);
		AbDialogUtil.showDialog(mView_chexiao, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);
		TextView title_choices = (TextView) mView_chexiao
				.findViewById(R.id.title_choices);
		title_choices.setText("关闭采购");
		title_choices.setTextColor(getResources().getColor(
				R.color.buyer_login_bg));
		TextView choice_one_text = (TextView) mView_chexiao
				.findViewById(R.id.choice_one_text);
		choice_one_text.setText("确认关闭采购？");
		TextView left_btn1_text = (TextView) mView_chexiao
				.findViewById(R.id.left_btn);
		left_btn1_text.setTextColor(getResources().getColor(
				R.color.buyer_login_bg));
		TextView right_btn1_text = (TextView) mView_chexiao
				.findViewById(R.id.right_btn);
		right_btn1_text.setTextColor(getResources().getColor(
				R.color.buyer_login_bg));

		left_btn1_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses the dialog without sending anything.
				AbDialogUtil.removeDialog(BuyerPublishDetail.this);
			}
		});
		right_btn1_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyPublishListApi.buyCancel(XBuApplication
						.getXbuClientApplication().getHttpUtil(),
						new BuyCancelCallBack(), user.getMid(), goodId);
			}
		});
	}

	/**
	 * 采购详情回调
	 * 
	 */
	class SellerProductDetailCallBack extends AsyncHttpResponseHandler {
		/**
		 * The progress dialog covers the whole detail request and is removed in onFinish on both
		 * success and failure.
		 */
		@Override
		public void onStart() {
			super.onStart();
			showProgressDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			removeProgressDialog();
		}

		/**
		 * The page is rendered only when retCode is 0. Other codes show the server message, and a
		 * response that cannot be parsed changes nothing on screen.
		 */
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD("SellerProductDetailCallBack>>>>>>>", content);
			SellerProductDetailBean bean = JsonUtils.getData(content, SellerProductDetailBean.class);
			if (bean != null) {
				if (bean.getRetCode() == 0) {
					if (bean.getBuyer_mobile() != null
							&& !bean.getBuyer_mobile().equals("")) {
						// An empty mobile number in the response leaves the earlier phone value
						// unchanged.
						phone = bean.getBuyer_mobile();
					}
					if (bean.getBuyer_name() != null
							&& !bean.getBuyer_name().equals("")) {
						// An empty or missing name becomes "", so the chat title never carries a
						// stale name after a reload.
						BuyerName = bean.getBuyer_name();
					} else {
						BuyerName = "";
					}
					Title = bean.getTitle();
					// A missing or empty count is shown as 0. Example: trader_count "3" gives
					// 报价3次.
					if (bean.getTrader_count() != null
							&& !bean.getTrader_count().equals("")) {
						quote_number.setText("报价" + bean.getTrader_count()
								+ "次");
					} else {
						quote_number.setText("报价0次");
					}
					if (bean.getHit() != null && !bean.getHit().equals("")) {
						win_he_bidding.setText("中标" + bean.getHit() + "单");
					} else {
						win_he_bidding.setText("中标0单");
					}
					if (bean.getClick() != null && !bean.getClick().equals("")) {
						seller_browse.setText("浏览" + bean.getClick() + "次");
					} else {
						seller_browse.setText("浏览" + "0次");
					}
					// The count from the server replaces the one changed locally by the collect
					// callback.
					collect_index = bean.getFavor_count();
					collect_number.setText("收藏" + bean.getFavor_count() + "次");// 总收藏次数
					// 分享描述
					des_text = bean.getDesc_text();
					// For sharing only, a blank description is replaced by the seller company
					// followed by fixed text.
					if (StringUtils.isEmpty2(des_text)) {
						des_text = bean.getSeller_company() + "发布新品了，快来采购吧！";
					}
					// 分享的名称
					need_name = bean.getTitle();
					// 分享Url
					share_Url = bean.getNeed_url();
					// Only "0" and "1" update the icon, the label and hasCollect. A null or any
					// other value keeps the state from before the reload.
					if (bean.getFavor_require() != null) {
						if (bean.getFavor_require().equals("0")) {
							collect_image.setImageDrawable(getResources()
									.getDrawable(R.drawable.s_slm_collect2));
							hasCollect = false;
							collect_text.setText("收藏");
						} else if (bean.getFavor_require().equals("1")) {
							if (user.getUserType().equals("1"))
								collect_image.setImageDrawable(getResources()
										.getDrawable(R.drawable.b_bsl_collect1));
							else
								collect_image.setImageDrawable(getResources()
										.getDrawable(R.drawable.s_slm_collect1));
							hasCollect = true;
							collect_text.setText("已收藏");
						}
					}
					// 买家语音描述
					if (bean.getDesc_sound() != null
							&& !bean.getDesc_sound().equals("")) {
						pro_detail_playVoiceView.setVisibility(View.VISIBLE);
						pro_detail_playVoiceView.setdescSoundPath(bean
								.getDesc_sound());// 设置音频地址
					} else {
						pro_detail_playVoiceView.setVisibility(View.GONE);
					}
					// 移除prodemo
					product_info_ly.removeAllViews();
					// 轮播图路径
					if (bean.getPhotos() != null && bean.getPhotos().size() > 0) {
						picUrls.clear();
						for (int i = 0; i < bean.getPhotos().size(); i++) {
							picUrls.add(bean.getPhotos().get(i).getMidpic());
						}
						detail_photo.removeAllViews();
						for (int i = 0; i < picUrls.size(); i++) {
							View mPlayView = inflater.inflate(
									R.layout.item_imageview, null);
							ImageView mPlayImage = (ImageView) mPlayView
									.findViewById(R.id.mPlayImage);
							ImageLoaderInitial(picUrls.get(i) + "", mPlayImage);
							detail_photo.addView(mPlayView);
						}
						// The first photo becomes the image used when sharing.
						share_phoneUrl = picUrls.get(0);
					}

					pro_detail_name.setText("" + bean.getTitle());// 品名
					// Must run before any getV2 call below, because getV2 reads cate.
					if (bean.getCate().equals("1")) {
						cate = 1;
					} else if (bean.getCate().equals("11")) {
						cate = 2;
					}
					// 需求状态
					if (bean.getStatus().equals("1")) {// 找到
						pro_detail_goodstutas.setText("已找到");
						ISFIND = true;
						detail_quote.setVisibility(View.GONE);
					} else {// 未找到
						pro_detail_goodstutas.setText("寻找中");
						detail_quote.setVisibility(View.VISIBLE);
					}
					// 货物状态
					if (bean.getGoodstatus().equals("1")) {// 现货
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("货物状态:");
						v2.setText("现货");
						product_info_ly.addView(itemV);
					} else {// 定制
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("货物状态:");
						v2.setText("定制");
						product_info_ly.addView(itemV);
					}
					// 采购量
					String countBig = "";
					String countCUT = "";
					// An amount counts only when it is non-blank and not "0", and it is joined
					// directly to its unit. Example: amount "500" with unit "m" gives "500m".
					// Otherwise the row shows the negotiable text.
					if (!StringUtils.isEmpty2(bean.getAmount_big())
							&& !bean.getAmount_big().equals("0")) {
						countBig = bean.getAmount_big() + bean.getUnits_big();
					} else {
						countBig = "采购量面议";
					}
					if (!StringUtils.isEmpty2(bean.getAmount_cut())
							&& !bean.getAmount_cut().equals("0")) {
						countCUT = bean.getAmount_cut() + bean.getUnits_cut();
					} else {
						countCUT = "采购量面议 ";
					}
					pro_detail_price.setText("大货：" + countBig + "     散剪：" + countCUT);// 采购量
					pro_detail_desci.setText("" + bean.getDesc_text());// 描述
					// 货物编号
					if (!StringUtils.isEmpty2(bean.getCode())) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("产品编号:");
						v2.setText("" + bean.getCode());
						product_info_ly.addView(itemV);
					}
					// 货号
					if (!StringUtils.isEmpty2(bean.getSupplier_item())) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("货号:");
						v2.setText("" + bean.getSupplier_item());
						product_info_ly.addView(itemV);
					}
					// 大类小类
					if (!StringUtils.isEmpty2(bean.getCate())
							&& !StringUtils.isEmpty2(bean.getSubCate())) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("分类:");
						String cates = "";
						String subCates = "";
						if (bean.getCate().equals("1")) {
							cates = "面料";
							subCates = ""
									+ app.getSideBarText(context, 1,
											bean.getSubCate());
						} else if (bean.getCate().equals("11")) {
							cates = "辅料";
							subCates = ""
									+ app.getSideBarText(context, 2,
											bean.getSubCate());
						}
						v2.setText(cates + "/" + subCates);
						product_info_ly.addView(itemV);
					}
					// 分类
					if (!StringUtils.isEmpty2(bean.getClasses())) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("分类:");
						String[] split = bean.getClasses().split(",");
						String valueText = getV2(split, bean.getSubCate(), "分类");
						v2.setText(valueText);
						product_info_ly.addView(itemV);
					}

					// 成分
					if (!StringUtils.isEmpty2(bean.getElement())) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("成分:");
						String[] split = bean.getElement().split(",");
						String valueText = getV2(split, bean.getSubCate(), "成分");
						v2.setText(""
								+ valueText);
						product_info_ly.addView(itemV);
					}
					// 织法工艺
					if (!StringUtils.isEmpty2(bean.getWeave())) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("织法/工艺:");
						String[] split = bean.getWeave().split(",");
						String valueText = getV2(split, bean.getSubCate(), "织法／工艺");
						v2.setText(valueText);
						product_info_ly.addView(itemV);
					}
					// 用途
					if (!StringUtils.isEmpty2(bean.getUse())) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("用途:");
						String[] split = bean.getUse().split(",");
						String valueText = getV2(split, bean.getSubCate(), "用途");
						v2.setText(valueText);
						product_info_ly.addView(itemV);
					}
					// 图案
					if (!StringUtils.isEmpty2(bean.getPattern())) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("图案:");
						String[] split = bean.getPattern().split(",");
						String valueText = getV2(split, bean.getSubCate(), "图案");
						v2.setText(valueText);
						product_info_ly.addView(itemV);
					}
					// 材质
					if (!StringUtils.isEmpty2(bean.getTexture())) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("材质:");
						String[] split = bean.getTexture().split(",");
						String valueText = getV2(split, bean.getSubCate(), "材质");
						v2.setText(valueText);
						product_info_ly.addView(itemV);
					}
					// 季节
					if (!StringUtils.isEmpty2(bean.getSeason())) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("季节:");
						String[] split = bean.getSeason().split(",");
						String valueText = getV2(split, bean.getSubCate(), "季节");
						v2.setText(valueText);
						product_info_ly.addView(itemV);
					}
					// 形状（线）
					if (!StringUtils.isEmpty2(bean.getShape())) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("形状:");
						String[] split = bean.getShape().split(",");
						String valueText = getV2(split, bean.getSubCate(), "形状");
						v2.setText(valueText);
						product_info_ly.addView(itemV);
					}
					// 克重
					if (!StringUtils.isEmpty2(bean.getWeight())) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("克重:");
						// Weight and width are shown as given, with the unit appended.
						v2.setText("" + bean.getWeight() + "g/㎡");
						product_info_ly.addView(itemV);
					}
					// 幅宽
					if (!StringUtils.isEmpty2(bean.getWidth())) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("幅宽:");
						v2.setText("" + bean.getWidth() + "cm");
						product_info_ly.addView(itemV);
					}
					// 经纬密度
					if (!StringUtils.isEmpty2(bean.getDensity_lng())
							&& !StringUtils.isEmpty2(bean.getDensity_lat())) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("经纬密度:");
						v2.setText(bean.getDensity_lng() + "×"
								+ bean.getDensity_lat());
						product_info_ly.addView(itemV);
					}
					// 经纬纱织
					if (!StringUtils.isEmpty2(bean.getYarn_lng())
							&& !StringUtils.isEmpty2(bean.getYarn_lat())) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("经纬纱织:");
						v2.setText(bean.getYarn_lng() + "×" + bean.getYarn_lat());
						product_info_ly.addView(itemV);
					}

					// 柔软指数
					if (!StringUtils.isEmpty2(bean.getIndex_soft())
							&& !bean.getIndex_soft().equals("0")) {
						createBarView(context, SOFT);
						addBarView(bean.getIndex_soft(), context);
					}
					// 厚度指数
					if (!StringUtils.isEmpty2(bean.getIndex_thick())
							&& !bean.getIndex_thick().equals("0")) {
						createBarView(context, THICK);
						addBarView(bean.getIndex_thick(), context);
					}
					// 弹力指数
					if (!StringUtils.isEmpty2(bean.getIndex_elastic())
							&& !bean.getIndex_elastic().equals("0")) {
						createBarView(context, ELASTIC);
						addBarView(bean.getIndex_elastic(), context);
					}
					// 提供
					if (!StringUtils.isEmpty2(bean.getNeed())
							&& !bean.getNeed().equals("0")) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("提供:");
						String need = bean.getNeed();
						String needstr = "";
						if (need.equals("1,2,3")) {
							needstr = "A4样,吊牌,色卡样";
						} else if (need.equals("1,3")) {
							needstr = "A4样,色卡样";
						} else if (need.equals("2,3")) {
							needstr = "吊牌,色卡样";
						} else if (need.equals("1,2")) {
							needstr = "A4样,吊牌";
						} else if (need.equals("1")) {
							needstr = "A4样";
						} else if (need.equals("2")) {
							needstr = "吊牌";
						} else if (need.equals("3")) {
							needstr = "色卡样";
						}
						v2.setText(needstr);
						product_info_ly.addView(itemV);
					}
					// 有效期
					if (bean != null) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("采购有效期:");
						// 9999 shows the long-term text, and 1 to 9998 shows days, for example 30
						// gives 30天; both keep the quote button hidden once the request is found.
						// A negative value shows expired and hides the button. 0 matches no
						// branch, so the value keeps its layout text and the earlier visibility
						// stands.
						int expire = bean.getExpire();
						if (expire == 9999) {
							v2.setText("长期有效");
							if (ISFIND) {
								detail_quote.setVisibility(View.GONE);
							} else {
								detail_quote.setVisibility(View.VISIBLE);
							}
						} else if (expire > 0 && expire < 9999) {
							v2.setText(expire + "天");
							if (ISFIND) {
								detail_quote.setVisibility(View.GONE);
							} else {
								detail_quote.setVisibility(View.VISIBLE);
							}
						} else if (expire < 0) {
							detail_quote.setVisibility(View.GONE);
							v2.setText("已过期");
						}
						product_info_ly.addView(itemV);
					}
					// 产品公开属性选择
					if (!StringUtils.isEmpty2(bean.getIs_public())) {
						itemV = inflater.inflate(R.layout.item_pro_detail_ly,
								null);
						v1 = (TextView) itemV.findViewById(R.id.textv1);
						v2 = (TextView) itemV.findViewById(R.id.textv2);
						v1.setText("产品公开选择:");
						String ispublic = "";
						if (bean.getIs_public().equals("0")) {
							ispublic = "不公开";
						} else if (bean.getIs_public().equals("1")) {
							ispublic = "对所有人";
						} else if (bean.getIs_public().equals("2")) {
							ispublic = "对商友";
						}
						v2.setText(ispublic);
						product_info_ly.addView(itemV);
					}
					// 价格范围
					if (!StringUtils.isEmpty2(bean.getPrice_low())
							&& !StringUtils.isEmpty2(bean.getPrice_high())) {
						if (!bean.getPrice_low().equals("0")
								&& !bean.getPrice_high().equals("0")) {
							itemV = inflater.inflate(
									R.layout.item_pro_detail_ly, null);
							v1 = (TextView) itemV.findViewById(R.id.textv1);
							v2 = (TextView) itemV.findViewById(R.id.textv2);
							v1.setText("价格范围:");
							v2.setText(bean.getPrice_low() + "-"
									+ bean.getPrice_high() + "元/"
									+ bean.getUnits_low_high());
							product_info_ly.addView(itemV);
						}
					}
					// 买家信息
					if (bean.getBuyer_face() != null
							&& !bean.getBuyer_face().equals("")) {
						// Without a face URL the avatar keeps whatever it showed before.
						ImageLoaderInitial(bean.getBuyer_face(), buyer_head);
					}
					buyer_name.setText("" + bean.getBuyer_name());
					// 报价列表
					ArrayList<SellerProductDetailBean.quotesBean> quotesBeans = bean.getQuotes();
					// With quotes, a new adapter fills the list and the button reads continue
					// quoting. Without quotes, the section is hidden and the button reads quote.
					if (quotesBeans != null && quotesBeans.size() > 0) {
						seller_quote_layouts.setVisibility(View.VISIBLE);
						initSellerQuoteAdapter(lv_seller_quote, quotesBeans);
						detail_text.setText("继续报价");
					} else {
						seller_quote_layouts.setVisibility(View.GONE);
						detail_text.setText("报价");
					}

				} else {
					// The server message is shown, prefixed with "" so that a null message prints
					// as text.
					showToast("" + bean.getMessage());
				}
			}

		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Only a toast is shown; fields and views keep their values from the last successful
			// load.
			showToast("网络异常，请检查网络！");
		}

	}

	class CollectNeedssCallBack extends AsyncHttpResponseHandler {

		/**
		 * Either "add" or "del", set by the caller. It chooses the direction of the count change
		 * on success and the state restored on failure.
		 */
		private String type;

		public CollectNeedssCallBack(String type) {
			this.type = type;
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			PostResultBean bean = JsonUtils.getData(content,
					PostResultBean.class);
			// With a response that cannot be parsed the method returns, and the state flipped at
			// click time stays in place.
			if (bean == null) {
				return;
			}
			String message = bean.getMessage();
			if (bean.getRetCode() == 0) {
				if (type.equals("add")) {
					showToast("收藏成功");
					collect_text.setText("已收藏");
					// Example: collect_index 5 with "add" shows 收藏6次 and stores 6; a later "del"
					// brings it back to 5.
					number = collect_index + 1;
					collect_index = number;
					collect_number.setText("收藏" + number + "次");
					hasCollect = true;
				} else if (type.equals("del")) {
					showToast("取消收藏成功");
					collect_text.setText("收藏");
					number = collect_index - 1;
					collect_index = number;
					collect_number.setText("收藏" + number + "次");
					hasCollect = false;
				}
			} else {
				if (StringUtils.isEmpty(message)) {
					showToast("操作失败");
				} else {
					showToast(message);
				}
			}
		}

		/**
		 * The progress dialog is shown on start and removed in onFinish, whatever the result.
		 */
		@Override
		public void onStart() {
			showProgressDialog();
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// Restores the state from before the click: a failed add shows the item as not
			// collected, and a failed delete shows it as collected.
			showCollectState(!type.equals("add"));
		}

		@Override
		public void onFinish() {
			removeProgressDialog();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is compared, so any returning screen that sends 97 triggers a
		// reload.
		if (resultCode == SELLER_QUOTED_SUCCESS) {
			initData();
		}
	}

	/** Shows the collect icon and label for the given state and keeps hasCollect in step. */
	private void showCollectState(boolean collected) {
		// Type "1" and other types get different collected icons. hasCollect is written together
		// with the view, so the next click chooses add or delete from what is shown.
		if (!collected)
			collect_image.setImageDrawable(getResources().getDrawable(
					R.drawable.s_slm_collect2));
		else if (user.getUserType().equals("1"))
			collect_image.setImageDrawable(getResources().getDrawable(
					R.drawable.b_bsl_collect1));
		else
			collect_image.setImageDrawable(getResources().getDrawable(
					R.drawable.s_slm_collect1));
		collect_text.setText(collected ? "已收藏" : "收藏");
		hasCollect = collected;
	}
}
