/*
 * Shows a list of strings as rows, coloring the row equal to the stored selection string with
 * buyer_login_bg and every other row black. Callers replace the whole list with setListData or
 * change the highlighted entry with setTextColor, and both trigger a redraw.
 */
package cn.cyvalor.jianye.ui.pub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class AreaListAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<String> listData;
	/**
	 * Starts empty and is replaced through setTextColor.
	 */
	String content = "";
	public AreaListAdapter(Context context,ArrayList<String> listData){
		this.listData = listData;
		this.context = context;
	}
	@Override
	public int getCount() {
		return listData.size() == 0 ? 0:listData.size();
	}
	public void setListData(ArrayList<String> listData) {
		this.listData = listData;
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int posittion) {
		return listData.get(posittion);
	} 
	@Override
	public long getItemId(int posittion) {
		return posittion;
	}
	@Override
	public View getView(int posittion, View arg1, ViewGroup arg2) {
		// A new row is inflated on every call, so the color is set in both branches below instead
		// of relying on a recycled view's state.
		View view = View.inflate(context, R.layout.eaerlist_item, null);
		TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
		if(listData != null && listData.size() > 0){
			tv_name.setText(listData.get(posittion));
		}
		if(content.equals(listData.get(posittion))){
			tv_name.setTextColor(context.getResources().getColor(R.color.buyer_login_bg));  
		}else{
			tv_name.setTextColor(context.getResources().getColor(R.color.black));  
		}
		return view;
	}
	/**
	 * Matching is exact string equality, so the argument must be the same text as the list entry.
	 */
	public void setTextColor(String content) {
		this.content = content;
		notifyDataSetChanged();
	}
	
}
