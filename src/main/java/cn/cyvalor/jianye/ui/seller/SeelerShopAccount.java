/*
 * Shows a seller's shop account: a header with the balance, the pending receivable and payable
 * totals and a withdraw button, above a paged list of account records fetched with
 * AccountApi.sellerAccount. Pull-to-refresh sets page to 1, and load-more increments it. Both send
 * the same request, and GetShopAccount fills the header and the shared shopaccount list that the
 * adapter reads. The isPullRefleshing and isPullLoading flags tell the handler whether to replace
 * the list or append to it, and whether a failed request must roll the page back. onCreate builds
 * every view in initview before the first load, so the handler always finds its header views and
 * adapter.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.AccountApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.BuyerMyAccountBean;
import cn.cyvalor.jianye.model.BuyerMyAccountBean.OrderDetail;
import cn.cyvalor.jianye.ui.buyer.BuyerAccountReceivableAndPayment;
import cn.cyvalor.jianye.xbu.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SeelerShopAccount extends BaseActivity implements XListView.IXListViewListener {
	private  XListView seller_shop_lv;
	private  Button seller_takemoney_bt;
	private  LinearLayout bt_shou;
	private  LinearLayout seller_show_account;
	private  LinearLayout bt_daifu;
	private  TextView seller_account_tv;
	private  TextView seller_shopaccount_receivables;
	private  TextView seller_shopaccount_payment;
	private  ArrayList<OrderDetail> shopaccount;
	private  SellerMyAccount sellerAdapter;
	/**
	 * One-based page number sent with each request; onLoadMore raises it, and a failed load-more
	 * or an empty result lowers it again.
	 */
	private  int page=1;
	private  ArrayList<OrderDetail> receivable;
	private  ArrayList<OrderDetail> payment;
	@Override
	protected void onCreate(Bundle arg0){
		super.onCreate(arg0);
		setXBContentView(R.layout.activity_seller_shopaccount);
		setTopTiltle("店铺账户");
		initview();
		// initview has already set the listener and adapter, so the first load behaves like a
		// pull-to-refresh.
		seller_shop_lv.autoRefresh();
	}
	
	private void initListener(){
		seller_shop_lv.setXListViewListener(this);
		seller_shop_lv.setPullRefreshEnable(true);
		// Load-more starts off; onSuccess turns it on only when a returned page holds more than 7
		// records.
		seller_shop_lv.setPullLoadEnable(false);
	}
	
     public void initData(){
    	// Asks for 8 records per page, which is why onSuccess treats more than 7 records as a full
    	// page.
    	AccountApi.sellerAccount(user.getMid(), page+"", "8", new GetShopAccount());
     }
	 
     public void initview() {
     	//ListView
         seller_shop_lv=(XListView)findViewById(R.id.seller_shop_lv);
         seller_show_account=(LinearLayout)findViewById(R.id.seller_show_account);
     	//HeaderView
     	View headerView = getLayoutInflater().inflate(R.layout.activity_seller_shopaccount_head, null);
     	//收款
     	bt_shou=(LinearLayout)headerView.findViewById(R.id.bt_shou);
     	//待付款
     	bt_daifu=(LinearLayout)headerView.findViewById(R.id.bt_daifu);
     	//账户余额
     	seller_account_tv=(TextView)headerView.findViewById(R.id.seller_account_tv);
     	//提现
     	seller_takemoney_bt=(Button)headerView.findViewById(R.id.seller_takemoney_bt);
     	//待收款
     	seller_shopaccount_receivables=(TextView)headerView.findViewById(R.id.seller_shopaccount_receivables);
     	//待付款
     	seller_shopaccount_payment=(TextView)headerView.findViewById(R.id.seller_shopaccount_payment);
     	
     	// The activity itself handles these clicks, in onClick below.
     	seller_takemoney_bt.setOnClickListener(this);
         bt_shou.setOnClickListener(this);
         bt_daifu.setOnClickListener(this);
         //注意添加顺序
         seller_shop_lv.addHeaderView(headerView);
         
         shopaccount=new ArrayList<OrderDetail>();
 		 receivable=new ArrayList<OrderDetail>();	
 		 payment=new ArrayList<OrderDetail>();
 		 sellerAdapter=new SellerMyAccount(shopaccount);
         seller_shop_lv.setAdapter(sellerAdapter);
		 initListener();
     }

     @Override
     public void onClick(View v) {
     	super.onClick(v);
		Intent intent = null;
 		// Receivables open the shared receivable/payment screen with type 3 and payables with type
 		// 4; any other id leaves intent null, so nothing starts.
 		switch (v.getId()) {
		case R.id.seller_takemoney_bt://提现
			intent=new Intent(SeelerShopAccount.this,SellerWithdrawDepositActivity.class);
			break;
			case R.id.bt_shou:
				intent=new Intent(SeelerShopAccount.this,BuyerAccountReceivableAndPayment.class);
				intent.putExtra("type", 3);
				break;
			case R.id.bt_daifu:
				intent=new Intent(SeelerShopAccount.this,BuyerAccountReceivableAndPayment.class);
				intent.putExtra("type", 4);
				break;
			default:
				break;
		}
		if(intent!=null){
     		 startActivity(intent);
     	}	
     }
     
     private void showWithdrawDialog() {     //不用了
		View dialog=inflater.inflate(R.layout.dialog_seller_tixian, null);
        AbDialogUtil.showDialog(dialog,
                R.animator.fragment_top_enter, R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
		TextView contnet=(TextView)dialog.findViewById(R.id.text_content);
		contnet.setText("APP暂时不提供提现功能，请登陆示例网站店铺后台");
		Spanned httpText=Html. fromHtml(getResources().getString(R.string.httptext));  
	    SpannableString httpSpan = new SpannableString(httpText);
		httpSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#00a2ff")), 0, httpText.length(), Spannable. SPAN_EXCLUSIVE_EXCLUSIVE);
		contnet.append(httpSpan);
		contnet.append("进行提现");
		TextView bt=(TextView)dialog.findViewById(R.id. bt_yes);
		bt.setOnClickListener(new View.OnClickListener() {
			
            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(SeelerShopAccount.this);
            }
        }
		);
	}
     //内部类
     class  SellerMyAccount extends BaseAdapter{
 		/**
 		 * This is the same list object as shopaccount, so the handler's clear and addAll show up
 		 * here after notifyDataSetChanged.
 		 */
 		private ArrayList<OrderDetail> adapter;
 		private ColorStateList moneyColors;
 		
 		public SellerMyAccount(ArrayList<OrderDetail> adapter) {
 			this.adapter=adapter;
 		}
 		@Override
 		public int getCount() {
 			return adapter.size();
 		}
 		@Override
 		public Object getItem(int position) {
 			return adapter.get(position);
 		}
 		@Override
 		public long getItemId(int position) {
 			return position;
 		}
 		@Override
 		public View getView(int position, View convertView, ViewGroup parent) {
 			if(convertView==null){
 				convertView = inflater.inflate(R.layout.item_buyer_account, null);
 				// Taken from a freshly inflated row before any orange is applied, so recycled rows
 				// showing negative amounts can get the layout's own colour back.
 				moneyColors = ((TextView)convertView.findViewById(R.id.buyer_money)).getTextColors();
 			}
 			TextView buyer_order=(TextView)convertView.findViewById(R.id.buyer_order);
 			TextView buyer_item_time=(TextView)convertView.findViewById(R.id.buyer_item_time);
 			TextView buyer_money=(TextView)convertView.findViewById(R.id. buyer_money);
 			TextView buyer_status=(TextView)convertView.findViewById(R.id.buyer_status);
 			// Positions below 2 are header rows, and position 2 maps to record 0, so tapping
 			// position 5 reads record 3. A record with a non-empty rebate_id opens the withdrawal
 			// details; otherwise the order details open by order id.
 			seller_shop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 				@Override
 				public void onItemClick(AdapterView<?> parent, View view,
 						int position, long id) {
 					if(position>=2){
 						Intent intent;
 						if(StringUtils.isNoEmpty(adapter.get(position-2).getRebate_id())){
 							intent=new Intent(SeelerShopAccount.this,SellerWithdrawDetailsActivity.class);
 							intent.putExtra("rebate_id", adapter.get(position-2).getRebate_id());
 						}else{
 							intent=new Intent(SeelerShopAccount.this,SellerOrderDetailsActivity.class);
 		 					intent.putExtra("Order_id", adapter.get(position-2).getOrder_id());
 						}
 	 					 startActivity(intent);
 					}
 				}
 			});
 			OrderDetail od=new OrderDetail();
 			 od=adapter.get(position);
 			 buyer_order.setText(od.getOrder_sn());
 			 buyer_status.setText(od.getStatus());	
 			 // Amounts without a minus sign are coloured orange. Negative amounts get the
 			 // layout's colour.
 			 if(!od.getMoney().contains("-")){
 				buyer_money.setTextColor(Color.parseColor("#fb9d2a"));
 				buyer_money.setText(od.getMoney());
 			 }else{
 				buyer_money.setTextColor(moneyColors);
 				buyer_money.setText(od.getMoney());
 			 }
 			 buyer_item_time.setText(od.getTime());
 			return convertView;
 		}
 		
 	}

     
     // 监听
 	@Override
 	public void onRefresh() {
 		// Tells onSuccess to clear the old records before adding the fresh first page.
 		isPullRefleshing = true;
 		seller_shop_lv.setRefleahTime(0);
         page=1;
         initData();
 	}

 	@Override
 	public void onLoadMore() {
 		// Lets onFailure undo the page increment if this request fails.
 		isPullLoading = true;
        seller_shop_lv.setRefleahTime(1);
         page++;
         initData();
 	}
     //获取卖家账户信息
     class GetShopAccount extends AsyncHttpResponseHandler{
         @Override
         public void onStart() {
             super.onStart();
         }
         @Override
         public void onFinish() {
             super.onFinish();
             // onFinish runs after both success and failure, so the flags and header height are
             // reset on either path.
             seller_shop_lv.setRefleahTime(0);
             seller_shop_lv.setRefleahTime(1);
             isPullLoading = false;
 			isPullRefleshing = false;
 			seller_shop_lv.resetHeaderHeight();
         }
         @Override
         public void onFailure(Throwable error) {
             super.onFailure(error);
             showToast("数据异常，请检查网络");
             // Only a failed load-more rolls back, so the next load-more asks for the same page
             // again; a failed refresh keeps page at 1.
             if(isPullLoading&&page>1){
                 page--;
             }
         }
         @Override
         public void onSuccess(int statusCode, String content) {
             super.onSuccess(statusCode, content);
             // The server can send recordList as an empty string instead of an array; rewriting it
             // to null lets it parse as a missing list, which then reaches the "no more data"
             // branch.
             if(content!=null&&content.contains("\"recordList\":\"\"")){
            	 content=content.replaceAll("\"recordList\":\"\"", "\"recordList\":null");
             }
         	if(content!=null){
         		BuyerMyAccountBean result=JsonUtils.getDatas(content, BuyerMyAccountBean.class);
         		if(result!=null){
         			//待收款总数
         			seller_shopaccount_receivables.setText(result.getDaishou_money());
         			//待付款总数
         			seller_shopaccount_payment.setText(result.getDaifu_money());
         			//账户余额
         			DecimalFormat df = new DecimalFormat( "0.00" );
         			// The balance is shown with two decimals, so "12.5" displays as "12.50".
         			if(StringUtils.isNoEmpty(result.getYue_money())){
         				seller_account_tv.setText(df.format(Double.valueOf(result.getYue_money())));
         			}
     				// A result of "0" means the records are valid; any other value empties the
     				// list on screen.
     				if(result.getResult().equals("0")){
     					if(result.getDatas()!=null&&result.getDatas().getRecordList()!=null){
     						if(isPullRefleshing){
         						shopaccount.clear();
         					}	
     						// With 8 records per page, a full page suggests more may follow: 8
     						// records enables load-more and 5 disables it.
     						if(result.getDatas().getRecordList().size()>7){
         						seller_shop_lv.setPullLoadEnable(true);
         					}else{
         						seller_shop_lv.setPullLoadEnable(false);
         					}
     						shopaccount.addAll(result.getDatas().getRecordList());
            				sellerAdapter.notifyDataSetChanged();
     					}else{
     						showToast("没有更多数据");
     						// No records came back, so page drops by one and the next load-more
     						// asks for the same number again.
     						page--;
     					}
     				}else{
     					shopaccount.clear();
     					sellerAdapter.notifyDataSetChanged();
     				}
         		}
        }
        // Runs after every successful response, whether or not the body could be parsed.
        seller_shop_lv.TakeHeader();
     }
 }
}
