/*
 * Shows the buyer's account: a header with two totals that open BuyerAccountReceivableAndPayment,
 * and below it a paged list of bill records that open BuyerOrderDetailsActivity. onRefresh and
 * onLoadMore set the page and a pull flag, then initData asks for 8 records through
 * RegUserApi.buyerAccount with a GetAccount handler. GetAccount fills in the totals and, depending
 * on which pull was active, replaces or appends records. It turns on loading more only after a
 * full page and clears both flags in onFinish.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.lib.view.xListView.XListView.IXListViewListener;
import cn.cyvalor.jianye.model.BuyerMyAccountBean;
import cn.cyvalor.jianye.model.BuyerMyAccountBean.OrderDetail;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class BuyerMyAccount extends BaseActivity implements IXListViewListener{

	XListView buyer_account_lv;
	
	/**
	 * Record list shared with MyAccountAdapter by reference; GetAccount changes it and then
	 * notifies the adapter.
	 */
	private ArrayList<BuyerMyAccountBean.OrderDetail> myorder;
	 
	private MyAccountAdapter myadapter;
	
	private int  page=1;
	
	private LinearLayout buyer_show_account,show_daishou,show_daifu;
	TextView buyer_account_receivables,buyer_account_payment ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setXBContentView(R.layout.activity_buyer_myaccount);
		setTopTiltle("我的账户");
		initview();
		// The first page is loaded through the list's own refresh instead of a direct call to
		// initData.
		buyer_account_lv.autoRefresh();
	}
	private void initListener() {
		 buyer_account_lv.setXListViewListener(this);
		 buyer_account_lv.setPullRefreshEnable(true);
		 // Loading more stays off until a response returns a full page.
		 buyer_account_lv.setPullLoadEnable(false);
	}
	public void initData() {
		/**
		 * 我的账单 数据
		 */
		RegUserApi.buyerAccount(user.getMid(), "" + page,"8", new GetAccount());
	}
	
	public void initview(){
		
		buyer_show_account=(LinearLayout) findViewById(R.id.buyer_show_account);
		buyer_account_lv = (XListView) findViewById(R.id.buyer_account_lv);
		
			View view = getLayoutInflater().inflate(R.layout.activity_buyer_myaccount_head, null);

			 buyer_account_receivables=(TextView)view.findViewById(R.id.buyer_account_receivables);
			 buyer_account_payment =(TextView)view.findViewById(R.id.buyer_account_payment);
			 show_daishou =(LinearLayout)view.findViewById(R.id.show_daishou);
			 show_daishou.setOnClickListener(this);
			 show_daifu=(LinearLayout)view.findViewById(R.id.show_daifu);
			 show_daifu.setOnClickListener(this);
			 // This header view sits above the records, which is why a clicked position is shifted
			 // by 2 when the record is looked up.
			 buyer_account_lv.addHeaderView(view);
		//数据 
		
		myorder = new ArrayList<OrderDetail>();
		myadapter = new MyAccountAdapter(myorder);
		buyer_account_lv.setAdapter(myadapter);
		initListener();
	}
	 
	class MyAccountAdapter extends BaseAdapter{
		
		private ArrayList<OrderDetail> myorder;
		
		public MyAccountAdapter(ArrayList<BuyerMyAccountBean.OrderDetail> myorder) {
			this.myorder = myorder;// 获取数据
		}

		@Override
		public int getCount() {
			 
			return myorder.size();
		}

		@Override
		public Object getItem(int position) {
			return myorder.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=inflater.inflate(R.layout.item_buyer_account, null);
				TextView money_view=(TextView) convertView.findViewById(R.id.buyer_money);
				// The money view's original ColorStateList is saved in its tag once, when the row
				// is inflated, so reused rows can restore it for negative amounts.
				money_view.setTag(money_view.getTextColors());
			}
			TextView buyer_order =(TextView) convertView.findViewById(R.id.buyer_order);
			TextView buyer_item_time=(TextView) convertView.findViewById(R.id.buyer_item_time);
			TextView buyer_money=(TextView) convertView.findViewById(R.id.buyer_money);
			TextView buyer_status=(TextView) convertView.findViewById(R.id.buyer_status);
			
			// Click listener for the whole list, set again on every bind; position minus 2 maps a
			// clicked row to its record, e.g. position 2 opens the first record.
			buyer_account_lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 前两项为列表头部
					if(position>=2){
						Intent intent = new Intent(BuyerMyAccount.this, BuyerOrderDetailsActivity.class);
						intent.putExtra("Order_id", myorder.get(position-2).getOrder_id());
						startActivity(intent);
					}
				}
			});
			
			OrderDetail mydata = new BuyerMyAccountBean.OrderDetail();
			mydata = myorder.get(position);
			buyer_order.setText(mydata.getOrder_sn());
			buyer_status.setText(mydata.getStatus());
			// Amounts without a minus sign are shown in green; negative amounts get the saved
			// default color back, which a reused view needs after it has shown a positive amount.
			if(!mydata.getMoney().contains("-")){
				buyer_money.setTextColor(Color.parseColor("#9dc815"));
				buyer_money.setText(mydata.getMoney());
			}else{
				buyer_money.setTextColor((ColorStateList) buyer_money.getTag());
				buyer_money.setText(mydata.getMoney());
			}
			buyer_item_time.setText(mydata.getTime());
			return convertView;
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.show_daishou:
			Intent intent = new Intent(this, BuyerAccountReceivableAndPayment.class);
			// type 1 opens the screen for show_daishou and type 2 opens it for show_daifu.
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.show_daifu:
			Intent intent1 = new Intent(this, BuyerAccountReceivableAndPayment.class);
			intent1.putExtra("type", 2);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
	
	class GetAccount extends AsyncHttpResponseHandler{
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			
			// Clears both pull flags after each request, so the next response sees only the pull
			// that started it.
			buyer_account_lv.setRefleahTime(0);
			buyer_account_lv.setRefleahTime(1);
			isPullLoading=false;
			isPullRefleshing=false;
			buyer_account_lv.resetHeaderHeight();
		}
		
		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			showToast("数据异常，请检查网络");
			// A failed load-more lowers the page again so the next pull asks for the same page.
			if(isPullLoading){
				page--;
			}
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			String result=null;
			
			// A recordList sent as an empty string is changed to null before parsing.
			if(content.contains("\"recordList\":\"\"")){
				result = content.replaceAll("\"recordList\":\"\"", "\"recordList\":null");
			}
			if(content!=null){
			if(result==null)
				result=content;
			BuyerMyAccountBean  data = JsonUtils.getDatas(result, BuyerMyAccountBean.class);
			if(data!=null){
				buyer_account_receivables.setText(data.getDaishou_money());
				buyer_account_payment.setText(data.getDaifu_money());
				// Result "0" means success; any other result empties the list.
				if(data.getResult().equals("0")){
				if((data.getDatas()!=null) && (data.getDatas().getRecordList()!=null)){
				
					// A refresh replaces the shown records, while a load-more appends to them.
					if(isPullRefleshing){
					myorder.clear();
					}
					
					// More than 7 records means a full page of 8 came back, so another page may
					// exist; e.g. 8 records turn on loading more and 5 turn it off.
					if(data.getDatas().getRecordList().size()>7){
						buyer_account_lv.setPullLoadEnable(true);
					}else{
						buyer_account_lv.setPullLoadEnable(false);
					}
					
					myorder.addAll(data.getDatas().getRecordList());
					myadapter.notifyDataSetChanged();
				}else{
					showToast("没有更多数据");
					// With no records, a refresh empties the list, while a load-more lowers the
					// page it had raised.
					if(isPullRefleshing){
						myorder.clear();
						myadapter.notifyDataSetChanged();
					}else{
						page--;
					}
				}
				}else{
					myorder.clear();
					myadapter.notifyDataSetChanged();
				}
			}else{
				showToast("暂无数据");
			}
			}
			buyer_account_lv.TakeHeader();
		}
	}

	@Override
	public void onRefresh() {
		isPullRefleshing = true;
		buyer_account_lv.setRefleahTime(0);
		
		// A refresh always starts again from page 1.
		page = 1;
		initData();
	}

	@Override
	public void onLoadMore() {
		isPullLoading = true;
		buyer_account_lv.setRefleahTime(1);
		
		page++;
		initData();
	}

}
