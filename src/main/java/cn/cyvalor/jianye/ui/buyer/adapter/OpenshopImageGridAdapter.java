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

public class OpenshopImageGridAdapter extends BaseAdapter {
    private ImageLoader imageloader;
    private DisplayImageOptions options;
    private List<String> li_fileUrl; // 照片url列表
    private Context mContext;
    public OnImageDeleteListener onImageDeleteListener;

    public void setOnImageDeleteListener(OnImageDeleteListener onImageDeleteListener) {
        this.onImageDeleteListener = onImageDeleteListener;
    }
    public interface OnImageDeleteListener {
        void setDeletePositoin(int type);
    }

    public OpenshopImageGridAdapter(List<String> li_fileUrl, ImageLoader imageLoader, DisplayImageOptions options, Context context) {
        this.li_fileUrl = li_fileUrl;
        this.imageloader = imageLoader;
        this.options = options;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list yields 0 because the nested null checks contradict the outer one. Under
        // three paths the count is size plus one for the upload tile, otherwise just the size: 1
        // path gives 2 cells and 4 paths give 4.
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
        // Content is set only when the parent currently has exactly position children; any other
        // call returns the cell without a picture.
        if (parent.getChildCount() == position) {
            // A position equal to the path count is the upload tile, which has no delete icon.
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
                OpenshopImageGridAdapter.this.notifyDataSetChanged();
                // Reports the index the path held before removal. A missing listener throws here,
                // after the list and grid have already changed.
                onImageDeleteListener.setDeletePositoin(position);
            }
        });
        return view;
    }

    /**
     * Before the first call, deletes edit the list the caller passed in; after it, they edit a
     * private copy. Null input leaves the list as it is but still refreshes the grid.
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
