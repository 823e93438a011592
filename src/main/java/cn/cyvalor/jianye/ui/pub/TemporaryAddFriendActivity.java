/*
 * Lists the people whose ids arrive in the Intent's "list" extra. It loads their profiles with one
 * request and shows each with a face image and name. initView must run before initDatas: it reads
 * the ids into unKownIds and creates the list that the adapter and the response callback share.
 * initDatas joins the ids with commas and sends them with the current user's mid.
 * GetTemporaryCallBack replaces the list contents and refreshes the adapter. Row and icon taps
 * open the person's details, and the row's text button opens ApplyShopFriendActivity.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.lib.view.swipmenuview.SwipeMenuListView;
import cn.cyvalor.jianye.model.UnKownMan;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 临时会话
 */

public class TemporaryAddFriendActivity extends BaseActivity {
    private SwipeMenuListView mListView;
    /**
     * The adapter receives this same list object, so refilling it in the callback is enough for
     * notifyDataSetChanged to show the new rows.
     */
    private ArrayList<UnKownMan.ManBean> verifyMessageList;
    private MyTemporaryAdapter mAdapter;
    private DisplayImageOptions buyerOptions;
    private ArrayList<String> unKownIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_verification_message);
        initView();
        initDatas();
    }

    private void initDatas() {
        // A missing or empty extra sends no request; the list stays empty and the empty view
        // shows.
        if (unKownIds != null && unKownIds.size() > 0) {
            // Holds the last index, not the count. Example: ids ["12","34","56"] give 2; the loop
            // appends "12,", then "34,", then "56" with no trailing comma, giving "12,34,56". A
            // single id gives 0 and takes the else branch, giving just "12".
            int size = unKownIds.size() - 1;
            String mids = "";
            if (size > 0) {
                for (int i = 0; i <= size; i++) {
                    String string = unKownIds.get(i);
                    if (i < size) {
                        mids = mids + string + ",";
                    } else {
                        mids = mids + string;
                    }
                }
            } else {
                mids = mids + unKownIds.get(0);
            }
            FriendApi.unKownfriendList(app.getHttpUtil(),
                    new GetTemporaryCallBack(), mids, user.getMid());
        }
    }

    private void initView() {
        // The same default icon covers loading, empty URI and failure. RGB_565 and power-of-two
        // sampling keep decoded bitmaps small.
        buyerOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_man_icon)
                .showImageForEmptyUri(R.drawable.default_man_icon)
                .showImageOnFail(R.drawable.default_man_icon)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        unKownIds = getIntent().getStringArrayListExtra("list");
        setTopTiltle("临时会话");
        mListView = (SwipeMenuListView) this.findViewById(R.id.vm_swipemenu_lv);
        verifyMessageList = new ArrayList<>();
        mAdapter = new MyTemporaryAdapter(verifyMessageList);
        mListView.setAdapter(mAdapter);
        View emptyView = this.findViewById(R.id.vm_emptyview);
        // Shown whenever the adapter count is 0, including before the response arrives.
        mListView.setEmptyView(emptyView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Indexes the shared list directly, which matches the adapter because both hold
                // the same object.
                UnKownMan.ManBean friend = verifyMessageList.get(position);
                Intent intent = new Intent(TemporaryAddFriendActivity.this,
                        FriendsDetailInforActivity.class);
                // The ids are sent as strings by concatenating with "".
                intent.putExtra("friend_id", "" + friend.getMid());
                intent.putExtra("friendType", "" + friend.getUserType());
                startActivity(intent);
            }
        });
    }

    /**
     * onStart and onFinish open and close the progress dialog around the request.
     */
    class GetTemporaryCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            removeProgressDialog();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            System.out.println("VerificationMessageActivityOnSuccess--->>"
                    + content);
            LogUtil.debugD("FriendCallBack======>>>>" + content);
            UnKownMan data = JsonUtils
                    .getData(content, UnKownMan.class);
            if (verifyMessageList == null)
                verifyMessageList = new ArrayList<>();
            // Cleared before refilling, so a response replaces the rows instead of appending. Null
            // data, a result other than "0" or a missing list all leave it empty.
            verifyMessageList.clear();
            if (null != data) {
                if (data.getResult().equals("0")) {
                    if (null != data.getDatas()&& null != data.getDatas().getList()) {
                        ArrayList<UnKownMan.ManBean> list = data.getDatas().getList();
                        for (int i = 0; i < list.size(); i++) {
                            UnKownMan.ManBean manBean = list.get(i);
                            verifyMessageList.add(manBean);
                        }
                    }
                }
            }
            // Called on every success path, so an empty or rejected response also clears the
            // displayed rows.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // Only defers to the parent, so the list keeps whatever it already held.
            super.onFailure(error, content);
        }
    }


    class MyTemporaryAdapter extends BaseAdapter {
        private ArrayList<UnKownMan.ManBean> adapterList;

        public MyTemporaryAdapter(ArrayList<UnKownMan.ManBean> list) {
            adapterList = list;
        }

        @Override
        public int getCount() {
            return adapterList.size();
        }

        @Override
        public UnKownMan.ManBean getItem(int position) {
            return adapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are rebound in full: the image, name and both listeners are replaced
            // for the current position.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(),
                        R.layout.item_add_buyer, null);
            }
            AbRoundImageView item_add_icon = AbViewHolder.get(convertView,
                    R.id.item_add_icon);
            TextView item_add_name = AbViewHolder.get(convertView,
                    R.id.item_add_name);
            TextView item_add_tv = AbViewHolder.get(convertView,
                    R.id.item_add_tv);
            // Reads the activity's list rather than adapterList; both refer to the same object.
            final UnKownMan.ManBean manBean = verifyMessageList.get(position);
            getImageLoader().displayImage(manBean.getFace() + "", item_add_icon,
                    buyerOptions);
            item_add_name.setText("" + manBean.getUserName());
            // The listeners capture the final manBean, so a recycled row always acts on the item
            // it now shows.
            item_add_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TemporaryAddFriendActivity.this,
                            ApplyShopFriendActivity.class);
                    // This target reads the id under "friendId", while FriendsDetailInforActivity
                    // is given "friend_id".
                    intent.putExtra("friendId", "" + manBean.getMid());
                    startActivity(intent);
                }
            });
            item_add_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TemporaryAddFriendActivity.this,
                            FriendsDetailInforActivity.class);
                    intent.putExtra("friend_id", "" + manBean.getMid());
                    intent.putExtra("friendType", "" + manBean.getUserType());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
