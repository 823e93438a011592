/*
 * Shows a paged list of messages of one type, described by the XBMessgeBean.MessgeInfo passed in
 * the "message" extra and loaded through MessageApi with pull-to-refresh and load-more. onRefresh
 * and onLoadMore set the page and the base class's isPullRefleshing or isPullLoading flag, then
 * call initData. MessageCallBack replaces or appends to the shared data list, and its onFinish
 * clears both flags and undoes the page step of a failed load-more. Tapping a row hands the
 * message's type id and value to PushMessgeDisposeUtil.
 */
package cn.cyvalor.jianye.ui.pub;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.MessageApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.PushMessgeDisposeUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.NewXBMessageBean;
import cn.cyvalor.jianye.model.XBMessgeBean;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView mListView;
    private XBMessgeBean.MessgeInfo list;

    MessageAdapter myadapter;
    /**
     * Shared by reference with MessageAdapter, so the callback's changes appear after
     * notifyDataSetChanged.
     */
    private ArrayList<NewXBMessageBean.MessageDel> data = new ArrayList<NewXBMessageBean.MessageDel>();
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_message);
        initView();
        mListView.autoRefresh();
    }


    public void initListener() {
        mListView.setXListViewListener(this);
        mListView.setPullRefreshEnable(true);
        // Load-more starts disabled. onSuccess turns it on while the server reports further pages.
        mListView.setPullLoadEnable(false);
    }


    public void initView() {
        mListView = (XListView) findViewById(R.id.xiaobu_lv);
        // The "message" extra is required, because its title is read right away.
        list = (XBMessgeBean.MessgeInfo) getIntent().getSerializableExtra("message");
        setTitle(list.getTitle(), null, null, true, false, false);
        initListener();

        myadapter = new MessageAdapter(data);
        mListView.setAdapter(myadapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view's positions are one higher than indexes in data, so item i is read
                // at position i + 1.
                if (data != null && data.size() > 0) {
                    String areId = data.get(position - 1).getTypeId();
                    String value = data.get(position - 1).getValue();
                    PushMessgeDisposeUtil.XbMessgeDispose(areId, value, context, user);
                }
            }
        });
    }

    public void initData() {
        // Requests the given page for this member and message type; the page number is sent as a
        // string.
        MessageApi.msgDetailLists("8", user.getMid(), list.getTypeId(), page + "", new MessageCallBack());
    }

    @Override
    public void onRefresh() {
        isPullRefleshing = true;
        mListView.setRefleahTime(0);
        // A refresh always asks for page 1, and onSuccess clears data before adding because
        // isPullRefleshing is set.
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        isPullLoading = true;
        mListView.setRefleahTime(1);
        // The page is advanced before the request, and onFinish steps it back when the request did
        // not succeed.
        page++;
        initData();
    }

    class MessageCallBack extends AsyncHttpResponseHandler {
        /**
         * Stays false unless onSuccess runs, which is how onFinish detects a failed request.
         */
        private boolean succeeded;

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            succeeded = true;
            if (content != null) {
                NewXBMessageBean bean = JsonUtils.getData(content, NewXBMessageBean.class);
                if (bean != null && bean.getDatas() != null && !bean.getDatas().equals("")) {
                    // A refresh replaces the shown messages, while a load-more appends to them.
                    if (isPullRefleshing) {
                        data.clear();
                    }

                    data.addAll(bean.getDatas().getMsgDetailLists());
                    myadapter.notifyDataSetChanged();

                    // Load-more is enabled while the reported current page is below the total page
                    // count. Nothing here turns it off again.
                    if (bean.getPageinfo().getTotalpage() > bean.getPageinfo().getCurrentpage()) {
                        mListView.setPullLoadEnable(true);
                    }
                }
            }
            mListView.TakeHeader();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            mListView.setRefleahTime(0);
            mListView.setRefleahTime(1);
            // Example: on page 2, onLoadMore moves to 3, and the request fails, so page returns to
            // 2 and the next load-more asks for page 3 again.
            if (isPullLoading && !succeeded) {
                page--;
            }
            // Both flags are cleared after every request so the next response is not handled as a
            // refresh or a load.
            isPullLoading = false;
            isPullRefleshing = false;
        }
    }

    class MessageAdapter extends BaseAdapter {

        private ArrayList<NewXBMessageBean.MessageDel> data;

        public MessageAdapter(ArrayList<NewXBMessageBean.MessageDel> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_message,
                        null);
            }

            TextView message_time = (TextView) convertView
                    .findViewById(R.id.message_time);
            TextView message_title = (TextView) convertView
                    .findViewById(R.id.message_title);

            ImageView message_img = (ImageView) convertView
                    .findViewById(R.id.message_img);

            TextView message_content = (TextView) convertView
                    .findViewById(R.id.message_content);

            // Formats the message time using the given date pattern before display.
            String time = StringUtils.formatDisplayTime(data.get(position).getTime(), "yyyy-MM-dd HH:mm:ss");
            message_time.setText(time);

            message_title.setText(data.get(position).getTitle());
            // The icon is loaded through the application-wide image loader into the row's image
            // view.
            XBuApplication.getXbuClientApplication().ImageLoaderInitial(data.get(position).getIcon(), message_img);
            message_content.setText(data.get(position).getContent());
            return convertView;
        }
    }

}
