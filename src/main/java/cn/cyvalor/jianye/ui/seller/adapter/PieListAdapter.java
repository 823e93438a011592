/*
 * Lists pie chart entries, one row per PieChatBean, each with a name and percentage, an amount and
 * a coloured marker. Rows are inflated fresh on each getView call. The marker comes from a fixed
 * table of ten drawables indexed by row position, so a row's colour depends on its place in the
 * list and not on any field of the bean.
 */
package cn.cyvalor.jianye.ui.seller.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.PieChatBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class PieListAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<PieChatBean> list_data;
	/**
	 * Holds ten marker drawables, indexed by row position in getView.
	 */
	private int[] drawableList;
	
	public PieListAdapter (Context context, ArrayList<PieChatBean> list_data) {
		this.context = context;
		this.list_data = list_data;
		this.drawableList = new int[10];
		drawableList[0] = R.drawable.sele_position_t;
		drawableList[1] = R.drawable.maekstred_point;
		drawableList[2] = R.drawable.maekstgreen_point;
		drawableList[3] = R.drawable.maekstbule_point;
		drawableList[4] = R.drawable.maekstyellow_point;
		drawableList[5] = R.drawable.maekstlightgreen_point;
		drawableList[6] = R.drawable.master_darkblue;
		drawableList[7] = R.drawable.master_reds;
		drawableList[8] = R.drawable.master_violet;
		drawableList[9] = R.drawable.master_gray;
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero rows.
		return (list_data != null && list_data.size() != 0)? list_data.size():0;
	}

	@Override
	public Object getItem(int postion) {
		return list_data.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int postion, View views, ViewGroup viewGroup) {
		View view = View.inflate(context, R.layout.itme_pie_list_laout, null);
		TextView pie_item_name = (TextView) view.findViewById(R.id.pie_item_name);
		TextView pie_item_money = (TextView) view.findViewById(R.id.pie_item_money);
		ImageView pie_podition_image = (ImageView) view.findViewById(R.id.pie_podition_image);
		PieChatBean pieChatBean = list_data.get(postion);
		if (pieChatBean != null) {
			// The name is followed by the percentage, so a name 销售 with percentage 25 shows
			// 销售(25%); an empty name leaves both unset.
			if (StringUtils.isNoEmpty(pieChatBean.getDepartName())) {
				pie_item_name.setText(pieChatBean.getDepartName()+"("+pieChatBean.getPercentage()+"%)");						
			}
			// The amount is prefixed with the yuan sign; an empty amount leaves the layout's
			// default text.
			if (StringUtils.isNoEmpty(pieChatBean.getTotalMoney())) {
				pie_item_money.setText("￥"+pieChatBean.getTotalMoney());
			}
			// The marker is chosen by row position; after ten entries the markers repeat.
			pie_podition_image.setImageResource(drawableList[postion % drawableList.length]);
		}
		return view;
	}

}
