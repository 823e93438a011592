/*
 * Lists deal activities for the current buyer. A header banner of ads sits above a single list row
 * whose grid shows every loaded activity. Pages of 8 come from ActivityApi.activeLists:
 * pull-to-refresh reloads page 1, and load-more asks for the next page. ActivityBack rebuilds the
 * banner, replaces or appends activities, and enables load-more only after a full page. page,
 * activityLists and adLists are shared by the refresh handlers, the callback and the banner's
 * click listener.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cyvalor.jianye.api.ActivityApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.PushMessgeDisposeUtil;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.lib.view.sliding.AbSlidingPlayView;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.HuasuanDetailBean;
import cn.cyvalor.jianye.ui.buyer.adapter.HusuanGridviewAdapter;
import cn.cyvalor.jianye.ui.pub.ProductDetailsActivityForPub;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 采购商---首页---划算 显示最新划算
 * 
 */
public class BuyerHuaSuanActivity extends BaseActivity implements XListView.IXListViewListener{
    private XListView xlist_view;
    /**
     * 1-based number of the page requested next; the callback steps it back when a later page
     * fails.
     */
    private int page =1;
    private View view;
    private AbSlidingPlayView hs_addview;//头文件的广告条
    private View hs_addview_line;//底部线
    /**
     * Ads behind the banner's views, kept in the same order, so a banner position indexes this
     * list directly.
     */
    private ArrayList<HuasuanDetailBean.AdLists> adLists = new ArrayList<HuasuanDetailBean.AdLists>();//广告条
    /**
     * The single list shared with XlistAdapter. Pull-refresh clears it, and further pages are
     * appended to it.
     */
    private ArrayList<HuasuanDetailBean.ActivityList> activityLists;
    private XlistAdapter adapter;
    /**
     * 实例化控件
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_huasuan);
        setTitle("划算", "", "", true,false, false);
        iniView();
        xlist_view.autoRefresh();
    }

	private void iniView() {
		xlist_view = (XListView) findViewById(R.id.xlist_view);
		view = View.inflate(this, R.layout.huasuan_headview, null);
		hs_addview = (AbSlidingPlayView)view.findViewById(R.id.hs_addview);
		hs_addview_line = view.findViewById(R.id.hs_addview_line);
		// Clearing the banner drops any views it started with; the ads are added later by
		// ActivityBack.
		hs_addview.removeAllViews();//先移除原来的,重新加载
		xlist_view.addHeaderView(view);//添加带广告条的头部
		activityLists = new ArrayList<HuasuanDetailBean.ActivityList>();
		adapter = new XlistAdapter(activityLists);
		xlist_view.setAdapter(adapter);
		initListener();
		// HSonRefresh clears the list and reloads from page 1. It also
		// leaves the pull flag as it was.
		ProductDetailsActivityForPub.OndeleQuoteListener(new ProductDetailsActivityForPub.QuoteListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void HSonRefresh() {
				activityLists.clear();
				page = 1;
				Data();
			}

		});
	}

    
    /**
     * 对ListView的监听
     */
    private void initListener() {
        xlist_view.setXListViewListener(this);
        xlist_view.setPullRefreshEnable(true);//可以下拉刷新
        xlist_view.setPullLoadEnable(false);//默认false
    }

    /**
     * 加载数据
     */
    private void Data() {
    	// "8" is the page size. ActivityBack treats fewer than 8 items as the last page, so the
    	// two values must change together.
    	ActivityApi.activeLists(user.getMid(), "8", page+"", new ActivityBack());
	}

    	@Override
        public void onRefresh() {
            // isPullRefleshing tells ActivityBack to clear the old items before adding page 1.
            isPullRefleshing = true;
            xlist_view.setRefleahTime(0);
            page =1;
    			Data();
        }

        @Override
        public void onLoadMore() {
            // Append mode. Example: after a full page 1 this requests page 2, and if that fails
            // the callback puts page back to 1.
            isPullRefleshing = false;
            xlist_view.setRefleahTime(1);
            page++;
    			Data();
        }
        
        //获取数据的回调接口
    		class ActivityBack extends AsyncHttpResponseHandler{
    			@Override
    			public void onStart() {
    				super.onStart();
    			}
    			
    			@Override
    			public void onSuccess(int statusCode, String content) {
    				super.onSuccess(statusCode, content);
    				HuasuanDetailBean bean = JsonUtils.getData(content,HuasuanDetailBean.class);
    				if(bean!=null && bean.getDatas()!=null){
    					if (bean.getDatas().getAdLists()!=null) {
    						// The old ads are cleared, then adLists is pointed at the server's
    						// list. An empty server list skips the loop, so adLists stays empty
    						// and the else branch below empties the banner.
    						adLists.removeAll(adLists);// 每次点击刷新时就删除之前请求的广告条数据
    						for (int i = 0; i < bean.getDatas().getAdLists().size(); i++) {
    							adLists = bean.getDatas().getAdLists();
    							hs_addview.removeAllViews();
    							hs_addview.stopPlay();//停止播放广告条          
    						}
    						// With no ads, the banner's earlier views are removed; its visibility is kept.
    						if (adLists != null && adLists.size() > 0) {

    							// One image view per ad is added in list order, so a clicked
    							// banner position matches the same index in adLists.
    							ArrayList<String> urls = new ArrayList<String>();
    							for (int i = 0; i < adLists.size(); i++) {
    								urls.add(adLists.get(i).getPicUrl());
    								View mPlayView = View.inflate(BuyerHuaSuanActivity.this,
    										R.layout.item_imageview, null);
    								ImageView mPlayImage = (ImageView) mPlayView
    										.findViewById(R.id.mPlayImage);
    								ImageLoaderInitial(urls.get(i).toString() + "", mPlayImage);
    								hs_addview.addView(mPlayView);
    							}
    							hs_addview.startPlay();// 开始轮播
    							hs_addview.setVisibility(View.VISIBLE);
    							hs_addview_line.setVisibility(View.VISIBLE);
    						} else {
    							hs_addview.removeAllViews();
    							hs_addview.stopPlay();
    						}
    						hs_addview.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {//监听并载入数据

    							@Override
    							public void onClick(int position) {
    								// Reads adLists at click time, so it follows the latest
    								// reply's ads. Nothing happens when there is no user.
    								String areId = adLists.get(position).getTypeId();
    								String value = adLists.get(position).getValue();
    								if (user != null) {
    									PushMessgeDisposeUtil.XbMessgeDispose(areId,value,context,user);
    								}
    							}
    						});
    					}
    				if(bean.getDatas()!=null){
    					 if(isPullRefleshing){//如果是下拉，就把前面的不要了
    							activityLists.clear();
    						}
    						if(bean.getDatas().getActiveLists()!=null){
    							// Example: a reply of 8 items enables load-more. A reply of 5
    							// items marks the last page and disables it.
    							if (bean.getDatas().getActiveLists().size()<8) {//所有数据加载完毕,没有更多的数据
    								xlist_view.setPullLoadEnable(false);
    							} else {
    								xlist_view.setPullLoadEnable(true);
    							}
    							// An empty page adds nothing, but the check above has already
    							// disabled load-more.
    							if (bean.getDatas().getActiveLists().size() != 0) {//bean数据不为空才刷新数据
    								activityLists.addAll(bean.getDatas().getActiveLists());
    								adapter.setData(activityLists);	
    							}
    						}
    					}else{
    						page--;
    	         		showToast(bean.getMessage());
    					}
    				xlist_view.TakeHeader();
    			} else {
    				// A missing bean or missing data undoes the page step without going below 1.
    				// Example: a failed request for page 3 leaves page at 2.
    				if (page > 1) {
    					page--;
    				}
    				if (bean != null) {
    					showToast(bean.getMessage());
    				}
    			}
    			}
    			
    			@Override
    			public void onFinish() {
    				super.onFinish();
    				xlist_view.setRefleahTime(0);
    				xlist_view.setRefleahTime(1);
    				xlist_view.TakeHeader();
    			}
    		}
    		 
    		class XlistAdapter extends BaseAdapter{
    			private ArrayList<HuasuanDetailBean.ActivityList> activityLists;
    			public XlistAdapter(ArrayList<HuasuanDetailBean.ActivityList> activityLists){
    				this.activityLists = activityLists;
    			}
    			//重新加载数据
    			public void setData(ArrayList<HuasuanDetailBean.ActivityList> activityLists){
    				// Only ever called with the activity's own list, so the reference stays the
    				// same; the useful effect is the redraw.
    				this.activityLists = activityLists;
    				notifyDataSetChanged();
    			}

				@Override
				public int getCount() {
					return 1;//只有一个条目,所有数据都放在其中的gridview里
				}

				@Override
				public Object getItem(int position) {
					return activityLists.get(position);
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					if(null==convertView){
						convertView = View.inflate(BuyerHuaSuanActivity.this, R.layout.item_huasuan, null);
					}
					NoScrollGridView buyer_huasuan = (NoScrollGridView) convertView.findViewById(R.id.buyer_huasuan);//新建一个gridview实例化
					// A new grid adapter is built on every getView with the current list, so
					// notifyDataSetChanged in setData is enough to redraw the grid.
					HusuanGridviewAdapter Adapter = new HusuanGridviewAdapter(BuyerHuaSuanActivity.this,activityLists);//将activitiesLists集合传过去
					buyer_huasuan.setAdapter(Adapter);
					return convertView;
				}
    		}
    		
   

}
