/*
 * Shows the signed-in buyer's coupons in a pull-to-refresh list and lets the buyer add a coupon by
 * serial number. Intent extras set the request filters and the mode: with a non-empty
 * goods_amount, tapping a usable coupon returns it to the caller and closes the screen; otherwise
 * tapping opens the shop or the linked order. initData sends the list request, and WalletBack
 * rebuilds the backing list (usable coupons first, then unusable ones) and hands it to
 * WalletAdapter, which draws each row by its status. A successful add in AddWallet calls initData
 * again, so the list reloads after each add.
 */
package cn.cyvalor.jianye.ui.buyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.bonus;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.BuyerWalletBean;
import cn.cyvalor.jianye.model.BuyerWalletData;
import cn.cyvalor.jianye.model.XBMessgeBean;
import cn.cyvalor.jianye.ui.pub.ShopDetailsFragmentActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class BuyerWalletActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView buyer_wallet;
    /**
     * Backing list for the adapter; WalletBack replaces it with a new list on every successful
     * load and passes that new list to the adapter, so the adapter's own reference is the one that
     * counts.
     */
    private ArrayList<BuyerWalletData> mydata = new ArrayList<BuyerWalletData>();
    WalletAdapter myadaper;
    /**
     * getStringExtra returns null for a missing extra, so after initIntentData these three strings
     * may be null rather than the empty defaults.
     */
    private String compId = "";
    private String comment = "";
    private String goods_amount = "";
    /**
     * Index supplied by the caller and echoed back unchanged with a selected coupon so the caller
     * knows which of its entries the coupon is for; -1 when absent.
     */
    private int list_position;
    /**
     * Passed to setResult as the result code, not a request code, so the caller must check the
     * result code for this value.
     */
    private static final int REDPACKET_CORD = 10103;
    private LinearLayout no_wallet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntentData runs before initView and autoRefresh, because the first request in
        // initData uses compId and goods_amount.
        setXBContentView(R.layout.activity_wallet);
        setTitle("我的优惠券", "添加优惠券", "", true, false, true);
        initIntentData();
        setColor(getResources().getColor(R.color.red));
        initView();
        // Must come after initView: buyer_wallet is only assigned there, and calling it earlier
        // would throw a NullPointerException.
        buyer_wallet.autoRefresh();
    }

    private void initIntentData() {
        if (getIntent() != null) {
            compId = getIntent().getStringExtra("compId");
            goods_amount = getIntent().getStringExtra("goods_amount");
            list_position = getIntent().getIntExtra("list_position", -1);
            comment = getIntent().getStringExtra("comment");
        }

    }

    @Override
    public void ringhtClick() {
        super.ringhtClick();
        View view = inflater.inflate(R.layout.dialog_wallet, null);
        AbDialogUtil.showDialog(view, R.animator.fragment_top_enter,
                R.animator.fragment_top_exit, R.animator.fragment_pop_top_enter,
                R.animator.fragment_pop_top_exit);
        TextView wallet_left_btn = (TextView) view.findViewById(R.id.wallet_left_btn);
        TextView wallet_right_btn = (TextView) view.findViewById(R.id.wallet_right_btn);
        final EditText wallet_one_text = (EditText) view.findViewById(R.id.wallet_one_text);
        wallet_left_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String numer = wallet_one_text.getText().toString();
                // The dialog closes in both branches, so an empty entry shows a toast and the
                // buyer has to reopen the dialog to try again.
                if (StringUtils.isNoEmpty(numer)) {
                    // The result arrives in AddWallet, which reloads the list only when the server
                    // reports success.
                    bonus.bonusAdd(user.getMid(), numer, new AddWallet());//序列号，添加优惠券
                    AbDialogUtil.removeDialog(BuyerWalletActivity.this);
                } else {
                    showToast("序列号不能为空");
                    AbDialogUtil.removeDialog(BuyerWalletActivity.this);
                }
            }
        });
        wallet_right_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AbDialogUtil.removeDialog(BuyerWalletActivity.this);
            }
        });
    }

    public void initView() {
        buyer_wallet = (XListView) findViewById(R.id.buyer_wallet);
        no_wallet = (LinearLayout) findViewById(R.id.no_wallet);
        // The adapter starts on the still-empty list; rows appear only after WalletBack calls
        // setItemData.
        myadaper = new WalletAdapter(mydata);
        buyer_wallet.setAdapter(myadaper);
        initListener();
    }

    /**
     * Sends a single request for the whole list, with no page argument, so refresh and load-more
     * both fetch everything again.
     */
    public void initData() {
        bonus.bonusLists(user.getMid(), compId, goods_amount, new WalletBack());//获取优惠列表
    }

    private void initListener() {
        buyer_wallet.setXListViewListener(this);
        buyer_wallet.setPullRefreshEnable(true);
        // Load-more is switched off, so only pull-to-refresh, autoRefresh and a successful add
        // trigger a reload.
        buyer_wallet.setPullLoadEnable(false);
    }

    class WalletAdapter extends BaseAdapter {
        private ArrayList<BuyerWalletData> itemData;

        /**
         * Swaps in a new list and redraws; WalletBack needs this because it builds a fresh list
         * instead of filling the original one.
         */
        public void setItemData(ArrayList<BuyerWalletData> itemData) {
            this.itemData = itemData;
            this.notifyDataSetChanged();
        }

        public WalletAdapter(ArrayList<BuyerWalletData> itemData) {
            this.itemData = itemData;
        }

        @Override
        public int getCount() {
            return itemData.size() == 0 ? 0 : itemData.size();
        }

        @Override
        public Object getItem(int position) {
            return itemData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled, so every branch below must either set or clear each view's
            // state and listener, or a reused row keeps another coupon's values.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_wallet, null);
            }
            TextView head_tx = (TextView) convertView.findViewById(R.id.head_tx);
            LinearLayout show_wallet = (LinearLayout) convertView.findViewById(R.id.show_wallet);
            AbRoundImageView wallet_img = (AbRoundImageView) convertView.findViewById(R.id.wallet_img);
            TextView wallet_name = (TextView) convertView.findViewById(R.id.wallet_name);
            TextView wallet_time = (TextView) convertView.findViewById(R.id.wallet_time);
            TextView user_status = (TextView) convertView.findViewById(R.id.user_status);
            RelativeLayout pic_wallet = (RelativeLayout) convertView.findViewById(R.id.pic_wallet);
            TextView user_money = (TextView) convertView.findViewById(R.id.user_money);
            TextView need_money = (TextView) convertView.findViewById(R.id.need_money);
            final BuyerWalletData buyerWalletData = itemData.get(position);
            if (buyerWalletData != null) {
                // Rows whose order id is the string "0" have no linked order, so the order area is
                // disabled; this throws if getOrder_id returns null.
                if (buyerWalletData.getOrder_id().equals("0")) {
                    pic_wallet.setEnabled(false);
                } else {
                    pic_wallet.setEnabled(true);
                }
                // A non-empty goods_amount means the screen was opened to pick a coupon for a
                // purchase; an empty or null one means plain browsing.
                if (StringUtils.isNoEmpty(goods_amount)) {
                    // Only coupons whose status is none of use, overdue or uncondition can be
                    // picked; for example a not_use coupon returns the list_position and the
                    // coupon to the caller.
                    if (!buyerWalletData.getStatus().equals("use") && !buyerWalletData.getStatus().
                            equals("overdue") && !buyerWalletData.getStatus().equals("uncondition")) {
                        show_wallet.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("list_position", list_position);
                                intent.putExtra("BuyerWalletData", buyerWalletData);
                                setResult(REDPACKET_CORD, intent);
                                finish();
                            }
                        });
                    } else {
                        // recycled rows must not keep a listener from a selectable coupon
                        show_wallet.setOnClickListener(null);
                    }

                } else {
                    wallet_img.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // friendType "2" is passed through as given; its meaning is defined by
                            // ShopDetailsFragmentActivity.
                            Intent intent = new Intent(context, ShopDetailsFragmentActivity.class);
                            intent.putExtra("friendId", buyerWalletData.getCompId());
                            intent.putExtra("friendType", "2");
                            startActivity(intent);
                        }
                    });

                    pic_wallet.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Order details open only when no comment extra was supplied;
                            // otherwise the tap does nothing.
                            if (StringUtils.isEmpty(comment)) {
                                Intent intent = new Intent(context, BuyerOrderDetailsActivity.class);
                                intent.putExtra("Order_id", buyerWalletData.getOrder_id());
                                startActivity(intent);
                            }
                        }
                    });

                }

                // WalletBack sets this flag only on the first unusable coupon, so the divider
                // header shows once, above the unusable section; for 2 usable and 3 unusable
                // coupons it appears on row index 2.
                if (buyerWalletData.isIs_lose_efficacy()) {
                    head_tx.setVisibility(View.VISIBLE);
                } else {
                    head_tx.setVisibility(View.GONE);
                }
                // Only not_use gets red styling with no status label; every other status is drawn
                // grey, and the header text set below applies only on the flagged row.
                if (buyerWalletData.getStatus().equals("not_use")) {
                    user_status.setVisibility(View.GONE);
                    user_money.setBackground(getResources().getDrawable(R.drawable.red_wallet_up));
                    need_money.setBackground(getResources().getDrawable(R.drawable.red_wallet_down));
                    user_money.setTextColor(getResources().getColor(R.color.white));
                    need_money.setTextColor(getResources().getColor(R.color.white));
                } else {
                    user_money.setTextColor(getResources().getColor(R.color.gray));
                    need_money.setTextColor(getResources().getColor(R.color.gray));
                    user_money.setBackground(getResources().getDrawable(R.drawable.white_wallet_up));
                    need_money.setBackground(getResources().getDrawable(R.drawable.white_wallet_down));
                    if (buyerWalletData.getStatus().equals("use")) {
                        user_status.setText("已使用");
                        head_tx.setText("————已失效的优惠券————");
                        user_status.setVisibility(View.VISIBLE);
                    } else if (buyerWalletData.getStatus().equals("overdue")) {
                        user_status.setText("已过期");
                        head_tx.setText("————已失效的优惠券————");
                        user_status.setVisibility(View.VISIBLE);
                    } else if (buyerWalletData.getStatus().equals("uncondition")) {
                        user_status.setText("不符合");
                        head_tx.setText("————不满足条件的优惠券————");
                        user_status.setVisibility(View.VISIBLE);
                    } else {
                        user_status.setVisibility(View.GONE);

                    }
                }

                // The image is loaded only when a face URL is present; an empty one leaves the
                // view as it is.
                if (!StringUtils.isEmpty(buyerWalletData.getFace())) {
                    XBuApplication.getXbuClientApplication().ImageLoaderInitial(buyerWalletData.getFace(), wallet_img);
                }

                // Empty values are cleared explicitly so a recycled row does not keep the previous
                // coupon's text.
                if (StringUtils.isNoEmpty(buyerWalletData.getShopName())) {
                    wallet_name.setText(buyerWalletData.getShopName());
                } else {
                    wallet_name.setText("");
                }

                wallet_time.setText("使用期限:" + buyerWalletData.getStart_date() + "—" + buyerWalletData.getEnd_date());

                if (StringUtils.isNoEmpty(buyerWalletData.getMoney())) {
                    // The amount is shown with a yuan sign in front, for example "￥5" for money
                    // "5".
                    user_money.setText("￥" + buyerWalletData.getMoney());
                } else {
                    user_money.setText("");
                }
                if (StringUtils.isNoEmpty(buyerWalletData.getCondition())) {
                    need_money.setText(buyerWalletData.getCondition());
                } else {
                    need_money.setText("");
                }
            }
            return convertView;
        }

    }

    class AddWallet extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        /**
         * A null body is ignored without any message.
         */
        @Override
        public void onSuccess(int statusCode, String contentss) {
            super.onSuccess(statusCode, contentss);
            if (contentss != null) {
                XBMessgeBean xbMessgeBean = JsonUtils.getData(contentss, XBMessgeBean.class);
                // Result 0 means the server accepted the serial number; any other value shows the
                // server's message and leaves the list unchanged.
                if (xbMessgeBean.getResult() == 0) {
                    showToast("添加成功");
                    initData();
                } else {
                    showToast(xbMessgeBean.getMessage());
                }
            }
        }
    }

    class WalletBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        /**
         * Resets the pull-to-refresh header and the inherited pull flags after each list request
         * so the next pull can start.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            buyer_wallet.setRefleahTime(0);
            buyer_wallet.setRefleahTime(1);
            isPullLoading = false;
            isPullRefleshing = false;
            buyer_wallet.resetHeaderHeight();
        }

        @Override
        public void onSuccess(int statusCode, String contentss) {
            super.onSuccess(statusCode, contentss);
            if (contentss != null) {
                BuyerWalletBean buyerWalletBean = JsonUtils.getData(contentss, BuyerWalletBean.class);
                // A new list is built every time, so the adapter never sees a half-filled list
                // while this loop runs.
                mydata = new ArrayList<BuyerWalletData>();
                mydata.clear();
                if (buyerWalletBean != null) {
                    // A non-zero retCode leaves the list and the empty view as they were, with no
                    // message.
                    if (buyerWalletBean.getRetCode() == 0) {
                        if (buyerWalletBean.getEffective_red() != null) {
                            // Usable coupons go first; each one is copied field by field into a
                            // new BuyerWalletData, which is the type the adapter reads.
                            for (int i = 0; i < buyerWalletBean.getEffective_red().size(); i++) {
                                BuyerWalletData buyerWalletData = new BuyerWalletData();
                                buyerWalletData.setCompId(buyerWalletBean.getEffective_red().get(i).getCompId());
                                buyerWalletData.setOrder_id(buyerWalletBean.getEffective_red().get(i).getOrder_id());
                                buyerWalletData.setShopName(buyerWalletBean.getEffective_red().get(i).getShopName());
                                buyerWalletData.setStart_date(buyerWalletBean.getEffective_red().get(i).getStart_date());
                                buyerWalletData.setEnd_date(buyerWalletBean.getEffective_red().get(i).getEnd_date());
                                buyerWalletData.setMoney(buyerWalletBean.getEffective_red().get(i).getMoney());
                                buyerWalletData.setCondition(buyerWalletBean.getEffective_red().get(i).getCondition());
                                buyerWalletData.setFace(buyerWalletBean.getEffective_red().get(i).getFace());
                                buyerWalletData.setStatus(buyerWalletBean.getEffective_red().get(i).getStatus());
                                buyerWalletData.setBonus_id(buyerWalletBean.getEffective_red().get(i).getBonus_id());
                                buyerWalletData.setBonus_name(buyerWalletBean.getEffective_red().get(i).getBonus_name());
                                buyerWalletData.setMinAmount(buyerWalletBean.getEffective_red().get(i).getMinAmount());
                                mydata.add(buyerWalletData);
                            }

                        }
                        if (buyerWalletBean.getInvalid_red() != null) {
                            // Unusable coupons follow the usable ones, and only index 0 of this
                            // list gets the header flag, which is how the adapter places the
                            // single divider.
                            for (int i = 0; i < buyerWalletBean.getInvalid_red().size(); i++) {
                                BuyerWalletData buyerWalletData = new BuyerWalletData();
                                if (i == 0) {
                                    buyerWalletData.setIs_lose_efficacy(true);
                                } else {
                                    buyerWalletData.setIs_lose_efficacy(false);
                                }
                                buyerWalletData.setCompId(buyerWalletBean.getInvalid_red().get(i).getCompId());
                                buyerWalletData.setOrder_id(buyerWalletBean.getInvalid_red().get(i).getOrder_id());
                                buyerWalletData.setShopName(buyerWalletBean.getInvalid_red().get(i).getShopName());
                                buyerWalletData.setStart_date(buyerWalletBean.getInvalid_red().get(i).getStart_date());
                                buyerWalletData.setEnd_date(buyerWalletBean.getInvalid_red().get(i).getEnd_date());
                                buyerWalletData.setMoney(buyerWalletBean.getInvalid_red().get(i).getMoney());
                                buyerWalletData.setCondition(buyerWalletBean.getInvalid_red().get(i).getCondition());
                                buyerWalletData.setFace(buyerWalletBean.getInvalid_red().get(i).getFace());
                                buyerWalletData.setStatus(buyerWalletBean.getInvalid_red().get(i).getStatus());
                                buyerWalletData.setBonus_id(buyerWalletBean.getInvalid_red().get(i).getBonus_id());
                                buyerWalletData.setBonus_name(buyerWalletBean.getInvalid_red().get(i).getBonus_name());
                                buyerWalletData.setMinAmount(buyerWalletBean.getInvalid_red().get(i).getMinAmount());
                                mydata.add(buyerWalletData);
                            }

                        }
                        // With no coupons at all the empty view replaces the list, and the adapter
                        // is not updated, so its previous rows stay behind the hidden list.
                        if (mydata == null || mydata.size() == 0) {
                            no_wallet.setVisibility(View.VISIBLE);
                            buyer_wallet.setVisibility(View.GONE);
                        } else {
                            no_wallet.setVisibility(View.GONE);
                            buyer_wallet.setVisibility(View.VISIBLE);
                            myadaper.setItemData(mydata);
                        }
                    }
                } else {
                    // Shown only when the body could not be parsed into a BuyerWalletBean.
                    showToast("数据异常");
                }

            }
        }

    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {
        initData();
    }
}
