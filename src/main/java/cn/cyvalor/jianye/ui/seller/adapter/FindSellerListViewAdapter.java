package cn.cyvalor.jianye.ui.seller.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.SellerFindDateBean;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishDetail;
import cn.cyvalor.jianye.ui.pub.ApplyShopFriendActivity;
import cn.cyvalor.jianye.ui.pub.FriendsDetailInforActivity;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class FindSellerListViewAdapter extends BaseAdapter {

	private String userType="";	
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ArrayList<SellerFindDateBean.SellerFindDateInfo> list_findDate;
    private CustomDialog beFriends;
    View beFriendView;
    private onShiyiClick shiyi;

	public FindSellerListViewAdapter(
			Context context,
			ArrayList<SellerFindDateBean.SellerFindDateInfo> list_findDate,
			ImageLoader imageLoader, DisplayImageOptions options) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.options = options;
		this.list_findDate = list_findDate;
		// The user type is read once from the application's current user, when the adapter is
		// built.
		userType=XBuApplication.getXbuClientApplication().getUser_2().getUserType();
	}

	public void setList_findDate(
			ArrayList<SellerFindDateBean.SellerFindDateInfo> list_findDate) {
		this.list_findDate = list_findDate;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null and empty lists are treated alike and show no rows.
		return (list_findDate == null || list_findDate.size() <= 0) ? 0
				: list_findDate.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled one is given. Everything below is rebound on
		// each call, because a reused row still holds the previous item's text, visibility and
		// listeners.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_find_list, null);
		}
		TextView content = AbViewHolder.get(convertView, R.id.content);
		TextView user_name = AbViewHolder.get(convertView, R.id.user_name);
		TextView add_friend = AbViewHolder.get(convertView, R.id.add_friend);
		RelativeLayout content_layout = AbViewHolder.get(convertView,
				R.id.content_layout);
		TextView spot_goodsStatus = AbViewHolder.get(convertView,
				R.id.spot_goodsStatus);
		TextView spot_goods = AbViewHolder.get(convertView, R.id.spot_goods);
		TextView view = AbViewHolder.get(convertView, R.id.bulkload_goods);
		TextView time = AbViewHolder.get(convertView, R.id.time);
		TextView add_text = AbViewHolder.get(convertView, R.id.add_text);
		AbRoundImageView head_img = AbViewHolder.get(convertView,
				R.id.head_img);
		TextView spot_goods_price = AbViewHolder.get(convertView,
				R.id.spot_goods_price);
		ImageView find_Message = AbViewHolder.get(convertView,
				R.id.find_Message);
		LinearLayout linear_friend = AbViewHolder.get(convertView,
                R.id.linear_friend);
        ImageView shiyi_image_view = AbViewHolder.get(convertView,
                R.id.shiyi_image_view);

        // The shiyi icon, the message icon and the price field are hidden on every row in this
        // seller view.
        shiyi_image_view.setVisibility(View.GONE);

		NoScrollGridView gridView = (NoScrollGridView) AbViewHolder
				.get(convertView, R.id.gridView);

		spot_goods_price.setVisibility(View.GONE);

		final SellerFindDateBean.SellerFindDateInfo findDateInfo = list_findDate
				.get(position);
		if (findDateInfo != null) {
			content.setText(findDateInfo.getTitle());
			user_name.setText(findDateInfo.getUserName());
			XBuApplication.getXbuClientApplication().ImageLoaderInitial(
					findDateInfo.getFace(), head_img);
			// Status "1" shows the found label and "0" the searching label; getStatus must not
			// return null here.
			if (findDateInfo.getStatus().equals("1")) {
				spot_goodsStatus.setText("已找到  ");
			} else if (findDateInfo.getStatus().equals("0")) {
				spot_goodsStatus.setText("寻找中  ");
			}

			// An amount that is null, empty or "0" counts as not given, so the row shows the
			// negotiable-quantity text instead of the amount plus its unit.
			if (findDateInfo.getAmount_big() != null
					&& !findDateInfo.getAmount_big().equals("")
					&& !findDateInfo.getAmount_big().equals("0")) {
				spot_goods.setVisibility(View.VISIBLE);
				spot_goods.setText("    "+findDateInfo.getAmount_big() + findDateInfo.getUnits_big());
			} else {
				spot_goods.setText("    采购量面议");
			}

			time.setText(StringUtils.formatDisplayTime(findDateInfo.getDate(),
					"yyyy-MM-dd HH:mm:ss"));

			if (findDateInfo.getAddress() != null
					&& !findDateInfo.getAddress().equals("")) {
				add_text.setVisibility(View.VISIBLE);
				add_text.setText(findDateInfo.getAddress());
			} else {
				add_text.setVisibility(View.GONE);
			}

			// A new grid adapter is built on each bind to show the small litpic URLs. It gets the
			// imageLoader and options that were given to this adapter.
			gridView.setAdapter(new FindSellerGridViewAdapter(context,
					findDateInfo.getLitpic(), imageLoader, options));
			gridView.setVisibility(View.VISIBLE);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(context, ShowImageActivity.class);
					// The viewer opens on the midpic list at the tapped cell's index. That index
					// is the grid position, not the row position, so litpic and midpic are
					// expected to line up entry for entry.
					intent.putStringArrayListExtra("images", findDateInfo.getMidpic());
					intent.putExtra("index", position);
					context.startActivity(intent);
				}
			});

			 // An Is_friend value of 1 hides the add-friend area, and 0 shows it.
			 if(findDateInfo.getIs_friend()==1){
                 linear_friend.setVisibility(View.GONE);
             }else if(findDateInfo.getIs_friend()==0){
                 linear_friend.setVisibility(View.VISIBLE);
             }

		}

		add_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ApplyShopFriendActivity.class);
				// The friend request form is keyed by the poster's user id.
				intent.putExtra("friendId", findDateInfo.getUserId());
				context.startActivity(intent);
			}
		});

		add_friend.setBackground(context.getResources().getDrawable(
				R.drawable.add_friend_bg_seller));

		find_Message.setVisibility(View.GONE);

		content_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The detail screen receives the need id, the buyer's user id and an Enter value
				// of FindEnter that names this entry point.
				Intent intent = new Intent(context,
						BuyerPublishDetail.class);
				intent.putExtra("id", findDateInfo.getNeedId());
                intent.putExtra("buyerId", findDateInfo.getUserId());
				intent.putExtra("Enter", "FindEnter");
				context.startActivity(intent);
			}
		});

		head_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						FriendsDetailInforActivity.class);
				// The profile screen gets the poster's user id together with friendType "1".
				intent.putExtra("friend_id", findDateInfo.getUserId());
				intent.putExtra("friendType", "1");
				context.startActivity(intent);
			}
		});

		return convertView;
	}

    /**
     * Registers the callback for the shiyi action, replacing any earlier one.
     */
    public void setOnshiyiClick(onShiyiClick shiyi){
        this.shiyi=shiyi;
    }
    /**
     * This callback receives the row position of the item the shiyi action targets.
     */
    public interface onShiyiClick{
        void Shiyi(int position);
    }

}
