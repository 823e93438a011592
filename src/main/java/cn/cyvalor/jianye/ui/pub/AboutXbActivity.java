/*
 * Shows the activity_about layout through BaseActivity's setXBContentView once super.onCreate has
 * run, then titles the screen 关于我们 with the flags true, false, false.
 */
package cn.cyvalor.jianye.ui.pub;

import android.os.Bundle;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.xbu.R;

public class AboutXbActivity extends BaseActivity {
    private String TAG = "AboutXbActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_about);
        this.setTitle("关于我们", "", "", true, false,
                false);//带有回退功能的标题栏

    }
}
