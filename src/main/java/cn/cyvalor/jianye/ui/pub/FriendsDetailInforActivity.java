/*
 * Shows one user's profile, chosen by the "friend_id" extra, and lets the viewer chat with them,
 * send a friend request, set a remark name, or open their needs list or shop. onCreate reads the
 * extras, and initView binds the views and, if a type was passed in, picks the buyer or seller
 * layout through setView. initDatas then requests the profile, and GetUserCallBack fills the
 * views, sets is_friend and, when no type was passed, takes the type from the response. onClick
 * routes every tap and starts any Intent it has built at the end. The click handler and both
 * response callbacks share friendType, is_friend, name, dialogView and comit.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvalor.jianye.api.FriendApi;
import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.assist.ImageScaleType;
import cn.cyvalor.jianye.lib.imageloader.core.display.RoundedBitmapDisplayer;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.LoginBean;
import cn.cyvalor.jianye.model.PostResultBean;
import cn.cyvalor.jianye.ui.buyer.BuyerMyNeedsActivity;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * Passes itself as the click listener for every clickable view, including the remark dialog's
 * buttons, so all taps arrive in onClick.
 */
public class FriendsDetailInforActivity extends BaseActivity {
    private TextView userName;//姓名
    private LinearLayout seller_detail_ly,buyer_detail_ly;//卖方买方不同布局
    private AbRoundImageView friend_imfor_tx;//头像
    private ImageView frienddetail_more;//顶部更多
    private ImageView fridetail_showim1,fridetail_showim2,fridetail_showim3;
    private TextView friend_imfor_intoshop;

    private TextView fridetail_whattp;
    /**********************************卖方*******************************************/
    private TextView fridetail_mainpro;//主营
    private TextView fridetail_selltel;//联系电话
    private TextView fridetail_seller_beizhu;//备注
    /**********************************买方*******************************************/
    private TextView fridetail_job;//职位
    private TextView fridetail_tel;//联系电话
    private TextView fridetail_company;//公司
    private TextView fridetail_buyer_beizhu;//备注

    /**
     * fridetail_send_msg reads "发送消息" for friends and "加商友" otherwise. fridetail_button is visible
     * only to non-friends and opens a chat directly.
     */
    private Button fridetail_send_msg, fridetail_button;//发送消息

    /**
     * Hold the remark dialog from the most recent tap on a remark label. The submit branch and
     * RemarkFriendCallBack later read the typed text from them.
     */
    private View dialogView = null;
    EditText comit = null;

    /**
     * Profile parsed from the user-data response. It stays null until that response succeeds.
     */
    private LoginBean friendData;
    private String friendId;
    private Intent intent;
    private String name;

    /**
     * Stays false until the response reports getIs_friend() == 1. It decides whether the send
     * button opens a chat or a friend request, and it is passed to the more screen.
     */
    private boolean is_friend = false;
    /**
     * "1" selects the buyer layout and any other non-empty value the seller layout. It can stay
     * null until the response arrives if the caller passed none.
     */
    private String friendType;
    /**
     * The three thumbnail slots in display order, filled from the first three entries of
     * getLastGoods.
     */
    private ArrayList<ImageView> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frienddetailimfor);
        intent = getIntent();
        // Without an id the page shows a toast, finishes and returns before any view is bound or
        // request sent.
        if (intent.getStringExtra("friend_id") != null) {
            friendId = intent.getStringExtra("friend_id");
            friendType = intent.getStringExtra("friendType");
        }else{
            showToast("获取id失败");
            finish();
            return;
        }
        initView();
        initDatas();
        // Registers a callback so that when the more screen calls finishPic this page closes as
        // well. Each creation of this page sets the listener again.
        FriendsDetailInforMoreActivity.onFinishPicListener(new
            FriendsDetailInforMoreActivity.FinishFriends() {

                @Override
                public void finishPic() {
                    finish();
                }
            });
    }

    private void initView() {
        userName = (TextView) findViewById(R.id.friend_imfor_name);
        friend_imfor_tx = (AbRoundImageView) findViewById(R.id.friend_imfor_tx);
        /*********************买方****************************/
        fridetail_job = (TextView) findViewById(R.id.fridetail_job);
        fridetail_tel = (TextView) findViewById(R.id.fridetail_tel);
        fridetail_company = (TextView) findViewById(R.id.fridetail_company);
        friend_imfor_intoshop = (TextView) findViewById(R.id.friend_imfor_intoshop);
        friend_imfor_intoshop.setOnClickListener(this);
        fridetail_showim1 = (ImageView) findViewById(R.id.fridetail_showim1);
        fridetail_showim2 = (ImageView) findViewById(R.id.fridetail_showim2);
        fridetail_showim3 = (ImageView) findViewById(R.id.fridetail_showim3);
        frienddetail_more = (ImageView) findViewById(R.id.frienddetail_more);
        buyer_detail_ly = (LinearLayout) findViewById(R.id.buyer_detail_ly);
        /*******************卖方***********************/
        seller_detail_ly = (LinearLayout) findViewById(R.id.seller_detail_ly);
        fridetail_whattp = (TextView) findViewById(R.id.fridetail_whattp);
        fridetail_mainpro = (TextView) findViewById(R.id.fridetail_mainpro);
        fridetail_selltel = (TextView) findViewById(R.id.fridetail_selltel);
        fridetail_seller_beizhu = (TextView) findViewById(R.id.fridetail_seller_beizhu);
        fridetail_seller_beizhu.setOnClickListener(this);
        fridetail_buyer_beizhu = (TextView) findViewById(R.id.fridetail_buyer_beizhu);
        fridetail_buyer_beizhu.setOnClickListener(this);

        findViewById(R.id.fridetail_back).setOnClickListener(this);
        findViewById(R.id.frienddetail_more).setOnClickListener(this);

        findViewById(R.id.fridetail_into_publish_ly).setOnClickListener(this);
        fridetail_send_msg = (Button) findViewById(R.id.fridetail_send_msg);
        fridetail_button = (Button) findViewById(R.id.fridetail_button);
        fridetail_send_msg.setTextColor(User_Color);
        fridetail_button.setTextColor(User_Color);
        fridetail_send_msg.setOnClickListener(this);
        fridetail_button.setOnClickListener(this);

        // The layout is chosen here only when the caller supplied a type. Otherwise setView runs
        // later from GetUserCallBack.
        if (friendType != null && !friendType.equals("")){
            setView();
        }

        imageList = new ArrayList<>();
        imageList.add(fridetail_showim1);
        imageList.add(fridetail_showim2);
        imageList.add(fridetail_showim3);
    }

    /**
     * Requires friendType to be non-null. It also hides the top more button when friendId equals
     * the logged-in user's mid, that is, on one's own profile.
     */
    private void setView() {
        if (friendType.equals("1")) {
            friend_imfor_intoshop.setVisibility(View.GONE);
            buyer_detail_ly.setVisibility(View.VISIBLE);
            seller_detail_ly.setVisibility(View.GONE);
            fridetail_whattp.setText("需求产品");
        } else {
            friend_imfor_intoshop.setVisibility(View.VISIBLE);
            buyer_detail_ly.setVisibility(View.GONE);
            seller_detail_ly.setVisibility(View.VISIBLE);
            fridetail_whattp.setText("店铺产品");
        }
        if (friendId.equals(user.getMid())){
            frienddetail_more.setVisibility(View.GONE);
        }else{
            frienddetail_more.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Branches that navigate only set intent, and the single startActivity at the end launches
        // it. Branches that act directly leave intent null.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.fridetail_back:
                finish();
                break;
            case R.id.frienddetail_more:
                intent =
                    new Intent(FriendsDetailInforActivity.this,
                        FriendsDetailInforMoreActivity.class);
                intent.putExtra("friend_id", friendId);
                // Sends the current is_friend value, which is still false if the tap comes before
                // the profile response.
                intent.putExtra("ifFriend", this.is_friend);
                intent.putExtra("ifBlackFriend", false);
                break;
            case R.id.friend_imfor_intoshop://进入店铺
                intent = new Intent(this, ShopDetailsFragmentActivity.class);
                intent.putExtra("friendId", friendId);
                break;
            case R.id.fridetail_seller_beizhu:
            case R.id.fridetail_buyer_beizhu:
                // Each tap inflates a new dialog and replaces dialogView. Its submit and cancel
                // buttons route back into this method.
                dialogView =
                    inflater.inflate(R.layout.dialog_beizhuxml, null);
                dialogView.findViewById(R.id.dialogliuyan_tijiao_bt)
                    .setOnClickListener(this);
                dialogView.findViewById(R.id.dialogliuyan_quxiao_bt)
                    .setOnClickListener(this);
                AbDialogUtil.showDialog(dialogView, Gravity.CENTER);
                comit = (EditText) dialogView.findViewById(R.id.dialogliuyan_liuyan_et);
                break;
            case R.id.fridetail_into_publish_ly:
                // A type of "1" opens the buyer's needs list; any other type opens the shop page.
                // Until a type is known the tap does nothing.
                if (friendType == null) {
                    break;
                }
                if (friendType.equals("1")) {
                    intent = new Intent(this, BuyerMyNeedsActivity.class);
                    intent.putExtra("user_id", friendId);
                } else {
                    intent = new Intent(this, ShopDetailsFragmentActivity.class);
                    intent.putExtra("friendId", friendId);
                }
                break;
            case R.id.fridetail_send_msg:
                // Friends go straight to chat. A logged-in non-friend goes to the friend-request
                // screen, and a logged-out user goes to login with code 1 and the friendId.
                if (is_friend) {
                    startRongIM();
                } else {
                    if (XBuApplication.getXbuClientApplication().isLogin()) {
                        intent = new Intent(this, ApplyShopFriendActivity.class);
                        intent.putExtra("friendId", "" + friendId);
                    } else {
                        Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                        intent = new Intent(this, NewLoginActivity.class);
                        intent.putExtra("Login", 1);
                        intent.putExtra("friendId", friendId);
                    }
                }
                break;
            case R.id.fridetail_button:
                startRongIM();
                break;
            case R.id.dialogliuyan_tijiao_bt:// 提交备注
                // Reads the EditText from the dialog currently held in dialogView, the one the
                // user just typed into.
                comit = (EditText) dialogView.findViewById(R.id.dialogliuyan_liuyan_et);
                // A request is sent only for non-empty text from a logged-in user. The dialog is
                // removed after submit in every case, including empty text and the login redirect.
                if (!StringUtils.isEmpty2(comit.getText().toString())) {
                    if (XBuApplication.getXbuClientApplication().isLogin()) {
                        // The label is not changed here. RemarkFriendCallBack updates it only when
                        // the server answers with result "0".
                        FriendApi.remarkFriend(app.getHttpUtil(),
                            user.getMid(), friendId, "" + comit.getText(), new RemarkFriendCallBack());
                    } else {
                        Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                        intent = new Intent(this, NewLoginActivity.class);
                        intent.putExtra("Login", 3);
                    }
                } else {
                    showToast("备注为空！");
                }
                AbDialogUtil.removeDialog(context);
                break;
            case R.id.dialogliuyan_quxiao_bt:// 取消备注
                AbDialogUtil.removeDialog(context);
                break;
            default:
                break;
        }
        if (intent != null){
            startActivity(intent);
        }
    }

    private void startRongIM() {
        // The chat target id is friendId with "0xb" in front, so friendId "25" becomes "0xb25".
        // The title is "null" if the profile has not loaded yet, because name is still null and ""
        // + null gives "null".
        String userId = "0xb" + friendId;
        String title = "" + name;
        if (XBuApplication.getXbuClientApplication().isLogin()) {
            RongIM rongIM = RongIM.getInstance();
            // If getInstance returns null, the tap does nothing.
            if (rongIM != null)
                rongIM.startPrivateChat(FriendsDetailInforActivity.this, userId, title);
        } else {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, NewLoginActivity.class);
            // Login code 2 carries the chat id and title, so the login screen has what it needs to
            // open the chat.
            intent.putExtra("Login", 2);
            intent.putExtra("userId", userId);
            intent.putExtra("userName", title);
            startActivity(intent);
        }
    }

    private void initDatas() {
        // Sends the viewed user's id together with the logged-in user's mid. The result fills the
        // page through GetUserCallBack.
        RegUserApi.getUserData(app.getHttpUtil(),
            friendId, user.getMid(), new GetUserCallBack());
    }

    /**
     * Fills the page from the profile response and shows a progress dialog while the request runs.
     */
    class GetUserCallBack extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            showProgressDialog();
            super.onStart();
        }

        @Override
        public void onFinish() {
            removeProgressDialog();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            System.out.println("FriendsDetailInforActivity----->>>>" + content);
            // If the content is empty, cannot be parsed, or has a blank mid, the page stays as
            // laid out and no message appears.
            if (!StringUtils.isEmpty2(content)) {
                friendData = JsonUtils.getData(content, LoginBean.class);
                if (friendData != null) {
                    if (!StringUtils.isEmpty2(friendData.getMid())) {
                        // 设置图片
                        getImageLoader().displayImage(friendData.getFace() + "",
                            friend_imfor_tx, options);
                        userName.setText(friendData.getUserName() + "");
                        name = friendData.getUserName() + "";
                        // The response's user type is used only when the caller gave none, so a
                        // type passed by the caller wins.
                        if (friendType == null || friendType.equals("")){
                            friendType =  friendData.getUserType();
                            setView();
                        }
                        // The options for the goods thumbnails: a default image while loading, for
                        // an empty URI and on failure, memory and disk caching, corner radius 12,
                        // and RGB_565. The avatar call above uses a different options object.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                   .showImageOnLoading(R.drawable.image_default)
                                   .showImageForEmptyUri(R.drawable.image_default).showImageOnFail(R.drawable.image_default)
                                    .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).
                                               displayer(new RoundedBitmapDisplayer(12))
                                   .bitmapConfig(Bitmap.Config.RGB_565).build();
                        // Stops at index 3, so at most three images load. With only two goods the
                        // third slot keeps whatever the layout gives it.
                        for (int i = 0; i < friendData.getLastGoods().size(); i++) {
                            if (i < 3){
                                getImageLoader().displayImage(friendData.getLastGoods().get(i) + "",
                                           imageList.get(i), options);
                            }else{
                                break;
                            }
                        }

                        // On one's own profile both buttons are hidden and is_friend stays false.
                        if (friendId.equals(user.getMid())){//自己
                            fridetail_send_msg.setVisibility(View.GONE);
                            fridetail_button.setVisibility(View.GONE);
                        }else{
                            if (friendData.getIs_friend() == 1) {//是好友
                                fridetail_send_msg.setText("发送消息");
                                fridetail_button.setVisibility(View.GONE);
                                is_friend = true;
                            } else {// 不是好友
                                fridetail_send_msg.setText("加商友");
                                fridetail_button.setVisibility(View.VISIBLE);
                                is_friend = false;
                            }
                        }


                        // A type of "1" fills the buyer fields. An empty company leaves the layout
                        // text in place, and an empty remark name shows the "修改备注名称" prompt.
                        if (friendType.equals("1")) {// 买家
                            if (!StringUtils.isEmpty2(friendData.getCompany())) {
                                fridetail_company.setText("" + friendData.getCompany());
                            }

                            fridetail_tel.setText("" + friendData.getTel());

                            if (!StringUtils.isEmpty2(friendData.getRemarkName())) {
                                fridetail_buyer_beizhu.setText("" + friendData.getRemarkName());
                            }else{
                                fridetail_buyer_beizhu.setText("修改备注名称");
                            }
                        } else {// 卖家
                            if (!StringUtils.isEmpty2(friendData.getRemarkName())) {
                                fridetail_seller_beizhu.setText("" + friendData.getRemarkName());
                            }else{
                                fridetail_seller_beizhu.setText("修改备注名称");
                            }
                            // Shown only when getProduct is non-empty. The text displayed is
                            // OtherUtil.getProductName applied to getProducts.
                            if (!StringUtils.isEmpty2(friendData.getProduct())) {
                                String productName = OtherUtil.getProductName(context,friendData.getProducts());
                                fridetail_mainpro.setText(""+productName);
                            }

                            // The phone number is set without an emptiness check, so a null tel
                            // appears as "null".
                            fridetail_selltel.setText("" + friendData.getTel());
                        }
                    }
                }
            }
        }

        /**
         * Failure only calls the superclass, and the page keeps its layout defaults.
         */
        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }
    }


    /**
     * 备注 点击 提交回调
     */
    class RemarkFriendCallBack extends AsyncHttpResponseHandler {

        /**
         * The progress dialog is shown for the duration of the remark request.
         */
        @Override
        public void onStart() {
            showProgressDialog();
            super.onStart();
        }

        @Override
        public void onFinish() {
            removeProgressDialog();
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            System.out.println("FriendsDetailInforActivity----->>>>" + content);
            if (!StringUtils.isEmpty2(content)) {
                PostResultBean postResultBean = JsonUtils.getData(content, PostResultBean.class);
                if (postResultBean != null){
                    // Result "0" counts as success. The text still held in the dialog's EditText
                    // is copied into the label for the current type, and any other result leaves
                    // the label unchanged.
                    if (postResultBean.getResult().equals("0")) {
                        if (friendType.equals("1")) {// 买家
                            fridetail_buyer_beizhu.setText("" + comit.getText());
                        }else{
                            fridetail_seller_beizhu.setText("" + comit.getText());
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }
    }
}
