/*
 * Shows a friend list handed over by the launching intent, sorted by pinyin, with a letter index
 * bar and a search mode, and opens a RongIM private chat when a row is tapped. initDatas copies
 * the serialized MyFriendsListBean from the "result" extra into two lists. friendlist is what both
 * adapters display and what searches overwrite. localFriendList is the full copy that searches
 * filter from and that empty search text restores from. initView must run before initDatas because
 * it creates the lists, adapters and slideBar that initDatas fills, and the search flag decides
 * whether the back key leaves search mode or finishes the activity.
 */
package cn.cyvalor.jianye.ui.pub;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.base.BaseActivity;
import cn.cyvalor.jianye.lib.util.LogUtil;
import cn.cyvalor.jianye.lib.util.StringUtils;
import cn.cyvalor.jianye.lib.view.MyEditText;
import cn.cyvalor.jianye.lib.view.listviewindexbar.QuickindexBar;
import cn.cyvalor.jianye.lib.view.roundView.AbRoundImageView;
import cn.cyvalor.jianye.model.MyFriendsListBean;
import cn.cyvalor.jianye.xbu.R;

import io.rong.imkit.RongIM;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class MailListActivity extends BaseActivity {
    private LinearLayout into_search_friend;
    private QuickindexBar slideBar;
    private TextView tv_zimu;
    private Handler handler;
    private ListView maillist_lv, maillist_lv_forsearch;
    /**
     * The one list both adapters display; a search replaces its contents with the matches, so
     * click positions refer to whatever is currently shown.
     */
    private ArrayList<MyFriendsListBean.FriendList> friendlist;
    /**
     * Full, unfiltered copy of the received friends, used as the source for filtering and for
     * restoring the list when the search text is cleared.
     */
    private ArrayList<MyFriendsListBean.FriendList> localFriendList;
    private ListAdapter adapter, adapterForSearch;

    private MyEditText search_friend_medtx, search_people_et;
    private TextView search_people_cansel;

    private int page = 1;
    private boolean search = false;// 搜索时 不让按索引查找

    private MyFriendsListBean data = null;

    private LinearLayout goushi;

    /**
     * Distinct first pinyin letters of the friend names, sorted and handed to slideBar.
     */
    private ArrayList<String> listBar;

    private String shit;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setXBContentView(R.layout.activity_maillist);
        // Kept in a field because initDatas reads the "result" extra from it later.
        intent = getIntent();
        if (intent != null) {
            shit = intent.getStringExtra("shit");
            into_search_friend = (LinearLayout) findViewById(R.id.into_search_friend);
            goushi = (LinearLayout) findViewById(R.id.goushi);
            // When the "shit" extra equals "shit", the title bar and into_search_friend are hidden
            // and goushi is shown; any other value or no extra gives the reverse.
            if (shit != null && shit.equals("shit")) {
                hideTitle();
                into_search_friend.setVisibility(View.GONE);
                goushi.setVisibility(View.VISIBLE);
                if (user.getUserType().equals("1")) {
                }
            } else {
                into_search_friend.setVisibility(View.VISIBLE);
                goushi.setVisibility(View.GONE);
            }
        }
        // Looked up again so both fields are set even when the intent was null and the block above
        // was skipped.
        into_search_friend = (LinearLayout) findViewById(R.id.into_search_friend);
        goushi = (LinearLayout) findViewById(R.id.goushi);
        // initView creates friendlist, localFriendList, both adapters and slideBar, all of which
        // initDatas writes to, so this order is required.
        initView();
        initDatas();

        // Keeps the soft keyboard hidden on open even though the screen has search fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Registers a callback with FriendsDetailInforMoreActivity that finishes this activity
        // when that callback is invoked.
        FriendsDetailInforMoreActivity.onFinishComListener(new FriendsDetailInforMoreActivity.FinishCom() {
            @Override
            public void finishCom() {
                finish();
            }
        });
    }

    // 读取传入的商友数据并建立字母索引
    private void initDatas() {
        // Starts from an empty bean so data is never null when the intent has no "result" extra.
        data = new MyFriendsListBean();
        Serializable s = intent.getSerializableExtra("result");
        if (s != null) {
            data = (MyFriendsListBean) s;
            LogUtil.debugD(data.toString());
            // Only a non-empty friend list is loaded; a null at any level or an empty list falls
            // through to the toast.
            if (data != null && data.getDatas() != null
                    && data.getDatas().getFriendList() != null
                    && data.getDatas().getFriendList().size() > 0) {
                listBar = new ArrayList<String>();
                friendlist.clear();
                // Both lists receive the same entries, but only friendlist is sorted below;
                // localFriendList keeps the received order until a search restore sorts the copy.
                friendlist.addAll(data.getDatas().getFriendList());
                localFriendList.clear();
                localFriendList.addAll(data.getDatas().getFriendList());

                // Each entry gets its pinyin set from its name before Collections.sort, which
                // orders the entries by their own natural ordering.
                for (int i = 0; i < friendlist.size(); i++) {
                    friendlist.get(i).setPinyin(friendlist.get(i).getName());
                }
                // 对data中的数据进行排序
                Collections.sort(friendlist);
                // Notified after sorting so both list views redraw in the sorted order.
                adapter.notifyDataSetChanged();
                adapterForSearch.notifyDataSetChanged();
                // Builds the index letters from the first pinyin character of each non-empty name,
                // without duplicates. For example, names whose pinyin is "zhang", "zhao" and "li"
                // give "z" and "l", which the sort below turns into "l", "z".
                for (int i = 0; i < friendlist.size(); i++) {
                    String name = friendlist.get(i).getName() + "";
                    if (StringUtils.isEmpty2(name)) {
                        continue;
                    }
                    String pinYin = StringUtils.getPinyin(friendlist.get(i)
                            .getName().toString());
                    // Assumes the pinyin is at least one character long, otherwise substring
                    // throws.
                    String word = pinYin.substring(0, 1);
                    System.out.println("获取的首字母》》》》》》》》》》》》》》》》" + word);
                    System.out.println("拼音排序》》》》》》》》》》》》》》》》"
                            + StringUtils
                            .getPinyin(friendlist.get(i).getName()
                                    .toString()));
                    if (!listBar.contains(word)) {
                        listBar.add(word);
                    }
                }
                // Sorted so the bar lists its letters alphabetically, independent of the order in
                // which names produced them.
                Collections.sort(listBar);
                // 将索引添加到字母表 quickindexbar
                slideBar.setBarData(listBar);

            } else {
                showToast("没有商友...");
            }
        } else {
            showToast("没有商友...");
        }

    }

    private void initView() {

        setTopTiltle("商友");

        if (user.getUserType().equals("2")) {
        } else if (user.getUserType().equals("3")) {
        }

        // Used only by showZimu to hide the letter overlay after a delay.
        handler = new Handler();

        maillist_lv = (ListView) findViewById(R.id.maillist_lv);
        maillist_lv_forsearch = (ListView) findViewById(R.id.maillist_lv_forsearch);
        search_friend_medtx = (MyEditText) findViewById(R.id.search_friend_medtx);
        search_people_et = (MyEditText) findViewById(R.id.search_people_et);
        search_people_cansel = (TextView) findViewById(R.id.search_people_cansel);
        // The activity's own onClick handles the cancel tap by finishing.
        search_people_cansel.setOnClickListener(this);
        friendlist = new ArrayList<MyFriendsListBean.FriendList>();
        localFriendList = new ArrayList<MyFriendsListBean.FriendList>();
        // Both adapters wrap the same friendlist; the search one is built with forSearch true,
        // which hides the letter headers.
        adapter = new ListAdapter(friendlist);
        maillist_lv.setAdapter(adapter);
        maillist_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chat target id is the friend id with "0xb" prefixed, and the name is made a
                // non-null string by concatenation.
                String targetUserId = "0xb"
                        + friendlist.get(position).getFriend_id();
                String targetUserName = "" + friendlist.get(position).getName();

                RongIM rongIM = RongIM.getInstance();
                // A chat is opened only when RongIM.getInstance returns an instance.
                if (rongIM != null) {
                    rongIM.startPrivateChat(MailListActivity.this,
                            targetUserId, targetUserName);
                }

            }
        });

        adapterForSearch = new ListAdapter(friendlist, true);
        maillist_lv_forsearch.setAdapter(adapterForSearch);

        maillist_lv_forsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same as the main list; while searching, position indexes the filtered matches
                // held in friendlist.
                String targetUserId = "0xb"
                        + friendlist.get(position).getFriend_id();
                String targetUserName = "" + friendlist.get(position).getName();

                RongIM rongIM = RongIM.getInstance();
                if (rongIM != null) {
                    rongIM.startPrivateChat(MailListActivity.this,
                            targetUserId, targetUserName);
                }
            }
        });

        tv_zimu = (TextView) findViewById(R.id.tv_zimu);

        search_friend_medtx.setOnClickListener(this);
        search_people_et.setOnClickListener(this);
        search_people_et
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Runs on any editor action. If the backup list is empty it is first
                        // filled from friendlist, then friendlist is replaced by the entries whose
                        // name or mobile contains the typed text. Typing "138" keeps entries with
                        // "138" anywhere in the mobile, and empty text keeps every entry because
                        // contains("") is true.
                        if (localFriendList.size() <= 0) {
                            localFriendList.addAll(friendlist);
                        }
                        friendlist.clear();
                        for (int i = 0; i < localFriendList.size(); i++) {
                            if (localFriendList
                                    .get(i)
                                    .getName()
                                    .contains(
                                            search_people_et.getText() + "")
                                    || localFriendList
                                    .get(i)
                                    .getMobile()
                                    .contains(
                                            search_people_et.getText()
                                                    + "")) {
                                friendlist.add(localFriendList.get(i));
                            }
                        }
                        // Marks search mode, refreshes the search list, hides the keyboard, and
                        // returns true so the editor action is consumed.
                        search = true;
                        adapterForSearch.notifyDataSetChanged();
                        dissJianPan();
                        return true;
                    }
                });

        // Same filtering as search_people_et, reading this field's text instead.
        search_friend_medtx
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        if (localFriendList.size() <= 0) {
                            localFriendList.addAll(friendlist);
                        }
                        friendlist.clear();
                        for (int i = 0; i < localFriendList.size(); i++) {
                            if (localFriendList
                                    .get(i)
                                    .getName()
                                    .contains(
                                            search_friend_medtx.getText()
                                                    + "")
                                    || localFriendList
                                    .get(i)
                                    .getMobile()
                                    .contains(
                                            search_friend_medtx.getText()
                                                    + "")) {
                                friendlist.add(localFriendList.get(i));
                            }
                        }
                        search = true;
                        adapterForSearch.notifyDataSetChanged();
                        dissJianPan();
                        return true;
                    }
                });

        // Any edit marks search mode. When the field becomes empty per isEmpty2 and the backup is
        // non-empty, the full list is restored, sorted and shown with the index bar, and the
        // search list is hidden.
        search_people_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                search = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty2(search_people_et.getText()
                        .toString())) {
                    if (localFriendList.size() > 0) {
                        friendlist.clear();
                        slideBar.setVisibility(View.VISIBLE);
                        maillist_lv.setVisibility(View.VISIBLE);
                        maillist_lv_forsearch.setVisibility(View.GONE);
                        search = false;
                        friendlist.addAll(localFriendList);
                        Collections.sort(friendlist);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    search = true;
                }
            }
        });

        // Mirrors the search_people_et watcher for this field; dispatchKeyEvent relies on it,
        // since clearing this field's text triggers the restore of the full list.
        search_friend_medtx.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                search = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty2(search_friend_medtx.getText()
                        .toString())) {
                    if (localFriendList.size() > 0) {
                        friendlist.clear();
                        slideBar.setVisibility(View.VISIBLE);
                        maillist_lv.setVisibility(View.VISIBLE);
                        maillist_lv_forsearch.setVisibility(View.GONE);
                        search = false;
                        friendlist.addAll(localFriendList);
                        Collections.sort(friendlist);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    search = true;
                }
            }
        });

        // Found after the listeners that use slideBar were registered; they only touch it when
        // they fire later, and initDatas runs after initView.
        slideBar = (QuickindexBar) findViewById(R.id.slideBar);

        // On a letter touch, shows the letter overlay and scrolls the main list to the first entry
        // whose pinyin starts with that letter. This relies on friendlist being sorted, and no
        // match leaves the scroll position unchanged. For rows "li" and "zhang", touching "z"
        // selects row 1.
        slideBar.setOnSlideTouchListener(new QuickindexBar.OnSlideTouchListener() {

            @Override
            public void onBack(String str) {
                showZimu(str);
                for (int i = 0; i < friendlist.size(); i++) {
                    String word = StringUtils.getPinyin(
                            friendlist.get(i).getName()).substring(0, 1);
                    if (word.equals(str)) {
                        maillist_lv.setSelection(i);
                        break;
                    }
                }
            }
        });

    }

    /**
     * Keeps a reference to the passed list, not a copy, so the activity's changes appear after
     * notifyDataSetChanged.
     */
    class ListAdapter extends BaseAdapter {
        ArrayList<MyFriendsListBean.FriendList> friendlist;
        /**
         * False when built with the one-argument constructor, which makes the adapter show letter
         * headers.
         */
        boolean forSearch;

        public ListAdapter(
                ArrayList<MyFriendsListBean.FriendList> friendlist) {
            this.friendlist = friendlist;
        }

        public ListAdapter(
                ArrayList<MyFriendsListBean.FriendList> friendlist,
                boolean forSearch) {
            this.friendlist = friendlist;
            this.forSearch = forSearch;
        }

        @Override
        public int getCount() {
            return friendlist.size();
        }

        @Override
        public Object getItem(int position) {
            return friendlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when one is given; the child views are still looked up on
            // every call.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_maillist, null);
            }
            AbRoundImageView item_maillist_tx = (AbRoundImageView) convertView
                    .findViewById(R.id.item_maillist_tx);
            ImageLoaderInitial(friendlist.get(position).getFace() + "",
                    item_maillist_tx);
            // Avatar tap opens FriendsDetailInforActivity with the friend id and the friend type
            // as a string; the listener captures this row's position and is replaced each time the
            // row is bound.
            item_maillist_tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MailListActivity.this, FriendsDetailInforActivity.class);
                    intent.putExtra("friend_id", friendlist.get(position).getFriend_id());
                    intent.putExtra("friendType", friendlist.get(position).getFriend_type() + "");
                    startActivity(intent);

                }
            });
            TextView item_mail_name = (TextView) convertView
                    .findViewById(R.id.item_mail_name);
            item_mail_name.setText(friendlist.get(position)
                    .getName() + "");
            TextView maillist_texttitle = (TextView) convertView
                    .findViewById(R.id.maillist_texttitle);
            ImageView has_renzhen = (ImageView) convertView.findViewById(R.id.has_renzhen);
            // The certified badge shows when certified is "1" and the friend type is not 1.
            if (friendlist.get(position).getCertified().equals("1") && friendlist.get(position).getFriend_type() != 1) {
                has_renzhen.setVisibility(View.VISIBLE);
            } else {
                has_renzhen.setVisibility(View.GONE);
            }
            // Main-list rows show a letter header on the first row and wherever the initial
            // differs from the previous row's. Rows "li", "liu", "zhang" get "l" on row 0, nothing
            // on row 1 and "z" on row 2. An empty name counts as initial "", so the row after it
            // gets a header, while an empty name on row 0 gets none.
            if (forSearch) {
                maillist_texttitle.setVisibility(View.GONE);
            } else {
                String name;
                String word = null;
                if (position == 0) {
                    name = friendlist.get(position)
                            .getName() + "";
                    if (StringUtils.isEmpty2(name)) {
                    } else {
                        word = StringUtils.getPinyin(name).substring(0, 1);
                    }
                } else {
                    name = friendlist.get(position)
                            .getName() + "";
                    String name2;
                    String initial = "";
                    String previousInitial = "";
                    if (StringUtils.isEmpty2(name)) {

                    } else {
                        initial = StringUtils.getPinyin(name).substring(0, 1);
                    }
                    name2 = friendlist.get(position - 1).getName()
                            + "";
                    if (StringUtils.isEmpty2(name2)) {

                    } else {
                        previousInitial = StringUtils.getPinyin(name2).substring(0, 1);
                    }
                    if (initial.equals(previousInitial)) {
                    } else {
                        word = initial;
                    }
                }
                // Hiding on a null word matters because a recycled view may still show an older
                // header.
                if (word == null) {
                    maillist_texttitle.setVisibility(View.GONE);
                } else {
                    maillist_texttitle.setVisibility(View.VISIBLE);
                    maillist_texttitle.setText(word);
                }
            }

            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_friend_medtx:
            case R.id.search_people_et:
                // Tapping either search field enters search mode: the index bar and main list are
                // hidden and the search list is shown.
                slideBar.setVisibility(View.GONE);
                maillist_lv.setVisibility(View.GONE);
                maillist_lv_forsearch.setVisibility(View.VISIBLE);
                search = true;
                break;
            case R.id.search_people_cansel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * A back key-up while searching leaves search mode and returns false without passing the event
     * on, so the activity stays open. A back key-up outside search finishes the activity and still
     * passes the event to super. Every other event goes straight to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b = false;

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (search) {
                        slideBar.setVisibility(View.VISIBLE);
                        maillist_lv.setVisibility(View.VISIBLE);
                        maillist_lv_forsearch.setVisibility(View.GONE);
                        // Clearing this field fires its text watcher, which refills friendlist
                        // from localFriendList; search_people_et keeps its text.
                        search_friend_medtx.setText("");
                        search = false;
                        return b;
                    } else {
                        finish();
                    }

                }
                break;
        }
        b = super.dispatchKeyEvent(event);
        return b;
    }

    /**
     * Shows the touched letter in the overlay and cancels any pending hide, so the overlay
     * disappears 1500 ms after the last touch; rapid touches keep it visible.
     */
    private void showZimu(String str) {
        tv_zimu.setVisibility(View.VISIBLE);
        tv_zimu.setText(str);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                tv_zimu.setVisibility(View.GONE);
            }
        }, 1500);
    }
}
