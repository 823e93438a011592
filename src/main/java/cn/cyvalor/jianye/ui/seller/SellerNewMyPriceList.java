/*
 * Shows the signed-in user's quotes as a paged list. Each request fetches one page of 10 for the
 * user's mid. The inner callback cleans and parses the reply, then replaces or appends rows in
 * quoteList, which the adapter is built on. Pull-to-refresh resets page to 1, and load-more moves
 * page forward. isPullRefleshing and isPullLoading are set before a request and cleared in
 * onFinish, so the callback can tell which kind of load it is serving. Tapping a row opens
 * BuyerPublishDetail for that quote.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ReqFeekBackApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.QuoteListBean;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishDetail;
import cn.cyvalor.jianye.ui.seller.adapter.MyPriceListAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class SellerNewMyPriceList extends BaseActivity implements XListView.IXListViewListener {
    private XListView xListview;
    /**
     * One-based page number sent with each request: refresh sets it to 1, load-more adds 1, and a
     * failed load-more takes the 1 back.
     */
    private int page =1 ;
    private Intent intent;
    private View load_view;
    private TextView nodata_tv;
    private  MyPriceListAdapter myPriceListAdapter;
    /**
     * The one list the adapter holds; rows are cleared and added in place so notifyDataSetChanged
     * shows them.
     */
    ArrayList<QuoteListBean.QuoteInfo> quoteList=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_sellernewmypricelist);
        initView();
    }

    private void initView() {
        setTitle("我的报价", "", "", true, false, false);
        xListview=(XListView) findViewById(R.id.xListview);
        load_view=findViewById(R.id.load_view);
        nodata_tv=(TextView) findViewById(R.id.nodata_tv);
        // Created before the first request so the callback always has a list to add to.
        quoteList=new ArrayList<QuoteListBean.QuoteInfo>();
        imageLoader = getImageLoader();

        // The first load has page 1 and neither flag set, so its rows are appended to the empty
        // list.
        ininDate();
        initListener();
    }

    /**
     * Requests one page of 10 rows; page is sent as a string, e.g. 1 becomes "1".
     */
    private void ininDate() {
        ReqFeekBackApi
        .myQuoteList(XBuApplication.getXbuClientApplication().getHttpUtil(),
                new mySellOrdersListCallBack(),
                user.getMid(), page+"", "10");
	}

	/**
	 * The adapter is created once, on the first result, over quoteList; later calls only notify
	 * it, which works because it holds that same list object.
	 */
	private void InitAdapter() {
		if(myPriceListAdapter==null){
			myPriceListAdapter=new MyPriceListAdapter(context, quoteList,imageLoader,options);
			xListview.setAdapter(myPriceListAdapter);
		}else{
			myPriceListAdapter.notifyDataSetChanged();
		}
	}
	
	
    private void initListener() {
        xListview.setXListViewListener(this);
        xListview.setPullRefreshEnable(true);
        xListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The list has a header and a footer, so the quote is taken through the list,
                // which leaves them out; they hold no quote.
                QuoteListBean.QuoteInfo quoteInfo = (QuoteListBean.QuoteInfo) parent.getItemAtPosition(position);
                if (quoteInfo == null) {
                    return;
                }
                intent=new Intent(context,BuyerPublishDetail.class);
                intent.putExtra("enterMouth","2");
                // The same extras as the row's own click: the quote id, the buyer id and Enter.
                intent.putExtra("id",quoteInfo.getId());
                intent.putExtra("buyerId",quoteInfo.getBuyerId());
                intent.putExtra("Enter","FindEnter");
                startActivity(intent);
            }

        });
    }

    @Override
    public void onRefresh() {
        isPullRefleshing = true;
        // Page back to 1, and the flag makes the callback drop the old rows before adding the new
        // page.
        page=1;
        ininDate();


    }

    @Override
    public void onLoadMore() {
        isPullLoading = true;
        // E.g. after page 2 has loaded this asks for page 3; if that fails, onFailure steps back
        // to 2 so the next try repeats page 3.
        page++;
        ininDate();
    }

    class mySellOrdersListCallBack extends AsyncHttpResponseHandler {
		@Override
		public void onStart() {
			super.onStart();
			load_view.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			// Drops any leading byte-order-mark characters, one per pass, so the JSON text starts
			// at its first brace.
			if (content != null && content.startsWith("\ufeff")) {
				while (content.startsWith("\ufeff"))
					content = content.substring(1);
			}
			if (content == null) {
				return;
			}

			// An empty string in quoteList is turned into null so the field parses as an absent
			// list and lands in the empty branch below.
			if (content.contains("\"quoteList\":\"\"")) {
				content = content.replaceAll("\"quoteList\":\"\"",
						"\"quoteList\":null");
			}
   
			// The same for an empty value written with single quotes.
			if (content.contains("\"quoteList\":''")) {
				content = content.replaceAll("\"quoteList\":''",
						"\"quoteList\":null");
			}
			QuoteListBean mQuoteListBean = JsonUtils.getDatas(content,
					QuoteListBean.class);
			if(mQuoteListBean!=null){
				if (mQuoteListBean.getDatas() != null && mQuoteListBean.getDatas().getQuoteList() != null
						&& mQuoteListBean.getDatas().getQuoteList().size() > 0) {
					// On refresh, old rows are dropped before the new page is added. An empty
					// refresh drops them below and shows the no-data text.
					if (isPullRefleshing)
						quoteList.clear();
					quoteList.addAll(mQuoteListBean.getDatas().getQuoteList());
					nodata_tv.setVisibility(View.GONE);

					// A full page of 10, the size asked for, may have more behind it, so load-more
					// stays on; e.g. 7 rows marks the last page and turns it off.
					if(mQuoteListBean.getDatas().getQuoteList().size()>=10){
						xListview.setPullLoadEnable(true);
					}else{
						xListview.setPullLoadEnable(false);
					}
					InitAdapter();
				}else{
					if (isPullRefleshing) {
						quoteList.clear();
						InitAdapter();
					}
					nodata_tv.setVisibility(View.VISIBLE);
				}

			}
		}

		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
			// Only a failed load-more rolls page back; a refresh keeps page at 1.
			if (isPullLoading && page > 1) {
				page--;
			}
			showToast("网络异常，请检查网络");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			load_view.setVisibility(View.GONE);
			xListview.setRefleahTime(0);
			// Both flags are cleared after every request, whether it succeeded or failed, so a
			// later plain load is not taken for a refresh or a load-more.
			isPullRefleshing = false;
			xListview.setRefleahTime(1);

			isPullLoading = false;
		}

	}
}
