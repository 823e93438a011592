/*
 * Shows search-history pictures as a grid of square tiles. Tapping a tile runs a search for that
 * item's goods id and the current user's mid. SearchCallBack receives the reply and parses it into
 * SellerMyPublicBean. Only a zero return code with a non-empty goods list opens
 * PhotoSearchResultActivity with the results; any other reply leaves the screen unchanged.
 * getCount treats a null list as empty.
 */
package cn.cyvalor.jianye.ui.pub.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.model.GoodData;
import cn.cyvalor.jianye.model.NewSearchHistoryBean.SearchHistoryInfo;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.ui.pub.PhotoSearchResultActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SearchPhotoGridAdapter extends BaseAdapter {
	private ArrayList<SearchHistoryInfo> goodsList;
	private Context context;
	private int displayWidth;
	private AbsListView.LayoutParams parmas;
	private DisplayImageOptions options;

	public SearchPhotoGridAdapter(Context context,
			DisplayImageOptions options,ArrayList<SearchHistoryInfo> photo_goodsList) {
		this.context = context;
		this.options = options;
	    this.goodsList = photo_goodsList;
	    displayWidth = XBuApplication.getXbuClientApplication().getDisplayMetrics().displayWidth;
		// Each side is a third of the screen width after 6dp is taken off it.
		parmas = new AbsListView.LayoutParams((displayWidth-AbViewUtil.dip2px(context,6)  )/3, (displayWidth-AbViewUtil.dip2px(context,6))/3);
	}

	public int getCount() {
		return goodsList != null && goodsList.size() > 0 ? goodsList.size() : 0;
	}

	public Object getItem(int position) {
		return goodsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_imageview, null);
		final ImageView imageView = (ImageView) view.findViewById(R.id.mPlayImage);
		final LinearLayout lin_ly = (LinearLayout) view.findViewById(R.id.lin_ly);
		// Here each tile is sized from a 40dp reduction instead, with a 10dp bottom margin. For
		// example, a 1080px-wide screen where 40dp is 120px gives (1080 - 120) / 3 = 320px
		// squares.
		int width = (displayWidth-AbViewUtil.dip2px(context,40)  )/3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		params.setMargins(0,0,0,AbViewUtil.dip2px(context,10));
		lin_ly.setLayoutParams(params);
		
		final SearchHistoryInfo searchHistoryInfo = goodsList.get(position);
			String url = searchHistoryInfo.getUrl();
			XBuApplication.getXbuClientApplication().ImageLoaderInitial(url, imageView);
			
			lin_ly.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each tap sends a new request, and SearchCallBack handles the reply
					// asynchronously.
					SearchApi.resultList(XBuApplication
							.getXbuClientApplication().getHttpUtil(), searchHistoryInfo.getGoods_id(), XBuApplication
									.getXbuClientApplication().getUser_2().getMid(), new SearchCallBack());
				}
			});
			
		return view;
	}

	private void showToast(String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * As an inner class it can use the adapter's context to start the result screen.
	 */
	class SearchCallBack extends AsyncHttpResponseHandler{

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			if(content != null){
				// strip leading byte order marks before parsing
				if (content != null && content.startsWith("\uFEFF")) {
					while (content.startsWith("\uFEFF")) {
						content = content.substring(1);
						System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>" + content);
					}
				}
				SellerMyPublicBean data = JsonUtils.getData(content,
						SellerMyPublicBean.class);
				// Only return code 0 goes on to the goods-list check.
				if (data.getRetCode() == 0) {
					GoodData datas = data.getDatas();
					if (datas != null && datas.getGoodsList() != null
							&& datas.getGoodsList().size() > 0) {
						Intent intent = new Intent(context,PhotoSearchResultActivity.class);
						Bundle b = new Bundle();
						// The GoodData is put in a Bundle under "result", next to
						// "if_photo_search" set to true and "title" set to "search", for the
						// result screen to read.
						b.putSerializable("result", datas);
						intent.putExtra("if_photo_search", true);
						intent.putExtra("title", "search");
						intent.putExtras(b);
						context.startActivity(intent);
					} 
				} 
			}
			
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			System.out.println("查询失败");
		}

		@Override
		public void onFinish() {
		}
		
	}
	
}
