/*
 * Shows a seller's sales for a date range as a pie chart split by department. The layout is
 * inflated once in onCreate and kept, and onCreateView hands back that same view each time.
 * setData stores the range and, once the view exists, getData sends the request through
 * JXCApi.purSalDept. DataCallBack parses the reply into an AchievementBean and computes each
 * department's share of the total for ChatPieView. The button opens SellerEarningReportActivity
 * with the range and the parsed bean.
 */
package cn.cyvalor.jianye.ui.seller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyvalor.jianye.api.JXCApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseFragment;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.util.Util;
import cn.cyvalor.jianye.lib.view.ChatPieView;
import cn.cyvalor.jianye.model.AchievementBean;
import cn.cyvalor.jianye.model.PieChatBean;
import cn.cyvalor.jianye.ui.seller.SellerEarningReportActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 	销售统计
 */
public class AchievementFragment extends BaseFragment{
	private View view;
	private View chat_pie_view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent so the same view can be returned again whenever the fragment's
		// view is recreated.
		view = View.inflate(getActivity(), R.layout.fragment_achievement_layout, null);
		initView();
		// fromDate is only set here if setData ran before onCreate, so the request that was put
		// off is sent now.
		if (fromDate != null) {
			getData();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can belong to only one parent, so it is detached from any earlier container
		// before being returned for reuse.
		ViewGroup parent = (ViewGroup)view.getParent();
		if(parent != null){
			parent.removeView(view);
		}
		return view;
	}
	private ChatPieView my_chatpie;
	private TextView achievimtent_button;
	private TextView pie_time_tv;
	private void initView() {
		chat_pie_view = view.findViewById(R.id.chat_pie_view);
		my_chatpie = (ChatPieView) view.findViewById(R.id.my_chatpie);
		pie_time_tv = (TextView) view.findViewById(R.id.pie_time_tv);
		
		achievimtent_button = (TextView) view.findViewById(R.id.achievimtent_button);
		achievimtent_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Details open only after a parsed reply that has at least one department;
				// otherwise a toast is shown.
				if(achievementBean == null || achievementBean.getDatas().getDeptList() == null || achievementBean.getDatas().getDeptList().size() <= 0)
				{
					showToast("暂无详细数据");
					return;
				}
				Intent intent = new Intent(getActivity(),SellerEarningReportActivity.class);
				intent.putExtra("fromDate", fromDate);
				intent.putExtra("endDate", endDate);
				intent.putExtra("achievementBean", achievementBean);
				getActivity().startActivity(intent);
			}
		});
		
	}
	
	private void setDataContent()
	{
		// fromDate must not be null here; a range A to B is shown as "A~B", or as just "A" when
		// both ends are equal.
		if(fromDate.equals(endDate))
		{
			DateContent = fromDate ;
		}else{
			DateContent = fromDate +"~"+endDate;
		}
		pie_time_tv.setText(DateContent);
	}
	
	private String year,fromDate,endDate;
	/**
	 * Each call starts a new request; the reply updates views found in onCreate. Before onCreate
	 * the range is only kept, and onCreate asks for it.
	 */
	public void setData(String year,String fromDate,String endDate) {
		this.year = year;
		this.fromDate = fromDate;
		this.endDate = endDate;
		if (view != null) {
			getData();
		}
	}
	
	private AchievementBean achievementBean;
	private void getData()
	{
		// The user is fetched from the application only on the first request and reused after
		// that.
		if (user == null)
		{
			user = XBuApplication.getXbuClientApplication().getUser_2();
		}
		JXCApi.purSalDept(user.getMid(), user.getCompId(), fromDate, endDate, "", new DataCallBack());
	}
	
	class DataCallBack extends AsyncHttpResponseHandler
	{

		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			if(content != null)
			{
				achievementBean = JsonUtils.getDatas(content, AchievementBean.class);
				if(achievementBean != null && achievementBean.getRetCode().equals("0"))
				{
					// An empty total shows the no-data text and stops before Float.parseFloat,
					// which would throw on an empty string.
					if(!StringUtils.isNoEmpty(achievementBean.getTotalMoney()))
						{
						my_chatpie.setPieData(null, null, "暂无数据");
						return;
						}
					// Kept in a field because setItemDataPercentage divides each department's
					// amount by it.
					TotalMoney = Float.parseFloat(achievementBean.getTotalMoney());
					if(achievementBean.getDatas().getDeptList() != null && achievementBean.getDatas().getDeptList().size() > 0)
					{
						setItemDataPercentage(achievementBean.getDatas().getDeptList());
					}else{
						my_chatpie.setPieData(null, null, "暂无数据");
					}
				}
			}
		}
		
		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
		}
	};
	
	private String DateContent;
	private ArrayList<Float> proportionList;
	private float TotalMoney;
	private void setItemDataPercentage(ArrayList<PieChatBean> list)
	{
		setDataContent();
		proportionList = new ArrayList<Float>();
		// A total of zero or less leaves the list empty and sets no percentages, which avoids
		// dividing by zero; the chart still gets the centre text.
		if(TotalMoney > 0){
			for (int i = 0; i < list.size(); i++)
			{
				PieChatBean piechatBean = list.get(i);
				// Share in percent, e.g. a department with 250 out of a total of 1000 gives 250 /
				// 1000 * 100 = 25.0.
				proportionList.add(Float.parseFloat(piechatBean.getTotalMoney())/TotalMoney*100);

				// The same percentage is formatted by Util.retainDigit and stored on the bean,
				// together with the range text.
				piechatBean.setPercentage(Util.retainDigit(""+ Float.parseFloat(piechatBean.getTotalMoney())/TotalMoney * 100).toString());
				piechatBean.setTime(DateContent);
			}
		}
		
		// The total is a float, so a total of 1000 appears as "￥1000.0" under the label.
		String contentText = "销售额"+ "\n" +"￥"+ TotalMoney;
		my_chatpie.setPieData(proportionList,list,contentText);
	}
}
