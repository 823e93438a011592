/*
 * Binds a list of seller goods into grid cells, each sized to about half the screen width, that
 * show a picture, the name, a status label, a price or negotiable text, an active flag and a
 * not-public marker. Whether the real price may be shown is decided by GetGoodsInfo.priceIsOpen,
 * using compId and the current user. Tapping a cell compares friendId with the logged-in user's
 * mid: the user's own goods open the details screen in self mode, and other shops' goods go
 * through Ispublic, which routes by is_public and is_friend. Goods of non-friends can raise a
 * friend-request dialog, which is built once and then kept in fields.
 */
package cn.cyvalor.jianye.ui.seller.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.model.SellerGoodBean;
import cn.cyvalor.jianye.ui.pub.ApplyShopFriendActivity;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.pub.getgoodinfo.GetGoodsInfo;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class GoodGirdViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SellerGoodBean> arrayList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Id of the shop being viewed; equality with the current user's mid marks the user's own shop
	 * in both display and click handling.
	 */
	private String friendId;
	/** 显示分辨率 */
	private AbDisplayMetrics display;
	/**
	 * Friend-request dialog and its view, created on the first tap that needs them and reused
	 * afterwards.
	 */
	private CustomDialog beFriends;
	View beFriendView;
	/**
	 * Passed to priceIsOpen on every bind, so a new value takes effect for rows bound after the
	 * call.
	 */
	private String compId;
	public void setCompId(String compId) {
		this.compId = compId;
	}
	/**
	 * Forwarded as the fromUID extra to the details screen; stays empty unless the constructor
	 * supplies one.
	 */
	private String fromUID="";

	public GoodGirdViewAdapter(Context context,
			ArrayList<SellerGoodBean> arrayList, ImageLoader imageLoader,
			DisplayImageOptions options, String friendId,String compId,String fromUID) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.options = options;
		this.arrayList = arrayList;
		this.friendId = friendId;
		this.fromUID=fromUID;
		display = XBuApplication.getXbuClientApplication().getDisplayMetrics();
		this.compId=compId;

	}

	@Override
	public int getCount() {
		// A null or empty list reports zero items, so the grid shows nothing rather than failing.
		return arrayList != null && arrayList.size() > 0 ? arrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Cell size and padding are applied only when a view is first inflated; recycled views
		// keep the size they already have.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shopgood_gridview,
					null);
			// Example: if displayWidth is 1080 and dip2px gives 30 and 45 px for 10 and 15 dp, the
			// cell is (1080-30)/2 = 525 wide and (1080-45)/2 = 517 high after integer division.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((display.displayWidth-AbViewUtil.dip2px(context, 10))/2, (display.displayWidth-AbViewUtil.dip2px(context, 15))/2);
			FrameLayout shopgood_layout=AbViewHolder.get(convertView, R.id.shopgood_layout);
			shopgood_layout.setPadding(2, 2, 2, 2);
			shopgood_layout.setLayoutParams(params);
			
		}
		TextView item_content = AbViewHolder.get(convertView, R.id.item_content);
		TextView item_status = AbViewHolder.get(convertView, R.id.item_status);
		TextView big_good = AbViewHolder.get(convertView, R.id.big_good);
		TextView ispublic_text = AbViewHolder.get(convertView, R.id.ispublic);
		ImageView hs_flag=AbViewHolder.get(convertView, R.id.hs_flag);

		// A row is bound on every call, so recycled views always get the content of their position.
		if (position < arrayList.size()) {
			final SellerGoodBean sellerGoodBean = arrayList.get(position);
			if (sellerGoodBean != null) {
				// The active flag shows only when isActive is exactly "1"; null, empty and any
				// other value hide it.
				if(StringUtils.isNoEmpty(sellerGoodBean.getIsActive())){
					if(sellerGoodBean.getIsActive().equals("1")){
						hs_flag.setVisibility(View.VISIBLE);
					}else{
						hs_flag.setVisibility(View.GONE);
					}
				}else{hs_flag.setVisibility(View.GONE);}
				if (sellerGoodBean != null) {
					// Only the first entry of litpic is shown; with no pictures an empty address
					// is passed to the loader instead.
					if (sellerGoodBean.getLitpic() != null
							&& sellerGoodBean.getLitpic().size() > 0) {
						ImageView img_good = AbViewHolder.get(convertView,
								R.id.img_good);
						XBuApplication.getXbuClientApplication().ImageLoaderInitial(sellerGoodBean.getLitpic().get(0), img_good);
					} else {
						ImageView img_good = AbViewHolder.get(convertView,
								R.id.img_good);
						XBuApplication.getXbuClientApplication().ImageLoaderInitial("", img_good);
					}
					
					item_content.setText(sellerGoodBean.getGoods_name());
					
					// When the price is open, the label and price depend on goods_status and
					// bargain; otherwise the label is still derived but the price is always the
					// negotiable text.
					if(GetGoodsInfo.priceIsOpen(sellerGoodBean.getIs_friend(), sellerGoodBean.getIs_public(), sellerGoodBean.getPrice_open(),compId,XBuApplication.getXbuClientApplication().getUserBean())){
						if (sellerGoodBean.getGoods_status().equals("1")) {
							// A bargain good shows price_units exactly as given, with no zero
							// check, unlike the in-stock case below.
							if (StringUtils.isNoEmpty(sellerGoodBean.getBargain()) && sellerGoodBean.getBargain().equals("1")) {
								item_status.setText("特价");
								big_good.setText(
										sellerGoodBean.getPrice_units());
							}
							else {
								item_status.setText("现货");
								// An empty price, "0.00" or "0" means negotiable. Here big_good
								// shows the negotiable text.
								if (StringUtils.isEmpty(sellerGoodBean
										.getPrice_units())
										|| sellerGoodBean.getPrice_units()
												.equals("0.00")
										|| sellerGoodBean.getPrice_units()
												.equals("0")) {
									big_good.setText("价格面议");
								} else {
									big_good.setText(
											sellerGoodBean.getPrice_units());
								}
							}
						} else if (StringUtils.isNoEmpty(sellerGoodBean.getGoods_status()) && sellerGoodBean.getGoods_status().equals("2")) {
							item_status.setText("定制");
							// Custom goods show their price only when it is non-empty and neither
							// "0.00" nor "0"; otherwise they get the negotiable text.
							if (StringUtils.isNoEmpty(sellerGoodBean.getPrice_units())
									&& !sellerGoodBean.getPrice_units()
											.equals("0.00")
									&& !sellerGoodBean.getPrice_units()
											.equals("0")) {
								big_good.setText(
										sellerGoodBean.getPrice_units());
							} else {
								big_good.setText("价格面议");
							}
						}
					}
					else {//价格不公开
						// With the price hidden, status "1" gives the bargain or in-stock label,
						// and every other status, null included, gives the custom label.
						if(StringUtils.isNoEmpty(sellerGoodBean.getGoods_status()) && sellerGoodBean.getGoods_status().equals("1")){
							if (StringUtils.isNoEmpty(sellerGoodBean.getBargain()) && sellerGoodBean.getBargain().equals("1")) {
								item_status.setText("特价");
							}
							else {
								item_status.setText("现货");
							}
						}
						else {
							item_status.setText("定制");
						}
						big_good.setText("价格面议");
					}
					
					// The not-public marker is never shown in the user's own shop.
					if (friendId.equals(XBuApplication
							.getXbuClientApplication().getUserBean()
							.getMid())) { // 查看的是自己的店铺

						ispublic_text.setVisibility(View.GONE);

					} else {
						// Elsewhere the marker is hidden for public goods and for friends;
						// example: is_public "2" with is_friend 0 shows it.
						if (sellerGoodBean.getIs_public().equals("1")) {
							ispublic_text.setVisibility(View.GONE);
						} else {
							if (sellerGoodBean.getIs_friend() == 1) {
								ispublic_text.setVisibility(View.GONE);
							} else {

								ispublic_text.setVisibility(View.VISIBLE);
							}
						}
					}

				}
				// The listener is replaced on every bind so that it captures the bean of this
				// position, not the one a recycled view held before.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// For another shop, routing goes through Ispublic; for the user's own
						// shop, the seller id comes from getUser_2 and lookBy is "self".
						if (!friendId.equals(XBuApplication
								.getXbuClientApplication().getUserBean()
								.getMid())) {

							Ispublic(sellerGoodBean);

						} else {

							Intent intent = new Intent(context,
									ProductDetailsActivityForPub.class);
							LoginBean userBean = XBuApplication
									.getXbuClientApplication().getUser_2();
							intent.putExtra("lookBy", "self");
							intent.putExtra("goodsId",
									sellerGoodBean.getGoods_id());
							intent.putExtra("fromUID",
									fromUID);
							intent.putExtra("sellerId", userBean.getMid());
							context.startActivity(intent);

						}

					}
				});

			}

		}

		return convertView;
	}

	/**
	 * Routes a tap on another shop's good by is_public: "0" only shows a toast, "1" opens details,
	 * "2" opens details for friends or offers a friend request otherwise; any other value does
	 * nothing.
	 */
	private void Ispublic(final SellerGoodBean good) {
		if (good.getIs_public().equals("0")) {

			Toast.makeText(context, "不公开图片", Toast.LENGTH_SHORT).show();

		} else if (good.getIs_public().equals("1")) {
			// The self-view details are chosen only when the user type is not "1" and friendId
			// equals the user's mid; otherwise details open for friendId as seller.
			if (!XBuApplication.getXbuClientApplication().getUserBean()
					.getUserType().equals("1")
					&& friendId.equals(XBuApplication
							.getXbuClientApplication().getUserBean()
							.getMid())) {
				Intent intent = new Intent(context, ProductDetailsActivityForPub.class);
				LoginBean userBean = XBuApplication.getXbuClientApplication()
						.getUser_2();
				intent.putExtra("lookBy", "self");
				intent.putExtra("goodsId",good.getGoods_id());
				intent.putExtra("fromUID",
						fromUID);
				intent.putExtra("sellerId", userBean.getMid());
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, ProductDetailsActivityForPub.class);
				intent.putExtra("fromUID",
						fromUID);
				intent.putExtra("sellerId", friendId);
				intent.putExtra("goodsId", good.getGoods_id());
				context.startActivity(intent);
			}
		} else if (good.getIs_public().equals("2")) {
			// For friends, details open with friendId as seller unless the same own-shop condition
			// picks self mode; an is_friend value other than 0 or 1 does nothing.
			if (good.getIs_friend() == 1) {
				if (XBuApplication.getXbuClientApplication().getUserBean()
						.getUserType().equals("1")
						|| !friendId.equals(XBuApplication
								.getXbuClientApplication().getUserBean()
								.getMid())) {

					Intent intent = new Intent(context,
							ProductDetailsActivityForPub.class);
					intent.putExtra("sellerId", friendId);
					intent.putExtra("goodsId", good.getGoods_id());
					context.startActivity(intent);
				} else {

					Intent intent = new Intent(context,
							ProductDetailsActivityForPub.class);
					LoginBean userBean = XBuApplication
							.getXbuClientApplication().getUser_2();
					intent.putExtra("lookBy", "self");
					intent.putExtra("goodsId", good.getGoods_id());
					intent.putExtra("sellerId", userBean.getMid());
					context.startActivity(intent);

				}

			} else if (good.getIs_friend() == 0) {
				// 非好友，弹出申请好友对话框
				if (beFriendView == null)
					beFriendView = View.inflate(context,
							R.layout.dialog_tobefriends, null);
				// The dialog is built around the kept view and can be dismissed with the back key.
				if (beFriends == null) {
					beFriends = new CustomDialog(context,
							R.style.customDialog, beFriendView);
					beFriends.setCancelable(true);
				}

				// 申请好友
				beFriendView
						.findViewById(R.id.tobefriend_shenqing_tv)
						.setOnClickListener(
								new android.view.View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The apply listener is set again on every tap, so it
										// sends this good's id, name and picture list together
										// with the shop id and the user's mid, then closes the
										// dialog.
										Intent intent = new Intent(
												context,
												ApplyShopFriendActivity.class);
										intent.putExtra("friendId",
												friendId + "");
										intent.putExtra(
												"goodid",
												good.getGoods_id());
										intent.putExtra("goodname",
												good.getGoods_name());
										intent.putExtra("imageurl",
												good.getLitpic());
										intent.putExtra("mid",
												XBuApplication
														.getXbuClientApplication()
														.getUserBean()
														.getMid());
										context.startActivity(intent);
										beFriends.dismiss();
									}
								});
				
				// 取消
				beFriendView
						.findViewById(R.id.tobefriend_quxiao_tv)
						.setOnClickListener(
								new android.view.View.OnClickListener() {
									@Override
									public void onClick(View v) {
										beFriends.dismiss();
									}
								});
				// Shows the shared dialog, with its button listeners now bound to the good that
				// was tapped.
				beFriends.show();

			}
		}
	}

}
