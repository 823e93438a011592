/*
 * Shows one shop from search results: name, star rating, main products, status badges, years in
 * business, goods and comment counts, and address. Tapping its panorama area opens a panorama
 * screen. initView inflates the layout and caches the child views. setData copies a SearchShopInfo
 * into them, picking a visibility for each missing field, and passes the four status flags to
 * ShowStateText. The tap listener sends the shop's coordinates and map id to PanoramaViewActivity
 * through ListviweItemStartActivity. Calling setData again with another item replaces each value
 * and the tap listener.
 */
package cn.cyvalor.jianye.lib.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.SearchShopInfo;
import cn.cyvalor.jianye.ui.pub.PanoramaViewActivity;
import cn.cyvalor.jianye.xbu.R;

/**
 * @Description: 搜索模块 店铺关联数据
 */
public class ShopSearchCorrelationView extends LinearLayout{
	/**关联数据布局*/
	private LinearLayout correlationdata_layout;
	/**人气单品*/
	private TextView popularity_tv;
	/**承**/
	private TextView assume_tv;
	/**认证**/
	private TextView attestation_tv;
	/**营业**/
	private TextView business_tv;
	/**店铺名**/
	private TextView shop_name;
	/**星级评分标识View*/
	private StarBar gradestarView;
	/**主营产品*/
	private TextView mainbusiness_tv;
	/**从业年限*/
	private TextView agelimit_tv;
	/**商品总数量*/
	private TextView product_number;
	/**评论次数*/
	private TextView comment_tv;
	/**店铺所在地址*/
	private TextView address_tv;
	
	private RelativeLayout sellerpanorama_layout;
	
	private LayoutInflater inflater;
	
	
	public ShopSearchCorrelationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	public ShopSearchCorrelationView(Context context) {
		super(context);
		initView(context, null);
	}
	
	private void initView(Context context, AttributeSet attrs){
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		inflater.inflate(R.layout.shopsearchcorrelation_view, this);
		correlationdata_layout = (LinearLayout)findViewById(R.id.correlationdata_layout);
		popularity_tv = (TextView)findViewById(R.id.popularity_tv);
		assume_tv = (TextView)findViewById(R.id.assume_tv);
		attestation_tv = (TextView)findViewById(R.id.attestation_tv);
		business_tv = (TextView)findViewById(R.id.business_tv);
		shop_name = (TextView)findViewById(R.id.shop_name);
		gradestarView = (StarBar)findViewById(R.id.star_viwe);
		mainbusiness_tv = (TextView)findViewById(R.id.mainbusiness_tv);
		agelimit_tv = (TextView)findViewById(R.id.agelimit_tv);
		product_number = (TextView)findViewById(R.id.product_number);
		comment_tv = (TextView)findViewById(R.id.comment_tv);
		address_tv = (TextView)findViewById(R.id.address_tv);
		sellerpanorama_layout = (RelativeLayout)findViewById(R.id.sellerpanorama_layout);
	}

	
	/**
	 * 填充数据
	 * @param context
	 * @param searchShopInfo
	 */
	public void setData(final Context context, final SearchShopInfo searchShopInfo){
		// A null item leaves every view as it was, including any panorama listener from an earlier
		// call.
		if (searchShopInfo != null) {
			//设置店铺名
			if (StringUtils.isNoEmpty(searchShopInfo.getShopName())) {
				shop_name.setText(searchShopInfo.getShopName());
				shop_name.setVisibility(View.VISIBLE);
			}else {
				// INVISIBLE keeps the name's space in the layout, whereas years, comments and
				// address below use GONE and collapse.
				shop_name.setVisibility(View.INVISIBLE);
			}
			//设置星级显示
			float score = 0f;
			// Missing or unparsable scores show as zero stars. "4.46" parses to 4.46, which
			// StarBar rounds to 4.5 unless its integer mode is on.
			if (StringUtils.isNoEmpty(searchShopInfo.getScore())) {
				try {
					score = Float.parseFloat(searchShopInfo.getScore());
				} catch (NumberFormatException e) {
					score = 0f;
				}
			}
			gradestarView.setStarMark(score);
			if (StringUtils.isNoEmpty(searchShopInfo.getProduct())) {
				mainbusiness_tv.setText("主营产品:"+searchShopInfo.getProduct());
				mainbusiness_tv.setVisibility(View.VISIBLE);
			}else {
				mainbusiness_tv.setVisibility(View.INVISIBLE);
			}
			//店铺状态标识
			ShowStateText(context, searchShopInfo.getPopularity(),searchShopInfo.getGuarantee(),searchShopInfo.getCertified(),searchShopInfo.getCertifiedShop());
			//设置经营年限
			if (StringUtils.isNoEmpty(searchShopInfo.getBusYear())) {
				agelimit_tv.setText(searchShopInfo.getBusYear());
				agelimit_tv.setVisibility(View.VISIBLE);
			}else {
				agelimit_tv.setVisibility(View.GONE);
			}
			//设置商品总数量
			if (StringUtils.isNoEmpty(searchShopInfo.getAllGoodsCount())) {
				product_number.setText(searchShopInfo.getAllGoodsCount());
			}else{
				// Unlike the other fields, a missing goods count is shown as "0" rather than
				// hidden.
				product_number.setText("0");
			}
			//设置总评论次数
			if (StringUtils.isNoEmpty(searchShopInfo.getCommentCount())) {
				// For example, "12" is shown as "12条评论".
				comment_tv.setText(searchShopInfo.getCommentCount() + "条评论");
				comment_tv.setVisibility(View.VISIBLE);
			}else{
				comment_tv.setVisibility(View.GONE);
			}
			//设置商圈地址
			if (StringUtils.isNoEmpty(searchShopInfo.getAddressShop())) {
				address_tv.setText(searchShopInfo.getAddressShop());
				address_tv.setVisibility(View.VISIBLE);
			}else{
				address_tv.setVisibility(View.GONE);
			}
			// context and searchShopInfo are final so the listener can capture them, and a tap
			// always uses the item from the latest setData call.
			sellerpanorama_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//全景效果
					Intent intent = new Intent(context,PanoramaViewActivity.class);
					ListviweItemStartActivity(context,intent,searchShopInfo);
				}
			});
		}
	}
	
	/**
	 * Each flag counts as on only when it is exactly "1"; null, empty or any other value counts as
	 * off. The first two flags show or hide their badges. The last two keep their badges in place
	 * and swap between the ren2/ren1 and ying2/ying1 backgrounds.
	 */
	public void ShowStateText(Context context,String popularity,String assume,String attestation,String business){
		//人气
		if (StringUtils.isNoEmpty(popularity) && popularity.equals("1")) {
			popularity_tv.setVisibility(View.VISIBLE);
		}else{
			popularity_tv.setVisibility(View.GONE);
		}
		//承诺
		if (StringUtils.isNoEmpty(assume) && assume.equals("1")) {
			assume_tv.setVisibility(View.VISIBLE);
		}else{
			assume_tv.setVisibility(View.GONE);
		}
		//认证
		if (StringUtils.isNoEmpty(attestation) && attestation.equals("1")) {
				attestation_tv.setBackground(getResources().getDrawable(R.drawable.ren2));
		}else{
			attestation_tv.setBackground(getResources().getDrawable(R.drawable.ren1));
		}
		//营业
		if (StringUtils.isNoEmpty(business) && business.equals("1")) {
			business_tv.setBackground(getResources().getDrawable(R.drawable.ying2));
		}else{
			business_tv.setBackground(getResources().getDrawable(R.drawable.ying1));
		}
	}
	
	/**
	 * 店铺信息跳转到全景效果页面
	 * @param context
	 * @param intent
	 * @param searchShopInfo
	 */
	private void ListviweItemStartActivity(Context context,Intent intent,SearchShopInfo searchShopInfo){
		// Latitude and longitude are added as doubles under "lat" and "lon" only when a latitude
		// string is present, and the longitude is parsed in the same step.
		if (StringUtils.isNoEmpty(searchShopInfo.getLat())) {
			intent.putExtra("lat", Double.parseDouble(searchShopInfo.getLat()));
			intent.putExtra("lon", Double.parseDouble(searchShopInfo.getLng()));
		}
		if (StringUtils.isNoEmpty(searchShopInfo.getBaiduUID())) {
			intent.putExtra("uid", searchShopInfo.getBaiduUID());
			
		}
		// The activity is started from the context passed to setData, not from the view's own
		// context.
		context.startActivity(intent);
	}
}
