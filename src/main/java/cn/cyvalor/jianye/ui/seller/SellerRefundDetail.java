/*
 * Shows one refund application to the seller and lets the seller agree to it or refuse it. On
 * creation, initview binds the views and reads the order ids from the intent, and initData
 * requests the refund detail; GetRefundDetail then fills the text fields, evidence images and
 * status panel from the reply. The left button opens a bottom wheel of refusal reasons and sets
 * FLAG to 0, while the right button sets FLAG to 1 and asks for confirmation quoting upmoney. Both
 * paths call agreeRefund with FLAG as a string, and PuRefundDetail sets a result for the caller
 * and closes the screen when the reply is judged legal.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.RegUserApi;
import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.base.BaseForCityFiltrateActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.CartAndOrderDisposeUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.wheel.OnWheelChangedListener;
import cn.cyvalor.jianye.lib.view.wheel.WheelView;
import cn.cyvalor.jianye.lib.view.wheel.adapters.ArrayWheelAdapter;
import cn.cyvalor.jianye.model.BuyerRefundDetailBean;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Implements OnWheelChangedListener so that scrolling the refusal-reason wheel built in ShowReason
 * reports back through onChanged.
 */
public class SellerRefundDetail extends BaseForCityFiltrateActivity implements OnWheelChangedListener {

    private TextView switch_buyer_seller;
    private Button refund_left_bt;
    private Button refund_right_bt;
    /**
     * Decision sent to agreeRefund as "0" or "1": refund_left_bt (refuse path) sets 0,
     * refund_right_bt (agree path) sets 1, and onClick reads it when the request is built.
     */
    private int FLAG = 0;
    private LinearLayout show_buyer_refund_state;
    private LinearLayout buyer_refund_refuse_reason_layout;
    private LinearLayout refund_detial_button_ll;
    private TextView buyer_refund_name;
    private TextView buyer_refund_number;
    private TextView buyer_refund_money;
    private TextView buyer_refund_reason;
    private TextView buyer_refund_remark;
    private TextView show_tv;
    private ImageView buyer_refund_evidence1;
    private ImageView buyer_refund_evidence2;
    private ImageView buyer_refund_evidence3;
    /**
     * Raw evidence paths exactly as returned by the server; a non-empty value is what allows the
     * matching image to be opened full screen.
     */
    private String pic1;
    private String pic2;
    private String pic3;
    private TextView buyer_refund_time;
    private TextView buyer_refund_state;
    private TextView buyer_refund_refuse_reason_textview;
    private TextView buyer_refund_handle_time;
    private TextView buyer_refund_result;
    /**
     * Refund amount quoted in the agree confirmation text; it stays "" until the detail reply
     * carries a non-empty refund_money.
     */
    private String upmoney = "";
    private RelativeLayout show_rl_seller;
    private LinearLayout show_xb;
    private LinearLayout show_goodsnumber;
    private TextView buyer_reruen_goods_number;

    //拒绝原因
    private WheelView reasonwheel;
    private TextView seller_refund_cancle_tv;
    private TextView seller_refund_ok;
    private View mmview;

    private String OrderId;
    /**
     * Passed to setResult as the result code, not as a request code, so the launching screen can
     * recognise a completed refund decision.
     */
    private static final int SellerReimburseCode = 6669;
    private ArrayList<String> mypic;
    private String order_goods_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_buyer_apply_refund_details);
        setTopTiltle("退款协议");
        initview();
        initData();
    }

    public void initview() {
        show_rl_seller = (RelativeLayout) findViewById(R.id.show_rl_seller);
        show_xb = (LinearLayout) findViewById(R.id.show_xb);
        show_buyer_refund_state = (LinearLayout) findViewById(R.id.show_buyer_refund_state);
        buyer_refund_refuse_reason_layout = (LinearLayout) findViewById(R.id.buyer_refund_refuse_reason_layout);
        refund_detial_button_ll = (LinearLayout) findViewById(R.id.refund_detial_button_ll);
        refund_left_bt = (Button) findViewById(R.id.refund_left_bt);
        refund_right_bt = (Button) findViewById(R.id.refund_right_bt);

        switch_buyer_seller = (TextView) findViewById(R.id.switch_buyer_seller);
        buyer_refund_result = (TextView) findViewById(R.id.buyer_refund_result);
        buyer_refund_name = (TextView) findViewById(R.id.buyer_refund_name);
        buyer_refund_number = (TextView) findViewById(R.id.buyer_refund_number);
        buyer_refund_money = (TextView) findViewById(R.id.buyer_refund_money);
        buyer_refund_reason = (TextView) findViewById(R.id.buyer_refund_reason);
        buyer_refund_remark = (TextView) findViewById(R.id.buyer_refund_remark);
        show_tv = (TextView) findViewById(R.id.show_tv);
        buyer_refund_evidence1 = (ImageView) findViewById(R.id.buyer_refund_evidence1);
        buyer_refund_evidence2 = (ImageView) findViewById(R.id.buyer_refund_evidence2);
        buyer_refund_evidence3 = (ImageView) findViewById(R.id.buyer_refund_evidence3);
        buyer_refund_time = (TextView) findViewById(R.id.buyer_refund_time);
        buyer_refund_state = (TextView) findViewById(R.id.buyer_refund_state);
        buyer_refund_refuse_reason_textview = (TextView) findViewById(R.id.buyer_refund_refuse_reason_textview);
        buyer_refund_handle_time = (TextView) findViewById(R.id.buyer_refund_handle_time);

        show_goodsnumber = (LinearLayout) findViewById(R.id.show_goodsnumber);
        buyer_reruen_goods_number = (TextView) findViewById(R.id.buyer_reruen_goods_number);
        // Both ids must be present in the launching intent, since they are sent unchanged in both
        // the detail request and the decision request.
        OrderId = getIntent().getStringExtra("Order_id");
        order_goods_id = getIntent().getStringExtra("Order_goods_id");

        buyer_refund_evidence1.setOnClickListener(this);
        buyer_refund_evidence2.setOnClickListener(this);
        buyer_refund_evidence3.setOnClickListener(this);
        refund_left_bt.setOnClickListener(this);
        refund_right_bt.setOnClickListener(this);
    }

    public void initData() {
        switch_buyer_seller.setText("买家");
        buyer_refund_result.setVisibility(View.GONE);
        // The reply is handled asynchronously by GetRefundDetail, so the fields hold their layout
        // defaults until it arrives.
        RegUserApi.refundDetail(user.getMid(), OrderId, order_goods_id, user.getUserType(), new GetRefundDetail());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // The cancel and confirm views live in the wheel dialog built by ShowReason, whose
            // listeners point back to this onClick.
            case R.id.seller_refund_cancle_tv:
                AbDialogUtil.removeDialog(SellerRefundDetail.this);
                break;
            // Refusal path: FLAG is 0 here and showrefuse carries the chosen reason; the dialog
            // stays up until PuRefundDetail responds.
            case R.id.seller_refund_ok:
                RegUserApi.agreeRefund(user.getMid(), OrderId, order_goods_id,
                        FLAG + "", showrefuse, new PuRefundDetail());
                break;
            // Each evidence view opens the same mypic list at its own index (0, 1 or 2), and only
            // when the matching raw path is non-empty.
            case R.id.buyer_refund_evidence1:
                if (!StringUtils.isEmpty(pic1)) {
                    Intent intent = new Intent(SellerRefundDetail.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("images", mypic);
                    intent.putExtra("index", 0);
                    startActivity(intent);
                } else {
                    showToast("地址为空");
                }
                break;
            case R.id.buyer_refund_evidence2:
                if (!StringUtils.isEmpty(pic2)) {
                    Intent intent = new Intent(SellerRefundDetail.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("images", mypic);
                    intent.putExtra("index", 1);
                    startActivity(intent);
                } else {
                    showToast("地址为空");
                }
                break;
            case R.id.buyer_refund_evidence3:
                if (!StringUtils.isEmpty(pic3)) {
                    Intent intent = new Intent(SellerRefundDetail.this, ShowImageActivity.class);
                    intent.putStringArrayListExtra("images", mypic);
                    intent.putExtra("index", 2);
                    startActivity(intent);
                } else {
                    showToast("地址为空");
                }
                break;
            case R.id.refund_left_bt:
                // FLAG can be set after the dialog is shown because it is read only later, when
                // the user presses the dialog's confirm view.
                ShowReason();
                FLAG = 0;
                break;
            case R.id.refund_right_bt:
                // Agree path: FLAG becomes 1 before the confirmation dialog appears, and the
                // confirm button reads it when building the request.
                FLAG = 1;
                View dialog = inflater.inflate(R.layout.dialog_refund_detail, null);
                AbDialogUtil.showDialog(dialog);
                TextView dialog_text = (TextView) dialog.findViewById(R.id.dialog_text);
                TextView left_btn = (TextView) dialog.findViewById(R.id.left_btn);
                TextView right_btn = (TextView) dialog.findViewById(R.id.right_btn);
                // Quotes upmoney in the prompt; if the detail reply had no refund_money, the
                // amount appears as an empty string after the currency sign.
                dialog_text.setText("如果同意退款,货款￥" + upmoney + "将退回到买家支付宝账户上,是否同意退款？");
                left_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AbDialogUtil.removeDialog(SellerRefundDetail.this);
                    }
                });
                right_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AbDialogUtil.removeDialog(SellerRefundDetail.this);
                        // The dialog is removed before the request is sent, and an agreement
                        // always goes out with an empty reason string.
                        RegUserApi.agreeRefund(user.getMid(), OrderId, order_goods_id,
                                FLAG + "", "", new PuRefundDetail());
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Builds the bottom-sheet wheel of refusal reasons; the wheel's changes feed onChanged, and
     * its cancel and ok views are routed through onClick.
     */
    public void ShowReason() {
        mmview = inflater.inflate(R.layout.seller_refuse_reason_wheel, null);
        reasonwheel = (WheelView) mmview.findViewById(R.id.seller_apply_wheel);
        seller_refund_cancle_tv = (TextView) mmview.findViewById(R.id.seller_refund_cancle_tv);
        seller_refund_cancle_tv.setOnClickListener(this);
        seller_refund_ok = (TextView) mmview.findViewById(R.id.seller_refund_ok);
        seller_refund_ok.setOnClickListener(this);
        reasonwheel.addChangingListener(this);
        // ShowRefuse is called before refuse is handed to the adapter, so the wheel is built from
        // the array as it stands after that call.
        ShowRefuse();
        reasonwheel.setViewAdapter(new ArrayWheelAdapter<String>(SellerRefundDetail.this, refuse));
        reasonwheel.setVisibleItems(4);
        AbDialogUtil.showDialog(mmview, Gravity.BOTTOM);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the reason wheel updates showrefuse; newValue is used as an index into the same
        // refuse array the adapter displays.
        if (wheel == reasonwheel) {
            showrefuse = refuse[newValue];
        }
    }

    /**
     * Handles the reply to agreeRefund for both the agree and the refuse paths; the progress
     * dialog spans onStart to onFinish.
     */
    class PuRefundDetail extends AsyncHttpResponseHandler {
        @Override
        public void onFailure(Throwable arg0) {
            super.onFailure(arg0);
            showToast("网络异常");
        }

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
            // A null body leaves the screen open with no message; the progress dialog is still
            // removed in onFinish.
            if (content != null) {
                if (JsonUtils.judgeDataLegal(content, context)) {
                    Intent intent = new Intent();
                    intent.putExtra("Indicate", true);
                    setResult(SellerReimburseCode, intent);
                    new CartAndOrderDisposeUtil(context, user).getOrderRedPoint(null);
                    finish();
                } else {
                    showToast("数据异常");
                    AbDialogUtil.removeDialog(SellerRefundDetail.this);
                }
            }
        }
    }

    /**
     * Parses the refund detail reply into BuyerRefundDetailBean and fills the screen; each text
     * field is set only when its value is non-empty.
     */
    class GetRefundDetail extends AsyncHttpResponseHandler {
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
        public void onFailure(Throwable arg0, String arg1) {
            super.onFailure(arg0, arg1);
            showToast("网络异常");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            super.onSuccess(statusCode, headers, content);
            if (content != null) {
                BuyerRefundDetailBean bean = JsonUtils.getData(content, BuyerRefundDetailBean.class);
                // With no datas object, nothing is filled, but show_rl_seller is still made
                // visible at the end.
                if (bean.getDatas() != null) {
                    if (StringUtils.isNoEmpty(bean.getDatas().getBuyer_name())) {
                        buyer_refund_name.setText(bean.getDatas().getBuyer_name());
                    }
                    if (StringUtils.isNoEmpty(bean.getDatas().getBack_id())) {
                        buyer_refund_number.setText(bean.getDatas().getBack_id());
                    }
                    if (StringUtils.isNoEmpty(bean.getDatas().getRefund_money())) {
                        buyer_refund_money.setText(bean.getDatas().getRefund_money() + "元");
                    }
                    if (StringUtils.isNoEmpty(bean.getDatas().getRefund_reason())) {
                        buyer_refund_reason.setText(bean.getDatas().getRefund_reason());
                    }
                    if (StringUtils.isNoEmpty(bean.getDatas().getRefund_remark())) {
                        buyer_refund_remark.setText(bean.getDatas().getRefund_remark());
                    }
                    if (StringUtils.isNoEmpty(bean.getDatas().getNumber_units())) {
                        show_goodsnumber.setVisibility(View.VISIBLE);
                        buyer_reruen_goods_number.setText(bean.getDatas().getNumber_units());
                    }
                    // Keeps the raw amount without the 元 suffix, so the confirmation prompt can
                    // append it directly after ￥.
                    if (StringUtils.isNoEmpty(bean.getDatas().getRefund_money())) {
                        upmoney = bean.getDatas().getRefund_money();
                    }
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                    if (StringUtils.isNoEmpty(bean.getDatas().getApply_time())) {
                        // apply_time is taken as Unix seconds and multiplied by 1000 to get the
                        // milliseconds SimpleDateFormat expects, e.g. 1500000000 becomes
                        // 1500000000000.
                        long d = Long.parseLong(bean.getDatas().getApply_time());
                        buyer_refund_time.setText(sf.format(d * 1000L) + "");
                    }

                    // Rebuilt on every reply, so the viewer always gets the latest picture list.
                    mypic = new ArrayList<String>();

                    for (int i = 0; i < bean.getDatas().getPicArr().size(); i++) {
                        if (bean.getDatas().getPicArr().get(i).startsWith("http")) {
                            mypic.add(bean.getDatas().getPicArr().get(i));
                        } else {
                            mypic.add("file:///" + bean.getDatas().getPicArr().get(i));
                        }
                    }
                    // An empty first entry means no evidence, so only the placeholder text is
                    // shown; for one to three pictures, the matching number of image views is
                    // shown and loaded.
                    if (StringUtils.isEmpty(bean.getDatas().getPicArr().get(0))) {
                        show_tv.setVisibility(View.VISIBLE);
                    } else if (bean.getDatas().getPicArr().size() == 1) {
                        buyer_refund_evidence1.setVisibility(View.VISIBLE);
                        LogUtil.debugD("图片+" + bean.getDatas().getPicArr().get(0));
                        pic1 = bean.getDatas().getPicArr().get(0);
                        XBuApplication.getXbuClientApplication().ImageLoaderInitial(bean.getDatas()
                                .getPicArr().get(0), buyer_refund_evidence1);
                    } else if (bean.getDatas().getPicArr().size() == 2) {
                        buyer_refund_evidence1.setVisibility(View.VISIBLE);
                        buyer_refund_evidence2.setVisibility(View.VISIBLE);
                        pic1 = bean.getDatas().getPicArr().get(0);
                        pic2 = bean.getDatas().getPicArr().get(1);
                        XBuApplication.getXbuClientApplication().ImageLoaderInitial(
                                bean.getDatas().getPicArr().get(0), buyer_refund_evidence1);
                        XBuApplication.getXbuClientApplication().ImageLoaderInitial(
                                bean.getDatas().getPicArr().get(1), buyer_refund_evidence2);
                    } else if (bean.getDatas().getPicArr().size() == 3) {
                        buyer_refund_evidence1.setVisibility(View.VISIBLE);
                        buyer_refund_evidence2.setVisibility(View.VISIBLE);
                        buyer_refund_evidence3.setVisibility(View.VISIBLE);
                        pic1 = bean.getDatas().getPicArr().get(0);
                        pic2 = bean.getDatas().getPicArr().get(1);
                        pic3 = bean.getDatas().getPicArr().get(2);
                        XBuApplication.getXbuClientApplication().ImageLoaderInitial(
                                bean.getDatas().getPicArr().get(0), buyer_refund_evidence1);
                        XBuApplication.getXbuClientApplication().ImageLoaderInitial(
                                bean.getDatas().getPicArr().get(1), buyer_refund_evidence2);
                        XBuApplication.getXbuClientApplication().ImageLoaderInitial(
                                bean.getDatas().getPicArr().get(2), buyer_refund_evidence3);
                    }
                    // Status "0" hides the outcome panel and shows the action buttons, so only
                    // this state lets the seller decide.
                    if (bean.getDatas().getStatus().equals("0")) {
                        show_buyer_refund_state.setVisibility(View.GONE);
                        refund_detial_button_ll.setVisibility(View.VISIBLE);
                        show_xb.setVisibility(View.VISIBLE);

                    } else if (bean.getDatas().getStatus().equals("1")) {
                        buyer_refund_state.setText("卖家已同意");
                        long d = Long.parseLong(bean.getDatas().getModify_time());
                        buyer_refund_handle_time.setText(sf.format(d * 1000L) + "");
                        show_buyer_refund_state.setVisibility(View.VISIBLE);
                        buyer_refund_refuse_reason_layout.setVisibility(View.GONE);
                        refund_detial_button_ll.setVisibility(View.GONE);
                        show_xb.setVisibility(View.VISIBLE);
                        buyer_refund_result.setVisibility(View.VISIBLE);
                        buyer_refund_result.setText("处理结果：同意");
                    } else if (bean.getDatas().getStatus().equals("2")) {
                        buyer_refund_state.setText("卖家已拒绝");
                        long d = Long.parseLong(bean.getDatas().getModify_time());
                        buyer_refund_handle_time.setText(sf.format(d * 1000L) + "");
                        show_buyer_refund_state.setVisibility(View.VISIBLE);
                        buyer_refund_refuse_reason_layout.setVisibility(View.VISIBLE);
                        refund_detial_button_ll.setVisibility(View.GONE);
                        show_xb.setVisibility(View.VISIBLE);
                        buyer_refund_result.setVisibility(View.VISIBLE);
                        buyer_refund_result.setText("处理结果：拒绝");
                        buyer_refund_refuse_reason_textview.setText(bean.getDatas().getRefuse_reason());
                    }
                }
            }
            // Runs whatever the body held, so the main panel is revealed even when the reply was
            // null or empty.
            show_rl_seller.setVisibility(View.VISIBLE);
        }
    }
}
