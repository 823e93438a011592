/*
 * Searches members by keyword and lists the matches, letting the user chat with, view or send a
 * friend request to each one. Pressing an editor action in the search box sends the keyword with
 * the current user's mid and type through SearchApi.findMembers. FindMembersCallBack refills the
 * shared sellerList and notifies the adapter, which binds each row from that list. A row click
 * starts a RongIM private chat, an avatar click opens FriendsDetailInforActivity and the add label
 * opens ApplyShopFriendActivity. The list and adapter are created in initView, so they exist
 * before any result arrives.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbViewHolder;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.AddFriendSellerBean;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * 搜索人
 */
public class SearchPeopleResultActivity extends BaseActivity {
    private MyEditText search_people_et;
    private TextView search_people_cansel;
    private ListView search_people_lv;
    /**
     * The adapter, the item click listener and the search callback all read this one list; it is
     * cleared and refilled in place and never reassigned, so the adapter keeps pointing at the
     * same object.
     */
    private ArrayList<AddFriendSellerBean.SellerListBean> sellerList;
    private SearchResultListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchpeople_result);
        initView();

    }

    private void initView() {
        search_people_et = (MyEditText) this.findViewById(R.id.search_people_et);
        search_people_cansel = (TextView) this.findViewById(R.id.search_people_cansel);
        search_people_cansel.setOnClickListener(this);
        search_people_lv = (ListView) this.findViewById(R.id.search_people_lv);

        sellerList = new ArrayList<>();
        adapter = new SearchResultListViewAdapter();
        search_people_lv.setAdapter(adapter);
        search_people_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chat title is the member's name for user type "1" and the company otherwise;
                // the target id prefixes the user id with a fixed string, so userId 42 gives
                // "0xb42".
                String title = "";
                if (sellerList.get(position).getUserType().equals("1")) {
                    title = title + sellerList.get(position).getName();
                } else {
                    title = title + sellerList.get(position).getCompany();
                }
                String targetId = "0xb" + sellerList.get(position).getUserId();
                // A null RongIM instance skips the chat, and any exception is caught and ignored,
                // so a failed start leaves the list unchanged.
                try {
                    RongIM rongIM = RongIM.getInstance();
                    if (rongIM != null) {
                        rongIM.startPrivateChat(SearchPeopleResultActivity.this, targetId, title);
                    }
                } catch (Exception e) {
                }
            }
        });
        adapter.notifyDataSetChanged();
        search_people_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action triggers the search; "" + getText() makes a String to test, an
                // empty keyword only shows a toast, and the keyboard is hidden in both cases.
                if (!StringUtils.isEmpty2("" + search_people_et.getText())) {
                    SearchApi.findMembers(app.getHttpUtil(), new FindMembersCallBack(), user.getMid(), user.getUserType(), "" + search_people_et.getText(), "9999");
                } else {
                    showToast("关键字为空");
                }
                //隐藏键盘
                dissJianPan();
                // Returning true consumes the action, so the editor does not run its default
                // handling.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_people_cansel:
                finish();
                break;
        }
    }


    class SearchResultListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sellerList.size();
        }

        @Override
        public Object getItem(int position) {
            return sellerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled views are reused and only inflated when none is given; the click listeners are
         * rebuilt on every bind and capture the final position, so a recycled row always acts on
         * the member it currently shows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_maillist, null);
            }
            AbRoundImageView item_maillist_tx = AbViewHolder.get(convertView, R.id.item_maillist_tx);
            ImageLoaderInitial("" + sellerList.get(position).getFace(), item_maillist_tx);
            item_maillist_tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchPeopleResultActivity.this, FriendsDetailInforActivity.class);
                    intent.putExtra("friend_id", "" + sellerList.get(position).getUserId());
                    intent.putExtra("friendType", "" + sellerList.get(position).getUserType());
                    startActivity(intent);
                }
            });
            TextView item_mail_name = AbViewHolder.get(convertView, R.id.item_mail_name);
            item_mail_name.setText("" + sellerList.get(position).getName());
            TextView maillist_texttitle = AbViewHolder.get(convertView, R.id.maillist_texttitle);
            maillist_texttitle.setVisibility(View.GONE);
            ImageView has_renzhen = AbViewHolder.get(convertView, R.id.has_renzhen);
            // Only certified == 1 shows the badge; any other value hides it.
            if (sellerList.get(position).getCertified() == 1) {
                has_renzhen.setVisibility(View.VISIBLE);
            } else {
                has_renzhen.setVisibility(View.GONE);
            }
            TextView maillist_item_isfriend = AbViewHolder.get(convertView, R.id.maillist_item_isfriend);
            TextView maillist_item_add = AbViewHolder.get(convertView, R.id.maillist_item_add);
            maillist_item_add.setVisibility(View.VISIBLE);
            // The add label's colour follows the viewing user's own type, not the listed member's
            // type.
            if(user.getUserType().equals("1")){//买家
                maillist_item_add.setTextColor(getResources().getColor(R.color.buyer_login_bg));
            }else{
                maillist_item_add.setTextColor(getResources().getColor(R.color.seller_background));
            }
            // Status 1 shows the friend label, and 0 shows the add label; any other value leaves
            // the add label visible from the line above, and the friend label keeps whatever
            // visibility the row had before.
            if (sellerList.get(position).getStatus() == 1) {//1是好友，0不是
                maillist_item_add.setVisibility(View.GONE);
                maillist_item_isfriend.setVisibility(View.VISIBLE);
            } else if (sellerList.get(position).getStatus() == 0) {
                maillist_item_add.setVisibility(View.VISIBLE);
                maillist_item_isfriend.setVisibility(View.GONE);
            }

            maillist_item_add.setOnClickListener(new View.OnClickListener() {//添加
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchPeopleResultActivity.this, ApplyShopFriendActivity.class);
                    intent.putExtra("friendId", "" + sellerList.get(position).getUserId());
                    startActivity(intent);

                }
            });
            return convertView;
        }
    }

    /**
     * Search response handler: the progress dialog is shown in onStart and removed in onFinish
     * around each request.
     */
    class FindMembersCallBack extends AsyncHttpResponseHandler {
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
            System.out.println("FindMembersCallBack>>>>>" + content);
            AddFriendSellerBean datas = JsonUtils.getData(content, AddFriendSellerBean.class);
            // Result "0" with a non-empty list clears the old rows and adds the new ones; an empty
            // list keeps the previous rows and only shows the server message, as does any other
            // result code.
            if (datas.getResult().equals("0")) {
                if (datas.getDatas().getSellerList() != null && datas.getDatas().getSellerList().size() > 0) {
                    sellerList.clear();
                    sellerList.addAll(datas.getDatas().getSellerList());
                    adapter.notifyDataSetChanged();
                } else {
                    showToast("" + datas.getMessage());
                }
            } else {
                showToast("" + datas.getMessage());
            }

        }

        /**
         * Failure only delegates to the superclass, with no toast, and dismissing the dialog is
         * left to onFinish.
         */
        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }
    }
}
