/*
 * Binds a list of SearchPhotoBean groups to list rows. Each row shows the group's name, a "more"
 * label and a NoScrollGridView filled by its own SearchPhotoGridAdapter over the group's list. The
 * DisplayImageOptions given at construction are only passed on to those inner grid adapters. Rows
 * are recycled through a HoderView holder stored as the row view's tag, and both click handlers
 * only show short toasts.
 */
package cn.cyvalor.jianye.ui.pub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.model.SearchPhotoBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SearchPhotoListAdapter extends BaseAdapter {

	private Context context;
	private DisplayImageOptions options;
	private ArrayList<SearchPhotoBean> list;

	public SearchPhotoListAdapter(Context context,
			DisplayImageOptions options, ArrayList<SearchPhotoBean> list) {
		super();
		this.context = context;
		this.options = options;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows; getItem and getView
		// still read the list directly.
		return (list == null || list.size() == 0) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoderView hoderView=null;
		if (convertView==null){
			hoderView=new HoderView();
			convertView=View.inflate(context, R.layout.item_searchphoto, null);
			hoderView.search_text=(TextView) convertView.findViewById(R.id.search_text);
			hoderView.search_more=(TextView) convertView.findViewById(R.id.search_more);
			hoderView.serach_gridview=(NoScrollGridView) convertView.findViewById(R.id.serach_gridview);
			// Keeping the holder in the tag lets a recycled row take the else branch and skip the
			// three child lookups.
			convertView.setTag(hoderView);
		}else{
			hoderView=(HoderView) convertView.getTag();
		}
		SearchPhotoBean searchPhotoBean=list.get(position);
		hoderView.search_text.setText(searchPhotoBean.getName());
		// A new inner adapter is built on every bind, because a recycled row may still hold
		// another group's grid data.
		hoderView.serach_gridview.setAdapter(new SearchPhotoGridAdapter(context, options, searchPhotoBean.getList()));
		hoderView.serach_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Here position is the tapped cell inside the inner grid, not the outer row, since
				// this parameter shadows getView's.
				Toast.makeText(context, "点击"+position, Toast.LENGTH_SHORT).show();
			}
		});
		hoderView.search_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "更多", Toast.LENGTH_SHORT).show();
			}
		});
		
		return convertView;
	}
	public class HoderView{
		private TextView search_text;
		private TextView search_more;
		private NoScrollGridView serach_gridview;
	}

}
