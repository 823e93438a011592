/*
 * Lets a seller find other sellers and add them as business friends. Each resume builds the list
 * view around a fresh empty list, then repeats the last search or asks for recommendations;
 * pressing Enter searches for the typed text. Both requests report to tuijianCallBack, which
 * cleans up the JSON reply, parses a TuiJianBean and refills the list that the adapter reads. Each
 * row picks its chat extras and its request button's icon and action from the seller's status
 * code, 0 to 3. Accepting a request goes through AgreeCallBack, which closes the screen once the
 * server reports success.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.constant.StaticHashKey;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.model.TuiJianBean;
import cn.cyvalor.jianye.model.TuiJianBean.SellerList;
import cn.cyvalor.jianye.ui.pub.ApplyShopFriendActivity;
import cn.cyvalor.jianye.ui.pub.IMChatViewActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

public class SellerAddFriends extends BaseActivity {

    private ListView lv;
    /**
     * The activity and its adapter hold this same list object, and the callbacks change it in
     * place and then notify the adapter. initView replaces it on every resume, and a callback
     * reads the field when it runs, so a late reply fills the list that is current at that moment.
     */
    private List<SellerList> sellerList;
    private tuijianLvAdapter tuijianAdapter;
    private final String TAG = "BuyerAddFriends";
    /**
     * Nothing in this class changes page, so every search asks for page 1.
     */
    private int page = 1;
    private String searchKey; // 最近一次搜索的内容，返回本页时重新搜索
    private TextView title;
    private EditText tv_search_data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setXBContentView(R.layout.activity_buyer_addfriends);

        setTopTiltle("添加商友");

        // Keeps the keyboard hidden when the screen first opens, so it does not cover the list
        // before the user taps the search field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * The view and data are rebuilt on every resume, so returning to this screen loads the last
     * search, or else the recommendations, again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Because a new empty list and adapter are made here, the rows shown before the pause
        // disappear until the new reply arrives.
        initView();
        initDatas();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.addfriend_text);
        lv = (ListView) findViewById(R.id.addfriend_listview);
        tv_search_data = (EditText) findViewById(R.id.tv_search_data);

        sellerList = new ArrayList<SellerList>();


        tuijianAdapter = new tuijianLvAdapter(sellerList);
        lv.setAdapter(tuijianAdapter);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        // Only the key-down of Enter starts a search; Enter key-up and all other keys go to the
        // normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            if (!StringUtils.isEmpty(tv_search_data.getText().toString())) {
                // Storing the text makes onResume repeat this search. Once the field is set,
                // recommendations are not loaded again for this activity instance, and an empty
                // input leaves the previous key unchanged.
                searchKey = tv_search_data.getText() + "";
                SearchApi.searchSeller(app.getHttpUtil(), new tuijianCallBack(), user.getMid(), searchKey, page + "");
                // The title changes as soon as the request is sent, before any reply.
                title.setText("查询结果");
            } else {
                showToast("请输入商家账号或手机号");
            }

            // Returning true consumes the Enter event, so no other view handles it.
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }


    /**
     * 数据初始化
     */
    private void initDatas() {
        // searchKey stays null until the first non-empty search, so a fresh screen shows
        // recommendations.
        if (searchKey != null) {
            SearchApi.searchSeller(app.getHttpUtil(), new tuijianCallBack(), user.getMid(), searchKey, page + "");
            return;
        }
        FriendApi.recommendSellers(app.getHttpUtil(), user.getMid(), new tuijianCallBack());
    }

    /**
     * Reads whichever list it was given, so the callbacks' in-place clear and addAll followed by
     * notifyDataSetChanged are enough to redraw the rows.
     */
    class tuijianLvAdapter extends BaseAdapter {

        List<SellerList> sellerList;

        public tuijianLvAdapter(List<SellerList> sellerList) {
            this.sellerList = sellerList;
        }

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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reused row views keep their earlier state, which is why each visibility below is set
            // in both branches.
            if (convertView == null) {

                convertView = inflater.inflate(
                        R.layout.item_myshopfriend_list, null);
            }

            final SellerList list = sellerList.get(position);

            AbRoundImageView face = (AbRoundImageView) convertView.findViewById(R.id.lianxifangshi_photo_img);
            getImageLoader();

            imageLoader.displayImage(list.getFace() + "", face, options);

            ImageView back = (ImageView) convertView.findViewById(R.id.renzhen_userback_img);
            // The seller's own background is used first, and the default background only when the
            // seller has none; if both are empty, the image is cleared.
            String backUrl = StaticHashKey.getDefaultSellerBackground();
            if (!StringUtils.isEmpty(list.getBackground())) {
                imageLoader.displayImage(list.getBackground(), back, options);

            } else if (!StringUtils.isEmpty(backUrl)) {
                imageLoader.displayImage(backUrl, back, options);
            } else {
                back.setImageDrawable(null);
            }

            TextView name = (TextView) convertView.findViewById(R.id.itemfriendlist_name_tv);
            name.setText(list.getName() + "");

            ImageView renzhen = (ImageView) convertView.findViewById(R.id.itemfriendlist_renzhen_tv);
            // The badge shows only for the exact string "1"; null or any other value hides it.
            if (list.getCertified() != null && list.getCertified().equals("1")) {
                renzhen.setVisibility(View.VISIBLE);
            } else {
                renzhen.setVisibility(View.GONE);
            }

            TextView product = (TextView) convertView.findViewById(R.id.itemfriendlist_maingood_tv);
            product.setText("主营:" + list.getProduct());
            TextView wait = (TextView) convertView.findViewById(R.id.itemfriendlist_wait_tv);
            // In this screen the waiting label is always hidden and the chat icon is always shown.
            wait.setVisibility(View.GONE);
            ImageView talk = (ImageView) convertView.findViewById(R.id.itemfriendlist_talk);
            talk.setVisibility(View.VISIBLE);
            talk.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),
                            IMChatViewActivity.class);
                    LogUtil.debugI("CustomUserID===>xb" + list.getSeller_id());
                    // The chat target id is the seller id with an "xb" prefix, for example seller
                    // 42 becomes "xb42".
                    intent.putExtra("CustomUserID",
                            "xb" + list.getSeller_id());
                    intent.putExtra("UserName", list.getCompany() + "");

                    // Status 2 sends State "wait", 1 sends IsFriend true, 3 sends State "agree",
                    // and 0 sends neither, so the chat screen can tell the friendship state.
                    if (list.getStatus() == 2) {
                        intent.putExtra("State", "wait");
                    }
                    if (list.getStatus() == 1) {
                        intent.putExtra("IsFriend", true);
                    }
                    if (list.getStatus() == 3) {
                        intent.putExtra("State", "agree");
                    }
                    intent.putExtra("FriendId", list.getSeller_id() + "");
                    intent.putExtra("UserType", "2");
                    intent.putExtra("UserName", list.getCompany() + "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(intent);
                }
            });
            ImageView shenqing = (ImageView) convertView.findViewById(R.id.itemfriendlist_shenqing);
            // The status chooses the button: 1 only says the seller is already a friend, 2 only
            // says the request is pending, 3 accepts the seller's request, and 0 opens the
            // application screen.
            shenqing.setVisibility(View.VISIBLE);
            if (list.getStatus() == 1) {
                shenqing.setImageResource(R.drawable.renzhen_hasaccept);
                shenqing.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showToast("亲，对方已经是你的商友");
                    }
                });
            } else if (list.getStatus() == 2) {
                shenqing.setImageResource(R.drawable.renzhen_unadd);
                shenqing.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showToast("已添加，请耐心等待对方接受");
                    }
                });
            } else if (list.getStatus() == 3) {
                shenqing.setImageResource(R.drawable.renzhen_accept);
                shenqing.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 同意好友请求
                        FriendApi.agree(app.getHttpUtil(), new AgreeCallBack(), user.getMid(), list.getSeller_id() + "", "1");
                        // This toast appears right after the request is sent, before the server
                        // replies; AgreeCallBack reports the outcome.
                        showToast("接受请求");
                    }
                });
            } else if (list.getStatus() == 0) {

                shenqing.setImageResource(R.drawable.renzhen_add);
                shenqing.setClickable(false);
                shenqing.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 添加好友
                        Intent intent = new Intent(SellerAddFriends.this,
                                ApplyShopFriendActivity.class);
                        intent.putExtra("friendId", list.getSeller_id());

                        startActivity(intent);
                    }
                });
            }

            return convertView;
        }

    }

    /**
     * 同意添加好友
     */
    class AgreeCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {

            super.onStart();
            // The progress dialog covers the request from onStart until onFinish, whether it
            // succeeds or fails.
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
            System.out.println("AgreeCallBackonSuccess>>>>>>>" + content);
            PostResultBean data = JsonUtils.getData(content,
                    PostResultBean.class);
            if (data != null) {
                // A result of "0" means the request was accepted. The whole add-friends screen
                // then closes, rather than the single row being refreshed.
                if (data.getResult().equals("0")) {
                    showToast("已同意");
                    finish();

                } else {
                    // On any other result, the server's message is shown only if it is not empty.
                    // If the reply does not parse, nothing is shown.
                    if (!StringUtils.isEmpty(data.getMessage())) {
                        showToast(data.getMessage() + "");
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {

            // Failures are only passed to the base handler; the user gets no message beyond the
            // dialog closing in onFinish.
            super.onFailure(error, content);
        }

    }

    /**
     * 数据推荐
     */
    class tuijianCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, String content) {
            LogUtil.debugD(TAG, "tuijianCallBack onSuccess = " + content);
            if (content != null) {
                // Leading byte-order-mark characters are stripped, repeated as often as needed, so
                // the parser sees the opening brace first.
                if (content != null && content.startsWith("\ufeff")) {
                    while (content.startsWith("\ufeff")) {
                        content = content.substring(1);
                    }
                }
                // Some replies send an empty text in place of an empty list; this rewrites it to
                // null so it can be read into the list field. For example, "sellerList":"" becomes
                // "sellerList":null, and the single-quoted form below is handled the same way.
                if(content.contains("\"sellerList\":\"\"")){
                	content = content.replaceAll("\"sellerList\":\"\"", "\"sellerList\":null");
                }
                if (content.contains("\"sellerList\":''")) {
                    content = content.replaceAll("\"sellerList\":''", "\"sellerList\":null");
                }
                TuiJianBean data = JsonUtils.getData(content, TuiJianBean.class);
                // A reply that does not parse leaves the list and the screen unchanged.
                if (data == null) {
                    return;
                }

                int result = data.getRetCode();
                // retCode 0 is success; any other code empties the list and shows the server's
                // message as a toast.
                if (result == 0) {//ok
                    // A successful reply with no list empties the rows already shown.
                    sellerList.clear();
                    if (data.getDatas() != null && data.getDatas().getSellerList() != null) {
                        sellerList.addAll(data.getDatas().getSellerList());
                    }
                    tuijianAdapter.notifyDataSetChanged();
                } else {//error
                    sellerList.clear();
                    tuijianAdapter.notifyDataSetChanged();
                    String message = data.getMessage() + "";
                    showToast(message);
                }
            }
        }

        @Override
        public void onStart() {

            LogUtil.debugD(TAG, "onStart");
            showProgressDialog();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // Failures are only logged, so the list stays as it was, which is empty if the request
            // was the first one after a resume.
            LogUtil.debugD(TAG, "onFailure ==>" + error.getMessage());
        }

        @Override
        public void onFinish() {

            LogUtil.debugD(TAG, "onFinish");
            // Removing the dialog in onFinish closes it after both success and failure.
            removeProgressDialog();
        }
    }

}
