/*
 * Shows search results for goods or, when the launching intent sets searchNeed, for buyer
 * requirements, in a pull-to-refresh list keyed by the text held in search_tv. Pull refresh and
 * load more send that text, the stored coordinates and a page counter through SearchApi, and
 * TextSearchCallBack merges each reply into resultList, which backs the adapter. A category from
 * the intent or a result from the filter screen instead runs screen(), whose searcloths handler
 * replaces the list and turns paging off. Tapping a goods row opens a detail screen or a
 * friend-request dialog, depending on the seller, public and friend fields. The scan and photo
 * buttons start code or image lookups whose callbacks open separate result screens.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvalor.jianye.api.SearchApi;
import cn.cyvalor.jianye.lib.base.BaseForCropActivity;
import cn.cyvalor.jianye.lib.custom.CustomDialog;
import cn.cyvalor.jianye.lib.http.AsyncHttpResponseHandler;
import cn.cyvalor.jianye.lib.model.AbDisplayMetrics;
import cn.cyvalor.jianye.lib.util.JsonUtils;
import cn.cyvalor.jianye.lib.util.SharedPreferencesUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.xListView.XListView;
import cn.cyvalor.jianye.model.BuyerSearchBean;
import cn.cyvalor.jianye.model.GoodBean;
import cn.cyvalor.jianye.model.GoodData;
import cn.cyvalor.jianye.model.SellerMyPublicBean;
import cn.cyvalor.jianye.ui.buyer.BuyerPublishDetail;
import cn.cyvalor.jianye.ui.buyer.adapter.BuyerSearchResultListAdapter;
import cn.cyvalor.jianye.ui.shiyi.ModelShiyiActivity;
import cn.cyvalor.jianye.xbu.R;
import cn.cyvalor.jianye.zxing.CaptureActivity;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Registers itself as the XListView listener, so the list's pull gestures call onRefresh and
 * onLoadMore; the header views also register this activity, so their clicks reach onClick.
 */
public class NewTextSearchActivity extends BaseForCropActivity implements XListView.IXListViewListener {
    private  ImageView saoma_image,paizhao_image;
    private  ImageView toptitle_back_img;
    private TextView search_tv,shaixuan_tv,result_tv;
    private XListView search_result_lv;
    /**
     * Filter choices from the filter screen; they start empty and are replaced as a whole in
     * onActivityResult before screen() sends them.
     */
    private ArrayList<String> checkedDatas=new ArrayList<String>();
    private ArrayList<GoodBean> resultList;
    private BuyerSearchResultListAdapter resultAdapter;
    /**
     * Read once from the intent; true switches the adapter constructor, every request and the row
     * click handling from goods to requirement data.
     */
    private boolean searchNeed=false;
    private String cate,subCate;
    /**
     * Filter values stay empty strings until a filter result arrives; subCate stays null until
     * then, and cate is null unless the intent or the filter screen supplies it.
     */
    private String goodsStatus="",priceLow="",priceHigh="";
    private String units="";
    private String keyWord;
    /**
     * Request code that routes the filter screen's result into onActivityResult.
     */
    private static final int SHOP_SREA=1233;
    /**
     * Read once in InitIntent and reused by every text search request.
     */
    private String mLatitude,mLongitude;
    /**
     * Load-more page counter: reset to 1 on refresh, raised before each load more and lowered
     * again when that request fails.
     */
    private int page=1;
    //个人认证提示
    private CustomDialog beFriends;
    /**
     * The dialog view and the dialog are built on first need and then reused; beFriendGood holds
     * the last tapped good, so the shared button listeners act on it.
     */
    private View beFriendView;
    private GoodBean beFriendGood;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setXBContentView(R.layout.activity_newtextsearch);

        // InitIntent must run first, because searchNeed picks the adapter in initView and keyWord
        // fills search_tv. initView must run before initListener, which attaches to the views it
        // finds.
        InitIntent();
        initView();
        initListener();
        // An incoming category runs the filtered search at once, alongside the plain text search
        // that autoRefresh starts below.
        if(StringUtils.isNoEmpty(cate)){
            screen();//提交筛选条件
        }
        // Starts the list's refresh, which calls onRefresh and loads the first page.
        search_result_lv.autoRefresh();
    }

    private void InitIntent() {
        Intent intent=getIntent();
        searchNeed=intent.getBooleanExtra("searchNeed", false);
        keyWord=intent.getStringExtra("keyWord");
        cate=intent.getStringExtra("cate");
        // Uses the saved shared coordinates, with fixed fallbacks when none were stored.
        mLatitude=SharedPreferencesUtil.getStr(NewTextSearchActivity.this, "shareLatitude", "23.089985");
        mLongitude=SharedPreferencesUtil.getStr(NewTextSearchActivity.this, "shareLongitude", "113.3066");
    }

    private void initView() {
        hideTitle();
        toptitle_back_img=(ImageView)findViewById(R.id.toptitle_back);
        saoma_image=(ImageView)findViewById(R.id.saoma_image);
        paizhao_image=(ImageView)findViewById(R.id.paizhao_image);
        search_tv=(TextView)findViewById(R.id.search_tv);
        shaixuan_tv=(TextView)findViewById(R.id.shaixuan_tv);
        result_tv=(TextView)findViewById(R.id.result_tv);
        search_result_lv=(XListView)findViewById(R.id.search_result_lv);
        AbDisplayMetrics display = app.getDisplayMetrics();
        resultList=new ArrayList<GoodBean>();
        // searchNeed picks the adapter constructor; the requirement search uses the one with the
        // extra true argument.
        if(searchNeed){
            resultAdapter=new BuyerSearchResultListAdapter(context, resultList, inflater, getImageLoader(), options, display,true);
        }else{
            resultAdapter=new BuyerSearchResultListAdapter(context, resultList, inflater, getImageLoader(), options, display);
        }
        resultAdapter.setOnshiyiClick(new BuyerSearchResultListAdapter.onShiyiClick() {
            public void Shiyi(int index) {
                Intent intent=new Intent(NewTextSearchActivity.this,ModelShiyiActivity.class);
                Bundle b=new Bundle();
                // Passes the whole current list plus the tapped index, so the opened screen gets
                // every result and the starting position.
                b.putSerializable("data", resultList);
                b.putInt("index", index);
                intent.putExtras(b);
                // The static show type is assigned before startActivity, so it is already in place
                // when the new screen starts.
                ModelShiyiActivity.showType= ModelShiyiActivity.ShiyiShowType.buyer_sou_photo_haslist;
                startActivity(intent);
            }
        });
        search_result_lv.setAdapter(resultAdapter);
        // Every request reads its text from search_tv, so the keyword shown here is what gets
        // searched.
        if(StringUtils.isNoEmpty(keyWord)){
            search_tv.setText(keyWord);
        }
    }

    private void initListener() {
        search_result_lv.setXListViewListener(this);
        search_result_lv.setPullRefreshEnable(true);
        // Load more starts off; only a first goods page with more than four items turns it on.
        search_result_lv.setPullLoadEnable(false);
        search_tv.setOnClickListener(this);
        toptitle_back_img.setOnClickListener(this);
        saoma_image.setOnClickListener(this);
        paizhao_image.setOnClickListener(this);
        shaixuan_tv.setOnClickListener(this);
        search_result_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // The reported position is one above the matching resultList index, so it is
                // shifted before any lookup.
                position = position-1;
                // Requirement rows always open the detail screen with the requirement id and the
                // buyer id, with no visibility checks.
                if(searchNeed){
                    Intent intent=new Intent(NewTextSearchActivity.this,BuyerPublishDetail.class);
                    intent.putExtra("Enter","FindEnter");
                    intent.putExtra("id", resultList.get(position).getRequire_id());
                    intent.putExtra("buyerId", ""+resultList.get(position).getBuyer_id());
                    startActivity(intent);
                }else{
                    final GoodBean good=resultList.get(position);
                    // A no_saw value of -100 makes the row ignore taps.
                    if(good.getNo_saw()==-100){
                        return;
                    }
                    String mGoodId=""+good.getGoods_id();
                    String seller_id=good.getSeller_id();//商家id
                    // The user's own goods open in self mode whatever their public flag.
                    if(seller_id.equals(user.getMid())){
                        //相当于自己的商品，无限制
                        Intent intent=new Intent(NewTextSearchActivity.this,ProductDetailsActivityForPub.class);
                        intent.putExtra("goodsId", good.getGoods_id());
                        intent.putExtra("lookBy", "self");
                        intent.putExtra("sellerId", seller_id);
                        startActivity(intent);
                    }else if(good.getIs_public().equals("1")){
                        //公开
                        Intent intent = null;
                        // Public goods open for anyone. lookBy is self for the seller; otherwise
                        // it is buyer when the user type is "1" and seller for any other type.
                        if(user.getMid().equals(seller_id)){
                            intent=new Intent(NewTextSearchActivity.this,ProductDetailsActivityForPub.class);
                            intent.putExtra("goodsId", good.getGoods_id());
                            intent.putExtra("lookBy", "self");
							intent.putExtra("sellerId", seller_id);
                        }else{
                            intent=new Intent(NewTextSearchActivity.this,ProductDetailsActivityForPub.class);
                            intent.putExtra("sellerId", resultList.get(position).getSeller_id());
                            intent.putExtra("goodsId", resultList.get(position).getGoods_id());
                            if(user.getUserType().equals("1")){
                                intent.putExtra("lookBy", "buyer");
                            }else{
                                intent.putExtra("lookBy", "seller");
                            }
                        }
                        startActivity(intent);
                    }else if(good.getIs_public().equals("2")){
                        //保密
                        if(StringUtils.isEmpty(good.getIs_friend())){
                            // For a private good, an empty is_friend value ends the tap without
                            // feedback.
                            return;
                        }
                        // Private goods are checked in this order: own good, then friend "1" opens
                        // the details, then handle "0" shows a toast, then is_friend "0" or an
                        // empty handle shows the dialog. Any other combination does nothing.
                        if(seller_id.equals(user.getMid())){
                            //这个是自己的产品，应该也属于直接能看的情况
                            Intent intent=new Intent(NewTextSearchActivity.this,ProductDetailsActivityForPub.class);
                            intent.putExtra("goodsId", good.getGoods_id());
                            intent.putExtra("lookBy", "self");
                            intent.putExtra("sellerId", seller_id);
                            startActivity(intent);
                        }else if(good.getIs_friend().equals("1")){
                            //是朋友，可以进入详情
                            Intent intent=new Intent(NewTextSearchActivity.this,ProductDetailsActivityForPub.class);
                            intent.putExtra("sellerId", resultList.get(position).getSeller_id());
                            intent.putExtra("goodsId", resultList.get(position).getGoods_id());
                            if(user.getUserType().equals("1")){
                                intent.putExtra("lookBy", "buyer");
                            }else{
                                intent.putExtra("lookBy", "seller");
                            }
                            startActivity(intent);
                        }else if(!StringUtils.isEmpty(good.getHandle())&&good.getHandle().equals("0")){
                            // This toast tells the user that viewing waits for the seller to
                            // confirm the application.
                            showToast("商家确认申请后才能查看");
                        }else if(good.getIs_friend().equals("0")||StringUtils.isEmpty(good.getHandle())){
                            //不是朋友，询问是否走认证流程
                            if(beFriendView==null){
                                // Inflated only once, and reused for later taps.
                                beFriendView=inflater.inflate(R.layout.dialog_tobefriends, null);
                            }
                            if(beFriends==null){
                                beFriends=new CustomDialog(NewTextSearchActivity.this, R.style.customDialog,beFriendView);
                                beFriends.setCancelable(true);
                                // The listeners read the beFriendGood field when clicked rather
                                // than capturing a good, so one pair of listeners serves every
                                // tap.
                                beFriendView.findViewById(R.id.tobefriend_shenqing_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 申请加友
                                        beFriends.dismiss();
                                        // Sends the seller as friendId, plus the good's id, name
                                        // and picture and the user's mid, to the friend
                                        // application screen.
                                        Intent intent=new Intent(context,ApplyShopFriendActivity.class);
                                        intent.putExtra("friendId",""+beFriendGood.getSeller_id());
                                        intent.putExtra("goodid",beFriendGood.getGoods_id());
                                        intent.putExtra("goodname",beFriendGood.getGoods_name());
                                        intent.putExtra("imageurl",beFriendGood.getLitpic());
                                        intent.putExtra("mid",app.getUserBean().getMid());
                                        startActivity(intent);
                                    }
                                });
                                beFriendView.findViewById(R.id.tobefriend_quxiao_tv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //取消
                                        beFriends.dismiss();
                                    }
                                });
                            }
                            // Must be set before show, so that the apply button acts on this good.
                            beFriendGood=good;
                            beFriends.show();
                        }
                    }else{
                        // Reached for any is_public value other than "1" or "2".
                        showToast( "该产品对所有人不公开！");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Super runs first, then the switch handles the views registered in initListener.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.toptitle_back:{
                finish();
            }break;
            case R.id.saoma_image:{
                //扫码查询
                Intent intent = new Intent(NewTextSearchActivity.this, CaptureActivity.class);
                // The scanner is started for a result with request code 3024 and the goOn extra
                // set to false.
                intent.putExtra("goOn", false);
                startActivityForResult(intent, 3024);//扫描二维码
            }break;
            case R.id.paizhao_image:{
                // Opens the base class's photo choice; the cropped photo path arrives in
                // OnCropSuccess.
                showChoiceDialog(CropType.need_crop_no_cropimage_erweima);
            }break;
            // search_tv only displays the keyword here, so tapping it closes this screen and
            // leaves the text search to the previous screen.
            case R.id.search_tv:{
                finish();
            }break;
            case R.id.shaixuan_tv:{
                // Opens the filter screen with the shopsear marker; its choices come back through
                // onActivityResult under SHOP_SREA.
                Intent intent=new Intent(NewTextSearchActivity.this,PublishSelectComponentActivity.class);
                intent.putExtra("shopsear", "shopsear");
                startActivityForResult(intent, SHOP_SREA);
            }break;

        }
    }

    @Override
    public void onRefresh() {
        // The flags tell TextSearchCallBack which gesture is active; onFinish clears both.
        isPullRefleshing=true;
        page=1;
        // Refresh sends an empty page string, while load more sends the page number. Both send the
        // current search_tv text and the stored coordinates.
        if(searchNeed){
            //需求搜索
            SearchApi.requires(app.getHttpUtil(), user.getMid(), "", "", "0", ""+search_tv.getText().toString(), mLatitude, mLongitude, "", user.getUserType(), new TextSearchCallBack());
        }else{
            SearchApi.cloths(app.getHttpUtil(), user.getMid(), ""+search_tv.getText().toString(), mLatitude, mLongitude, "", "1", new TextSearchCallBack());
        }
    }

    @Override
    public void onLoadMore() {
        isPullLoading=true;
        // Raised before the request, so three load-mores after a refresh ask for pages 2, 3 and 4.
        page++;
        if(searchNeed){
            //需求搜索
            SearchApi.requires(app.getHttpUtil(), user.getMid(), "", "", "0", ""+search_tv.getText().toString(), mLatitude, mLongitude, page+"", user.getUserType(), new TextSearchCallBack());
        }else{
            SearchApi.cloths(app.getHttpUtil(), user.getMid(), ""+search_tv.getText().toString(), mLatitude, mLongitude, page+"", "1", new TextSearchCallBack());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent leaves the current filters untouched and sends no request.
        if(requestCode==SHOP_SREA&&intent!=null){
            // Each field is overwritten, so an extra missing from the returned intent becomes
            // null.
            checkedDatas=intent.getStringArrayListExtra("checkedDatas");
            cate=intent.getStringExtra("cate");
            subCate=intent.getStringExtra("subCate");
            goodsStatus=intent.getStringExtra("goodsStatus");
            priceLow=intent.getStringExtra("priceLow");
            priceHigh=intent.getStringExtra("priceHigh");
            units=intent.getStringExtra("units");
            screen();//提交筛选条件
        }
    }

    private void screen(){
        // The filtered search always asks for page "1" and sends the search_tv text with every
        // filter field. Both branches use searcloths, which replaces the list rather than
        // appending.
        if(searchNeed){
            SearchApi.searRequires(user.getMid(), ""+search_tv.getText(), "1", user.getUserType(), cate, subCate, "0", checkedDatas, goodsStatus, priceLow, priceHigh, units, new searcloths());
        }else{
            SearchApi.searcloths(user.getMid(),"",""+search_tv.getText(), "1", user.getUserType(), cate, subCate, "0", checkedDatas, goodsStatus, priceLow, priceHigh, units, new searcloths());
        }
    }

    private void searResult(String content){
        // If the reply cannot be parsed, this returns with no message and the list is unchanged.
        BuyerSearchBean seradata=JsonUtils.getData(content, BuyerSearchBean.class);
        if(seradata==null){
            return;
        }
        String message=""+seradata.getMessage();
        if(seradata.getRetCode()==0){
            BuyerSearchBean.Data datas=seradata.getDatas();
            // After a successful filtered search, both pull actions are disabled, so a pull cannot
            // swap the filtered results for a plain text search.
            search_result_lv.setPullRefreshEnable(false);
            search_result_lv.setPullLoadEnable(false);
            if(searchNeed){
                // Only a non-empty list replaces resultList. An empty one keeps the old rows and
                // shows the server message, or a default no-results toast when isEmpty3 judges the
                // message empty.
                if(datas!=null&&datas.getRequireList()!=null&&datas.getRequireList().size()>0){
                    resultList.clear();
                    resultList.addAll(datas.getRequireList());
                    resultAdapter.notifyDataSetChanged();
                }else{
                    if(StringUtils.isEmpty3(message)){
                        showToast("搜索无结果");
                    }else{
                        showToast(message);
                    }
                }
            }else{
                if(datas!=null&&datas.getGoodsList()!=null&&datas.getGoodsList().size()>0){
                    resultList.clear();
                    resultList.addAll(datas.getGoodsList());
                    resultAdapter.notifyDataSetChanged();
                }else{
                    if(StringUtils.isEmpty3(message)){
                        showToast("搜索无结果");
                    }else{
                        showToast(message);
                    }
                }
            }
        }else{
            // A non-zero retCode follows the same toast rule, and the list is left alone.
            if(StringUtils.isEmpty3(message)){
                showToast("搜索无结果");
            }else{
                showToast(message);
            }
        }
    }

    /**
     * Wraps the filtered request in a progress dialog from onStart to onFinish. Failure adds
     * nothing beyond the super call, so the list stays as it was.
     */
    class searcloths extends AsyncHttpResponseHandler{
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
        public void onSuccess(int statusCode, org.apache.http.Header[] headers, String content) {
            super.onSuccess(statusCode, headers, content);
            searResult(content);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);
        }

    }

    class TextSearchCallBack extends AsyncHttpResponseHandler{
        @Override
        public void onFinish() {
            super.onFinish();
            // After every reply, success or failure, this updates the list's refresh time, clears
            // both gesture flags and resets the header height.
            search_result_lv.setRefleahTime(0);
            search_result_lv.setRefleahTime(1);
            isPullRefleshing=false;
            isPullLoading=false;
            search_result_lv.resetHeaderHeight();
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            super.onSuccess(statusCode, content);
            BuyerSearchBean data=JsonUtils.getData(content, BuyerSearchBean.class);
            if(data!=null){
                if(data.getRetCode()==0){
                    // The result label becomes visible after the first reply with retCode 0.
                    result_tv.setVisibility(View.VISIBLE);
                    if(searchNeed){
                        if(data.getDatas()!=null&&data.getDatas().getRequireList()!=null){
                            // Page 1 replaces the rows, and later pages append. A refresh then one
                            // load-more of ten items each leaves twenty rows.
                            if(page==1){
                                resultList.clear();
                            }
                            resultList.addAll(data.getDatas().getRequireList());
                            resultAdapter.notifyDataSetChanged();
                        }
                    }else{
                        if(data.getDatas()!=null&&data.getDatas().getGoodsList()!=null){
                            if(page==1){
                                resultList.clear();
                                // A first goods page of 5 or more items enables load more, while
                                // one of 4 or fewer leaves it off. Requirement results never
                                // enable it.
                                if(data.getDatas().getGoodsList().size()>4){
                                    search_result_lv.setPullLoadEnable(true);
                                }
                            }
                            resultList.addAll(data.getDatas().getGoodsList());
                            resultAdapter.notifyDataSetChanged();
                        }
                    }
                }else{
                    // A reply with a non-zero retCode shows its message when there is one and
                    // keeps the list.
                    if(data!=null&&data.getMessage()!=null){
                        showToast(data.getMessage());
                    }
                }
            }else{
                // Shown only when the reply cannot be parsed.
                showToast("没有更多数据");
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // Puts back the page raised in onLoadMore, so a failed page 3 is requested again on
            // the next load. This relies on onFailure running before onFinish clears
            // isPullLoading.
            if(isPullLoading){
                page--;
            }
        }
    }

    @Override
    public void OnErwmCallBack(String result) {
        String tiaoxingma;
        // Text containing "aid=" is searched by the part after its first occurrence, so "x?aid=42"
        // sends "42" as a goods id.
        if(result.contains("aid=")){
            tiaoxingma=result.substring(result.indexOf("aid=")+4, result.length());
            SearchApi.goodsIdUpload(app.getHttpUtil(), user.getMid(), "1", tiaoxingma, new SeachIdCallback(false, result));
        }else{
            // Other scan text is sent whole, and the callback is flagged true.
            SearchApi.supplierItemUpload(app.getHttpUtil(), user.getMid(), "1", result, "1", new SeachIdCallback(true, result));
        }
    }

    @Override
    public void OnCropSuccess(String photo_path) {
        // A current longitude of "0" counts as no location, so the saved shared coordinates are
        // used instead.
        if(!app.mLongitude.equals("0")){
            SearchApi.upload(app.getHttpUtil(), user.getMid(), photo_path, app.mLatitude, app.mLongitude, "1",new SearchCallBack(photo_path));
        }else{
            String mLatitude=SharedPreferencesUtil.getStr(NewTextSearchActivity.this, "shareLatitude", "23.089985");
            String mLongitude=SharedPreferencesUtil.getStr(NewTextSearchActivity.this, "shareLongitude", "113.3066");
            SearchApi.upload(app.getHttpUtil(), user.getMid(), photo_path, mLatitude, mLongitude, "1", new SearchCallBack(photo_path));
        }
    }

    @Override
    public void OnCropFail(String error_tx) {}

    //搜索回调
    class SearchCallBack extends AsyncHttpResponseHandler{
        private String up_load_file="";

        public SearchCallBack(String photo_path) {
            super();
            up_load_file=photo_path;
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            if(content!=null){
                if(content!=null&&content.startsWith("\ufeff")){
                    // Strips every leading U+FEFF byte-order mark, so JsonUtils receives text that
                    // starts at the JSON itself.
                    while(content.startsWith("\ufeff")){
                        content= content.substring(1);
                        System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>" + content);
                    }
                }
                SellerMyPublicBean data=JsonUtils.getData(content, SellerMyPublicBean.class);
                // Only a retCode of 0 with a non-empty goods list opens the photo result screen.
                // Any other reply ends with no message.
                if(data!=null&&data.getRetCode()==0){
                    GoodData datas=data.getDatas();
                    if(datas!=null&&datas.getGoodsList()!=null&&datas.getGoodsList().size()>0){
                        Intent intent=new Intent(NewTextSearchActivity.this,PhotoSearchResultActivity.class);
                        Bundle b=new Bundle();
                        b.putSerializable("result", datas);
                        intent.putExtra("if_photo_search", true);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }
            }
        }

        @Override
        public void onStart() {
            showProgressDialog();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // Shows a toast asking the user to try again later, and prints a line to standard
            // output.
            showToast("系统繁忙，请稍后再试！");
            System.out.println("查询失败");
        }

        @Override
        public void onFinish() {
            removeProgressDialog();
        }
    }

    class SeachIdCallback extends AsyncHttpResponseHandler{
        /**
         * Keeps the lookup type and the raw scanned text, not the extracted id, for the result
         * screen.
         */
        boolean flay_type=false;
        String tiaoxingma="";

        public SeachIdCallback(boolean flayType,String result) {
            super();
            flay_type=flayType;
            tiaoxingma=result;
        }

        @Override
        public void onSuccess(int statusCode, String content) {
            if(content!=null){
                if(content!=null&&content.startsWith("\ufeff")){
                    while(content.startsWith("\ufeff")){
                        content= content.substring(1);
                        System.out.println("搜索结果>>>>>>>>>>>>>>>>>>>>" + content);
                    }
                }
                BuyerSearchBean data=JsonUtils.getData(content, BuyerSearchBean.class);
                // A failed parse or a non-zero retCode shows the nothing-found toast, while a
                // success with an empty goods list shows nothing.
                if(data!=null&&data.getRetCode()==0){
                    BuyerSearchBean.Data datas=data.getDatas();
                    if(datas!=null&&datas.getGoodsList()!=null&&datas.getGoodsList().size()>0){
                        Bundle b=new Bundle();
                        // The whole parsed reply goes to IdSearchResultActivity, together with the
                        // scanned text under tiaoxingma.
                        b.putSerializable("result", data);
                        if(flay_type){
                            b.putString("tiaoxingma", tiaoxingma);
                        }else{
                            b.putString("tiaoxingma", tiaoxingma);
                        }
                        Intent intent=new Intent(NewTextSearchActivity.this,IdSearchResultActivity.class);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }else{
                    showToast("额，什么都没找到..");
                }
            }
        }

        @Override
        public void onStart() {
            showProgressDialog();
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            // A failed lookup shows the same try-later toast as the photo search.
            showToast("系统繁忙，请稍后再试！");
            System.out.println("查询失败");
        }

        @Override
        public void onFinish() {
            removeProgressDialog();
        }
    }

}
