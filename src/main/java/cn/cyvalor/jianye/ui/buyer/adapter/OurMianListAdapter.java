/*
 * Lists groups of ChildrenTitle items, each row a titled four-column grid of checkable chips. Row
 * 0 is titled "面料" and row 1 "辅料". Selection state lives in the outer adapter and is shared by
 * every row's grid. sele_id is preset from outside, and sele_item collects chips the user checks.
 * The nested grid adapter reads both to draw checked chips and updates both on taps, and callers
 * read the picks back through the getters or empty them with clearSele_item.
 */
package cn.cyvalor.jianye.ui.buyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cyvalor.jianye.lib.view.MyTextView;
import cn.cyvalor.jianye.lib.view.NoScrollGridView;
import cn.cyvalor.jianye.model.ChildrenTitle;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;

public class OurMianListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The outer index is the row and the inner list holds that row's chips.
     */
    private ArrayList<ArrayList<ChildrenTitle>> list_data;
    private ArrayList<ChildrenTitle> sele_item;
    /**
     * Ids in sele_id are shown as checked when a chip is bound. Chips the user toggles are tracked
     * in sele_item, and unchecking a chip also drops its id from sele_id.
     */
    private ArrayList<String> sele_id;

    public ArrayList<String> getSele_id() {
        return sele_id;
    }

    public void setSele_id(ArrayList<String> sele_id) {
        this.sele_id = sele_id;
    }

    public ArrayList<ChildrenTitle> getSele_item() {
        return sele_item;
    }

    public void setSele_item(ArrayList<ChildrenTitle> sele_item) {
        this.sele_item = sele_item;
    }

    public OurMianListAdapter(Context context, ArrayList<ArrayList<ChildrenTitle>> list_datas) {
        this.context = context;
        this.list_data = list_datas;
        // sele_item starts empty so the grid can call contains and add at once; sele_id stays null
        // until setSele_id, and the grid treats null as no preset ids.
        sele_item = new ArrayList<>();
    }

    @Override
    public int getCount() {
        if (list_data == null || list_data.size() == 0) {
            return 0;
        }
        return list_data.size();
    }

    @Override
    public Object getItem(int position) {
        return list_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        //converView的复用
        if (view == null) {
            view = View.inflate(context, R.layout.item_buyer_component_content, null);
        }
        // Only rows 0 and 1 get a title; a row at a higher position keeps whatever text its view
        // already had, which for a recycled view is the previous row's title.
        TextView title = (TextView) view.findViewById(R.id.compon_title);
        if (position == 0) {
            title.setText("面料");
        } else if (position == 1) {
            title.setText("辅料");
        }
        NoScrollGridView gv = (NoScrollGridView) view.findViewById(R.id.compon_gv);
        //gridview的适配器
        OurMianGridAdapter adapter = new OurMianGridAdapter(context, list_data.get(position), position);
        gv.setNumColumns(4);
        gv.setAdapter(adapter);
        return view;
    }

    /**
     * Only the user's picks are dropped; ids in sele_id stay, so those chips still show checked on
     * the next bind.
     */
    public void clearSele_item() {
        if (sele_item.size() > 0) {
            sele_item.clear();
        }
    }

    /**
     * An inner class, so every row's grid reads and updates the outer adapter's shared sele_id and
     * sele_item.
     */
    public class OurMianGridAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<ChildrenTitle> arrayList;
        private int index;

        public OurMianGridAdapter(Context context, ArrayList<ChildrenTitle> list_data, int index) {
            this.context = context;
            this.arrayList = list_data;
            this.index = index;

        }

        @Override
        public int getCount() {
            if (arrayList == null || arrayList.size() == 0) {
                return 0;
            }
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            view = View.inflate(context, R.layout.ourmian_gridview_item, null);
            final MyTextView text_content = (MyTextView) view.findViewById(R.id.text_content);
            final ChildrenTitle childrenTitle = arrayList.get(position);
            text_content.setText(childrenTitle.getName());
            // A chip is checked if its id matches any entry in sele_id. A later mismatch does not
            // uncheck it, because the false branch only runs while it is still unchecked. A null
            // or empty sele_id leaves every chip unchecked. Chips held in sele_item are also checked.
            if (sele_id != null && sele_id.size() > 0) {
                for (int i = 0; i < sele_id.size(); i++) {
                    if (childrenTitle.getId().equals(sele_id.get(i))) {
                        text_content.setChecked(true);
                    } else {
                        if (!text_content.isChecked()) {
                            text_content.setChecked(false);
                        }
                    }
                }
            } else {
                text_content.setChecked(false);
            }
            // Matching uses ChildrenTitle's equals, so a chip counts as picked whenever an equal
            // item is held.
            if (sele_item.contains(childrenTitle)) {
                text_content.setChecked(true);
            }
            text_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Each cell is inflated anew, so after a rebind the checked look comes from
                    // sele_id and from the picks kept in sele_item.
                    boolean ischeck = text_content.isChecked();
                    // Unchecking removes the id from sele_id and the item from sele_item, while
                    // checking only appends to sele_item. A chip preset by id, then unchecked and
                    // checked again, ends up in sele_item but no longer in sele_id.
                    if (ischeck) {
                        text_content.setChecked(false);
                        if (sele_id != null) {
                            sele_id.remove(childrenTitle.getId());
                        }
                        if (sele_item.size() > 0) {
                            // Each match calls remove(Object), which drops the first equal entry
                            // from the list.
                            for (int i = 0; i < sele_item.size(); i++) {
                                if (sele_item.get(i).equals(childrenTitle)) {
                                    sele_item.remove(childrenTitle);
                                }
                            }
                        }
                    } else {
                        text_content.setChecked(true);
                        sele_item.add(childrenTitle);
                    }
                }
            });


            return view;
        }
    }
}
