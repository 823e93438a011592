/*
 * Supplies the product grid cells for one seller's goods, taken from the items list of a
 * SellerGoodBean. getView sizes each cell from the screen width and fills in the name, status
 * label, price text and flags. It also attaches a click listener that picks where a tap goes. The
 * listener compares the seller id ComID with the logged-in user's mid and checks the item's
 * is_public and is_friend values. A tap on hidden goods from a non-friend opens a friend-request
 * dialog, which is built once and kept in beFriends and beFriendView for later taps.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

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
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.ItemsInfo;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.model.SellerGoodBean;
import cn.cyvalor.jianye.ui.pub.ApplyShopFriendActivity;
import cn.cyvalor.jianye.ui.pub.NewLoginActivity;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.xbu.R;

public class BuyerNewGridAdapter extends BaseAdapter{
	/**
	 * The dialog is created on the first tap that needs it and is shared by all cells; its button
	 * listeners read ComID and goodList rather than the tapped item, so binding them once serves
	 * every later tap.
	 */
	private CustomDialog beFriends;
	View beFriendView;
	
	private Context context;
	private SellerGoodBean goodList;
	private AbDisplayMetrics display;
	/**
	 * The seller whose goods are listed; when it equals the current user's mid, the goods are
	 * treated as the user's own in both display and click handling.
	 */
	private String ComID = "";
	private boolean is_public = true;
	/**
	 * Passed unchanged to every product detail screen the adapter opens.
	 */
	private String fromUID = "";
	public BuyerNewGridAdapter(Context context, SellerGoodBean lists, String ComID, String fromUID) {
		this.context = context;
		this.goodList = lists;
		this.ComID = ComID;
		this.fromUID = fromUID;
		display = XBuApplication.getXbuClientApplication().getDisplayMetrics();
	}

	@Override
	public int getCount() {
		// A null or empty items list yields 0 cells, so getView and getItem are only asked for
		// positions within a non-empty list.
		return ((goodList.getItems() != null && goodList.getItems().size() > 0) ? goodList.getItems().size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return goodList.getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Cells are inflated only when no convertView is given, and are sized and bound on every
		// call.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shopgood_gridview, null);
		}
		{
			// Width is half the screen minus 10dp and height is half the screen minus 15dp, so
			// cells are slightly wider than tall. With a displayWidth of 1080 and dip2px returning
			// 30 and 45, a cell is 525 by 517, because 1035/2 truncates.
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					(display.displayWidth-AbViewUtil.dip2px(context, 10))/2,
					(display.displayWidth-AbViewUtil.dip2px(context, 15))/2);

			
			FrameLayout Frame = AbViewHolder.get(convertView, R.id.shopgood_layout);
			
			Frame.setPadding(2, 2, 2, 5);
			Frame.setLayoutParams(llp);
		
			final TextView item_content = (TextView) AbViewHolder.get(convertView, R.id.item_content);
			final TextView item_stutas = (TextView)AbViewHolder.get(convertView, R.id.item_status);
			final TextView big_good = (TextView)AbViewHolder.get(convertView,
					R.id.big_good);
			final TextView ispublic_text = (TextView)AbViewHolder.get(convertView,
					R.id.ispublic);
			final ImageView hs_flag = (ImageView) AbViewHolder.get(convertView,
					R.id.hs_flag);
			// Data is bound for every position.
			{
				
				final ItemsInfo Info = goodList.getItems().get(position);
				if (Info != null) {
					// A reused cell is cleared first. The flag shows only for isActive "1".
					hs_flag.setVisibility(View.GONE);
					big_good.setText("");
					if(StringUtils.isNoEmpty(Info.getIsActive())) {
						if (Info.getIsActive().equals("1")) {
							hs_flag.setVisibility(View.VISIBLE);
						}
						else {
							hs_flag.setVisibility(View.GONE);
						}
					}

					if (Info.getUrl() != null) {

						ImageView img_good = (ImageView) AbViewHolder.get(
								convertView, R.id.img_good);
						XBuApplication.getXbuClientApplication().ImageLoaderInitial(
										Info.getUrl(), img_good);
					}

					item_content.setText(Info.getGoods_name());
					// When price_open is "1", spot goods show the price if bargain is "1". They
					// also show it if price_units is non-empty and not "0" or "0.00". Otherwise
					// the status label becomes the negotiable text. Status "2" shows the custom
					// label with the negotiable text as its price.
					if (Info.getPrice_open().equals("1")) {
						// 代表主页是否显示价格 1代表显示
						// 1代表 现货（特价）2代表 定制 如果价格为空或者等于0 显示 价格面议
						if (Info.getGoods_status().equals("1")) {
							item_stutas.setText("现货");
							if (StringUtils.isNoEmpty(Info.getBargain()) && Info.getBargain().equals("1")) {
								item_stutas.setText("特价");
								big_good.setText(Info.getPrice_units());
							}else {
								item_stutas.setText("现货");
								if (StringUtils.isEmpty(Info.getPrice_units()) || Info.getPrice_units().equals("0.00") || Info.getPrice_units().equals("0")) {
									//显示价格面议
									item_stutas.setText("价格面议");
								}
								else {
									big_good.setText(Info.getPrice_units());
								}
							}
						} else if(StringUtils.isNoEmpty(Info.getGoods_status()) && Info.getGoods_status().equals("2")){
							item_stutas.setText("定制");
							big_good.setText("价格面议");
						}
					} else {
						//主页不显示价格
						if(StringUtils.isNoEmpty(Info.getGoods_status()) && Info.getGoods_status().equals("1")) {
							//现货
							item_stutas.setText("现货");
							if (StringUtils.isNoEmpty(Info.getBargain()) && Info.getBargain().equals("1")) {
								item_stutas.setText("特价");
							}
						}else {
								
							// Any status other than "1", including an empty one, is labelled
							// custom; bargain "1" replaces either label with the special one.
							item_stutas.setText("定制");
							if (StringUtils.isNoEmpty(Info.getBargain()) && Info.getBargain().equals("1")) {
								item_stutas.setText("特价");
							}
						}
						// With prices hidden, the price text is the negotiable label whatever the
						// status.
						big_good.setText("价格面议");

					}
					// The marker for hidden goods appears only on another seller's non-public item
					// when is_friend is not "1"; the viewer's own goods and public goods never
					// show it.
					if(ComID.equals(XBuApplication.getXbuClientApplication().getUserBean().getMid())){
						//自己的产品
						ispublic_text.setVisibility(View.GONE);
						is_public = true;
					}else {
						if(Info.getIs_public().equals("1")){
							//公开
							is_public = true;
							ispublic_text.setVisibility(View.GONE);
						}else {
							//非公开
							is_public = false;
							if(Info.getIs_friend().equals("1")){
								//已经是好友
								ispublic_text.setVisibility(View.GONE);
							}else {
								//不是好友，不属于公开
								ispublic_text.setVisibility(View.VISIBLE);
							}
						}
					}
					
					// A new listener is set on each bind, so a reused cell acts on the Info of its
					// current position.
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Own goods open the detail screen as "self", with the seller id from
							// getUser_2. Public goods, and hidden goods whose is_friend is not
							// "0", open it as "buyer" with ComID as the seller. Hidden goods with
							// is_friend "0" show the friend dialog.
							if(ComID.equals(XBuApplication.getXbuClientApplication().getUserBean().getMid())){
								//自己的产品，跳转商详页面
								Intent intent = new Intent(context, ProductDetailsActivityForPub.class);
								LoginBean bean = XBuApplication.getXbuClientApplication().getUser_2();
								intent.putExtra("lookBy", "self");
								intent.putExtra("goodsId", Info.getGoods_id());
								intent.putExtra("fromUID", fromUID);
								intent.putExtra("sellerId", bean.getMid());
								context.startActivity(intent);
							}else {
								if(Info.getIs_public().equals("1")){
									//可以直接查看详情的商品
									Intent intent = new Intent(context, ProductDetailsActivityForPub.class);
									XBuApplication.getXbuClientApplication().getUser_2();
									intent.putExtra("lookBy", "buyer");
									intent.putExtra("goodsId", Info.getGoods_id());
									intent.putExtra("sellerId", ComID);
									intent.putExtra("fromUID", fromUID);
									context.startActivity(intent);
								}else{
									//不是好友，申请好友
									if(Info.getIs_friend().equals("0"))
									{
										if(beFriendView == null)
										{
											beFriendView = View.inflate(context, R.layout.dialog_tobefriends, null);
										}
										if(beFriends == null)
										{
											beFriends = new CustomDialog(context, R.style.customDialog, beFriendView);
											beFriends.setCancelable(true);
											beFriendView.findViewById(R.id.tobefriend_shenqing_tv).setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// Logged-in users go to the friend application with
													// ComID as friendId and the listing's goods id, name
													// and picture, and the dialog closes; other users
													// get a toast and the login screen with Login 3, and
													// the dialog stays open.
													if(XBuApplication.getXbuClientApplication().isLogin()){
														Intent intent = new Intent(context,ApplyShopFriendActivity.class);
														intent.putExtra("friendId", ""+ ComID);
														intent.putExtra("goodid", goodList.getGoods_id());
														intent.putExtra("goodname", goodList.getGoods_name());
														intent.putExtra("imageurl", goodList.getLitpic());
														intent.putExtra("mid",XBuApplication.getXbuClientApplication().getUserBean().getMid() );
														context.startActivity(intent);
														beFriends.dismiss();
													}else{
														Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
														Intent intent = new Intent(context, NewLoginActivity.class);
														intent.putExtra("Login", 3);
														context.startActivity(intent);
													}

												}
											});

											beFriendView.findViewById(R.id.tobefriend_quxiao_tv).setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													beFriends.dismiss();

												}
											});
										}
										// Runs on every tap that qualifies and reuses the same
										// dialog instance each time.
										beFriends.show();
									}
									else{
										//已是好友，跳转商品详情
										Intent intent = new Intent(context, ProductDetailsActivityForPub.class);
										XBuApplication.getXbuClientApplication().getUser_2();
										intent.putExtra("lookBy", "buyer");
										intent.putExtra("goodsId", Info.getGoods_id());
										intent.putExtra("sellerId", ComID);
										intent.putExtra("fromUID", fromUID);
										context.startActivity(intent);
									}

								}
							}

						}
					});
				}
			}
		}
		return convertView;
	}
}
