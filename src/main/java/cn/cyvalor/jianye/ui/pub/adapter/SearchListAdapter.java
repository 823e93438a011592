/*
 * Lists shop search results in two row layouts chosen by SearchShopInfo.isFrom(). False gives an
 * in-app shop row drawn by ShopSearchCorrelationView; true gives a map-data row with name,
 * address, phone and two tappable areas. The shop row opens shop details by company id. The
 * map-data row opens either a panorama screen with coordinates and uid, or the company attestation
 * screen with the whole result object. setAllPoi swaps the results and redraws, and each getView
 * inflates a new row for its type.
 */
package cn.cyvalor.jianye.ui.pub.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.ShopSearchCorrelationView;
import cn.cyvalor.jianye.model.SearchShopInfo;
import cn.cyvalor.jianye.ui.pub.AttestationCompanyActivity;
import cn.cyvalor.jianye.ui.pub.PanoramaViewActivity;
import cn.cyvalor.jianye.ui.pub.ShopDetailsFragmentActivity;
import cn.cyvalor.jianye.xbu.R;

import com.baidu.lbsapi.panoramaview.PanoramaRequest;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {
	private List<SearchShopInfo> allPoi;
	private Context context;
	/**
	 * Row type codes returned by getItemViewType; they are 0 and 1, which fall in the range
	 * BaseAdapter view types use.
	 */
	final int TYPE_1 = 0;  
	final int TYPE_2 = 1; 
	private PanoramaRequest request;
	
	public SearchListAdapter(Context context,List<SearchShopInfo> allPoi){
		this.context = context;
		this.allPoi = allPoi;
		request = PanoramaRequest.getInstance(context);
	}
	
	public void setAllPoi(List<SearchShopInfo> allPoi) {
		this.allPoi = allPoi;
		notifyDataSetChanged();
	}
	

	
	@Override
	public int getCount() {
		
		return allPoi.size() == 0 ? 0 : allPoi.size();
	}

	@Override
	public Object getItem(int position) {
		return allPoi.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * An item whose isFrom() is true is type 1 and gets the map-data layout; otherwise it is type
	 * 0.
	 */
	public int getItemViewType(int position) {
	    return allPoi.get(position).isFrom() ? TYPE_2 : TYPE_1;  
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view = null;
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_1:
				view = View.inflate(context, R.layout.searchshoplist_item_layout, null);
				ShopSearchCorrelationView shopsearchcorre_viwe = (ShopSearchCorrelationView)view.findViewById(R.id.shopsearchcorre_viwe);
				RelativeLayout layout  = (RelativeLayout) view.findViewById(R.id.sellerpanorama_layout);
				// Declared final so the click listener below can capture it.
				final SearchShopInfo searchShopInfo2 = allPoi.get(position);
				if(searchShopInfo2 != null){
					shopsearchcorre_viwe.setData(context, searchShopInfo2);
					shopsearchcorre_viwe.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Without a company id the tap does nothing.
							if(StringUtils.isNoEmpty(searchShopInfo2.getCompId())){
								Intent intent = new Intent(context, ShopDetailsFragmentActivity.class);
								intent.putExtra("friendId",searchShopInfo2.getCompId());
								context.startActivity(intent);
							}
						}
					});
				}
			break;
		case TYPE_2:
				view = View.inflate(context, R.layout.searchshoplist_baidu_item_layout, null);
				TextView shop_name = (TextView) view.findViewById(R.id.shop_name);
				TextView baidu_address = (TextView) view.findViewById(R.id.baidu_address);
				TextView baidu_phone = (TextView) view.findViewById(R.id.baidu_phone);
				RelativeLayout panorama_layout = (RelativeLayout) view.findViewById(R.id.panorama_layout);
				LinearLayout baidu_layout = (LinearLayout) view.findViewById(R.id.baidu_layout);
				LinearLayout baidu_phone_layout = (LinearLayout) view.findViewById(R.id.baidu_phone_layout);
				final SearchShopInfo searchShopInfo = allPoi.get(position);
				if(searchShopInfo != null){
					shop_name.setText(searchShopInfo.getName());
					baidu_address.setText(searchShopInfo.getAddress());
					if(StringUtils.isNoEmpty(searchShopInfo.getPhoneNum())){
						baidu_phone_layout.setVisibility(View.VISIBLE);
						baidu_phone.setText(searchShopInfo.getPhoneNum());
					}else{
						// INVISIBLE, unlike GONE, keeps the phone area's space, so the row keeps
						// the same height whether or not a number exists.
						baidu_phone_layout.setVisibility(View.INVISIBLE);
					}
					
					// The marker layout is only ever shown here and never hidden, which relies on
					// the row being freshly inflated.
					if(searchShopInfo.isIsbaidudata()){
						RelativeLayout baidu_data_layout = (RelativeLayout) view.findViewById(R.id.baidu_data_layout);
						baidu_data_layout.setVisibility(View.VISIBLE);
					}
				
					panorama_layout.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,PanoramaViewActivity.class);
							ListviweItemStartActivity(context, intent,searchShopInfo);
						}
					});
					
					baidu_layout.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context,AttestationCompanyActivity.class);
							intent.putExtra("searchShopInfo",searchShopInfo);
							context.startActivity(intent);
						}
					});
				}

			break;
		}
		return view;
	}
	
	/**
	 * Adds coordinates and uid to the intent only when present, then starts it. Both coordinates
	 * are parsed with Double.parseDouble whenever the latitude is non-empty, which throws
	 * NumberFormatException on non-numeric text.
	 */
	private void ListviweItemStartActivity(Context context,Intent intent,SearchShopInfo searchShopInfo){
		if(StringUtils.isNoEmpty(searchShopInfo.getLat())){
			intent.putExtra("lat",Double.parseDouble(searchShopInfo.getLat()));
			intent.putExtra("lon",Double.parseDouble(searchShopInfo.getLng()));
		}
		if(StringUtils.isNoEmpty(searchShopInfo.getBaiduUID())){
			intent.putExtra("uid",searchShopInfo.getBaiduUID());
		}
		context.startActivity(intent);
	}
	
}
