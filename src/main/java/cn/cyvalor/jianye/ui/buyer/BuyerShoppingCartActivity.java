/*
 * Shows the buyer's shopping cart as one row per shop, each holding its item rows, with a footer
 * for select-all, the total and a checkout or delete button. getData loads the cart through
 * CartApi, and getCartListCallBack replaces list_data, moving items flagged invalid into one extra
 * group at the end; ShopCartAdapter and ShopItemAdapter draw and change that same list. Check
 * flags live on the models, and countNumber and countMoney recompute the button label and total
 * after each change. The right title button toggles edit mode: quantity changes are recorded in
 * edit_list_data and sent, one addToCart call each, when edit mode is left, while deletes call
 * delFromCart and then reload. Checkout copies the checked items into new per-shop groups and
 * passes them to BuyerAffirmOrderActivity.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.CartApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.CartAndOrderDisposeUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyCheckView;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.CartDelBean;
import cn.cyvalor.jianye.model.ShopCartInfo;
import cn.cyvalor.jianye.model.ShopCartListModel;
import cn.cyvalor.jianye.model.ShopCartModel;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.pub.getgoodinfo.GetGoodsInfo;
import cn.cyvalor.jianye.xbu.R;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 购物车
 */
public class BuyerShoppingCartActivity extends BaseActivity implements XListView.IXListViewListener{
	private XListView xListview;
	private View load_view;
	private LinearLayout empty_layout,seleall_layout,money_layout,shopcart_operation_layout;
	private ShopCartAdapter shopCartAdapter;
	/**
	 * Cart groups, one per shop, from the last successful load, with invalid items moved into one
	 * extra group at the end; the adapters read and change this same list, and each load replaces
	 * it with a new list.
	 */
	private ArrayList<ShopCartModel> list_data;
	/**
	 * Items whose quantity changed in edit mode, one entry each; EidtCartProcute sends them when
	 * edit mode is left, and the list's size also decides when the commit progress dialog closes.
	 */
	private ArrayList<ShopCartInfo> edit_list_data;
	/**
	 * Synthetic group rebuilt on each load to collect items flagged invalid; it gets no compId of
	 * its own, so each moved item is given its shop's compId instead.
	 */
	private ShopCartModel LoseEfficacycartModel;
	public boolean isPullRefleshing = false;
	public boolean isPullLoading = false;
	private MyCheckView sellall_check;
	private TextView close_account,shopcart_money;
	private View mView;
	/**
	 * True while the cart is in edit mode; it switches the footer button between delete and
	 * checkout, hides prices and totals, and hides the invalid group.
	 */
	private boolean isEdit = false;
	/**
	 * Comma-joined cart ids for one delete request, rebuilt from empty each time the delete dialog
	 * is confirmed.
	 */
	private String cartIds = "";
	private String compIds = "";
	private CartAndOrderDisposeUtil andOrderDisposeUtil;
	/**
	 * Read from the launching intent and forwarded unchanged to the order confirmation page and to
	 * every addToCart call.
	 */
	private String fromUID = ""; 
	// 已提交完成的编辑数量
	private int Commit_number = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_shoppingcart);
		context = this;
		Intent intent = getIntent();
		if (intent != null) {
			// Stays null if the launching intent has no such extra, and is forwarded as is.
			fromUID = intent.getStringExtra("fromUID");
		}
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		setTitle("购物车", "编辑",
				"", true, false, true);
		// The edit button stays hidden until a load returns a non-empty cart.
		right_btn.setVisibility(View.GONE);
		xListview = (XListView) findViewById(R.id.xListview);
		load_view = findViewById(R.id.load_view);
		empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
		seleall_layout = (LinearLayout) findViewById(R.id.seleall_layout);
		sellall_check = (MyCheckView) findViewById(R.id.sellall_check);
		close_account = (TextView) findViewById(R.id.close_account);
		money_layout = (LinearLayout) findViewById(R.id.money_layout);
		shopcart_operation_layout = (LinearLayout) findViewById(R.id.shopcart_operation_layout);
		shopcart_money= (TextView) findViewById(R.id.shopcart_money);
		initListener();
		initAdapter();
		xListview.autoRefresh();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		if (user != null) {
			CartApi.getCartList(user.getMid(), new getCartListCallBack());
		}
	}

	/**
	 * 初始化adater
	 */
	private void initAdapter() {
		empty_layout.setVisibility(View.GONE);
		// The adapter keeps its own reference to the list, so after a reload replaces list_data it
		// must be handed the new list; setListData also calls notifyDataSetChanged.
		if (shopCartAdapter == null) {
			shopCartAdapter = new ShopCartAdapter(list_data);
			xListview.setAdapter(shopCartAdapter);
		} else {
			shopCartAdapter.setListData(list_data);
		}
	}

	private void initListener() {
		xListview.setXListViewListener(this);
		xListview.setPullRefreshEnable(true);
		xListview.setPullLoadEnable(false);
		seleall_layout.setOnClickListener(this);
		close_account.setOnClickListener(this);
		// Registers a callback with the order confirmation page through a static method; when that
		// page calls onReflesh, the cart reloads and the footer returns to its unselected checkout
		// state.
		BuyerAffirmOrderActivity
				.OnShoppingCartListener(new BuyerAffirmOrderActivity.AffirmOrderListener() {
					@Override
					public void onReflesh() {
						onRefresh();
						// The reload brings new models with no checks, so select-all, the total
						// and the label are reset to match.
						sellall_check.setChecked(false);
						money_layout.setVisibility(View.INVISIBLE);
						shopcart_money.setText("");
						close_account.setText("结算");
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Select-all sets or clears the check flag on every valid group and each of its items; the
		// invalid group is skipped. countNumber then rebuilds the label and total for either
		// direction.
		case R.id.seleall_layout:
			if (!sellall_check.isChecked()) {
				sellall_check.setChecked(true);
				for (int i = 0; i < list_data.size(); i++) {
					if (!list_data.get(i).isDeletag()) {
						list_data.get(i).setCheck(true);
						for (int j = 0; j < list_data.get(i).getGoods().size(); j++) {
							list_data.get(i).getGoods().get(j).setCheck(true);
						}
					}
				}
			} else {
				sellall_check.setChecked(false);
				for (int i = 0; i < list_data.size(); i++) {
					if (!list_data.get(i).isDeletag()) {
						list_data.get(i).setCheck(false);
						for (int j = 0; j < list_data.get(i).getGoods().size(); j++) {
							list_data.get(i).getGoods().get(j).setCheck(false);
						}
					}
				}
				if (isEdit) {
					close_account.setText("删除");
				} else {
					close_account.setText("结算");
				}
			}
			initAdapter();				
			countNumber();
			break;

		case R.id.close_account:
			if (isEdit) {
				// The label doubles as selection state: countNumber writes the bare "删除" or "结算"
				// only when no item is checked, so an exact match means nothing is selected.
				if (close_account.getText().toString().equals("删除")) {
					showToast("请选择删除的产品");
				} else {
					// -1 is passed because the edit-mode branch of the dialog never reads the
					// position.
					showMyDialog(-1);
				}
			} else {
				if (close_account.getText().toString().equals("结算")) {
					showToast("请选择结算的产品");
				} else {
					/**
					 * 拆分
					 */
					ArrayList<ShopCartModel> select_list_data = new ArrayList<ShopCartModel>();
					// Checked items are copied into new per-shop groups that carry the shop's
					// name, id, pickup, notice and bonus settings, and shops with nothing checked
					// are left out. For example, shop A with a1 checked and a2 not, plus shop B
					// with nothing checked, yields one group holding only a1. list_data itself is
					// not changed.
					for (int i = 0; i < list_data.size(); i++) {
						ShopCartModel cartModel= null;
						// 大的
						ShopCartModel shopCartModel = list_data.get(i);
						if (!shopCartModel.isDeletag()) {
							ArrayList<ShopCartInfo> data = shopCartModel
									.getGoods();
							// 小的
							ArrayList<ShopCartInfo> select_data = new ArrayList<ShopCartInfo>();
							for (int j = 0; j < data.size(); j++) {
								if (data.get(j).isCheck()) {
									select_data.add(data.get(j));
								}
							}

							if (select_data.size() > 0) {
								cartModel= new ShopCartModel();
								cartModel.setShopName(shopCartModel.getShopName());
								cartModel.setCompId(shopCartModel.getCompId());
								cartModel.setGoods(select_data);
								cartModel.setCanPickup(shopCartModel.getCanPickup());
								cartModel.setNotice(shopCartModel.getNotice());
								cartModel.setAllow_use_bonus(shopCartModel.getAllow_use_bonus());
							}
						}
						// 大的
						if(cartModel!=null){
							select_list_data.add(cartModel);
						}	
					}
					/**
					 * 拆分完成
					 */

					Intent intent = new Intent(BuyerShoppingCartActivity.this,
							BuyerAffirmOrderActivity.class);
					intent.putExtra("list_data", select_list_data);
					intent.putExtra("isfrom", true);
					intent.putExtra("fromUID", fromUID);
					startActivity(intent);
				}
			}
			break;
		}
	}

	@Override
	public void ringhtClick() {
		// 是否可以进入编辑状态
		if (isEdit) {
			// Leaving edit mode is refused while any recorded item is marked as below its minimum
			// quantity by the quantity TextWatcher; the first such item is named in a toast and
			// the mode stays as it is.
			if (edit_list_data != null && edit_list_data.size() > 0) {
				for (int i = 0; i < edit_list_data.size(); i++) {
					ShopCartInfo shopCartInfo = edit_list_data.get(i);
					if (shopCartInfo.isIs_execute()) {
						// 最低购买数量
						int lowNumber = GetGoodsInfo
								.getlowNumberByNumber(shopCartInfo);
						showToast(shopCartInfo.getGoods_name() + "最低购买数量是"
								+ lowNumber);
						return;
					}
				}
			}
		}

		// Both directions clear every check on valid groups. Invalid groups get their edit flag
		// set when entering edit mode, which makes ShopCartAdapter hide them, and cleared when
		// leaving it.
		for (int i = 0; i < list_data.size(); i++) {
			ShopCartModel shopCartModel = list_data.get(i);
			// 处理失效产品，不能改变它的状态
			if (shopCartModel.isDeletag()) {
				if (!isEdit) {
					shopCartModel.setEdit(true);
				} else {
					shopCartModel.setEdit(false);
				}
			} else {
				shopCartModel.setCheck(false);
				for (int j = 0; j < shopCartModel.getGoods().size(); j++) {
					ShopCartInfo shopCartInfo = shopCartModel.getGoods().get(j);
					shopCartInfo.setCheck(false);
				}
			}
		}
		if (!isEdit) {
			right_btn.setText("完成");
			close_account.setText("删除");
			money_layout.setVisibility(View.INVISIBLE);
			isEdit = true;
			// Created on the first entry to edit mode and emptied on each later entry; savaEditProcute
			// records nothing before that.
			if (edit_list_data == null) {
				edit_list_data = new ArrayList<ShopCartInfo>();
			} else {
				edit_list_data.clear();
			}

		} else {
			right_btn.setText("编辑");
			close_account.setText("结算");
			for (int i = 0; i < list_data.size(); i++) {
				ShopCartModel shopCartModel = list_data.get(i);
				if (shopCartModel.isDeletag()) {
					shopCartModel.setEdit(false);
				}
			}

			isEdit = false;
			// Each recorded change goes out as its own addToCart request, each showing the
			// progress dialog; the callback counts finished requests against this list's size.
			if (edit_list_data != null && edit_list_data.size() > 0) {
				for (int i = 0; i < edit_list_data.size(); i++) {
					EidtCartProcute(edit_list_data.get(i));
				}
			}
		}
		sellall_check.setChecked(false);
		// The redraw switches every item row between quantity controls and price totals to match
		// the new mode.
		initAdapter();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Both pull flags are cleared again in getCartListCallBack.onFinish.
		isPullRefleshing = true;
		xListview.setRefleahTime(0);
		getData();
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// Pull-to-load is turned off in initListener and after every load, so this only sets and
		// clears the flag without fetching anything.
		isPullLoading = true;
		xListview.setRefleahTime(1);
		isPullLoading = false;
	}

	/**
	 * EditText数据
	 */
	private void editTextViewDispose(ShopCartInfo shopCartInfo, int parseInt,
			TextView unit_price_money, EditText edit_pay_number) {
		String priceByNumber = "";
		// Bargain items (bargain "1") and bigCut "2" items keep their stored price; all others are
		// repriced by GetGoodsInfo for the new quantity. The unit price text is rewritten only
		// when the price actually changed.
		if ((StringUtils.isNoEmpty(shopCartInfo.getBargain()) && shopCartInfo
				.getBargain().equals("1"))
				|| (StringUtils.isNoEmpty(shopCartInfo.getBigCut()) && shopCartInfo
						.getBigCut().equals("2"))) {
			priceByNumber = shopCartInfo.getGoods_price();
		} else {
			priceByNumber = GetGoodsInfo.getPriceByNumber(shopCartInfo,
					parseInt);
		}

		if (!shopCartInfo.getGoods_price().equals(priceByNumber)) {
			// 保存最新的单价--数据
			unit_price_money.setText("￥" + priceByNumber + "/"+ shopCartInfo.getUnits());
			shopCartInfo.setGoods_price(priceByNumber);
		}
		// Setting the field text also runs the field's TextWatcher before the quantity is stored
		// and the item is queued in edit_list_data.
		edit_pay_number.setText("" + parseInt);
		// 保存最新的数量--数据
		shopCartInfo.setGoods_number("" + parseInt);
		savaEditProcute(shopCartInfo);
	}

	/**
	 * 超过库存
	 */
	private boolean stock(ShopCartInfo shopCartInfo, int parseInt) {
		// An empty stock string means no limit. With stock "5", a quantity of 6 returns true after
		// a toast, and callers then drop the change.
		boolean z = false;
		if (StringUtils.isNoEmpty(shopCartInfo.getStock())) {
			int stock = Integer.parseInt(shopCartInfo.getStock());
			if (parseInt > stock) {
				showToast("不能超过库存数量");
				z = true;
			}
		}
		return z;
	}

	/**
	 * 全选
	 */
	private void setSelectAllCheck() {
		// Compares the number of checked groups with the number of valid groups. With 3 groups of
		// which 1 is invalid, 2 checked groups turn select-all on. This method only ever turns the
		// box on; callers clear it themselves.
		int number = 0;
		int dele_number = 0;
		for (int i = 0; i < list_data.size(); i++) {
			if (list_data.get(i).isCheck()) {
				number++;
			}
		}

		for (int i = 0; i < list_data.size(); i++) {
			if (list_data.get(i).isDeletag()) {
				dele_number++;
			}
		}

		if (dele_number > 0 && list_data.size() > dele_number) {
			int position = list_data.size() - dele_number;
			if (number == position) {
				sellall_check.setChecked(true);
			}
		} else {
			if (number == list_data.size()) {
				sellall_check.setChecked(true);
			}
		}
	}

	/**
	 * 计算件数
	 */
	private void countNumber() {
		// 计算件数
		int number = 0;
		// Counts every checked item across all groups, so the label counts items rather than
		// shops, e.g. "结算(3)" for three checked items spread over two shops.
		for (int i = 0; i < list_data.size(); i++) {
			for (int j = 0; j < list_data.get(i).getGoods().size(); j++) {
				if (list_data.get(i).getGoods().get(j).isCheck()) {
					number++;
				}
			}
		}
		if (number != 0) {
			if (isEdit) {
				close_account.setText("删除(" + number + ")");
			} else {
				close_account.setText("结算(" + number + ")");
			}
		} else {
			if (isEdit) {
				close_account.setText("删除");
			} else {
				close_account.setText("结算");
			}
		}
		// The total is kept only in checkout mode, where the money bar can be shown.
		if (!isEdit) {
			countMoney();
		}
	}

	/**
	 * 计算总价
	 */
	private void countMoney() {
		// Each checked line is priced as quantity times price, computed exactly with BigDecimal
		// and rounded half-up to two places before it is added. For example, 3 × "12.5"
		// gives 37.5, which becomes 37.50. Invalid groups are skipped.
		BigDecimal Money = new BigDecimal("0.00");
		for (int i = 0; i < list_data.size(); i++) {
			ShopCartModel shopCartModel = list_data.get(i);
			if (shopCartModel != null && !shopCartModel.isDeletag()) {
				for (int j = 0; j < shopCartModel.getGoods().size(); j++) {
					ShopCartInfo shopCartInfo = shopCartModel.getGoods().get(j);
					if (shopCartInfo.isCheck()) {
						BigDecimal amountMoney = new BigDecimal(
								Integer.parseInt(shopCartInfo.getGoods_number()))
								.multiply(new BigDecimal(shopCartInfo.getGoods_price().trim()))
								.setScale(2, BigDecimal.ROUND_HALF_UP);
						Money = Money.add(amountMoney);
					}
				}
			}
		}

		// The start value and each added amount have two decimal places, so a selection with no
		// checked items prints exactly "0.00" and the money bar is hidden.
		if (Money != null && !Money.toString().equals("0.00")) {
			money_layout.setVisibility(View.VISIBLE);
			shopcart_money.setText("￥" + Money.toString());
		} else {
			money_layout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 显示删除dialog
	 */
	private void showMyDialog(final int position) {
		// The dialog serves two cases: in edit mode it deletes the checked items; otherwise it
		// deletes the whole invalid group shown at position.
		mView = View.inflate(context, R.layout.dialog_text_button, null);
		AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
				R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
				R.animator.fragment_pop_top_exit);
		TextView leftBtn1 = (TextView) mView.findViewById(R.id.left_btn);
		TextView rightBtn1 = (TextView) mView.findViewById(R.id.right_btn);
		TextView title_choices = (TextView) mView
				.findViewById(R.id.title_choices);
		TextView choice_one_text = (TextView) mView
				.findViewById(R.id.choice_one_text);
		if (isEdit) {
			title_choices.setText("确认删除");
			choice_one_text.setText("确认删除选中的产品吗？");
		} else {
			title_choices.setText("确认删除");
			choice_one_text.setText("确认删除失效产品吗？");
		}
		leftBtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AbDialogUtil.removeDialog(context);
			}
		});
		rightBtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cartIds = "";
				if (isEdit) {
					for (int i = 0; i < list_data.size(); i++) {
						ShopCartModel shopCartModel = list_data.get(i);
						if (!shopCartModel.isDeletag()) {
							ArrayList<ShopCartInfo> goods = shopCartModel
									.getGoods();
							if (goods != null && goods.size() > 0) {
								for (int j = 0; j < goods.size(); j++) {
									if (goods.get(j).isCheck()) {
										// Ids are joined with commas, so cart ids 11 and 12 become
										// "11,12".
										if (cartIds.equals("")) {
											cartIds = goods.get(j).getCartId();
										} else {
											cartIds += ","
													+ goods.get(j).getCartId();
										}
									}
								}
							}
						}
					}
					if (!cartIds.equals("")) {
						// The server delete is sent first, and the local list is trimmed at once.
						// getData reloads the cart once the delete has finished.
						delFromCart(cartIds);
					}
					// With select-all on, every valid group is removed locally and the invalid
					// group is kept; the index steps back after each removal so the next group is
					// not skipped.
					if (sellall_check.isChecked()) {
						for (int i = 0; i < list_data.size(); i++) {
							ShopCartModel shopCartModel = list_data.get(i);
							if (!shopCartModel.isDeletag()) {
								if (list_data.size() > 0) {
									list_data.remove(i);
									--i;
								} else {
									return;
								}
							}
						}
						sellall_check.setChecked(false);
					} else {
						// Otherwise fully checked groups are removed whole, and in the remaining
						// groups only the checked items are removed, again stepping the index back
						// after each removal.
						for (int i = 0; i < list_data.size(); i++) {
							ShopCartModel shopCartModel = list_data.get(i);
							if (!shopCartModel.isDeletag()) {
								if (shopCartModel.isCheck()) {
									ArrayList<ShopCartInfo> data = shopCartModel
											.getGoods();
									for (int j = 0; j < data.size()
											&& data.size() > 0; j++) {
										data.remove(j);
										--j;
									}
									if (list_data.size() > 0) {
										list_data.remove(i);
										--i;
									}
								} else {
									ArrayList<ShopCartInfo> data = shopCartModel
											.getGoods();
									for (int j = 0; j < data.size(); j++) {
										ShopCartInfo shopCartInfo = data
												.get(j);
										if (shopCartInfo.isCheck()) {
											data.remove(j);
											--j;
										}
									}

								}
							}
						}
					}
					System.out.println(cartIds);
					// Nothing checked is left in the local list, so the label goes back to its
					// bare form.
					close_account.setText("删除");
				} else {
					// Every item in the invalid group is deleted in one request, and that group's
					// row at position is removed locally.
					cartIds = "";
					if (list_data != null && list_data.size() > 0) {
						if (LoseEfficacycartModel != null) {
							for (int i = 0; i < LoseEfficacycartModel.getGoods()
									.size(); i++) {
								ShopCartInfo goods = LoseEfficacycartModel
										.getGoods().get(i);
								if (cartIds.equals("")) {
									cartIds = goods.getCartId();
								} else {
									cartIds += "," + goods.getCartId();
								}
							}
						}
						if (!cartIds.equals("")) {
							delFromCart(cartIds);
							list_data.remove(position);
						}
					}
				}
				// The local list is redrawn at once; the reload started by the delete callback
				// replaces it later.
				shopCartAdapter.notifyDataSetChanged();
				AbDialogUtil.removeDialog(context);
			}
		});
	}

	/**
	 * 保存编辑产品
	 */
	private void savaEditProcute(ShopCartInfo shopCartInfo) {
		// Nothing is recorded before edit_list_data exists. Removing before adding keeps one entry
		// per item, as judged by equals, and moves that entry to the end.
		if (edit_list_data != null) {
			if (edit_list_data.contains(shopCartInfo)) {
				edit_list_data.remove(shopCartInfo);
			}
			edit_list_data.add(shopCartInfo);
		}
	}

	/**
	 * 从购物车删除
	 */
	private void delFromCart(String cartIds) {
		// The callback shows the progress dialog in onStart and hides it in onFinish, around the
		// request.
		CartApi.delFromCart(user.getMid(), cartIds, compIds,
				new delFromCartCallBack());
	}
	
	class delFromCartCallBack extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			showProgressDialog();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// The cart reloads whatever the result; only a result of 0 also stores numInCart as
			// the cart badge count.
			if(content!=null){
				CartDelBean data= JsonUtils.getData(content, CartDelBean.class);
				if(data!=null&&data.getResult()==0)
				{
					getData();
					savaProduceNumber(data.getNumInCart());
				} else {
					getData();
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			// A failed delete also reloads, so the locally trimmed list is rebuilt from the
			// server's answer.
			getData();
		}

		@Override
		public void onFinish() {
			removeProgressDialog();
		}

	}

	/**
	 * 编辑购物车
	 */
	private void EidtCartProcute(ShopCartInfo shopCartInfo) {
		// Sends the item's current quantity and price through addToCart with its existing cartId;
		// the progress dialog is shown here once per request, not in the callback's onStart.
		if (shopCartInfo != null) {
			showProgressDialog();
			 CartApi.addToCart(user.getMid(), shopCartInfo.getCartId(),shopCartInfo.getGoodsId() , 
					 shopCartInfo.getPicId(), shopCartInfo.getBigCut(),shopCartInfo.getUnits(),
					 shopCartInfo.getGoods_number(),shopCartInfo.getGoods_price(), shopCartInfo.getColor(),fromUID,
					 new EidtCartProcuteCallBack());
		}
	}
	class EidtCartProcuteCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			System.out.println(content);
			// Success and failure both count as finished, so the dialog can close even when some
			// requests fail.
			Commit_number++;
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			Commit_number++;
		}

		@Override
		public void onFinish() {
			// The progress dialog, shown once per request, is dismissed and the counter reset only
			// when finished requests reach the size of edit_list_data.
			if (Commit_number >= edit_list_data.size()) {
				removeProgressDialog();
				Commit_number = 0;
			}
		}
	}

	/**
	 * adapte数据
	 */
	public class ShopCartAdapter extends BaseAdapter {
		/**
		 * After each initAdapter call this is the same list object as the activity's list_data;
		 * inside this class the name hides the activity's field.
		 */
		private ArrayList<ShopCartModel> list_data;

		public ShopCartAdapter(ArrayList<ShopCartModel> list_data) {
			this.list_data = list_data;
		}

		@Override
		public int getCount() {
			// A missing list gives zero rows instead of an exception.
			return list_data == null || list_data.size() == 0 ? 0 : list_data
					.size();
		}

		@Override
		public Object getItem(int position) {
			return list_data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setListData(ArrayList<ShopCartModel> list_data) {
			this.list_data = list_data;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is not reused, and item rows
			// are rebuilt too, so each redraw reflects the current model flags.
			View view = View.inflate(context, R.layout.item_shopcart_layout,
					null);
			final MyCheckView com_check = (MyCheckView) view
					.findViewById(R.id.com_check);
			TextView com_name = (TextView) view
					.findViewById(R.id.com_name);
			LinearLayout order_item_layout = (LinearLayout) view
					.findViewById(R.id.order_item_layout);
			LinearLayout shop_dele_layout = (LinearLayout) view
					.findViewById(R.id.shop_dele_layout);
			LinearLayout com_check_layout = (LinearLayout) view
					.findViewById(R.id.com_check_layout);
			View shopcart_empt_view = view
					.findViewById(R.id.shopcart_empt_view);
			View failed_product_empt_view = view
					.findViewById(R.id.failed_product_empt_view);
			ShopCartModel shopCartModel = list_data.get(position);
			// Invalid groups are flagged while in edit mode; their row is still returned but is
			// not shown.
			if (shopCartModel.isEdit()) {
				view.setVisibility(View.GONE);
			} else {
				final ShopItemAdapter adapter = new ShopItemAdapter(context,
						order_item_layout, position, convertView, parent,
						shopCartModel.getCompId(), shopCartModel.isDeletag());
				if (shopCartModel != null) {
					com_name.setText(shopCartModel.getShopName());
					com_check.setChecked(shopCartModel.isCheck());
					if (shopCartModel.getGoods() != null
							&& shopCartModel.getGoods().size() > 0) {
						adapter.addItems(shopCartModel.getGoods(),
								shopCartModel.isCheck());
					}
				}
				// Toggling a shop checks or unchecks all its item rows and models. Unchecking
				// always clears select-all, while checking lets setSelectAllCheck decide.
				com_check_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (com_check.isChecked()) {
							if (adapter != null) {
								adapter.setCheckAll(false, position);
							}
							com_check.setChecked(false);
							list_data.get(position).setCheck(false);
							if (sellall_check.isChecked()) {
								sellall_check.setChecked(false);
							}
						} else {
							if (adapter != null) {
								adapter.setCheckAll(true, position);
							}
							list_data.get(position).setCheck(true);
							com_check.setChecked(true);
							setSelectAllCheck();
						}
						countNumber();
						if (!isEdit) {
							countMoney();
						}
					}
				});

				// The invalid group has no checkbox; its delete link opens the confirm dialog with
				// this row's position, and the dialog removes that row after sending the delete.
				if (shopCartModel.isDeletag()) {
					shop_dele_layout.setVisibility(View.VISIBLE);
					com_check.setVisibility(View.GONE);
					failed_product_empt_view.setVisibility(View.VISIBLE);

					shop_dele_layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showMyDialog(position);
						}
					});

				} else {
					shop_dele_layout.setVisibility(View.GONE);
					com_check.setVisibility(View.VISIBLE);
					failed_product_empt_view.setVisibility(View.GONE);
				}
				// Only the last row shows the trailing spacer view.
				if (position == (list_data.size() - 1)) {
					shopcart_empt_view.setVisibility(View.VISIBLE);
				} else {
					shopcart_empt_view.setVisibility(View.GONE);
				}
			}
			return view;
		}

	}

	/**
	 * Not an Android adapter: it fills one group row's LinearLayout with a child view per item and
	 * ties each child to the model in the activity's list_data at position_number.
	 */
	public class ShopItemAdapter {
		private Context context;
		private LinearLayout layout;
		/**
		 * Index of the owning group in the activity's list_data; item clicks use it to update that
		 * group's flags.
		 */
		private int position_number;
		/**
		 * The convertView given to ShopCartAdapter.getView, passed back when an item click
		 * rebuilds the group row.
		 */
		private View convertView;
		private ViewGroup parent;
		private String compId;
		private boolean deletag;
		private ImageLoader imageLoader;

		public ShopItemAdapter(Context context, LinearLayout layout,
				int position, View convertView, ViewGroup parent,
				String compId, boolean deletag) {
			this.context = context;
			this.layout = layout;
			this.position_number = position;
			this.convertView = convertView;
			this.parent = parent;
			this.deletag = deletag;
			this.compId = compId;
			imageLoader = getImageLoader();
		}

		/**
		 * Old children are removed first so the layout holds exactly one view per item; each view
		 * is tagged with its index as a string.
		 */
		public void addItems(ArrayList<ShopCartInfo> quotes, boolean tag) {
			// 清除view数据
			if (layout != null) {
				layout.removeAllViews();
			}
			if (quotes != null && quotes.size() > 0) {
				for (int i = 0; i < quotes.size(); i++) {
					View v = View.inflate(context,
							R.layout.item_shopcart_info_layout, null);
					v.setTag("" + i);
					initItem(v, quotes.get(i), i, tag);
					// 添加到主布局内
					layout.addView(v);
				}
			}
		}

		private void initItem(final View convertView,
				final ShopCartInfo shopCartInfo, final int position, boolean tag) {
			if (convertView != null) {
				LinearLayout shopcart_layout = (LinearLayout) convertView
						.findViewById(R.id.shopcart_layout);
				LinearLayout item_check_layout = (LinearLayout) convertView
						.findViewById(R.id.item_check_layout);
				final MyCheckView item_check = (MyCheckView) convertView
						.findViewById(R.id.item_check);
				LinearLayout shopcart_number_layout = (LinearLayout) convertView
						.findViewById(R.id.shopcart_number_layout);
				LinearLayout amount_layout = (LinearLayout) convertView
						.findViewById(R.id.amount_layout);
				LinearLayout amount_price_layout = (LinearLayout) convertView
						.findViewById(R.id.amount_price_layout);
				LinearLayout eidtstate_layout = (LinearLayout) convertView
						.findViewById(R.id.eidtstate_layout);
				final TextView subtract_number = (TextView) convertView
						.findViewById(R.id.subtract_number);
				final TextView add_number = (TextView) convertView
						.findViewById(R.id.add_number);
				TextView shopcart_order_title = (TextView) convertView
						.findViewById(R.id.shopcart_order_title);
				TextView shopcart_order_number = (TextView) convertView
						.findViewById(R.id.shopcart_order_number);
				TextView amount_money = (TextView) convertView
						.findViewById(R.id.amount_money);
				TextView color_tv = (TextView) convertView
						.findViewById(R.id.color_tv);
				final TextView unit_price_money = (TextView) convertView
						.findViewById(R.id.unit_price_money);
				TextView shopcart_order_static = (TextView) convertView
						.findViewById(R.id.shopcart_order_static);
				final EditText edit_pay_number = (EditText) convertView
						.findViewById(R.id.edit_pay_number);
				ImageView shopcart_product_photo = (ImageView) convertView
						.findViewById(R.id.shopcart_product_photo);
				item_check.setChecked(shopCartInfo.isCheck());
				if (deletag) {
					item_check_layout.setVisibility(View.INVISIBLE);
				} else {
					item_check_layout.setVisibility(View.VISIBLE);
				}
				if (shopCartInfo != null) {
					String priceByNumber;
					// Bargain "1" or bigCut "2" sets price type 1 and keeps the stored price, and
					// bigCut "2" items also take cut_quantity_low as order_quantity1_low. All
					// other items get their price type, and a price for the current quantity, from
					// GetGoodsInfo.
					if ((StringUtils.isNoEmpty(shopCartInfo.getBargain()) && shopCartInfo
							.getBargain().equals("1"))
							|| (StringUtils.isNoEmpty(shopCartInfo.getBigCut()) && shopCartInfo
									.getBigCut().equals("2"))) {
						priceByNumber = shopCartInfo.getGoods_price();
						shopCartInfo.setPriceType(1);
						if ((StringUtils.isNoEmpty(shopCartInfo.getBigCut()) && shopCartInfo
								.getBigCut().equals("2"))) {
							shopCartInfo.setOrder_quantity1_low(shopCartInfo.getCut_quantity_low());
						}
					} else {
						int priceType = GetGoodsInfo.getPriceType(shopCartInfo);
						shopCartInfo.setPriceType(priceType);
						priceByNumber = GetGoodsInfo.getPriceByNumber(
								shopCartInfo,
								Integer.parseInt(shopCartInfo.getGoods_number()));
					}

					if (!StringUtils.isEmpty(shopCartInfo.getColor())) {
						color_tv.setVisibility(View.VISIBLE);
						color_tv.setText(shopCartInfo.getColor());
					} else {
						color_tv.setVisibility(View.GONE);
					}
					// The resolved price is written back to the model, so countMoney, the quantity
					// controls and checkout all use it.
					shopCartInfo.setGoods_price(priceByNumber);
					shopcart_order_title.setText(shopCartInfo.getGoods_name());
					ImageLoaderInitial(shopCartInfo.getLitpic(), shopcart_product_photo);
					shopcart_order_number.setText("x "+shopCartInfo.getGoods_number()+shopCartInfo.getUnits());
					edit_pay_number.setText(""
							+ shopCartInfo.getGoods_number());

					if (shopCartInfo.getGoods_price() != null) {
						// The line total is quantity times unit price rounded half up to cents; 3
						// × "3.335" gives 10.005, shown as 10.01.
						BigDecimal amountMoney = new BigDecimal(
								Integer.parseInt(shopCartInfo.getGoods_number()))
								.multiply(new BigDecimal(shopCartInfo.getGoods_price().trim()));
						amountMoney = amountMoney.setScale(2,
								BigDecimal.ROUND_HALF_UP);
						amount_money.setText("总额:￥" + amountMoney + "");
						}
					unit_price_money.setText("￥"
							+ shopCartInfo.getGoods_price() + "/"
							+ shopCartInfo.getUnits());
					if (shopCartInfo.getBigCut().equals("1")) {
						shopcart_order_static.setText("");
					} else {
						shopcart_order_static.setText("");
					}
					item_check_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// When an item is unchecked, a fresh group row is built from the model
							// to read the shop's flag; if the shop was checked, it and select-all
							// are cleared and the list is redrawn.
							if (item_check.isChecked()) {
								item_check.setChecked(false);
								list_data.get(position_number).getGoods()
										.get(position).setCheck(false);
								View childAt = shopCartAdapter.getView(
										position_number, ShopItemAdapter.this.convertView, parent);
								if (childAt != null) {
									LinearLayout com_check_layout = (LinearLayout) childAt
											.findViewById(R.id.com_check_layout);
									if (com_check_layout != null) {
										MyCheckView com_check = (MyCheckView) com_check_layout
												.findViewById(R.id.com_check);
										if (com_check != null
												&& com_check.isChecked()) {
											com_check.setChecked(false);
											list_data.get(position_number)
													.setCheck(false);
											if (sellall_check.isChecked()) {
												sellall_check.setChecked(false);
											}
											initAdapter();
										}
									}
								}
							} else {
								item_check.setChecked(true);
								list_data.get(position_number).getGoods()
										.get(position).setCheck(true);
								// When an item is checked, the checked boxes among this group's
								// rows are counted; only when all are checked is the shop marked,
								// select-all rechecked and the list redrawn. In a shop with 3
								// items, it is the third check that triggers this.
								int number = 0;
								for (int i = 0; i < layout.getChildCount(); i++) {
									View childAt = layout.getChildAt(i);
									MyCheckView item_check = (MyCheckView) childAt
											.findViewById(R.id.item_check);
									if (item_check != null
											&& item_check.isChecked()) {
										number++;
									}
								}
								if (number == layout.getChildCount()) {
									View childAt = shopCartAdapter.getView(
											position_number, ShopItemAdapter.this.convertView,
											parent);
									if (childAt != null) {
										LinearLayout com_check_layout = (LinearLayout) childAt
												.findViewById(R.id.com_check_layout);
										if (com_check_layout != null) {
											MyCheckView com_check = (MyCheckView) com_check_layout
													.findViewById(R.id.com_check);
											if (com_check != null
													&& !com_check.isChecked()) {
												com_check.setChecked(true);
												list_data.get(position_number)
														.setCheck(true);
												setSelectAllCheck();
												initAdapter();
											}
										}
									}
								}
							}
							// Both paths then refresh the label; countNumber itself also
							// recomputes the total outside edit mode.
							countNumber();
							if (!isEdit) {
								countMoney();
							}
						}
					});

					// Edit mode shows the quantity controls and hides the totals, and tapping a
					// row does nothing; otherwise a tap opens the product detail page.
					if (isEdit) {
						shopcart_number_layout.setVisibility(View.VISIBLE);
						eidtstate_layout.setVisibility(View.VISIBLE);
						amount_layout.setVisibility(View.GONE);
						amount_price_layout.setVisibility(View.GONE);
						shopcart_layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
					} else {
						shopcart_number_layout.setVisibility(View.GONE);
						eidtstate_layout.setVisibility(View.GONE);
						amount_layout.setVisibility(View.VISIBLE);
						amount_price_layout.setVisibility(View.VISIBLE);
						shopcart_layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										BuyerShoppingCartActivity.this,ProductDetailsActivityForPub.class);
								intent.putExtra("lookBy", "buyer");
								// The invalid group is built without a compId, so its items fall
								// back to the compId copied onto each item when the cart was
								// loaded.
								if (StringUtils.isNoEmpty(compId)) {
									intent.putExtra("sellerId", compId);
								} else {
									if (StringUtils.isNoEmpty(shopCartInfo.getCompId())) {
										intent.putExtra("sellerId",shopCartInfo.getCompId());
									}
								}
								intent.putExtra("goodsId",shopCartInfo.getGoodsId());
								startActivity(intent);
							}
						});
					}
					/**
					 * 点击减少按钮
					 */
					subtract_number.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String pay_number = edit_pay_number.getText()
									.toString();
							if (pay_number != null && !pay_number.equals("")) {
								int parseInt = Integer.parseInt(pay_number);
								// A decrement below the item's minimum is refused with a toast;
								// with minimum 5 and a current value of 5 the quantity stays 5. A
								// value of 0 only shows a toast.
								if (parseInt > 0) {
									--parseInt;
									int lowNumber = GetGoodsInfo
											.getlowNumberByNumber(shopCartInfo);
									if (parseInt < lowNumber) {
										showToast("不能再减少了，亲");
										return;
									} else {
										editTextViewDispose(shopCartInfo, parseInt,unit_price_money, edit_pay_number);

									}
								} else {
									showToast("数量必须大于0");
								}
								if (!isEdit) {
									countMoney();
								}
							}
						}
					});

					/**
					 * 点击增加按钮
					 */
					add_number.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String pay_number = edit_pay_number.getText()
									.toString();
							if (pay_number != null && !pay_number.equals("")) {
								int parseInt = Integer.parseInt(pay_number);
								// An increment past stock is dropped; stock() has already shown
								// the toast.
								++parseInt;

								if (stock(shopCartInfo, parseInt)) {
									return;
								} else {
									editTextViewDispose(shopCartInfo, parseInt,unit_price_money, edit_pay_number);
								}
								if (!isEdit) {
									countMoney();
								}
							}
						}
					});

					edit_pay_number.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {

						}

						/**
						 * 数量改变
						 */
						@Override
						public void afterTextChanged(Editable s) {

							// Runs on every text change, including setText calls made by the
							// buttons. An over-stock value is ignored without being recorded. A
							// value under the minimum only sets is_execute, which blocks leaving
							// edit mode, and keeps the old goods_number. A valid value is stored.
							// The item is then recorded in edit_list_data, even when the field is
							// empty.
							String pay_number = edit_pay_number.getText()
									.toString();

							if (pay_number != null && !pay_number.equals("")) {

								int parseInt = Integer.parseInt(pay_number);
								// 最低购买数量
								int lowNumber = GetGoodsInfo
										.getlowNumberByNumber(shopCartInfo);

								// 超过库存
								if (stock(shopCartInfo, parseInt)) {
									return;
								} else {
									if (parseInt < lowNumber) {
										shopCartInfo.setIs_execute(true);
									} else {
										shopCartInfo.setIs_execute(false);
										shopCartInfo.setGoods_number(""
												+ parseInt);
									}
								}
							}
							// 保存最新的数量--数据
							savaEditProcute(shopCartInfo);
						}
					});

					edit_pay_number
							.setOnFocusChangeListener(new View.OnFocusChangeListener() {
								/**
								 * 刚开始处理数据一样的情况---所以要保存修改之前的数量
								 */
								String beforeText_number = "";

								@Override
								public void onFocusChange(View v,
										boolean hasFocus) {
									// On gaining focus, the cursor moves to the end and the
									// current text is remembered so that an invalid entry can be
									// undone.
									if (hasFocus) {

										// 让它的位置都在输入内容的末尾
										edit_pay_number
												.setSelection(edit_pay_number
														.getText().length());
										// 保存修改之前的数量
										beforeText_number = edit_pay_number
												.getText().toString();
									} else {
										// On losing focus, the value is checked again: an empty
										// field is left alone, an over-stock value stays after its
										// toast, a value under the minimum is reverted to the
										// remembered text, and a valid one is repriced and
										// recorded by editTextViewDispose.
										String pay_number = edit_pay_number
												.getText().toString();
										if (pay_number == null
												|| pay_number.equals("")) {
											return;
										} else {
											int parseInt = Integer
													.parseInt(pay_number);
											// 最低购买数量
											int lowNumber = GetGoodsInfo
													.getlowNumberByNumber(shopCartInfo);
											// 超过库存
											if (stock(shopCartInfo, parseInt)) {
												return;
											} else {
												if (parseInt < lowNumber) {
													showToast(shopCartInfo
															.getGoods_name()
															+ "最低购买数量是"
															+ lowNumber);
													edit_pay_number
															.setText(beforeText_number);
												} else {
													editTextViewDispose(
															shopCartInfo,
															parseInt,
															unit_price_money,
															edit_pay_number);
												}
											}
										}
									}
								}
							});

				}
			}
		}

		/**
		 * Sets every item checkbox in this group's layout, and every item model of the group at
		 * position, to the same state; position is the group index passed by the shop checkbox
		 * handler.
		 */
		public void setCheckAll(boolean ischeck, int position) {
			if (ischeck) {
				for (int i = 0; i < layout.getChildCount(); i++) {
					View childView = layout.getChildAt(i);
					MyCheckView item_check = (MyCheckView) childView
							.findViewById(R.id.item_check);
					item_check.setChecked(true);
				}
				for (int i = 0; i < list_data.get(position).getGoods().size(); i++) {
					list_data.get(position).getGoods().get(i).setCheck(true);
				}
			} else {
				for (int i = 0; i < layout.getChildCount(); i++) {
					View childView = layout.getChildAt(i);
					MyCheckView item_check = (MyCheckView) childView
							.findViewById(R.id.item_check);
					item_check.setChecked(false);
				}
				for (int i = 0; i < list_data.get(position).getGoods().size(); i++) {
					list_data.get(position).getGoods().get(i).setCheck(false);
				}
			}
			if (!isEdit) {
				countMoney();
			}
		}
	}

	class getCartListCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			LogUtil.debugD("购物车列表>>>>>>" + content);
			ShopCartListModel data = JsonUtils.getData(content,
					ShopCartListModel.class);
			if (data != null) {
				// Only retCode 0 with a non-empty cart list rebuilds the screen; every other
				// outcome shows the empty layout and sets the badge count to 0.
				if (data.getRetCode() == 0) {
					if (data.getDatas() != null) {
						if (data.getDatas().getCartList() != null
								&& data.getDatas().getCartList().size() > 0) {
							empty_layout.setVisibility(View.GONE);
							// The parsed list replaces list_data outright, so check and edit flags
							// from before the load are not carried over.
							list_data = data.getDatas().getCartList();
							LoseEfficacycartModel = new ShopCartModel();
							LoseEfficacycartModel.setDeletag(true);
							LoseEfficacycartModel.setShopName("失效产品");
							ArrayList<ShopCartInfo> LoseEfficacycartGoods = new ArrayList<ShopCartInfo>();
							LoseEfficacycartModel.setGoods(LoseEfficacycartGoods);
							// 挑出失效产品
							if (list_data != null && list_data.size() > 0) {
								// Items with is_invalid 1 are moved into the invalid group and
								// removed in place, with j stepped back so the next item is not
								// skipped; goods [a invalid, b] leaves [b]. A shop left with no
								// items is removed the same way.
								for (int i = 0; i < list_data.size(); i++) {
									ShopCartModel shopCartModel = list_data
											.get(i);
									if (shopCartModel != null
											&& shopCartModel.getGoods().size() > 0) {
										for (int j = 0; j < shopCartModel
												.getGoods().size(); j++) {
											ShopCartInfo shopCartInfo = shopCartModel
													.getGoods().get(j);
											if (shopCartInfo != null
													&& shopCartInfo
															.getIs_invalid() == 1) {
												shopCartInfo
														.setCompId(shopCartModel
																.getCompId());
												LoseEfficacycartModel.getGoods().add(shopCartInfo);
												shopCartModel.getGoods().remove(j);
												--j;
											}
										}
										if (shopCartModel.getGoods().size() <= 0) {
											list_data.remove(i);
											--i;
										}
									}
								}
							}
							// The invalid group is appended last, and only when it holds items.
							if (LoseEfficacycartModel.getGoods().size() > 0) {
								list_data.add(LoseEfficacycartModel);
							}
							initAdapter();
							if (list_data != null && list_data.size() > 0) {
								shopcart_operation_layout
										.setVisibility(View.VISIBLE);
								right_btn.setVisibility(View.VISIBLE);
							}
						} else {
							empty_layout.setVisibility(View.VISIBLE);
							savaProduceNumber("0");
							xListview.setVisibility(View.GONE);
							money_layout.setVisibility(View.GONE);
							shopcart_operation_layout.setVisibility(View.GONE);
							right_btn.setVisibility(View.GONE);
							if (list_data != null) {
								list_data.clear();
							}
						}
						// Runs after both branches above, so in the empty-list branch the count of
						// 0 is replaced by validCnt.
						savaProduceNumber(""+ data.getDatas().getValidCnt());
					} else {
						empty_layout.setVisibility(View.VISIBLE);
						savaProduceNumber("0");
						xListview.setVisibility(View.GONE);
						shopcart_operation_layout.setVisibility(View.GONE);
					}
				} else {
					empty_layout.setVisibility(View.VISIBLE);
					savaProduceNumber("0");
					xListview.setVisibility(View.GONE);
					shopcart_operation_layout.setVisibility(View.GONE);
				}
			} else {
				empty_layout.setVisibility(View.VISIBLE);
				savaProduceNumber("0");
				xListview.setVisibility(View.GONE);
				shopcart_operation_layout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
		}

		@Override
		public void onFinish() {
			// After every request, whether it succeeded or failed, both pull flags are cleared,
			// the header collapses and pull-to-load stays off.
			xListview.setRefleahTime(0);
			xListview.setRefleahTime(1);
			isPullLoading = false;
			isPullRefleshing = false;
			xListview.resetHeaderHeight();
			xListview.setPullLoadEnable(false);
		}
	}

	/**
	 * 保存购物车数量并发送红点通知
	 */
	private void savaProduceNumber(String number) {
		// The helper is created on first use. An empty count is ignored; otherwise it is parsed
		// and stored under the cart badge key, which also sends the notification.
		if (andOrderDisposeUtil == null) {
			andOrderDisposeUtil = new CartAndOrderDisposeUtil(context, user);
		}
		if (StringUtils.isEmpty(number)) {
		} else {
			int parseInt = Integer.parseInt(number);
			andOrderDisposeUtil.savaNoticationNumberAndSend(parseInt,
					"cart_red_point_key");
		}
	}
}
