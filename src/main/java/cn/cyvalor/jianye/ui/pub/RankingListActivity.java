/*
 * Shows a ranking screen with a header about the current user's shop and a list of ranked shops
 * below it. Both come from a single FriendApi.rank call for the user's company id, made once in
 * onCreate, since pull-to-refresh and load-more are turned off. The response fills the header
 * views and the rankLists list that the adapter shares. Tapping a row opens that shop's details,
 * except for the user's own row.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.StarBar;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.RankingBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class RankingListActivity extends BaseActivity {
	/**
	 * Header fields are set only when the response has a value for them. The layout's initial
	 * content stays otherwise.
	 */
	private XListView xlist_view;
	private ArrayList<RankingBean.RanList> rankLists;
	private ListAdapter adapter;

	private AbRoundImageView face_img;
	private TextView tv_name;
	private TextView tv_rank;
	private StarBar star_viwe;
	private TextView tv_number;
	private ImageView bg_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_ranking);
		setTitle("排行榜", "", "", true, false, false);
		iniView();
	}

	private void iniView() {
		View view = View.inflate(context, R.layout.ranking_head, null);
		face_img = (AbRoundImageView) view.findViewById(R.id.face_img);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_rank = (TextView) view.findViewById(R.id.tv_rank);
		star_viwe = (StarBar) view.findViewById(R.id.star_viwe);
		tv_number = (TextView) view.findViewById(R.id.tv_number);
		bg_img = (ImageView) view.findViewById(R.id.bg_img);

		xlist_view = (XListView) findViewById(R.id.xlist_view);
		xlist_view.addHeaderView(view);

		// The adapter keeps this same list object, so the callback clears and refills it in place.
		rankLists = new ArrayList<>();
		adapter = new ListAdapter(rankLists);
		xlist_view.setAdapter(adapter);
		xlist_view.setPullRefreshEnable(false);
		xlist_view.setPullLoadEnable(false);
		Data();

		xlist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(RankingListActivity.this,
						ShopDetailsFragmentActivity.class);
				// 减去列表的两个头部视图
				if (position - 2 >= 0) {
					intent.putExtra("friendId", rankLists.get(position - 2)
							.getCompId());
					// Rows marked mySelf "1" belong to the current user, so tapping them builds
					// the intent but does not start it.
					if (!rankLists.get(position - 2).getMySelf().equals("1"))
						startActivity(intent);
				}

			}
		});

	}

	private void Data() {
		FriendApi.rank(user.getCompId(), new DataCallBack());

	}

	class DataCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// Nothing is updated unless the response parses and contains a datas section.
			RankingBean Bean = JsonUtils.getData(content, RankingBean.class);
			if (Bean != null && Bean.getDatas() != null) {
				if (StringUtils.isNoEmpty(Bean.getShopName()))
					tv_name.setText(Bean.getShopName());
				if (StringUtils.isNoEmpty(Bean.getNum()))
					tv_rank.setText("第" + Bean.getNum() + "名");
				if (StringUtils.isNoEmpty(Bean.getRankScore())) // 分數
					tv_number.setText(Bean.getRankScore());
				if (StringUtils.isNoEmpty(Bean.getFace()))
					XBuApplication.getXbuClientApplication().ImageLoaderInitial(
							Bean.getFace(), face_img);
				// The score must be numeric text for Float.parseFloat to turn it into a star
				// value.
				if (StringUtils.isNoEmpty(Bean.getScore()))
					star_viwe.setStarMark(Float.parseFloat(Bean.getScore()));
				if (StringUtils.isNoEmpty(Bean.getBackground()))
					XBuApplication.getXbuClientApplication().ImageLoaderInitial(
							Bean.getBackground(), bg_img);
				// The list is emptied even when the new ranking is empty. Only a non-empty ranking
				// is copied in and signalled to the adapter.
				rankLists.clear();
				if (Bean.getDatas().getRankLists() != null
						&& Bean.getDatas().getRankLists().size() != 0) {
					rankLists.addAll(Bean.getDatas().getRankLists());
					// The list passed in is the same object the adapter already holds, so this
					// call mainly triggers the redraw.
					adapter.setData(rankLists);
				}
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	class ListAdapter extends BaseAdapter {
		private ArrayList<RankingBean.RanList> rankLists;

		public ListAdapter(ArrayList<RankingBean.RanList> rankLists) {
			this.rankLists = rankLists;
		}

		public void setData(ArrayList<RankingBean.RanList> rankLists) {
			this.rankLists = rankLists;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Counts only ranked shops; the header views are added by the list view itself and are
			// not part of this count.
			return rankLists.size();
		}

		@Override
		public Object getItem(int position) {
			return rankLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and each field is overwritten with the current item's value, or
			// cleared when it has none.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_ranking, null);
			}
			TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			AbRoundImageView face_img = (AbRoundImageView) convertView
					.findViewById(R.id.face_img);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			StarBar star_viwe = (StarBar) convertView
					.findViewById(R.id.star_viwe);
			TextView tv_number = (TextView) convertView.findViewById(R.id.tv_number);

			if (StringUtils.isNoEmpty(rankLists.get(position).getNum()))
				tv_num.setText(rankLists.get(position).getNum());
			else
				tv_num.setText("");

			if (StringUtils.isNoEmpty(rankLists.get(position).getFace()))
				XBuApplication.getXbuClientApplication().ImageLoaderInitial(
						rankLists.get(position).getFace(), face_img);
			else
				face_img.setImageDrawable(null);
			if (StringUtils.isNoEmpty(rankLists.get(position).getShopName()))
				tv_name.setText(rankLists.get(position).getShopName());
			else
				tv_name.setText("");
			// A missing score resets the stars to 0 so that a recycled row does not show the
			// previous shop's rating.
			if (StringUtils.isNoEmpty(rankLists.get(position).getScore()))
				star_viwe.setStarMark(Float.parseFloat(rankLists.get(position)
						.getScore()));
			else
				star_viwe.setStarMark(0f);
			if (StringUtils.isNoEmpty(rankLists.get(position).getRankScore()))
				tv_number.setText(rankLists.get(position).getRankScore());
			else
				tv_number.setText("");

			return convertView;
		}

	}
}
