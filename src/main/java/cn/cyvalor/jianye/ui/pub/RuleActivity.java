/*
 * Shows a titled list of bullet-point rules taken from a serialized GoldRuleBean passed under
 * "goldRule" in the launching Intent. onCreate sets the layout and header, then initData fills the
 * title and builds one row per rule string into the content layout at runtime.
 */
package cn.cyvalor.jianye.ui.pub;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.GoldRuleBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class RuleActivity extends BaseActivity {
    private GoldRuleBean goldRuleBean;
    private ArrayList<String> list_Data;
    private LinearLayout content_layout;
    private TextView rule_Title;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setXBContentView(R.layout.acitivity_rule);
        initview();
    }

    private void initview() {
        setTitle("小布金规则", "", "", true, false, false);
        content_layout = (LinearLayout) findViewById(R.id.content_tv_layout);
        rule_Title = (TextView) findViewById(R.id.rule_Title);
        initData();
    }

    private void initData() {
        // The list starts empty, so a missing Intent, a missing bean or a null or empty rule list
        // all leave the content layout with no rows; without a bean the title keeps its layout
        // text.
        list_Data = new ArrayList<String>();
        if (getIntent() != null) {
            goldRuleBean = (GoldRuleBean) getIntent().getSerializableExtra("goldRule");
            if (goldRuleBean != null) {
                // The fixed fallback title is used only when a bean exists but its title is empty.
                if (StringUtils.isNoEmpty(goldRuleBean.getTitle())) {
                    rule_Title.setText(goldRuleBean.getTitle());
                } else {
                    rule_Title.setText("小布金规则");
                }
                if (goldRuleBean.getLists() != null && goldRuleBean.getLists().size() > 0) {
                    list_Data.addAll(goldRuleBean.getLists());
                }
            }
        }
        // Rows are appended in list order, so three strings give three rows; each row is a
        // horizontal layout with a black bullet and gray text. setMargins takes pixels, giving a 5
        // px top gap per row and a 3 px gap after the bullet.
        for (int i = 0; i < list_Data.size(); i++) {
            LinearLayout tv_point_layout = new LinearLayout(RuleActivity.this);
            tv_point_layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params0.setMargins(0, 5, 0, 0);
            tv_point_layout.setLayoutParams(params0);

            TextView tv_one = new TextView(RuleActivity.this);
            tv_one.setText("•");
            tv_one.setTextColor(getResources().getColor(R.color.black));
            tv_one.setGravity(Gravity.CENTER_VERTICAL);
            TextView tv_point_one = new TextView(RuleActivity.this);
            tv_point_one.setText(list_Data.get(i));
            tv_point_one.setTextColor(getResources().getColor(R.color.gray));
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(3, 0, 0, 0);
            tv_point_one.setLayoutParams(params1);
            tv_point_one.setGravity(Gravity.CENTER_VERTICAL);

            tv_point_layout.addView(tv_one);
            tv_point_layout.addView(tv_point_one);

            content_layout.addView(tv_point_layout);
        }
    }

}
