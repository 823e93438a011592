package cn.cyvalor.jianye.ui.buyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.cyvalor.jianye.app.XBuApplication;
import cn.cyvalor.jianye.lib.imageloader.core.DisplayImageOptions;
import cn.cyvalor.jianye.lib.imageloader.core.ImageLoader;
import cn.cyvalor.jianye.xbu.R;

import java.util.ArrayList;
import java.util.List;

public class OpenshopGridAdapter extends BaseAdapter {
    private ImageLoader imageloader;
    private DisplayImageOptions options;
    private List<String> li_fileUrl; // 照片url列表
    private Context mContext;
    public OnBusinessDeleteListener businessDeleteListener;

    public void setOnBusinessDeleteListener(OnBusinessDeleteListener businessDeleteListener) {
        this.businessDeleteListener = businessDeleteListener;
    }
    public interface OnBusinessDeleteListener {
        void setDeletePositoin(int type);
    }

    public OpenshopGridAdapter(List<String> li_fileUrl, ImageLoader imageLoader, DisplayImageOptions options, Context context) {
        this.li_fileUrl = li_fileUrl;
        this.imageloader = imageLoader;
        this.options = options;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list gives 0, since neither inner branch can pass. Sizes 0 to 2 add one cell for
        // the upload tile, and 3 or more give exactly the size: 2 paths make 3 cells, the last
        // being the upload tile, while 3 paths make 3 cells and no tile.
        int count = 0;
        if (null == li_fileUrl) {
            if (li_fileUrl != null) {
                count = li_fileUrl.size() + 1;
            }
        } else {
            if (li_fileUrl.size() < 3) {
                if (li_fileUrl != null) {
                    count = li_fileUrl.size() + 1;
                }
            } else {
                if (li_fileUrl.size() == 0) {
                    count = li_fileUrl.size() + 1;
                } else {
                    count = li_fileUrl.size();
                }
            }
        }

        return count;

    }

    @Override
    public String getItem(int position) {
        return li_fileUrl.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gv_arrangement_homework, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.album_image);
        ImageView buyer_rezheng_chahao = (ImageView) view.findViewById(R.id.buyer_rezheng_chahao);
        // The cell is filled only when the parent holds exactly position children; otherwise it is
        // returned with no picture set.
        if (parent.getChildCount() == position) {
            // The slot one past the last path is the upload tile, so its delete icon is hidden.
            if (position == li_fileUrl.size()) {
                imageView.setBackgroundResource(R.drawable.upload_img);
                buyer_rezheng_chahao.setVisibility(View.GONE);

            } else {
                if (li_fileUrl.get(position).contains("http://") || li_fileUrl.get(position).contains("https://")) {
                    XBuApplication.getXbuClientApplication().ImageLoaderInitial(li_fileUrl.get(position), imageView);
                } else {
                    XBuApplication.getXbuClientApplication().ImageLoaderInitial("file://" + li_fileUrl.get(position), imageView);
                }

                buyer_rezheng_chahao.setVisibility(View.VISIBLE);

            }

        }
        buyer_rezheng_chahao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                li_fileUrl.remove(position);
                OpenshopGridAdapter.this.notifyDataSetChanged();
                // The listener gets the index the path had before removal. With no listener set
                // this throws, after the removal and refresh have already happened.
                businessDeleteListener.setDeletePositoin(position);
            }
        });
        return view;
    }

    /**
     * Until this runs, the list is the caller's own and deletes change it; afterwards it is a
     * copy. A null argument keeps the current list but still refreshes.
     */
    public void updateData(List<String> Data) {
        if (Data != null) {
            li_fileUrl = new ArrayList<>();
            for (String item : Data) {
                li_fileUrl.add(item);
            }
        }
        notifyDataSetChanged();
    }

}
