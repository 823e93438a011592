/*
 * Fills a LinearLayout with one inflated row per crew member of a shop, instead of acting as an
 * Android list adapter. addItems clears the layout, records the last index and calls initItem for
 * each entry from start onward. initItem binds the avatar, name and a friend-status label, and
 * hooks three taps: the status label opens a friend request, the avatar opens the shop's detail
 * page, and the chat label starts a RongIM private chat.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.ShopBasiciinformationBean;
import cn.cyvalor.jianye.ui.pub.ApplyShopFriendActivity;
import cn.cyvalor.jianye.ui.pub.FriendsDetailInforActivity;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class SalesmanAdapter {

	private Context context;
	private LinearLayout layout;

	private String userTyep;
	private ImageLoader imageLoader;
	private String shopId;

	/**
	 * Index of the last entry in the list most recently passed to addItems; the row with this
	 * index hides its seller_line divider.
	 */
	private int number = 0;

	/**
	 * @param context
	 * @param layout
	 * @param userTyep
	 * @param imageLoader
	 * @param shopId
	 */
	public SalesmanAdapter(Context context, LinearLayout layout,
			String userTyep, ImageLoader imageLoader, String shopId) {
		this.context = context;
		this.layout = layout;
		this.userTyep = userTyep;
		this.imageLoader = imageLoader;
		this.shopId = shopId;
	}

	/**
	 * Replaces any rows already in the layout. A list of 3 with start 1 inflates rows 1 and 2,
	 * tagged "1" and "2", and number becomes 2, so row 2 has no divider. A null or empty list
	 * leaves the layout empty.
	 */
	public void addItems(ArrayList<ShopBasiciinformationBean.CrewInfoBean> list, int start) {
		if (layout != null) {
			layout.removeAllViews();
		}
		if (list != null && list.size() > 0) {
			number = list.size() - 1;
			for (int i = start; i < list.size(); i++) {
				View v = View.inflate(context, R.layout.item_add_buyer, null);
				v.setTag("" + i);
				initItem(v, list.get(i), i);
				layout.addView(v);
			}
		}
	}

	private void initItem(View layout, final ShopBasiciinformationBean.CrewInfoBean InfoBean,
			final int position) {

		if (layout != null) {
			if (position == number) {
				layout.findViewById(R.id.seller_line).setVisibility(View.GONE);
			}
			AbRoundImageView item_add_icon = (AbRoundImageView) layout
					.findViewById(R.id.item_add_icon);
			TextView item_add_name = (TextView) layout
					.findViewById(R.id.item_add_name);
			TextView item_add_tv = (TextView) layout
					.findViewById(R.id.item_add_tv);
			final TextView item_add_talking = (TextView) layout
					.findViewById(R.id.item_add_talking);
			item_add_talking.setVisibility(View.VISIBLE);

			// userTyep must not be null; only "1" recolors the status and chat labels with
			// buyer_login_bg.
			if (userTyep.equals("1")) {
				item_add_tv.setTextColor(context.getResources().getColor(
						R.color.buyer_login_bg));
				item_add_talking.setTextColor(context.getResources().getColor(
						R.color.buyer_login_bg));
			}

			TextView view = (TextView) layout.findViewById(R.id.wait_for_agree);
			if (InfoBean != null) {
				if (!TextUtils.isEmpty(InfoBean.getFace())) {
					XBuApplication.getXbuClientApplication().ImageLoaderInitial(
							InfoBean.getFace(), item_add_icon);
				}
				if (!TextUtils.isEmpty(InfoBean.getName())) {
					item_add_name.setText(InfoBean.getName());
				}
				// Status "1" hides the label, "2" shows 待对方审核, "3" shows 待自己审核, "0" shows 加好友, and
				// any other non-empty value hides it. An empty status leaves the label's
				// visibility and text as inflated.
				if (!TextUtils.isEmpty(InfoBean.getStatus())) {

					if (InfoBean.getStatus().equals("1")) {
						item_add_tv.setVisibility(View.GONE);
					} else if (InfoBean.getStatus().equals("2")) {
						item_add_tv.setVisibility(View.VISIBLE);
						item_add_tv.setText("待对方审核");
					} else if (InfoBean.getStatus().equals("3")) {
						item_add_tv.setVisibility(View.VISIBLE);
						item_add_tv.setText("待自己审核");
					} else if (InfoBean.getStatus().equals("0")) {
						item_add_tv.setVisibility(View.VISIBLE);
						item_add_tv.setText("加好友");
					} else {
						item_add_tv.setVisibility(View.GONE);
					}
				}

			}
			// Whatever the label shows, tapping it opens ApplyShopFriendActivity with the crew id
			// as friendId.
			item_add_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							ApplyShopFriendActivity.class);
					intent.putExtra("friendId", InfoBean.getCrewId());
					context.startActivity(intent);
				}
			});

			// The avatar opens the detail page with the shopId given to the constructor, which is
			// the same for every row, not the crew id.
			item_add_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							FriendsDetailInforActivity.class);
					intent.putExtra("friend_id", shopId);
					intent.putExtra("friendType", "2");
					context.startActivity(intent);
				}
			});

			item_add_talking.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Concatenation turns a null name into the text "null". The chat user id is
					// the crew id behind a fixed prefix, and no chat starts when RongIM returns no
					// instance.
					String title = "" + InfoBean.getName();
					String userId = "0xb" + InfoBean.getCrewId();
					RongIM rongIM = RongIM.getInstance();
					if (rongIM != null) {
						rongIM.startPrivateChat(context, userId, title);
					}
				}
			});

		}

	}

	private void showToast(String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}

}
