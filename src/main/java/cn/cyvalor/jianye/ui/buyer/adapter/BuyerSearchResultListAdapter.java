/*
 * Binds GoodBean items to recycled search-result rows in one of two modes, fixed at construction:
 * purchase requirements when searchNeed is true, goods otherwise. In goods mode, no_saw picks
 * which row layout is visible. The price text, status label and old price then come from
 * goods_status, bargain, price_open and GetGoodsInfo.priceIsOpen. Taps on the talk and shiyi icons
 * reach the inner onClickListner, which looks up the item by the position captured at bind time.
 * Shiyi taps go on to the onShiyiClick callback, or to a toast, or to a shared add-friend dialog.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.ui.pub.AddFriendtransitPage;
import cn.cyvalor.jianye.ui.pub.getgoodinfo.GetGoodsInfo;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class BuyerSearchResultListAdapter extends BaseAdapter {

	/**
	 * Stays false with the six-argument constructor. When true, getView renders requirement fields
	 * and attaches no click listeners.
	 */
	private boolean searchNeed = false;

	private ArrayList<GoodBean> list;
	private BaseActivity context;
	private ImageLoader imageloader;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private AbDisplayMetrics display;

	public BuyerSearchResultListAdapter(BaseActivity context,
			ArrayList<GoodBean> goodslist, LayoutInflater inflater,
			ImageLoader imageLoader, DisplayImageOptions options,
			AbDisplayMetrics display) {
		this.list = goodslist;
		this.context = context;
		this.imageloader = imageLoader;
		this.inflater = inflater;
		this.options = options;
		this.display = display;
	}

	/**
	 * Same as the six-argument constructor, with b setting searchNeed to choose requirement
	 * rendering.
	 */
	public BuyerSearchResultListAdapter(BaseActivity context,
			ArrayList<GoodBean> resultList, LayoutInflater inflater,
			ImageLoader imageLoader, DisplayImageOptions options,
			AbDisplayMetrics display, boolean b) {
		this.list = resultList;
		this.context = context;
		this.imageloader = imageLoader;
		this.inflater = inflater;
		this.options = options;
		this.display = display;
		searchNeed = b;
	}

	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView may still carry another item's texts and visibilities. Each branch below
	 * therefore sets the views it relies on, in the order that decides which setting wins.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		GoodBean good = list.get(position);
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_search_result_lv,
					parent, false);

		}

		TextView has_banquan = AbViewHolder.get(convertView, R.id.has_banquan);

		ImageView serarc_item_talk = AbViewHolder.get(convertView,
				R.id.serarc_item_talk);

		ImageView serarc_item_shiyi = AbViewHolder.get(convertView,
				R.id.serarc_item_shiyi);

		TextView tx_search_name = AbViewHolder.get(convertView,
				R.id.tx_search_name);

		TextView tv_search_result_value = AbViewHolder.get(convertView,
				R.id.tv_search_result_value);

		TextView tx_search_time = AbViewHolder.get(convertView,
				R.id.tx_search_time);
		TextView tx_search_city = AbViewHolder.get(convertView,
				R.id.tx_search_city);
		TextView tv_search_goodstatus = AbViewHolder.get(convertView,
				R.id.tv_search_goodstatus);

		// Any userType other than "1" gets the seller background and the seller shiyi icon.
		if (XBuApplication.getXbuClientApplication().userBean.getUserType()
				.equals("1")) {

			tv_search_goodstatus.setBackgroundResource(R.color.buyer_login_bg);

			serarc_item_shiyi
					.setImageResource(R.drawable.btn_sel_shiyi_buyer_ic);

		} else {
			serarc_item_shiyi
					.setImageResource(R.drawable.btn_sel_shiyi_seller_ic);
			tv_search_goodstatus.setBackgroundResource(R.color.seller_login_bg);

		}

		TextView title_tx = AbViewHolder.get(convertView, R.id.title_tx);

		RelativeLayout show_old_price = AbViewHolder.get(convertView,
				R.id.show_old_prices);

		TextView tv_search_old_price = AbViewHolder.get(convertView,
				R.id.tv_search_old_prices);

		ImageView img_search_result_photo = AbViewHolder.get(convertView,
				R.id.img_search_result_photo);

		LinearLayout ll_item_search_result_lv_tx = AbViewHolder.get(
				convertView, R.id.ll_item_search_result_lv_tx);
		FrameLayout fl_search_result_photo = AbViewHolder.get(convertView,
				R.id.fl_search_result_photo);
		LinearLayout ll_jsljdslfjsdlfjd = AbViewHolder.get(convertView,
				R.id.ll_jsljdslfjsdlfjd);

		ImageView hs_falg = AbViewHolder.get(convertView, R.id.hs_falg);
		// Requirement mode hides the shiyi icon and sets no listeners, so taps do nothing in this
		// mode.
		if (searchNeed) {

			// 显示采购需求
			tx_search_name.setText("" + good.getRequire_name());
			tx_search_time.setText("" + good.getRequire_date());

			tx_search_city.setText(good.getAddress());

			String url = good.getLitpic();
			XBuApplication.getXbuClientApplication().ImageLoaderInitial(url,
					img_search_result_photo);

			serarc_item_shiyi.setVisibility(View.GONE);

			// An amount_big of "500" with units_big "吨" shows "500吨". An empty amount or unit, or
			// a unit of "0", shows the negotiable-quantity text.
			if (StringUtils.isEmpty2(good.getAmount_big())
					|| StringUtils.isEmpty2(good.getUnits_big())
					|| good.getUnits_big().equals("0")) {
				tv_search_result_value.setText("采购量面议");

			} else {

				tv_search_result_value.setText(good.getAmount_big()
						+ good.getUnits_big());
			}

			tv_search_goodstatus.setBackgroundColor(context.getResources()
					.getColor(R.color.seller_background));
			// require_status values other than "0" and "1" leave whatever status text the recycled
			// row already had.
			if (good.getRequire_status().equals("0")) {
				tv_search_goodstatus.setText("寻找中");

			} else if (good.getRequire_status().equals("1")) {
				tv_search_goodstatus.setText("已找到");

			}

		} else {

			// A new listener is attached on each bind, replacing the one from the row's previous
			// item. Each listener carries its own position.
			serarc_item_talk.setOnClickListener(new onClickListner(position));
			serarc_item_shiyi.setOnClickListener(new onClickListner(position));

			// hs_falg shows only for isActive "1"; an empty isActive hides it too.
			if (StringUtils.isNoEmpty(good.getIsActive())) {
				if (good.getIsActive().equals("1")) {

					hs_falg.setVisibility(View.VISIBLE);
				} else {
					hs_falg.setVisibility(View.GONE);
				}
			} else {
				hs_falg.setVisibility(View.GONE);
			}

			// The talk icon's style follows the userType from getUser_2, while the row background
			// above reads userBean.
			if (XBuApplication.getXbuClientApplication().getUser_2()
					.getUserType().equals("1")) {
				serarc_item_talk.setImageResource(R.drawable.item_talk_buy);
			} else {
				serarc_item_talk.setImageResource(R.drawable.item_talk_sel);
			}

			// banquan
			if (good != null && good.getIs_public().equals("2")
					&& good.getIs_friend().equals("0")
					&& (!good.getSeller_id().equals(XBuApplication
							.getXbuClientApplication().getUserBean().getMid()))) {
				has_banquan.setVisibility(View.VISIBLE);
				serarc_item_talk.setVisibility(View.VISIBLE);

			} else {
				has_banquan.setVisibility(View.GONE);
				serarc_item_talk.setVisibility(View.GONE);

			}

			// -100 shows ll_jsljdslfjsdlfjd with coent_ly. -101 and -99 hide the item views and
			// show xiangsi_lv, and -99 also sets the title_tx text. Any other no_saw value renders
			// a normal good.
			if (good.getNo_saw() == -100) {

				ll_jsljdslfjsdlfjd.setVisibility(View.VISIBLE);
				fl_search_result_photo.setVisibility(View.GONE);
				ll_item_search_result_lv_tx.setVisibility(View.GONE);
				AbViewHolder.get(convertView, R.id.xiangsi_lv).setVisibility(
						View.GONE);
				AbViewHolder.get(convertView, R.id.coent_ly).setVisibility(
						View.VISIBLE);
			} else if (good.getNo_saw() == -101) {
				ll_jsljdslfjsdlfjd.setVisibility(View.GONE);
				fl_search_result_photo.setVisibility(View.GONE);
				ll_item_search_result_lv_tx.setVisibility(View.GONE);
				AbViewHolder.get(convertView, R.id.coent_ly).setVisibility(
						View.GONE);
				AbViewHolder.get(convertView, R.id.xiangsi_lv).setVisibility(
						View.VISIBLE);
			} else if (good.getNo_saw() == -99) {
				ll_jsljdslfjsdlfjd.setVisibility(View.GONE);
				fl_search_result_photo.setVisibility(View.GONE);
				ll_item_search_result_lv_tx.setVisibility(View.GONE);
				title_tx.setText("为您找到该产品");
				AbViewHolder.get(convertView, R.id.coent_ly).setVisibility(
						View.GONE);
				AbViewHolder.get(convertView, R.id.xiangsi_lv).setVisibility(
						View.VISIBLE);

			} else {
				ll_jsljdslfjsdlfjd.setVisibility(View.GONE);
				AbViewHolder.get(convertView, R.id.coent_ly).setVisibility(
						View.VISIBLE);
				AbViewHolder.get(convertView, R.id.xiangsi_lv).setVisibility(
						View.GONE);
				fl_search_result_photo.setVisibility(View.VISIBLE);
				ll_item_search_result_lv_tx.setVisibility(View.VISIBLE);
				String url;
				// litpic is preferred as the thumbnail; url is used only when litpic is empty.
				if (StringUtils.isEmpty2(good.getLitpic())) {
					url = good.getUrl();
				} else {
					url = good.getLitpic();
				}
				XBuApplication.getXbuClientApplication().ImageLoaderInitial(url,
						img_search_result_photo);
				tx_search_name.setText("" + good.getGoods_name());
				String price = "" + good.getPrice_big();
				String units = "" + good.getUnits_big();
				tx_search_time.setText("" + good.getGoods_date());
				tx_search_city.setText("" + good.getAddress());
				boolean priceVisible = false;
				// priceVisible stays false unless price_open and seller_id are non-empty.
				// An empty is_friend counts as 0; otherwise it must parse as an int.
				if (!StringUtils.isEmpty(good.getPrice_open())
						&& !StringUtils.isEmpty(good.getSeller_id())) {

					// is_friend is passed as an int, so "1" becomes 1. Text that is not a number
					// makes Integer.parseInt throw NumberFormatException out of getView.
					priceVisible = GetGoodsInfo
							.priceIsOpen(StringUtils.isEmpty(good.getIs_friend()) ? 0
									: Integer.parseInt(good.getIs_friend()),
									good.getIs_public(), good.getPrice_open(),
									good.getSeller_id(), XBuApplication
											.getXbuClientApplication()
											.getUserBean());
				}

				// For goods_status "1", an empty price_units shows the negotiable text. price_open
				// "0" shows price_units only when priceVisible. Any other price_open shows
				// price_units directly.
				if (good.getGoods_status().equals("1")) {
					show_old_price.setVisibility(View.GONE);
					if (StringUtils.isEmpty(good.getPrice_units())) {
						tv_search_result_value
								.setText(Html
										.fromHtml("<font color='#ff0000'>"
												+ "价格面议" + "</font>"));
					} else {
						if (good.getPrice_open().equals("0")) {
							if (priceVisible) {
								tv_search_result_value.setText(Html
										.fromHtml("<font color='#ff0000'>"
												+ good.getPrice_units()
												+ "</font>"));
							} else {
								tv_search_result_value
										.setText(Html
												.fromHtml("<font color='#ff0000'>"
														+ "价格面议" + "</font>"));
							}
						} else {
							tv_search_result_value.setText(Html
									.fromHtml("<font color='#ff0000'>"
											+ good.getPrice_units() + "</font>"));
						}
					}
					tv_search_goodstatus.setText(Html
							.fromHtml("<font color='#ffffff'>" + "现货"
									+ "</font>"));

				}

				// This check runs after the status-"1" block, so a bargain item's price text and
				// label overwrite what that block set. The old price appears only when it is
				// non-empty and not "0.00". An old price of "25.00" shows "￥25.00".
				if (good.getBargain().equals("1")) {

					if (good.getPrice_open().equals("0")) {
						if (priceVisible) {
							tv_search_result_value.setText(Html
									.fromHtml("<font color='#ff0000'>"
											+ good.getPrice_units() + "</font>"));

							if (!StringUtils.isEmpty(good.getOld_price())
									&& !good.getOld_price().equals("0.00")) {
								tv_search_old_price.setText("￥"
										+ good.getOld_price());
								show_old_price.setVisibility(View.VISIBLE);
							}
						} else {
							tv_search_result_value
									.setText(Html
											.fromHtml("<font color='#ff0000'>"
													+ "价格面议" + "</font>"));
						}

					} else {
						tv_search_result_value.setText(Html
								.fromHtml("<font color='#ff0000'>"
										+ good.getPrice_units() + "</font>"));

						if (!StringUtils.isEmpty(good.getOld_price())
								&& !good.getOld_price().equals("0.00")) {
							tv_search_old_price.setText("￥"
									+ good.getOld_price());
							show_old_price.setVisibility(View.VISIBLE);
						}

					}

					tv_search_goodstatus.setText(Html
							.fromHtml("<font color='#ffffff'>" + "特价"
									+ "</font>"));
				}

				// This runs last, so a good with status "2" ends with this label and a hidden old
				// price even if bargain is "1". Its price ignores price_open and priceVisible.
				if (good.getGoods_status().equals("2")) {
					if (StringUtils.isEmpty(good.getPrice_units())) {
						tv_search_result_value
								.setText(Html
										.fromHtml("<font color='#ff0000'>"
												+ "价格面议" + "</font>"));
					} else {
						tv_search_result_value.setText(Html
								.fromHtml("<font color='#ff0000'>"
										+ good.getPrice_units() + "</font>"));

					}
					show_old_price.setVisibility(View.GONE);

					tv_search_goodstatus.setText(Html
							.fromHtml("<font color='#ffffff'>" + "定制"
									+ "</font>"));
				}

			}

		}

		return convertView;
	}

	/**
	 * Holds the position from bind time. The good is looked up in list only when the tap happens.
	 */
	class onClickListner implements View.OnClickListener {
		private int position;

		public onClickListner(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			final GoodBean good = list.get(position);

			switch (v.getId()) {
			case R.id.serarc_item_talk:
				// The chat target is the seller_id behind a fixed "0xb" prefix, so seller 42
				// becomes "0xb42". The chat title is the seller name, with null shown as "null".
				String userId = "0xb" + good.getSeller_id();
				String title = "" + good.getSeller_name();

				// When connected and imHandler exists, only loginCode is sent and no private
				// chat is started here.
				if (XBuApplication.getXbuClientApplication().isConnect
						&& XBuApplication.getXbuClientApplication().imHandler != null) {
					XBuApplication.getXbuClientApplication().imHandler
							.sendEmptyMessage(XBuApplication.loginCode);
				} else {
					// The private chat starts only when RongIM.getInstance returns an instance;
					// otherwise the tap does nothing.
					RongIM rongInstance = RongIM.getInstance();
					if (rongInstance != null) {
						rongInstance.startPrivateChat(context, userId, title);
					}
				}

				break;
			case R.id.serarc_item_shiyi:
				// Taps on -100 rows are ignored.
				if (good.getNo_saw() != -100) {
					String goodId = good.getGoods_id() + "";
					String sell_id = good.getSeller_id();
					// A seller tapping their own good always reaches the callback, whatever
					// is_public says.
					if (sell_id
							.equals(XBuApplication.getXbuClientApplication()
									.getUser_2().getMid())) {

						if (shiyi != null) {
							shiyi.Shiyi(position);
						}

					} else {

						// is_public "1" goes to the callback. "2" goes through the friendship
						// checks. Any other value shows the not-public toast.
						if (good.getIs_public().equals("1")) {
							if (shiyi != null) {
								shiyi.Shiyi(position);
							}

						} else if (good.getIs_public().equals("2")) {
							// An empty is_friend, or is_friend "1", ends here with no callback and
							// no message.
							if (!StringUtils.isEmpty(good.getIs_friend())) {

								if (sell_id
										.equals(XBuApplication
												.getXbuClientApplication()
												.getUser_2().getMid())) {

								} else {
									if (good.getIs_friend().equals("1")) {

									} else {

										// handle "0" shows the toast asking to wait until the
										// seller confirms the request. The dialog opens only when
										// is_friend is "0" or handle is empty.
										if (!StringUtils.isEmpty(good
												.getHandle())
												&& good.getHandle()
														.equals("0")) {

											Toast toast = Toast
													.makeText(context,
															"商家确认申请后才能查看",
															Toast.LENGTH_LONG);
											toast.show();

										} else {
											if (good.getIs_friend().equals("0")
													|| StringUtils
															.isEmpty(good
																	.getHandle())) {
												// The dialog view and dialog are built once per
												// adapter. Their button listeners are set on each
												// tap. Later taps show the same dialog again.
												if (beFriendView == null) {
													beFriendView = inflater
															.inflate(
																	R.layout.dialog_tobefriends,
																	null);
												}
												if (beFriends == null) {
													beFriends = new CustomDialog(
															context,
															R.style.customDialog,
															beFriendView);
													beFriends
															.setCancelable(true);
												}
													// Both button listeners are replaced on every tap.
													// The apply button then sends this tap's seller_id,
													// not the one captured by the tap that first built
													// the dialog.
													beFriendView
															.findViewById(
																	R.id.tobefriend_shenqing_tv)
															.setOnClickListener(
																	new View.OnClickListener() {
																		@Override
																		public void onClick(
																				View v) {

																			beFriends
																					.dismiss();

																			// Dismisses the dialog before opening
																			// AddFriendtransitPage, passing the seller id as the
																			// "sellerId" extra.
																			Intent intent = new Intent(
																					context,
																					AddFriendtransitPage.class);
																			intent.putExtra(
																					"sellerId",
																					good.getSeller_id()
																							+ "");
																			context.startActivity(intent);
																		
																		}
																	});
													beFriendView
															.findViewById(
																	R.id.tobefriend_quxiao_tv)
															.setOnClickListener(
																	new View.OnClickListener() {
																		@Override
																		public void onClick(
																				View v) {
																			beFriends
																					.dismiss();
																		}
																	});
												beFriends.show();
											}

										}
									}
								}

							}

						} else {

							Toast toast = Toast.makeText(context,
									"该产品对所有人不公开！", Toast.LENGTH_LONG);
							toast.show();
						}

					}

				}
				break;
			}

		}

	}

	/**
	 * beFriendView and beFriends are created on the first dialog tap and reused afterwards. shiyi
	 * stays null until setOnshiyiClick is called, and each call site checks for that.
	 */
	private View beFriendView;
	private CustomDialog beFriends;
	private onShiyiClick shiyi;

	/**
	 * Until this is called, shiyi taps that would reach the callback do nothing.
	 */
	public void setOnshiyiClick(onShiyiClick shiyi) {
		this.shiyi = shiyi;
	}

	/**
	 * Receives the adapter position of the tapped row, which the receiver can use to index the
	 * same list.
	 */
	public interface onShiyiClick {
		void Shiyi(int position);
	}

}
