/*
 * Lists quote requests as rows that show a picture, a title, the search status, the bulk amount, a
 * date and an address, taken from a list of QuoteInfo. Each getView call inflates a fresh row and
 * fills it from the item at that position. It also sets a click on the row body that opens
 * BuyerPublishDetail for that request. The picture is loaded through XBuApplication's image
 * loading call.
 */
package cn.cyvalor.jianye.ui.seller.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.model.QuoteListBean;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishDetail;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class MyPriceListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<QuoteListBean.QuoteInfo> quoteList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public MyPriceListAdapter(Context context, ArrayList<QuoteListBean.QuoteInfo> quoteList, ImageLoader imageLoader, DisplayImageOptions options) {
		this.context = context;
		this.quoteList = quoteList;
		this.imageLoader = imageLoader;
		this.options = options;
	}
	
	@Override
	public int getCount() {
		// A null or empty list reports zero rows.
		return (quoteList != null && quoteList.size() != 0)? quoteList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return quoteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// A fresh row is inflated on every call, so any field left untouched below keeps the
		// layout's default and never another row's value.
		View view = View.inflate(context, R.layout.product_select_result_lv, null);
		LinearLayout ll_item_search_result_lv_tx = (LinearLayout) view.findViewById(R.id.ll_item_search_result_lv_tx);
		ImageView product_result_photo = (ImageView) view.findViewById(R.id.product_result_photo);
		LinearLayout pricelist_layout = (LinearLayout) view.findViewById(R.id.pricelist_layout);
		
		TextView tx_search_name = (TextView) view.findViewById(R.id.tx_search_name);
		TextView tv_search_result_value = (TextView) view.findViewById(R.id.tv_search_result_value);
		TextView big_good = (TextView) view.findViewById(R.id.big_good);
		TextView scattered = (TextView) view.findViewById(R.id.scattered);
		TextView add_text = (TextView) view.findViewById(R.id.add_text);
		TextView time = (TextView) view.findViewById(R.id.time);			
		
		View list_line = view.findViewById(R.id.list_line);
		final QuoteListBean.QuoteInfo quoteInfo = quoteList.get(position);
		ll_item_search_result_lv_tx.setVisibility(View.VISIBLE);
		// A null item leaves the row at layout defaults, but the row still gets its click listener
		// and visible divider.
		if (quoteInfo != null) {
			XBuApplication.getXbuClientApplication().ImageLoaderInitial(quoteInfo.getUrl(), product_result_photo);
			if (quoteInfo.getTitle() != null) {
				tx_search_name.setText(quoteInfo.getTitle());
			}
			// Only status "1" shows 已找到; a null status or any other value shows 寻找中.
			if (quoteInfo.getStatus() != null && quoteInfo.getStatus().equals("1")) { //已找到货
				tv_search_result_value.setVisibility(View.VISIBLE);
				tv_search_result_value.setText("已找到");
			}else{  //寻找中
				tv_search_result_value.setVisibility(View.VISIBLE);
				tv_search_result_value.setText("寻找中");
			}
			// An empty amount or "0" shows the negotiable text; otherwise amount and unit are
			// joined, so "500" and "米" give 大货:500米.
			if (! TextUtils.isEmpty(quoteInfo.getAmount_big()) && ! quoteInfo.getAmount_big().equals("0")) {
				big_good.setVisibility(View.VISIBLE);
				big_good.setText("大货:"+quoteInfo.getAmount_big()+quoteInfo.getUnits_big());
			}else{
				big_good.setVisibility(View.VISIBLE);
				big_good.setText("大货:采购量面议");
			}
			if (! TextUtils.isEmpty(quoteInfo.getAmount_big()) && ! quoteInfo.getAmount_big().equals("0")) {
				big_good.setVisibility(View.VISIBLE);
				big_good.setText("大货:"+quoteInfo.getAmount_big()+quoteInfo.getUnits_big());
			}else{
				big_good.setVisibility(View.VISIBLE);
				big_good.setText("大货:采购量面议");
			}
			// An empty date leaves the time text as it was inflated.
			if (! TextUtils.isEmpty(quoteInfo.getDate())) {
				time.setText(quoteInfo.getDate());
			}
			if (! TextUtils.isEmpty(quoteInfo.getAddress())) {
				add_text.setVisibility(View.VISIBLE);
				add_text.setText(quoteInfo.getAddress());
			}else{
				add_text.setVisibility(View.GONE);
			}
		}
		// The listener captures this row's quoteInfo, so the id, the buyerId and the fixed
		// "FindEnter" entry marker it sends always belong to the tapped row.
		pricelist_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent=new Intent(context,BuyerPublishDetail.class);
				intent.putExtra("id",quoteInfo.getId());		
				intent.putExtra("buyerId",quoteInfo.getBuyerId());		
				intent.putExtra("Enter","FindEnter");
				context.startActivity(intent);
			}
		});
		list_line.setVisibility(View.VISIBLE);
		return view;
	}

}
