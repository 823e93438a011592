/*
 * Lists MessgeInfo messages with a title, emoji-capable content text, a formatted time, an icon
 * loaded through the application's ImageLoaderInitial, and an unread marker shown when isTag is
 * true. Row views are recycled through ViewHolder, which finds the child views once and attaches
 * itself as the view's tag.
 */
package cn.cyvalor.jianye.ui.pub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.im.view.EmojiTextView;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.XBMessgeBean.MessgeInfo;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class XiaoBuMesAdapter extends BaseAdapter {

	private ArrayList<MessgeInfo> msgLists;
	private Context context;

	public XiaoBuMesAdapter(ArrayList<MessgeInfo> msgLists, Context context) {
		super();
		this.msgLists = msgLists;
		this.context = context;
	}

	@Override
	public int getCount() {
		return msgLists.size() == 0 ? 0 : msgLists.size();
	}

	@Override
	public MessgeInfo getItem(int position) {
		return msgLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,R.layout.item_xiaobu_list, null);
			holder = new ViewHolder(convertView);
		}
		// This works for fresh and recycled rows alike, because the ViewHolder constructor has
		// already set itself as the tag of any view it was built for.
		holder = (ViewHolder) convertView.getTag();
		MessgeInfo messgeInfo = msgLists.get(position);
		if (messgeInfo != null) {
			holder.xiaobu_title.setText(messgeInfo.getTitle());
			holder.xiaobu_msg.setText(messgeInfo.getContent());
			// The raw time and the pattern go to StringUtils.formatDisplayTime, whose result is
			// the text shown.
			holder.xiaobu_tiem.setText(StringUtils.formatDisplayTime(
					messgeInfo.getTime(), "yyyy-MM-dd HH:mm:ss"));
			XBuApplication.getXbuClientApplication().ImageLoaderInitial(
					messgeInfo.getIcon(), holder.item_ver_msg_txim);

			// Both branches set visibility, so a recycled row never keeps the unread marker of the
			// message it showed before.
			if (messgeInfo.isTag()) {
				holder.weidu_tv.setVisibility(View.VISIBLE);
			} else {
				holder.weidu_tv.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	class ViewHolder {

		TextView xiaobu_title;
		EmojiTextView xiaobu_msg;
		TextView xiaobu_tiem;
		TextView weidu_tv;
		AbRoundImageView item_ver_msg_txim;

		public ViewHolder(View view) {
			xiaobu_title = (TextView) view.findViewById(R.id.xiaobu_title);
			xiaobu_msg = (EmojiTextView) view.findViewById(R.id.xiaobu_msg);
			xiaobu_tiem = (TextView) view.findViewById(R.id.xiaobu_tiem);
			weidu_tv = (TextView) view.findViewById(R.id.weidu_tv);
			item_ver_msg_txim = (AbRoundImageView) view.findViewById(R.id.item_ver_msg_txim);
			// Tagging here is what lets getView read the holder right after inflating.
			view.setTag(this);
		}

	}

}
