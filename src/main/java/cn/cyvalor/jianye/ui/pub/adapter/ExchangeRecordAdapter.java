/*
 * Renders exchange log entries as rows of title, date and amount, taking each value from the
 * logListsInfo at that position and blanking any field that is empty. An amount starting with "+"
 * is tinted, with the color chosen by the logged-in user's type: buyer_login_bg when the type is
 * "1", seller_background otherwise. Any other amount keeps the layout's default color. setListData
 * replaces the backing list and redraws.
 */
package cn.cyvalor.jianye.ui.pub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.ExchangeBean.logListsInfo;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class ExchangeRecordAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<logListsInfo> listData;
	
	public void setListData(ArrayList<logListsInfo> listData) {
		this.listData = listData;
		notifyDataSetChanged();
	}
	
	public ExchangeRecordAdapter(Context context,ArrayList<logListsInfo> listData){
		this.listData = listData;
		this.context = context;
	}
	@Override
	public int getCount() {
		return listData.size();
	}
	@Override
	public Object getItem(int position) {
		return listData.get(position);
	} 
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call, so a row never inherits another position's
				// tint; this matters because the color is only ever set for "+" amounts.
				View view = View.inflate(context, R.layout.item_buyer_account, null);
				TextView exchangName = (TextView)view.findViewById(R.id.buyer_order);
				TextView item_time = (TextView)view.findViewById(R.id.buyer_item_time);
				TextView buyer_money = (TextView)view.findViewById(R.id.buyer_money);
				
				logListsInfo logListsInfo = listData.get(position);
				// A null entry leaves the freshly inflated row with the layout's default text.
				if(logListsInfo != null){
					if(StringUtils.isNoEmpty(logListsInfo.getTitle())){
						exchangName.setText(logListsInfo.getTitle());
					}else{
						exchangName.setText("");
					}
					if(StringUtils.isNoEmpty(logListsInfo.getDate())){
						item_time.setText(logListsInfo.getDate());
					}else{
						item_time.setText("");
					}
					if(StringUtils.isNoEmpty(logListsInfo.getMoney())){
						// The user type is read from the application-wide user for each row that
						// has an amount.
						if(XBuApplication.getXbuClientApplication().getUser_2().getUserType().equals("1")){
							if(logListsInfo.getMoney().startsWith("+")){
								buyer_money.setTextColor(context.getResources().getColor(R.color.buyer_login_bg));  
							}
						}else{
							if(logListsInfo.getMoney().startsWith("+")){
								buyer_money.setTextColor(context.getResources().getColor(R.color.seller_background));  
							}
						}
						
						buyer_money.setText(logListsInfo.getMoney());
					}else{
						buyer_money.setText("");
					}
				}
				return view;
	}

}
