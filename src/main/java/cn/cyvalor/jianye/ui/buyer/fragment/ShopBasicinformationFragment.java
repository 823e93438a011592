/*
 * Displays a seller company's profile: name, address, phone, main business, certification badge,
 * QR code and the list of sales staff. onCreateView inflates the layout once and returns the
 * cached view afterwards. lazyLoad sends one ShopApi.compInfo request when the fragment is visible
 * and prepared. getNewsListCallBack parses the reply into a ShopBasiciinformationBean and passes
 * it to initViewData, which fills the views and hands the crew list to initSalesmansDate. Scroll
 * offsets are reported through the static scrollToMidelListner, so hideShopBgLayout must be called
 * before the user can scroll.
 */
package cn.cyvalor.jianye.ui.buyer.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ShopApi;
import cn.cyvalor.jianye.lib.base.BaseXlistFragment;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.imageloader.core.assist.FailReason;
import cn.cyvalor.jianye.lib.imageloader.core.listener.ImageLoadingListener;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.AbViewUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.OtherUtil;
import cn.cyvalor.jianye.lib.view.MyScrollView;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.ChildrenTitle;
import cn.cyvalor.jianye.model.ShopBasiciinformationBean;
import cn.cyvalor.jianye.ui.buyer.adapter.SalesmanAdapter;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 店铺基本信息
 */
public class ShopBasicinformationFragment extends BaseXlistFragment implements View.OnClickListener {

    /**
     * Company id sent to compInfo and to SalesmanAdapter; it stays empty unless setFriendId is
     * called before lazyLoad fires.
     */
    private String friendId = "";
    /**
     * Scroll offset at which hideShopBg was last called; comparing it with the new offset gives
     * the scroll direction.
     */
    private int lastPositin = 0;


    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    /***
     * 现布局
     */
    private View view;
    private ImageView image_erweima;
    private LinearLayout lv_salesmans;
    private LinearLayout basicinformation_salesman_lyaout;
    private SalesmanAdapter salesmanAdapter;

    private TextView company_name;
    private TextView company_address;
    private TextView company_phone;
    private TextView company_business;

    private ImageView image_attestation;
    private MyScrollView myScrollView;

    private ArrayList<ChildrenTitle> ourmain_list_data;
    /**
     * 厂家的销售人员
     */
    private ArrayList<ShopBasiciinformationBean.CrewInfoBean> datas;
    private ArrayList<String> date_string;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set on every view creation so that lazyLoad may run again after the view is rebuilt.
        isPrepared = true;
        if (isFirst) {
            // Inflated with a null parent and cached in the field, so later calls reuse the same
            // view and keep its data.
            view = inflater.inflate(R.layout.fragment_shop_basicinformation, null);
            initUi(view);
            isFirst = false;
        }
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initUi(View view) {

        image_erweima = (ImageView) view.findViewById(R.id.image_erweima);
        lv_salesmans = (LinearLayout) view.findViewById(R.id.lv_salesmans);
        basicinformation_salesman_lyaout = (LinearLayout) view.findViewById(R.id.basicinformation_salesman_lyaout);

        company_name = (TextView) view.findViewById(R.id.company_name);
        company_address = (TextView) view.findViewById(R.id.company_address);
        company_phone = (TextView) view.findViewById(R.id.company_phone);
        company_business = (TextView) view.findViewById(R.id.company_business);

        image_attestation = (ImageView) view.findViewById(R.id.image_attestation);

        initListener();

        myScrollView = (MyScrollView) view.findViewById(R.id.basicin_scroollview_layout);
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                System.out.println("scrollView滑动记录" + scrollY);
                // Thresholds are in dp, converted to px. On a density-2 screen, scrolling from 0
                // to 500px (above 414px) hides the background and stores 500. Going back to 480px
                // (below 500, between 20px and 1014px) shows it again and stores 480. Offsets that
                // trigger neither branch leave lastPositin unchanged.
                if (scrollY > lastPositin && scrollY > AbViewUtil.dip2px(getActivity(), 207)) {
                    scrollToMidelListner.hideShopBg(true);
                    lastPositin = scrollY;
                } else if (scrollY < lastPositin && scrollY > AbViewUtil.dip2px(getActivity(), 10) && scrollY < AbViewUtil.dip2px(getActivity(), 507)) {
                    scrollToMidelListner.hideShopBg(false);
                    lastPositin = scrollY;
                }
            }
        });
    }


    /**
     * 厂家的销售员
     *
     * @param data
     */
    private void initSalesmansDate(ArrayList<ShopBasiciinformationBean.CrewInfoBean> data) {
        // The adapter is created once and fills lv_salesmans directly.
        if (salesmanAdapter == null) {
            salesmanAdapter = new SalesmanAdapter(getActivity(), lv_salesmans, user.getUserType(), getImageLoader(), friendId);
        }
        if (data != null && data.size() > 0) {
            // Unless user_type is "1", entries whose name matches the logged-in user are removed
            // from the list passed in. Decrementing i re-checks the element that shifts into the
            // removed slot.
            if (!user_type.equals("1")) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getName().equals(user.getUserName())) {
                        data.remove(i);
                        i--;
                    }
                }
            }
            // If every entry was removed, the salesman section is hidden; a null or empty input
            // leaves its visibility unchanged.
            if (data.size() > 0) {
                salesmanAdapter.addItems(data, 0);
                basicinformation_salesman_lyaout.setVisibility(View.VISIBLE);
            } else {
                basicinformation_salesman_lyaout.setVisibility(View.GONE);
            }
        }
    }


    private void initListener() {
        image_erweima.setOnClickListener(this);
    }

    private void showDialog() {
        View dialogview = View.inflate(getActivity(), R.layout.dialog_erweima, null);
        AbRoundImageView view = (AbRoundImageView) dialogview.findViewById(R.id.lianxifangshi_photo_img);
        TextView huohao_tv = (TextView) dialogview.findViewById(R.id.huohao_tv);
        TextView huofan_time = (TextView) dialogview.findViewById(R.id.huofan_time);
        ImageView chanping_erweima_img = (ImageView) dialogview.findViewById(R.id.chanping_erweima_img);
        // Shows the QR URL stored by initViewData; it is empty if no data has loaded yet.
        ImageLoaderInitial("" + erweimaString, chanping_erweima_img);
        AbDialogUtil.showDialog(dialogview,
                Gravity.CENTER);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_erweima:
                showDialog();
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // Both flags must be set. isPrepared is cleared at the end, so later visibility changes do
        // nothing until onCreateView sets it again.
        if (!isVisible || !isPrepared) {
            return;
        }

        // isLoad allows a single request; onSuccess also clears it once a bean is parsed.
        if (isLoad) {
            initData();
            isLoad = false;
        }
        isPrepared = false;
    }

    private void initData() {
        ShopApi.compInfo(user.getMid(), friendId, new getNewsListCallBack());
    }

    class getNewsListCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            System.out.println("ShopBasicinformationFragment--->>" + content);
            // A reply that does not parse into a bean leaves the views unchanged; failures are
            // only passed to the superclass.
            ShopBasiciinformationBean Bean = JsonUtils.getData(content, ShopBasiciinformationBean.class);
            if (Bean != null) {
                isLoad = false;
                initViewData(Bean);

            }

        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }
    }

    private String erweimaString = "";

    private void initViewData(ShopBasiciinformationBean Bean) {
        if (!TextUtils.isEmpty(Bean.getName())) {
            company_name.setText("公司名称:   " + Bean.getName());
        }
        if (!TextUtils.isEmpty(Bean.getAddress())) {
            company_address.setText("公司地址:   " + Bean.getAddress());
        }
        if (!TextUtils.isEmpty(Bean.getSeller_mobile())) {
            company_phone.setText("公司电话:   " + Bean.getSeller_mobile());
        }

        // Main business prefers the names OtherUtil resolves from the products list. If that
        // yields an empty string, it falls back to the product field. With no products the label
        // is shown with no value.
        if (Bean.getProducts() != null && Bean.getProducts().size() > 0) {
            String ourmain_Name = OtherUtil.getProductName(getActivity(), Bean.getProducts());
            if (!ourmain_Name.equals("")) {
                company_business.setText("公司主营:   " + ourmain_Name);
            } else {
                if (!Bean.getProduct().equals("")) {
                    company_business.setText("公司主营:   " + Bean.getProduct());
                }
            }

        } else {
            company_business.setText("公司主营:   ");
        }
        // The QR image is hidden if loading fails and shown once it completes; with no QR URL,
        // image_erweima keeps its layout visibility.
        if (!TextUtils.isEmpty(Bean.getSeller_qrcode())) {
            erweimaString = Bean.getSeller_qrcode();
            getImageLoader().displayImage(erweimaString, image_erweima, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    image_erweima.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    image_erweima.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
        // A value of "1" shows the certified badge and any other non-empty value shows the
        // alternate one; an empty value leaves the badge as the layout set it.
        if (!TextUtils.isEmpty(Bean.getCertified())) {
            image_attestation.setVisibility(View.VISIBLE);
            if (Bean.getCertified().equals("1")) {
                image_attestation.setImageDrawable(getResources().getDrawable(R.drawable.passrenzheng_logo_icon));
            } else {
                image_attestation.setImageDrawable(getResources().getDrawable(R.drawable.passrenzheng_logo_icon_b));
            }
        }
        // datas is replaced only when the reply holds a non-empty crew list, so an empty list
        // never clears the salesman section.
        if (Bean.getDatas() != null && Bean.getDatas().getCrewList() != null && Bean.getDatas().getCrewList().size() > 0) {
            datas = Bean.getDatas().getCrewList();
            initSalesmansDate(datas);
        }
    }

    /**
     * Static, so it is shared by every instance, and the last call to hideShopBgLayout replaces it
     * for all of them.
     */
    public static ScrollToMidelListner3 scrollToMidelListner;

    public interface ScrollToMidelListner3 {
        void hideShopBg(boolean is);
    }

    public static void hideShopBgLayout(ScrollToMidelListner3 scrollToMidelListner3) {
        scrollToMidelListner = scrollToMidelListner3;
    }
}
