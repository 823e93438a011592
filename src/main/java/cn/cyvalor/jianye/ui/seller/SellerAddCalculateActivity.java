/*
 * Presents a form to create, edit or view a discount ("划算") activity, made up of an image, a name,
 * a set of goods, start and end dates and a discount. onCreate binds the views, wires the click
 * handlers and reads the intent. A "Bean" extra prefills the form through fillActivityData, and
 * the "is_Edit" flag chooses between an editable save form and a read-only detail view with edit
 * and delete actions. Goods, dates and the image come back from other screens and are held in
 * fields until saveActive checks them and posts through ActivityApi. Inner handlers close the
 * screen on return code "0" and notify the static AddActivityListenern.
 */
package cn.cyvalor.jianye.ui.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvalor.jianye.api.ActivityApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.util.AbDialogUtil;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.model.NewPostResultBean;
import cn.cyvalor.jianye.model.SellerCalculateListBean;
import cn.cyvalor.jianye.model.SellerGoodBean;
import cn.cyvalor.jianye.model.WeighDataBean;
import cn.cyvalor.jianye.ui.pub.CalendarActivity;
import cn.cyvalor.jianye.ui.pub.ShowImageActivity;
import cn.cyvalor.jianye.xbu.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 添加划算活动
 */
public class SellerAddCalculateActivity extends BaseForCropActivity {

    private LinearLayout add_image_layout;
    private ImageView activity_image, activity_change_image;
    private LinearLayout activity_product_layout, activity_start_time_layout, activity_end_time_layout, calulate_bottom_layout;
    private EditText add_activity_name;
    private TextView activity_product_ed, activity_start_time, activity_end_time;
    private EditText discount_edit;//折扣
    private Button add_commit_button;
    /**
     * Holds either the poster address from the bean or a local crop path; saveActive refuses to
     * send while it is empty, and the large-image viewer opens only when it is non-empty.
     */
    private String url = "";
    /**
     * Reused as the "images" extra for ShowImageActivity; it is created on first use and cleared
     * before each use, so it carries exactly one entry.
     */
    private ArrayList<String> list;
    private View mView;

    /**
     * Request code for SelectProductActivity, matched in onActivityResult.
     */
    protected final int SHOP_PICK_PRODUCT = 3054;
    /**
     * Selected goods. Entries built from a bean carry only goods_id; saveActive joins the ids with
     * commas, and a picker result replaces the whole list.
     */
    private ArrayList<SellerGoodBean> result_list;

    /**
     * Both date pickers share DATA_CODE, so this flag, set just before launching, tells
     * onActivityResult which label the returned date belongs to.
     */
    private boolean is_StartAdnEnd = false;//false代表开始 ture 代表结束 默认开始
    private final int DATA_CODE = 11111;
    /**
     * Last picked dates, passed back to CalendarActivity as its "dataBean" extra; they stay null
     * until a date is picked on this screen.
     */
    private WeighDataBean StartDataBean, EndDataBean;
    /**
     * Static, so it outlives this instance; set through setOnAddActivityListenern and called after
     * a successful save or delete.
     */
    public static AddActivityListenern addActivityListenern;
    /**
     * actId is assigned only from a bean, so in add mode it is still null when saveActive sends
     * it.
     */
    private String actId, actName, startTime, endTime, discount, goodsIds;
    private boolean is_Edit;
    private SellerCalculateListBean.SellerCalculateListInfoBean Bean;
    private TextView dele_tv, edit_tv;

    /**
     * initView must run first because initListener and initData dereference the view fields and
     * result_list it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_adcalculate);
        initView();
        initListener();
        initData();
    }

    @Override
    public void onDestroy() {
        // The anonymous listener registered in initListener captures this activity, so the static
        // slot is cleared before the screen goes away.
        SellerEditCalculateActivity.setOnEditActivityListenern(null);
        super.onDestroy();
    }

    private void initView() {
        setTitle("划算活动", "", "", true, false, false);
        add_image_layout = (LinearLayout) findViewById(R.id.add_image_layout);
        activity_image = (ImageView) findViewById(R.id.activity_image);
        activity_change_image = (ImageView) findViewById(R.id.activity_change_image);
        activity_product_layout = (LinearLayout) findViewById(R.id.activity_product_layout);
        activity_start_time_layout = (LinearLayout) findViewById(R.id.activity_start_time_layout);
        activity_end_time_layout = (LinearLayout) findViewById(R.id.activity_end_time_layout);
        calulate_bottom_layout = (LinearLayout) findViewById(R.id.calulate_bottom_layout);
        add_activity_name = (EditText) findViewById(R.id.add_activity_name);
        activity_product_ed = (TextView) findViewById(R.id.activity_product_ed);
        activity_start_time = (TextView) findViewById(R.id.activity_start_time);
        activity_end_time = (TextView) findViewById(R.id.activity_end_time);
        discount_edit = (EditText) findViewById(R.id.discount_edit);
        add_commit_button = (Button) findViewById(R.id.add_commit_button);
        dele_tv = (TextView) findViewById(R.id.dele_tv);
        edit_tv = (TextView) findViewById(R.id.edit_tv);
        // Created here so fillActivityData can append goods to it during initData.
        result_list = new ArrayList<SellerGoodBean>();
    }

    private void initListener() {
        add_image_layout.setOnClickListener(this);
        activity_image.setOnClickListener(this);
        activity_change_image.setOnClickListener(this);
        activity_product_layout.setOnClickListener(this);
        activity_start_time_layout.setOnClickListener(this);
        activity_end_time_layout.setOnClickListener(this);
        add_commit_button.setOnClickListener(this);
        dele_tv.setOnClickListener(this);
        edit_tv.setOnClickListener(this);

        // Registered in a static slot on SellerEditCalculateActivity. When that screen saves, this
        // screen is refilled with the edited bean through fillActivityData().
        SellerEditCalculateActivity.setOnEditActivityListenern(new SellerEditCalculateActivity.EditActivityListenern() {
            @Override
            public void onEditSucces(SellerCalculateListBean.SellerCalculateListInfoBean Bean) {
                fillActivityData(Bean);
            }
        });
    }

    private void initData() {
        if (getIntent() != null) {
            // A bean means an existing activity; is_Edit defaults to false, which gives the
            // read-only detail view.
            Bean = (SellerCalculateListBean.SellerCalculateListInfoBean) getIntent().getSerializableExtra("Bean");
            is_Edit = getIntent().getBooleanExtra("is_Edit", false);
            // Without a bean the screen is in add mode: the commit button reads "添加" and the image
            // placeholder is shown.
            if(Bean!=null){//代表有划算活动信息
                fillActivityData(Bean);
            }else{
                setTopTiltle("添加划算活动");
                add_commit_button.setVisibility(View.VISIBLE);
                add_commit_button.setText("添加");
                add_image_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each field is overwritten only when the bean value passes StringUtils.isNoEmpty, so a blank
     * bean value leaves the current field and label unchanged.
     */
    private void fillActivityData(SellerCalculateListBean.SellerCalculateListInfoBean Bean) {
        // Stored so that edit_tv can forward the current bean to SellerEditCalculateActivity.
        this.Bean = Bean;
        if (StringUtils.isNoEmpty(Bean.getActId())) {
            actId = Bean.getActId();
        }
        if (StringUtils.isNoEmpty(Bean.getActName())) {
            actName = Bean.getActName();
            add_activity_name.setText(actName);
        }
        if (StringUtils.isNoEmpty(Bean.getGoodsCount())) {
            activity_product_ed.setText(Bean.getGoodsCount() + "个");
        }
        if (StringUtils.isNoEmpty(Bean.getStartTime())) {
            startTime = Bean.getStartTime();
            activity_start_time.setText(Bean.getStartTime());
        }
        if (StringUtils.isNoEmpty(Bean.getEndTime())) {
            endTime = Bean.getEndTime();
            activity_end_time.setText(Bean.getEndTime());
        }
        if (StringUtils.isNoEmpty(Bean.getPoster())) {
            url = Bean.getPoster();
            ImageLoaderInitial(url, activity_image);
        }

        if (StringUtils.isNoEmpty(Bean.getDiscount())) {
            discount = Bean.getDiscount();
            discount_edit.setText(Bean.getDiscount());
        }

        // Example: goodsIds "12,15" adds two beans with ids "12" and "15", and "12" adds one bean
        // with id "12".
        if (StringUtils.isNoEmpty(Bean.getGoodsIds())) {
            goodsIds =  Bean.getGoodsIds();
            if(goodsIds.contains(",")){//多个商品id
                String [] idArrays = goodsIds.split(",");
                for (int i=0;i<idArrays.length;i++){
                    SellerGoodBean item_Bean =new SellerGoodBean();
                    item_Bean.setGoods_id(idArrays[i]);
                    // Entries are appended to result_list rather than replacing it.
                    result_list.add(item_Bean);
                }
            }else{//代表只有一个商品id
                SellerGoodBean item_Bean =new SellerGoodBean();
                item_Bean.setGoods_id(goodsIds);
                result_list.add(item_Bean);
            }
        }

        // Edit mode keeps the inputs enabled and shows the change-image icon and a "保存" button.
        if (is_Edit) {//代表直接是修改活动
            add_commit_button.setVisibility(View.VISIBLE);
            activity_change_image.setVisibility(View.VISIBLE);
            add_commit_button.setText("保存");
        }else{//查看活动详情
            // View mode shows the bottom layout with edit and delete, and disables the name, the
            // discount and the three picker rows so none of them can be changed.
            calulate_bottom_layout.setVisibility(View.VISIBLE);
            activity_change_image.setVisibility(View.GONE);
            add_activity_name.setEnabled(false);
            discount_edit.setEnabled(false);
            activity_product_layout.setEnabled(false);
            activity_start_time_layout.setEnabled(false);
            activity_end_time_layout.setEnabled(false);
        }
    }


    /**
     * Cases that start a screen for a result return early, so the shared startActivity at the end
     * does not fire for them. Other cases only set intent and fall through to it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.add_image_layout://添加选择图片
            case R.id.activity_change_image://重新选择图片
                // Both image actions open the pick dialog, and the chosen path arrives in
                // OnCropSuccess.
                showChoiceDialog(BaseForCropActivity.CropType.need_crop_no_cropimage);
                break;
            case R.id.activity_image://点击大图
                if (StringUtils.isNoEmpty(url)) {
                    // The list is cleared before reuse so that index 0 is always the current url.
                    if (list == null)
                        list = new ArrayList<String>();
                    else
                        list.removeAll(list);
                    list.add(url);
                    intent = new Intent(context, ShowImageActivity.class);
                    intent.putStringArrayListExtra("images", list);
                    intent.putExtra("index", 0);
                }
                break;
            case R.id.activity_product_layout://选择产品
                intent = new Intent(context, SelectProductActivity.class);
                intent.putExtra("if_choice_more", true);
                intent.putExtra("is_activityTag", true);
                // The current selection goes out under "data", and onActivityResult reads the new
                // selection back under the same key.
                intent.putExtra("data", result_list);
                startActivityForResult(intent, SHOP_PICK_PRODUCT);
                return;
            case R.id.activity_start_time_layout://选择活动开始时间
                is_StartAdnEnd = false;
                intent = new Intent(context, CalendarActivity.class);
                intent.putExtra("dataBean", StartDataBean);
                startActivityForResult(intent, DATA_CODE);
                return;
            case R.id.activity_end_time_layout://选择结束时间
                is_StartAdnEnd = true;
                intent = new Intent(context, CalendarActivity.class);
                intent.putExtra("dataBean", EndDataBean);
                startActivityForResult(intent, DATA_CODE);
                return;
            case R.id.add_commit_button://添加或保存
                saveActive();
                break;
            // The edited bean returns through the listener registered in initListener, not through
            // an activity result.
            case R.id.edit_tv://编辑
                intent = new Intent(context, SellerEditCalculateActivity.class);
                intent.putExtra("Bean", Bean);
                intent.putExtra("is_Edit", true);
                break;
            case R.id.dele_tv://删除
                showDialog();
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }


    /**
     * 删除活动
     */
    private void deleteActive() {
        // Sends the actId taken from the bean. The outcome is handled by deleteActiveCallBack.
        ActivityApi.deleteActive(user.getMid(), actId, new deleteActiveCallBack());
    }


    /**
     * 保存活动
     */
    private void saveActive() {
        // Checks run in order: image, name, goods, start time, end time, discount. The first
        // missing one shows its toast, and nothing is sent.
        if (StringUtils.isEmpty(url)) {//判断图片有没有
            showToast("请选择活动代表图片");

        } else if (StringUtils.isNoEmpty(add_activity_name.getText().toString())) {
            actName = add_activity_name.getText().toString();
            if (result_list.size() > 0) {//判断是否选择了产品
                // Example: ids "3", "8" and "9" join to "3,8,9", and a single id "3" stays "3"
                // with no comma.
                goodsIds = "";
                if (result_list.size()==1){//只选择了单个商品
                    goodsIds=result_list.get(0).getGoods_id();

                }else{
                    for (int i = 0; i < result_list.size(); i++) {
                        if(i==0){
                            goodsIds = result_list.get(i).getGoods_id();
                        }else{
                            goodsIds = goodsIds+","+result_list.get(i).getGoods_id();
                        }
                    }
                }
                // Dates are read from the labels, so a time prefilled from a bean counts the same
                // as a calendar pick.
                if (StringUtils.isNoEmpty(activity_start_time.getText().toString())) {//开始时间是否为空
                    startTime = activity_start_time.getText().toString();
                    if (StringUtils.isNoEmpty(activity_end_time.getText().toString())) {//结束时间是否为空
                        endTime = activity_end_time.getText().toString();
                        if (StringUtils.isNoEmpty(discount_edit.getText().toString())) {//判断是否折扣
                            discount = discount_edit.getText().toString();

                            // The same call serves add and save. actId is null for a new activity,
                            // and url goes out as it stands, either a remote poster or a local
                            // crop path.
                            ActivityApi.saveActive(user.getMid(), actId, actName, startTime, endTime, url, discount, goodsIds, new saveActiveCallBack());
                        } else {
                            showToast("请输入折扣");
                        }

                    } else {
                        showToast("请选择结束时间");
                    }
                } else {
                    showToast("请选择开始时间");
                }
            } else {
                showToast("请选择产品");
            }
        } else {
            showToast("请输入活动名称");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results other than RESULT_OK are ignored, so intent is dereferenced only on success.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SHOP_PICK_PRODUCT://选取产品
                    Serializable srl = intent.getSerializableExtra("data");
                    if (srl != null) {
                        // The picker's list replaces the selection. The label becomes the count,
                        // for example "3个产品", and an empty list leaves the old label.
                        result_list = ((ArrayList<SellerGoodBean>) srl);
                        if (result_list != null && result_list.size() > 0) {
                            activity_product_ed.setText(result_list.size() + "个产品");
                        }
                    }
                    break;
                case DATA_CODE://选择时间
                    Serializable dataBean = intent.getSerializableExtra("dataBean");
                    if (dataBean != null) {
                        // The flag set in onClick picks which bean and which label receive the
                        // date.
                        if (is_StartAdnEnd) {//结束
                            if (EndDataBean == null) {
                                EndDataBean = new WeighDataBean();
                            }
                            EndDataBean = (WeighDataBean) dataBean;
                            activity_end_time.setText(EndDataBean.getData());
                        } else {//开始
                            if (StartDataBean == null) {
                                StartDataBean = new WeighDataBean();
                            }
                            StartDataBean = (WeighDataBean) dataBean;
                            activity_start_time.setText(StartDataBean.getData());
                        }
                    }
                    break;
            }
        }
    }


    /**
     * 选择图片回调
     */
    @Override
    public void OnCropSuccess(String photo_path) {
        // On success the add placeholder is hidden and the change icon shown, and url becomes the
        // local path that saveActive later sends.
        if (photo_path != null && StringUtils.isNoEmpty(photo_path)) {
            add_image_layout.setVisibility(View.GONE);
            url = photo_path;
            ImageLoaderInitial("file:///" + photo_path, activity_image);
            activity_change_image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failed crop changes nothing; the previous image and url stay.
     */
    @Override
    public void OnCropFail(String error_tx) {
    }


    /**
     * Replaces any earlier listener. Passing null stops the notifications.
     */
    public static void setOnAddActivityListenern(AddActivityListenern addActivityListenern) {
        SellerAddCalculateActivity.addActivityListenern = addActivityListenern;
    }

    public interface AddActivityListenern {
        void onAddSucces();
    }

    /**
     * 保存活动接口
     */
    class saveActiveCallBack extends AsyncHttpResponseHandler {
        /**
         * A progress dialog spans the request, shown here and removed in onFinish, which runs
         * after either success or failure.
         */
        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            if (StringUtils.isNoEmpty(content)) {
                NewPostResultBean datas = JsonUtils.getDatas(content, NewPostResultBean.class);
                if (datas != null) {
                    // Only a retCode of exactly "0" counts as success. The screen then finishes, a
                    // toast is shown and the listener is notified. Any other code shows the server
                    // message or a fallback toast.
                    if (StringUtils.isNoEmpty(datas.getRetCode()) && datas.getRetCode().equals("0")) {
                        finish();
                        showToast("添加成功");
                        if (addActivityListenern != null) {
                            addActivityListenern.onAddSucces();
                        }
                    } else {
                        if (StringUtils.isNoEmpty(datas.getMessage())) {
                            showToast(datas.getMessage());
                        } else {
                            showToast("数据异常");
                        }
                    }
                }
            } else {
                showToast("数据异常");
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            // Called for transport errors; the form stays as it was so the user can retry.
            showToast("网络异常，请检查网络");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Removing the dialog here covers both the success path and the failure path.
            removeProgressDialog();
        }
    }


    /**
     * 删除活动
     */
    class deleteActiveCallBack extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
            showProgressDialog();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            if (StringUtils.isNoEmpty(content)) {
                NewPostResultBean datas = JsonUtils.getDatas(content, NewPostResultBean.class);
                if (datas != null) {
                    // Uses the same "0" rule as saving and calls onAddSucces too, so one listener
                    // hears about both adds and deletes.
                    if (StringUtils.isNoEmpty(datas.getRetCode()) && datas.getRetCode().equals("0")) {
                        finish();
                        showToast("删除成功");
                        if (addActivityListenern != null) {
                            addActivityListenern.onAddSucces();
                        }
                    } else {
                        if (StringUtils.isNoEmpty(datas.getMessage())) {
                            showToast(datas.getMessage());
                        } else {
                            showToast("数据异常");
                        }
                    }
                }
            } else {
                showToast("数据异常");
            }
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
            showToast("网络异常，请检查网络");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            removeProgressDialog();
        }
    }


    /**
     * Reuses the dialog_addbankcard_layout layout: the single bottom button is hidden and the
     * two-button panel shows cancel and delete.
     */
    private void showDialog() {// 删除确认dialog
        mView = inflater.inflate(R.layout.dialog_addbankcard_layout, null);

        AbDialogUtil.showDialog(mView,
                R.animator.fragment_top_enter, R.animator.fragment_top_exit,
                R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);

        Button bottom_button;
        TextView dialog_title, dialog_content, left_btn, right_btn;
        LinearLayout btn_panel_layout;

        bottom_button = (Button) mView.findViewById(R.id.bottom_button);
        dialog_title = (TextView) mView.findViewById(R.id.dialog_title);
        dialog_content = (TextView) mView.findViewById(R.id.dialog_content);
        left_btn = (TextView) mView.findViewById(R.id.left_btn);
        right_btn = (TextView) mView.findViewById(R.id.right_btn);
        btn_panel_layout = (LinearLayout) mView.findViewById(R.id.btn_panel_layout);

        String title = "删除活动";
        String content = "确认删除该划算活动吗？";
        dialog_title.setText(title);
        dialog_content.setText(content);
        // setPadding takes pixels, and setTextSize with a float takes scaled pixels.
        dialog_content.setPadding(50, 10, 50, 10);
        dialog_content.setTextSize(20f);

        bottom_button.setVisibility(View.GONE);
        btn_panel_layout.setVisibility(View.VISIBLE);
        left_btn.setText("取消");
        right_btn.setText("删除");

        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only removes the dialog; no request is made.
                AbDialogUtil.removeDialog(context);
            }
        });

        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the delete request; the screen closes from deleteActiveCallBack once the
                // server returns "0".
                deleteActive();
            }
        });
    }
}
