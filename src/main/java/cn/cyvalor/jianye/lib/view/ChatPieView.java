/*
 * Compound view that inflates a layout holding a pie chart with a list beside it, and fills both
 * from setPieData. setPieData turns the proportions into one PieDataSet coloured from colosList,
 * configures and animates the chart, and then shows or hides the list depending on deptList.
 * initView loads ten default colours. setCorosList replaces them, which only affects later
 * setPieData calls. Before building the data set, getPieData also enlarges the list height when
 * there are 7 to 10 slices.
 */
package cn.cyvalor.jianye.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.model.PieChatBean;
import cn.cyvalor.jianye.ui.seller.adapter.PieListAdapter;
import cn.cyvalor.jianye.xbu.R;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;

public class ChatPieView extends LinearLayout {

    private PieChart mChart;
    private Context context;
    private ListView pie_listview;
    /**
     * Created on the first non-empty list. After that, setAdapter only calls notifyDataSetChanged
     * on this instance.
     */
    private PieListAdapter pieListAdapter;
    /**
     * Slice i gets colour i. Slices beyond the end of this list get no colour entry.
     */
    private ArrayList<Integer> colosList;//固定的颜色
    private RelativeLayout pie_listview_layout;

    public void setCorosList(ArrayList<Integer> corosList) {
        this.colosList = corosList;
    }

    public ChatPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    public ChatPieView(Context context) {
        super(context);
        this.context = context;
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chatpie_view_layout, this);
        mChart = (PieChart) findViewById(R.id.spread_pie_chart);
        pie_listview_layout = (RelativeLayout) findViewById(R.id.pie_listview_layout);
        pie_listview = (ListView) findViewById(R.id.pie_listview);
        colosList = new ArrayList<>();
        colosList.add(getResources().getColor(R.color.master_orange));
        colosList.add(getResources().getColor(R.color.master_red));
        colosList.add(getResources().getColor(R.color.master_green));
        colosList.add(getResources().getColor(R.color.master_blue));
        colosList.add(getResources().getColor(R.color.master_yellow));
        colosList.add(getResources().getColor(R.color.master_light_green));
        colosList.add(getResources().getColor(R.color.master_darkblue));
        colosList.add(getResources().getColor(R.color.master_reds));
        colosList.add(getResources().getColor(R.color.master_violet));
        colosList.add(getResources().getColor(R.color.master_gray));
    }


    /**
     * @param proportion  得到比例数据
     * @param deptList    比例+名称
     * @param contentText 中间显示的内容
     */
    public void setPieData(ArrayList<Float> proportion, ArrayList<PieChatBean> deptList, String contentText) {
        // A null or empty list is replaced by a single 100f slice, so a full ring is drawn with
        // the centre text instead of an empty chart.
        if (null != proportion && proportion.size() > 0) {
            PieData mPieData = getPieData(proportion.size(), proportion);
            if (mPieData != null) {
                showChart(mChart, mPieData, contentText);
            }
        } else {
            ArrayList<Float> emtpyproportion = new ArrayList<>();
            emtpyproportion.add(100f);
            PieData mPieData = getPieData(1, emtpyproportion);
            if (mPieData != null) {
                showChart(mChart, mPieData, contentText);
            }
        }
        // Runs in both branches, so the list is shown or hidden whatever the chart received.
        setAdapter(context, deptList);
    }

    public void setAdapter(Context context, ArrayList<PieChatBean> deptList) {
        // A null or empty list hides the whole list container with GONE, so it takes no space
        // beside the chart.
        if (null != deptList && deptList.size() != 0) {
            pie_listview_layout.setVisibility(VISIBLE);
            if (null == pieListAdapter) {
                pieListAdapter = new PieListAdapter(context, deptList);
                pie_listview.setAdapter(pieListAdapter);
            } else {
                pieListAdapter.notifyDataSetChanged();
            }
        } else {
            pie_listview_layout.setVisibility(GONE);
        }
    }

    /**
     * 显示饼图
     */
    private void showChart(PieChart pieChart, PieData pieData, String contentText) {
        // MPAndroidChart takes the hole radius as a percentage of the chart radius, which leaves a
        // ring thick enough for the centre text.
        pieChart.setHoleRadius(65f);                                                                   //半径
        pieChart.setDescription(null);
        mChart.setDrawEntryLabels(false);                                                                //设置隐藏饼图上文字
        pieChart.setDrawCenterText(true);                                                               //饼状图中间可以添加文字
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(90);                                                                  // 初始旋转角度
        pieChart.setRotationEnabled(true);
        pieChart.setCenterText(contentText);                                                              // 中间显示的文字
        pieChart.setData(pieData);
        Legend mLegend = pieChart.getLegend();                                                          // 设置比例图
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);                                       // 最右边显示
        mLegend.setForm(Legend.LegendForm.NONE);                                                         //设置图例的形状
        // Animates both axes over 1000 ms each time data is set.
        pieChart.animateXY(1000, 1000);                                                                  // 设置pieChart图表动画效果
    }

    /**
     * @param count      x值的个数
     * @param proportion
     * @return
     */
    //设置饼图数据
    private PieData getPieData(int count, ArrayList<Float> proportion) {
        PieData mPieData = null;
        if (null != proportion && proportion.size() > 0) {
            // The list height becomes 200 + 20 * n dp. Sizes 7, 8, 9 and 10 give 220, 240, 260 and
            // 280 dp. Six or fewer slices, or more than ten, leave the height as it was.
            if (proportion.size() > 6) {
                if (proportion.size() == 7) {
                    setListViewHeghit(1);
                } else if (proportion.size() == 8) {
                    setListViewHeghit(2);
                } else if (proportion.size() == 9) {
                    setListViewHeghit(3);
                } else if (proportion.size() == 10) {
                    setListViewHeghit(4);
                }
            }
            ArrayList<String> xValues = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                xValues.add("Quarterly" + (i + 1));
            }
            ArrayList<PieEntry> yValues = new ArrayList<>();
            for (int i = 0; i < proportion.size(); i++) {
                float share = proportion.get(i);
                // The index is attached as the entry's data object, so each slice keeps its
                // position in the proportion list.
                yValues.add(new PieEntry(share, i));
            }
            PieDataSet pieDataSet = new PieDataSet(yValues, "");
            pieDataSet.setSliceSpace(0f);
            ArrayList<Integer> colors = new ArrayList<>();
            pieDataSet.setDrawValues(false);                             //文字和一起数据的百分比是否显示
            // 拼接颜色
            for (int i = 0; i < proportion.size(); i++) {
                // For example, 12 proportions with the 10 default colours produce colours for the
                // first 10 slices only.
                if (i <= colosList.size() - 1) {
                    colors.add(colosList.get(i));
                }
            }
            pieDataSet.setColors(colors);
            // Converts 5 dp to pixels for the shift of a selected slice. At densityDpi 480 this
            // gives 5 * 3 = 15 px.
            float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
            pieDataSet.setSelectionShift(px);
            mPieData = new PieData(pieDataSet);
            return mPieData;
        }
        return null;
    }

    private void setListViewHeghit(int number) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pie_listview.getLayoutParams();
        // Only the height in the existing layout params is changed, converted from dp with
        // AbViewUtil.dip2px.
        layoutParams.height = AbViewUtil.dip2px(context, 200 + (number * 20));
    }
}
