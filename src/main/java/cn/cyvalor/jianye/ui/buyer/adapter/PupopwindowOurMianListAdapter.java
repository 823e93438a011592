/*
 * Shows a list whose rows each hold a four-column grid of ChildrenTitle entries, row 0 titled 面料
 * and row 1 titled 辅料, and keeps one selection shared by every grid. Each bind of an outer row
 * builds a fresh OurMianGridAdapter for it, and that inner adapter reads and writes the outer
 * fields sele_item, sele_id and seeded_id directly. Callers may pass ids through setSele_id to
 * preselect entries, read the chosen entries back through getSele_item, and reset the selection
 * with clearSele_item.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.view.MyTextView;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.model.ChildrenTitle;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 面料辅料adapter
 * 
 */
public class PupopwindowOurMianListAdapter extends BaseAdapter {

	// 上下文
	private Context context;
	// 数据
	private ArrayList<ArrayList<ChildrenTitle>> list_data;

	/**
	 * Ids of entries to draw as preselected. A ChildrenTitle whose id equals any id here is added
	 * to sele_item when its cell is first bound, and null or empty means no cell starts checked.
	 */
	private ArrayList<String> sele_id;

	// Ids from sele_id already added to sele_item, so a rebind does not add them again.
	private ArrayList<String> seeded_id = new ArrayList<String>();

	/**
	 * Entries currently selected across all grids. The constructor starts it empty, seeding and
	 * clicks add to it, and clicks remove from it. The getter returns this same list, not a copy.
	 */
	private ArrayList<ChildrenTitle> sele_item;

	public ArrayList<String> getSele_id() {
		return sele_id;
	}

	/**
	 * Clearing seeded_id lets the new ids be seeded again on the next bind; entries already in
	 * sele_item stay selected.
	 */
	public void setSele_id(ArrayList<String> sele_id) {
		this.sele_id = sele_id;
		seeded_id.clear();
	}

	public ArrayList<ChildrenTitle> getSele_item() {
		return sele_item;
	}

	public void setSele_item(ArrayList<ChildrenTitle> sele_item) {
		this.sele_item = sele_item;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public PupopwindowOurMianListAdapter(Context context,
			ArrayList<ArrayList<ChildrenTitle>> list_data) {
		this.context = context;
		this.list_data = list_data;
		this.sele_item = new ArrayList<ChildrenTitle>();
	}

	/**
	 * 获取数量
	 */
	public int getCount() {
		return list_data != null && list_data.size() != 0 ? list_data.size()
				: 0;
	}

	public Object getItem(int position) {
		return list_data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_buyer_component_content, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.compon_title);
		if (position == 0) {
			title.setText("面料");
		} else if (position == 1) {
			title.setText("辅料");
		}
		NoScrollGridView gv = (NoScrollGridView) convertView
				.findViewById(R.id.compon_gv);
		// A new grid adapter is made on every bind of the row, so seeding must not repeat on
		// rebinds, which seeded_id ensures.
		OurMianGridAdapter adapter = new OurMianGridAdapter(context,
				list_data.get(position), position);
		gv.setNumColumns(4);
		gv.setAdapter(adapter);
		return convertView;
	}

	public class OurMianGridAdapter extends BaseAdapter {

		private Context context;

		private ArrayList<ChildrenTitle> arrayList;

		private int index;

		public OurMianGridAdapter(Context context,
				ArrayList<ChildrenTitle> list_data, int index) {
			this.context = context;
			this.arrayList = list_data;
			this.index = index;
		}

		@Override
		public int getCount() {
			return arrayList != null && arrayList.size() != 0 ? arrayList
					.size() : 0;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each cell is inflated fresh without reuse, so its click listener captures its own
			// MyTextView and entry.
			View v = View.inflate(context, R.layout.ourmian_gridview_item, null);
			final MyTextView text_content = (MyTextView) v
					.findViewById(R.id.text_content);
			final ChildrenTitle childrenTitle = arrayList.get(position);

			text_content.setText(childrenTitle.getName());

			// With sele_id = ["5"], the first bind of the entry with id "5" records "5" in
			// seeded_id and adds the entry to sele_item. Later binds skip it, so an entry the user
			// unchecked stays unchecked. getId() must not be null here, or equals throws.
			if (sele_id != null && sele_id.size() > 0) {
				for (int i = 0; i < sele_id.size(); i++) {
					if (childrenTitle.getId().equals(sele_id.get(i))
							&& !seeded_id.contains(sele_id.get(i))) {
						seeded_id.add(sele_id.get(i));
						text_content.setChecked(true);
						if (sele_item != null) {
							// Once the entry is added, contains turns true, so this loop adds it
							// at most once.
							if (sele_item.size() > 0) {
								for (int j = 0; j < sele_item.size(); j++) {
									if (!sele_item.get(j).equals(childrenTitle)
											&& !sele_item
													.contains(childrenTitle)) {
										sele_item.add(childrenTitle);
									}
								}
							} else {
								sele_item.add(childrenTitle);
							}
						}
					} else {
						if (text_content.isChecked()) {

						} else {
							text_content.setChecked(false);
						}
					}
				}
			} else {
				text_content.setChecked(false);
			}
			// The checked state shown is decided only here, by membership in sele_item, whatever
			// the earlier setChecked calls did.
			text_content.setChecked(sele_item != null
					&& sele_item.contains(childrenTitle));

			text_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A checked cell is unchecked and its entry removed from sele_item; an
					// unchecked one is checked and its entry added once.
					boolean ischeck = text_content.isChecked();
					if (ischeck) {
						text_content.setChecked(false);
						if (sele_item.size() > 0) {
							for (int i = 0; i < sele_item.size(); i++) {
								if (sele_item.get(i).equals(childrenTitle)) {
									sele_item.remove(childrenTitle);
								}
							}
						}
					} else {
						text_content.setChecked(true);
						if (!sele_item.contains(childrenTitle)) {
							sele_item.add(childrenTitle);
						}
					}
				}
			});
			return v;
		}
	}

	/**
	 * Clearing seeded_id as well means the next bind reseeds from sele_id, so preselected ids come
	 * back checked.
	 */
	public void clearSele_item() {
		if (sele_item.size() > 0) {
			sele_item.clear();
		}
		seeded_id.clear();
	}
}
