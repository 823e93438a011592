/*
 * Hosts two report pages in a pager: products first, customers second. Both get the date range
 * from the intent, and only the product page gets Tag. The radio buttons and the pager move each
 * other, and IsThoch stops a radio-driven page change from checking the radio button again.
 * lastSelectPosition records the current tab. It sets the search hint and picks which page's
 * fragment receives the search text. initListener runs twice, from initViewPager and from
 * onCreate, and the second run only installs listeners that do the same thing.
 */
package cn.cyvalor.jianye.ui.seller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseFragmentActivity;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.IndicatorView;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.MyViewPager;
import cn.cyvalor.jianye.ui.buyer.adapter.ViewPagerAdapter;
import cn.cyvalor.jianye.ui.seller.fragment.SellerProdectFragment;
import cn.cyvalor.jianye.ui.seller.fragment.SellerUserFragment;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

public class SellerNewReportForms extends BaseFragmentActivity {

	private MyViewPager seller_order_pager;
	private MyEditText search_edittext;
	private IndicatorView indicatorView;
	private ImageView toptitle_meunu_img;
	private RadioGroup radioGroup;
	private RadioButton seller_prodect, seller_user;

	/**
	 * Width of the first radio button, read the first time the checked button changes; 0 means it
	 * has not been read yet.
	 */
	private int rb_width = 0;
	/**
	 * 0 for the product page, 1 for the customer page; decides where search text goes and which
	 * button is reset to black.
	 */
	private int lastSelectPosition = 0;
	private ViewPagerAdapter adapter;
	private List<Fragment> list = new ArrayList<Fragment>();
	// 商品
	private SellerProdectFragment sellerProdectFragment;
	// 客戶
	private SellerUserFragment sellerUserFragment;
	
	/**
	 * True throughout this class, so paging is enabled, page changes animate and the page-change
	 * listener is installed.
	 */
	private boolean IsSmoothScroll = true;
	/**
	 * False only while the radio listener runs: its setCurrentItem call fires onPageSelected, and
	 * the flag keeps that call from checking the radio button again.
	 */
	private boolean IsThoch = true;

	/* 初始顯示的頁面 */
	private int order_tag = 0;
	/* 開始時間 */
	private String fromDate;
	/* 結束時間 */
	private String endDate;
	/**
	 * Taken from the intent and passed only to the product fragment.
	 */
	private boolean Tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellernewreportfragment);
		initView();
		initListener();
	}

	private void initView() {
		// The extras are read before initViewPager because both fragments receive the dates when
		// they are created.
		if (getIntent() != null && getIntent() != null) {
			Tag = getIntent().getBooleanExtra("Tag", false);
			fromDate = getIntent().getStringExtra("fromDate");
			endDate = getIntent().getStringExtra("endDate");
		}
		search_edittext = (MyEditText) findViewById(R.id.search_edittext);
		search_edittext.setHint("搜索编号、名称、规格");
		toptitle_meunu_img = (ImageView) findViewById(R.id.toptitle_meunu_img);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		seller_prodect = (RadioButton) findViewById(R.id.seller_prodect);
		seller_user = (RadioButton) findViewById(R.id.seller_user);
		seller_order_pager = (MyViewPager) findViewById(R.id.seller_order_pager);
		indicatorView = (IndicatorView) findViewById(R.id.mIndicatorView);
		indicatorView.setPaintColor(getResources().getColor(
				R.color.seller_background));
		// Installed before the pager exists, so the radio listener can run as soon as the pager
		// drives it.
		radioGroup.setOnCheckedChangeListener(myCheckedChangeListener);
		initViewPager();
	}

	private void initListener() {
		if (IsSmoothScroll) {
			seller_order_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// When a swipe changes the page, this checks the radio button at the same
					// index, so the radio group's children must be in page order; checking it runs
					// the radio listener, which sets lastSelectPosition again.
					if (IsThoch) {
						((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
						switch (position) {
						case 0:
							switchView(0);
							lastSelectPosition = 0;
							search_edittext.setHint("搜索编号、名称、规格");
							break;
						case 1:
							switchView(1);
							lastSelectPosition = 1;
							search_edittext.setHint("搜索客户编号、客户名称");
							break;
						}
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {

					// Moves the indicator with the swipe, e.g. position 0 at offset 0.5 puts it
					// halfway between the two tabs.
					indicatorView.setScrool(position, positionOffset);
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}
		search_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Text that StringUtils.isNoEmpty rejects is sent as an empty string; returning
				// true marks the editor action as handled.
				if (StringUtils.isNoEmpty(v.getText().toString())) {
					setLoadData(v.getText().toString());
				} else {
					setLoadData("");
				}
				return true;
			}

		});
		toptitle_meunu_img.setOnClickListener(this);
	}

	private void setLoadData(String content) {
		// Each call is routed by lastSelectPosition, and the null checks skip a fragment that has
		// not been created yet.
		if (lastSelectPosition == 0) {
			if (sellerProdectFragment != null)
				sellerProdectFragment.setMat(content);
		} else {
			if (sellerUserFragment != null)
				sellerUserFragment.setCust(content);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.toptitle_meunu_img:
			finish();
			break;
		}
	}

	RadioGroup.OnCheckedChangeListener myCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int radio) {
			IsThoch = false;
			// Reads the width only once, on the first change; a missing first child ends the call
			// at this point.
			if (rb_width == 0) {
				View view = radioGroup.getChildAt(0);
				if (view == null) {
					return;
				}
				rb_width = view.getWidth();
			}
			// The previous tab's button goes back to black before switchView colours the new one.
			RadioButton rb = (RadioButton) radioGroup
					.getChildAt(lastSelectPosition);
			if (rb != null) {
				rb.setTextColor(getResources().getColor(R.color.black));
			}
			if (radio == R.id.seller_prodect) {
				switchView(0);
				lastSelectPosition = 0;
				seller_order_pager.setCurrentItem(0, IsSmoothScroll);
				search_edittext.setHint("搜索编号、名称、规格");
			} else if (radio == R.id.seller_user) {
				switchView(1);
				lastSelectPosition = 1;
				seller_order_pager.setCurrentItem(1, IsSmoothScroll);
				search_edittext.setHint("搜索客户编号、客户名称");
			}

			// Lets swipes drive the radio buttons again.
			IsThoch = true;
		}
	};

	private void initViewPager() {
		list = new ArrayList<Fragment>();
		sellerProdectFragment = new SellerProdectFragment();
		sellerUserFragment = new SellerUserFragment();
		sellerProdectFragment.setDate(fromDate, endDate, Tag);
		sellerUserFragment.setDate(fromDate, endDate);
		list.add(sellerProdectFragment);
		list.add(sellerUserFragment);
		adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
		seller_order_pager.setAdapter(adapter);
		seller_order_pager.setPagingEnabled(IsSmoothScroll);
		// order_tag is 0 here, so neither case runs and the pager stays on the product page, which
		// switchView(0) marks.
		switch (order_tag) {
		case 1:
			seller_order_pager.setCurrentItem(1, IsSmoothScroll);
			break;
		case 2:
			seller_order_pager.setCurrentItem(2, IsSmoothScroll);
			break;
		}
		switchView(order_tag);
		if (IsSmoothScroll) {
			// The page listener is installed here as well, once the pager has its adapter.
			initListener();
		}
	}

	/**
	 * The chosen tab gets User_Color and the other gets black; a number outside 0 and 1 changes
	 * neither.
	 */
	private void switchView(int number) {
		switch (number) {
		case 0:
			seller_prodect.setTextColor(User_Color);
			seller_user.setTextColor(getResources().getColor(R.color.black));
			break;
		case 1:
			seller_user.setTextColor(User_Color);
			seller_prodect.setTextColor(getResources().getColor(R.color.black));
			break;
		}
	}
}
