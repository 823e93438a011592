/*
 * Shows buyer messages as an expandable list, with one group per map key and one row per message
 * under that key. The group keys are copied into group_list so that a group position can be turned
 * back into a map key, and every lookup for counts, groups, children and views goes from position
 * to group_list to the map. Each row shows the buyer's avatar, the message, a relative time and
 * contact icons. Header and row clicks open the full day's responses, dial the buyer or start a
 * RongIM private chat.
 */
package cn.cyvalor.jianye.ui.seller.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.MessageBean;
import cn.cyvalor.jianye.ui.seller.SellerLookCurrentDayAllResponse;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 询价响应统计 adapter
 * 
 */
@SuppressLint("SimpleDateFormat")
public class LookResponseAdapter extends BaseExpandableListAdapter {
	/**
	 * Maps each group key to that group's messages; the header text and the "date" extra sent from
	 * the header button both come from the key.
	 */
	private HashMap<String, ArrayList<MessageBean>> list;
	private LayoutInflater inflater;
	private BaseActivity context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String goodsId;
	/**
	 * Holds the keys of list in the map's iteration order and is rebuilt by the constructor and
	 * setList; group positions index into it, so its size has to match the map's.
	 */
	private ArrayList<String> group_list;
	/**
	 * Formats timestamps that are a day old or older as month and day, with the literal 月 and 日
	 * suffixes.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");

	/**
	 * The map must not be null, because its entry set is iterated to fill group_list; HashMap
	 * iteration order decides the order in which groups are shown.
	 */
	public LookResponseAdapter(BaseActivity context,
			HashMap<String, ArrayList<MessageBean>> list,
			LayoutInflater inflater, ImageLoader imageLoader,
			DisplayImageOptions options, String goodsId) {
		this.list = list;
		this.inflater = inflater;
		this.context = context;
		this.imageLoader = imageLoader;
		this.options = options;
		this.goodsId = goodsId;
		group_list = new ArrayList<String>();
		for (Map.Entry<String, ArrayList<MessageBean>> item : list
				.entrySet()) {
			String key = item.getKey();
			group_list.add(key);
		}
	}
	
	public HashMap<String, ArrayList<MessageBean>> getList() {
		return list;
	}

	/**
	 * Rebuilds group_list from the new map, reusing the existing list object if there is one; a
	 * null map throws when its entries are iterated. Nothing here notifies the view, so
	 * notifyDataSetChanged has to follow for the change to show.
	 */
	public void setList(HashMap<String, ArrayList<MessageBean>> list) {
		this.list = list;
		if (group_list != null) {
			group_list.clear();
		}else {
			group_list = new ArrayList<String>();
		}
		for (Map.Entry<String, ArrayList<MessageBean>> item : list
				.entrySet()) {
			String key = item.getKey();
			group_list.add(key);
		}
	}

	@Override
	public int getGroupCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Appending "" to a String key leaves it unchanged, so this is the same lookup that
		// getGroup does.
		return (list != null && group_list!=null) ? list.get(
				group_list.get(groupPosition) + "").size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (list != null && group_list != null) ? list.get(group_list.get(groupPosition)) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return (group_list!=null && group_list.get(groupPosition) != null) ? list.get(
				group_list.get(groupPosition) + "").get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, so they are not reported as stable across data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 实例化一个convertView
			convertView = inflater
					.inflate(R.layout.item_elv_title, parent, false);
		}
		
		TextView elv_tv_time = AbViewHolder.get(convertView, R.id.elv_tv_time);
		TextView elv_tv_all = AbViewHolder.get(convertView, R.id.elv_tv_all);
		// A new listener is set on every bind because a recycled header view would otherwise keep
		// the listener of the group it showed before.
		elv_tv_all.setOnClickListener(new MyAllTvClick(groupPosition));
		// The header shows the group key followed by a fixed note in parentheses.
		elv_tv_time.setText(group_list.get(groupPosition)+"（这里最多显示3条）");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 实例化一个convertView
			convertView = inflater.inflate(R.layout.item_elv_content, parent,
					false);
		}
		MessageBean bean = list.get(
				group_list.get(groupPosition) + "").get(childPosition);
		AbRoundImageView lianxifangshi_photo_img = AbViewHolder.get(convertView, R.id.lianxifangshi_photo_img);
		XBuApplication.getXbuClientApplication().ImageLoaderInitial(bean.getFace(), lianxifangshi_photo_img);
		TextView tv_buyer_liuyan = AbViewHolder.get(convertView, R.id.tv_buyer_liuyan);
		// Prefixing with "" turns a null message into the text "null" instead of throwing.
		String message = ""+bean.getMessage();
		tv_buyer_liuyan.setText(bean.getBuyerName()+" 留言："+message);
		TextView tv_buyer_time = AbViewHolder.get(convertView, R.id.tv_buyer_time);
		ImageView call_phone = AbViewHolder.get(convertView, R.id.call_phone);
		// A null mobile becomes an empty string, so the emptiness check below catches it.
		String phone = bean.getMobile() != null ? ""+bean.getMobile() : "";
		// The listener is cleared when there is no number because a recycled row could otherwise
		// still dial the number of the row it showed earlier.
		if (!StringUtils.isEmpty(phone)) {
			call_phone.setOnClickListener(new MyImgCallPhoneClick(phone));
		} else {
			call_phone.setOnClickListener(null);
		}
		ImageView chat_iv = AbViewHolder.get(convertView, R.id.chat_iv);
		// The listener keeps this row's bean, so the chat opens with this row's buyer.
		chat_iv.setOnClickListener(new MyChatClick(bean));
		try {
			// The timestamp is in seconds and is converted to milliseconds: 1,700,000,000 becomes
			// 1,700,000,000,000. A non-numeric value is caught below and clears the time text.
			long long_time = Long.parseLong(""+bean.getTimeStamp())*1000;
			long diff = System.currentTimeMillis()-long_time;
			// A difference of at least 86,400,000 ms (one day) shows the calendar date; smaller
			// differences fall through to hours, minutes or 刚刚.
			if (diff >= 1000*60*60*24) {
				tv_buyer_time.setText(sdf.format(new Date(long_time)));
			}else if (diff >= 1000*60*60*24) {
				tv_buyer_time.setText((int)(Math.ceil(diff/1000/60/60/24))+"天前");
			}else if (diff >= 1000*60*60) {
				// Integer division drops the remainder, so 5,400,000 ms (90 minutes) gives 1 and
				// shows 1小时前.
				tv_buyer_time.setText((int)(Math.ceil(diff/1000/60/60))+"小时前");
			}else if (diff >= 1000*60) {
				// For example, 150,000 ms shows 2分钟前; anything under 60,000 ms, including a
				// negative difference from a future timestamp, shows 刚刚.
				tv_buyer_time.setText((int)(Math.ceil(diff/60/1000))+"分钟前");
			}else {
				tv_buyer_time.setText("刚刚");
			}
		} catch (Exception e) {
			e.printStackTrace();
			tv_buyer_time.setText("");
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * 全部按钮监听
	 */
	class MyAllTvClick implements View.OnClickListener{
		/**
		 * The group position is captured at bind time; the key is read from group_list only on
		 * click, so it reflects the keys current at that moment.
		 */
		private int group_index;
		
		public MyAllTvClick(int groupPosition) {
			group_index = groupPosition;
		}
		@Override
		public void onClick(View v) {
			// Passes the product id and this group's key, as "date", to
			// SellerLookCurrentDayAllResponse.
			Intent intent = new Intent(context, SellerLookCurrentDayAllResponse.class);
			intent.putExtra("goodsId", goodsId);
			intent.putExtra("date", ""+group_list.get(group_index));
			context.startActivity(intent);
		}
		
	}
	
	/**
	 * 打开聊天界面 监听
	 */
	class MyChatClick implements View.OnClickListener{
		private MessageBean msg;
		
		public MyChatClick(MessageBean bean) {
			msg = bean;
		}
		
		@Override
		public void onClick(View v) {
			// The chat user id is the buyer id with the fixed prefix "0xb"; a null buyer name
			// becomes the title "null".
			String userId = "0xb"+msg.getBuyerId();
			String title = ""+msg.getBuyerName();
			// When RongIM returns no instance, the click does nothing.
			if (RongIM.getInstance() != null) {
				RongIM.getInstance().startPrivateChat(context, userId, title);				
			}
		}
		
	}
	
	/**
	 * 电话监听
	 */
	class MyImgCallPhoneClick implements View.OnClickListener{
		private String phone;
		
		public MyImgCallPhoneClick(String phone) {
			this.phone = phone;
		}
		
		@Override
		public void onClick(View v) {
			// Guards again at click time and shows a toast rather than dialing an empty number.
			if (StringUtils.isEmpty(phone)) {
				context.showToast("电话号码为空");
			}else {
				OtherUtil.call(context, phone);
			}
		}
	}
}
