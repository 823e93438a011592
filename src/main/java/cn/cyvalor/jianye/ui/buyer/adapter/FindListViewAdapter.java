/*
 * Binds each discovery feed entry to a recycled list row showing the goods name, seller name and
 * avatar, a status label and price text, post time, an optional address, an active badge and a
 * nested image grid. Whether the real price is shown depends on GetGoodsInfo.priceIsOpen. Clicks
 * go through Ispublic for grid images, Ispublics for the details area and Ispublicshiyi for the
 * shiyi image. Each reads is_public and is_friend, then opens a screen, shows a toast, or shows a
 * befriend dialog. The lazily built dialogs and their views are fields shared by all rows. The
 * shiyi callback reaches the host only after setOnshiyiClick registers it.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.FindDateBean.FindDateInfo;
import cn.cyvalor.jianye.ui.pub.ApplyShopFriendActivity;
import cn.cyvalor.jianye.ui.pub.FriendsDetailInforActivity;
import cn.cyvalor.jianye.ui.pub.NewLoginActivity;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.ui.pub.getgoodinfo.GetGoodsInfo;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * 发现的适配器
 * 
 */
public class FindListViewAdapter extends BaseAdapter 
{
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ArrayList<FindDateInfo> list_findDate;
	/**
	 * Host callback for shiyi image clicks; it stays null until setOnshiyiClick, and until then
	 * Ispublicshiyi does nothing for clicks it would otherwise forward.
	 */
	private onShiyiClick shiyi;
	private XBuApplication app;

	/**
	 * Resolves userType once here, so a user who logs in or out after construction is not
	 * reflected until a new adapter is built.
	 */
	public FindListViewAdapter(
			Context context,
			ArrayList<FindDateInfo> list_findDate,
			ImageLoader imageLoader,
			DisplayImageOptions options) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.options = options;
		this.list_findDate = list_findDate;
		
		// The field initializer of userType ("") runs before this constructor body even though it
		// is declared further down, so the value assigned here is the one that stands.
		if(XBuApplication.getXbuClientApplication().getUser_2()==null)
		{
			userType = "1";
		}
		else
		{
			userType = XBuApplication.getXbuClientApplication().getUser_2().getUserType();
		}
		app = XBuApplication.getXbuClientApplication();
	}

	/**
	 * Swaps the backing list reference and asks the attached list view to rebind every visible
	 * row.
	 */
	public void setList_findDate(ArrayList<FindDateInfo> list_findDate) {
		this.list_findDate = list_findDate;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report 0 rows, so getView is never asked for a
		// position in either case.
		if (list_findDate != null && list_findDate.size() > 0) {
			return list_findDate.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return list_findDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_find_list, null);
		}
		
		TextView content = (TextView) AbViewHolder.get(convertView, R.id.content);
		TextView user_name = (TextView) AbViewHolder.get( convertView, R.id.user_name);
		TextView add_friend = (TextView) AbViewHolder.get( convertView, R.id.add_friend);
		ImageView hs_flag = (ImageView) AbViewHolder.get(convertView, R.id.hs_flag);
		RelativeLayout content_layout = (RelativeLayout) AbViewHolder.get(convertView, R.id.content_layout);
		TextView spot_goodsStatus = (TextView) AbViewHolder.get( convertView, R.id.spot_goodsStatus);
		TextView spot_goods = (TextView) AbViewHolder.get( convertView, R.id.spot_goods);
		TextView view = (TextView) AbViewHolder.get( convertView, R.id.bulkload_goods);
		TextView time = (TextView) AbViewHolder.get( convertView, R.id.time);
		TextView add_text = (TextView) AbViewHolder.get( convertView, R.id.add_text);
		final AbRoundImageView head_img = (AbRoundImageView) AbViewHolder.get( convertView, R.id.head_img);
		TextView spot_goods_price = (TextView) AbViewHolder.get( convertView, R.id.spot_goods_price);
		ImageView find_Message = (ImageView) AbViewHolder.get(convertView, R.id.find_Message);
		LinearLayout linear_friend = (LinearLayout) AbViewHolder.get( convertView, R.id.linear_friend);
		ImageView shiyi_image_view = (ImageView) AbViewHolder.get(convertView,R.id.shiyi_image_view);
		NoScrollGridView gridView = (NoScrollGridView) AbViewHolder.get( convertView, R.id.gridView);
		// The entry for this row; everything bound below and every click handler closes over it.
		final FindDateInfo findDateInfo = list_findDate.get(position);
		if (findDateInfo != null) 
		{
			// Listeners are set on every bind rather than once per view, because a recycled
			// convertView would otherwise keep a handler that points at the entry and position it
			// showed before.
			shiyi_image_view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Ispublicshiyi(findDateInfo, position);
				}
			});
			
			content.setText(findDateInfo.getGoodsName());
			user_name.setText(findDateInfo.getUserName());
			// Hidden by default because a recycled row may still show the struck-through old price
			// of an earlier bargain item; only the bargain branch below makes it visible again.
			spot_goods_price.setVisibility(View.GONE);
			XBuApplication.getXbuClientApplication().ImageLoaderInitial(findDateInfo.getFace(), head_img);
			
			// True means the real price may be shown for this entry and viewer; false forces the
			// negotiable price text whatever price_units holds.
			boolean flag = GetGoodsInfo.priceIsOpen(
					findDateInfo.getIs_friend(),
					findDateInfo.getIs_public(),
					findDateInfo.getPrice_open(),
					findDateInfo.getCompId(),
					app.getUserBean());
			
			if(flag)
			{
				// With prices open, status "1" plus bargain "1" shows the bargain label,
				// price_units and the old price struck through. Otherwise status "1" or "2" shows
				// price_units unless it is empty or "0.00". For example, status "2" with
				// price_units "0.00" gives "定制" and "    价格面议".
				if (findDateInfo.getGoodsStatus().equals("1")) 
				{
					if (findDateInfo.getBargain().equals("1")) {
						spot_goodsStatus.setText("特价");
						spot_goods.setText("    "+ findDateInfo.getPrice_units());
						spot_goods_price.setVisibility(View.VISIBLE);
						spot_goods_price.setText(findDateInfo.getOld_price()+ "");
						spot_goods_price.getPaint().setFlags(
								Paint.STRIKE_THRU_TEXT_FLAG);

					} else {
						spot_goodsStatus.setText("现货");
						if (!StringUtils.isEmpty(findDateInfo.getPrice_units())
								&& !findDateInfo.getPrice_units().equals("0.00")) {
							spot_goods.setText("    "
									+ findDateInfo.getPrice_units());
						} else {
							spot_goods.setText("    价格面议");
						}
					}
				} 
				else if (findDateInfo.getGoodsStatus().equals("2")) 
				{
					spot_goodsStatus.setText("定制");
					if (StringUtils.isNoEmpty(findDateInfo.getPrice_units())
							&& !findDateInfo.getPrice_units().equals("0.00")) {
						spot_goods.setText("    "
								+ findDateInfo.getPrice_units());
					} else {
						spot_goods.setText("    价格面议");
					}
				}
			}
			else
			{
				// With prices hidden, the label is still derived from status and bargain, checked
				// with isNoEmpty so null values fall through. Any status other than "1" is
				// labelled "定制", and the price text is always the negotiable one.
				if (StringUtils.isNoEmpty(findDateInfo.getGoodsStatus())
						&& findDateInfo.getGoodsStatus().equals("1"))
				{
					if (StringUtils.isNoEmpty(findDateInfo.getBargain())
							&& findDateInfo.getBargain().equals("1")) {
						spot_goodsStatus.setText("特价");
					} else {
						spot_goodsStatus.setText("现货");
					}
				}
				else
				{
					spot_goodsStatus.setText("定制");
				}
				spot_goods.setText("    " + "价格面议");
			}

			// The raw date string is parsed with the given pattern and reformatted for display by
			// StringUtils.formatDisplayTime.
			time.setText(StringUtils.formatDisplayTime(findDateInfo.getDate(), "yyyy-MM-dd HH:mm:ss"));
			if (findDateInfo.getAddress() != null && !findDateInfo.getAddress().equals("")) {
				add_text.setVisibility(View.VISIBLE);
				add_text.setText(findDateInfo.getAddress());
			} else {
				add_text.setVisibility(View.GONE);
			}
			// Friends may view "friends only" goods like public ones
			String ispublics = findDateInfo.getIs_public();
			// Example: is_public "2" with is_friend 1 hands "1" to the grid adapter, while
			// is_friend 0 keeps "2". Only the grid sees this adjusted value; the click methods
			// read getIs_public directly.
			if (ispublics.equals("2") && findDateInfo.getIs_friend() == 1) {
				ispublics = "1";
			}
			// Reset first so a recycled row does not keep the badge; it is shown again only when
			// isActive is exactly "1".
			hs_flag.setVisibility(View.GONE);
			
			if (StringUtils.isNoEmpty(findDateInfo.getIsActive())) 
			{
				if (findDateInfo.getIsActive().equals("1")) 
				{
					hs_flag.setVisibility(View.VISIBLE);
				}
				else 
				{
					hs_flag.setVisibility(View.GONE);
				}
			}
			
			// add gridview
			gridView.setAdapter(new FindGridViewAdapter(context,
					findDateInfo.getLitpic(), imageLoader, options, ispublics));
			gridView.setVisibility(View.VISIBLE);
			// The tapped image index position2 is passed to Ispublic, which uses it as the
			// starting index in ShowImageActivity; the outer row position is not involved.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view2,
						final int position2, long id) {
					Ispublic(findDateInfo, position2);
				}
			});
			
			// The add-friend area is hidden for existing friends (is_friend 1) and shown for
			// non-friends (is_friend 0).
			if (findDateInfo.getIs_friend() == 1) 
			{
				linear_friend.setVisibility(View.GONE);
			}
			else if (findDateInfo.getIs_friend() == 0) 
			{
				linear_friend.setVisibility(View.VISIBLE);
			}
		}

		// 成为好友
		add_friend.setOnClickListener(new View.OnClickListener() {
			// A logged-in user goes straight to ApplyShopFriendActivity. Otherwise a toast is
			// shown and the login screen opens with Login 1 and the same friendId, so the request
			// can follow login.
			public void onClick(View v) {
				// 请求加为好友
				if (XBuApplication.getXbuClientApplication().isLogin()) 
				{
					Intent intent = new Intent(context,
							ApplyShopFriendActivity.class);
					intent.putExtra("friendId", findDateInfo.getUserId());
					context.startActivity(intent);

				} else {
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, NewLoginActivity.class);
					intent.putExtra("Login", 1);
					intent.putExtra("friendId", findDateInfo.getUserId());
					context.startActivity(intent);

				}
			}
		});

		find_Message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 消息
				if (XBuApplication.getXbuClientApplication().isLogin()) 
				{
					// The chat target is the seller's user id with a "0xb" prefix. The logged-out
					// branch builds the same prefixed id, so both paths target one conversation
					// id.
					String userId = "0xb"+ findDateInfo.getUserId();
					RongIM im = RongIM.getInstance();
					// RongIM.getInstance can return null here, in which case the tap does nothing.
					if (im != null) 
					{
						im.startPrivateChat(context, userId,
								findDateInfo.getUserName());
					}
				} 
				else 
				{
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
					Intent loginIntent = new Intent(context,NewLoginActivity.class);
					// Login 2 carries the prefixed chat id and user name so the login screen has
					// what it needs to open the chat.
					loginIntent.putExtra("Login", 2);
					String userId = "0xb"+ findDateInfo.getUserId();
					String userName = findDateInfo.getUserName();
					loginIntent.putExtra("userId", userId);
					loginIntent.putExtra("userName", userName);
					context.startActivity(loginIntent);
				}

			}
		});

		content_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 进入详情
				Ispublics(findDateInfo);
			}
		});

		// Tapping the avatar opens the seller's detail screen with friendType "2", with no login
		// check and no visibility gate.
		head_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,
						FriendsDetailInforActivity.class);
				intent.putExtra("friend_id", findDateInfo.getUserId());
				intent.putExtra("friendType", "2");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * beFriends and beFriendView are used by both Ispublics and Ispublicshiyi, so those two paths
	 * share one dialog. beFriends_imge and beFriendView_imge serve only Ispublic; all four are
	 * built on first need and then reused.
	 */
	private CustomDialog beFriends;
	private CustomDialog beFriends_imge;
	View beFriendView;
	View beFriendView_imge;
	private String userType = "";

	/**
	 * 多张图片点击查看事件
	 */
	private void Ispublic(FindDateInfo good, int position) {
		// is_public "0" shows a toast, and "1" opens the full-size images at the tapped index. "2"
		// does the same for friends and shows the befriend dialog for non-friends; any other value
		// does nothing.
		if (good.getIs_public().equals("0")) {
			Toast.makeText(context, "不公开图片", Toast.LENGTH_SHORT).show();
		} else if (good.getIs_public().equals("1")) {
			Intent intent = new Intent(context, ShowImageActivity.class);
			intent.putStringArrayListExtra("images", good.getBigpic());
			intent.putExtra("index", position);
			context.startActivity(intent);
		} else if (good.getIs_public().equals("2")) {
			if (good.getIs_friend() == 1) {
				Intent intent = new Intent(context, ShowImageActivity.class);
				intent.putStringArrayListExtra("images", good.getBigpic());
				intent.putExtra("index", position);
				context.startActivity(intent);
			} else if (good.getIs_friend() == 0) {
				// Inflated and wrapped in a dialog only once; later calls reuse the same view and
				// dialog instance.
				if (beFriendView_imge == null) {
					beFriendView_imge = View.inflate(context,
							R.layout.dialog_tobefriends_imge, null);
				}
				if (beFriends_imge == null) {
					beFriends_imge = new CustomDialog(context,
							R.style.customDialog, beFriendView_imge);
					beFriends_imge.setCancelable(true);
				}
					// 点击的商品id
					beFriendView_imge.findViewById(R.id.tobefriend_shenqing_imge).setOnClickListener(new View.OnClickListener() {
						// The click listeners are set again on every call so that the apply button
						// uses the goods tapped most recently, not the goods the dialog was first
						// built for. It sends the seller id as a string, the goods id and name,
						// the first mid picture and the current user's mid.
						public void onClick(View v) {
							Intent intent = new Intent(context,ApplyShopFriendActivity.class);
							intent.putExtra("friendId", "" + good.getUserId());
							intent.putExtra("goodid", good.getGoodsId());
							intent.putExtra("goodname", good.getGoodsName());
							intent.putExtra("imageurl", good.getMidpic().get(0));
							intent.putExtra("mid",app.getUserBean().getMid());
							context.startActivity(intent);
							beFriends_imge.dismiss();
						};
					});
					beFriendView_imge.findViewById(R.id.tobefriend_quxiao_tv).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							beFriends_imge.dismiss();
						};
					});
				beFriends_imge.show();
			}
		}
	}

	/**
	 * 详情点击查看事件
	 */
	private void Ispublics(FindDateInfo good) {
		// Uses the same is_public and is_friend gate as Ispublic, but permitted taps open
		// ProductDetailsActivityForPub as a buyer with seller and goods ids.
		if (good.getIs_public().equals("0")) {
			Toast.makeText(context, "不公开详情", Toast.LENGTH_SHORT).show();
		} else if (good.getIs_public().equals("1")) {
			Intent intent = new Intent(context,
					ProductDetailsActivityForPub.class);
			intent.putExtra("lookBy", "buyer");
			intent.putExtra("sellerId", good.getUserId());
			intent.putExtra("goodsId", good.getGoodsId());
			context.startActivity(intent);
		} else if (good.getIs_public().equals("2")) {
			if (good.getIs_friend() == 1) {
				Intent intent = new Intent(context,
						ProductDetailsActivityForPub.class);
				intent.putExtra("lookBy", "buyer");
				intent.putExtra("sellerId", good.getUserId());
				intent.putExtra("goodsId", good.getGoodsId());
				context.startActivity(intent);
			} else if (good.getIs_friend() == 0) {
				if (beFriendView == null) {
					beFriendView = View.inflate(context,
							R.layout.dialog_tobefriends, null);
				}
				if (beFriends == null) {
					beFriends = new CustomDialog(context,
							R.style.customDialog, beFriendView);
					beFriends.setCancelable(true);
				}
					// 点击的商品id
					beFriendView.findViewById(R.id.tobefriend_shenqing_tv).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(context,ApplyShopFriendActivity.class);
							intent.putExtra("friendId", ""+ good.getUserId());
							intent.putExtra("goodid", good.getGoodsId());
							intent.putExtra("goodname", good.getGoodsName());
							intent.putExtra("imageurl", good.getMidpic().get(0));
							intent.putExtra("mid",app.getUserBean().getMid());
							context.startActivity(intent);
							beFriends.dismiss();
						};
					});
					beFriendView.findViewById(R.id.tobefriend_quxiao_tv).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							beFriends.dismiss();
						};
					});
				beFriends.show();
			}
		}
	}

	/**
	 * 设计点击
	 */
	private void Ispublicshiyi(FindDateInfo good,int position) 
	{
		// Permitted taps (public, or friends-only viewed by a friend) do not start a screen; they
		// forward the row position to the host through the shiyi callback. Non-friends on "2" get
		// the same shared dialog as the details path.
		if (good.getIs_public().equals("0")) 
		{
			Toast.makeText(context, "不公开详情", Toast.LENGTH_SHORT).show();
		}
		else if (good.getIs_public().equals("1")) 
		{
			if(shiyi!=null)
			{
				shiyi.Shiyi(position);
			}
		} 
		else if (good.getIs_public().equals("2")) 
		{
			if (good.getIs_friend() == 1) 
			{
				if(shiyi!=null)
				{
					shiyi.Shiyi(position);
				}
			} 
			else if (good.getIs_friend() == 0) 
			{
				if (beFriendView == null) 
				{
					beFriendView = View.inflate(context,R.layout.dialog_tobefriends, null);
				}
				if (beFriends == null) 
				{
					beFriends = new CustomDialog(context,R.style.customDialog, beFriendView);
					beFriends.setCancelable(true);
				}
					// 点击的商品id
					beFriendView.findViewById(R.id.tobefriend_shenqing_tv).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(context,ApplyShopFriendActivity.class);
							intent.putExtra("friendId", ""+ good.getUserId());
							intent.putExtra("goodid", good.getGoodsId());
							intent.putExtra("goodname", good.getGoodsName());
							intent.putExtra("imageurl", good.getMidpic().get(0));
							intent.putExtra("mid",app.getUserBean().getMid());
							context.startActivity(intent);
							beFriends.dismiss();
						};
					});
					beFriendView.findViewById(R.id.tobefriend_quxiao_tv).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							beFriends.dismiss();
						};
					});
				beFriends.show();
			}
		}
	}

	/**
	 * Registers the host's shiyi handler; registering again replaces the previous one, and null
	 * turns forwarding off.
	 */
	public void setOnshiyiClick(onShiyiClick oc)
	{
		this.shiyi = oc;
	}
	
	// 点击设计图片的接口
	public interface onShiyiClick
	{
		/**
		 * Receives the list row position of the shiyi image that was tapped.
		 */
		public void Shiyi(int position);
	}
}
