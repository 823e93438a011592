/*
 * Shows a seller's view of one order and lets the seller act on it. The launching intent supplies
 * either a full order model, which is rendered at once, or just an order ID. In both cases the
 * details are then fetched from the server and the screen is rendered again. Status strings on the
 * model (cs_status, pay_status, shipping_status, is_pickup) decide the banner text and colour and
 * which action buttons appear. Child screens for price editing, shipping, remarks and refunds
 * report back through the "Indicate" boolean extra, which triggers a reload of the order and the
 * order red dot.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.OrderApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.CartAndOrderDisposeUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.model.OrderDetailsBean;
import cn.cyvalor.jianye.model.OrderLIstModel;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.RemarkBean;
import cn.cyvalor.jianye.model.ShopCartInfo;
import cn.cyvalor.jianye.ui.pub.FriendsDetailInforActivity;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 卖家订单详情
 */
public class SellerOrderDetailsActivity extends BaseActivity
{

	/**
	 * Container that ProductItemAdapter fills with one inflated row per product; it is cleared on
	 * every render so rows are not duplicated.
	 */
	private LinearLayout orderdetails_linear_list;
	private Intent intent;

	private Button order_button;
	private TextView order_consignee;
	private TextView order_serial;
	private TextView order_address;
	/**
	 * ID used for the details request: taken from the passed model, or from the "Order_id" extra
	 * when no model was passed.
	 */
	private String Order_id;
	/**
	 * Order currently on screen. It is replaced by the server copy after a successful fetch, and
	 * the click handlers and per-item listeners read it at click time.
	 */
	private OrderLIstModel orderLIstModel;
	private ArrayList<RemarkBean> orderRemarkBeans;

	private TextView product_money;
	private TextView product_number;

	private TextView seller_com;

	/**
	 * Copied from the model on each render and used to choose the status banner.
	 */
	private String cs_status;
	/**
	 * Set only when the model has a non-empty buyer ID; tapping the buyer name opens a profile
	 * only once this is set.
	 */
	private String buyerId;

	private LinearLayout contact_layout;
	private LinearLayout leave_word_layout;
	private LinearLayout order_state_layout;

	private TextView buyer_leave_word;
	private TextView order_state_text;
	private TextView order_creation_time;
	private TextView order_pay_time;
	private TextView order_shipments_time;
	private TextView order_ok_time;
	private TextView order_logistics;
	private TextView oneself_opentiem;
	private TextView oneself_text;
	private TextView order_logistics_number;
	private TextView order_other_reason;
	private TextView money_edit;
	/**
	 * False while the intent's copy is shown and true once server details arrive; it gates the
	 * buyer name, the per-item refund button and the product-link listeners.
	 */
	private boolean is_LoadData = false;

	private LinearLayout remark_layout;
	private LinearLayout remark_list_layout;

	private TextView order_other_state;
	private TextView freight_tv;
	private TextView seller_order_state;

	private LinearLayout detail_convesion;
	private LinearLayout detail_phone;

	/**
	 * Request codes for child screens. onActivityResult treats all four the same way and reloads
	 * when the child reports a change.
	 */
	private final static int RemarkCode = 6666;
	private final static int shipmentsCode = 6667;
	private final static int EditPriceCode = 6668;
	private final static int SellerReimburseCode = 6669;

	// 卖家钱包相关的
	private LinearLayout seller_is_wallet;
	/**
	 * Wallet block views, shown in place of the plain total only when the order carries a non-zero
	 * coupon bonus.
	 */
	private TextView seller_yunfei;
	private TextView seller_wallet;
	private TextView seller_heji;

	private TextView show_fuhao;
	private TextView show_heji;

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		// The layout must be set before initview, because initview looks up every view by ID.
		setXBContentView(R.layout.activity_sellerorder_details);
		// Finds views, attaches listeners, then loads data; each step depends on the one before
		// it.
		initview();
	}

	private void initview()
	{
		// Title only, with a back action; the other title slots are left empty.
		setTitle("订单详情", "", "", true, false, false);
		order_state_layout = (LinearLayout) findViewById(R.id.order_state_layout);
		order_consignee = (TextView) findViewById(R.id.order_consignee);
		order_serial = (TextView) findViewById(R.id.order_serial);
		seller_order_state = (TextView) findViewById(R.id.seller_order_state);

		order_address = (TextView) findViewById(R.id.order_address);
		seller_com = (TextView) findViewById(R.id.seller_com);

		product_number = (TextView) findViewById(R.id.product_number);
		order_other_state = (TextView) findViewById(R.id.order_other_state);
		product_money = (TextView) findViewById(R.id.product_money);
		money_edit = (TextView) findViewById(R.id.money_edit);

		order_other_reason = (TextView) findViewById(R.id.order_other_reason);
		detail_convesion = (LinearLayout) findViewById(R.id.detail_convesion);
		detail_phone = (LinearLayout) findViewById(R.id.detail_phone);
		order_creation_time = (TextView) findViewById(R.id.order_creation_time);
		order_pay_time = (TextView) findViewById(R.id.order_pay_time);
		order_shipments_time = (TextView) findViewById(R.id.order_shipments_time);
		order_ok_time = (TextView) findViewById(R.id.order_ok_time);
		order_logistics = (TextView) findViewById(R.id.order_logistics);
		oneself_opentiem = (TextView) findViewById(R.id.oneself_opentiem);
		oneself_text = (TextView) findViewById(R.id.oneself_text);
		freight_tv = (TextView) findViewById(R.id.freight_tv);
		order_logistics_number = (TextView) findViewById(R.id.order_logistics_number);
		buyer_leave_word = (TextView) findViewById(R.id.buyer_leave_word);
		order_state_text = (TextView) findViewById(R.id.order_state_text);

		contact_layout = (LinearLayout) findViewById(R.id.contact_layout);
		leave_word_layout = (LinearLayout) findViewById(R.id.leave_word_layout);

		orderdetails_linear_list = (LinearLayout) findViewById(R.id.orderdetails_linear_list);

		remark_layout = (LinearLayout) findViewById(R.id.remark_layout);
		remark_list_layout = (LinearLayout) findViewById(R.id.remark_list_layout);
		order_button = (Button) findViewById(R.id.order_button);

		seller_is_wallet = (LinearLayout) findViewById(R.id.seller_is_wallet);
		seller_yunfei = (TextView) findViewById(R.id.seller_yunfei);
		seller_wallet = (TextView) findViewById(R.id.seller_wallet);
		seller_heji = (TextView) findViewById(R.id.seller_heji);

		show_fuhao = (TextView) findViewById(R.id.show_fuhao);
		show_heji = (TextView) findViewById(R.id.show_heji);

		// Created once per screen; remarks shown on screen come from the server model passed to
		// setRemarkView.
		orderRemarkBeans = new ArrayList<RemarkBean>();

		initListener();
		// Runs last because initProductData writes to every view looked up above.
		initData();
	}

	private void initListener()
	{
		order_button.setOnClickListener(this);
		money_edit.setOnClickListener(this);
		detail_convesion.setOnClickListener(this);
		detail_phone.setOnClickListener(this);
		remark_layout.setOnClickListener(this);
		seller_com.setOnClickListener(this);
	}

	private void initData()
	{
		// Reads the launch extras; a passed "orderLIstModel" takes priority over a bare "Order_id"
		// string.
		intent = getIntent();
		if (intent != null)
		{
			orderLIstModel = (OrderLIstModel) getIntent().getSerializableExtra("orderLIstModel");
			if (orderLIstModel != null)
			{
				Order_id = orderLIstModel.getOrder_id();
				// Kept false so the intent's copy is drawn without the buyer name and without
				// per-item actions until server data arrives.
				is_LoadData = false;
				initProductData(orderLIstModel);
			} else
			{
				Order_id = getIntent().getStringExtra("Order_id");
			}
			// Called in both branches; when Order_id is empty no request is made and the screen
			// shows only what the intent supplied.
			getData();
		}
	}

	private void getData()
	{
		if (!StringUtils.isEmpty(Order_id))
		{
			// The reply is handled by getOrderDetailCallBack, which swaps in the server model and
			// calls initProductData again.
			OrderApi.getOrderDetail(user.getMid(), Order_id, user.getUserType(), new getOrderDetailCallBack());
		}
	}

	/**
	 * 数据初始化
	 * 
	 * @param orderLIstModel
	 */
	private void initProductData(OrderLIstModel orderLIstModel)
	{

		// Renders every part of the model into the views. It runs once for the intent's copy and
		// again for the server copy, so each branch sets the text or visibility it needs, while
		// fields that are empty keep whatever the earlier pass showed.
		if (orderLIstModel != null)
		{

			// For pickup orders ("1") the consignee, phone and address views are reused for the
			// pickup shop's name, contact and address, with opening hours added when known.
			if (orderLIstModel.getIs_pickup() != null && orderLIstModel.getIs_pickup().equals("1"))
			{

				if (!StringUtils.isEmpty(orderLIstModel.getPickup_shop()))
				{
					order_consignee.setText(orderLIstModel.getPickup_shop());
				}
				if (!StringUtils.isEmpty(orderLIstModel.getPickup_contact_way()))
				{
					order_serial.setText(orderLIstModel.getPickup_contact_way());
				}
				if (!StringUtils.isEmpty(orderLIstModel.getPickup_address()))
				{
					order_address.setText(orderLIstModel.getPickup_address());
				}

				if (!StringUtils.isEmpty(orderLIstModel.getPickup_business_hours()))
				{
					oneself_opentiem.setVisibility(View.VISIBLE);
					oneself_opentiem.setText("提货时间" + orderLIstModel.getPickup_business_hours());
				}
				oneself_text.setVisibility(View.VISIBLE);

				// This visibility is provisional; the cs_status branch further down may change it
				// again (for example "await_ship" shows the button).
				order_button.setVisibility(View.GONE);

			} else
			{

				if (!StringUtils.isEmpty(orderLIstModel.getConsignee()))
				{
					order_consignee.setText("收货人：" + orderLIstModel.getConsignee());
				}
				if (!StringUtils.isEmpty(orderLIstModel.getBuyer_mobile()))
				{
					order_serial.setText(orderLIstModel.getBuyer_mobile());
				}
				if (!StringUtils.isEmpty(orderLIstModel.getAddress()))
				{
					order_address.setText(orderLIstModel.getAddress());
				}
				order_button.setVisibility(View.VISIBLE);

			}

			// The buyer name is shown only from the server copy.
			if (is_LoadData)
			{

				if (!StringUtils.isEmpty(orderLIstModel.getBuyerName()))
				{
					seller_com.setText(orderLIstModel.getBuyerName());
				}

			}
			if (!StringUtils.isEmpty(orderLIstModel.getBuyerId()))
			{
				buyerId = orderLIstModel.getBuyerId();
			}

			// A fresh adapter is created on each render; addItems clears the container first, so a
			// second render replaces the rows.
			ProductItemAdapter adapter = new ProductItemAdapter(context, orderdetails_linear_list,
				orderLIstModel.getCompId(), orderLIstModel.getIsColorCard());

			// Colour-card orders turn their card into ShopCartInfo rows through the utility; other
			// orders list their goods directly.
			if (StringUtils.isNoEmpty(orderLIstModel.getIsColorCard()) && orderLIstModel.getIsColorCard().equals("1"))
			{
				if (orderLIstModel.getCard() != null)
				{
					ArrayList<ShopCartInfo> CartInfos = CartAndOrderDisposeUtil.ColorCardToCeartGood(orderLIstModel
						.getCard());
					if (CartInfos.size() > 0)
					{
						adapter.addItems(CartInfos);
					}
				}
			} else
			{
				if (orderLIstModel.getGoods() != null && orderLIstModel.getGoods().size() > 0)
				{
					adapter.addItems(orderLIstModel.getGoods());
				}
			}

			if (!StringUtils.isEmpty(orderLIstModel.getBuyer_msg()))
			{
				leave_word_layout.setVisibility(View.VISIBLE);
				buyer_leave_word.setText("买家留言: " + orderLIstModel.getBuyer_msg());
			} else
			{
				leave_word_layout.setVisibility(View.GONE);
			}

			// The count is the size of the goods list, and 0 when there is no list.
			product_number.setText("" + (orderLIstModel.getGoods() != null ? orderLIstModel.getGoods().size() : 0));

			// A non-empty bonus other than "0" switches to the wallet block, which shows the
			// coupon, total and shipping and hides the plain money and freight views. For example,
			// a bonus of "5" renders "-优惠券:￥5" with the amount in red.
			if (StringUtils.isNoEmpty(orderLIstModel.getBonus()) && !orderLIstModel.getBonus().equals("0"))
			{
				seller_is_wallet.setVisibility(View.VISIBLE);
				show_heji.setText("件商品，");
				show_fuhao.setVisibility(View.GONE);
				product_money.setVisibility(View.GONE);
				freight_tv.setVisibility(View.GONE);
				seller_wallet.setText(Html.fromHtml("-优惠券:<font color='#ff0000'>￥" + orderLIstModel.getBonus()
					+ "</font>"));
				if (!StringUtils.isEmpty(orderLIstModel.getOrder_amount()))
				{
					seller_heji.setText(Html.fromHtml("合计:<font color='#ff0000'>￥"
						+ orderLIstModel.getOrder_amount() + "</font>"));
				} else
				{
					seller_heji.setVisibility(View.GONE);
				}
				// Shipping counts as free only for the exact string "0.00"; "12.00" renders as
				// "运费:￥12.00".
				if (!StringUtils.isEmpty(orderLIstModel.getShipping_fee()) && !orderLIstModel.getShipping_fee().equals("0.00"))
				{
					seller_yunfei.setText(Html.fromHtml("运费:<font color='#ff0000'>￥" + orderLIstModel.getShipping_fee() + "</font>"));
				} else
				{
					seller_yunfei.setVisibility(View.GONE);
				}
			}

			// The plain total is filled in even when the wallet branch above has hidden it.
			if (!StringUtils.isEmpty(orderLIstModel.getOrder_amount()))
			{
				product_money.setText(orderLIstModel.getOrder_amount());
			}
			// For example, a shipping fee of "8.00" appends "(含运费￥8.00)" next to the total.
			if (!StringUtils.isEmpty(orderLIstModel.getShipping_fee()) && !orderLIstModel.getShipping_fee().equals("0.00"))
			{
				freight_tv.setText("(含运费￥" + orderLIstModel.getShipping_fee() + ")");
			}

			if (!StringUtils.isEmpty(orderLIstModel.getOrder_sn()))
			{
				order_state_text.setVisibility(View.VISIBLE);
				order_state_text.setText("订单编号：" + orderLIstModel.getOrder_sn());
			}

			if (!StringUtils.isEmpty(orderLIstModel.getAdd_time()))
			{
				order_creation_time.setVisibility(View.VISIBLE);
				order_creation_time.setText("创建时间：" + orderLIstModel.getAdd_time());
			}

			if (!StringUtils.isEmpty(orderLIstModel.getPay_time()))
			{
				order_pay_time.setVisibility(View.VISIBLE);
				order_pay_time.setText("付款时间：" + orderLIstModel.getPay_time());
			}

			if (!StringUtils.isEmpty(orderLIstModel.getShipping_time()))
			{
				order_shipments_time.setVisibility(View.VISIBLE);
				order_shipments_time.setText("发货时间：" + orderLIstModel.getShipping_time());
			}

			if (!StringUtils.isEmpty(orderLIstModel.getShipping_name()))
			{
				// Pickup orders hide the carrier name even when one is present; the tracking
				// number below follows the same rule.
				if (orderLIstModel.getIs_pickup() != null && orderLIstModel.getIs_pickup().equals("1"))
				{
					order_logistics.setVisibility(View.GONE);
				} else
				{
					order_logistics.setVisibility(View.VISIBLE);
					order_logistics.setText("物流：" + orderLIstModel.getShipping_name());
				}
			}

			if (!StringUtils.isEmpty(orderLIstModel.getInvoice_no()))
			{
				if (orderLIstModel.getIs_pickup() != null && orderLIstModel.getIs_pickup().equals("1"))
				{
					order_logistics_number.setVisibility(View.GONE);
				} else
				{
					order_logistics_number.setVisibility(View.VISIBLE);
					order_logistics_number.setText("物流单号：" + orderLIstModel.getInvoice_no());
				}
			}

			// Stored in the field so it stays available after this render.
			cs_status = orderLIstModel.getCs_status();

			String pay_status = orderLIstModel.getPay_status();

			// Price editing is offered only for unpaid orders ("0") that are not colour-card
			// orders. Any other non-empty status hides it, and an empty status leaves the
			// visibility unchanged.
			if (!StringUtils.isEmpty(pay_status))
			{
				if (pay_status.equals("0"))
				{
					if (StringUtils.isNoEmpty(orderLIstModel.getIsColorCard()) && orderLIstModel.getIsColorCard().equals("1"))
					{
						money_edit.setVisibility(View.GONE);
					} else
					{
						money_edit.setVisibility(View.VISIBLE);
					}
				} else
				{
					money_edit.setVisibility(View.GONE);
				}
			}

			// Maps cs_status to the banner. The three refund states defer to shipping_status
			// through ShowOrderView, an unknown value hides the banner, and an empty value leaves
			// it as it was.
			if (!StringUtils.isEmpty(cs_status))
			{
				if (cs_status.equals("backing"))
				{
					ShowOrderView(orderLIstModel.getShipping_status());
				} else if (cs_status.equals("backed"))
				{
					ShowOrderView(orderLIstModel.getShipping_status());
				} else if (cs_status.equals("back_fail"))
				{
					ShowOrderView(orderLIstModel.getShipping_status());
				} else if (cs_status.equals("await_pay"))
				{
					order_state_layout.setBackgroundColor(getResources().getColor(R.color.red));
					order_state_layout.setVisibility(View.VISIBLE);
					seller_order_state.setText("等待买家付款");
					order_button.setVisibility(View.GONE);
				} else if (cs_status.equals("await_ship"))
				{
					// Awaiting shipment is the only state that shows the action button, labelled
					// for shipping.
					order_state_layout.setBackgroundColor(getResources().getColor(R.color.seller_background));
					order_state_layout.setVisibility(View.VISIBLE);
					seller_order_state.setText("买家已付款");
					order_other_state.setText("等待卖家发货");
					order_button.setVisibility(View.VISIBLE);
					order_button.setText("发货");
				} else if (cs_status.equals("shipped"))
				{// 已发货
					order_state_layout.setBackgroundColor(getResources().getColor(R.color.seller_background));
					order_state_layout.setVisibility(View.VISIBLE);
					seller_order_state.setText("卖家已发货");
					// The shipped banner adds the handler text on its second line when one is
					// present.
					if (StringUtils.isNoEmpty(orderLIstModel.getHandler()))
					{
						order_other_state.setVisibility(View.VISIBLE);
						order_other_state.setText(orderLIstModel.getHandler());
					}
					order_button.setVisibility(View.GONE);
				} else if (cs_status.equals("finished"))
				{
					order_state_layout.setBackgroundColor(getResources().getColor(R.color.seller_background));
					order_state_layout.setVisibility(View.VISIBLE);
					seller_order_state.setText("交易成功");
					order_button.setVisibility(View.GONE);
					if (StringUtils.isNoEmpty(orderLIstModel.getConfirm_time()))
					{
						order_ok_time.setVisibility(View.VISIBLE);
						order_ok_time.setText("确认时间：" + orderLIstModel.getConfirm_time());
					}
				} else if (cs_status.equals("cancel"))
				{
					// Cancelled orders get a 70dp banner so the state, close time and close reason
					// fit on separate lines.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, AbViewUtil.dip2px(context, 70));
					order_state_layout.setLayoutParams(params);

					order_state_layout.setVisibility(View.VISIBLE);
					order_other_reason.setVisibility(View.VISIBLE);
					order_other_state.setVisibility(View.VISIBLE);

					// Names who closed the order when getUserCancel is non-empty; otherwise a
					// generic closed message is shown.
					if (orderLIstModel.getUserCancel() != null && StringUtils.isNoEmpty(orderLIstModel.getUserCancel()))
					{
						if (StringUtils.isNoEmpty(orderLIstModel.getUserCancel()))
						{
							seller_order_state.setText("订单由" + orderLIstModel.getUserCancel() + "关闭");
						} else
						{
							seller_order_state.setText("订单关闭");
						}
					} else
					{
						seller_order_state.setText("订单关闭");
					}
					if (StringUtils.isNoEmpty(orderLIstModel.getClose_time()))
					{
						order_other_state.setText("关闭时间：" + orderLIstModel.getClose_time());
					}
					if (StringUtils.isNoEmpty(orderLIstModel.getClose_reason()))
					{
						order_other_reason.setText("关闭原因：" + orderLIstModel.getClose_reason());
					}
					order_state_layout.setBackgroundColor(getResources().getColor(R.color.red));
					order_state_layout.setVisibility(View.VISIBLE);
					order_button.setVisibility(View.GONE);
				} else
				{
					order_state_layout.setVisibility(View.GONE);
				}
			}

		}

	}

	/**
	 * 已付款的情况
	 * 
	 * @param satatic
	 */
	private void ShowOrderView(String satatic)
	{
		// Shows the banner for orders in a refund state, based on shipping status: "0" means paid
		// but not shipped, "1" means shipped, and any other value hides the banner.
		if (satatic.equals("0"))
		{
			order_state_layout.setBackgroundColor(getResources().getColor(R.color.seller_background));
			order_state_layout.setVisibility(View.VISIBLE);
			seller_order_state.setText("买家已付款");
			order_other_state.setText("等待卖家发货");
		} else if (satatic.equals("1"))
		{
			order_state_layout.setBackgroundColor(getResources().getColor(R.color.seller_background));
			order_state_layout.setVisibility(View.VISIBLE);
			seller_order_state.setText("卖家已发货");
			order_other_state.setVisibility(View.GONE);
		} else
		{
			order_state_layout.setVisibility(View.GONE);
		}
		// The action button is hidden in all three cases, so no shipping is offered during a
		// refund.
		order_button.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);

		// Only the buyer-name case fills this local intent; it is started after the switch when it
		// is non-null.
		Intent intent = null;
		switch (v.getId())
		{
		case R.id.money_edit:

			// When the order has a bonus ID other than "0", a confirmation dialog appears before
			// the price editor. The left button opens the editor and closes the dialog, and the
			// right button only closes it.
			if (StringUtils.isNoEmpty(orderLIstModel.getBonus_id()) && !orderLIstModel.getBonus_id().equals("0"))
			{
				View vieww = View.inflate(context, R.layout.item_edit_price, null);
				AbDialogUtil.showDialog(vieww, R.animator.fragment_top_enter, R.animator.fragment_top_exit,
					R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
				TextView edit_left_btn = (TextView) vieww.findViewById(R.id.edit_left_btn);
				TextView edit_right_btn = (TextView) vieww.findViewById(R.id.edit_right_btn);
				edit_left_btn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intents = new Intent(context, SellerEditPriceActivity.class);
						intents.putExtra("orderLIstModel", orderLIstModel);
						startActivityForResult(intents, EditPriceCode);
						AbDialogUtil.removeDialog(context);
					}
				});
				edit_right_btn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						AbDialogUtil.removeDialog(context);
					}
				});
			} else
			{
				// Without a bonus the price editor opens directly; its result returns under
				// EditPriceCode.
				Intent intent1 = new Intent(context, SellerEditPriceActivity.class);
				intent1.putExtra("orderLIstModel", orderLIstModel);
				startActivityForResult(intent1, EditPriceCode);
			}

			break;
		case R.id.seller_com:
			if (StringUtils.isNoEmpty(buyerId))
			{
				intent = new Intent(context, FriendsDetailInforActivity.class);
				intent.putExtra("friend_id", buyerId);
				intent.putExtra("friendType", "1");
			}
			break;
		case R.id.detail_convesion:
			if (orderLIstModel != null)
			{
				// Opens a chat with the buyer, using the buyer's ID and name from the current
				// model.
				Util.conversation(orderLIstModel.getBuyerId(), context, orderLIstModel.getBuyerName());
			}
			break;
		case R.id.detail_phone:
			if (orderLIstModel != null && orderLIstModel.getBuyer_mobile() != null)
			{
				// Dials the buyer's mobile number, but only when the model has one.
				Util.Phone(orderLIstModel.getBuyer_mobile(), context);
			}
			break;
		case R.id.order_button:

			// 1:自提
			if (orderLIstModel.getIs_pickup() != null && orderLIstModel.getIs_pickup().equals("1"))
			{
				OrderApi.shipGoods(user.getMid(), orderLIstModel.getOrder_id(), "", "", new shipGoodsCallBack());
				order_button.setVisibility(View.GONE);
			} else
			{
				Intent intent1 = new Intent(this, SellerLogisticsInformationActivity.class);
				intent1.putExtra("order_id", orderLIstModel.getOrder_id());
				startActivityForResult(intent1, shipmentsCode);
			}

			break;
		case R.id.remark_layout:
			// Opens remark entry for this order; on return, getData reloads the details and
			// redraws the remark list.
			Intent intent1 = new Intent(context, SellerRemarkActivity.class);
			intent1.putExtra("orderId", orderLIstModel.getOrder_id());
			startActivityForResult(intent1, RemarkCode);
			break;
		default:
			break;
		}
		if (intent != null)
		{
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);

		// Only the "Indicate" extra matters here; resultCode is not checked, and a child screen
		// that returns no data causes no reload.
		if (requestCode == EditPriceCode || requestCode == shipmentsCode || requestCode == SellerReimburseCode
			|| requestCode == RemarkCode)
		{
			if (data != null)
			{
				final boolean boo = data.getBooleanExtra("Indicate", false);
				if (boo)
				{
					// 刷新订单红点
					getData();
					// Reloads the order and also refreshes the order red-dot count.
					new CartAndOrderDisposeUtil(context, user).getOrderRedPoint(null);
				}
			}
		}
	}

	/**
	 * Parses the details reply and, on success, makes the server model the current one and renders
	 * it again.
	 */
	public class getOrderDetailCallBack extends AsyncHttpResponseHandler
	{

		@Override
		public void onStart()
		{
			super.onStart();

		}

		@Override
		public void onSuccess(int statusCode, String content)
		{
			super.onSuccess(statusCode, content);

			LogUtil.debugD("卖家订单详情>>>>>>>" + content);
			// 去掉content的bom头
			if (content != null)
			{
				// Strips every leading byte-order-mark character so the JSON parser sees the
				// opening brace first.
				while (content.startsWith("\ufeff"))
				{
					content = content.substring(1);
				}
			}

			// An empty string where a list is expected is turned into null so that the goods and
			// remarks list fields can parse; for example "goods":"" becomes "goods":null.
			if (content != null && content.contains("\"goods\":\"\""))
			{
				content = content.replaceAll("\"goods\":\"\"", "\"goods\":null");
			}
			if (content != null && content.contains("\"remarks\":\"\""))
			{
				content = content.replaceAll("\"remarks\":\"\"", "\"remarks\":null");
			}

			if (content != null)
			{
				OrderDetailsBean orderBean = JsonUtils.getData(content, OrderDetailsBean.class);

				// Success means result 0 with a non-null datas object; on any other reply the
				// screen keeps the intent's copy.
				if (orderBean != null && orderBean.getResult() == 0 && orderBean.getDatas() != null)
				{
					orderLIstModel = orderBean.getDatas();
					// Must be set before initProductData so the buyer name and per-item actions
					// are applied in this pass.
					is_LoadData = true;
					initProductData(orderLIstModel);

					// The remark list is rebuilt only when remarks exist, so an empty list leaves
					// earlier rows in place.
					if (orderLIstModel.getRemarks() != null && orderLIstModel.getRemarks().size() > 0)
					{
						setRemarkView(orderLIstModel.getRemarks());
					}
				}
			}

		}

		@Override
		public void onFailure(Throwable error, String content)
		{
			// Failures produce no visible message; the screen keeps its earlier content.
			super.onFailure(error, content);

		}

		@Override
		public void onFinish()
		{
			super.onFinish();
		}

	}

	/**
	 * Clears the remark container and inflates one row per remark, showing its operator, content
	 * and time in list order.
	 */
	private void setRemarkView(ArrayList<RemarkBean> orderRemarkBeans)
	{
		if (orderRemarkBeans != null && orderRemarkBeans.size() > 0)
		{
			remark_list_layout.removeAllViews();
			remark_list_layout.setVisibility(View.VISIBLE);
			for (int i = 0; i < orderRemarkBeans.size(); i++)
			{
				View view = View.inflate(context, R.layout.item_remark_layout, null);
				TextView remark_tx = (TextView) view.findViewById(R.id.remark_name);
				TextView remark_content = (TextView) view.findViewById(R.id.remark_content);
				TextView remark_time = (TextView) view.findViewById(R.id.remark_time);
				remark_tx.setText(orderRemarkBeans.get(i).getOperator());
				remark_content.setText(orderRemarkBeans.get(i).getContent());
				remark_time.setText(orderRemarkBeans.get(i).getTime());
				remark_list_layout.addView(view);
			}
		}
	}

	/**
	 * Not an Android adapter: it inflates rows straight into the given LinearLayout. As an inner
	 * class it reads the activity's orderLIstModel, is_LoadData and user when it builds each row.
	 */
	public class ProductItemAdapter
	{

		private Context context;
		private LinearLayout layout;
		private String isColorCard;

		public ProductItemAdapter(Context context, LinearLayout layout, String compId, String isColorCard)
		{
			this.context = context;
			this.layout = layout;
			// The order-level colour-card flag kept here decides the price format and whether
			// refund buttons are offered.
			this.isColorCard = isColorCard;
		}

		/**
		 * 添加商品列表
		 * 
		 * @param goods
		 *            商品列表
		 */
		public void addItems(final ArrayList<ShopCartInfo> goods)
		{
			// Clears the old rows even when the new list is empty.
			if (layout != null)
			{
				layout.removeAllViews();
			}
			if (goods != null && goods.size() > 0)
			{
				for (int i = 0; i < goods.size(); i++)
				{
					View v = View.inflate(context, R.layout.order_layout, null);
					// Each row is tagged with its index as a string, for example "0" for the first
					// row.
					v.setTag(i + "");
					final int position = i;
					initItem(v, goods.get(i), position);
					layout.addView(v);
				}
			}
		}

		/**
		 * 初始化item
		 * 
		 * @param layoutView
		 * @param shopCartInfo
		 * @param position
		 */
		private void initItem(View layoutView, final ShopCartInfo shopCartInfo, final int position)
		{
			// Fills one row's image, name, colour, quantity and price, then, for server data only,
			// sets up the refund button and the product link.
			if (layoutView != null)
			{

				final RelativeLayout product_date_layout = (RelativeLayout) layoutView
					.findViewById(R.id.product_date_layout);

				ImageView product_photo = (ImageView) layoutView.findViewById(R.id.product_photo);

				TextView order_content = (TextView) layoutView.findViewById(R.id.order_content);
				TextView order_quantity = (TextView) layoutView.findViewById(R.id.order_quantity);
				TextView order_money = (TextView) layoutView.findViewById(R.id.order_money);
				TextView color_tv = (TextView) layoutView.findViewById(R.id.color_tv);
				Button btn_order = (Button) layoutView.findViewById(R.id.btn_order);

				if (shopCartInfo != null)
				{
					XBuApplication.getXbuClientApplication().ImageLoaderInitial(shopCartInfo.getLitpic(), product_photo);
					if (shopCartInfo.getGoods_name() != null && !shopCartInfo.getGoods_name().equals(""))
					{
						order_content.setText(shopCartInfo.getGoods_name());
					}

					if (!StringUtils.isEmpty(shopCartInfo.getColor()))
					{
						color_tv.setText(shopCartInfo.getColor());
						color_tv.setVisibility(View.VISIBLE);
					} else
					{
						color_tv.setVisibility(View.GONE);
					}

					// Colour-card items show the quantity as given; other items show " x" plus
					// number plus units, so "3" with "件" gives " x3件".
					if (shopCartInfo.getGoods_number() != null && !shopCartInfo.getGoods_number().equals(""))
					{
						if (!StringUtils.isEmpty(shopCartInfo.getIsColorCard())
							&& shopCartInfo.getIsColorCard().equals("1"))
						{
							order_quantity.setText(shopCartInfo.getGoods_number());
						} else
						{
							order_quantity.setText(" x" + shopCartInfo.getGoods_number() + shopCartInfo.getUnits());
						}
					}
					if (shopCartInfo.getGoods_price() != null && !shopCartInfo.getGoods_price().equals(""))
					{
						// The price format follows the order-level flag: colour-card orders show
						// the raw value, and others are prefixed, so "9.90" becomes "￥9.90".
						if (!StringUtils.isEmpty(isColorCard) && isColorCard.equals("1"))
						{
							order_money.setText(shopCartInfo.getGoods_price());
						} else
						{
							order_money.setText("￥" + shopCartInfo.getGoods_price());
						}
					}

					if (is_LoadData)
					{
						String pay_status = orderLIstModel.getPay_status();
						if (pay_status != null)
						{
							// Unpaid ("0") and paid ("1") orders never show the refund button;
							// other payment states go on to check the item's refund status.
							if (pay_status.equals("0") || pay_status.equals("1"))
							{
								btn_order.setVisibility(View.GONE);
							} else
							{
								if (StringUtils.isNoEmpty(isColorCard) && !isColorCard.equals("1"))
								{
									String refund_cs_status = shopCartInfo.getRefund_cs_status();// 退款状态
									if (!StringUtils.isEmpty(refund_cs_status))
									{
										// An item with a refund status shows the button only once
										// the order's shipping_status is no longer "0". Its label
										// reflects the refund state: processing, failed or
										// succeeded.
										if (orderLIstModel.getShipping_status().equals("0"))
										{
											btn_order.setVisibility(View.GONE);
										} else
										{
											btn_order.setVisibility(View.VISIBLE);
											if (refund_cs_status.equals("backing"))
											{
												btn_order.setText("退款处理");
											} else if (refund_cs_status.equals("back_fail"))
											{
												btn_order.setText("退款失败");
											} else if (refund_cs_status.equals("backed"))
											{
												btn_order.setText("退款成功");
											}
										}
									}

									btn_order.setOnClickListener(new View.OnClickListener()
									{
										@Override
										public void onClick(View arg0)
										{
											// Looks up the goods entry by row position in the
											// current model when clicked, stamps the order ID on
											// it, and opens refund details with the order ID and
											// order_goods_id. The result returns under
											// SellerReimburseCode.
											orderLIstModel.getGoods().get(position).setOrder_id(orderLIstModel.getOrder_id());
											Intent intent = new Intent(SellerOrderDetailsActivity.this,
												SellerRefundDetail.class);
											intent.putExtra("Order_id", orderLIstModel.getGoods().get(position)
												.getOrder_id());
											intent.putExtra("Order_goods_id", orderLIstModel.getGoods().get(position)
												.getOrder_goods_id());

											startActivityForResult(intent, SellerReimburseCode);
										}
									});
								} else
								{
									btn_order.setVisibility(View.GONE);
								}
							}
						}

						// Tapping a row opens the product page in the seller's own view, but only
						// when the item has a goods ID.
						product_date_layout.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View arg0)
							{
								if (StringUtils.isNoEmpty(shopCartInfo.getGoodsId()))
								{
									Intent intent = new Intent(context, ProductDetailsActivityForPub.class);
									intent.putExtra("lookBy", "self");
									intent.putExtra("sellerId", user.getMid());
									intent.putExtra("goodsId", shopCartInfo.getGoodsId());
									intent.putExtra("isOrderInto", true);
									startActivity(intent);
								}
							}
						});

					}
				}
			}
		}
	}

	/**
	 * Handles the direct shipping request sent for pickup orders from the action button.
	 */
	class shipGoodsCallBack extends AsyncHttpResponseHandler
	{
		@Override
		public void onStart()
		{
			super.onStart();

		}

		@Override
		public void onFinish()
		{
			super.onFinish();
		}

		@Override
		public void onSuccess(int statusCode, String content)
		{
			super.onSuccess(statusCode, content);

			LogUtil.debugD("物流信息--->>" + content);
			if (content != null && !content.equals(""))
			{
				PostResultBean resultBean = JsonUtils.getData(content, PostResultBean.class);
				if (resultBean != null)
				{
					// On retCode 0 the seller sees a success toast and the red dot is refreshed,
					// and the button stays hidden. Otherwise the server's message is shown as a
					// toast.
					if (resultBean.getRetCode() == 0)
					{
						showToast("发货数据提交成功");
						// 刷新订单红点
						new CartAndOrderDisposeUtil(SellerOrderDetailsActivity.this, user).getOrderRedPoint(null);
					} else
					{
						showToast("" + resultBean.getMessage());
					}
				}
			}
		}

		@Override
		public void onFailure(Throwable error, String content)
		{
			super.onFailure(error, content);
			// Shows the action button again after a failed request, so the seller can retry.
			showToast("发货数据提交失败");
			order_button.setVisibility(View.VISIBLE);
		}
	}

}
