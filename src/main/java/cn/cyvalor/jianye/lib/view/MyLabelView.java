/*
 * Compound label bar that inflates mylabel_view and keeps references to its four TextViews.
 * ShowStateText then sets them from string flags, where only the exact value "1" counts as on. The
 * popularity and assume labels are shown or removed from the layout with GONE. The attestation and
 * business labels always stay visible and switch between two backgrounds each.
 */
package cn.cyvalor.jianye.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.xbu.R;

/**
 * 我的标签
 */
public class MyLabelView extends LinearLayout {


    private LayoutInflater inflater;
    private TextView popularity_tv;
    private TextView assume_tv;
    private TextView attestation_tv;
    private TextView business_tv;

    public MyLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    public MyLabelView(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mylabel_view, this);
        popularity_tv = (TextView) findViewById(R.id.popularity_tv);

        assume_tv = (TextView) findViewById(R.id.assume_tv);

        attestation_tv = (TextView) findViewById(R.id.attestation_tv);

        business_tv = (TextView) findViewById(R.id.business_tv);
    }

    public void ShowStateText(Context context, String popularity, String assume, String attestation, String business) {
        // Null, empty and any other value, such as "0" or "true", all count as off.
        if (StringUtils.isNoEmpty(popularity) && popularity.equals("1")) {
            popularity_tv.setVisibility(VISIBLE);
        } else {
            popularity_tv.setVisibility(GONE);
        }
        if (StringUtils.isNoEmpty(assume) && assume.equals("1")) {
            assume_tv.setVisibility(VISIBLE);
        } else {
            assume_tv.setVisibility(GONE);
        }
        if (StringUtils.isNoEmpty(attestation) && attestation.equals("1")) {
            // The attestation flag "1" selects ren2, and anything else selects ren1. The business
            // flag likewise picks ying2 or ying1.
            attestation_tv.setBackground(getResources().getDrawable(R.drawable.ren2));
        } else {
            attestation_tv.setBackground(getResources().getDrawable(R.drawable.ren1));
        }
        if (StringUtils.isNoEmpty(business) && business.equals("1")) {
            business_tv.setBackground(getResources().getDrawable(R.drawable.ying2));
        } else {
            business_tv.setBackground(getResources().getDrawable(R.drawable.ying1));
        }

    }
}
