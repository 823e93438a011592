/*
 * Shows a line chart of money totals per day for a date range, plus a button that opens the
 * statement screen for that range. The host may call setData before or after onCreate. setData
 * stores the values and draws only once the view exists, while onCreate draws whatever was stored
 * earlier. The root view is inflated once and returned from every onCreateView call, so the chart
 * and date label are kept.
 */
package cn.cyvalor.jianye.ui.seller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseFragment;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.LineGraphicView;
import cn.cyvalor.jianye.model.ChatBeanInfo;
import cn.cyvalor.jianye.ui.seller.SellerNeedStatementActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 走势图Fragment
 */
public class TrendChartFragment extends BaseFragment{
	private View view;

	private TextView trendchart_button,chatline_text;

	private String year, fromDate, endDate,DateContent;

	private View chatline_view;

	LineGraphicView line_graphic;

	ArrayList<Double> yList;

	/** The trend handed to setData before onCreate; onCreate draws it. */
	private ArrayList<ChatBeanInfo> moneyList;
	private String MaxTotalMoney;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated here rather than in onCreateView so that a setData call arriving after creation
		// can draw at once.
		view = View.inflate(getActivity(), R.layout.fragment_trendchart, null);

		initView();
		if (moneyList != null) {
			setLineData(moneyList, MaxTotalMoney);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The same view instance is returned each time; if an earlier container still holds it, it
		// must be detached first, or adding it to the new one throws.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initView() {
		trendchart_button = (TextView) view
				.findViewById(R.id.trendchart_button);
		trendchart_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until both ends of the range are set.
				if (StringUtils.isNoEmpty(fromDate) && StringUtils.isNoEmpty(endDate)) {
					Intent intent_needstatement = new Intent(getActivity(),
							SellerNeedStatementActivity.class);
					intent_needstatement.putExtra("fromDate", fromDate);
					intent_needstatement.putExtra("endDate", endDate);
					intent_needstatement.putExtra("Tag", true);
					getActivity().startActivity(intent_needstatement);
				}
			}
		});
	}


	public void setData(String year, String fromDate, String endDate, ArrayList<ChatBeanInfo> moneyList, String MaxTotalMoney) {

		this.year = year;
		this.fromDate = fromDate;
		this.endDate = endDate;
		this.moneyList = moneyList;
		this.MaxTotalMoney = MaxTotalMoney;
		if (view != null) {
			setLineData(moneyList, MaxTotalMoney);
		}
	}


	/**
	 * Builds three parallel lists from each entry: the parsed total for plotting, the day for the
	 * x axis and the raw total text for labels. Each total must parse as a double, and the chart
	 * and date label are filled only when MaxTotalMoney is non-empty.
	 */
	private void setLineData(ArrayList<ChatBeanInfo> moneyList, String MaxTotalMoney) {
		yList = new ArrayList<Double>();
		ArrayList<String> xRawDatas = new ArrayList<String>();
		ArrayList<String> stringlist = new ArrayList<String>();
		if (moneyList != null && moneyList.size() > 0) {

			for (int i = 0; i < moneyList.size(); i++) {
				yList.add(Double.parseDouble(moneyList.get(i).getTotalMoney()));
				xRawDatas.add(moneyList.get(i).getDay());
				stringlist.add(moneyList.get(i).getTotalMoney());
			}

			if (StringUtils.isNoEmpty(MaxTotalMoney)) {
				// 最大金额
				chatline_view = view.findViewById(R.id.chatline_view);
				line_graphic = (LineGraphicView) chatline_view
						.findViewById(R.id.line_graphic);
				chatline_text = (TextView) chatline_view
						.findViewById(R.id.chatline_text);
				double max = Double.parseDouble(MaxTotalMoney);
				// Leaves 30% headroom above the largest value, truncated to int: a max of "250"
				// gives 325.
				int maxValue = (int) (max + 0.3 * max);
				line_graphic.setData(yList, xRawDatas, stringlist, maxValue, 5);
				setDataContent();
			}
		}

		// chatline_view is only looked up when a chart is drawn, so an empty first call leaves
		// nothing to show.
		if (chatline_view != null) {
			chatline_view.setVisibility(View.VISIBLE);
		}
	}
	private void setDataContent() {
		// A one-day range shows that single date; otherwise both ends are joined with "~".
		if (fromDate.equals(endDate)) {
			DateContent = fromDate;
		} else {
			DateContent = fromDate+"~"+endDate;
		}
		chatline_text.setText(DateContent);
	}

}
