/*
 * Shows an unverified company's shop screen and lets the user attach certification images: two ID
 * card sides, a business license and three seller photos. initView binds the views and routes
 * thirteen clickable views to onClick. Tapping the checkbox row toggles IsClick and shows or hides
 * the certification section. An empty image slot opens the base class's crop choice dialog, and a
 * filled slot opens ShowImageActivity; ClicIndex remembers which slot was tapped, so OnCropSuccess
 * can store the returned path in the matching pic_ field before showdele reveals that slot's
 * delete button.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyLabelView;
import cn.cyvalor.jianye.lib.view.StarBar;
import cn.cyvalor.jianye.model.SearchShopInfo;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

/**
 * 未认证企业
 *
 */
public class UnautherizedCompanyActivity extends BaseForCropActivity {

    private SearchShopInfo info;

    /**
     * Header views for the shop's face image, name, rating and labels; initView only looks them
     * up.
     */
    private ImageView face_img;
    private TextView shop_name;
    private StarBar star_view;
    private MyLabelView label_view;


    //店铺基本信息
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_phone;
    private TextView tv_products;

    private LinearLayout ll_takepic;
    private ImageView check_img;
    /**
     * Tracks whether the certification checkbox is ticked: the ll_takepic case flips it and passes
     * it to showLayout, which shows the certification section only while it is true.
     */
    private boolean IsClick = false;//是否点击复选框
    /**
     * Stays at the last tapped slot until another add button is tapped; the delete cases leave it
     * alone. While it is still 0, OnCropSuccess matches no case and drops the path.
     */
    private int ClicIndex = 0;//点击的图片索引  1：正面身份证；2：反面身份背；3：营业执照；4：一张卖家图；5：卖家图2；6：卖家图3
    private LinearLayout ll_rengzheng;
    private ImageView img_buyer_rezheng_idcImgadd1;//正面身份证
    private ImageView img_buyer_rezheng_idcard_dele1;
    private ImageView img_buyer_rezheng_idcImgadd2;//反面身份证
    private ImageView img_buyer_rezheng_idcard_dele2;
    private ImageView img_buyer_rezheng_license_add;//营业执照
    private ImageView img_buyer_rezheng_license_dele;
    private ImageView img_buyer_rezheng_company_add1;//卖家图1
    private ImageView img_buyer_rezheng_company_dele1;
    private ImageView img_buyer_rezheng_company_add2;//卖家图2
    private ImageView img_buyer_rezheng_company_dele2;
    private ImageView img_buyer_rezheng_company_add3;//卖家图3
    private ImageView img_buyer_rezheng_company_dele3;

    /**
     * Per-slot views that showdele hides once the matching pic_ field is non-empty; nothing in
     * this class makes them visible again.
     */
    private ImageView img_buyer_id1;
    private ImageView img_buyer_id2;
    private ImageView img_buyer_id3;
    private ImageView img_buyer_id4;
    private ImageView img_buyer_id5;
    private ImageView img_buyer_id6;

    /**
     * Each field holds one slot's image path. It starts null, OnCropSuccess sets it, and the
     * matching delete case resets it to an empty string, which checkPic then treats as an empty
     * slot.
     */
    private String pic_IdCard;
    private String pic_IdCards;
    private String pic_license;
    private String pic_com1;
    private String pic_com2;
    private String pic_com3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_unautherizedcompany);
        // initView runs after the layout is set, because every findViewById inside it needs the
        // inflated views.
        initView();
    }

    private void initView() {
        setTitle("未认证企业", "", "", true, false, false);
        if(getIntent() != null){

        }

        face_img = (ImageView) findViewById(R.id.face_img);
        shop_name = (TextView) findViewById(R.id.shop_name);
        star_view = (StarBar) findViewById(R.id.star_view);
        label_view = (MyLabelView) findViewById(R.id.label_view);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_products = (TextView) findViewById(R.id.tv_products);

        ll_takepic = (LinearLayout) findViewById(R.id.ll_takepic);
        check_img = (ImageView) findViewById(R.id.check_img);
        ll_rengzheng = (LinearLayout) findViewById(R.id.ll_rengzheng);

        img_buyer_rezheng_idcImgadd1 = (ImageView) findViewById(R.id.img_buyer_rezheng_idcimgadd1);
        img_buyer_rezheng_idcard_dele1 = (ImageView) findViewById(R.id.img_buyer_rezheng_idcard_dele1);

        img_buyer_rezheng_idcImgadd2 = (ImageView) findViewById(R.id.img_buyer_rezheng_idcimgadd2);
        img_buyer_rezheng_idcard_dele2 = (ImageView) findViewById(R.id.img_buyer_rezheng_idcard_dele2);

        img_buyer_rezheng_license_add = (ImageView) findViewById(R.id.img_buyer_rezheng_license_add);
        img_buyer_rezheng_license_dele = (ImageView) findViewById(R.id.img_buyer_rezheng_license_dele);

        img_buyer_rezheng_company_add1 = (ImageView) findViewById(R.id.img_buyer_rezheng_company_add1);
        img_buyer_rezheng_company_dele1 = (ImageView) findViewById(R.id.img_buyer_rezheng_company_dele1);

        img_buyer_rezheng_company_add2 = (ImageView) findViewById(R.id.img_buyer_rezheng_company_add2);
        img_buyer_rezheng_company_dele2 = (ImageView) findViewById(R.id.img_buyer_rezheng_company_dele2);

        img_buyer_rezheng_company_add3 = (ImageView) findViewById(R.id.img_buyer_rezheng_company_add3);
        img_buyer_rezheng_company_dele3 = (ImageView) findViewById(R.id.img_buyer_rezheng_company_dele3);

        img_buyer_id1 = (ImageView) findViewById(R.id.img_buyer_id1);
        img_buyer_id2 = (ImageView) findViewById(R.id.img_buyer_id2);
        img_buyer_id3 = (ImageView) findViewById(R.id.img_buyer_id3);
        img_buyer_id4 = (ImageView) findViewById(R.id.img_buyer_id4);
        img_buyer_id5 = (ImageView) findViewById(R.id.img_buyer_id5);
        img_buyer_id6 = (ImageView) findViewById(R.id.img_buyer_id6);

        // Passing this as the listener requires this activity, through its base class, to be a
        // View.OnClickListener; all thirteen views listed here are handled by the switch in
        // onClick.
        ll_takepic.setOnClickListener(this);
        img_buyer_rezheng_idcImgadd1.setOnClickListener(this);
        img_buyer_rezheng_idcImgadd2.setOnClickListener(this);
        img_buyer_rezheng_license_add.setOnClickListener(this);
        img_buyer_rezheng_company_add1.setOnClickListener(this);
        img_buyer_rezheng_company_add2.setOnClickListener(this);
        img_buyer_rezheng_company_add3.setOnClickListener(this);
        img_buyer_rezheng_idcard_dele1.setOnClickListener(this);
        img_buyer_rezheng_idcard_dele2.setOnClickListener(this);
        img_buyer_rezheng_license_dele.setOnClickListener(this);
        img_buyer_rezheng_company_dele1.setOnClickListener(this);
        img_buyer_rezheng_company_dele2.setOnClickListener(this);
        img_buyer_rezheng_company_dele3.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A new list is built on each tap, so the viewer receives exactly one image: the one in
        // the tapped slot.
        ArrayList<String> Pic_idc, Pic_iadcs, Pic_license, Pic_com1, Pic_com2, Pic_com3;
        switch (v.getId()) {
            case R.id.ll_takepic:
                // Example: the first tap finds IsClick false, sets it true, shows the ticked box
                // and makes ll_rengzheng visible; a second tap reverses all three.
                if (IsClick) {//取消选中
                    IsClick = false;
                    check_img.setImageDrawable(getResources().getDrawable(R.drawable.white_check));
                } else {
                    IsClick = true;
                    check_img.setImageDrawable(getResources().getDrawable(R.drawable.jiedai_check_box_yes));
                }
                showLayout(IsClick);
                break;
            // ClicIndex must be set before checkPic, because the crop result comes back through
            // OnCropSuccess, which uses this index to pick the field: 1 means pic_IdCard.
            case R.id.img_buyer_rezheng_idcimgadd1:
                ClicIndex = 1;
                Pic_idc = new ArrayList<String>();
                checkPic(pic_IdCard, img_buyer_rezheng_idcImgadd1, Pic_idc);
                break;
            // A delete clears the path, puts the plus icon back and hides its own button, so the
            // next tap on the slot reopens the choice dialog in checkPic.
            case R.id.img_buyer_rezheng_idcard_dele1:
                pic_IdCard = "";
                img_buyer_rezheng_idcImgadd1.setImageResource(R.drawable.jia_icon);
                img_buyer_rezheng_idcard_dele1.setVisibility(View.GONE);
                break;
            case R.id.img_buyer_rezheng_idcimgadd2:
                ClicIndex = 2;
                Pic_iadcs = new ArrayList<String>();
                checkPic(pic_IdCards, img_buyer_rezheng_idcImgadd2, Pic_iadcs);
                break;
            case R.id.img_buyer_rezheng_idcard_dele2:
                pic_IdCards = "";
                img_buyer_rezheng_idcImgadd2.setImageResource(R.drawable.jia_icon);
                img_buyer_rezheng_idcard_dele2.setVisibility(View.GONE);
                break;
            case R.id.img_buyer_rezheng_license_add:
                ClicIndex = 3;
                Pic_license = new ArrayList<String>();
                checkPic(pic_license, img_buyer_rezheng_license_add, Pic_license);
                break;
            case R.id.img_buyer_rezheng_license_dele:
                pic_license = "";
                img_buyer_rezheng_license_add.setImageResource(R.drawable.jia_icon);
                img_buyer_rezheng_license_dele.setVisibility(View.GONE);
                break;

            case R.id.img_buyer_rezheng_company_add1:
                ClicIndex = 4;
                Pic_com1 = new ArrayList<String>();
                checkPic(pic_com1, img_buyer_rezheng_company_add1, Pic_com1);
                break;
            case R.id.img_buyer_rezheng_company_dele1:
                pic_com1 = "";
                img_buyer_rezheng_company_add1.setImageResource(R.drawable.jia_icon);
                img_buyer_rezheng_company_dele1.setVisibility(View.GONE);
                break;
            case R.id.img_buyer_rezheng_company_add2:
                ClicIndex = 5;
                Pic_com2 = new ArrayList<String>();
                checkPic(pic_com2, img_buyer_rezheng_company_add2, Pic_com2);
                break;
            case R.id.img_buyer_rezheng_company_dele2:
                pic_com2 = "";
                img_buyer_rezheng_company_add2.setImageResource(R.drawable.jia_icon);
                img_buyer_rezheng_company_dele2.setVisibility(View.GONE);
                break;
            case R.id.img_buyer_rezheng_company_add3:
                ClicIndex = 6;
                Pic_com3 = new ArrayList<String>();
                checkPic(pic_com3, img_buyer_rezheng_company_add3, Pic_com3);
                break;
            case R.id.img_buyer_rezheng_company_dele3:
                pic_com3 = "";
                img_buyer_rezheng_company_add3.setImageResource(R.drawable.jia_icon);
                img_buyer_rezheng_company_dele3.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    //没有图片时选择图片，否则查看大图
    private void checkPic(String path, ImageView view, ArrayList<String> list) {
        // An empty path means the slot has no image yet, so the image source dialog opens for that
        // view. Otherwise the stored image opens full screen.
        Intent intent;
        if (StringUtils.isEmpty(path)) {
            showChoiceDialog(CropType.need_crop_use_cropimage, view);
        } else {
            intent = new Intent(this, ShowImageActivity.class);
            if (path.startsWith("http")) {
                list.add(path);
            } else {
                list.add("file:///" + path);
            }
            // The extra key "images" is the name under which ShowImageActivity is given the list.
            intent.putStringArrayListExtra("images", list);
            startActivity(intent);
        }
    }
    //显示删除按钮
    private void showdele() {
        // Checks all six slots on every call, so it works whichever slot was just filled. It only
        // makes delete buttons visible; hiding them is left to the delete cases in onClick.
        if (!StringUtils.isEmpty(pic_IdCard)) {
            img_buyer_rezheng_idcard_dele1.setVisibility(View.VISIBLE);
            img_buyer_id1.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(pic_IdCards)) {
            img_buyer_rezheng_idcard_dele2.setVisibility(View.VISIBLE);
            img_buyer_id2.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(pic_license)) {
            img_buyer_rezheng_license_dele.setVisibility(View.VISIBLE);
            img_buyer_id3.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(pic_com1)) {
            img_buyer_rezheng_company_dele1.setVisibility(View.VISIBLE);
            img_buyer_id4.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(pic_com2)) {
            img_buyer_rezheng_company_dele2.setVisibility(View.VISIBLE);
            img_buyer_id5.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(pic_com3)) {
            img_buyer_rezheng_company_dele3.setVisibility(View.VISIBLE);
            img_buyer_id6.setVisibility(View.GONE);
        }


    }

    /**
     * Toggles ll_rengzheng between VISIBLE and GONE. GONE also frees the section's layout space
     * instead of leaving a blank gap.
     */
    private void showLayout(boolean isclic) {
        if (isclic) {
            ll_rengzheng.setVisibility(View.VISIBLE);
        } else {
            ll_rengzheng.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnCropSuccess(String photo_path) {
        // An empty photo_path changes no field, but showdele below still runs.
        if (StringUtils.isNoEmpty(photo_path)) {
            // Maps the slot index from onClick to its field: for example, after a tap on
            // company_add2, ClicIndex is 5 and the path goes to pic_com2.
            switch (ClicIndex) {
                case 1:
                    pic_IdCard = photo_path;
                    break;
                case 2:
                    pic_IdCards = photo_path;
                    break;
                case 3:
                    pic_license = photo_path;
                    break;
                case 4:
                    pic_com1 = photo_path;
                    break;
                case 5:
                    pic_com2 = photo_path;
                    break;
                case 6:
                    pic_com3 = photo_path;
                    break;
            }

        }
        // Runs even when no field changed. This is harmless because showdele only reveals buttons
        // for slots that already hold a path.
        showdele();
    }

    /**
     * A failed crop changes no field, so the slot keeps its previous path and ClicIndex keeps its
     * value.
     */
    @Override
    public void OnCropFail(String error_tx) {

    }
}
