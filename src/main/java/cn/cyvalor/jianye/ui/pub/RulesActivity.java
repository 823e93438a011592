/*
 * Displays the evaluation rules page, whose content comes entirely from the rules_activity layout,
 * beneath a fixed header title.
 */
package cn.cyvalor.jianye.ui.pub;

import android.os.Bundle;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.xbu.R;

public class RulesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setXBContentView(R.layout.rules_activity);
        setTitle("评价规则", "", "", true, false, false);
    }

}
