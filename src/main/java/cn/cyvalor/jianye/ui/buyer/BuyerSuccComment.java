/*
 * Shows the screen that follows a comment, titled from the intent's "Title" extra, with a button
 * that opens AllCommentActivity in "MyComment" mode for the comment id passed in.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.xbu.R;

/**
 * 评价成功后的页面
 */

public class BuyerSuccComment extends BaseActivity {

    private TextView btn_conpons, btn_lookcom;
    /**
     * The comment id stays "" only when there is no intent; an intent without the extra sets it to
     * null, and that value is still forwarded on click.
     */
    private String comId = "";
    private String TitleName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_comtensucc);
        Intent intent = getIntent();
        if (intent != null) {
            comId = intent.getStringExtra("comId");
            TitleName = intent.getStringExtra("Title");
            // The title is set only when an intent is present, so without one the screen keeps the
            // layout's default title.
            setTitle(TitleName, "", "", true, false, false);
        }
        initView();
    }

    private void initView() {
        btn_lookcom = (TextView) findViewById(R.id.btn_lookcom);
        btn_lookcom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The base class handles its own clicks first, and only the view-comment button is handled
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_lookcom:

                Intent intent = new Intent(BuyerSuccComment.this, AllCommentActivity.class);//查看我的评价
                intent.putExtra("from", "MyComment");
                intent.putExtra("comId", comId);
                startActivity(intent);
                break;
        }

    }
}
